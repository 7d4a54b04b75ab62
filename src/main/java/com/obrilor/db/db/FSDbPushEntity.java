package com.obrilor.db.db;

/**
 * A row of fs_push_history: a push message already shown.
 */
public class FSDbPushEntity extends FSDbEntity {

	private static final long serialVersionUID = 3604478213452087712L;

	private String messageID;
	private long pushTM;

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public long getPushTM() {
		return pushTM;
	}

	public void setPushTM(long pushTM) {
		this.pushTM = pushTM;
	}
}
