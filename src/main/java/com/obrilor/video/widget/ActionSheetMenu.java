/*
 * Bottom-anchored dialog that lists text rows, reports the tapped row's index to a listener and
 * then closes. Callers fill rows with setItems, which can mark a selected row, or with setItems2,
 * and then call showMenu. A row tap, the cancel button or a tap on the dimmed background each end
 * in dismissMenu. mDismissed is the shared flag that stops showMenu and dismissMenu from running
 * twice in a row. The in and out animations on the background and the panel restart on each show
 * and close.
 */
package com.obrilor.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.util.FSScreen;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

public class ActionSheetMenu extends Dialog implements View.OnClickListener {

    private static final int TRANSLATE_DURATION = 300;
    private static final int ALPHA_DURATION = 300;

    /**
     * Starts true because a new dialog is not yet showing; showMenu clears it and every close sets
     * it again.
     */
    private boolean mDismissed = true;
    private Context mContext;

    private View mRootView;
    private View mBackground;
    /**
     * Panel that slides up from the bottom; the rows live in mItemContainer inside it.
     */
    private LinearLayout mPanelView;
    private MenuItemClickListener mMenuItemClickListener;

    private LinearLayout mItemContainer;
    private LayoutInflater mInflater;

    public ActionSheetMenu(Context context) {
        // The no-title theme plus the transparent drawable set below leave only mRootView's own
        // views visible over the activity.
        super(context, android.R.style.Theme_Light_NoTitleBar);
        mContext = context;
        initView();
        getWindow().setGravity(Gravity.BOTTOM);
        Drawable drawable = new ColorDrawable();
        // A ColorDrawable with alpha 0 makes the window background fully transparent.
        drawable.setAlpha(0);
        getWindow().setBackgroundDrawable(drawable);
        FSScreen.setStatusBarFullTransparent(getWindow());
        FSScreen.setStatusBarTextColorDark(getWindow(), true);
    }

