package com.obrilor.video.mobile.main.core;

/**
 * 扫码支持的条码格式(与zxing的同名格式对应)
 */
public enum BarcodeFormat {
    QR_CODE;
}
