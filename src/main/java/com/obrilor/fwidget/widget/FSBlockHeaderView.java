/*
 * Builds a section header by inflating a layout into this vertical LinearLayout, then looks up the
 * title, the keyword area and the more button. The header root, the title and the more-button row
 * share one internal click listener. That listener maps the clicked view id to a HeadItem and
 * forwards it to a single outside listener, but only while the bottom more button is visible.
 */
package com.obrilor.fwidget.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.fwidget.R;

public class FSBlockHeaderView extends LinearLayout {

    protected TextView mTitle = null;
    protected FSKeyWordLayout keyWordLayout;
    protected ImageView bottomMoreBtn;
    protected LinearLayout layoutMoreBtn;
    protected SectionMoreBtnOnClickListener mHeadItemClickListener = null;

    public FSBlockHeaderView(Context context) {
        super(context);
        initialize();
    }

    public FSBlockHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    @SuppressLint("NewApi")
    public FSBlockHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Ties each clickable header view id to a value; NONE, with id 0, is returned for any id that
     * matches none of the others.
     */
    public enum HeadItem {
        TITLE(R.id.section_head_title),
        MORE(R.id.layout_more_btn),
        ALL(R.id.section_head_home),
        NONE(0);

        public static HeadItem getItem(int id) {
            for (HeadItem item : values()) {
                if (item.id == id) {
                    return item;
                }
            }
            return NONE;
        }

        HeadItem(int id) {
            this.id = id;
        }

        public int id;
    }

    public interface SectionMoreBtnOnClickListener {
        void onClick(HeadItem view);
    }

    /**
     * Runs from every constructor. mClickListener is a field initializer, so it is already set
     * when attached here; the casts expect the inflated layout to hold these view types at these
     * ids.
     */
    final public void initialize() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_section_head, this, true);
        findViewById(HeadItem.ALL.id).setOnClickListener(mClickListener);
        mTitle = (TextView) findViewById(HeadItem.TITLE.id);
        mTitle.setOnClickListener(mClickListener);
        keyWordLayout = (FSKeyWordLayout) findViewById(R.id.key_word_content);
        bottomMoreBtn = (ImageView) findViewById(R.id.bottom_more_btn);
        layoutMoreBtn = (LinearLayout) findViewById(R.id.layout_more_btn);
        layoutMoreBtn.setOnClickListener(mClickListener);
    }

    public FSKeyWordLayout getKeyWordLayout() {

        return keyWordLayout;
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it to the header root view.
     */
    public void setHeaderVisible(int visible) {
        findViewById(R.id.section_head_home).setVisibility(visible);
    }

    public void setTitleText(CharSequence text) {
        mTitle.setText(text);
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public void setTitleText(int resId) {
        setTitleText(getContext().getString(resId));
    }

    protected void setTitleTextColor(ColorStateList color) {
        mTitle.setTextColor(color);
    }

    /**
     * The size is in raw pixels, not scaled sp.
     */
    protected void setTitleTextSize(float size) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Overload for HeadItem callbacks; it does not replace the ordinary View click listener of
     * this layout itself.
     */
    public void setOnClickListener(SectionMoreBtnOnClickListener listener) {
        mHeadItemClickListener = listener;
    }

    protected OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            HeadItem mItem;
            // A click is dropped when no listener is set or when the more button is hidden or
            // gone.
            if (mHeadItemClickListener != null && bottomMoreBtn.getVisibility() == View.VISIBLE) {
                mItem = HeadItem.getItem(v.getId());
                mHeadItemClickListener.onClick(mItem);
            }
        }
    };

    public void hideKeyWords() {
        keyWordLayout.setVisibility(View.GONE);
    }
}
