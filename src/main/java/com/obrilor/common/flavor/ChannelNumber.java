/*
 * Exposes one ChannelNumberImp instance, created on the first getInstance call, whose
 * getChannelNumber supplies the channel ID.
 */
package com.obrilor.common.flavor;

import com.obrilor.flavor.ChannelNumberImp;

public abstract class ChannelNumber {
	private static class SingletonInstance {
		private static final ChannelNumber INSTANCE = new ChannelNumberImp();
	}

	public static ChannelNumber getInstance() {
		return SingletonInstance.INSTANCE;
	}

	public abstract int getChannelNumber();
}
