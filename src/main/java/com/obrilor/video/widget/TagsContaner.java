/*
 * A single-row container of topic tags for one video. setData clears the children and adds one
 * styled TextView per topic, each holding its TagTopic as its view tag. onLayout places the
 * children left to right, 10px apart and centred vertically, and collapses any child that does not
 * fit the remaining width. A tap writes the topic's id into the stored VMISVideoInfo and passes
 * that info to the IClickListener with TITLE__TOPIC.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

public class TagsContaner extends FrameLayout implements View.OnClickListener {
    private final String TAG = "TagsContaner";
    private int tagHeight;
    VMISVideoInfo vmisVideoInfo;
    public TagsContaner(Context context) {
        super(context);
        initViewHeight(context);
    }

    public TagsContaner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewHeight(context);
    }

    public TagsContaner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewHeight(context);
    }

    private void initViewHeight(Context context){

        // Converted to whole pixels; used as the fixed height of every tag.
        tagHeight = context.getResources().getDimensionPixelOffset(R.dimen.tag_height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int lastMarginEnd = 10;
        int lastMarginStart = 0;
        int lastMarginTop = 0;
        int lastMarginBottom = 0;
        // Example: width 300 and children 120, 120 and 40 wide; the first goes at 0–120 and the
        // second at 130–250; for the third, 300 − 260 − 10 = 30 is not above 40, so it is
        // collapsed.
        for (int i = 0; i < getChildCount(); i++){
            View childView = getChildAt(i);

            int curWidth = childView.getMeasuredWidth();
            int curHeight = childView.getMeasuredHeight();

            // 放不下的标签不显示
            if ((right - left) - lastMarginStart - lastMarginEnd > curWidth){
                if(curHeight < (bottom - top)){
                    // Example: a container 100 high with a 60-high child gives top 20 and bottom
                    // 80.
                    lastMarginTop = (bottom - top - curHeight) / 2;
                    lastMarginBottom = lastMarginTop + curHeight;
                }else{
                    lastMarginTop = 0;
                    lastMarginBottom = bottom - top;
                }

                childView.layout(lastMarginStart, lastMarginTop, curWidth + lastMarginStart, lastMarginBottom);

            }else{
                childView.layout(0, 0, 0, 0);
                // A collapsed child does not advance the x position, so a later, narrower child
                // can still be placed.
                continue;
            }

            lastMarginStart = curWidth + lastMarginStart + lastMarginEnd;
        }
    }



    public void setData(VMISVideoInfo vmisVideoInfo){
        this.vmisVideoInfo = vmisVideoInfo;
        reAddTags(vmisVideoInfo);
    }

    private void reAddTags(VMISVideoInfo m){
        // Clearing first keeps repeated setData calls from piling up tags; null topics leave the
        // container empty.
        removeAllViews();
        List<VMISVideoInfo.TagTopic> lists = m.getTopics();
        if(lists == null){
            return;
        }
        for (VMISVideoInfo.TagTopic topic : lists) {
            TextView tagView = new TextView(getContext());
            tagView.setPadding(FSScreen.dip2px(getContext(),10), 0, FSScreen.dip2px(getContext(),10), 0);
            tagView.setBackgroundResource(R.drawable.follow_category);
            tagView.setSingleLine();
            tagView.setGravity(Gravity.CENTER);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimension(R.dimen.tag_text_size));
            tagView.setTextColor(getContext().getResources().getColor(R.color.nav_text_select));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, tagHeight);
            tagView.setLayoutParams(layoutParams);
            tagView.setText(topic.getTopic_name());
            tagView.setTag(topic);
            tagView.setOnClickListener(this);
            addView(tagView);
        }

    }
    private IClickListener mOnClickListener;
    /**
     * This overload takes an IClickListener and differs from View's own setOnClickListener; it
     * must be set before any tag is tapped.
     */
    public void setOnClickListener(IClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        VMISVideoInfo.TagTopic tag = (VMISVideoInfo.TagTopic) v.getTag();
        // The shared video info is changed before it is handed on, so the listener sees the tapped
        // topic's id.
        vmisVideoInfo.setTopic_id(tag.getTopic_id());
        mOnClickListener.onClick(v, vmisVideoInfo, IClickListener.TITLE__TOPIC);
    }
}
