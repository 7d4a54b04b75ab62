/*
 * Builds and reads a fixed 36-byte little-endian header for block-cipher payloads. The header
 * holds an id, a type, the total length, an algorithm code, the payload offset, a byte-swapped
 * SHA-1 of the plaintext, the count of zero padding bytes, and two reserved bytes. For writing,
 * createForEncrypt derives the checksum and padding from the plaintext, paddingInputData extends
 * that same plaintext to a multiple of 8, and insertHeaderToData prepends the header to the bytes
 * it is given. For reading, createForDecrypt parses the first 36 bytes, checkInputData matches the
 * fields against the whole buffer, and adjust strips the padding and verifies the checksum.
 */
package com.obrilor.common.util.cipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

public final class DESede3CipherHeader {
	
	private static final int FILE_ID = 0xFAEE;
	private static final long FILE_TYPE = 0x53444B54;
	private static final int CIPHER_BLOCK_SIZE = 8;
	private static final int CIPHER_ALGORITHM = 2;
	
	/**
	 * The sum 2+4+4+1+2+20+1+2 of the field widths that insertHeaderToData writes.
	 */
	public static final int HEADER_LENGTH = 36;
	private int _fileId_UShort = FILE_ID;
	private long _fileType_UInt = FILE_TYPE;
	private long _totalSizeInBytes_UInt = 0;
	private int _cipherAlgorithm_UByte = CIPHER_ALGORITHM;
	private int _offsetInUShort;
	private byte[] _sha1CheckSum = new byte[20];
	private int _emptyCount_UByte;
	private byte[] _reserved = new byte[2];
	
   
	private DESede3CipherHeader(){
		// The offset field always records that the payload starts right after the header.
		_offsetInUShort = HEADER_LENGTH;
		
	}
	
	public static DESede3CipherHeader createForEncrypt(byte[] data) throws Exception{
		DESede3CipherHeader instance = new DESede3CipherHeader();
		instance.initForEncrypt(data);
		return instance;
	}
	
    private void initForEncrypt(byte[] srcData) throws Exception{
        byte[] checkSum = getSHA1InLittleEndian(srcData);
        System.arraycopy(checkSum, 0, _sha1CheckSum, 0, _sha1CheckSum.length);
        // Pads up to the next multiple of 8 and never adds a whole extra block. Length 13 gives
        // 13%8=5 and 8-5=3 padding bytes, for a total of 13+3+36=52. Length 16 gives 8-0=8, which
        // the final %8 reduces to 0.
        int emptyCount = srcData.length % CIPHER_BLOCK_SIZE;
        emptyCount = CIPHER_BLOCK_SIZE - emptyCount;
        emptyCount = emptyCount % CIPHER_BLOCK_SIZE;
        _emptyCount_UByte = emptyCount;	
        _totalSizeInBytes_UInt = srcData.length + _emptyCount_UByte + HEADER_LENGTH;
    }
	
