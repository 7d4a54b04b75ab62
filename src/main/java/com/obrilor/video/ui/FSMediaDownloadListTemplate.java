/*
 * Builds and refreshes rows of an episode download list through one shared, lazily created
 * instance. getView inflates a row on first use and pads its title block so one line of text sits
 * centred in the height of a grid cell. It then picks whether the number or the name is the main
 * title and hands the row to changeState for the badge, the download-status icon and the text
 * colors. The inner-style flag and the current episode id live on the instance and are read on
 * every bind.
 */
package com.obrilor.video.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode;
import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode.EpisodeDownloadState;
import com.obrilor.video.R;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.utils.FSMediaScreen;

/**
 * 剧集下载列表的item模板
 */
public class FSMediaDownloadListTemplate {

    /**
     * When true the divider is hidden and rows set their own backgrounds, and the text colors for
     * completed and other states swap places (see changeState).
     */
    private Boolean mIsInner = false;
    /**
     * Empty disables the now-playing color; otherwise matched against Episode.getId().
     */
    private String mCurPlayEpisodeId = "";
    private int mTextColor1 = FSAphoneApp.mFSAphoneApp.getResources().getColor(R.color.common_blue);
    private int mTextColor2  = FSAphoneApp.mFSAphoneApp.getResources().getColor(com.obrilor.fwidget.R.color.mp_333333);
    private int mTextColor3 = FSAphoneApp.mFSAphoneApp.getResources().getColor(com.obrilor.video.mobile_lenovo.R.color.mp_e0e0e0);
    /**
     * Top and bottom padding of the title block in pixels, fixed at construction.
     */
    private int mPadding;
    /**
     * Cleared by destroy(), after which getInstance() builds a new instance with a freshly
     * computed padding and default flags.
     */
    private static FSMediaDownloadListTemplate instance;

    public void setmIsInnerBoolean(Boolean mIsInner){
        this.mIsInner = mIsInner;
    }

    public static FSMediaDownloadListTemplate getInstance(){
        if(instance == null)
            instance = new FSMediaDownloadListTemplate();
        return instance;
    }
    public FSMediaDownloadListTemplate(){
        int spacing = (int) FSAphoneApp.mFSAphoneApp.getResources().getDimension(com.obrilor.playview.R.dimen.episode_gridview_item_spacing);
        int padding_left = (int) FSAphoneApp.mFSAphoneApp.getResources().getDimension(com.obrilor.playview.R.dimen.mp_padding_left);
        // Reuses the grid cell size: e.g. screen 1080, spacing 10, padding 20 gives width 200 and
        // height 150.
        int width = (FSMediaScreen.mWidth-spacing*4-padding_left*2)/5;
        int height = (int)(width*3/4+0.5);
        // Removes 16 scaled-density units for the text and halves the rest. With scaled density 3
        // this gives (150-48)/2 = 51 px above and below.
        mPadding  = (int) ((height -16*FSMediaScreen.mScaledDensity)/2);
    }

