/*
 * Symmetric XOR cipher for packets. A seed made from bytes 0 and 1, plus a key offset taken from
 * the high nibble of byte 2, select a KeyGenerator stream. Bytes 4 up to len−1 are XORed with that
 * stream and the seed, while bytes 0 to 3 stay plain. Applying it twice restores the data, so
 * decode simply calls encode.
 */
package com.obrilor.push;

import java.nio.ByteBuffer;

/**
 *  1. 服务器给客户端的数据是加密的
 *  2. 加密解密公用一套逻辑
 * 
 */
final class Encrypto {
    /**
     * 第0~1字节异或得到种子
     * 第2字节高四个bit为密钥偏移
     * 前4个字节不加密，从第4字节开始加密
     */
    public static ByteBuffer encode(ByteBuffer src,int len) {
        byte seed; //种子
        int keyIndex; //密钥偏移
        short tmp = src.getShort(); //固定0~1

        //keyIndex seed:
        seed = (byte) ((tmp&0xff) ^ ((tmp&0xff00)>>8));
        tmp = src.get();
        keyIndex = tmp&0xf0; //高四个bit表示密钥偏移
        // The nibble times 8 gives the offset: byte 2 of 0x10 gives 8, and 0x30 gives 24.
        // FSPHeader's meta of 16 therefore always gives 8.
        keyIndex = keyIndex>>4<<3;

        KeyGenerator key = new KeyGenerator(keyIndex);

        //Encode:
        src.position(0);
        // The XOR runs on the backing array from index 4, whatever the position was, and leaves
        // the position at 0.
        byte [] arr = src.array();
        for(int i=4,c=len-4;c>0;++i,--c) {
            arr[i]^=key.getNextByte()^seed;
        }

        return src;
    }

    /**
     * 解密
     */
    public static void decode(ByteBuffer src,int len) {
        encode(src,len);
    }
}
