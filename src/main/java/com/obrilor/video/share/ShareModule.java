/*
 * A compound view that inflates view_share_module into itself, keeps its icon and label, and
 * forwards image and text setters to them. ShareModule styled attributes, read by index, can
 * preset the image, text, text color and text size when the view is inflated from XML.
 */
package com.obrilor.video.share;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.video.mobile_lenovo.R;

public class ShareModule extends FrameLayout {
    public ShareModule(Context context) {
        super(context);
        initialization(null);
    }

    public ShareModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialization(attrs);
    }

    public ShareModule(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialization(attrs);
    }

    private void initialization(AttributeSet attrs) {
        // attachToRoot is true, so the layout's children become children of this FrameLayout, and
        // the findViewById lookups must come after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.view_share_module, this, true);
        image = (ImageView)findViewById(R.id.share_module_image);
        text = (TextView)findViewById(R.id.share_module_text);
        initFromAttributes(attrs);
    }

    private void initFromAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // Indices 0 to 3 are positions in the ShareModule styleable array, read here as image,
        // text, text color and size; they must match the order in which the attributes are
        // declared.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShareModule);
        if (a.hasValue(0)) {
            setImage(a.getResourceId(0, RESID_DEF));
        }
        if (a.hasValue(1)) {
            setText(a.getText(1));
        }
        if (a.hasValue(2)) {
            setTextColor(a.getColorStateList(2));
        }
        if (a.hasValue(3)) {
            // getDimension already yields pixels, so the size is applied in COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(3, DIMEN_DEF));
        }
        a.recycle();
    }

    public void setImage(int resId) {
        // RESID_DEF, -1, acts as "no resource", so setImage(-1) and a missing image attribute
        // leave the icon unchanged.
        if(image == null || resId == RESID_DEF) {
            return;
        }
        image.setImageResource(resId);
    }

    public void setImage(Bitmap bitmap) {
        if(image == null) {
            return;
        }
        image.setImageBitmap(bitmap);
    }

    public void setImage(Drawable drawable) {
        if(image == null) {
            return;
        }
        image.setImageDrawable(drawable);
    }

    public void setImage(Uri uri) {
        if(image == null) {
            return;
        }
        image.setImageURI(uri);
    }

    public void setText(int resId) {
        text.setText(resId);
    }

    public void setText(CharSequence text) {
        this.text.setText(text);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        text.setTextColor(colors);
    }

    public void setTextSize(float size) {
        // The single-argument overload treats the size as scaled pixels (sp).
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextSize(int unit, float size) {
        text.setTextSize(unit, size);
    }

    private final int RESID_DEF = -1;
    private final float DIMEN_DEF = -1;
    private ImageView image;
    private TextView text;
}
