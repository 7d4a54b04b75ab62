/*
 * Hosts the vertical video player as a swipe-to-close screen whose view pager adapter gets a page
 * count of one or two, depending on where the screen was opened from. start launches it for a
 * result, and both the back key and the slide gesture set the short-video result code. When the
 * current page is a PGCLandFragment, an orientation listener and onConfigurationChanged work
 * together: the listener hands rotation to the device sensor, and each configuration change
 * switches the fragment's player between small and full screen, then re-enables the listener.
 * Complaint menus are posted through a handler that holds the activity weakly, so they are skipped
 * once it is destroyed.
 */
package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Window;

import butterknife.BindView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSConfigViewPager;
import com.obrilor.thirdad.R;
import com.obrilor.video.adapter.VideoVPagerAdapter;
import com.obrilor.video.fragment.PGCLandFragment;
import com.obrilor.video.fragment.VideoVPlayFragment;
import com.obrilor.video.widget.ActionSheetMenu;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 竖版视频播放页
 */
public class VideoVPlayActivity extends BaseActivity {

    /**
     * Assigned by the generated view binder and set back to null when the binder unbinds.
     */
    @BindView(R.id.view_pager)
    FSConfigViewPager mViewPager;

    /**
     * Source tag read from the launch intent in initView; it chooses the page count and is passed
     * to the adapter.
     */
    private String from;

    /**
     * Page count passed to the adapter: stays 2 for the video list or any unknown source, and
     * becomes 1 for the personal page.
     */
    private int mPageCount = 2;

    private PGCLandFragment mPGCLandFragment;

    /**
     * Created in onCreate; showComplain posts its messages through it.
     */
    private  FSCommentHandler mHandler;

    /**
     * Built lazily by getAdapter, so it keeps whatever from and mPageCount hold at the first call;
     * initView sets both before that call.
     */
    private VideoVPagerAdapter mAdapter;

    /**
     * 相关视频来自列表
     */
    public static final String INTENT_FROM_VIDEO_LIST = "intent_from_video_list";

    /**
     * 相关视频来自个人主页
     */
    public static final String INTENT_FROM_VIDEO_PERSONOAL = "intent_from_personal";

    /**
     * 视频来源
     */
    public static final String INTENT_VIDEO_FROM = "intent_video_from";
    /**
     * Created in initView but not enabled there; it is enabled and disabled only while a
     * PGCLandFragment is current, and setSensorMode disables it when rotation is handed to the
     * sensor.
     */
    public PlayerOrientationEventListener mPlayerOrientationEventListener;
    /**
     * Checked by the orientation listener: while false, upright or upside-down tilts hand rotation
     * to the sensor; while true, sideways tilts do.
     */
    public boolean mIsFullScreen = false; //播放器是否处于全屏状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slides start only from the screen edge; any slide state change or a close sets the
        // result code, so the caller gets the short-video result even when the page is swiped
        // away.
        SlidrConfig config = new SlidrConfig.Builder()
                .edge(true)
                .listener(new SlidrListener() {
                    @Override
                    public void onSlideStateChanged(int state) {
                        VideoVPlayActivity.this.setResult(NavigationActivity.PGC_SHORT_VIDEO_RESULT_CODE);
                    }

                    @Override
                    public void onSlideChange(float percent) {

                    }

                    @Override
                    public void onSlideOpened() {

                    }

                    @Override
                    public void onSlideClosed() {
                        VideoVPlayActivity.this.setResult(NavigationActivity.PGC_SHORT_VIDEO_RESULT_CODE);
                    }
                })
                .build();

