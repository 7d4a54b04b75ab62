/*
 * Title bar with a left button holding an icon and text, a centre title, and a right button
 * holding an icon and text, all inflated from one layout into this LinearLayout. Construction
 * inflates the layout, caches the child views, caps the title width, then applies any XML
 * attributes through the same public setters callers use. Setting an image or a text also makes
 * that view visible. Taps on the left or right button are mapped to a Seat and forwarded to the
 * listener given to setOnClickListener.
 */
package com.obrilor.fwidget.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.R;

public class TopBar extends LinearLayout implements View.OnClickListener{
    /**
     * Resource id meaning none: setLeftImage and setRightImage ignore it, so an attribute yielding
     * no id changes nothing.
     */
    private final int RESID_DEF = -1;
    /**
     * Fallback for getDimension, which is only read after hasValue has confirmed the attribute
     * exists.
     */
    private final float DIMEN_DEF = -1;

    private AppCompatImageView leftIcon = null;
    private TextView leftText = null;
    private RelativeLayout topBaseView = null;
    private TextView centre = null;
    private ImageView rightIcon = null;
    private TextView rightText = null;

    /**
     * The bar's own listener type, which receives a Seat rather than a View.
     */
    private OnClickListener listener;

    public TopBar(Context context) {
        super(context);
        initialize(null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs){
        // Attaching to this makes the layout's views children of the bar, so the findViewById
        // calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_topbar, this, true);
        // The bar itself handles clicks on the left and right containers and turns them into Seat
        // events in onClick.
        findViewById(R.id.topBar_left).setOnClickListener(this);
        leftIcon = (AppCompatImageView) findViewById(R.id.topBar_left_img);
        leftText = (TextView) findViewById(R.id.topBar_left_txt);
        topBaseView = (RelativeLayout) findViewById(R.id.topBar_base);
        centre = (TextView) findViewById(R.id.topBar_centre);
        // Caps the title at half the screen width, for example 540 px on a screen 1080 px wide.
        centre.setMaxWidth(FSScreen.getScreenWidth(getContext())/2);
        findViewById(R.id.topBar_right).setOnClickListener(this);
        rightIcon = (ImageView) findViewById(R.id.topBar_right_img);
        rightText = (TextView) findViewById(R.id.topBar_right_txt);
        initFromAttributes(attrs);
    }

    private void initFromAttributes(AttributeSet attrs){
        // With no attributes nothing is applied, not even the default background colour set
        // further down.
        if(null == attrs) return;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TopBar);
        if(ta.hasValue(R.styleable.TopBar_left_src)){
            setLeftImage(ta.getResourceId(R.styleable.TopBar_left_src, RESID_DEF));
        }
        if(ta.hasValue(R.styleable.TopBar_left_text)){
            setLeftText(ta.getText(R.styleable.TopBar_left_text));
        }
        if(ta.hasValue(R.styleable.TopBar_left_textColor)){
            setLeftTextColor(ta.getColorStateList(R.styleable.TopBar_left_textColor));
        }
        if(ta.hasValue(R.styleable.TopBar_left_textSize)){
            // getDimension already returns pixels, so the size is passed as COMPLEX_UNIT_PX to
            // avoid scaling it twice.
            setLeftTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.TopBar_left_textSize, DIMEN_DEF));
        }

        if(ta.hasValue(R.styleable.TopBar_centre_text)){
            setCentreText(ta.getText(R.styleable.TopBar_centre_text));
        }
        if(ta.hasValue(R.styleable.TopBar_centre_textColor)){
            setCentreTextColor(ta.getColorStateList(R.styleable.TopBar_centre_textColor));
        }
        if(ta.hasValue(R.styleable.TopBar_centre_textSize)){
            setCentreTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.TopBar_centre_textSize, DIMEN_DEF));
        }

        if(ta.hasValue(R.styleable.TopBar_right_src)){
            setRightImage(ta.getResourceId(R.styleable.TopBar_right_src, RESID_DEF));
        }
        if(ta.hasValue(R.styleable.TopBar_right_text)){
            setRightText(ta.getText(R.styleable.TopBar_right_text));
        }
        if(ta.hasValue(R.styleable.TopBar_right_textColor)){
            setRightTextColor(ta.getColorStateList(R.styleable.TopBar_right_textColor));
        }
        if(ta.hasValue(R.styleable.TopBar_right_textSize)){
            setRightTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.TopBar_right_textSize, DIMEN_DEF));
        }
        // A background drawable wins over a background colour when both are given; every other
        // case falls back to one fixed default colour.
        if (ta.hasValue(R.styleable.TopBar_bg_color) || ta.hasValue(R.styleable.TopBar_bg_drawable)) {
            if (ta.hasValue(R.styleable.TopBar_bg_drawable)) {

                // Integer.MIN_VALUE comes back when the attribute holds no resource id, and that
                // case also falls back to the default colour.
                int resId = ta.getResourceId(R.styleable.TopBar_bg_drawable, Integer.MIN_VALUE);
                if (resId != Integer.MIN_VALUE) {
                    setTopBackgroundDrawable(resId);
                } else {
                    setBackgroundColor(Color.parseColor("#f7f7f7"));
                }
            } else {
                int color = ta.getColor(R.styleable.TopBar_bg_color, Integer.MIN_VALUE);
                if (color != Integer.MIN_VALUE) {
                    setBackgroundColor(color);
                } else {
                    setBackgroundColor(Color.parseColor("#f7f7f7"));
                }
            }
        } else {
            setBackgroundColor(Color.parseColor("#f7f7f7"));
        }
        // Returns the TypedArray to the shared pool, so it must not be read after this line.
        ta.recycle();
    }

    /**
     * 设置顶部左边图片
     *
     * @param resId R.drawable.xxx
     */
    public void setLeftImage(int resId){
        // Returns without any change on RESID_DEF, so setLeftImage(-1) neither clears the icon nor
        // shows it.
        if(null == leftIcon || RESID_DEF == resId) return;
        leftIcon.setImageResource(resId);
        setLeftIconVisibility(View.VISIBLE);
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through the resources.
     */
    public void setTopBackgroundColor(int colorRes) {
        this.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setTopBackgroundDrawable(int resId) {
        this.setBackgroundResource(resId);
    }

    public void setLeftImage(Uri uri){
        if(null == leftIcon) return;
        leftIcon.setImageURI(uri);
        setLeftIconVisibility(View.VISIBLE);
    }

    public void setLeftIconVisibility(int visibility){
        if(null == leftIcon) return;
        leftIcon.setVisibility(visibility);
    }

    /**
     * A plain float size is taken in scaled pixels, so 16 means 16sp.
     */
    public void setLeftTextSize(float size){
        setLeftTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setLeftTextSize(int unit, float size){
        // Unlike the image setters, the text setters do not check for null views and rely on
        // initialize having found them.
        leftText.setTextSize(unit, size);
    }

    public void setLeftTextColor(int color){
        leftText.setTextColor(color);
    }

    public void setLeftTextColor(ColorStateList colors){
        leftText.setTextColor(colors);
    }

    public void setLeftText(int resId){
        leftText.setText(resId);
        setLeftTextVisibility(View.VISIBLE);
    }

    public void setLeftText(CharSequence text){
        leftText.setText(text);
        setLeftTextVisibility(View.VISIBLE);
    }

    private void setLeftTextVisibility(int visibility){
        leftText.setVisibility(visibility);
    }

    public void setCentreTextSize(float size){
        setCentreTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setCentreTextSize(int unit, float size){
        centre.setTextSize(unit, size);
    }

    public void setCentreTextColor(int color){
        centre.setTextColor(color);
    }

    public void setCentreTextColor(ColorStateList colors){
        centre.setTextColor(colors);
    }

    public void setCentreText(int resId){
        centre.setText(resId);
        setCentreVisibility(View.VISIBLE);
    }

    public void setCentreText(CharSequence text){
        centre.setText(text);
        setCentreVisibility(View.VISIBLE);
    }

    private void setCentreVisibility(int visibility){
        centre.setVisibility(visibility);
    }

    public void setRightImage(int resId){
        // Same rule as setLeftImage: -1 is ignored, and any other id is set and makes the icon
        // visible.
        if(null == rightIcon || RESID_DEF == resId) return;
        rightIcon.setImageResource(resId);
        setRightIconVisibility(View.VISIBLE);
    }

    public void setRightImage(Bitmap bitmap){
        if(null == rightIcon) return;
        rightIcon.setImageBitmap(bitmap);
        setRightIconVisibility(View.VISIBLE);
    }

    /**
     * A null drawable still marks the icon visible, leaving it shown with no image.
     */
    @SuppressWarnings("deprecation")
	public void setRightImage(Drawable drawable){
        if(null == rightIcon) return;
        rightIcon.setImageDrawable(drawable);

        setRightIconVisibility(View.VISIBLE);
    }

    public void setRightImage(Uri uri){
        if(null == rightIcon) return;
        rightIcon.setImageURI(uri);
        setRightIconVisibility(View.VISIBLE);
    }

    public void setRightIconVisibility(int visibility){
        if(null == rightIcon) return;
        rightIcon.setVisibility(visibility);
    }

    public void setRightTextSize(float size){
        setRightTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setRightTextSize(int unit, float size){
        rightText.setTextSize(unit, size);
    }

    public void setRightTextColor(int color){
        rightText.setTextColor(color);
    }

    public void setRightTextColor(ColorStateList colors){
        rightText.setTextColor(colors);
    }

    public void setRightText(int resId){
        rightText.setText(resId);
        setRightTextVisibility(View.VISIBLE);
    }

    public void setRightText(CharSequence text){
        rightText.setText(text);
        setRightTextVisibility(View.VISIBLE);
    }

    private void setRightTextVisibility(int visibility){
        rightText.setVisibility(visibility);
    }

    /**
     * Overloads View.setOnClickListener with the bar's own listener type; the stored listener
     * hears only left or right taps, not clicks on the bar as a whole.
     */
    public void setOnClickListener(OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(null == listener) return;
        // An id that matches no Seat gives null, and the tap is dropped.
        Seat site = Seat.findSite(v.getId());
        if(null != site) {
            listener.onClick(site);
        }
    }

    public interface OnClickListener{
        void onClick(Seat site);
    }

    /**
     * Links each part of the bar to its container view id; initialize registers clicks only for
     * LEFT and RIGHT, so CENTRE is not reported through onClick.
     */
    public enum Seat{
        LEFT(R.id.topBar_left),
        CENTRE(R.id.topBar_centre),
        RIGHT(R.id.topBar_right);
        public int id;
        private Seat(int id){
            this.id = id;
        }

        /**
         * Linear scan over the three values; returns null when no id matches.
         */
        public static Seat findSite(int id) {
            for(Seat site : Seat.values()){
                if(site.id == id){
                    return site;
                }
            }
            return null;
        }
    }
}
