/*
 * Builds grid cells that show a media still with name, score, update label and VIP badge, through
 * one shared instance. getView inflates a cell on first use, sizes the still from FSTemplateUtil
 * and caches the child views in a ViewHolder tag. On each bind it refills every field, so recycled
 * cells lose old values. The Context passed to the first getInstance call is kept for inflation
 * and resources until destroy() clears the instance.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity.Media;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

public class FSMediaTopicTemplate {
    private FSTemplateUtil templateUtil ;
    private Context context ;
    private static FSMediaTopicTemplate instance ;
    /**
     * Private, so instances come only from getInstance. The width and height later applied to
     * stills come from the FSTemplateUtil built here.
     */
    private FSMediaTopicTemplate(Context context){
        this.context = context ;
        templateUtil = new FSTemplateUtil(context);
    }

    /**
     * A context passed after the instance exists is ignored; the first one stays in use.
     */
    public static FSMediaTopicTemplate getInstance(Context context){
        if (instance == null){
            instance = new FSMediaTopicTemplate(context);
        }
        return instance ;
    }

    /**
     * The award line is hidden at inflation and never shown again here, though its text is still
     * set. Setting background resource 0 removes any background from still_btm.
     */
    public View getView(View convertView, Media media) {
        ViewHolder viewHolder = null;
        if(convertView == null  || convertView.getTag() == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_normal_gridview_item_still, null);
            viewHolder.updateTextView = (TextView) convertView.findViewById(R.id.still_update);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.still_media_name);
            viewHolder.stillMediaAword = (TextView) convertView.findViewById(R.id.still_media_aword);
            viewHolder.stillMediaAword.setVisibility(View.GONE);
            viewHolder.scoreTextView = (TextView) convertView.findViewById(R.id.still_score);
            viewHolder.mediaIcon = (ImageView) convertView.findViewById(R.id.still_icon);
            viewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.vip_icon);
            viewHolder.vipIcon= (ImageView) convertView.findViewById(R.id.vip_icon);
            convertView.findViewById(R.id.still_btm).setBackgroundResource(0);
            ViewGroup.LayoutParams layoutParams = viewHolder.mediaIcon.getLayoutParams();
            layoutParams.width=templateUtil.getWidth();
            layoutParams.height=templateUtil.getHeight();
            viewHolder.mediaIcon.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);

        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        // Null fields get empty text so a recycled cell does not keep the previous media's values.
        if(media.getName() != null){
            viewHolder.titleTextView.setText(media.getName());
        }else{
            viewHolder.titleTextView.setText("");
        }
        if(media.getAword() != null){
            viewHolder.stillMediaAword.setText(media.getAword());
        }else{
            viewHolder.stillMediaAword.setText("");
        }
        if(media.getScore() != null){
            viewHolder.scoreTextView.setText(media.getScore());
        }else{
            viewHolder.scoreTextView.setText("");
        }
        // A non-empty update label also makes the score background transparent. The else branch
        // does not restore it, so a recycled cell keeps the transparent background.
        if(media != null && media.getUpdate() != null && !media.getUpdate().equals("")){
            viewHolder.updateTextView.setText(media.getUpdate());
            viewHolder.scoreTextView.setBackgroundColor(context.getResources().getColor(com.obrilor.video.R.color.transparent));
        }else{
            viewHolder.updateTextView.setText("");
        }

        // The default still is set first, so a recycled cell shows the placeholder rather than the
        // old image until the loader delivers; an empty still URL leaves the placeholder.
        viewHolder.mediaIcon.setImageResource(com.obrilor.playview.R.drawable.icon_template_still_default);
        if (!TextUtils.isEmpty(media.getStill())) {
            FSImageLoader.displayStill(media.getStill(), viewHolder.mediaIcon);
        }
        if(media.isVip()){
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.vipIcon.setVisibility(View.GONE);
        }


        return convertView;
    }
    /**
     * The next getInstance builds a new instance with whatever context is passed then.
     */
    public void destroy(){
        instance = null;
    }

    private static class ViewHolder{//用于优化
        /**
         * 更新标签
         * */
        private TextView updateTextView;

        /**
         * 标题
         * */
        private TextView titleTextView;

        /**
         * 评分文本
         * */
        private TextView scoreTextView;

        /**
         * 剧照图片
         * */
        private ImageView mediaIcon;

        /**
         * VIP标签
         */
        private ImageView vipIcon;
        private TextView  stillMediaAword;
    }


}
