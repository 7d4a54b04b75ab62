package com.obrilor.push;

import java.nio.ByteBuffer;

/**
 * One encrypted packet waiting in a connection's send queue.
 */
class Request {
    ByteBuffer buf;
}
