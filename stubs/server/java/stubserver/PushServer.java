package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static stubserver.Catalogue.obj;

/**
 * The push leg of the stand-in service: a socket on a loopback port of its own that speaks the app's push protocol
 * (com.obrilor.push: 16-byte FSPHeader, XOR framing of Encrypto with KeyGenerator's placeholder key, JSON bodies).
 * A client logs in (0x1001, answered 0x1F01 with the heartbeat interval), sends heartbeats (0x1002, echoed 0x1F02)
 * and is told of each push message held here that its device (fudid) has not acknowledged (0x1F03 {msgid, taskid},
 * acknowledged 0x1003 {msgid}); the app then loads the message's content with PP_PUSH_CONTENT_V2.
 */
final class PushServer {
    static final short LOGIN_REQ = 0x1001, LOGIN_RESP = 0x1F01, HB_REQ = 0x1002, HB_RESP = 0x1F02, PUSH_REQ = 0x1F03, PUSH_RESP = 0x1003;
    static final int HEARTBEAT_SECONDS = 30;

    private final ServerSocket socket;
    private final Map<String, JSONObject> messages = new LinkedHashMap<>();
    private final Map<Client, String> clients = new LinkedHashMap<>();
    private final Map<String, Set<String>> acknowledged = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextMsgid = 9001;

    PushServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    new Client(socket.accept()).start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "stubserver-push");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    synchronized void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        for (Client c : new ArrayList<>(clients.keySet())) {
            c.close();
        }
    }

    /** Holds the message (FSPushEntityV2's fields) under a new msgid and tells every logged-in device of it. */
    synchronized String hold(JSONObject message) {
        String msgid = String.valueOf(nextMsgid++);
        JSONObject m = obj("msgid", msgid, "taskId", "t" + msgid);
        m.putAll(message);
        messages.put(msgid, m);
        for (Client c : clients.keySet()) {
            c.notice(m);
        }
        return msgid;
    }

    /** PP_PUSH_CONTENT_V2: the held message the msgid names. */
    synchronized JSONObject content(VideoServer.Req r) {
        JSONObject m = messages.get(r.get("msgid"));
        if (m == null) {
            return VideoServer.err("404", "no such message");
        }
        JSONObject out = VideoServer.ok();
        out.putAll(m);
        return out;
    }

    private synchronized void loggedIn(Client c, String fudid) {
        clients.put(c, fudid);
        Set<String> acked = acknowledged.computeIfAbsent(fudid, k -> new HashSet<>());
        for (JSONObject m : messages.values()) {
            if (!acked.contains(m.getString("msgid"))) {
                c.notice(m);
            }
        }
    }

    private synchronized void acknowledge(Client c, String msgid) {
        acknowledged.computeIfAbsent(clients.get(c), k -> new HashSet<>()).add(msgid);
    }

    private synchronized void gone(Client c) {
        clients.remove(c);
    }

    /** XORs bytes 4.. of the packet with the key stream: the key (KeyGenerator's 128 placeholder bytes, all 0) from the offset the high nibble of byte 2 gives, each XOR the seed byte0 ^ byte1. */
    static void crypt(byte[] packet, int len) {
        byte[] key = new byte[128];
        byte seed = (byte) (packet[0] ^ packet[1]);
        int k = (packet[2] & 0xf0) >> 4 << 3;
        for (int i = 4; i < len; i++, k = (k + 1) % key.length) {
            packet[i] ^= key[k] ^ seed;
        }
    }

    /** A packet as FSPHeader writes one: mix, meta 16, reserved, length, type, version 1, sid 0, checksum; then the body. */
    byte[] packet(short type, String body) {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        int length = 16 + b.length;
        short mix = (short) random.nextInt();
        short checksum = (short) (mix ^ (16 << 8) ^ (short) (length & 0xffff) ^ (length >>> 16) ^ type ^ 1);
        ByteBuffer buf = ByteBuffer.allocate(length);
        buf.putShort(mix).put((byte) 16).put((byte) 0).putInt(length).putShort(type).putShort((short) 1).putShort((short) 0)
                .putShort(checksum).put(b);
        crypt(buf.array(), length);
        return buf.array();
    }

    private final class Client extends Thread {
        private final Socket s;

        Client(Socket s) {
            super("stubserver-push-client");
            this.s = s;
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    byte[] head = new byte[16];
                    in.readFully(head);
                    byte[] plain = head.clone();
                    crypt(plain, 16);
                    int length = ByteBuffer.wrap(plain).getInt(4);
                    byte[] packet = new byte[length];
                    System.arraycopy(head, 0, packet, 0, 16);
                    in.readFully(packet, 16, length - 16);
                    crypt(packet, length);
                    short type = ByteBuffer.wrap(packet).getShort(8);
                    JSONObject body = length > 16 ? JSON.parseObject(new String(packet, 16, length - 16, StandardCharsets.UTF_8)) : null;
                    if (type == LOGIN_REQ) {
                        send(packet(LOGIN_RESP, JSON.toJSONString(obj("interval", String.valueOf(HEARTBEAT_SECONDS)))));
                        loggedIn(this, body.getString("fudid"));
                    } else if (type == HB_REQ) {
                        send(packet(HB_RESP, ""));
                    } else if (type == PUSH_RESP) {
                        acknowledge(this, body.getString("msgid"));
                    }
                }
            } catch (IOException e) {
                // the app closed the connection
            } finally {
                gone(this);
                close();
            }
        }

        void notice(JSONObject m) {
            send(packet(PUSH_REQ, JSON.toJSONString(obj("msgid", m.getString("msgid"), "taskid", m.getString("taskId")))));
        }

        synchronized void send(byte[] packet) {
            try {
                OutputStream out = s.getOutputStream();
                out.write(packet);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
