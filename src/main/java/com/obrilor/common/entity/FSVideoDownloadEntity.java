package com.obrilor.common.entity;

/**
 * The download streams of a short video: the same shape as its play streams.
 */
public class FSVideoDownloadEntity extends FSVideoPlayEntity {

	private static final long serialVersionUID = -3941864836665280645L;
}
