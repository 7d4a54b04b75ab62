/*
 * Builds and drives the player's top bar, which holds three inflated sub-layouts: a full-screen
 * bar with title, back, more-menu, purchase button, battery and clock; a small-screen bar with
 * title and back; and a little bar with a close button. setScreenMode stores the mode and picks
 * the visible sub-layout, and show and hide later read that stored mode to decide what to reveal
 * or keep. Clicks and the playing event become codes sent through the shared ControlCallBack. A
 * play-next prompt can stay on screen while the rest of the bar hides, and a BatteryTimeTool keeps
 * the battery icon and clock current.
 */
package com.obrilor.playview.control;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.R;
import com.obrilor.playview.tools.BatteryTimeTool;

/**
 * 播放器顶部状态控制辅助视图
 */
public class TopbarControl extends BaseViewControl implements View.OnClickListener
{
    private static final String TAG = "TopbarControl";

    private RelativeLayout mFullTitleBarLayout;
    private TextView mTitle;
    private ImageView mShowMore;
    private TextView mSmallTitle;
    private ImageView mSmallBack;
    private BatteryTimeTool mTools;
    private TextView mPlayNextPrompt;
    private TextView mFlowFreeIcon;
    private TextView mFullFlowFreeIcon;
    private TextView mBtnPurchase;
    /**
     * Kept for BatteryTimeTool, which registers its battery receiver on this context.
     */
    private Context mContext;
    /**
     * The alternative sub-layouts; showFullView and showSmallView switch between them so that full
     * and small are never visible together.
     */
    private View mFullView;
    private View mSmallView;
    private View mLittleView;

    public TopbarControl(Context context, BasePlayView.ControlCallBack callBack)
    {
        mContext = context;
        mControlCallBack = callBack;
    }

    /**
     * Must run before any other method, because every view field used elsewhere is assigned here.
     * Inflating with a non-null parent attaches the layout to parentLayout, so container is the
     * parent itself and each lookup searches the whole parent tree.
     */
    public void initView(LayoutInflater inflater, RelativeLayout parentLayout)
    {
        View container = inflater.inflate(
                R.layout.common_topbar_control_layout, parentLayout);
        mView = container.findViewById(R.id.play_top_bar_view);
        mFullView = container.findViewById(R.id.topbar_full_layout);
        mFullTitleBarLayout = (RelativeLayout)container.findViewById(R.id.topbar_full_title_layout);
        ImageView backButton = (ImageView)container.findViewById(R.id.fp_player_goback);
        backButton.setOnClickListener(this);
        mTitle = (TextView)container.findViewById(R.id.fp_media_title);
        ImageView batteryIcon = (ImageView)container.findViewById(R.id.battery_icon);
        TextView systemTime = (TextView)container.findViewById(R.id.system_time);
        mTools = new BatteryTimeTool(mContext, batteryIcon, systemTime);
        // Clock and battery updates begin as soon as the views exist; startBatteryTime(false)
        // stops them again.
        startBatteryTime(true);

        mShowMore = (ImageView)container.findViewById(R.id.player_show_more);
        mShowMore.setOnClickListener(this);

        mLittleView = container.findViewById(R.id.topbar_litte_layout);
        ImageView closeLittleButton = (ImageView)container.findViewById(R.id.little_close_button);
        closeLittleButton.setOnClickListener(this);

        mSmallView = container.findViewById(R.id.topbar_small_layout);
        mSmallTitle = (TextView)container.findViewById(R.id.fp_small_media_title);
        mSmallBack = (ImageView)container.findViewById(R.id.small_player_goback);
        mSmallBack.setOnClickListener(this);
        mPlayNextPrompt = (TextView)container.findViewById(R.id.play_next_prompt);
        mFlowFreeIcon = (TextView)container.findViewById(R.id.top_unicom_free_flow);
        mFullFlowFreeIcon = (TextView)container.findViewById(R.id.full_top_unicom_free_flow);
        mBtnPurchase = (TextView)container.findViewById(R.id.full_purchase_movie);
        mBtnPurchase.setOnClickListener(this);
    }

