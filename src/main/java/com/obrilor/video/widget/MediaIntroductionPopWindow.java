/*
 * Shows a popup with a media title and introduction text, sized by the caller. The close button
 * dismisses it. setData fills the title and shows the content only when it is not empty.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrilor.video.mobile_lenovo.R;

public class MediaIntroductionPopWindow extends PopupWindow{
    private final String TAG = "MediaIntroductionPopWindow";
    private Context mContext;
    private ImageView mCloseImageButton;
    private TextView mTitleTextView;
    private TextView mVvTextView;
    private TextView mContentTextView;

    public MediaIntroductionPopWindow(Context context, int w, int h) {
        super(context);

        mContext = context;
        this.setWidth(w);
        this.setHeight(h);
        initView();
        setListener();

        // Focusable and outside-touchable together let a touch outside the popup dismiss it; with
        // clipping off, the window may extend past the screen edges.
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initView() {
        // Inflated without a parent, so the root's layout size is not used, and the window size
        // comes only from w and h.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mp_inner_intrduction_layout, null);

        mCloseImageButton = (ImageView) view.findViewById(R.id.introduction_close_btn);
        mTitleTextView = (TextView) view.findViewById(R.id.media_title);
        mVvTextView = (TextView) view.findViewById(R.id.media_views);
        mContentTextView = (TextView) view.findViewById(R.id.introduction_content);

        // A default ColorDrawable is transparent. It is set as the background so that the popup
        // window handles outside touches and the back key.
        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);

        setContentView(view);
    }

    public void setData(String title, String content, long vvCount) {
        mTitleTextView.setText(title);

        // Null or empty content hides the content text; otherwise it is shown in full with no line
        // limit.
        if (TextUtils.isEmpty(content)) {
            mContentTextView.setVisibility(View.GONE);
        } else {
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setMaxLines(Integer.MAX_VALUE);
            mContentTextView.setText(content);
        }
    }

    private void setListener() {
        mCloseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
