/*
 * Builds the shared search header and the input logic that drives page switching for subclasses.
 * initView inflates the header and wires the back, scan, cancel and delete controls and the search
 * box with its key and text listeners. It also binds the download service and, when the feature
 * flag allows, starts the continue-watch banner. Typing, Enter and deleting become calls on
 * mChangeFragmentListener, which subclasses set through setChangeFragmentListener; doSearch also
 * records the word in history. onCreateView creates the shared text watcher before the view is
 * built, and onDestroyView stops the banner timer and unbinds the service.
 */
package com.obrilor.video.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.util.FSDevice;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.db.FSDbType;
import com.obrilor.download.FSDownloadService;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.fragment.base.BaseFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSContinueWatch;
import com.obrilor.video.utils.KeyboardUtils;
import com.obrilor.video.utils.SearchWordRecordHelper;
import com.obrilor.video.widget.FSContinueWatchView;

/**
 * 搜索模块主页面（包括搜索页面和搜索结果页面）
 */
public abstract class SearchFragment extends BaseFragment {

    private static String TAG = SearchFragment.class.getSimpleName();

    protected static final boolean DEBUG = false;
    /**
     * With QR_FEATURE false the scan icon is hidden. With WATCH_FEATURE false
     * addContinueFeatureInSearchModule returns at once, so mHandler stays null and no banner
     * appears.
     */
    public static final boolean QR_FEATURE = false;     //扫描二维码
    protected static final boolean WATCH_FEATURE = false;
    public static String CLASS_ACTION = "搜索首页";
    private ServiceConnection mdldServiceConnect;

    protected SearchBaseFragment.IChangeFragmentListener mChangeFragmentListener = null;
    private Handler mHandler = null;
    /**
     * Message code that hides the continue-watch banner, sent DELAY_MILLIS, 7000 ms, after setup;
     * onDestroyView removes it by the same value 100.
     */
    private final int WHAT_CW_SHOW_TIME = 100;
    private final int DELAY_MILLIS = 7000;

    protected TextView mCancelSearch;
    protected ImageView mSearchBackView;
    protected ImageView mSearchQRScan;
    protected FSContinueWatchView mFSContinueWatchView;
    public EditText mSearchBox;
    protected ImageView mDeleteView;
    protected Fragment mCurrentFragment = null;
    /**
     * Created in onCreateView and shared, so subclasses can detach it while they set the box text
     * themselves.
     */
    protected SearchTextWatcher mSearchTextWatcher = null;
    protected View mHeaderView;

    LayoutInflater inflater;

    @Override
    protected void initView() {
        // Inflated without a parent, so the subclass can add the header to its own container.
        mHeaderView = LayoutInflater.from(getContext())
            .inflate(R.layout.search_subscription_header, null);
        initHeaderView();
    }

    @Override @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        mSearchTextWatcher = new SearchTextWatcher();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onDestroyView() {
        if (null != mHandler) {
            mHandler.removeMessages(100);
        }
        if (mdldServiceConnect != null) {
            getActivity().unbindService(mdldServiceConnect);
        }
        super.onDestroyView();
    }

    public void setChangeFragmentListener(
        SearchBaseFragment.IChangeFragmentListener changeFragmentListener) {
        this.mChangeFragmentListener = changeFragmentListener;
    }


