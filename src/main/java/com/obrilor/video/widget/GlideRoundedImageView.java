/*
 * A RoundedImageView subclass that adds no behaviour: each of its three constructors only passes
 * its arguments to the matching superclass constructor, so it draws exactly like its parent.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public class GlideRoundedImageView extends RoundedImageView{
    public GlideRoundedImageView(Context context) {
        super(context);
    }

    public GlideRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
