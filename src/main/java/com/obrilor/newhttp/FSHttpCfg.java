/*
 * Shared HTTP settings: read buffer 16384, connect timeout 15000, read timeout 20000, port 80,
 * default max retry count 1.
 */
package com.obrilor.newhttp;

/**
 * <p>
 * Description: 配置信息
 * </p>
 */
public interface FSHttpCfg {

    int SIZE_READ_BUFFER = 1024 * 16;

    int CONNECT_TIMEOUT = 1000 * 15;

    int READ_TIMEOUT = 1000 * 20;

    int DEFAULT_HTTP_PORT = 80;

    int DEFAULT_MAX_RETRY_COUNT = 1;
}
