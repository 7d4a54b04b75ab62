/*
 * Shows an empty-state panel from widget_default: an image slot, a main text, an optional detail
 * text and a retry button. Constructors that receive an AttributeSet apply the FSNoContentView
 * attributes after inflating. setImageAndText swaps the picture and text at runtime and hides the
 * retry button. A tap on the retry button calls the registered OnRetryButtonClick, if there is
 * one.
 */
package com.obrilor.fwidget.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.fwidget.R;
import com.obrilor.fwidget.util.Utils;

public class FSNoContentView extends LinearLayout {

    /**
     * The picture is applied as this TextView's background.
     */
    private TextView mImage;
    private TextView mText;
    private TextView mRetryButton;
    /**
     * Null means taps on the retry button do nothing.
     */
    private OnRetryButtonClick mOnRetryClick;

    public interface OnRetryButtonClick {
        void retry();
    }

    public FSNoContentView (Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_default, this, true);
        // No attributes are read here, so this constructor keeps the layout's own defaults.
        initView();

    }

    public FSNoContentView (Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_default, this, true);
        initView();
        setAttrs(context, attrs);
    }

    @SuppressLint("NewApi")
    public FSNoContentView (Context context, AttributeSet attrs, int defStyle) {


        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_default, this, true);
        initView();
        setAttrs(context, attrs);
    }

    private void initView() {
        // These ids come from widget_default, which every constructor inflates before calling
        // initView.
        mImage = (TextView) findViewById(R.id.default_image);
        mText = (TextView) findViewById(R.id.default_text);
        mRetryButton = (TextView) findViewById(R.id.default_retry);
        mRetryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryClick != null)
                    mOnRetryClick.retry();
            }
        });
    }

    private void setAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FSNoContentView);

        // Each attribute is applied only when present; the fallback passed to getResourceId or
        // getDimension is used only if a present value cannot be resolved.
        if (ta.hasValue(R.styleable.FSNoContentView_default_image_bg)) {
            int resourceId = ta.getResourceId(R.styleable.FSNoContentView_default_image_bg, R.drawable.icon_default_bg);
            mImage.setBackgroundResource(resourceId);
        }
        if (ta.hasValue(R.styleable.FSNoContentView_default_text)) {
            int resourceId = ta.getResourceId(R.styleable.FSNoContentView_default_text, R.string.subscribeitemnull);
            mText.setText(resourceId);
        }
        if (ta.hasValue(R.styleable.FSNoContentView_default_text_size)) {

            // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            float textSizeId = ta.getDimension(R.styleable.FSNoContentView_default_text_size, context.getResources().getDimension(R.dimen.default_text_size));

            TextView textView = (TextView) findViewById(R.id.default_text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeId);

        }

        if (ta.hasValue(R.styleable.FSNoContentView_detail_text_visibility)) {
            int visibility = ta.getInt(R.styleable.FSNoContentView_detail_text_visibility, View.GONE);
            // The raw attribute value goes through Utils.getRealVisibility, with VISIBLE as the
            // second argument, before it is applied.
            int realVisibility = Utils.getRealVisibility(visibility,View.VISIBLE);
            // The detail text view is looked up again in each block instead of being kept in a
            // field.
            TextView textView = (TextView) findViewById(R.id.default_detail_text);
            textView.setVisibility(realVisibility);

        }

        if (ta.hasValue(R.styleable.FSNoContentView_default_detail_text)) {
            int resourceId = ta.getResourceId(R.styleable.FSNoContentView_default_detail_text, R.string.subscribeitemnull);

            TextView textView = (TextView) findViewById(R.id.default_detail_text);

            textView.setText(resourceId);

        }

        if (ta.hasValue(R.styleable.FSNoContentView_default_detail_text_size)) {

            float textSizeId = ta.getDimension(R.styleable.FSNoContentView_default_detail_text_size, context.getResources().getDimension(R.dimen.fontsize_2));

            TextView textView = (TextView) findViewById(R.id.default_detail_text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeId);

        }

        if (ta.hasValue(R.styleable.FSNoContentView_default_detail_textcolor)) {
            // A ColorStateList lets the detail color change with the view's state.
            ColorStateList colorStateList = ta.getColorStateList(R.styleable.FSNoContentView_default_detail_textcolor);
            TextView textView = (TextView) findViewById(R.id.default_detail_text);
            textView.setTextColor(colorStateList);
        }
        // The typed array must be recycled after the last read.
        ta.recycle();
    }

    public void setImageAndText(int imageBg, int text) {
        // Nothing else here shows the retry button again, so after this call the panel offers no
        // retry.
        mRetryButton.setVisibility(View.GONE);
        mImage.setBackgroundResource(imageBg);
        mText.setText(text);
    }

    public void setOnRetryClick(OnRetryButtonClick click) {
        mOnRetryClick = click;
    }


}