    public byte[] paddingInputData(byte[] srcData) throws Exception{
        // When no padding is needed, the same array is returned and the length and checksum checks
        // below are skipped.
        if(_emptyCount_UByte <= 0)return srcData;
        if( (srcData.length+_emptyCount_UByte) % CIPHER_BLOCK_SIZE != 0){
        	throw new Exception();
        }
        // The SHA-1 recorded at creation must match, so this method must receive the same
        // plaintext that was given to createForEncrypt.
        if(!sha1Check(srcData)){
        	throw new Exception();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(srcData);
        bos.write(new byte[_emptyCount_UByte]);
        return bos.toByteArray();
    }
    
    public byte[] insertHeaderToData(byte[] dataToEncrypt) throws Exception{
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        putUShort(bos, _fileId_UShort);
        putUInt(bos, _fileType_UInt);
        putUInt(bos, _totalSizeInBytes_UInt);
        putUByte(bos, _cipherAlgorithm_UByte);
        putUShort(bos, _offsetInUShort);
        bos.write(_sha1CheckSum);
        putUByte(bos, _emptyCount_UByte);
        bos.write(_reserved);
        bos.write(dataToEncrypt);
        return bos.toByteArray();
    }
    
    
	public static DESede3CipherHeader createForDecrypt(byte[] data) throws Exception{
        DESede3CipherHeader instance = new DESede3CipherHeader();
        instance.initForDecrypt(data);
        return instance;
	}
    @SuppressWarnings("resource")
	private void initForDecrypt(byte[] data) throws Exception{
        if(data.length < HEADER_LENGTH){
        	throw new Exception();
        }
        // The stream is limited to the first 36 bytes, so reading the fields never touches the
        // payload.
        InputStream bis = new ByteArrayInputStream(data, 0, HEADER_LENGTH);
        DataInputStream dis = new DataInputStream(bis);
        _fileId_UShort = getUShort(dis);
        _fileType_UInt = getUInt(dis);
        _totalSizeInBytes_UInt = getUInt(dis);
        _cipherAlgorithm_UByte = dis.readUnsignedByte();
        _offsetInUShort = getUShort(dis);
        dis.read(_sha1CheckSum);
        _emptyCount_UByte = dis.readUnsignedByte();
        dis.read(_reserved);
        dis.close();
    }
    
    public boolean checkInputData(byte[] data){    	
        if(_fileId_UShort != FILE_ID)return false;
        if(_fileType_UInt != FILE_TYPE)return false;
        // data is the whole buffer including the header, so its length must equal the stored
        // header plus padded payload size; the checksum is not compared here.
        if(_totalSizeInBytes_UInt != data.length)return false;
        if(_cipherAlgorithm_UByte != CIPHER_ALGORITHM)return false;
        return true;
    }
    
    private void putUByte(OutputStream os,int value)throws Exception{
        byte[] data = new byte[1];
        data[0] = (byte)(value & 0xFF);
        os.write(data);
    }
    
    private int getUShort(DataInputStream dis)throws Exception{
        int b0 = dis.readUnsignedByte();
        int b1 = dis.readUnsignedByte();
        // Low byte first, so the bytes 0x34, 0x12 give 0x1234.
        return (b0 + (b1<<8));
    }
    
    private void putUShort(OutputStream os,int value)throws Exception{
        byte[] data = new byte[2];
        data[0] = (byte)(value & 0xFF);        
        data[1] = (byte)((value>>8) & 0xFF);
        os.write(data);
    }
    
    
    private long getUInt(DataInputStream dis)throws Exception{
        long b0 = dis.readUnsignedByte();
        long b1 = dis.readUnsignedByte();
        long b2 = dis.readUnsignedByte();
        long b3 = dis.readUnsignedByte();
        // The shifts are done on long, so a top byte of 0x80 or more still yields a positive value
        // up to 0xFFFFFFFF.
        return (b0 + (b1<<8) + (b2<<16) +(b3<<24));
    }
    
    private void putUInt(OutputStream os,long value)throws Exception{
        byte[] data = new byte[4];
        data[0] = (byte)(value & 0xFF);
        data[1] = (byte)((value>>8) & 0xFF);
        data[2] = (byte)((value>>16)& 0xFF);
        data[3] = (byte)((value>>24)& 0xFF);
        os.write(data);
    }
    
    public byte[] adjust(byte[] data) throws Exception{
        // data is the decrypted payload without the header; 16 bytes with 3 padding bytes gives
        // back the original 13. A negative result means there are fewer bytes than the recorded
        // padding.
        int length = data.length - _emptyCount_UByte;
        if(length < 0){
        	throw new Exception();
        }
        byte[] result = new byte[length];
        System.arraycopy(data, 0, result, 0, result.length);
        if(!sha1Check(result)){
        	throw new Exception();
        }
        return result;
    }
    
    private byte[] getSHA1InLittleEndian(byte[] data) throws Exception{
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(data);
        byte[] resp = md.digest();
        if(resp.length != _sha1CheckSum.length){
        	throw new Exception();
        }
        // swap each pair of bytes
        for(int i=0; i<(_sha1CheckSum.length/2);i++){
            // Ten swaps over the 20-byte digest turn a digest beginning d0 d1 d2 d3 into d1 d0 d3
            // d2; sha1Check compares digests in this same order.
            byte temp = resp[i*2];
            resp[i*2] = resp[i*2+1];
            resp[i*2+1] = temp;
        }
        return resp;
    }
    
    private boolean sha1Check(byte[] data) throws Exception{
        byte[] curCheckSum = getSHA1InLittleEndian(data);
        return Arrays.equals(_sha1CheckSum, curCheckSum);        
    }
}
