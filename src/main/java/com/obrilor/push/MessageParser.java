/*
 * Decodes a received packet from a connection's buffer and dispatches it. parse takes a buffer
 * flipped for reading and peeks at the packet length by decrypting a copy of the first 16 bytes.
 * If fewer bytes than that length have arrived, it returns and waits. Otherwise it decrypts the
 * packet in place, reads its type and body, and turns JSON bodies into LoginBeanResp or PushReq
 * with fastjson. It then calls the MessageProcessor. Each call handles at most one packet.
 */
package com.obrilor.push;

import com.alibaba.fastjson.JSON;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Arrays;

public class MessageParser {
    public interface MessageProcessor {
        // 发送心跳数据
        void onSendHeartbeat();

        // 服务端响应心跳数据
        void onHeartbeatEchoed();

        // 成功获得登陆反馈
        void onLoginOk(int interval);

        // 解析数据报文成功
        void processSuccess(SocketChannel channel);

        // 解析数据报文失败
        void processFail(SocketChannel channel, Exception e);

        void onPushMsg(PushReq pushReq);
    }

    private int getLength(ByteBuffer buffer) {
        //调用前已保证buffer的长度不小于16,因此不用再次判断
        // 且不会导致buffer的position前移

        //直接取头部的16字节创建新的临时ByteBuffer，不必改动源数据,因为外部如果决定接收完整数据后才开始创建FSPHeader的话
        //是有可能出现len>剩余数据len的可能(因为客户端的组包是由用户决定的)
        ByteBuffer temp = ByteBuffer.wrap(Arrays.copyOfRange(buffer.array(),0,16));

        Encrypto.decode(temp,16);

        //Byte order: 大端(网络字节序)小端(windows,linux等通用字节序)： 网络传输使用大端,宿主主机根据配置是大端或小端
        temp.position(4);

        return temp.getInt();
    }

    public void parse(ByteBuffer byteBuffer, SocketChannel socketChannel, MessageProcessor processor) {
        if (byteBuffer == null) {
            return;
        }

        int totalSize = byteBuffer.limit();
        System.out.println("buf total bytes: " +  totalSize);

        if(totalSize < 16) { //长度不足，返回
            return;
        }

        int len;
        // 获取数据长度
        len = getLength(byteBuffer);
        // A negative length or one above 1024 goes to processFail, and nothing is consumed.
        if(len < 0 || len > 1024) {
            System.out.println("Total length out of range: " + len);
            processor.processFail(socketChannel, new Exception("Param error"));
            return;
        }

        System.out.println("payload length " + len);

        // Partial packet: the position is still 0, so compact in Connection.handle keeps every
        // byte for the next read.
        if(totalSize < len) {
            return;
        }
        // 检验数据报文(payload)
        try {
            // decrypto each msg
            Encrypto.decode(byteBuffer, len);

            short type;
            // Type is at bytes 8 and 9 of the decrypted header.
            byteBuffer.position(8);

            type = byteBuffer.getShort();

            // 跳过头部，获取并设置content
            byteBuffer.position(16);
            String content = "";
            int bodyLen = len-16;
            if (bodyLen != 0) {
                byte[] bodyBuf = new byte[bodyLen];
                // After this read the position equals len (16 for an empty body), so compact drops
                // exactly this packet.
                byteBuffer.get(bodyBuf);
                content = new String(bodyBuf);
                System.out.println("dump type " + type + " msg:" + content);
            }
            
            // Other types match no case and still reach processSuccess.
            switch(type){
            case FSPConstant.TYPE_LOGIN_RESP:
                LoginBeanResp loginBeanResp = JSON.parseObject(content, LoginBeanResp.class);
                // The interval arrives as a string of seconds. A non-numeric value throws
                // NumberFormatException, which goes to processFail.
                processor.onLoginOk(Integer.parseInt(loginBeanResp.getInterval())); //间隔单位:s
                break;
            case FSPConstant.TYPE_HB_RESP: //心跳包回复
                processor.onHeartbeatEchoed();
                break;
            case FSPConstant.TYPE_PUSH_REQ: //推送信息
                PushReq pushReq = JSON.parseObject(content, PushReq.class);
                processor.onPushMsg(pushReq);
                break;
            }

            // 解析成功
            processor.processSuccess(socketChannel);
        } catch (Exception e) {
            System.out.println("Failed to parse received message: " + byteBuffer);
            e.printStackTrace();
            processor.processFail(socketChannel, e);
        }
        finally {
            System.out.println("remove data with length " + len);
        }
    }
}
