/*
 * Abstract base for one non-blocking client connection, run by the ConnectionFactory thread.
 * sendMessage encrypts a message with Encrypto and queues it, and write() sends the queue when the
 * selector reports the socket is writable. read() fills a 4 KB receive buffer. handle(), called
 * once per loop, sends heartbeats on time and passes buffered bytes to a shared MessageParser,
 * with this object as the callback. The channel is set by notifyConnected and reset to null on
 * disconnect or on any read or write error, which also reports onConnectionLost. Subclasses supply
 * the connect callbacks and the MessageProcessor methods.
 */
package com.obrilor.push;

import com.obrilor.common.logger.FSLogcat;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 通用的网络连接
 *
 */
public abstract class Connection implements MessageParser.MessageProcessor {
    private static final int DEFAULT_HEARTBEAT_INTERVAL = 10 * 1000; // default 10s

    /**
     * Static, so one parser serves every connection; parse keeps no state between calls.
     */
    private static MessageParser messageParser = new MessageParser();

    private InetSocketAddress remoteAddress;

    // 与服务端的socket连接
    private SocketChannel socketChannel;

    // 请求缓存队列
    private Queue<Request> requestQueue;

    //上次发送心跳包时间
    private long lastHeartbeatTs = 0;

    // 接收消息缓冲区
    private ByteBuffer byteBuffer;

    // 心跳包发送时间间隔时间长度
    private int heartbeatInterval;

    public Connection(InetSocketAddress remoteAddress) {
        this(remoteAddress,0);
    }

    public Connection(InetSocketAddress remoteAddress, int heartbeatInterval) {
        this.remoteAddress = remoteAddress;
        this.requestQueue = new ConcurrentLinkedQueue<Request>();
        // Zero or a negative value falls back to 10000 ms.
        this.heartbeatInterval = heartbeatInterval > 0 ? heartbeatInterval : DEFAULT_HEARTBEAT_INTERVAL;
        // When this buffer is full, a channel read returns 0 and reading pauses until handle()
        // parses and compacts it.
        this.byteBuffer = ByteBuffer.allocate(1024 * 4);
    }

    public InetSocketAddress getRemoteAddress() {
        return remoteAddress;
    }

    // 主动关闭连接
    public boolean disconnect() {
        // Returns false and does nothing when there is no open channel. Otherwise the channel is
        // set to null even if close throws.
        if (!isConnected()) {
            return false;
        }

        // 关闭链接
        try {
            System.out.println("Close socket");
            this.socketChannel.close();
        } catch (IOException e) {
        }
        // set channel to null
        finally {
            socketChannel = null;
        }

        return true;
    }

    public boolean sendMessage(ByteBuffer buf) {
        // While disconnected the message is dropped and false is returned.
        boolean result = isConnected();
        if (result){
            // Encryption rewrites the caller's buffer in place, and that same buffer is queued, so
            // the caller must not reuse it.
            requestQueue.offer(createRequest(buf));
        }

        return result;
    }

    public boolean isConnected() {
        return socketChannel != null && socketChannel.isConnected();
    }

    // 当连接完成后，由连接管理器通知连接对象
    void notifyConnected(SocketChannel channel) {
        // Resetting the timestamp puts the first heartbeat a full interval after the connect.
        this.socketChannel = channel;
        this.lastHeartbeatTs = System.currentTimeMillis();
    }

    void handle() {
        // #1 定时发送心跳检测服务端是否在线
        if (heartbeatInterval > 0 && System.currentTimeMillis() - lastHeartbeatTs >= heartbeatInterval) {
            onSendHeartbeat();
            lastHeartbeatTs = System.currentTimeMillis();
        }

        // #2 每次循环时检测byteBuffer是否有有效数据可以进行解析
        // 接收消息(根据字节流解析)
        if (byteBuffer.position() > 0) {
            // Flip, parse, compact: parse reads from index 0 up to limit. compact then moves
            // whatever lies past the parser's final position to the front, so a partial packet
            // waits for more bytes.
            byteBuffer.flip(); //原来是写缓冲区，现在是读缓冲区
            messageParser.parse(byteBuffer, socketChannel, this);
            byteBuffer.compact(); //将缓冲区未读完的数据从头开始存放，后面的位置置空(读位置置0，写位置置为末尾)
            System.out.println("after remove buf position " + byteBuffer.position());
        }
    }

    // read只负责将数据读到buffer
    void read() throws IOException {
        int numBytesRead = 0;
        // Reads until the socket has nothing more (0). A return of -1 means the peer closed, and
        // it is turned into an IOException to take the error path.
        while (socketChannel != null) {
            try {
                int numReadNow = socketChannel.read(byteBuffer);
                System.out.println("Socket channel read " + numReadNow + "bytes");
                if (numReadNow == -1) {
                    throw new IOException();
                }
                else if (numReadNow == 0) {
                    break;
                }
                numBytesRead += numReadNow;
            } catch (IOException e) {
                // The channel is closed and reported lost before the rethrow, so ConnectionFactory
                // only has to drop it from its map.
                handleConnectionError(e);
                throw e;
            }
        }

        if (numBytesRead < 1) {
            return;
        }

        System.out.println(String.format("Receive from server with bytes %d", numBytesRead));
    }

    boolean write() {
        boolean ret = true;

        //遍历尝试发送所有信息到服务器(没发完的留在队列中下次继续发送)
        for (Request request : requestQueue) {
            System.out.println("Handle request cached write to server");
            try {
                // A request with a null buffer is skipped but stays in the queue.
                if(request.buf == null){
                    FSLogcat.d("PushConnection", "Send data get nullpointer");
                    continue;
                }
                socketChannel.write(request.buf);
                if(request.buf.limit() == request.buf.position()) {
                    System.out.println("req data send ok ,remove it");
                    requestQueue.remove(request); //当前位置到底时可证明此数据发送完毕
                }
            } catch (Exception e) {
                handleConnectionError(e);
                ret = false;
                break;
            }
        }

        return ret;
    }

    protected void setHeartBeatInterval(int heartbeatInterval) {
        // Takes seconds and stores milliseconds: 30 becomes 30000.
        this.heartbeatInterval = heartbeatInterval * 1000;
    }

    private void handleConnectionError(Exception e) {
        String error = String.format("Connection to %s lost", remoteAddress);
        onConnectionLost(e == null ? new IOException(error) : new IOException(error, e));

        // 将连接清除，下次连接直接尝试创建新的SocketChannel
        try {
            socketChannel.close();
        } catch (IOException e1) {
        } finally {
            socketChannel = null;
        }
    }

    private Request createRequest(ByteBuffer serverMsg) {
        Request request = new Request();

        // encode reads the seed from the buffer's current position and encrypts up to its limit.
        // The buffer should therefore be flipped to position 0, as FSPHeader.writeData leaves it.
        request.buf = Encrypto.encode(serverMsg, serverMsg.limit());

        return request;
    }

    /**
     * 连接成功的回调函数
     *
     * @param serverAddress 服务器地址信息
     */
    public abstract void onConnected(InetSocketAddress serverAddress);

    /**
     * 连接失败的回调函数
     *
     * @param e 连接的异常信息
     */
    public abstract void onConnectFailed(Exception e);

    public abstract void onConnectionLost(Exception e);

}
