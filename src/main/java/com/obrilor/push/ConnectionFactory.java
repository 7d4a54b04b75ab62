/*
 * Selector thread that owns every push socket. connect() queues a Connection and wakes the
 * selector. Each pass sleeps one second, runs handle() on each established connection, opens
 * non-blocking channels for the queued ones and registers them for OP_CONNECT, then blocks in
 * select(). Connect events finish the handshake, call notifyConnected, re-register the channel for
 * read and write, and add the connection to an address-keyed map. Read and write events go to the
 * Connection, which is removed from the map when its I/O fails. shutdown() disconnects the mapped
 * connections, clears the running flag and wakes the selector.
 */
package com.obrilor.push;

import com.obrilor.common.logger.FSLogcat;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class ConnectionFactory extends Thread {

    private static final String TAG = "Funpush";

    // socket通道，可以用来判断连接情况、解析接收消息和发送请求信息
    private Selector selector;

    // 等待建立连接的连接队列
    private Set<Connection> pendingConnections;

    // 成功连接并注册过读写事件的连接
    private Map<InetSocketAddress, Connection> connections;

    // true:死循环 false:循环结束
    private volatile boolean running;


    public ConnectionFactory() throws IOException {
        // The pending set is a plain HashSet guarded by locking on itself, because connect() runs
        // on callers' threads. The map is concurrent because containsKey is also called from other
        // threads.
        pendingConnections = new HashSet<Connection>();
        connections = new ConcurrentHashMap<InetSocketAddress, Connection>();
        running = true;

        selector = Selector.open();
    }

    public void shutdown() {
        // Each disconnect nulls that connection's channel from the calling thread; the loop thread
        // stops on its next check of running.
        Iterator<Connection> iterator = connections.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().disconnect();
        }

        // The selector is woken so the loop sees the flag and stops.
        running = false;
        selector.wakeup();
    }

    public void connect(Connection connection) {
        // 将随后连接放到集合中去
        synchronized (pendingConnections) {
            this.pendingConnections.add(connection);
        }

        // 唤醒select(下一次select时直接尝试连接)
        selector.wakeup();
    }

    private void clearPendingConnections() {
        Set<Connection> pending;
        synchronized (pendingConnections) {
            // Copy and clear under the lock, so the slow connect work runs without holding it and
            // new connects can queue meanwhile.
            pending = new HashSet<Connection>(pendingConnections);
            pendingConnections.clear();
        }
        for (Connection conn : pending) {
            SocketChannel socketChannel = null;
            try {
                //如果需要使用Non-Blocking模式，必须声明SocketChannel为异步，因为默认是同步的
                socketChannel = SocketChannel.open();
                socketChannel.configureBlocking(false);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If open failed above, socketChannel is still null. connect then throws
            // NullPointerException, which this catch turns into onConnectFailed.
            try { // 非阻塞模式下connect不会阻塞
                FSLogcat.i(TAG, "Connection connecting ...");
                // 建立到连接对象SocketAddress的连接
                socketChannel.connect(conn.getRemoteAddress());
                // 注册连接事件，并将连接对象作为其attachment
                socketChannel.register(this.selector, SelectionKey.OP_CONNECT, conn);
            } catch (Exception e) {
                FSLogcat.e(TAG, e.getMessage());
                e.printStackTrace();
                if (socketChannel != null) {
                    try {
                        socketChannel.close();
                    } catch (IOException e1) {
                    }
                }
                // A failed attempt is not retried here; the connection must be passed to connect
                // again.
                conn.onConnectFailed(e);// 回调函数接口
            }
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                // Sleeping first means each pass, and so each handle() call, comes at least a
                // second after the last.
                sleep(1000);
            } catch (InterruptedException e2) { //thread调用interrupt后才会真正执行到这里
                // nothing to do
            }

            //每次循环时handle(),使连接获得发送心跳包，读取byteBuffer(如果需要读的话)的机会
            for (Connection conn : connections.values()) {
                conn.handle();
            }

            //处理注册表中待连接的连接队列，用于重连
            clearPendingConnections();

            // 阻塞的select方法，用于主动监测网络连接情况
            int n = 0;
            try {
                // Blocks until an event or a wakeup from connect or shutdown. On IOException n
                // stays 0 and the pass starts over.
                n = selector.select(); // 阻塞方法
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            if (n == 0) {
                continue;
            }

            Set<SelectionKey> selectedKeys = selector.selectedKeys();//在selector的key集合上再次进行区分，是connect、read和write中的哪一个...
            Iterator<SelectionKey> iterator = selectedKeys.iterator();
            SelectionKey key = null;
            SocketChannel socketChannel = null;
            Connection conn = null;
            while (iterator.hasNext()) {
                key = iterator.next();
                // The selector never empties its selected set itself, so a key left there would be
                // reported again on the next select.
                iterator.remove();
                socketChannel = (SocketChannel) key.channel();
                conn = (Connection) key.attachment();

                if (key.isConnectable()) {
                    FSLogcat.i(TAG, "Connection is Connectable");
                    boolean connected = false;

                    //连接正在进行中时完成连接
                    if (socketChannel.isConnectionPending()) {
                        try {
                            // finishConnect may return false while still in progress. The key then
                            // keeps OP_CONNECT and is tried again on a later pass.
                            connected = socketChannel.finishConnect();
                        } catch (Exception e) {
                            //关闭channel时，key.cancel()已经写入到了autoCancellationQueue中
                            try {
                                socketChannel.close();
                            } catch (IOException e1) {
                            }
                            conn.onConnectFailed(e);// 回调函数接口
                        }
                    }

                    if (!connected) {
                        continue;
                    }

                    FSLogcat.i(TAG, "Connection has connected");
                    // 连接成功
                    conn.notifyConnected(socketChannel); // 通知连接成功
                    try {
                        // 将连接通道channel注册到Selector上，连接对象保存在attachment上.
                        // 告诉selector我们对读取与写入事件感兴趣
                        socketChannel.register(this.selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE, conn);
                        // This entry is what handle() iterates over and what ConnectionManager
                        // checks to refuse a second connect to the same address.
                        connections.put(conn.getRemoteAddress(), conn);
                        conn.onConnected(conn.getRemoteAddress()); // 回调函数
                    } catch (ClosedChannelException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                if (key.isReadable()) {
                    try {
                        FSLogcat.i(TAG, "Connection has read event");
                        // 读取数据流
                        conn.read();
                    } catch (IOException e) {
                        // read() has already closed the channel and reported the loss; only the
                        // map entry is left to remove.
                        this.connections.remove(conn.getRemoteAddress());
                    }
                    continue;
                }

                // Because of the continue above, a key that is both readable and writable is only
                // read this pass. Its write waits for a later pass.
                if (key.isWritable()) {
                    if (!conn.write()) {
                        this.connections.remove(conn.getRemoteAddress());
                    }
                    continue;
                }
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean containsKey(InetSocketAddress remoteAddress) {
        return this.connections.containsKey(remoteAddress);
    }
}
