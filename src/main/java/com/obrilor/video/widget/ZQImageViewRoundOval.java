/*
 * Gives PathImageView a rounded-rectangle path the size of the view and draws no border. The
 * corner radii come from the first two attributes of the RoundImageView styleable and fall back to
 * DEFAULT_RADIUS. Each measure pass refreshes the bounding rect the path uses.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.obrilor.common.util.FSScreen;
import com.obrilor.video.mobile_lenovo.R;

public class ZQImageViewRoundOval extends PathImageView {
	private final float DEFAULT_RADIUS = FSScreen.dip2px(getContext(), 1.4f);
	
	private int x_radius;
	private int y_radius;
	/**
	 * Starts as the empty rect 0,0,0,0 and is resized on every onMeasure, so drawPath uses the
	 * last measured size.
	 */
	private RectF mRoundRect = new RectF();

	public ZQImageViewRoundOval(Context context) {
		this(context, null);
	}

	public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZQImageViewRoundOval(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundImageView, defStyle, 0);
		// Index 0 gives the horizontal corner radius and index 1 the vertical one; each falls back
		// to DEFAULT_RADIUS when the attribute is absent.
		x_radius = a.getDimensionPixelSize(0, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS,
						getResources().getDisplayMetrics()));

		y_radius = a.getDimensionPixelSize(1, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS,
						getResources().getDisplayMetrics()));
		// Recycled right after both reads, since a TypedArray must not be used after recycle.
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mRoundRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void drawPath() {
		if(mPath == null){
			return;
		}
		// reset clears the previous shape, so repeated calls after a resize don't stack rounded
		// rects in one path.
		mPath.reset();
		mPath.addRoundRect(mRoundRect, x_radius, y_radius,
				Path.Direction.CCW);
		mPath.close();

	}

	/**
	 * Draws nothing, so this view shows no border.
	 */
	@Override
	protected void drawBorder(Canvas canvas) {
	}
}
