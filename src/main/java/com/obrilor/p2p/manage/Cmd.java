package com.obrilor.p2p.manage;

import com.obrilor.p2p.api.FSNative;

/**
 * One command for the native transfer engine. CmdService runs it on its worker thread, in the
 * order of its level (TransferConstants.CMDLEVEL_*).
 */
public abstract class Cmd {

	protected int mCmdId;
	protected int mLevel;

	public Cmd(int cmdId, int level) {
		mCmdId = cmdId;
		mLevel = level;
	}

	public int getCmdId() {
		return mCmdId;
	}

	public int getLevel() {
		return mLevel;
	}

	public abstract void run(FSNative fsNative);

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[id=" + mCmdId + ", level=" + mLevel + "]";
	}
}
