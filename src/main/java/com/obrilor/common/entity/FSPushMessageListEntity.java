package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the message centre.
 */
public class FSPushMessageListEntity extends FSBaseEntity {

	private static final long serialVersionUID = -2719610201104708528L;

	private int total;
	private ArrayList<FSPushMessageEntity> messages = new ArrayList<FSPushMessageEntity>();

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<FSPushMessageEntity> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<FSPushMessageEntity> messages) {
		this.messages = messages;
	}
}
