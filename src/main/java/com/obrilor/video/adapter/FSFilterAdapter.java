/*
 * Shows a flat list of videos or media as a grid in which each adapter row is a horizontal
 * LinearLayout of SERIES_PER_LINE item views. The constructor sizes the cells once from the screen
 * width and the template. getCount turns the list size into a row count, and getView maps row
 * position and column i to the flat index SERIES_PER_LINE * position + i, binds that element
 * according to the strategy and hides cells past the end. A list holding a single Stub is drawn as
 * the shared load view instead. Clicks report the flat index to the registered listener, and add,
 * addAll and clear change the constructor's list, then refresh.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FilterUtil;
import com.obrilor.video.utils.StringUtils;

import java.util.List;

public class FSFilterAdapter extends BaseAdapter {

    private static final String TAG = "FSFilterAdapter";
    /**
     * Row view types returned by getItemViewType; getViewTypeCount reports both so grid rows and
     * load-view rows are recycled apart.
     */
    private static final int TYPE_ITEM_COMMON = 0;
    private static final int TYPE_ITEM_ERROR = 1;
    private Context mContext;
    private LayoutInflater mInflater;
    private final FSBaseEntity.Channel.Template mTemplate;
    /**
     * 每一行所放置的series的个数
     */
    public int SERIES_PER_LINE;

    /** 每一行放置series的间隔 **/
    private int space = 0;

    /** 行左侧边距 **/
    private int margin = 0;

    /**
     * Cell image size in pixels and the item layout, fixed by initItemSize at construction and
     * applied to every bound icon.
     */
    private int mRowItemWidth = 0;
    private int mRowItemHeight = 0;
    private int mItemRes = 0;

    private List mList;

    private OnItemClickListener mOnItemListener;

    /**
     * Placeholder listener put on hidden cells so a recycled cell no longer fires the click of the
     * element it showed before.
     */
    private View.OnClickListener dumb = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
        }
    };

    /**
     * Marker element: when it is the only entry in the list, that row is drawn as the load view.
     */
    public static class Stub {
    }

    /**
     * The list must be non-null because getCount and getView call it; with a null strategy getView
     * returns null. initItemSize reads mTemplate, so it runs after the fields are set.
     */
    public FSFilterAdapter(FragmentActivity activity, FilterUtil.Strategy strategy, FSBaseEntity.Channel.Template mTemplate, List list) {
        super();
        this.mContext = activity;
        this.mList = list;
        this.mStrategy = strategy;
        this.mTemplate = mTemplate;

        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One load view is shared by all error rows and exposed through getmLoadView; its click
        // listener is cleared.
        mLoadView = new FSLoadView(mContext);
        mLoadView.setOnClickListener(null);

        initItemSize(activity);
    }

    /**
     * 初始化poster和still所占的item大小
     **/
    private void initItemSize(Context context) {
        // Gap and side margin come from resources. The check at the end, which leaves the margins
        // out, adds one pixel to space when cells and gaps fall short of the screen width; with
        // 1080, 10 and 20 it gives 340 * 3 + 20 = 1040 < 1080, so space becomes 11. Widths are
        // already fixed by then, so only the row margins see the change.
        space = (int) mContext.getResources().getDimension(R.dimen.home_v2_spacing);
        margin = (int) mContext.getResources().getDimension(R.dimen.home_v2_left);

        int ScreenWidth = FSScreen.getScreenWidth(context);
        // The choice uses mTemplate, not mStrategy: still and video templates get two 16:9 cells
        // per row, any other template three 5:7 posters.
        if (FSBaseEntity.Channel.Template.CSTILL.equals(mTemplate) || FSBaseEntity.Channel.Template.CVIDEO.equals(mTemplate)) {
            SERIES_PER_LINE = 2;
            // Width is the screen minus both side margins and the gaps between cells, split
            // evenly: screen 1080, space 10, margin 20 give (1080 - 50) / 2 = 515 wide and 515 * 9
            // / 16 = 289 high.
            mRowItemWidth = (ScreenWidth - ((SERIES_PER_LINE - 1) * space + margin * 2)) / SERIES_PER_LINE;
            mRowItemHeight = mRowItemWidth * 9 / 16;
            mItemRes = R.layout.view_media_item_still_v2;
        } else {
            SERIES_PER_LINE = 3;
            // With the same numbers, (1080 - 60) / 3 = 340 wide and 340 * 7 / 5 = 476 high.
            mRowItemWidth = (ScreenWidth - ((SERIES_PER_LINE - 1) * space + margin * 2)) / SERIES_PER_LINE;
            mRowItemHeight = mRowItemWidth * 7 / 5;
            mItemRes = R.layout.view_media_item_poster_v2;
        }

        /** 确保每个item右边有边距 **/
        if (mRowItemWidth * SERIES_PER_LINE + (SERIES_PER_LINE - 1) * space < ScreenWidth)
            space = space + 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // Rows needed to hold every element, rounding up: 7 elements at 3 per line give 7 / 3 = 2
        // full rows plus 1 for the remainder, so 3 rows; an empty list gives 0.
        int result = mList.size() / SERIES_PER_LINE;

        if (mList.size() % SERIES_PER_LINE == 0) {
            return result;
        }

        return result + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a list whose single element is a Stub counts as the error case; any other content
        // draws grid rows.
        if (mList != null && mList.size() == 1 && mList.get(position) instanceof Stub) {
            return TYPE_ITEM_ERROR;
        } else {
            return TYPE_ITEM_COMMON;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index rather than an element, since one row spans several elements.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mStrategy == null) {
            return null;
        }

        if (getItemViewType(position) == TYPE_ITEM_ERROR) {
            return mLoadView;
        }

        ViewHolder viewHolder;
        // 新建viewHolder
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
            // A new row is built whenever the recycled view is absent or carries no ViewHolder
            // tag; the first cell gets the row's left margin and each later cell gets the gap.
            convertView = new LinearLayout(parent.getContext());
            viewHolder = new ViewHolder();
            viewHolder.items = new Item[SERIES_PER_LINE];
            for (int i = 0; i < SERIES_PER_LINE; i++) {
                viewHolder.items[i] = getViewItem();
                if (i != 0) {
                    ((LinearLayout) convertView).addView(viewHolder.items[i].rootView, getItemMarginLayoutParam());
                } else {
                    ((LinearLayout) convertView).addView(viewHolder.items[i].rootView, getRowLeftMarginLayoutParam());
                }
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        for (int i = 0; i < SERIES_PER_LINE; i++) {
            // Flat index of column i; for example, row 2 at 3 per line covers elements 6, 7 and 8.
            final int index = SERIES_PER_LINE * position + i;
            if (index < mList.size()) {
                // The callback gets each flat index that is about to be bound, before the element
                // is read.
                if (mIGetViewCallback != null) {
                    mIGetViewCallback.getPosition(index);
                }
                if (index >= mList.size()) {
                    return convertView;
                }
                Object obj = mList.get(index);
                // A null element ends binding for this row, and later cells keep whatever they
                // showed before.
                if (obj == null) {
                    return convertView;
                }
                viewHolder.items[i].rootView.setVisibility(View.VISIBLE);
                // A new listener is made per bind with the current flat index as both position and
                // id and the row as the view, since a recycled cell may now show another element.
                viewHolder.items[i].rootView.setOnClickListener(new OnItemViewClickListener((AdapterView<?>) parent, convertView, index, index));
                // CVIDEO lists must hold FSBaseEntity.Video and the three media strategies
                // FSBaseEntity.Media, or the cast throws ClassCastException; other strategies
                // leave the cell visible but unbound.
                switch (mStrategy) {
                    case CVIDEO:
                        FSBaseEntity.Video video = (FSBaseEntity.Video) obj;
                        initItem(viewHolder.items[i], video);
                        break;
                    case CMEDIA:
                    case CSTILL:
                    case CVIP:
                        FSBaseEntity.Media media = (FSBaseEntity.Media) obj;
                        initItem(viewHolder.items[i], media);
                        break;
                    default:
                        break;
                }
            } else {
                // Cells past the end are INVISIBLE rather than GONE, so they keep their width and
                // the last row lines up with the rows above.
                viewHolder.items[i].rootView.setVisibility(View.INVISIBLE);
                viewHolder.items[i].rootView.setOnClickListener(dumb);
            }
        }

        return convertView;
    }

    private ViewGroup.MarginLayoutParams getItemMarginLayoutParam() {
        // Cells after the first are separated by space, which already includes any extra pixel
        // from initItemSize.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = space;
        return params;
    }

    private ViewGroup.MarginLayoutParams getRowLeftMarginLayoutParam() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        return params;
    }

    /**
     * for video
     * 
     * @param item
     * @param video
     */
    private void initItem(Item item, FSBaseEntity.Video video) {
        // A null name shows as empty text. A non-empty aword limits the title to one line and
        // shows the aword; otherwise the title may wrap to two lines and the aword is hidden.
        item.title.setText(video.getName() != null ? video.getName() : "");

        // 如果有aword则设置single
        if (!StringUtils.isEmpty(video.getAword())) {
            item.title.setSingleLine(true);
            item.aword.setText(video.getAword());
            updateTitleMarginLayoutParam(item, true);
        } else {
            item.title.setSingleLine(false);
            item.title.setMaxLines(2);
            updateTitleMarginLayoutParam(item, false);
        }

        // The icon is resized on every bind to the cell size fixed in initItemSize.
        ViewGroup.LayoutParams ivLayout = item.icon.getLayoutParams();
        ivLayout.height = mRowItemHeight;
        ivLayout.width = mRowItemWidth;

        // The image loader is called only when the still URL is non-empty.
        if (!TextUtils.isEmpty(video.getStill())) {
            FSImageLoader.displayStill(video.getStill(), item.icon);
        }
    }

    /**
     * 清除标题下边距,并根据是否有aword显示或隐藏aword
     * 
     * @param item
     * @param hasAword 是否有aword
     */
    private void updateTitleMarginLayoutParam(FSFilterAdapter.Item item, boolean hasAword) {
        // The title's params are cast to LinearLayout params, so in the item layout the title's
        // parent must be a LinearLayout or the cast throws.
        LinearLayout.LayoutParams paramUpdate = (LinearLayout.LayoutParams) item.title.getLayoutParams();
        paramUpdate.bottomMargin = 0;
        item.aword.setVisibility(hasAword ? View.VISIBLE : View.GONE);
    }

    /**
     * for media
     * 
     * @param item
     * @param media
     */
    private void initItem(Item item, FSBaseEntity.Media media) {
        item.title.setText(media.getName() != null ? media.getName() : "");

        String name = media.getName() != null ? media.getName() : "";
        // The title's pixel width is measured at the item text size. If that width plus the
        // filter_name_margin_left dimension plus 3 px reaches the cell width, the title wraps to
        // two lines and the aword is dropped even if one exists; a 300 px name with a 36 px offset
        // in a 340 px cell gives 339 < 340, so it stays on one line.
        TextPaint paint = new TextPaint();
        Rect rect = new Rect();
        paint.setTextSize(mContext.getResources().getDimension(R.dimen.filter_item_textsize));
        paint.getTextBounds(name, 0, name.length(), rect);
        final float oneLineWidth = mContext.getResources().getDimension(R.dimen.filter_name_margin_left);
        // 防止字太长
        if (rect.width() + oneLineWidth + 3.0f >= mRowItemWidth) {
            item.title.setSingleLine(false);
            item.title.setMaxLines(2);
            updateTitleMarginLayoutParam(item, false);
        } else {
            item.title.setSingleLine(true);
            if (!StringUtils.isEmpty(media.getAword())) {
                item.aword.setText(media.getAword());
                updateTitleMarginLayoutParam(item, true);
            } else {
                updateTitleMarginLayoutParam(item, false);
            }
        }

        // With no update text the update view is hidden, but its text is still set to the score
        // formatted through search_video_score, or to empty when there is no score.
        if (media.getUpdate() == null || media.getUpdate().equals("")) {
            item.update.setVisibility(View.GONE);
            String patternText = mContext.getString(R.string.search_video_score);
            String text = media.getScore();
            item.update.setText(text != null ? String.format(patternText, text) : "");
        } else {
            // Update text that contains the marker string and is at least 12 characters long has
            // every occurrence of that marker removed; shorter text is shown unchanged.
            String patternText = media.getUpdate();
            String text = patternText;
            // 更新至
            if (patternText.contains("更新至") && patternText.length() >= 12) {
                patternText = patternText.replace("更新至", "");
                text = patternText;
            }

            item.update.setText(text);
            item.update.setVisibility(View.VISIBLE);
        }

        ViewGroup.LayoutParams ivLayout = item.icon.getLayoutParams();
        ivLayout.height = mRowItemHeight;
        ivLayout.width = mRowItemWidth;

        // The still strategy shows the still image, and every other strategy shows the poster.
        if (FilterUtil.Strategy.CSTILL.equals(mStrategy)) {
            FSImageLoader.displayStill(media.getStill(), item.icon);
        } else {
            FSImageLoader.displayPoster(media.getPoster(), item.icon);
        }

        // Only one badge shows, checked in this order: sole flag "1", isfee 1, limit-free flag
        // "1", isvip 1; with none, the badge is hidden. A media that is both fee and vip therefore
        // shows the fee badge.
        if (!TextUtils.isEmpty(media.getIs_sole()) && media.getIs_sole().equals("1")) {
            item.vipMask.setImageResource(R.drawable.dubo);
            item.vipMask.setVisibility(View.VISIBLE);
        } else if (media.getIsfee() == 1) {
            item.vipMask.setImageResource(R.drawable.fee_mask);
            item.vipMask.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(media.getIs_limitfree()) && media.getIs_limitfree().equals("1")) {
            item.vipMask.setImageResource(R.drawable.xianmian_image);
            item.vipMask.setVisibility(View.VISIBLE);
        } else if (media.getIsvip() == 1) {
            item.vipMask.setImageResource(R.drawable.vip_mask);
            item.vipMask.setVisibility(View.VISIBLE);
        } else {
            item.vipMask.setVisibility(View.GONE);
        }
    }

    /**
     * 添加全部series
     * 
     * @param list
     */
    public void addAll(List list) {
        // This changes the list passed to the constructor, so the caller's list changes too, then
        // redraws.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void add(Object obj) {
        mList.add(obj);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    private Item getViewItem() {
        Item item = new Item();

        // Inflated without a parent, so the root's XML layout params are not applied; the row adds
        // the view with WRAP_CONTENT params, and the icon size is set at bind time.
        View view = mInflater.inflate(mItemRes, null);
        item.rootView = view;
        // Child views are looked up once here and reused on every bind of this cell.
        item.update = (TextView) view.findViewById(R.id.update);
        item.title = (TextView) view.findViewById(com.obrilor.video.R.id.title);
        item.aword = (TextView) view.findViewById(R.id.aword);
        item.icon = (ImageView) view.findViewById(com.obrilor.video.R.id.icon);
        item.vipMask = (ImageView) view.findViewById(R.id.icon_vip);
        item.feeMask = (ImageView) view.findViewById(R.id.icon_fee);
        return item;
    }

    private class Item {
        private TextView update;
        private TextView title;
        private TextView aword;
        private ImageView icon;
        private ImageView vipMask;
        private ImageView feeMask;
        private View rootView;
    }

    private class ViewHolder {
        /**
         * One Item per column, SERIES_PER_LINE long, in left-to-right order.
         */
        private Item items[];
    }

    /**
     * 设置OnItemClickListener
     * 
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemListener = listener;
    }

    /**
     * ItemViewClickListener
     */
    private class OnItemViewClickListener implements View.OnClickListener {

        private int mPosition;
        private AdapterView<?> mAdapterView;
        private View mParent;
        private int mId;

        public OnItemViewClickListener(AdapterView<?> parent, View view, int position, int id) {
            mPosition = position;
            mAdapterView = parent;
            mParent = view;
            mId = id;
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so one set after binding still receives clicks.
            if (mOnItemListener != null) {
                mOnItemListener.onItemClick(mAdapterView, mParent, mPosition, mId);
            }
        }

    }

    public interface OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Receives the flat index of each element as getView binds it.
     */
    public interface IGetViewCallback {
        void getPosition(int count);
    }

    protected IGetViewCallback mIGetViewCallback = null;

    private FilterUtil.Strategy mStrategy;

    public void setIGetViewCallback(IGetViewCallback iCallback) {
        mIGetViewCallback = iCallback;
    }

    public FSLoadView getmLoadView() {
        return mLoadView;
    }

    private FSLoadView mLoadView;

}