    /**
     * Only EVENT_MEDIAPLAYER_PLAYING is acted on. Unlike onClick, this does not check
     * mControlCallBack for null, so a callback must be set before events arrive.
     */
    public void onEventMonitor(EventType eventType)
    {
        if (eventType == EventType.EVENT_MEDIAPLAYER_PLAYING)
            mControlCallBack.callBack(BasePlayView.ControlCallBack.SHOW_FLOW_FREE, null);
    }

    /**
     * 显示片头
     *
     * @param show 显示与否
     */
    public void showTitle(boolean show)
    {
        showComponent(mTitle, show);
    }

    /**
     * 显示更多菜单
     *
     * @param show 显示与否
     */
    public void showShowMore(boolean show)
    {
        showComponent(mShowMore, show);
    }

    /**
     * Toggles the full-bar purchase button; clicking it sends code 54 through the callback.
     */
    public void showPurchaseMovie(boolean show)
    {
        showComponent(mBtnPurchase, show);
    }

    /**
     * Unlike showSmallView, this leaves the root mView as it is, so a caller must already have
     * made the root visible.
     */
    private void showFullView()
    {
        mSmallView.setVisibility(View.GONE);
        mFullView.setVisibility(View.VISIBLE);
        mFullTitleBarLayout.setVisibility(View.VISIBLE);
        mLittleView.setVisibility(View.GONE);
    }

    private void showSmallView()
    {
        mView.setVisibility(View.VISIBLE);
        mSmallView.setVisibility(View.VISIBLE);
        mFullView.setVisibility(View.GONE);
        mLittleView.setVisibility(View.GONE);
    }

    /**
     * FULL, PORTRAIT, AD_SMALL, AD_HOME_PAGE and AD_FULL all call hide(); SMALL shows the small
     * bar with its background cleared. AD_ACTIVITY_SMALL does the same as SMALL but always hides
     * the small title.
     */
    public void setScreenMode(ScreenMode screenSize)
    {
        mScreenSize = screenSize;
        switch (screenSize)
        {
            case FULL:
                hide();
                break;
            case SMALL:
                mSmallView.setBackgroundDrawable(null);
                showSmallView();
                break;
            case AD_ACTIVITY_SMALL:
                mSmallView.setBackgroundDrawable(null);
                showSmallView();
                mSmallTitle.setVisibility(View.GONE);
                // In activity mode the small bar keeps only its back button. Otherwise hide() is
                // tried, and hide() returns early in activity mode anyway.
                if (mIsActivityMode) {
                    mSmallBack.setVisibility(View.VISIBLE);
                } else {
                    hide();
                }
                break;
            case PORTRAIT:
                hide();
                break;
            case AD_SMALL:
            case AD_HOME_PAGE:
                hide();
                break;
            case AD_FULL:
                hide();
            default:
                break;
        }
    }

    public void startBatteryTime(boolean batteryTime)
    {
        if (batteryTime) {
            mTools.start();
        } else {
            mTools.stop();
        }
    }

    /**
     * 设置片头
     *
     * @param strTitle 片头
     */
    public void setTitle(String strTitle)
    {
        // Both title views get the same text, so switching between full and small modes keeps the
        // title.
        mTitle.setText(strTitle);
        mSmallTitle.setText(strTitle);
    }

    private void showComponent(View component, boolean show)
    {
        if (show) {
            component.setVisibility(View.VISIBLE);
        } else {
            component.setVisibility(View.GONE);
        }
    }

