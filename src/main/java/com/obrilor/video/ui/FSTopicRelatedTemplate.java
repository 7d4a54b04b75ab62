/*
 * Renders topic rows using the still-image content layout. The image is sized by FSTemplateUtil,
 * and the row is filled with the topic's name, its one-line description and its still image. The
 * single shared instance keeps the context passed on its first getInstance call; later contexts
 * are ignored until destory clears the static field.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

public class FSTopicRelatedTemplate {
    private Context mContext = null;
    private static FSTopicRelatedTemplate instance = null;
    private FSTemplateUtil templateUtil;

    private static class ViewHolder {
        private TextView still_update;
        private TextView still_duration;
        private TextView still_title;
        private TextView still_desc;
        private ImageView still_icon;
    }

    /**
     * The context argument is used only when no instance exists yet.
     */
    public static FSTopicRelatedTemplate getInstance(Context context) {
        if (instance == null) {
            instance = new FSTopicRelatedTemplate(context);
        }
        return instance;
    }

    private FSTopicRelatedTemplate(Context context) {
        mContext = context;
        templateUtil = new FSTemplateUtil(context);
    }

    public View getView(View convertView, FSBaseEntity.Topic topic) {

        ViewHolder vh;
        // Reuse relies only on convertView being non-null, so any recycled view passed in must
        // have come from this method, because its tag is cast to ViewHolder.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_template_content_still, null);
            vh.still_update = (TextView) convertView.findViewById(R.id.still_update);
            // The update and duration labels are hidden once at inflation, because topic rows
            // never fill them.
            vh.still_update.setVisibility(View.GONE);
            vh.still_duration = (TextView) convertView.findViewById(R.id.still_duration);
            vh.still_duration.setVisibility(View.GONE);
            vh.still_title = (TextView) convertView.findViewById(R.id.still_title);
            vh.still_icon = (ImageView) convertView.findViewById(R.id.still_icon);
            vh.still_desc = (TextView) convertView.findViewById(R.id.still_descrip_line2);

            // The image size is written into the existing layout params before the row is
            // attached, so the inflated layout picks it up without calling setLayoutParams.
            ViewGroup.LayoutParams lp = vh.still_icon.getLayoutParams();
            lp.width = templateUtil.getWidth();
            lp.height = templateUtil.getHeight();
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.still_title.setText(topic.getName());
        vh.still_desc.setText(topic.getAword());
        // Loading is skipped when the still address is null or empty.
        if (!TextUtils.isEmpty(topic.getStill())){
            FSImageLoader.displayStill(topic.getStill(), vh.still_icon);
        }
        return convertView;
    }

    public void destory() {
        instance = null;
    }

}