    private void initView() {
        mInflater = (LayoutInflater) mContext.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; it becomes the window content only inside showMenu.
        mRootView = mInflater.inflate(R.layout.action_sheet_menu_layout, null);
        mBackground = mRootView.findViewById(R.id.menu_background);
        // Taps on the dimmed area around the panel close the menu through onClick.
        mBackground.setOnClickListener(this);
        mPanelView = (LinearLayout) mRootView.findViewById(R.id.menu_panel);
        mItemContainer = (LinearLayout) mRootView.findViewById(R.id.item_container);
        TextView cancelButton = (TextView) mRootView.findViewById(R.id.menu_cancel);
        cancelButton.setOnClickListener(this);
        // The entry animations are started here, at construction, and again by each showMenu().
        mBackground.startAnimation(createAlphaInAnimation());
        mPanelView.startAnimation(createTranslationInAnimation());
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    /**
     * Rebuilds the rows from items and marks each row whose text equals selectedItem; a null or
     * empty list returns early and leaves the current rows in place.
     */
    public void setItems(List<String> items, String selectedItem) {
        if (null == items || items.size() == 0) {
            return;
        }
        final int screenWidth = FSScreen.getScreenWidth(mContext);
        final int screenHeight = FSScreen.getScreenHeight(mContext);
        // Rows take the shorter screen side as width and 7.5 percent of the longer side as height,
        // so sizes match in either orientation: a 1080x1920 screen gives rows 1080 wide and
        // (int)(1920*0.075)=144 tall.
        final int width = Math.min(screenWidth, screenHeight);
        final int height = (int) (Math.max(screenWidth, screenHeight) * 0.075f);
        //清理已有的item
        mItemContainer.removeAllViews();
        final String[] resolutionAry = mContext.getResources().
                getStringArray(com.obrilor.playview.R.array.code_rate);
        int  position = 0;
        for (String s : items) {
            View v = mInflater.inflate(R.layout.action_sheet_menu_item_layout, null);
            TextView textView = (TextView) v.findViewById(R.id.clarity);
            textView.setText(s);
            // Indexing 4 and 5 assumes the code_rate array holds at least six entries; only rows
            // whose text equals one of those two keep the drawables from the item layout, and all
            // other rows have them removed.
            if (!s.equals(resolutionAry[4]) && !s.equals(resolutionAry[5])) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            ImageView imageView = (ImageView) v.findViewById(android.support.design.R.id.selected);
            // Matching is by equals, so every duplicate string equal to selectedItem gets the
            // marker, and a null selectedItem marks none.
            if (s.equals(selectedItem)) {
                imageView.setVisibility(View.VISIBLE);
            }
            View divider = v.findViewById(R.id.driver);
            if (position >= 0) {
                divider.setVisibility(View.VISIBLE);
            }
            // Each row's listener captures its zero-based index into items, which is the value the
            // menu listener receives.
            ItemClickListener listener = new ItemClickListener(items, position);
            v.setOnClickListener(listener);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
            mItemContainer.addView(v, param);
            position++;
        }
    }

    /**
     * Same sizing and one-row-per-item rebuild as setItems, but with the comment row layout and no
     * selected marker or drawable handling.
     */
    public void setItems2(List<String> items) {
        if (null == items || items.size() == 0) {
            return;
        }
        final int screenWidth = FSScreen.getScreenWidth(mContext);
        final int screenHeight = FSScreen.getScreenHeight(mContext);
        final int width = Math.min(screenWidth, screenHeight);
        final int height = (int) (Math.max(screenWidth, screenHeight) * 0.075f);
        //清理已有的item
        mItemContainer.removeAllViews();
        int  position = 0;
        for (String s : items) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.action_comment_sheet_menu_item_layout, null);
            ItemClickListener listener = new ItemClickListener(items, position);
            v.setOnClickListener(listener);
            TextView textView = (TextView) v.findViewById(R.id.comment_complain_text_view);
            textView.setText(s);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
            mItemContainer.addView(v, param);
            position++;
        }
    }

    /**
     * Returns early while the menu is already shown; otherwise the content view is set again after
     * each show().
     */
    public void showMenu() {
        if (!mDismissed) {
            return;
        }
        show();
        getWindow().setContentView(mRootView);
        // A show after dismissMenu replaces its exit animations, which keep the panel off and the
        // background clear.
        mBackground.startAnimation(createAlphaInAnimation());
        mPanelView.startAnimation(createTranslationInAnimation());
        mDismissed = false;
    }

    public void dismissMenu() {
        if (mDismissed) {
            return;
        }
        dismiss();
        onDismiss();
        mDismissed = true;
    }

    /**
     * Every close, the back key's too, marks the menu dismissed, so a later showMenu shows it again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mDismissed = true;
    }

    private Animation createTranslationInAnimation() {
        // Y moves from 1.0 to 0.0 of the panel's own height, so a 500 px panel starts 500 px lower
        // than its resting place and slides up over 300 ms.
        TranslateAnimation myAnimation_Translate = new TranslateAnimation(Animation
                .RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation
                .RELATIVE_TO_SELF, 0.0f);
        myAnimation_Translate.setDuration(TRANSLATE_DURATION);
        return myAnimation_Translate;
    }

    private Animation createAlphaInAnimation() {
        AlphaAnimation myAnimation_Alpha = new AlphaAnimation(0, 1);
        myAnimation_Alpha.setDuration(ALPHA_DURATION);
        return myAnimation_Alpha;
    }

    private Animation createTranslationOutAnimation() {
        // Reverse of the entry, moving from 0 down to a full panel height; fillAfter holds that
        // end position once the animation stops.
        TranslateAnimation myAnimation_Translate = new TranslateAnimation(Animation
                .RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation
                .RELATIVE_TO_SELF, 1.0f);
        myAnimation_Translate.setDuration(TRANSLATE_DURATION);
        myAnimation_Translate.setFillAfter(true);
        return myAnimation_Translate;
    }

    private Animation createAlphaOutAnimation() {
        AlphaAnimation myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
        myAnimation_Alpha.setDuration(ALPHA_DURATION);
        myAnimation_Alpha.setFillAfter(true);
        return myAnimation_Alpha;
    }

    private void onDismiss() {
        mPanelView.startAnimation(createTranslationOutAnimation());
        mBackground.startAnimation(createAlphaOutAnimation());
    }

    @Override
    public void onClick(View v) {
        // Only the background and the cancel button are registered with this listener; any other
        // id is ignored.
        switch (v.getId()) {
            case R.id.menu_background:
            case R.id.menu_cancel:
                dismissMenu();
                break;
            default:
                break;
        }
    }

    /**
     * position is the zero-based index of the tapped row in the list last passed to setItems or
     * setItems2.
     */
    public interface MenuItemClickListener {
        void onMenuItemSelect(int position);
    }

    /**
     * Holds the list itself, not a copy, so the size check in onClick runs against the list's
     * current contents.
     */
    private class ItemClickListener implements View.OnClickListener {
        private List<String> items;
        private int mPosition;

        public ItemClickListener(List<String> items, int position) {
            this.items = items;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // The bounds check covers a list that shrank after the rows were built. The menu
            // listener is called before the rows are rebuilt with the selection, and the menu
            // closes even when the check fails.
            if (null != items && mPosition < items.size()) {
                String selectedItem = items.get(mPosition);
                mMenuItemClickListener.onMenuItemSelect(mPosition);
                // Rebuilding through setItems moves the selected marker to the tapped row for the
                // next showMenu.
                setItems(items, selectedItem);
            }
            dismissMenu();
        }
    }
}
