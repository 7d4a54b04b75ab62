/*
 * Plain holder of two public strings, an appid and a path, with no logic.
 */
package com.obrilor.share.entity;

/**
 * 小程序拉起参数
 */
public class WXMiniProgramPullUp {
    public String appid;
    public String path;
}
