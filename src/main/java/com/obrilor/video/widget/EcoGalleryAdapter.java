/*
 * List adapter over FocusItemView items, each of which builds or reuses its own row view from the
 * application context and the recycled view.
 */
package com.obrilor.video.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.ui.FocusItemView;

import java.util.ArrayList;
import java.util.List;

public class EcoGalleryAdapter extends BaseAdapter {
  
  List<FocusItemView> contents = new ArrayList<FocusItemView>();
  
  @Override
  public int getCount() {
    return contents.size();
  }

  @Override
  public Object getItem(int position) {
    return contents.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every position reports id 0, so ids cannot tell items apart.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    FocusItemView item = (FocusItemView)getItem(position);
    return item.getView(FSAphoneApp.mFSAphoneApp, convertView);
  }
  
  /**
   * Appends to the held list rather than replacing it, so two calls with the same list show every
   * item twice.
   */
  public void setContents(List<FocusItemView> contents) {
    this.contents.addAll(contents);
    this.notifyDataSetChanged();
  }
  
  /**
   * Returns the live list; changing it directly does not call notifyDataSetChanged.
   */
  public List<FocusItemView> getContents() {
    return contents;
  }

}