    /**
     * Padding is applied only on inflation; the left inset is 13 scaled-density units, e.g. 39 px
     * at density 3. The episode must be non-null, because the branch for a missing number and
     * changeState both read it.
     */
    public View getView(View convertView, Episode episode) {
        ViewHolder viewHolder = null;
        if(convertView == null  || convertView.getTag() == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(FSAphoneApp.mFSAphoneApp).inflate(com.obrilor.video.mobile_lenovo.R.layout.mp_download_list_item, null);
            viewHolder.firstTitle = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.media_episode_title);
            viewHolder.secondTitle = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.media_episode_second_title);
            viewHolder.selectedIcon = (ImageView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.iv_selected_icon);
            viewHolder.lineView = convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.iv_divider_line);
            viewHolder.typeIcon = (ImageView)convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.media_preview_icon);
            viewHolder.forbiddenIcon = (ImageView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.media_forbidden_download_icon);
            LinearLayout layout = (LinearLayout) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.media_episode_title_layout);
            layout.setPadding((int)( 13*FSMediaScreen.mScaledDensity),mPadding,0,mPadding);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();
        // The divider is only ever hidden here. Nothing in this class makes it visible again on a
        // recycled row.
        if(mIsInner){
            viewHolder.lineView.setVisibility(View.GONE);
        }
        // Numbers under 100 show only the name; from 100 on, the number is the main title and the
        // name moves to the second line. A number that is not an integer is shown like one from
        // 100 on.
        if(episode != null && episode.getNum() != null && !episode.getNum().trim().equals("")){
            int num;
            try {
                num = Integer.parseInt(episode.getNum().trim());
            } catch (NumberFormatException e) {
                num = 100;
            }
            // Negative numbers are also below 100, so they show only the name; "12" parses to 12
            // and shows only the name.
            if(num < 100){
                viewHolder.firstTitle.setText(episode.getName());
                viewHolder.secondTitle.setVisibility(View.GONE);
            }else{
                viewHolder.firstTitle.setText(episode.getNum());
                viewHolder.secondTitle.setText(episode.getName());
                viewHolder.secondTitle.setVisibility(View.VISIBLE);
            }
        }else{
            // Reached when the number is null or blank: the name is the only title.
            viewHolder.firstTitle.setText(episode.getName());
            viewHolder.secondTitle.setVisibility(View.GONE);
        }

        // Runs after the titles are set, so its colors apply to both title lines.
        changeState(episode,convertView);

        return convertView;
    }
    public void destroy(){
        instance = null;
    }

    /**
     * Requires a row built by getView, whose tag is a ViewHolder. The badge priority is preview,
     * fee, VIP, new, and only fee shows the no-download icon. The final else branch covers
     * stateless and any other state, so every row gets text colors and a status-icon visibility.
     */
    public void changeState(Episode episode,View convertView){
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if(episode.isPreview()){
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.preview);
            viewHolder.forbiddenIcon.setVisibility(View.GONE);
        }else if ("1".equals(episode.getIsfee())) {
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.fee);
            viewHolder.forbiddenIcon.setVisibility(View.VISIBLE);
        } else if ("1".equals(episode.getIsvip())) { //展示VIP标识
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.vip);
            viewHolder.forbiddenIcon.setVisibility(View.GONE);
        }else if ("1".equals(episode.getIsnew())) {//展示NEW标识
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.icon_new);
            viewHolder.forbiddenIcon.setVisibility(View.GONE);
        } else {
            viewHolder.typeIcon.setVisibility(View.GONE);
            viewHolder.forbiddenIcon.setVisibility(View.GONE);
        }
        // Outside inner style this branch does not set the background, so it stays as the
        // recycled row left it.
        if(episode.getState() == EpisodeDownloadState.complete){//下载完成
            // Rows outside inner style use the third color for finished episodes and the second
            // for all others; inner rows swap these two by overwriting the colors just set.
            viewHolder.firstTitle.setTextColor(mTextColor3);
            viewHolder.secondTitle.setTextColor(mTextColor3);
            viewHolder.selectedIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_download_yes);
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            if(mIsInner){
                viewHolder.firstTitle.setTextColor(mTextColor2);
                viewHolder.secondTitle.setTextColor(mTextColor2);
                convertView.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.bg_mp_episode);
            }
        }else if(episode.getState() == EpisodeDownloadState.downloading){//正在下载
            viewHolder.firstTitle.setTextColor(mTextColor2);
            viewHolder.secondTitle.setTextColor(mTextColor2);
            viewHolder.selectedIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_download_now);
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            if(mIsInner){
                viewHolder.firstTitle.setTextColor(mTextColor3);
                viewHolder.secondTitle.setTextColor(mTextColor3);
                convertView.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.bg_mp_episode_selected);
            }
        }else{//无状态正常灰色
            viewHolder.firstTitle.setTextColor(mTextColor2);
            viewHolder.secondTitle.setTextColor(mTextColor2);
            viewHolder.selectedIcon.setVisibility(View.GONE);
            if(mIsInner){
                viewHolder.firstTitle.setTextColor(mTextColor3);
                viewHolder.secondTitle.setTextColor(mTextColor3);
                convertView.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.bg_mp_episode);
            }
        }
        // Overrides only the text color. Unlike the grid, the background and status icon stay as
        // the state branch set them.
        if(!TextUtils.isEmpty(mCurPlayEpisodeId) && episode.getId().equals(mCurPlayEpisodeId)){//正在播放
            viewHolder.firstTitle.setTextColor(mTextColor1);
            viewHolder.secondTitle.setTextColor(mTextColor1);
        }
    }

    public void setmCurPlayEpisodeId(String curPlayEpisodeId){
        this.mCurPlayEpisodeId = curPlayEpisodeId;
    }
    /**
     * lineView is the divider hidden in inner style; secondTitle holds the name when the number is
     * 100 or more.
     */
    private static class ViewHolder{
        TextView firstTitle;//主标题
        TextView secondTitle;
        ImageView selectedIcon;//选集状态图标
        View lineView;
        ImageView typeIcon;//类型标签（预告、付费、VIP、新）
        ImageView forbiddenIcon;//禁止下载图标
    }
}
