/*
 * Holds mutable static strings for the SDK version, the user agent name and channel
 * identification.
 */
package com.nornezo.config;

public class Constants {
    public static String SDK_VERSION = "4.6.2";  // Sdk version
    public static String USER_AGENT_NAME = "fengx2";
    // 渠道code
    public static String CHANNEL_CODE = "10080";
    public static String CHANNEL_NAME = "fengx";

}
