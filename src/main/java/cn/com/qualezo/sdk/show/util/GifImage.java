/*
 * Decodes a GIF byte array into ARGB_4444 frame bitmaps and loops through them for animation.
 * decode drives the nested decoder one frame at a time, and each call resumes where the last one
 * stopped. Graphic control extensions set the delay and transparency, and each image block is
 * LZW-decoded into a Frame with its offset. Frames with no pixels are dropped, and the first
 * exception or out-of-memory error ends decoding while keeping the frames gathered so far.
 */
package cn.com.qualezo.sdk.show.util;

import android.graphics.Bitmap;

import java.util.Vector;

public class GifImage {
    private Vector<Frame> frames = new Vector<>(1);
    private int currentIndex = 0;
    /**
     * Logical screen size from header bytes 6 to 9, not the size of any one frame.
     */
    private int width;
    private int height;

    private GifImage() {}

    /**
     * Returns null only when the decoder cannot be built, as for a null array or one shorter than
     * ten bytes. Later failures still give an image, possibly with no frames.
     */
    public static GifImage decode(byte[] source) {
        try {
            GifImage image = new GifImage();
            GifDecoder decoder = new GifDecoder(source);
            image.width = decoder.width;
            image.height = decoder.height;
            // getNextFrame asks for frame number frameCount, and advance bumps it after every
            // attempt, keeping the two in step.
            while (decoder.hasMoreFrames()) {
                try {
                    Frame frame = decoder.getNextFrame();
                    if (frame != null && frame.getBitmap().getWidth() > 0 && frame.getBitmap().getHeight() > 0) {
                        image.addFrame(frame);
                    }
                } catch (Exception | OutOfMemoryError ex) {
                    ex.printStackTrace();
                    break;
                }

                decoder.advance();
            }
            decoder.release();

            return image;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An exception part way through is swallowed and leaves the list uncleared.
     */
    public void recycle2() {
        try {
            if (frames != null && frames.size() > 0) {
                for (int i = 0; i < frames.size(); i++) {
                    frames.get(i).getBitmap().recycle();
                }
            }
            frames.clear();
        } catch (Exception e) {
        }

    }

    public void addFrame(Frame frame) {
        this.frames.addElement(frame);
    }

    public int getWidth2() {
        return this.width;
    }

    public int getHeight2() {
        return this.height;
    }

    public int getFrameCount() {
        return this.frames.size();
    }

    public Frame getCurrentFrame() {
        if (this.getFrameCount() == 0) {
            return null;
        } else {
            return this.frames.elementAt(this.currentIndex);
        }
    }

    /**
     * With three frames the index runs 0, 1, 2, 0; with no frames it stays 0.
     */
    public void nextFrame() {
        this.currentIndex = (this.currentIndex + 1 < this.getFrameCount()) ? (this.currentIndex + 1) : 0;
    }

    /**
     * Sequential reader: position is the only cursor, and blockBuffer holds the latest bytes read,
     * so each helper overwrites what the previous one loaded.
     */
    static class GifDecoder {
        private int delay = 100;
        private int width;
        private int height;
        private int frameLeft;
        private int frameTop;
        /**
         * -1 until the header and global colour table have been read.
         */
        private int frameIndex = -1;
        byte[] data;
        int dataLength;
        int position;
        /**
         * Large enough for any sub-block, since a size byte is at most 255.
         */
        private int[] blockBuffer = new int[280];
        private boolean endOfData;
        private int bitCount;
        /**
         * Bits read from the LZW stream but not yet consumed, lowest first; bitCount says how many
         * are valid.
         */
        private long bitBuffer;
        private int blockSize;
        private int blockIndex;
        /**
         * Set by a graphic control block and kept for later frames until another one replaces it;
         * -1 means none.
         */
        private int transparentIndex = -1;
        private int globalColorSize = 0;
        private boolean hasGlobalColorTable = false;
        private int[] globalColorTable = null;
        private int frameWidth = 0;
        private int frameHeight = 0;
        private int localColorSize = 0;
        private boolean hasLocalColorTable = false;
        private boolean interlaced = false;
        private int[] localColorTable = null;
        /**
         * Little-endian word: 0x40, 0x01 gives 0x140, which is 320.
         */
        private static final int makeWord(int b1, int b2) {
            return toUnsigned((byte) (b1)) | (b2) << 8;
        }

        private static final int toUnsigned(int value) {
            return value < 0 ? value + 256 : value;
        }

        /**
         * Three bytes per entry, packed as opaque ARGB: 0x12, 0x34, 0x56 becomes 0xFF123456. A
         * short read fails the whole table.
         */
        private boolean readColorTable(int nbColors, boolean global) {
            int[] table = new int[nbColors];

            for (int i = 0; i < nbColors; i++) {
                if (!readBytes(3)) {
                    return false;
                }
                table[i] = 0;
                table[i] |= this.blockBuffer[0] << 16;
                table[i] |= this.blockBuffer[1] << 8;
                table[i] |= this.blockBuffer[2];
                table[i] |= 0xff000000;
            }

            if (global) {
                this.globalColorTable = table;
            } else {
                this.localColorTable = table;
            }

            return true;
        }

        /**
         * Returns count bits, least significant first, refilling byte by byte from data
         * sub-blocks. With bitBuffer 0b10110 and bitCount 5, a 3-bit read gives 6 and leaves 0b10
         * with 2 bits. A zero-size or missing sub-block sets endOfData; -1 is returned only once
         * endOfData is already set.
         */
        private int readBits(int count) {
            int result;
            if (bitCount < count) {
                while (bitCount < count) {

                    if (endOfData) {
                        return -1;
                    }

                    if (blockSize == 0) {
                        blockSize = readBlockSize();
                        blockIndex = 0;

                        if (blockSize <= 0) {
                            endOfData = true;
                            break;
                        }
                    }
                    bitBuffer += blockBuffer[blockIndex] << bitCount;

                    blockIndex++;
                    bitCount += 8;
                    blockSize--;
                }
            }
            result = (int) bitBuffer;
            bitBuffer >>= count;
            bitCount -= count;

            result &= (1 << count) - 1;
            return result;
        }

        private static final boolean hasFlag(int flags, int mask) {
            return (flags & mask) == mask;
        }

        /**
         * Succeeds only while at least one byte remains after those requested; otherwise position
         * stays where it was.
         */
        private boolean readBytes(int count) {
            if (position + count >= dataLength) {
                return false;
            }

            for (int i = 0; i < count; i++) {
                blockBuffer[i] = toUnsigned(data[position + i]);
            }
            position += count;

            return true;
        }

        public GifDecoder(byte[] data) {
            this.data = data;
            dataLength = data.length;
            position = 0;
            width = makeWord(data[6], data[7]);
            height = makeWord(data[8], data[9]);
        }
        private static final int[] INTERLACE_INC = {8, 8, 4, 2};
        private static final int[] INTERLACE_OFFSET = {0, 4, 2, 1};
        /**
         * Run state for writing pixels: the run's colour, its extra pixels beyond the first, and
         * its starting column.
         */
        int lastColor;
        int repeatCount;
        int lastX;

        /**
         * LZW-decodes the current image block into ARGB pixels. A truncated or
         * malformed stream yields the pixels decoded so far.
         */
        private Frame readFrame() {
            int width = frameWidth;
            int height = frameHeight;
            int maxout = 4096;

            int[] prefix = new int[maxout];
            int[] suffix = new int[maxout];
            int[] pixelStack = new int[maxout * 2];

            if (!readBytes(1)) {
                return null;
            }

            // Above 11, the starting code width would exceed the 12-bit table.
            int dataSize = blockBuffer[0];
            if (dataSize > 11) {
                throw new IllegalStateException("Invalid LZW code size: " + dataSize);
            }

            long pixelCount = (long) frameWidth * frameHeight;
            if (pixelCount <= 0 || pixelCount > Integer.MAX_VALUE) {
                throw new IllegalStateException("Invalid frame size: " + frameWidth + "x" + frameHeight);
            }

            int[] indexedPixels = new int[(int) pixelCount];

            // A local table overrides the global one for this frame only.
            int[] colorTable = globalColorTable;
            if (hasLocalColorTable) {
                colorTable = localColorTable;
            }
            if (colorTable == null) {
                throw new IllegalStateException("Missing color table");
            }

            // The transparent index becomes fully transparent white in a copy of the table, so
            // later frames sharing the global table are not affected.
            if (transparentIndex >= 0 && transparentIndex < colorTable.length) {
                colorTable = colorTable.clone();
                colorTable[transparentIndex] = 0x00ffffff;
            }

            // For code size 8: clear code 256, end code 257, first free slot 258, and 9-bit codes
            // to start.
            int clearCode = 1 << dataSize;
            int endCode = clearCode + 1;
            int initialCodeSize = dataSize + 1;
            int initialAvailable = clearCode + 2;

            // Codes below the clear code stand for themselves, so their suffix is their own colour
            // index.
            for (int i = 0; i < clearCode; i++) {
                suffix[i] = i;
            }

            resetBits();

            int codeSize = initialCodeSize;
            int available = initialAvailable;
            int lastCode = -1;
            int top = 0;
            int y = 0;
            int passes = 0;
            int first = -1;

            // Each pass fills one row. pixelStack holds the decoded string in reverse, one entry
            // is popped per pixel, and a new code is read only when the stack is empty.
            for (int row = 0; row < height; row++) {
                int x = 0;
                while (x < width) {
                    if (top == 0) {
                        int code = readBits(codeSize);
                        if (code < 0) {
                            return new Frame(Bitmap.createBitmap(indexedPixels, frameWidth, frameHeight, Bitmap.Config.ARGB_4444), frameLeft, frameTop, delay);
                        }
                        if (code > available || code == endCode) {
                            return new Frame(Bitmap.createBitmap(indexedPixels, frameWidth, frameHeight, Bitmap.Config.ARGB_4444), frameLeft, frameTop, delay);
                        }
                        if (code == clearCode) {
                            available = initialAvailable;
                            codeSize = initialCodeSize;
                            lastCode = -1;
                            continue;
                        }
                        // The first code after a start or a clear adds no table entry.
                        if (lastCode == -1) {
                            pixelStack[top++] = suffix[code];
                            first = code;
                            lastCode = code;
                            continue;
                        }

                        int current;
                        // A code equal to the next free slot means the previous string plus its
                        // own first pixel.
                        if (code == available) {
                            pixelStack[top++] = first;
                            current = lastCode;
                        } else {
                            current = code;
                        }

                        // Pushing suffixes along the prefix chain yields the string last pixel
                        // first; the root code reached supplies first.
                        while (current > clearCode) {
                            pixelStack[top++] = suffix[current];
                            current = prefix[current];
                        }

                        first = suffix[current];
                        if (available >= maxout) {
                            return new Frame(Bitmap.createBitmap(indexedPixels, frameWidth, frameHeight, Bitmap.Config.ARGB_4444), frameLeft, frameTop, delay);
                        }

                        pixelStack[top++] = first;
                        // The new entry is the previous code's string followed by this string's
                        // first pixel.
                        prefix[available] = lastCode;
                        suffix[available] = first;
                        available++;

                        // The code width grows by one bit when the table fills the current width,
                        // for example from 9 to 10 bits at 512 entries, and stops at 12.
                        if (available >= 1 << codeSize && available < maxout) {
                            codeSize++;
                        }
                        lastCode = code;
                    }
                    top--;
                    int cca = pixelStack[top];

                    if (cca < 0 || cca >= colorTable.length) {
                        return new Frame(Bitmap.createBitmap(indexedPixels, frameWidth, frameHeight, Bitmap.Config.ARGB_4444), frameLeft, frameTop, delay);
                    }

                    // Pixels are written in runs of equal colour.
                    if(x==0) {
                        repeatCount=0;
                        lastColor = colorTable[cca];
                        lastX = 0;
                    }
                    else {
                        // A colour change writes the finished run lastX..lastX+repeatCount and
                        // starts a new run here; on the last column that pixel is written too.
                        if (lastColor != colorTable[cca]) {
                            for(int k=lastX;k<=lastX+repeatCount;k++){
                                indexedPixels[width * y + k]=lastColor;
                            }
                            repeatCount = 0;
                            lastColor = colorTable[cca];
                            lastX = x;
                            if(x==width-1){
                                indexedPixels[width * y + x]=colorTable[cca];
                            }
                        } else {
                            // The same colour extends the run, which is flushed at the last
                            // column. With width 4 and colours A A B B, A fills columns 0 to 1
                            // when B appears, and B fills columns 2 to 3 at column 3.
                            repeatCount++;
                            if(x==width-1){
                                for(int k=lastX;k<=lastX+repeatCount;k++){
                                    indexedPixels[width * y + k]=lastColor;
                                }
                            }
                        }
                    }

                    x++;
                }

                // Interlaced rows arrive in four passes; height 10 fills rows 0, 8, 4, 2, 6, 1, 3,
                // 5, 7, 9.
                if (interlaced) {
                    y += INTERLACE_INC[passes];
                    while(y>=height){
                        passes++;
                        // Past the fourth pass every row is filled, so the frame is returned.
                        if (passes > 3) {
                            return new Frame(Bitmap.createBitmap(indexedPixels, frameWidth, frameHeight, Bitmap.Config.ARGB_4444), frameLeft, frameTop, delay);
                        }
                        y=INTERLACE_OFFSET[passes];
                    }
                }
                else{
                    y++;
                }
            }

            return new Frame(Bitmap.createBitmap(indexedPixels, frameWidth, frameHeight, Bitmap.Config.ARGB_4444), frameLeft, frameTop, delay);
        }

        private void resetBits() {
            bitCount = 0;
            blockSize = 0;
            bitBuffer = 0L;
            endOfData = false;
            blockIndex = -1;
        }

        private boolean checkHeader() {
            if (!readBytes(6)) {
                return false;
            }

            return blockBuffer[0] == 'G' &&
                    blockBuffer[1] == 'I' &&
                    blockBuffer[2] == 'F' &&
                    blockBuffer[3] == '8' &&
                    (blockBuffer[4] == '7' || blockBuffer[4] == '9') &&
                    blockBuffer[5] == 'a';
        }

        /**
         * Logical screen descriptor. In flag byte 4, low bits n give 2 << n colours (7 gives 256),
         * and bit 0x80 says a table follows.
         */
        private boolean readGlobalColorTable() {
            if (!readBytes(7)) {
                return false;
            }
            int packed = blockBuffer[4];

            globalColorSize = 2 << (packed & 7);
            hasGlobalColorTable = hasFlag(packed, 0x80);
            globalColorTable = null;

            return !hasGlobalColorTable || readColorTable(globalColorSize, true);
        }

        /**
         * Fields are little-endian words; flag 0x80 marks a local colour table and 0x40 marks
         * interlacing.
         */
        private boolean readImageDescriptor() {
            if (!readBytes(9)) {
                return false;
            }

            frameLeft = makeWord(blockBuffer[0], blockBuffer[1]);
            frameTop = makeWord(blockBuffer[2], blockBuffer[3]);
            frameWidth = makeWord(blockBuffer[4], blockBuffer[5]);
            frameHeight = makeWord(blockBuffer[6], blockBuffer[7]);

            int packed = blockBuffer[8];
            hasLocalColorTable = hasFlag(packed, 0x80);
            localColorSize = 2 << (packed & 7);
            interlaced = hasFlag(packed, 0x40);
            localColorTable = null;

            return !hasLocalColorTable || readColorTable(localColorSize, false);
        }
        /**
         * Runs after an extension introducer. For label 0xf9, the delay is peeked from the two
         * bytes after the size and flags bytes, in hundredths of a second, so 5 becomes 50 ms. The
         * block then sits in blockBuffer with flags at 0 and the transparent index at 3, and flag
         * bit 0 enables transparency.
         */
        private boolean readGraphicControl() {
            if (!readBytes(1)) {
                return false;
            }

            switch (blockBuffer[0]) {
                case 0xf9: {
                    delay = makeWord(toUnsigned(data[position + 2]), toUnsigned(data[position + 3]))*10;

                    if(readBlockSize()<0){
                        return true;
                    }

                    transparentIndex=(blockBuffer[0]&1)!=0?blockBuffer[3]:-1;
                }
            }
            // Skip the remaining sub-blocks of the extension.
            while (readBlockSize() > 0) { }

            return true;
        }

        /**
         * Returns the size read, 0 for a terminator, or -1 when data runs out.
         */
        private int readBlockSize() {
            if (!readBytes(1)) {
                return -1;
            }
            int blockSize = blockBuffer[0];

            if (blockSize != 0 && !readBytes(blockSize)) {
                return -1;
            }

            return blockSize;
        }

        /**
         * Skips images until frameIndex reaches desiredFrame and cannot go back. A request at or
         * behind frameIndex returns null, as do the trailer and running out of data.
         */
        public Frame readNextFrame(int desiredFrame) {

            // A frame without its own graphic control block gets 100 ms.
            delay=100;

            if (desiredFrame <= frameIndex) {
                return null;
            }

            if (frameIndex < 0) {
                if (!checkHeader()) {
                    return null;
                }

                if (!readGlobalColorTable()) {
                    return null;
                }
            }

            int blocktype;

            // Bytes that are not one of the three block introducers are skipped one at a time.
            while (readBytes(1)) {
                blocktype = blockBuffer[0];

                if (blocktype == 0x3b) {
                    return null;
                }
                if (blocktype == 0x21) {
                    if (!readGraphicControl()) {
                        return null;
                    }
                }
                if (blocktype == 0x2c) {
                    if (!readImageDescriptor()) {
                        return null;
                    }

                    Frame frame = readFrame();
                    // If endOfData is set, readBits already consumed the terminator, so skipping
                    // here would eat the next block.
                    if (!endOfData) {
                        // Skip any image data sub-blocks the frame did not consume.
                        while (readBlockSize() > 0) { }
                    }

                    frameIndex++;

                    if (frameIndex < desiredFrame) {
                        continue;
                    }

                    return frame;
                }
            }

            return null;
        }

        int frameCount = 0;

        /**
         * Treats 16 or more unread bytes as room for another frame.
         */
        public boolean hasMoreFrames() {
            return dataLength - position >= 16;
        }

        public void advance() {
            frameCount++;
        }

        public Frame getNextFrame() {
            return readNextFrame(frameCount);
        }

        public void release() {
            data = null;
            blockBuffer = null;
            globalColorTable = null;
            localColorTable = null;
        }
    }
}
