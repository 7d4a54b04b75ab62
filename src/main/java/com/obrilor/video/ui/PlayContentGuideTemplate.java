/*
 * Inflates and fills items for the play-content guide, each with one icon and one name, through a
 * lazily created shared instance. getView follows the holder pattern: it reuses a convert view
 * only when that view carries a tag, and otherwise inflates and tags a new item. destroy clears
 * the static instance so the next getInstance builds a new one.
 */
package com.obrilor.video.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;

public class PlayContentGuideTemplate {

	static class ViewHolder {
		ImageView contentIcon;
		TextView contentName;
	}
	
	public static PlayContentGuideTemplate instance;
	public static PlayContentGuideTemplate getInstance() {
		if(instance==null) {
			instance = new PlayContentGuideTemplate();
		}
		return instance;
	}
	
	public View getView(View convertView, MediaBaseActivity.PlayContentGuideItem item) {
		ViewHolder vh = null;
		// A convert view without a tag is replaced rather than reused.
		if(convertView==null || convertView.getTag()==null) {
			vh = new ViewHolder();
	        View view = LayoutInflater.from(FSAphoneApp.mFSAphoneApp).inflate(R.layout.mp_play_content_guide_item, null);
	        vh.contentIcon = (ImageView) view.findViewById(R.id.content_image);
	        vh.contentName = (TextView) view.findViewById(com.obrilor.thirdad.R.id.content_text);
			// The icon is forced square at the homepage filter icon size in pixels.
			int gridIconSize = (int) FSAphoneApp.mFSAphoneApp.getResources().getDimensionPixelSize(R.dimen.homepage_filter_icon_size);
	        vh.contentIcon.getLayoutParams().width = gridIconSize;
	        vh.contentIcon.getLayoutParams().height = gridIconSize;
	        convertView = view;
	        convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// A null item leaves whatever icon and name the view already showed.
		if(item != null) {
			vh.contentIcon.setBackgroundResource(item.getImageID());
			vh.contentName.setText(item.getName());
		}
		
        return convertView;
	}
	
	public void destroy() {
		instance = null;
	}

}