    private void initHeaderView() {
        mSearchBackView = (ImageView) mHeaderView.findViewById(R.id.search_subscription_back_img);
        mSearchQRScan = (ImageView) mHeaderView.findViewById(R.id.search_scan);
        mSearchBox = (EditText) mHeaderView.findViewById(R.id.search_subscription_edittext);
        mDeleteView = (ImageView) mHeaderView.findViewById(R.id.search_delete_text);
        mDeleteView.setVisibility(View.INVISIBLE);

        mCancelSearch = (TextView) mHeaderView.findViewById(R.id.search_subscription_search_textview);
        mCancelSearch.setClickable(true);
        mFSContinueWatchView = (FSContinueWatchView) mHeaderView.findViewById(R.id.continue_watch);
        if (QR_FEATURE) {
            mSearchQRScan.setVisibility(View.VISIBLE);
        } else {
            mSearchQRScan.setVisibility(View.GONE);
        }

        // If onCreateView has not yet created the shared watcher, a separate instance is attached,
        // and that instance is not stored.
        mSearchBox.addTextChangedListener(mSearchTextWatcher == null ? new SearchTextWatcher()
            : mSearchTextWatcher);

        mSearchBox.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is acted on only for key down, and the event is consumed. Backspace is
                // checked on both down and up: with "a" in the box, the down event still sees "a"
                // and the up event sees an empty box, so the switch to recommendations happens on
                // release. Returning false lets the key still edit the text.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    doSearch();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    String search = mSearchBox.getText().toString().trim();
                    if (TextUtils.isEmpty(search)) {
                        if (mChangeFragmentListener != null) {
                            mChangeFragmentListener.changeToSearchRecommendFragment();
                        }
                    }
                }
                return false;
            }

        });

        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, empties the box and goes back to recommendations; the
                // listener must already be set, because it is called here without a null check.
                KeyboardUtils.hideSoftInput(mSearchBox);
                FSLogger.getInstance()
                    .logi(FSLogger.LT.ACTION, CLASS_ACTION + "->删除按钮点击");
                exitSearchResult();
                mChangeFragmentListener.changeToSearchRecommendFragment();
            }
        });

        // The callbacks do nothing: binding with BIND_AUTO_CREATE creates the service if needed,
        // and the connection is held until onDestroyView unbinds it.
        mdldServiceConnect = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        // Any exception from binding is swallowed, so header setup still reaches the banner step.
        try {
            Intent intent = new Intent(getActivity(), FSDownloadService.class);
            getActivity().bindService(intent, mdldServiceConnect, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }

        addContinueFeatureInSearchModule(WATCH_FEATURE);
    }


    /**
     * Subclasses extend this to choose the next page after the box has been cleared.
     */
    public void onCancelClick() {
        KeyboardUtils.hideSoftInput(mSearchBox);
        exitSearchResult();
    }

    public void exitSearchResult() {
        // Setting empty text fires the text watcher, which hides the delete icon and, because the
        // text is empty, switches no page.
        mSearchBox.setText("");
        mDeleteView.setVisibility(View.INVISIBLE);
        mSearchQRScan.setVisibility(View.GONE);
    }

    /**
     * Typed text is used as the query when present. If the box is empty, the hint is used unless
     * it equals the default search_text prompt. For example, with an empty box and the hint "news"
     * set from hot words, the query is "news" and is written into the box with the watcher
     * detached, so no prompt page opens. An empty box with an empty or default hint only shows a
     * toast.
     */
    protected void doSearch() {
        if (!FSDevice.Network.isAvailable(getActivity())) {
            Toast.makeText(getActivity(), com.obrilor.live.R.string.error_msg_network_notavailable,
                Toast.LENGTH_LONG).show();
            return;
        }

        String search = mSearchBox.getText().toString().trim();
        String hint = mSearchBox.getHint().toString().trim();

        if (TextUtils.isEmpty(search) && TextUtils.isEmpty(hint)) {
            Toast.makeText(getActivity(), com.obrilor.live.R.string.search_text,
                Toast.LENGTH_SHORT).show();
            return;
        } else {
            KeyboardUtils.hideSoftInput(mSearchBox);
            if (TextUtils.isEmpty(search)) {
                if (getResources().getString(com.obrilor.live.R.string.search_text).equals(hint)) {
                    Toast.makeText(getActivity(), com.obrilor.live.R.string.search_text,
                        Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    search = hint;
                    mSearchBox.removeTextChangedListener(mSearchTextWatcher);
                    mSearchBox.setText(search);
                    mSearchBox.setSelection(search.length());
                    mSearchBox.setHint("");
                    mSearchBox.addTextChangedListener(mSearchTextWatcher);
                }
            }
        }
        FSLogger.getInstance()
            .logi(FSLogger.LT.ACTION, CLASS_ACTION + "->点击搜索->search content = " + search);
        // The word is saved to history before the switch, and type input tells the result page the
        // query came from the box.
        SearchWordRecordHelper.addSearchWordHistory(search);
        if (null != mChangeFragmentListener) {
            mChangeFragmentListener.changeToSearchResultFragment(search, "input");
        }
    }

    /**
     * Runs on every edit: it toggles the delete icon and, for non-empty text with a network, opens
     * a prompt page. Typing "ab" opens a prompt for "a" and then a new one for "ab"; erasing to
     * empty only hides the icon and leaves the current page.
     */
    public class SearchTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
            if (sequence == null) {
                return;
            }

            String search = sequence.toString().trim();
            if (mDeleteView != null) {
                mDeleteView.setVisibility(TextUtils.isEmpty(search) ? View.INVISIBLE
                    : View.VISIBLE);
            }
            if (TextUtils.isEmpty(search)) return;
            // Without a network, every edit that leaves text shows a long toast and opens no
            // prompt page.
            if (!FSDevice.Network.isAvailable(getActivity())) {
                Toast.makeText(getActivity(), com.obrilor.live.R.string.error_msg_network_notavailable,
                    Toast.LENGTH_LONG).show();
                return;
            }
            if (null != mChangeFragmentListener) {
                mChangeFragmentListener.changeToPromptFragment(search);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    }

    /**
     * Shows a banner for the last watched item from FSContinueWatch; with the feature off or no
     * history entry, nothing changes.
     */
    @SuppressLint("HandlerLeak") private void addContinueFeatureInSearchModule(boolean isOpenFeature) {
        if (!isOpenFeature) return;
        final FSDbHistoryEntity historyEntity = FSContinueWatch.newInstance()
            .getLastMV();
        if (historyEntity == null) {
            return;
        }
        mFSContinueWatchView.setVisibility(View.VISIBLE);
        mFSContinueWatchView.setText(
            getString(R.string.continue_watch, historyEntity.getMediaName()));
        mFSContinueWatchView.setOnClickListener(new FSContinueWatchView.OnItemClickListener() {
            @Override
            public void onClick(final FSContinueWatchView.CWItem item) {
                final FSContinueWatchView.CWItem current = item;
                switch (current) {
                    case TEXT:
                    case ICON:
                        // 开始播放
                        FSEnterMediaEntity.VIP_TYPE vip_type;
                        // Fee status takes precedence: an entry with isFee equal to 1 is FEE even
                        // when isVip is true.
                        if (historyEntity.getIsFee() == 1) {
                            vip_type = FSEnterMediaEntity.VIP_TYPE.FEE;
                        } else if (historyEntity.isVip()) {
                            vip_type = FSEnterMediaEntity.VIP_TYPE.VIP;
                        } else {
                            vip_type = FSEnterMediaEntity.VIP_TYPE.NONVIP;
                        }
                        FSEnterMediaEntity mediaEntity = new FSEnterMediaEntity(
                            historyEntity.getMediaID(), historyEntity.getEpisodeID(),
                            historyEntity.getEpisodeNum(), historyEntity.getPlayPos(), null, null,
                            null, vip_type, "A4");
                        // Media entries open MediaPlayActivity and video entries open
                        // VideoPlayActivityV2; an entry of neither type is only logged.
                        if (FSDbType.MediaType.MEDIA.getName().equals(historyEntity.getType())) {
                            MediaPlayActivity.start(getActivity(), mediaEntity);
                        }
                        if (FSDbType.MediaType.VIDEO.getName().equals(historyEntity.getType())) {
                            VMISVideoInfo video = new VMISVideoInfo();
                            video.setTitle(historyEntity.getMediaName());
                            video.setVideo_id(historyEntity.getMediaID());
                            video.setSource("poseidon");
                            video.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                            VideoPlayActivityV2.start(getActivity(), video);
                        }
                        FSLogger.getInstance()
                            .logi(
                                FSLogger.LT.ACTION, "继续播放->" + historyEntity.getMediaName() + "|"
                                    + historyEntity.getMediaID());
                        break;
                }
                // Any click hides the banner, including items other than TEXT and ICON, which
                // start nothing.
                mFSContinueWatchView.setVisibility(View.GONE);
            }

        });

        // The handler is created once per instance, so the hide message is scheduled only on the
        // first call; exceptions while hiding are ignored.
        if (null == mHandler) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case WHAT_CW_SHOW_TIME:
                            try {
                                mFSContinueWatchView.setVisibility(View.GONE);
                            } catch (Exception e) {
                            }
                            break;
                    }
                }
            };
            mHandler.sendEmptyMessageDelayed(WHAT_CW_SHOW_TIME, DELAY_MILLIS);
        }

    }
}
