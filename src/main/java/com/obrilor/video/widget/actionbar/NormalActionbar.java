/*
 * A title bar view that inflates view_normal_actionbar into itself and keeps references to its
 * title, left and right texts and icons, background and divider. configActionbar applies an
 * ActionbarConfig in one call, the smaller setters adjust the right text and the top padding, and
 * the getters return the child views for other changes. Every constructor calls init, so the
 * references are set before any other method runs.
 */
package com.obrilor.video.widget.actionbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.video.mobile_lenovo.R;

public class NormalActionbar extends FrameLayout{

    private TextView mLeftText;
    private TextView mRightText;
    private View mBackgroundView;
    private TextView mTitleView;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;
    private View mDivider;

    public NormalActionbar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NormalActionbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NormalActionbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NormalActionbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    protected void init(Context context) {
        // With this view as root and attach set to true, inflate adds the layout's views to this
        // frame and returns the frame, so the lookups below search the inflated children.
        View root = LayoutInflater.from(context).inflate(R.layout.view_normal_actionbar, this);
        mLeftText = (TextView) root.findViewById(R.id.actionbar_left_text);
        mRightText = (TextView) root.findViewById(R.id.actionbar_right_text);
        mTitleView = (TextView) root.findViewById(R.id.actionbar_title);
        mBackgroundView = root.findViewById(R.id.actionbar_background);
        mLeftIcon = (ImageView) root.findViewById(R.id.actionbar_left_icon);
        mRightIcon = (ImageView) root.findViewById(R.id.actionbar_right_icon);
        mDivider = root.findViewById(R.id.divider);
    }

    /**
     * Sets only the top padding and resets the other three sides to 0; a later configActionbar
     * call overwrites it with the config's paddingTop.
     */
    public void setStatusbarPadding(int top){
        if (mBackgroundView != null) {
            mBackgroundView.setPadding(0, top,0,0);
        }
    }

    public void setRightTextEnable(boolean enble) {
        if (mRightText != null) {
            mRightText.setEnabled(enble);
        }
    }

    /**
     * textId must be a string resource id; while disabled, the right text does not fire its click
     * listener.
     */
    public void updateRight(int textId, boolean enable) {
        if (mRightText != null) {
            mRightText.setText(textId);
            mRightText.setEnabled(enable);
        }
    }

    /**
     * A null config leaves the bar unchanged. Otherwise the title, background, both icons and the
     * left text must exist in the layout, because they are used without null checks.
     */
    public void configActionbar(ActionbarConfig config){
    	if(config == null){
    		return;
    	}
		// The plain title is set first so that a nonzero titleId overrides it; for example, with
		// title "Home" and a titleId set, the bar shows the resource string.
		mTitleView.setText(config.getTitle());
       if (config.getTitleId() != 0) {
          mTitleView.setText(getContext().getString(config.getTitleId()));
       }
       // Overwrites any padding set by setStatusbarPadding, using 0 when the builder left
       // paddingTop unset.
       mBackgroundView.setPadding(0, config.getPaddingTop(),0,0);
       if (config.getLeftImageId() != 0) {
           mLeftIcon.setImageResource(config.getLeftImageId());
           mLeftIcon.setVisibility(VISIBLE);
       } else {
           mLeftIcon.setVisibility(GONE);
       }
       // This method always hides the right icon; callers can show it through getRightIcon.
       mRightIcon.setVisibility(GONE);
       // The same listener serves the left text and the left icon, and a null listener removes any
       // earlier one.
       mLeftText.setOnClickListener(config.getOnLeftClickListener());
       mLeftIcon.setOnClickListener(config.getOnLeftClickListener());
	}

    public View getBackgroundView() {
        return mBackgroundView;
    }

    public TextView getLeftText() {
        return mLeftText;
    }

    public TextView getRightText() {
        return mRightText;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public ImageView getLeftIcon() {
        return mLeftIcon;
    }

    public ImageView getRightIcon() {
        return mRightIcon;
    }

    public View getDivider() {
        return mDivider;
    }
}
