/*
 * Builds a playback-speed popup with six options from 0.5x to 2x, all sending clicks to the one
 * listener the caller passes in. The current rate is highlighted by exact float comparison, so a
 * rate that is not one of the six highlights none. Item heights come from the height set in the
 * constructor, so setHeight must run before initView.
 */
package com.obrilor.playview.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrilor.playview.R;

public class SuperRatePopupWindow extends PopupWindow {
	
	public SuperRatePopupWindow(Context context, int width, int height, float rate, View.OnClickListener listener) {
		super(context);
		
		setWidth(width);
		setHeight(height);
		initView(context, rate, listener);
	}
	
	private void initView(Context context, float rate, View.OnClickListener listener) {
		View v = LayoutInflater.from(context).inflate(R.layout.super_rate_view, null);
		// Each option is a TextView whose parent is a LinearLayout, which the LayoutParams casts
		// below rely on.
		TextView half = (TextView) v.findViewById(R.id.super_rate_half);
		half.setOnClickListener(listener);
		TextView threeQ = (TextView) v.findViewById(R.id.super_rate_three_quater);
		threeQ.setOnClickListener(listener);
		TextView normal = (TextView) v.findViewById(R.id.super_rate_normal);
		normal.setOnClickListener(listener);
		TextView fiveQ = (TextView) v.findViewById(R.id.super_rate_five_quater);
		fiveQ.setOnClickListener(listener);
		TextView sixQ = (TextView) v.findViewById(R.id.super_rate_six_quater);
		sixQ.setOnClickListener(listener);
		TextView two = (TextView) v.findViewById(R.id.super_rate_double);
		two.setOnClickListener(listener);
		
		// Exact comparison works here because each of the six rates is exactly representable as a
		// float.
		if (rate == 0.5f) {
			half.setTextColor(Color.parseColor("#2f7cfe"));
		} else if (rate == 0.75f) {
			threeQ.setTextColor(Color.parseColor("#2f7cfe"));
		} else if (rate == 1.0f) {
			normal.setTextColor(Color.parseColor("#2f7cfe"));
		} else if (rate == 1.25f) {
			fiveQ.setTextColor(Color.parseColor("#2f7cfe"));
		} else if (rate == 1.5f) {
			sixQ.setTextColor(Color.parseColor("#2f7cfe"));
		} else if (rate == 2.0f) {
			two.setTextColor(Color.parseColor("#2f7cfe"));
		}
		
		float marginTop = context.getResources().getDimension(R.dimen.play_super_rate_item_margin_top);
		// The height left after the top and bottom margins is shared evenly, with integer
		// division: a height of 600 and a margin of 30 give (600 − 60) / 6 = 90 per item.
		int height = ((int)(this.getHeight() - 2 * marginTop)) / 6;
		
		((LinearLayout.LayoutParams)half.getLayoutParams()).height = height;
		((LinearLayout.LayoutParams)threeQ.getLayoutParams()).height = height;
		((LinearLayout.LayoutParams)normal.getLayoutParams()).height = height;
		((LinearLayout.LayoutParams)fiveQ.getLayoutParams()).height = height;
		((LinearLayout.LayoutParams)sixQ.getLayoutParams()).height = height;
		((LinearLayout.LayoutParams)two.getLayoutParams()).height = height;
		
		//popWindow设置
		this.setBackgroundDrawable(new ColorDrawable());
		// The content is set after the item heights are adjusted, so the first layout already uses
		// them.
		this.setContentView(v);
		
	}

}
