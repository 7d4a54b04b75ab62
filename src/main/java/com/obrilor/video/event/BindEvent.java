package com.obrilor.video.event;

/**
 * Posted on the EventBus once a withdrawal account has been bound.
 */
public class BindEvent {
}
