/*
 * Base topic-detail page. It reads the topic id, name, image and channel fields from the Intent,
 * sets up the top bar, the description toggle and the retry button, and then calls loadData, which
 * is empty here. Helpers for subclasses fill the header, trim the related-topics list and show or
 * hide the load view. onNewIntent reloads for the new topic and scrolls to the top. setListener
 * and the helpers use the views found in initView, so initView must have run before them.
 */
package com.obrilor.video.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.fwidget.widget.FSSectionView;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

/**
 * 作用: 专题页基类,包括相关专题等..
 */
public class TopicBaseActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TopicBaseActivity";
    //前一个类传递进来的频道id和频道code的key
    public static final String CHANNEL_ID = "cid";
    public static final String CHANNEL_CODE = "ccode";
    //前一个类传递进来的频道图片key
    public static final String CHANNEL_STILL = "cstill";
    /**
     * ARGB black with alpha 0x80, used as the title bar background while the description is
     * closed.
     */
    protected static final int FLOAT_LAYER_COLOR = 0x80000000;

    protected LinearLayout mTopicTitleLayout;
    protected ImageView mTopicFocusImageView;
    protected ScrollView mTopicScrollView;
    protected ImageView mTopicFocusLayer;//遮罩层
    protected TextView mTopicTitle;//标题
    protected ImageView mTopicDescImageView;//简介
    protected TextView mTopicDescTextView;
    protected FSSectionView<FSBaseEntity.Topic> mTopicRelatedSectionView;//相关专题

    protected String mTopicId, mTopicName, mTopicStill;//专题id, 专题标题, 专题图片url
    protected TopBar mBack;
    protected FSLoadView mFSLoadView;//加载视图,包括加在中,错误重试,以及无错误
    /**
     * Set in initView: the width is the screen width and the height is 0.564 of it.
     */
    protected int mFoucsPicWidth, mFoucsPicHeight;//专题焦点图的宽高
    protected static final int RELATED_TOPICS_NUM = 4;
    protected final String TOPIC_VIDEO_NUMBER = "100";//专题全集规定条数
    /**
     * Worked out in dealTopicsLoad, at most RELATED_TOPICS_NUM and never more than the entries
     * left.
     */
    protected int showRelatedTopicsNum;
    protected final String mActivityName = "专题页";//用户行为日志专用
    protected String mChannelCode = null;//频道code,用户行为日志专用
    protected String mChannelId = null;

    /**
     * Retry and onNewIntent both reset the state to LOADING before reloading.
     */
    protected enum STATE {LOADING, REFRESH, LOADINGMORE}
    protected STATE mState = STATE.LOADING;//状态,与SectionView对应,一一对应

    /**
     * First set to a view over the first entries of the list given to dealTopicsLoad; later calls
     * refill that same object in place.
     */
    protected List<FSBaseEntity.Topic> mTopicsList; //相关专题数据
    /**
     * Flipped by each tap on the description icon; false means the description is closed.
     */
    protected Boolean isShowTopicDescription = false;


    @Override
    protected int setLayoutResId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from these steps is caught and discarded, so onCreate still completes.
        try {
            getDataFromIntent(getIntent());
            initActionBar();
            setListener();
            loadData();
        } catch (Exception e) {

        }
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return true;
    }

    @Override
    protected boolean setEnableStatusBarDarkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return com.obrilor.fqrcodescan.R.color.color_f7f7f7;
    }

    @Override
    protected void getDataFromIntent(Intent intent) {
        // A null intent leaves every field as it was.
        if (intent != null) {
            mTopicId = intent.getStringExtra("id");
            mTopicName = intent.getStringExtra("name");
            mChannelCode = intent.getStringExtra(CHANNEL_CODE);
            mChannelId = intent.getStringExtra(CHANNEL_ID);
            mTopicStill = intent.getStringExtra(CHANNEL_STILL);
        }
    }

    private void initActionBar() {
        mBack = (TopBar) findViewById(R.id.common_title_bar);
        fitStatusBarHeight(mBack);
        // A tap on any seat of the top bar closes the page.
        mBack.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                finish();
            }
        });
        mBack.setCentreText("专题");
    }

    /**
     * desc:加载焦点图
     */
    public void loadFocusImage(String url) {
        try {
            // Image loader errors are logged, not thrown.
            FSImageLoader.displayFocus(url, mTopicFocusImageView);
        } catch (Exception e) {
            FSLogcat.e(TAG, "loadFocusImage", e);
        }
    }

    /**
     * desc:设置监听
     */
    protected void setListener() {
        mTopicDescImageView.setOnClickListener(this);
        // Retry hides the load view, resets the state and loads again.
        mFSLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView view) {
                view.hide();
                mState = TopicBaseActivity.STATE.LOADING;
                loadData();
            }
        });
    }

    /**
     * desc:设置内容显示是否可见
     */
    protected void setTopicContentVisible(int flag) {
        mTopicScrollView.setVisibility(flag);
    }

    /**
     * Restores the closed look of the description; isShowTopicDescription and the title background
     * are left unchanged.
     */
    protected void resetViews() {
        mTopicDescTextView.setVisibility(View.GONE);
        mTopicDescImageView.setBackgroundResource(R.drawable.topic_introduction);
        mTopicFocusLayer.setVisibility(View.GONE);
    }

    /**
     * desc:隐藏相关专题界面
     */
    protected void hideRelatedTopicsLayout(Boolean flag) {
        // true hides the related-topics section and false shows it.
        if (flag) {
            mTopicRelatedSectionView.setVisibility(View.GONE);
        } else {
            mTopicRelatedSectionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        mTopicRelatedSectionView = (FSSectionView) findViewById(R.id.topic_related_videos);
        // The section lays related topics out in two columns with complete rows and no more
        // button.
        mTopicRelatedSectionView.reuseabule(false);
        mTopicRelatedSectionView.setTitleText("推荐专题");
        mTopicRelatedSectionView.setNumColumns(2);
        mTopicRelatedSectionView.setCompleteRow(true);
        mTopicRelatedSectionView.setMoreVisibility(View.GONE);
        mTopicTitle = (TextView) findViewById(R.id.topic_title);
        mTopicDescTextView = (TextView) findViewById(R.id.topic_description);
        mTopicDescImageView = (ImageView) findViewById(R.id.topic_description_image);
        mFSLoadView = (FSLoadView) findViewById(R.id.fs_error_view);
        mFSLoadView.hide();
        mTopicTitleLayout = (LinearLayout) findViewById(R.id.topic_title_layout);
        mTopicFocusImageView = (ImageView) findViewById(R.id.topic_focus_image);
        mFoucsPicWidth = FSScreen.getScreenWidth(this);
        // The fraction is truncated. A screen 1080 wide gives 609.12, so the height is 609.
        mFoucsPicHeight = (int) (mFoucsPicWidth * 0.564);
        // The same params object sizes both the focus image and its mask layer, so the two always
        // match.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.width = mFoucsPicWidth;
        params.height = mFoucsPicHeight;
        mTopicFocusImageView.setLayoutParams(params);
        mTopicFocusLayer = (ImageView) findViewById(R.id.topic_focus_image_layer);
        mTopicFocusLayer.setLayoutParams(params);
        mTopicScrollView = (ScrollView) findViewById(R.id.topic_focus_layout);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        // Only the description icon is handled; other views do nothing.
        switch (v.getId()) {
            case R.id.topic_description_image:
                clickDescription();
                break;
        }
    }

    /**
     * 点击简介功能
     **/
    private void clickDescription() {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, "专题页->简介");
        // When open, the text and mask are shown, the icon turns down and the title bar is
        // transparent. When closed these are reversed and the title gets FLOAT_LAYER_COLOR.
        isShowTopicDescription = !isShowTopicDescription;
        if (isShowTopicDescription) {
            //专题展开简介
            mTopicDescTextView.setVisibility(View.VISIBLE);
            mTopicDescImageView.setBackgroundResource(R.drawable.topic_introduction_down);
            mTopicFocusLayer.setVisibility(View.VISIBLE);
            mTopicTitleLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            //专题关闭简介
            mTopicDescTextView.setVisibility(View.GONE);
            mTopicDescImageView.setBackgroundResource(R.drawable.topic_introduction);
            mTopicFocusLayer.setVisibility(View.GONE);
            mTopicTitleLayout.setBackgroundColor(FLOAT_LAYER_COLOR);
        }
    }

    /**
     * desc:初始化头部区域
     */
    protected void initHeader(String name, String description) {
        mTopicTitle.setText(name);
        // description must not be null, because ToDBC calls toCharArray on it.
        mTopicDescTextView.setText(ToDBC(description));//把全角转半角
    }

    /**
     * 全角转半角
     */
    private String ToDBC(String input) {
        // The ideographic space 12288 becomes 32, and chars 65281–65374 shift down by 65248 into
        // 33–126. For example, 'Ａ' 65313 becomes 'A' 65, and other chars pass through unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) { //全角空格为12288 半角是32
                c[i] = ' ';
                continue;
            }

            if (c[i] > 65280 && c[i] < 65375) //全角与半角相差（65248）
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * desc:显示数据加载
     */
    protected void showLoading(boolean isFirst) {
        // A first load shows LOADING. Any later load shows GONE_ALL.
        mFSLoadView.show(isFirst ? FSLoadView.LOADING : FSLoadView.GONE_ALL);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent is ignored and the current page stays as it is.
        if (intent == null) {
            return;
        }
        try {
            getDataFromIntent(intent);
            mState = STATE.LOADING;
            loadData();
            // Returns to the top so the new topic's header is in view.
            scrollToUp();
        } catch (Exception e) {
            FSLogcat.e(TAG, "onNewIntent");
        }
    }

    /**
     * 滚动到头
     */
    private void scrollToUp() {
        mTopicScrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * 隐藏加载视图
     */
    protected void hideDealView() {
        mFSLoadView.hide();
    }

    /**
     * desc:加载处理相关专题数据
     */
    protected void dealTopicsLoad(List<FSBaseEntity.Topic> list) {
        // size is taken before this topic is removed. With 3 entries including itself, one is
        // removed and 2 are shown. With 4 entries, 4 is capped to the 3 left. With 2 entries, 1 is
        // shown. One or zero entries hide the section.
        int size = list.size();
        if (size <= 1) {
            hideRelatedTopicsLayout(true);
            return;
        }
        hideRelatedTopicsLayout(false);
        for (int i = 0; i < list.size(); i++) { //移除本身
            // Only the first entry whose id equals mTopicId is removed; with a null mTopicId
            // nothing is removed.
            if (list.get(i).getId().equals(mTopicId)) {
                list.remove(i);
                break;
            }
        }
        if (size < 4) {
            showRelatedTopicsNum = 2;
        } else {
            showRelatedTopicsNum = RELATED_TOPICS_NUM;
        }
        showRelatedTopicsNum = Math.min(showRelatedTopicsNum, list.size());
        if (mTopicsList == null) { //取前几条数据
            mTopicsList = list.subList(0, showRelatedTopicsNum);
        } else {
            mTopicsList.clear();
            mTopicsList.addAll(list.subList(0, showRelatedTopicsNum));
        }
    }

    /**
     * 加载数据
     */
    protected void loadData() {
    }

}
