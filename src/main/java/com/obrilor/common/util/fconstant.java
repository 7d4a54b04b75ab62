/*
 * Shared constants: app type codes, version codes, and a 16-byte default value for a transferred
 * udid.
 */
package com.obrilor.common.util;

/**
 * Interface fields are implicitly public, static and final, so FUDID_UDID_DEFAULT is public
 * despite having no modifier, and implementing classes can use every constant unqualified; final
 * fixes only the array reference, not its contents.
 */
public interface fconstant {
    //APP类型
    /** unknown type */
    public static final short FUDID_APP_TYPE_UNKNOWN = ((short) 1); 
    /** play4iphone */
    public static final short FUDID_APP_TYPE_IPHONE = ((short) 1);
    /** play4ipad */
    public static final short FUDID_APP_TYPE_IPAD = ((short) 2);
    /** play4phone */
    public static final short FUDID_APP_TYPE_APHONE = ((short) 3);
    /** play4pad */
    public static final short FUDID_APP_TYPE_APAD = ((short) 4);
    /** play4wphone */
    public static final short FUDID_APP_TYPE_WPHONE = ((short) 5);
    /** play4wpad */
    public static final short FUDID_APP_TYPE_WPAD = ((short) 6);
    
    
    
    //udid version
    public static final short FUDID_VERSION0 = ((short) 0x00);
    public static final short FUDID_VERSION1 = ((short) 0x01);
    public static final short FUDID_VERSION2 = ((short) 0x02);
    
    //setting default udid
    /**
     * any chars that set as transfered udid's default value 
     */
    static final byte FUDID_UDID_DEFAULT[]={
        (byte)0x12, (byte)0xb3, (byte)0xd1, (byte)0x90, 
        (byte)0x1d, (byte)0x7f, (byte)0x57, (byte)0x20, 
        (byte)0xd1, (byte)0xa2, (byte)0x82, (byte)0x6d, 
        (byte)0x91, (byte)0xef, (byte)0xa3, (byte)0x87
    };
}
