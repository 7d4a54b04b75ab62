/*
 * Popup that lists the available resolutions. The constructor sizes the window and builds a list
 * backed by a DefinitionAdapter, with the current resolution marked. Item clicks go straight to
 * the caller's listener. setListViewSelection later changes the marked resolution through the same
 * adapter.
 */
package com.obrilor.playview.control;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obrilor.common.util.FSResolution;
import com.obrilor.playview.R;
import com.obrilor.playview.adapter.DefinitionAdapter;

import java.util.List;

/**
 * 清晰度popupWindow
 */
public class DefinitionPopupWindow extends PopupWindow {

    private ListView mDefinitionListView;
    
    public DefinitionPopupWindow(Context context, List<FSResolution> resolutionList, FSResolution currentRes, int width,
                                 int height, AdapterView.OnItemClickListener onItemClickListener){
        super(context);
        
        setWidth(width);
        setHeight(height);

        initView(context,resolutionList, currentRes,onItemClickListener);
    }

    private void initView(Context context,List<FSResolution> resolutionList,FSResolution currentRes,
                          AdapterView.OnItemClickListener onItemClickListener){
        DefinitionAdapter adapter = new DefinitionAdapter(context, resolutionList);
        adapter.setSelected(currentRes);
        // Inflated with a null parent because the popup holds it as its content view instead of
        // attaching it to a layout.
        View definitionView = LayoutInflater.from(context).inflate(R.layout.definition_view, null);
        mDefinitionListView = (ListView)definitionView.findViewById(R.id.definition_listview);
        mDefinitionListView.setVerticalScrollBarEnabled(false);
        mDefinitionListView.setOnItemClickListener(onItemClickListener);
        mDefinitionListView.setAdapter(adapter);

        // A ColorDrawable with no colour is transparent, so only the inflated layout is visible as
        // the popup's look.
        setBackgroundDrawable(new ColorDrawable());
        setContentView(definitionView);
    }
    
    public void setListViewSelection(FSResolution fsResolution){
        // The cast relies on the DefinitionAdapter that initView set on this list.
        DefinitionAdapter adapter = (DefinitionAdapter)mDefinitionListView.getAdapter();
        adapter.setSelected(fsResolution);
    }
}
