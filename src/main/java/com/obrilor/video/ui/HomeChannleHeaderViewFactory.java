/*
 * Builds and fills the header view shown at the top of a channel page, choosing a layout by a
 * template name string. getHeader looks the name up in the CHANNEL_TEMPLATE enum, falls back to
 * CMEDIA, and inflates a new view through that entry's creater. setHeaderData later binds one
 * content item to that view. Each enum lookup makes a fresh creater by reflection, so the instance
 * that binds data is not the one that inflated the view. That is why both creaters find their
 * child views again from the view passed in.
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
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

public class HomeChannleHeaderViewFactory {

    /**
     * Two-step contract: a header is inflated once, then bound any number of times against the
     * returned view.
     */
    public interface HeaderViewCreater {
        public View createHeaderView(Context context);

        public void setHeaderViewData(View view, FSBaseEntity.Content content);
    }

    /**
     * Maps a template name to a creater class; cmedia and cstill share the same media layout, and
     * only cvideo uses the video layout.
     */
    enum CHANNEL_TEMPLATE {
        CMEDIA("cmedia", MediaHeaderViewCreater.class), CSTILL("cstill", MediaHeaderViewCreater.class), CVIDEO(
                "cvideo", VideoHeaderViewCreater.class);

        private String mTemplateName;

        private Class<?> mType;

        private CHANNEL_TEMPLATE(String name, Class<?> type) {
            this.mTemplateName = name;
            this.mType = type;
        }

        public String getTemplateName() {
            return mTemplateName;
        }

        /**
         * Makes a new instance through the class's no-arg constructor on every call, returning
         * null if that throws; nothing is cached.
         */
        public HeaderViewCreater getCreater() {
            try {
                return (HeaderViewCreater) mType.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * An unknown or null name falls back to the CMEDIA layout: "cvideo" gives the video header,
     * while "abc" gives the media header.
     */
    public static View getHeader(String templateName, Context context) {
        CHANNEL_TEMPLATE template = findTemplate(templateName);
        if (null == template) {
            template = CHANNEL_TEMPLATE.CMEDIA;
        }
        HeaderViewCreater creater = template.getCreater();
        return creater.createHeaderView(context);
    }

    /**
     * Unlike getHeader, an unknown name here binds nothing rather than falling back, and a null
     * view is ignored.
     */
    public static void setHeaderData(String templateName, View currentView, FSBaseEntity.Content content) {
        CHANNEL_TEMPLATE template = findTemplate(templateName);
        if (null == template || null == currentView) {
            return;
        }
        template.getCreater().setHeaderViewData(currentView, content);
    }

    /**
     * Exact, case-sensitive linear scan; a null name never matches because equals(null) is false,
     * so the result is null.
     */
    private static CHANNEL_TEMPLATE findTemplate(String templateName) {
        CHANNEL_TEMPLATE template = null;
        for (int i = 0; i < CHANNEL_TEMPLATE.values().length; i++) {
            CHANNEL_TEMPLATE temp = CHANNEL_TEMPLATE.values()[i];
            if (temp.getTemplateName().equals(templateName)) {
                template = temp;
                break;
            }
        }

        return template;
    }

    /**
     * cmedia和cstill的头部
     */
    public static class MediaHeaderViewCreater implements HeaderViewCreater {

        /**
         * These view references are set by initComponent from whichever view was last inflated or
         * bound, and each call overwrites them.
         */
        private ImageView mRecommendHeadImg;

        private TextView mRecommendHeadUpdateTo;

        private TextView mRecommendHeadScore;

        private TextView mRecommendHeadVideoName;

        private TextView mRrecommendHeadVideoAword;

        private View mRecommendHeadLayout;

        @Override
        public View createHeaderView(Context context) {
            mRecommendHeadLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.view_channel_recommend_head, null);
            if (mRecommendHeadLayout == null) {
                return null;
            }
            initComponent(mRecommendHeadLayout);
            int screen_width = FSScreen.getScreenWidth(context);

            ViewGroup.LayoutParams rlp = mRecommendHeadImg.getLayoutParams();
            // Image height is half the screen width; a 1080 px wide screen gives a 540 px tall
            // image, a 2:1 banner.
            rlp.height = (int) (screen_width * 0.5);

            mRecommendHeadLayout.setVisibility(View.VISIBLE);
            mRecommendHeadImg.setFocusable(true);
            mRecommendHeadImg.setFocusableInTouchMode(true);
            mRecommendHeadImg.requestFocus();

            return mRecommendHeadLayout;
        }

        @Override
        public void setHeaderViewData(View header, FSBaseEntity.Content content) {
            if (header == null || content == null) {
                return;
            }
            // Finds the children again inside the given header because this creater instance may
            // never have inflated it.
            initComponent(header);
            if (!TextUtils.isEmpty(content.getStill())) {
                FSImageLoader.displayStill(content.getStill(),mRecommendHeadImg);
            }
            // The update label falls back to the content name when the update text is empty.
            if (!TextUtils.isEmpty(content.getUpdate())) {
                mRecommendHeadUpdateTo.setText(content.getUpdate());
            } else {
                mRecommendHeadUpdateTo.setText(content.getName());
            }
            // 取消推荐列表banner上的评分
            mRecommendHeadScore.setVisibility(View.GONE);
            // If both update and name were empty the label ends up with empty text and is hidden.
            if (mRecommendHeadUpdateTo.getText().equals("")) {
                mRecommendHeadUpdateTo.setVisibility(View.GONE);
            }
            mRecommendHeadVideoName.setText(content.getName());
            mRrecommendHeadVideoAword.setText(content.getAword());
        }

        private void initComponent(View view) {
            mRecommendHeadImg = (ImageView) view.findViewById(R.id.recommend_head_img);
            mRecommendHeadUpdateTo = (TextView) view.findViewById(R.id.recommend_head_update_to);
            mRecommendHeadScore = (TextView) view.findViewById(R.id.score_recommend_head);
            mRecommendHeadVideoName = (TextView) view.findViewById(R.id.recommend_head_video_name);
            mRrecommendHeadVideoAword = (TextView) view.findViewById(R.id.recommend_head_video_aword);
        }

    }

    /**
     * cvideo的头部
     */
    public static class VideoHeaderViewCreater implements HeaderViewCreater {

        private View mRecommendHeadLayout;

        private ImageView mRecommendHeadImg;

        private View mHeadSpecialMark;

        private TextView mHeadUpdate;

        private TextView mHeadDuration;

        private TextView mHeadTitle;

        @Override
        public View createHeaderView(Context context) {
            mRecommendHeadLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.view_video_recommend_head, null);
            if (mRecommendHeadLayout == null) {
                return null;
            }
            initComponent(mRecommendHeadLayout);
            int screen_width = FSScreen.getScreenWidth(context);
            ViewGroup.LayoutParams rlp = mRecommendHeadImg.getLayoutParams();
            rlp.height = (int) (screen_width * 0.5);

            mRecommendHeadLayout.setVisibility(View.VISIBLE);
            mRecommendHeadImg.setFocusable(true);
            mRecommendHeadImg.setFocusableInTouchMode(true);
            mRecommendHeadImg.requestFocus();

            return mRecommendHeadLayout;
        }

        @Override
        public void setHeaderViewData(View header, FSBaseEntity.Content content) {
            if (header == null || content == null) {
                return;
            }
            initComponent(header);
            FSImageLoader.displayStill(content.getStill(),mRecommendHeadImg);
            // Storing the content as the image's tag lets code that holds the image view get back
            // the bound item.
            mRecommendHeadImg.setTag(content);
            // The special mark shows only for templates ending in "topic"; for example "mtopic"
            // shows it, while "media" or a null template hides it.
            mHeadSpecialMark.setVisibility(isSpecial(content.getTemplate()) ? View.VISIBLE : View.GONE);

            if (TextUtils.isEmpty(content.getUpdate())) {
                resetText(mHeadUpdate, content.getName());
            } else {
                resetText(mHeadUpdate, content.getUpdate());
            }
            // A duration of "0" is cleared on the content object itself, so the duration label
            // hides and the item keeps a null duration afterwards.
            if (TextUtils.equals(content.getDuration(), "0")) {
                content.setDuration(null);
            }
            resetText(mHeadDuration, content.getDuration());
            resetText(mHeadTitle, content.getName());
        }

        /**
         * Empty or null text hides the label; otherwise the text is set and the label made visible
         * again, which matters when a view is rebound.
         */
        private void resetText(TextView view, CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(text);
                view.setVisibility(View.VISIBLE);
            }
        }

        private boolean isSpecial(String template) {
            if (TextUtils.isEmpty(template)) {
                return false;
            }

            return template.endsWith("topic");
        }

        private void initComponent(View view) {
            mRecommendHeadImg = (ImageView) view.findViewById(R.id.still_icon);
            mHeadSpecialMark = view.findViewById(R.id.still_special_mark);
            mHeadUpdate = (TextView) view.findViewById(R.id.still_update);
            mHeadDuration = (TextView) view.findViewById(R.id.still_duration);
            mHeadTitle = (TextView) view.findViewById(R.id.still_title);
        }

    }

}
