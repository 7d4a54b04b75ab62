/*
 * Builds and refreshes the cells of an episode download grid through one shared, lazily created
 * instance. getView inflates a cell on first use, caches its child views in a ViewHolder tag and
 * sizes the number text to a fifth of the usable screen width. It then calls showItemText for the
 * number and type badge, and changeState for download status, the now-playing highlight and the
 * badge again. The inner-style flag and the current episode id are held on the instance and read
 * on every bind, so they must be set before cells are bound.
 */
package com.obrilor.video.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode;
import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode.EpisodeDownloadState;
import com.obrilor.video.R;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.utils.FSMediaScreen;

public class FSMediaDownloadGridTemplate {
    /**
     * Width of the cell text in pixels, computed once in the constructor from the screen width and
     * reused for every cell inflated afterwards.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Chooses the background set: true uses the bg_mp_episode drawables, false the mp_select
     * drawables. It applies to cells bound after it changes.
     */
    private Boolean mIsInner = false;
    /**
     * Empty means no cell gets the now-playing highlight; otherwise compared with Episode.getId()
     * in changeState.
     */
    private String mCurPlayEpisodeId = "";

    /**高亮文字的颜色*/
    private int mTextColor1 = FSAphoneApp.mFSAphoneApp.getResources().getColor(R.color.common_blue);
    /**正常文字的颜色*/
    private int mTextColor2 = FSAphoneApp.mFSAphoneApp.getResources().getColor(com.obrilor.playview.R.color.mediainfo_pagertitle_textnormal);
    /**可播放文字的颜色*/
    private int mTextColor3 = FSAphoneApp.mFSAphoneApp.getResources().getColor(com.obrilor.playview.R.color.aviablespacecolor);

    /**
     * Held until destroy() clears it; the next getInstance() then builds a new instance, which
     * reads the colors and screen width again and starts with default flags.
     */
    private static FSMediaDownloadGridTemplate instance ;
    public void setmIsInnerBoolean(Boolean mIsInner){
        this.mIsInner = mIsInner;
    }

    /**
     * Returns the shared instance, creating it on the first call or on the first call after
     * destroy().
     */
    public static FSMediaDownloadGridTemplate getInstance(){
        if (instance == null){
            instance = new FSMediaDownloadGridTemplate();
        }
        return instance;
    }
    public FSMediaDownloadGridTemplate(){
        int spacing = (int) FSAphoneApp.mFSAphoneApp.getResources().getDimension(com.obrilor.playview.R.dimen.episode_gridview_item_spacing);
        int padding_left = (int) FSAphoneApp.mFSAphoneApp.getResources().getDimension(com.obrilor.playview.R.dimen.mp_padding_left);
        // Five cells share a row, so four gaps and the left and right padding come off the screen
        // width first. E.g. screen 1080, spacing 10, padding 20: (1080-40-40)/5 = 200.
        mWidth = (FSMediaScreen.mWidth -spacing*4-padding_left*2)/5;
        // The product is divided as integers before 0.5 is added, so the height is the floor of
        // three quarters of the width: 200 gives 150, and 201 also gives 150.
        mHeight = (int)(mWidth*3/4+0.5);
    }

