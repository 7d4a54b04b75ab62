/*
 * Inflates a hot-app tile, made of an icon stretched to fit and a name, from either a hot-app
 * entity or a generic content item. A lazily created singleton gives shared access. Neither
 * overload reads convertView, so every call inflates a new view.
 */
package com.obrilor.video.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSHotAppEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

public class FSHotAppTemplate {

    private static FSHotAppTemplate mTemplate = null;

    public static void init() {
        getInstance();
    }

    /**
     * The instance is created on first use and kept in a static field. It holds no state, so it
     * only groups the two methods.
     */
    public static FSHotAppTemplate getInstance() {
        if (mTemplate == null) {
            mTemplate = new FSHotAppTemplate();
        }
        return mTemplate;
    }


    @SuppressLint("InflateParams")
    public View getHotAppView(Context context, View convertView, FSHotAppEntity.HotApp app) {
        View retView = LayoutInflater.from(context).inflate(R.layout.view_template_hotapp, null, false);
        ImageView hotAppImageView = (ImageView) retView.findViewById(R.id.hotapp_icon);
        TextView hotAppNameView = (TextView) retView.findViewById(R.id.hotapp_name);

        // FIT_XY stretches the icon to the view's bounds without keeping its aspect ratio.
        hotAppImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FSImageLoader.displayHotapp(app.getIcon(), hotAppImageView);
        hotAppNameView.setText(app.getName());
        return retView;
    }

    @SuppressLint("InflateParams")
    public View getHotAppView(Context context, View convertView, FSBaseEntity.Content content) {
        View retView = LayoutInflater.from(context).inflate(R.layout.view_template_hotapp, null, false);

        ImageView hotAppImageView = (ImageView) retView.findViewById(R.id.hotapp_icon);
        TextView hotAppNameView = (TextView) retView.findViewById(R.id.hotapp_name);


        hotAppImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Same tile as the hot-app overload, with the icon URL and name taken from the content's
        // fields.
        FSImageLoader.displayHotapp(content.getIcon(), hotAppImageView);
        hotAppNameView.setText(content.getName());
        return retView;
    }



}
