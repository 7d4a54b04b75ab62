// Stand-in for google flexbox-layout (android.support flavour), written from this app's callers:
// a RecyclerView layout manager that places items in rows from the left, starting a new row when
// the next item does not fit (FlexWrap.WRAP); with AlignItems.STRETCH each item takes its row's
// height. Only the ROW direction and FLEX_START justification the app asks for are laid out.
// All items are laid out (tag lists are short) and the rows scroll vertically.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int mFlexWrap = FlexWrap.WRAP;
    private int mFlexDirection = FlexDirection.ROW;
    private int mAlignItems = AlignItems.STRETCH;
    private int mJustifyContent = JustifyContent.FLEX_START;
    private int mScrollOffset = 0;
    private int mContentHeight = 0;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexWrap(int flexWrap) {
        mFlexWrap = flexWrap;
        requestLayout();
    }

    public void setFlexDirection(int flexDirection) {
        mFlexDirection = flexDirection;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        mAlignItems = alignItems;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        mJustifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop() - mScrollOffset;
        int lineHeight = 0;
        List<View> line = new ArrayList<>();
        List<Integer> lineX = new ArrayList<>();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (mFlexWrap == FlexWrap.WRAP && x > left && x + width > right) {
                layoutLine(line, lineX, y, lineHeight);
                y += lineHeight;
                x = left;
                lineHeight = 0;
                line.clear();
                lineX.clear();
            }
            line.add(child);
            lineX.add(x);
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
        layoutLine(line, lineX, y, lineHeight);
        mContentHeight = y + lineHeight + mScrollOffset + getPaddingBottom();
        int maxScroll = Math.max(0, mContentHeight - getHeight());
        if (mScrollOffset > maxScroll) {
            offsetChildrenVertical(mScrollOffset - maxScroll);
            mScrollOffset = maxScroll;
        }
    }

    private void layoutLine(List<View> line, List<Integer> lineX, int top, int lineHeight) {
        for (int i = 0; i < line.size(); i++) {
            View child = line.get(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (mAlignItems == AlignItems.STRETCH && height < lineHeight) {
                int inner = lineHeight - lp.topMargin - lp.bottomMargin
                        - getTopDecorationHeight(child) - getBottomDecorationHeight(child);
                child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(inner, View.MeasureSpec.EXACTLY));
            }
            int x = lineX.get(i);
            layoutDecoratedWithMargins(child, x, top,
                    x + getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin,
                    top + getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxScroll = Math.max(0, mContentHeight - getHeight());
        int offset = Math.max(0, Math.min(mScrollOffset + dy, maxScroll));
        int consumed = offset - mScrollOffset;
        mScrollOffset = offset;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
