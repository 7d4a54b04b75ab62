/*
 * Shows download, history or favorite entries as still-image cells in an adapter-backed view, one
 * FSSimpleEntity per cell. getView reuses a convert view carrying a tagged holder or inflates a
 * new one, sets the title and image, then calls helpers for the text rows, folder marker and pay
 * badges. The type fixed in the constructor picks the text layout for every cell: favorites get
 * the update label, and the other types get the info line. addData passes at most thirty entries
 * of each batch to the base adapter.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSSimpleEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.StringUtils;

import java.util.List;

public class CommonStillAdapter extends BaseAdapterEx<FSSimpleEntity> {
    /**
     * Title text size and cell width in pixels, read once from dimensions and used by setUpdate to
     * decide whether a title fits on one line.
     */
    private int mTitleSize;
    private int mRowItemWidth;

    /**
     * Most entries one addData call hands on; longer lists are cut to their leading entries.
     */
    private static final int MAX_DISPLAY_NUM = 30;

    /**
     * Values for mType; only TYPE_FAVORITE changes the cell layout, and the other two are treated
     * alike.
     */
    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_HISTORY = 2;
    public static final int TYPE_FAVORITE = 3;

    private int mType;
    private int NORMAL = 1;
    private int LOADING = 2;

    public CommonStillAdapter(Context context, List<FSSimpleEntity> list, int type) {
        super(context, list);
        mTitleSize = (int) mContext.getResources().getDimension(R.dimen.common_title_size);
        mRowItemWidth = (int) mContext.getResources().getDimension(R.dimen.common_image_width);
        this.mType = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // A convert view without a tag holder is not reused, and a fresh cell is inflated instead.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.common_still,
                    parent, false);
            holder.icon = (ImageView) view.findViewById(R.id.icon_still);
            holder.vipMask = (ImageView) view.findViewById(R.id.icon_vip);
            holder.feeMask = (ImageView) view.findViewById(R.id.icon_fee);
            holder.folderDriver = (LinearLayout) view.findViewById(R.id.folder_driver);
            holder.info = (TextView) view.findViewById(com.obrilor.video.R.id.info);
            holder.title = (TextView) view.findViewById(com.obrilor.video.R.id.title);
            holder.update = (TextView) view.findViewById(R.id.update);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        FSSimpleEntity entity = getItem(position);
        holder.title.setText(entity.getName());

        // Entries of type "dlding" get a fixed download icon instead of a loaded still image.
        if ("dlding".equals(entity.getType())) {
            //如果当前还在是下载的数据，则显示正在下载图标
            holder.icon.setImageResource(R.drawable.download_title_left);
        } else {
            FSImageLoader.displayStill(entity.getStill(), holder.icon);
        }

        if (mType == TYPE_FAVORITE) {
            //收藏显示更新信息
            setUpdate(entity, holder);
        } else {
            //下载和最近观看都要显示播放信息
            setInfo(entity, holder);
        }

        // Folder and badge visibility are set on each bind from the current entry.
        setFolder(entity, holder);
        setVipMask(entity, holder);
        return view;
    }

    @Override
    public void addData(final List<FSSimpleEntity> list) {
        // A null list, or one with at most thirty entries, passes through unchanged; a list of 45
        // passes a subList view of its first 30.
        super.addData((list == null || list.size() <= MAX_DISPLAY_NUM) ? list : list.subList(0, MAX_DISPLAY_NUM));
    }

    private void setFolder(FSSimpleEntity entity, ViewHolder holder) {
        if (entity == null || holder == null) {
            return;
        }
        if (entity.isFolder()) {
            holder.folderDriver.setVisibility(View.VISIBLE);
        } else {
            holder.folderDriver.setVisibility(View.GONE);
        }
    }

    private void setInfo(FSSimpleEntity entity, ViewHolder holder) {
        if (entity == null || holder == null) {
            return;
        }
        // Info mode allows two title lines and always hides the update label.
        holder.title.setLines(2);
        holder.update.setVisibility(View.GONE);
        String info = entity.getInfo();
        if (!StringUtils.isEmpty(info)) {
            holder.info.setVisibility(View.VISIBLE);
            holder.info.setText(info);
        } else {
            holder.info.setVisibility(View.GONE);
        }
    }

    private void setUpdate(FSSimpleEntity entity, ViewHolder holder) {
        if (entity == null || holder == null) {
            return;
        }
        holder.info.setVisibility(View.GONE);
        // Measures the title at the title text size; an empty name leaves the bounds at zero
        // width, so a short or missing title takes the one-line branch.
        TextPaint textPaint = new TextPaint();
        Rect rect = new Rect();
        textPaint.setTextSize(mTitleSize);
        if (!TextUtils.isEmpty(entity.getName())) {
            textPaint.getTextBounds(entity.getName(), 0, entity.getName().length(), rect);
        }
        // Example: a title 190 px wide plus a 20 px left margin gives 210, which is not below a
        // 200 px cell, so the title wraps to two lines and the update label is hidden.
        if(rect.width()+mContext.getResources().getDimension(R.dimen.common_margin_left)>=mRowItemWidth) {
            //视频名称超过了控件宽度，要显示在两行内.更新标签不显示.
            holder.title.setSingleLine(false);
            holder.title.setMaxLines(2);
            holder.update.setVisibility(View.GONE);
        } else {
            //视频名称直接显示在一行内，更新标签显示在下面一行.
            holder.title.setSingleLine(true);
            holder.update.setText(entity.getUpdate());
            if(TextUtils.isEmpty(entity.getUpdate())){
                holder.update.setVisibility(View.GONE);
            }else{
                holder.update.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setVipMask(FSSimpleEntity entity, ViewHolder holder) {
        if (entity == null || holder == null) {
            return;
        }
        // A fee flag of 1 shows the fee mask and skips the VIP check, so only entries without the
        // fee flag show or hide the VIP mask.
        if (entity.getIsFee() == 1) {
            holder.feeMask.setVisibility(View.VISIBLE);
        } else {
            holder.feeMask.setVisibility(View.GONE);
            if (entity.isVip()) {
                holder.vipMask.setVisibility(View.VISIBLE);
            } else {
                holder.vipMask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Child views of one cell, stored as the cell's tag so that reused cells skip the view
     * lookups.
     */
    static class ViewHolder {
        private View rootView;
        private ImageView icon;
        private ImageView vipMask;
        private ImageView feeMask;
        private LinearLayout folderDriver;
        private TextView info;
        private TextView title;
        private TextView update;
    }
}
