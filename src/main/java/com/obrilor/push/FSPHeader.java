/*
 * Builds outgoing packets: a 16-byte big-endian header of mix, meta, reserved, total length, type,
 * version, session id and checksum, followed by a body. writeData sizes the buffer from the body,
 * writes the header and then the body, and flips the buffer. data() then returns it ready for
 * Encrypto and the socket. data() is null until writeData has run.
 */
package com.obrilor.push;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

public class FSPHeader {
    private static final int HEAD_LEN = 16;
    private short mix;
    private byte meta;
    private byte reserved;
    private int length;
    private short type;
    private short version;
    private short sid; //session_id
    private short checksum;
    private ByteBuffer buf;

    private static Random random = new Random(System.currentTimeMillis());

    // 构造函数，用于创建请求包的头部
    public FSPHeader(short version, short type) {
        this.version = version;
        this.type = type;
        this.length = 0;

        //计算mix
        int rd = random.nextInt();
        // The top 16 bits of a random int. These two bytes become the cipher seed in Encrypto.
        mix = (short)(rd>>16);

        // High nibble 1 in byte 2 selects key offset 8 in Encrypto.
        meta = 16; //0001 0000 : 第3字节值为16

        reserved = 0;

        sid = 0;

        checksum = 0;
    }

    // 将请求的头部写入
    private void writeHeader() {
        // Sized to exactly header plus body, leaving no spare capacity.
        buf = ByteBuffer.allocate(length);

        buf.order(ByteOrder.BIG_ENDIAN);

        buf.putShort(mix);
        buf.put(meta);
        buf.put(reserved);
        buf.putInt(length);
        buf.putShort(type);
        buf.putShort(version);
        buf.putShort(sid);

        // Computed once every other header field is set. It is the XOR of the header's 16-bit
        // words and does not cover the body.
        checksum = calcChecksum();
        buf.putShort(checksum);
    }

    // 设置数据长度，用于在写包上需要写body时，设置总长度
    private void setLength(int headerLen) {
        length = headerLen;
    }

    // 写数据，将数据写到buf中
    protected void writeData(String body) {
        // Uses the platform default charset, as does MessageParser when it builds a String from
        // the body.
        byte[] bodyBytes = body.getBytes();

        // write header
        setLength(HEAD_LEN + bodyBytes.length);
        writeHeader();

        // write content
        buf.put(bodyBytes);

        buf.flip();
    }

    // 返回最终data
    public ByteBuffer data() {
        return this.buf;
    }

    public short calcChecksum() {
        short resX = 0;
        short xor = 0;

        xor = (short) (mix^0);
        // The word is built in the same order as meta and reserved are written: meta high,
        // reserved low.
        xor = (short) (xor^(meta<<8 | reserved));
        xor = (short) (xor^(short)(length&0xffff));
        // Shift binds tighter than XOR, so this folds in the high 16 bits of length. For a length
        // of 16 the low word is 16 and the high word 0.
        xor = (short) (xor^(length&0xffff0000)>>16);
        xor = (short) (xor^type);
        xor = (short) (xor^version);
        xor = (short) (xor^sid);
        resX = xor;

        return resX;
    }
}
