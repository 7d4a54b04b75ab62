package com.obrilor.video.mobile.main.core;

/**
 * 解码参数(与zxing的同名参数对应)
 */
public enum DecodeHintType {
    /** 字符集名，String */
    CHARACTER_SET;
}