        Slidr.attach(this, config);
        FSReporter.getInstance().reportPage("", "verticalplay", "");
        mHandler = new FSCommentHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same condition as in onPause and onDestroy, so enable and disable stay paired; in full
        // sensor mode setSensorMode has already disabled the listener.
        if (getAdapter().getCurrentFragment() instanceof PGCLandFragment
                && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            mPlayerOrientationEventListener.enable(); //开启重力感应监听
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(getAdapter().getCurrentFragment() instanceof PGCLandFragment
            && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR){
            mPlayerOrientationEventListener.disable(); //关闭重力感应监听
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getAdapter().getCurrentFragment() instanceof PGCLandFragment
                && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR){
            mPlayerOrientationEventListener.disable(); //关闭重力感应监听
            // Released only under the same condition; otherwise the reference is kept.
            mPlayerOrientationEventListener = null;
        }
    }

    @Override
    
    protected int setLayoutResId() {
        return com.obrilor.video.mobile_lenovo.R.layout.activity_video_v_play;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    /**
     * The request code lets the caller match the result set on back press and slide close.
     */
    public static void start(Activity activity,String from){
        Intent intent = new Intent(activity,VideoVPlayActivity.class);
        intent.putExtra(INTENT_VIDEO_FROM,from);
        activity.startActivityForResult(intent,NavigationActivity.PGC_SHORT_VIDEO_REQUEST_CODE);
    }

    @Override
    protected void initView() {
        Window window = getWindow();
        FSScreen.setStatusBarTextColorDark(window, false);// 状态栏文字为白色
        mPlayerOrientationEventListener = new PlayerOrientationEventListener(getBaseContext(),
                SensorManager.SENSOR_DELAY_NORMAL);
        from = getIntent().getStringExtra(INTENT_VIDEO_FROM);
        // Sources other than the two constants leave the default page count of 2.
        switch (from){
            case INTENT_FROM_VIDEO_LIST:
                mPageCount = 2;
                break;
            case INTENT_FROM_VIDEO_PERSONOAL:
                mPageCount = 1;
                break;
            default:
                break;
        }
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        // This is the first getAdapter call, so the adapter is built with the from and page count
        // just set.
        mViewPager.setAdapter(getAdapter());
    }

    protected VideoVPagerAdapter getAdapter(){
        if(mAdapter == null){
            mAdapter = new VideoVPagerAdapter(getSupportFragmentManager(),from,mPageCount);
        }
        return mAdapter;
    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing so that it reaches the caller.
        setResult(NavigationActivity.PGC_SHORT_VIDEO_RESULT_CODE);
        super.onBackPressed();
    }

    /**
     * 设置Viewpager是否可滑动
     * @param canScroll
     */
    public void setCanScroll(boolean canScroll){
        mViewPager.setScanScroll(canScroll);
    }

    /**
     * 回到第一页
     */
    public void resetViewPager(){
        mViewPager.setCurrentItem(0);
    }

    public void setPortraitMode(){

        try {
            // Requests sensor-portrait orientation; if that is already the requested value, only
            // the listener is re-enabled. Any exception here is logged and not rethrown.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                mPlayerOrientationEventListener.enable(); //开启重力感应监听
            }
            if(getAdapter().getCurrentFragment() instanceof PGCLandFragment){
                //竖版不可以滑动列表
                mViewPager.setScanScroll(false);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "setPortraitMode error: " + e.getMessage());
        }
    }

