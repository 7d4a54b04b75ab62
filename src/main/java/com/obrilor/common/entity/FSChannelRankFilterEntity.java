/*
 * Holds a channel string together with one Ranks object, through plain getters and setters with no
 * checks; both stay null until set.
 */
package com.obrilor.common.entity;

public class FSChannelRankFilterEntity extends FSBaseEntity {
	private static final long serialVersionUID = -4729864414710242130L;
	private String channel;
	private Ranks ranks;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public Ranks getRanks() {
		return ranks;
	}

	public void setRanks(Ranks ranks) {
		this.ranks = ranks;
	}

}
