package com.obrilor.download.utils;

import com.obrilor.p2p.manage.TransferConstants;

public class P2pStateConverter {
	/**
	 * Only COMPLETE and the two pause states have codes; every other state maps to -2.
	 */
	public static int p2pState2Download(TransferConstants.TaskState state) {
		int result = -2;
		switch (state) {
		case COMPLETE:
			result = 4;
			break;
		case NO_USER_PAUSE:
		case PAUSEONSPEED:
			result = -1;
			break;
		default:
			result = -2;
			break;
		}
		return result;

	}
}
