/*
 * Maps P2P transfer states onto download states; only COMPLETE and the two system-pause states
 * have counterparts.
 */
package com.obrilor.download.utils;

import com.obrilor.download.DownloadConstants;
import com.obrilor.p2p.manage.TransferConstants;

public class P2pStateConverter {
	public static int p2pState2Download(TransferConstants.TaskState state) {
		int result = -2;
		switch (state) {
		case COMPLETE:
			result = DownloadConstants.STATE_COMPLETE_WAIT_TO_MOVE_FILE;
			break;
		case NO_USER_PAUSE:
		case PAUSEONSPEED:
			result = DownloadConstants.STATE_SYSTEM_PAUSE;
			break;
		default:
			// -2 marks a transfer state with no download-state equivalent.
			result = -2;
			break;
		}
		return result;

	}
}