    public void setLandscapeMode(){

        try {
            // Mirrors setPortraitMode: requests sensor-landscape, or just re-enables the listener
            // if it is already requested; exceptions are logged.
            if (VideoVPlayActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                mPlayerOrientationEventListener.enable(); //开启重力感应监听
            }
            if(getAdapter().getCurrentFragment() instanceof PGCLandFragment){
                //横屏可以滑动列表
                mViewPager.setScanScroll(true);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "SubscribeTopicActivity setLandscapeMode error:" + e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // All extra handling happens only while a PGCLandFragment is current; other pages get only
        // the default behaviour.
        if(getAdapter().getCurrentFragment() instanceof PGCLandFragment){
            // The fragment's views are first adapted to the new orientation, and landscape also
            // turns pager swiping back on.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                ((PGCLandFragment)getAdapter().getCurrentFragment()).setViewPortraitMode();
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)  {//横屏
                mViewPager.setScanScroll(true);

                ((PGCLandFragment)getAdapter().getCurrentFragment()).setViewLandscapeMode();
            }

            //当前不是CP视频
            if(((PGCLandFragment)getAdapter().getCurrentFragment()).mCurFragmentType != PGCLandFragment.FragmentType.CP_VIDEO)
                return;

            // A stopped player forces portrait and returns before the player-size switch and
            // before the listener is re-enabled below; setPortraitMode may enable it itself.
            if(((PGCLandFragment)getAdapter().getCurrentFragment()).mPGCLnadVideoFragment != null
                    && ((PGCLandFragment)getAdapter().getCurrentFragment()).mPGCLnadVideoFragment.getPlayerIsStop()){
                FSLogcat.d(TAG,"setPortraitMode");
                setPortraitMode();
                return;
            }

            // A locked screen forces landscape back and likewise skips the size switch.
            if(((PGCLandFragment)getAdapter().getCurrentFragment()).mPGCLnadVideoFragment != null
                    && ((PGCLandFragment)getAdapter().getCurrentFragment()).mPGCLnadVideoFragment.getIsLockScreen()){
                FSLogcat.d(TAG,"onConfigurationChanged lockScreen");
                setLandscapeMode();
                return;
            }

            // Otherwise the player follows the rotation: portrait shrinks it to the small player,
            // and landscape first dismisses any open share popup, then enlarges it to full screen.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                if (((PGCLandFragment)getAdapter().getCurrentFragment()).mPGCLnadVideoFragment != null) {
                    ((PGCLandFragment)getAdapter().getCurrentFragment()).mPGCLnadVideoFragment.changePlayerFull2Small();
                }

            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)  {//横屏
                if (((PGCLandFragment)getAdapter().getCurrentFragment()).mPGCLnadVideoFragment != null) {
                    if(((PGCLandFragment)getAdapter().getCurrentFragment()).mSharePopupWindow != null){
                        ((PGCLandFragment)getAdapter().getCurrentFragment()).mSharePopupWindow.dismiss();
                    }
                    ((PGCLandFragment)getAdapter().getCurrentFragment()).mPGCLnadVideoFragment.changePlayerSmall2Full();
                }
            }

            // Reached only for CP video that is neither stopped nor locked; re-enables the
            // listener that setSensorMode may have disabled.
            mPlayerOrientationEventListener.enable(); //开启重力感应监听
        }
    }

    /**
     * Hands rotation to the device sensor and disables the given listener until something enables
     * it again; nothing happens if sensor mode is already requested.
     */
    public void setSensorMode(OrientationEventListener orientationEventListener){
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {//4
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            orientationEventListener.disable();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a PGCLandFragment current, the back key goes to the fragment and is consumed. With
        // a VideoVPlayFragment current, onBackPressed runs, which sets the result, and the key
        // still falls through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(getAdapter().getCurrentFragment() instanceof PGCLandFragment){
                ((PGCLandFragment)getAdapter().getCurrentFragment()).onKeyDown(keyCode,event);
                return true;
            } else if(getAdapter().getCurrentFragment() instanceof VideoVPlayFragment){
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Free-flow playback on a VideoVPlayFragment resumes only for request code 100, result
        // code 1, non-null data and a true free_flow_result extra.
        if (requestCode == 100 && resultCode == 1 && data != null) {
            if (data.getBooleanExtra("free_flow_result", false)) {
                if (getAdapter().getCurrentFragment() instanceof VideoVPlayFragment) {
                    ((VideoVPlayFragment) getAdapter().getCurrentFragment()).recoverFlowFreePlay();
                }
            }
        }
    }

    /**
     * 显示举报信息
     */
    public void showComplain(String owepassportid,String complaintcontent,String complainedcontent){
        // Builds the complaint entity with the type value 3 and posts it to the handler made in
        // onCreate, so the menu is shown from that handler rather than inline.
        Message msg = new Message();
        msg.obj = new ComplainActivity.ComplainDataEntity(3,owepassportid,complaintcontent,complainedcontent);
        mHandler.sendMessage(msg);
    }

    /**
     * Offers a single report item; choosing it starts the complaint screen with the same entity.
     */
    private void showCommnetComplainMenu(final ComplainActivity.ComplainDataEntity commentData) {
        ActionSheetMenu sheetMenu = new ActionSheetMenu(this);
        List<String> items = new ArrayList<>();
        items.add("举报");
        sheetMenu.setItems2(items);
        sheetMenu.setItemClickListener(new ActionSheetMenu.MenuItemClickListener() {
            @Override
            public void onMenuItemSelect(int position) {
                ComplainActivity.start(commentData);
            }
        });
        sheetMenu.showMenu();
    }

    /**
     * Acts only while the current page is a PGCLandFragment that has a video fragment, is playing
     * CP video and is neither screen-locked nor stopped.
     */
    protected class PlayerOrientationEventListener extends OrientationEventListener {
        public PlayerOrientationEventListener(Context context) {
            super(context);
        }

        public PlayerOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (getAdapter().getCurrentFragment() instanceof PGCLandFragment) {

                if(((PGCLandFragment)getAdapter().getCurrentFragment()).mPGCLnadVideoFragment == null)
                    return;

                //当前不是CP视频
                if(((PGCLandFragment)getAdapter().getCurrentFragment()).mCurFragmentType != PGCLandFragment.FragmentType.CP_VIDEO)
                    return;

                if(((PGCLandFragment)getAdapter().getCurrentFragment()).mPGCLnadVideoFragment.getIsLockScreen()){
                    return;
                }

                if(((PGCLandFragment)getAdapter().getCurrentFragment()).mPGCLnadVideoFragment.getPlayerIsStop()){
                    return;
                }

                // Angles are in degrees. 0–30, 330 and above, and 150–210 count as portrait;
                // 60–120 and 240–300 count as landscape. Gaps such as 45 or 135, and -1 for an
                // unknown angle, do nothing. For example, 270 while full screen calls
                // setSensorMode, but 270 while not full screen does nothing.
                if (orientation >= 0 && orientation <= 30 || orientation >= 330) {//屏幕顶部朝上
                    //竖屏

                    if(!mIsFullScreen){ //非全屏的时候
                        setSensorMode(this);//设置sensor sensor:根据重力方向进行横竖屏切换
                    }

                } else if (orientation >= 150 && orientation <= 210) {//屏幕顶部朝下
                    //竖屏

                    if(!mIsFullScreen){ //非全屏的时候
                        setSensorMode(this);//设置sensor sensor:根据重力方向进行横竖屏切换
                    }

                } else if (orientation >= 240 && orientation <= 300) {//屏幕左边朝上
                    //横屏

                    if(mIsFullScreen){ //全屏的时候
                        setSensorMode(this);//设置sensor mode sensor:根据重力方向进行横竖屏切换
                    }

                } else if (orientation >= 60 && orientation <= 120) {//屏幕右边朝上
                    //横屏

                    if(mIsFullScreen){ //全屏的时候
                        setSensorMode(this);//设置sensor mode sensor:根据重力方向进行横竖屏切换
                    }

                }
            }
        }
    }

    /**
     * Static and holding only a weak reference, so pending messages don't keep the activity alive;
     * a message that arrives after the activity is collected or marked destroyed is dropped.
     */
    private  static class FSCommentHandler extends Handler {
        private WeakReference<VideoVPlayActivity> mActivity;

        public FSCommentHandler(VideoVPlayActivity activity){
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ComplainActivity.ComplainDataEntity commentData = (ComplainActivity.ComplainDataEntity)msg.obj;
            VideoVPlayActivity activity = mActivity.get();
            if (activity == null || activity.isDestroy) {
                return;
            }

            activity.showCommnetComplainMenu(commentData);
        }
    }
}