    /**
     * A view without a tag is treated as new and inflated again. The size is applied only on
     * inflation, so recycled cells keep the size they were built with.
     */
    public View getView(View convertView, Episode episode){
        ViewHolder viewHolder = null;
        if(convertView == null  || convertView.getTag() == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(FSAphoneApp.mFSAphoneApp).inflate(com.obrilor.video.mobile_lenovo.R.layout.mediainfo_episode_grid_item, null);
            viewHolder.serialsText = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.tv_serials_number);
            viewHolder.selectedIcon = (ImageView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.iv_selected_icon);
            viewHolder.typeIcon = (ImageView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.media_preview_icon);
            viewHolder.forbiddenIcon = (ImageView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.media_forbidden_download_icon);
            convertView.setTag(viewHolder);
            // The params object held by the text view is changed in place, so the new size is used
            // when the view is next laid out.
            ViewGroup.LayoutParams layoutParams = viewHolder.serialsText.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = mHeight;
        }else
            viewHolder = (ViewHolder) convertView.getTag();
        // Order matters: changeState runs last, so its badge choice is the one left on screen.
        showItemText(episode, viewHolder);
        changeState(episode,convertView);
        return convertView;
    }

    /**
     * Badges have a fixed priority: preview, then fee, then VIP, then new. In this pass only the
     * fee badge also shows the no-download icon. A null episode leaves the cell untouched.
     */
    private void showItemText(Episode episode, ViewHolder viewHolder) {
        if(episode != null){
            String num = episode.getNum();
            // An empty number leaves the text as it was, so a recycled cell keeps the previous
            // episode's number.
            if(!TextUtils.isEmpty(num)){
                viewHolder.serialsText.setText(num);
            }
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
        }
    }

    /**
     * Clears only the static reference. The next getInstance() creates an instance with the inner
     * flag off and no current episode until the setters are called again.
     */
    public void destroy(){
        instance = null;
    }

    /**
     * Requires convertView to carry the ViewHolder tag set by getView, and a non-null episode.
     * Each state sets text color, status icon and background; a state outside these three leaves
     * all three as the recycled cell had them. The now-playing check then overrides text color and
     * background, so a completed episode that is playing shows highlighted rather than as
     * complete.
     */
    public void changeState(Episode episode,View convertView){
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if(episode.getState() == EpisodeDownloadState.complete){//下载完成
            viewHolder.serialsText.setTextColor(mTextColor3);
            viewHolder.selectedIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_download_yes);
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            if(mIsInner){
                convertView.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.bg_mp_episode);
            }else{
                convertView.setBackgroundResource(com.obrilor.fwidget.R.drawable.mp_select_default_icon);
            }
        }else if(episode.getState() == EpisodeDownloadState.downloading){//正在下载
            viewHolder.serialsText.setTextColor(mTextColor1);
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            viewHolder.selectedIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_download_now);
            if(mIsInner){
                convertView.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.bg_mp_episode_selected);
            }else{
                convertView.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_select_selected_icon);
            }
        }else if(episode.getState() == EpisodeDownloadState.stateless){//无状态正常灰色
            viewHolder.serialsText.setTextColor(mTextColor2);
            viewHolder.selectedIcon.setVisibility(View.GONE);
            if(mIsInner){
                convertView.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.bg_mp_episode);
            }else{
                convertView.setBackgroundResource(com.obrilor.fwidget.R.drawable.mp_select_default_icon);
            }
        }
        // The emptiness guard skips the comparison when no episode is playing; once an id is set,
        // getId() is called on every bound episode.
        if(!TextUtils.isEmpty(mCurPlayEpisodeId) && episode.getId().equals(mCurPlayEpisodeId)){//正在播放
            viewHolder.serialsText.setTextColor(mTextColor1);
            if(mIsInner){
                convertView.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.bg_mp_episode_selected);
            }else{
                convertView.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_select_selected_icon);
            }
        }
        // Repeats the badge choice with the same priority, except that here a VIP episode also
        // shows the no-download icon. Because this runs after showItemText, this result is what is
        // displayed.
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
            viewHolder.forbiddenIcon.setVisibility(View.VISIBLE);
        }else if ("1".equals(episode.getIsnew())) {//展示NEW标识
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.icon_new);
            viewHolder.forbiddenIcon.setVisibility(View.GONE);
        } else {
            viewHolder.typeIcon.setVisibility(View.GONE);
            viewHolder.forbiddenIcon.setVisibility(View.GONE);
        }
    }

    public void setmCurPlayEpisodeId(String curPlayEpisodeId){
        this.mCurPlayEpisodeId = curPlayEpisodeId;
    }

    /**
     * Child views are looked up once per inflation and reached through the cell's tag afterwards.
     */
    private static class ViewHolder{
        /**选集数字*/
        TextView serialsText;
        /**选集状态图标*/
        ImageView selectedIcon;
        /**类型标签（预告、付费、VIP、新）*/
        ImageView typeIcon;
        /**禁止下载图标*/
        ImageView forbiddenIcon;
    }
}