    /**
     * Clicks are ignored while no callback is set. Each id maps to one callback code: full back
     * gives ON_BACK, more gives SHOWMORE_CLICK, small back gives PLAY_STOP, and purchase gives 54,
     * all with null data.
     */
    public void onClick(View v)
    {
        if (mControlCallBack == null) {
            return ;
        }

        int id = v.getId();
        if (id == R.id.fp_player_goback) {
            mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_BACK, null);
        } else if (id == R.id.player_show_more) {
            mControlCallBack.callBack(BasePlayView.ControlCallBack.SHOWMORE_CLICK, null);
        } else if (id == R.id.little_close_button) {
        } else if (id == R.id.small_player_goback) {
            mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_STOP, null);
        } else if (id == R.id.full_purchase_movie) {
            mControlCallBack.callBack(54, null);
        }
    }

    /**
     * Runs the base show first and then adjusts by the stored mode. FULL shows the full layout and
     * focuses the title. SMALL and AD_ACTIVITY_SMALL show only the back button in activity mode,
     * and otherwise hide both title and back. AD_SMALL and AD_HOME_PAGE hide the bar straight
     * away. AD_FULL shows the full bar without the more button.
     */
    public void show()
    {
        super.show();
        switch (mScreenSize) {
            case FULL:
                showFullView();
                mTitle.requestFocus();
                break;
            case PORTRAIT:
                break;
            case SMALL:
            case AD_ACTIVITY_SMALL:
                if (mIsActivityMode) {
                    mSmallBack.setVisibility(View.VISIBLE);
                    mSmallTitle.setVisibility(View.GONE);
                } else {
                    mSmallTitle.setVisibility(View.GONE);
                    mSmallBack.setVisibility(View.GONE);
                    mSmallTitle.requestFocus();
                }
                break;
            case AD_SMALL:
            case AD_HOME_PAGE:
                hide();
                break;
            case AD_FULL:
                showFullView();
                mShowMore.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    /**
     * The early returns are ordered. Nothing happens when openControler is false, when the root is
     * already GONE, or when a small mode is in activity mode. Only after those checks is the
     * play-next prompt considered.
     */
    public void hide()
    {
        if (!openControler)
            return;
        int visible = mView.getVisibility();
        if (visible == View.GONE) {
            return;
        }
        if (mScreenSize == ScreenMode.SMALL || mScreenSize == ScreenMode.AD_ACTIVITY_SMALL) {
            if (mIsActivityMode)
                return;
        }

        // 此时显示即将播放，需要隐藏片头一块区域，其它地方不能隐藏其它控件
        if (mPlayNextPrompt.getVisibility() == View.VISIBLE) {
            // The root mView stays visible here; only the title row goes, so the prompt keeps
            // showing.
            mFullTitleBarLayout.setVisibility(View.GONE);
            return;
        }

        mView.setVisibility(View.GONE);
    }

    /**
     * Has an effect only in FULL mode. If the whole bar was hidden, the root is shown with the
     * full layout GONE, so only the prompt appears over the video.
     */
    public void showPlayNextView(boolean show)
    {
        if (mScreenSize == ScreenMode.FULL) {
            if (show) {
                if (mView.getVisibility() == View.GONE) {
                    mView.setVisibility(View.VISIBLE);
                    mFullView.setVisibility(View.GONE);
                }
                mPlayNextPrompt.setVisibility(View.VISIBLE);

                // Hides the prompt again 5 seconds (1000 * 5 ms) later, on the view's UI thread.
                mPlayNextPrompt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPlayNextPrompt.setVisibility(View.GONE);
                    }
                }, 1000 * 5);
            } else {
                mPlayNextPrompt.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The prefix is five characters long, so span 0..5 colours it with #f7c708 and span 5..end
     * makes the title white. For the title "ABC" the text has length 8: characters 0–4 are
     * coloured and 5–7 are white.
     */
    public void setPlayNextTitle(String title)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("即将播放：").append(title);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(builder.toString());
        ForegroundColorSpan yellowColorSpan = new ForegroundColorSpan(Color.parseColor("#f7c708"));
        spannableStringBuilder.setSpan(yellowColorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yellowColorSpan = new ForegroundColorSpan(Color.WHITE);
        spannableStringBuilder.setSpan(yellowColorSpan, 5, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPlayNextPrompt.setText(spannableStringBuilder);
    }

    /**
     * The small icon needs show and not isUnicom, while the full icon needs only show. For
     * example, (true, true) hides the small icon and shows the full one, and (false, any) hides
     * both.
     */
    public void setFlowFreeIcon(boolean show, boolean isUnicom)
    {
        boolean smallIconVisible = !isUnicom && show;
        boolean fullIconVisible = show;

        mFlowFreeIcon.setVisibility(smallIconVisible ? View.VISIBLE : View.GONE);
        mFullFlowFreeIcon.setVisibility(fullIconVisible ? View.VISIBLE : View.GONE);
    }
}
