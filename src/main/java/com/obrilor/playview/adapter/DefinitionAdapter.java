/*
 * Supplies the rows of a list of FSResolution entries, one per entry. Each row shows the entry's
 * name, shows a VIP mark only for two codes taken from the definition_code string array, and uses
 * a highlight colour for the entry whose code matches the one passed to setSelected. setSelected
 * only stores the choice, so rows show it the next time getView binds them. getItem and getItemId
 * return null and 0, so callers must read entries from their own list.
 */
package com.obrilor.playview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSResolution;
import com.obrilor.playview.R;

import java.util.List;

public class DefinitionAdapter extends BaseAdapter {
    private Context mContext;
    private List<FSResolution> mData;
    private FSResolution mSelectedDefinition;

    public DefinitionAdapter(Context context, List<FSResolution> data) {
        this.mContext = context;
        mData = data;
    }

    /**
     * Only stores the resolution to highlight; nothing here refreshes the list, so the colour
     * changes when rows are next bound.
     */
    public void setSelected(FSResolution the) {
        mSelectedDefinition = the;
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new row inflates the layout and caches its child views in a Holder
        // through setTag, and a recycled row reads that Holder back.
        Holder viewHolder = null;
        if (convertView == null) {
            viewHolder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_player_definition_list_item, null);
            viewHolder.defLayout = (LinearLayout) convertView.findViewById(R.id.definition_text_layout);
            viewHolder.defNameView = (TextView) convertView.findViewById(R.id.player_definition_name_text);
            viewHolder.defVipView = (ImageView) convertView.findViewById(R.id.definition_vip_view);
            convertView.setTag(viewHolder);
            // The text layout's size is written into its existing LayoutParams from dimension
            // resources, only at inflation, because recycled rows keep the size they already have.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.defLayout.getLayoutParams();
            layoutParams.width = (int)mContext.getResources().getDimension(R.dimen.player_fs_definition_list_width);
            layoutParams.height = (int)mContext.getResources().getDimension(R.dimen.player_fs_definition_list_height);

        } else {
            viewHolder = (Holder) convertView.getTag();
        }

        TextView defView = viewHolder.defNameView;
        defView.setText(mData.get(position).name);
        // The array is read on every bind and must hold at least six entries, since indexes 4 and
        // 5 are read.
        String[] codes = mContext.getResources().getStringArray(R.array.definition_code);
        // the VIP mark is only hidden for definitions other than codes[4] and codes[5]
        if(!mData.get(position).code.equals(codes[4]) && !mData.get(position).code.equals(codes[5])){
            viewHolder.defVipView.setVisibility(View.GONE);
        } else {
            viewHolder.defVipView.setVisibility(View.VISIBLE);
        }

        // Codes are compared ignoring case; any exception in the comparison, such as a null code
        // on the selected entry, is logged and the row is treated as not selected.
        boolean isSelect = false;
        try{
            if((mSelectedDefinition != null) && (mSelectedDefinition.code.equalsIgnoreCase(mData.get(position).code))){
                isSelect = true;
            }
        }catch (Exception e){
            FSLogcat.d("DefinitionAdapter", "getView() ", e);
        }

        if(isSelect){
            defView.setTextColor(Color.parseColor("#2f7cfe"));
        }else{
            defView.setTextColor(Color.WHITE);
        }

        return convertView;
    }

    static class Holder {
        public LinearLayout defLayout;
        public TextView defNameView;
        public ImageView defVipView;
    }

    /**
     * Null observers are skipped, so the base class never receives one.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver obs) {
        if (obs != null) {
            super.unregisterDataSetObserver(obs);
        }
    }
}
