/*
 * Plain app record with four public string fields and no accessors, so callers read and write them
 * directly.
 */
package com.obrilor.common.entity;

/**
 * app对象
 */
public class FSApk {

    public String iconUrl;
    public String downloadUrl;
    public String apkName;
    public String source;//来自哪里
}
