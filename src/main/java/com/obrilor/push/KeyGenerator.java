/*
 * Key stream for Encrypto. It copies a static 128-byte table into a buffer and starts reading at
 * the given offset. After the last byte it wraps to byte 0, so the stream repeats every 128 bytes.
 * Both ends of the link must use the same table.
 */
package com.obrilor.push;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 密钥生成器
 * 服务端和客户端使用同一套密钥生成器
 * 
 */
final class KeyGenerator {

    private static final int KEY_LEN = 128;

    // 128字节密钥种子（占位）
    private static byte[] seeds = new byte[KEY_LEN];
    private ByteBuffer keyBuf;

    /**
     * off must be between 0 and 128; Encrypto passes multiples of 8 from 0 to 120.
     */
    public KeyGenerator(int off) {
        keyBuf = ByteBuffer.allocate(KEY_LEN);
        keyBuf.order(ByteOrder.BIG_ENDIAN);
        for(int i=0;i<KEY_LEN;++i) {
            keyBuf.put(seeds[i]);
        }
        keyBuf.flip();//切换为读模式，可读区域为整个密钥
        keyBuf.position(off); //将当前位置置为off，用作key
    }

    public byte getNextByte(){
        if(keyBuf.position()==keyBuf.limit()) {
            keyBuf.position(0); //read循环
        }
        return keyBuf.get();
    }

    /**
     * Prints 127 stream bytes starting at offset 8.
     */
    public static void main(String argv[]) {
        KeyGenerator key = new KeyGenerator(0x08);
        for(int i=1;i<KEY_LEN;++i) {
            System.out.println(key.getNextByte());
        }
    }
}
