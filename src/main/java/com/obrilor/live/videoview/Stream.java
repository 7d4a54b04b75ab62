/*
 * Resolves a live media id to a playable stream: requestURL sends an asynchronous FSDas request,
 * mDasHandler picks one TS entry from the returned FSLivePlayEntity and starts a live transfer for
 * its infohash, and mTransferCallback passes the resulting play URL or an error to the registered
 * LiveStreamCallback. pause, resume, seekTo, getBufferingRate and destroy act on the Transfer task
 * named by the current entry's infohash, and do nothing until such an entry exists. The Stream
 * instance is the lock shared by the synchronized control methods and the success handler.
 * mIsActived is cleared by destroy, so responses that arrive later are dropped.
 */
package com.obrilor.live.videoview;

import android.text.TextUtils;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSLivePlayEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.live.LiveView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.p2p.manage.Transfer;
import com.obrilor.p2p.manage.TransferCallBack;
import com.obrilor.p2p.manage.TransferConstants;

import java.util.List;

public class Stream {
  private static final String TAG = "LiveStream";
  private static final boolean ISPLAYER = true;
  /**
   * Entry chosen from the latest successful response; null before that and after destroy, which
   * turns every control call into a no-op.
   */
  private FSLivePlayEntity.TS mCurrentPlay;
  /**
   * Set by each requestURL and cleared by destroy; the DAS handler returns early while it is
   * false.
   */
  private boolean mIsActived = true;

  private LiveStreamCallback mCallback;

  public void setCallback(LiveStreamCallback callback) {
    this.mCallback = callback;
  }

  public interface LiveStreamCallback {
    public void onRecievePlayURL(String hash, String url);

    public void onFailed(Exception e);
  }

  /**
   * Marks the stream active even when params is null; an exception while building or sending the
   * request is reported synchronously through onFailed.
   */
  public void requestURL(final LiveView.LiveParam params) {
    mIsActived = true;
    if (null == params) {
      FSLogcat.e(TAG, "err:request() param is null");
      return;
    }
    try {
      FSHttpParams httpParams =
          FSHttpParams.newParams()
              .put("id", params.liveMediaID);
      FSDas.getInstance().get(FSDasReq.PL_LIVE_PlAY, httpParams, mDasHandler);
    } catch (Exception e) {
      FSLogcat.e(TAG, "requestURL occur exception");
      if (mCallback != null) {
        mCallback.onFailed(e);
      }
    }
  }

  public synchronized void pause() {
    if (mCurrentPlay != null && mCurrentPlay.getInfohash() != null)
      Transfer.getInstance()
          .stop(mCurrentPlay.getInfohash(), true, TransferConstants.TaskState.PAUSE);
  }

  public synchronized void resume() {
    if (mCurrentPlay != null && mCurrentPlay.getInfohash() != null)
      Transfer.getInstance().start(mCurrentPlay.getInfohash(), true, true);
  }

  /**
   * Deletes the task before clearing mCurrentPlay, since deletion needs its infohash.
   */
  public synchronized void destroy() {
    deleteCurrTaskAndFile();
    mCurrentPlay = null;
    mIsActived = false;
  }

  /**
   * Returns 0 with no current entry; otherwise the rate Transfer reports for the task.
   */
  public int getBufferingRate() {
    int res = 0;
    if (mCurrentPlay != null && mCurrentPlay.getInfohash() != null)
      res = Transfer.getInstance().get(mCurrentPlay.getInfohash()).getRate();
    return res;
  }

  public synchronized void seekTo(int sec) {
    if (mCurrentPlay != null && mCurrentPlay.getInfohash() != null)
      Transfer.getInstance().setPlayPosition(mCurrentPlay.getInfohash(), sec);
  }

  private void deleteCurrTaskAndFile() {
    if (mCurrentPlay != null && mCurrentPlay.getInfohash() != null) {
      Transfer.getInstance()
          .stop(mCurrentPlay.getInfohash(), true, TransferConstants.TaskState.PAUSE);
      Transfer.getInstance().delete(mCurrentPlay.getInfohash(), true);
    }
  }

  /**
   * Returns the first TS whose definition equals getSelected(), with null matching null, else the
   * first TS; e.g. selected hd over [sd, hd] gives hd, and selected 4k gives sd. An empty list
   * throws, which onSuccess reports via onFailed.
   */
  private FSLivePlayEntity.TS obtainSelectedPlay(FSLivePlayEntity result) {
    List<FSLivePlayEntity.TS> plays = result.getTs();
    String selectedDefinition = result.getSelected();
    for (FSLivePlayEntity.TS play : plays) {
      if (TextUtils.equals(selectedDefinition, play.getDefinition())) {
        return play;
      }
    }
    return plays.get(0);
  }

  private FSHandler mDasHandler =
      new FSHandler() {
        @Override
        public void onSuccess(SResp httpRsp) {
          try {
            // Holding the Stream lock keeps destroy from running between the active check and the
            // transfer start.
            synchronized (Stream.this) {
              if (!mIsActived) {
                FSLogcat.d(TAG, "when mDasHandler onSuccess,LiveStream has been destructed");
                return;
              }
              FSLivePlayEntity result = (FSLivePlayEntity) httpRsp.getEntity();
              mCurrentPlay = obtainSelectedPlay(result);
              // The play URL is not returned here; Transfer delivers it later through
              // mTransferCallback.
              Transfer.getInstance()
                  .playLive(
                      mCurrentPlay.getInfohash(),
                      result.getName(),
                      mCurrentPlay.getName(),
                      mTransferCallback);
            }
          } catch (Exception e) {
            FSLogcat.e(TAG, "when handle DasHandler onSuccess, happen exception");
            if (mCallback != null) {
              mCallback.onFailed(e);
            }
          }
        }

        @Override
        public void onFailed(EResp errorRsp) {
          FSLogcat.e(TAG, "FSHandler onFailed");
          if (!mIsActived) {
            FSLogcat.d(TAG, "when mDasHandler onFailed, LiveStream has been destroyed");
            return;
          }
          if (mCallback != null) {
            mCallback.onFailed(new Exception("network return failed !"));
          }
        }
      };

  private TransferCallBack.PlayCallback mTransferCallback =
      new TransferCallBack.PlayCallback() {
        @Override
        public void onRecievePlayURL(String infohash, String url) {
          // A null or empty URL or infohash is turned into a failure instead of being forwarded.
          if (TextUtils.isEmpty(url) || TextUtils.isEmpty(infohash)) {
            FSLogcat.e(
                TAG,
                "onRecievePlayURL url||infohash cannot be null:url("
                    + url
                    + ") mInfoHash("
                    + infohash
                    + ")");
            mCallback.onFailed(new Exception("url or infohash is null !"));
          } else {
            mCallback.onRecievePlayURL(infohash, url);
          }
        }

        @Override
        public void onSwitchUrlResult(String infoHash, boolean isSuccessSwitch, boolean isPlayV) {
        }
      };
}
