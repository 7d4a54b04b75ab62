/*
 * Popup that hosts the share page for a video, media, topic or related item, and records which
 * item a report from that page refers to. Each constructor sets the size, initializes the global
 * FSShare singleton, builds share data for its entity type, installs a SharePageView and a dismiss
 * listener, and makes the popup focusable unless it sits inside the player. Every dismissal runs
 * destroy, which restores the activity window alpha and tears down FSShare. Report clicks reach
 * the owner through ShareClickCallback, carrying an id and a numeric type code chosen while the
 * share data was built.
 */
package com.obrilor.playview.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.common.entity.FSVideoEntity;
import com.obrilor.common.entity.FSVideoTopicEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSScreen;
import com.obrilor.playview.bean.ReportData;
import com.obrilor.playview.business.ShareDataBuildHelper;
import com.obrilor.share.FSShare;
import com.obrilor.share.ShareConstants;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.share.ui.SharePageView;

@SuppressLint("ViewConstructor")
public class SharePopupWindow extends PopupWindow {
    private static final String TAG = "SharePopupWindow";
    /**
     * Held as an Activity rather than a plain Context because initWindowAlpha needs its window.
     */
    private Activity mContext;

    private ShareDataBuildHelper mShareDataBuildHelper;
    private ShareClickCallback mShareClickCallback;
    /**
     * Stays null when the entity is null or has no usable id, and report clicks are then dropped.
     */
    private ReportData mReportData;

    SharePageView.OnSharePageClickListener mSharePageClickListener = new SharePageView.OnSharePageClickListener() {

        @Override
        public void onSharePageClick() {
            // Dismisses only while showing. onCancel below dismisses without that check.
            if (SharePopupWindow.this.isShowing()){
                SharePopupWindow.this.dismiss();
            }
        }

        @Override
        public void onCancel() {
            SharePopupWindow.this.dismiss();
        }

        @Override
        public void onReportClick() {
            // The popup is dismissed first, which runs destroy through the dismiss listener, and
            // only then is the owner told about the report.
            SharePopupWindow.this.dismiss();

            if(mShareClickCallback!=null && mReportData!=null){
                mShareClickCallback.onReportClick(mReportData.getReport_id(),mReportData.getReport_type());
            }
        }

    };

    public SharePopupWindow(Activity context, FSBaseEntity baseEntity, int width
            , int height, final FSShareView.ShareViewPlaceType viewPlaceType) {
        super(context);
        this.mContext = context;
        setWidth(width);
        setHeight(height);
        // FSShare is initialized here, before initShareData sets the placement on the same
        // singleton.
        initGlobalShare();
        initShareData(context, baseEntity, viewPlaceType);
        // This constructor always dims the activity window. Only the VMISVideoInfo constructor
        // lets the caller choose.
        initView(viewPlaceType, true);
        initListeners();
        // Inside the player the popup stays unfocusable, so key events keep going to the activity
        // window beneath it.
        if (viewPlaceType != FSShareView.ShareViewPlaceType.PLAYER_INNER) {
            setFocusable(true);
        }
        setOutsideTouchable(true);
    }


    public SharePopupWindow(Activity context, FSBaseEntity.Video video, int width
            , int height, FSShareView.ShareViewPlaceType viewPlaceType) {
        super(context);
        this.mContext = context;
        setWidth(width);
        setHeight(height);
        initGlobalShare();
        initShareData(video, viewPlaceType);
        initView(viewPlaceType, true);
        initListeners();
        if (viewPlaceType != FSShareView.ShareViewPlaceType.PLAYER_INNER) {
            setFocusable(true);
        }
        setOutsideTouchable(true);
    }

    public SharePopupWindow(Activity context, FSBaseEntity.RelateInfo relateInfo, int width
            , int height, FSShareView.ShareViewPlaceType viewPlaceType) {
        super(context);
        this.mContext = context;
        setWidth(width);
        setHeight(height);
        initGlobalShare();
        initShareData(relateInfo, viewPlaceType);
        initView(viewPlaceType, true);
        initListeners();
        if (viewPlaceType != FSShareView.ShareViewPlaceType.PLAYER_INNER) {
            setFocusable(true);
        }
        setOutsideTouchable(true);
    }

    public SharePopupWindow(Activity context, VMISVideoInfo videoInfo, int width
            , int height, FSShareView.ShareViewPlaceType viewPlaceType, boolean isShowWindowAlpha) {
        super(context);
        this.mContext = context;
        setWidth(width);
        setHeight(height);
        initGlobalShare();
        initShareData(videoInfo, viewPlaceType);
        initView(viewPlaceType, isShowWindowAlpha);
        initListeners();
        if (viewPlaceType != FSShareView.ShareViewPlaceType.PLAYER_INNER) {
            setFocusable(true);
        }
        setOutsideTouchable(true);
    }

