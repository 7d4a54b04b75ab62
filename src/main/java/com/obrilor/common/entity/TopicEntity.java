package com.obrilor.common.entity;

/**
 * The topic info reply (a topic).
 */
public class TopicEntity extends VMISTopic {

	private static final long serialVersionUID = 3945395625496116052L;


}
