/*
 * Runs queued commands against the shared native downloader on one background thread, in strict
 * priority order. Callers post a Cmd, which is filed into one of four queues by its level. The
 * thread drains every queued command, each time taking from the highest non-empty queue, then
 * sleeps 500 ms and polls again. init must be called to start the thread, destroy cancels it, and
 * pause sets a timestamp that the thread checks after each command.
 */
package com.obrilor.p2p.manage;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.p2p.api.FSNative;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class CmdService {

    /**
     * There is one queue per level; LinkedBlockingQueue lets posting threads and the run thread
     * share them without extra locking.
     */
    private Queue<Cmd>  mBaseCmds   = new LinkedBlockingQueue<Cmd>();
    private Queue<Cmd>  mHighCmds   = new LinkedBlockingQueue<Cmd>();
    private Queue<Cmd>  mMediumCmds = new LinkedBlockingQueue<Cmd>();
    private Queue<Cmd>  mLowCmds    = new LinkedBlockingQueue<Cmd>();
    private FSNative    mDonwloader = FSNative.getInstance();

    private static CmdService mInstance  = new CmdService();
    CmdRunThread mCmdRunThread;

    boolean pause = false;
    long pauseStartTime;

    private CmdService() {

    }

    public static CmdService getInstance() {
        return mInstance;
    }

    public void init() {
        // A new thread starts only when none exists or the previous one has cancelled itself, so
        // calling init twice in a row starts just one.
        if ( (mCmdRunThread == null) || mCmdRunThread.isCenceled() ) {
            mCmdRunThread = new CmdRunThread();
            mCmdRunThread.start();
        }
    }

    public void pause() {
        pauseStartTime = System.currentTimeMillis();
        pause = true;
    }

    public boolean isPauseing() {
        return pause;
    }

    public void destroy() {
        if (mCmdRunThread != null)
            mCmdRunThread.cancel();

        mCmdRunThread = null;
    }

    public void postCmd(Cmd cmd) {
        offerCmd(cmd);
    }

    /**
     * A level that matches none of the four constants is dropped, without being queued or logged.
     */
    private void offerCmd(Cmd cmd) {
        switch (cmd.getLevel()) {
            case TransferConstants.CMDLEVEL_BASE: {
                mBaseCmds.offer(cmd);
                break;
            }
            case TransferConstants.CMDLEVEL_HIGH: {
                mHighCmds.offer(cmd);
                break;
            }
            case TransferConstants.CMDLEVEL_MIDDLE: {
                mMediumCmds.offer(cmd);
                break;
            }
            case TransferConstants.CMDLEVEL_LOW: {
                mLowCmds.offer(cmd);
                break;
            }
        }
    }

    /**
     * Base is checked before high, medium and low, so a newly posted base command runs before any
     * lower-level command already waiting.
     */
    private Cmd pollCmd() {
        Cmd cmd = null;
        cmd = mBaseCmds.poll();
        if (cmd == null)
            cmd = mHighCmds.poll();
        if (cmd == null)
            cmd = mMediumCmds.poll();
        if (cmd == null)
            cmd = mLowCmds.poll();

        return cmd;
    }

    public class CmdRunThread extends Thread {
        boolean isCancel = false;

        public void run() {
            super.run();
            while (!this.isCancel) {
                try {
                    Cmd cmd = pollCmd();

                    while (cmd != null) {
                        cmd.run(mDonwloader);
                        // A pause younger than 500 ms ends this thread outright, while an older
                        // one is just cleared. Example: pause at t=1000 and a command ending at
                        // t=1300 give usedTime 300 < 500, so the thread stops and init is needed
                        // to restart it.
                        if (pause) {
                            long milliseconds = 500;
                            long usedTime = System.currentTimeMillis() - pauseStartTime;
                            if (milliseconds > usedTime) {
                                this.isCancel = true;
                                return;
                            } else {
                                pause = false;
                            }
                        }

                        cmd = pollCmd();

                    }

                    // The thread sleeps only once the queues are empty. Any exception from a
                    // command is logged and the outer loop keeps going.
                    Thread.sleep(500);
                }catch (Exception ex) {
                    FSLogcat.d("CmdService", "TransferTimer.run", ex);
                }
            }
        }

        public void cancel() {
            isCancel = true;
        }

        public boolean isCenceled() {
            return this.isCancel;
        }
    }

}