    private void initView(FSShareView.ShareViewPlaceType viewPlaceType, boolean isShowWindowAlpha) {
        // Gives the popup a transparent background drawable, which PopupWindow uses when handling
        // outside touches.
        setBackgroundDrawable(new ColorDrawable());
        SharePageView view = new SharePageView(mContext, viewPlaceType);
        view.setOnSharePageClickListener(mSharePageClickListener);
        setContentView(view);
        if (isShowWindowAlpha) {
            initWindowAlpha(0.9f);
        }
        // With clipping off the popup can extend past the screen bounds, and
        // FSScreen.fitStatusBarHeight then adjusts the page view.
        setClippingEnabled(false);
        FSScreen.fitStatusBarHeight(view);
        // ADJUST_RESIZE makes the popup resize when the soft keyboard opens.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initGlobalShare() {
        FSShare.getInstance().init(mContext, ShareConstants.ShareAppType.APHONE);

    }

    private void initListeners() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal path ends here, so the window alpha and FSShare are reset even
                // when an outside touch closes the popup.
                destroy();
            }
        });
    }

    /**
     * 设置窗口透明度
     *
     * @param alpha
     */
    private void initWindowAlpha(float alpha) {
        // Changes the whole activity window, not just the popup. A value of 0.9 dims everything,
        // and destroy resets it to 1.0 even when it was never dimmed.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = alpha; // 0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    private void initShareData(Context context, FSBaseEntity baseEntity, FSShareView.ShareViewPlaceType place) {
        // A null entity returns before the placement is set, leaving mShareDataBuildHelper and
        // mReportData null.
        if (baseEntity == null) {
            FSLogcat.e(TAG, "initShareData() baseEntity is null");
            return;
        }
        mShareDataBuildHelper = new ShareDataBuildHelper(mContext);
        // The three instanceof checks are independent rather than else-if, so an entity matching
        // more than one gets the last matching type code: 2 for media, 1 for video, 6 for topic.
        // An entity matching none still gets the placement but no report data.
        if (baseEntity instanceof FSMediaEntity) {
            mShareDataBuildHelper.initShareMedia((FSMediaEntity) baseEntity);
            mReportData = new ReportData(((FSMediaEntity) baseEntity).getId(), 2);
        }

        if (baseEntity instanceof FSVideoEntity) {
            mShareDataBuildHelper.initShareVideo((FSVideoEntity) baseEntity);
            mReportData = new ReportData(((FSVideoEntity) baseEntity).getId(), 1);
        }

        if (baseEntity instanceof FSVideoTopicEntity) {
            mShareDataBuildHelper.initShareTopic((FSVideoTopicEntity) baseEntity);
            mReportData = new ReportData(((FSVideoTopicEntity) baseEntity).getId(), 6);
        }
        FSShare.getInstance().setShareViewPlace(place);
    }


    private void initShareData(FSBaseEntity.Video videoInfo, FSShareView.ShareViewPlaceType place) {
        if (videoInfo == null)
            return;
        mShareDataBuildHelper = new ShareDataBuildHelper(mContext);
        mShareDataBuildHelper.initShareVideo(videoInfo);
        FSShare.getInstance().setShareViewPlace(place);
        mReportData = new ReportData(videoInfo.getId(), 1);
    }

    private void initShareData(FSBaseEntity.RelateInfo relateInfo, FSShareView.ShareViewPlaceType place) {
        if (relateInfo == null)
            return;
        mShareDataBuildHelper = new ShareDataBuildHelper(mContext);
        mShareDataBuildHelper.initShareRelateInfo(relateInfo);
        FSShare.getInstance().setShareViewPlace(place);
        mReportData = new ReportData(relateInfo.getId(), 1);
    }

    private void initShareData(VMISVideoInfo videoInfo, FSShareView.ShareViewPlaceType place) {
        if (videoInfo == null)
            return;
        mShareDataBuildHelper = new ShareDataBuildHelper(mContext);
        mShareDataBuildHelper.initShareVMISVideo(videoInfo, null);
        FSShare.getInstance().setShareViewPlace(place);
        // A non-empty video id wins with type 1. Otherwise the topic id is used with type 6, but
        // only when the cp id is empty. Otherwise a non-empty cp id gives type 5. For example, an
        // empty video id with cp "a" and topic "b" reports "a" as type 5, and all three empty
        // leaves mReportData null.
        boolean videoIDIsEmpty = TextUtils.isEmpty(videoInfo.getVideo_id());
        boolean cpIDIsEmpty = TextUtils.isEmpty(videoInfo.getCp_id());
        boolean topicIDIsEmpty = TextUtils.isEmpty(videoInfo.getTopic_id());

        if (!videoIDIsEmpty) {
            mReportData = new ReportData(videoInfo.getVideo_id(), 1);
        } else if (cpIDIsEmpty && !topicIDIsEmpty) {
            mReportData = new ReportData(videoInfo.getTopic_id(), 6);
        } else if (!cpIDIsEmpty) {
            mReportData = new ReportData(videoInfo.getCp_id(), 5);
        }
    }

    /**
     * Public and also run by the dismiss listener, so calling it directly and then dismissing runs
     * it twice.
     */
    public void destroy() {
        initWindowAlpha(1.0f);
        FSShare.getInstance().destroy();
    }

    /**
     * The callback can be set at any time after construction, since it is read only when the
     * report button is clicked.
     */
    public void setShareClickCallback(ShareClickCallback callback) {
        this.mShareClickCallback = callback;
    }

    /**
     * Implemented by the owner to handle a report request with the id and type code stored in
     * mReportData.
     */
    public interface ShareClickCallback {
        void onReportClick(String reportId, int reportType);
    }
}
