/*
 * A popup window for picking downloads: a clarity button toggles a definition panel, and a grid or
 * custom view lists the items. The caller must register OnCreateDefinition before either init,
 * because both call it without a null check to fill the definition container. init with a list
 * builds a DownloadAdapter and a fresh GridView, one column for the "list" alias and five
 * otherwise. Clicks on the grid, the close icon, the clarity button, the footer bar and the break
 * tip go to this class, which forwards them to the optional listeners.
 */
package com.obrilor.fwidget.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrilor.fwidget.R;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.adapter.FSBaseAdapter.OnItemLoadingView;

import java.util.List;

/**
 * 下载弹窗
 *
 * @param <T>
 */
public class FSDownLoadWindow<T> extends PopupWindow implements OnClickListener, OnItemClickListener {
    private static final String TAG = "FSDownLoadWindow";
    private LinearLayout mRootLayout;
    private LinearLayout mDefinitionContainer = null;  //清晰度控件
    private LinearLayout mDownloadContainer;  //下载控件
    private View mContentView;
    private TextView mClarityBtn;  //清晰度按钮
    private GridView mGridview;
    private LayoutInflater mInflater;
    private ImageView mCloseDownloadWindow;  //关闭按钮
    private DownloadAdapter mAdapter = null;   //adapter
    private LinearLayout mDownloadTip;
    private Context mContext;
    private OnBlockItemClickListener<T> onBlockItemClickListener;    //监听接口
    private OnCreateDefinition onCreateDefinition;
    private OnWatchMoreClickListener onWatchMoreClickListener;
    private OnDownloadBreakClickListener onDownloadBreakClickListener;

    public FSDownLoadWindow(Context context, int width, int height) {
        super(context);
        mContext = context;
        setWidth(width);
        setHeight(height);
        initView();
        setOutsideTouchable(true);
        // With clipping turned off, the popup may extend past the screen edges.
        setClippingEnabled(false);
        setClippingEnabled(false);
        setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initView() {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(R.layout.popuview_download_media, null);
        mContentView.setFocusable(true); //这个很重要
        mContentView.setFocusableInTouchMode(true);
        mDownloadContainer = (LinearLayout) mContentView.findViewById(R.id.download_container_meidainfo);
        mCloseDownloadWindow = (ImageView) mContentView.findViewById(R.id.close_download_window);
        mCloseDownloadWindow.setOnClickListener(this);
        mClarityBtn = (TextView) mContentView.findViewById(R.id.mp_dl_clarity);
        mDefinitionContainer = (LinearLayout) mContentView.findViewById(R.id.definition_container);
        mRootLayout = (LinearLayout) mContentView.findViewById(R.id.download_foot_bar_layout);
        mDownloadTip = (LinearLayout) mContentView.findViewById(R.id.download_break_tip);
        mDownloadTip.setOnClickListener(this);
        mClarityBtn.setOnClickListener(this);
        mRootLayout.setOnClickListener(this);
        // A background drawable, even an empty one, lets the popup react to outside touches as
        // setOutsideTouchable asks.
        setBackgroundDrawable(new ColorDrawable());
        setContentView(mContentView);
    }

    /***
     * 设置textview和definition文字大小
     */
    public void setTitleAndDefinitionTextsize(float textsize) {
        mClarityBtn.setTextSize(textsize);
    }

    /***
     * 隐藏底部栏
     */
    public void hideRootLayout() {
        mContentView.findViewById(R.id.download_line).setVisibility(View.GONE);
        mRootLayout.setVisibility(View.GONE);
    }

    public void setBackgroundColor(int color) {
        mContentView.setBackgroundColor(color);
        mDefinitionContainer.setBackgroundColor(color);
    }

    public void setContentBackgroundColor(int color) {
        mContentView.setBackgroundColor(color);
        mDefinitionContainer.setBackgroundResource(R.drawable.definition_list_background);
    }

    /***
     * notify gridview position color change
     */
    public void notifyCurPlayPosition(int position) {
        if (mGridview != null) {
            mGridview.setSelection(position);
        }
    }

    /**
     * @param items    clarity和选集的数量  gridview改动，clarity和列表式都是通过items数量来区分
     * @param callBack
     * @param menu_alias
     */
    public void init(List<T> items, OnItemLoadingView<T> callBack, String menu_alias) {
        // The callback fills the definition container and clarity button; calling init before
        // setOnCreateDefinition throws NullPointerException.
        onCreateDefinition.onCreate(mDefinitionContainer, mClarityBtn);
        if (mAdapter != null) {
            mAdapter = null;
        }
        //gridview
        mAdapter = new DownloadAdapter(items, callBack);
        // Each call inflates another grid and appends it to the download container; earlier grids
        // stay there, and mGridview points only to the newest.
        createGridView();//选单布局
        // menu_alias must not be null. "list" gives a one-column list, and any other value gives a
        // five-column grid.
        if (menu_alias.equals("list")) {
            mGridview.setNumColumns(1);
        } else {
            mGridview.setNumColumns(5);
        }
        mGridview.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /***
     * 通过传入自定义view来改变下载布局
     * 适合不使用gridview定制
     */
    public void init(View mDemoView) {
        //清晰度的定制
        onCreateDefinition.onCreate(mDefinitionContainer, mClarityBtn);
        // The custom view is added next to whatever the container already holds, and no grid is
        // created, so notifyCurPlayPosition and grid clicks do nothing in this mode.
        mDownloadContainer.addView(mDemoView);
    }

    private void createGridView() {
        View downloadView;
        downloadView = mInflater.inflate(R.layout.view_grid_download_layout, null);
        mGridview = (GridView) downloadView.findViewById(R.id.download_gridview);
        //选单区域点击事件
        mGridview.setOnItemClickListener(this);
        mDownloadContainer.addView(downloadView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //List点击事件
        if (onBlockItemClickListener != null) {
            // The adapter position indexes the real list directly, since DownloadAdapter does not
            // wrap positions.
            onBlockItemClickListener.onItemClick(mAdapter.getItem(position), view);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by resource id; each listener is optional and skipped when unset.
        if (v.getId() == R.id.mp_dl_clarity) {
            showOrHideDefinitionView();
        } else if (v.getId() == R.id.close_download_window) {
            dismiss();
        } else if (v.getId() == R.id.download_foot_bar_layout) {
            if (onWatchMoreClickListener != null) {
                onWatchMoreClickListener.onClick();
            }
        } else if (v.getId() == R.id.download_break_tip) {
            if (onDownloadBreakClickListener != null) {
                onDownloadBreakClickListener.onClick();
            }
        }
    }

    public void hideCloseBtn() {
        mCloseDownloadWindow.setVisibility(View.GONE);
    }


    private void showOrHideDefinitionView() {
        // The arrow on the clarity button follows the panel state: down when hidden, up when
        // shown.
        if (mDefinitionContainer.getVisibility() == View.VISIBLE) {
            mDefinitionContainer.setVisibility(View.GONE);
            mClarityBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mp_down_icon, 0);
        } else {
            mDefinitionContainer.setVisibility(View.VISIBLE);
            mClarityBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mp_up_icon, 0);
        }

    }

    /**
     * Needs no changes of its own; it exists so the generic base adapter can be created with this
     * window's item type.
     */
    public class DownloadAdapter extends FSBaseAdapter<T> {
        public DownloadAdapter(List<T> items, OnItemLoadingView<T> callBack) {
            super(items, callBack);
        }
    }

    public void setOnBlockItemClickListener(OnBlockItemClickListener<T> listener) {
        this.onBlockItemClickListener = listener;
    }

    public interface OnBlockItemClickListener<T> {
        void onItemClick(T item, View view);
    }

    public interface OnCreateDefinition {
        void onCreate(LinearLayout container, TextView clarityBtn);
    }

    public void setOnCreateDefinition(OnCreateDefinition onCreateDefinition) {
        this.onCreateDefinition = onCreateDefinition;
    }

    public void setOnWatchMoreClickListener(OnWatchMoreClickListener onWatchMoreClickListener) {
        this.onWatchMoreClickListener = onWatchMoreClickListener;
    }

    public interface OnWatchMoreClickListener {
        void onClick();
    }

    public void setOnDownloadBreakClickListener(OnDownloadBreakClickListener onDownloadBreakClickListener) {
        this.onDownloadBreakClickListener = onDownloadBreakClickListener;
    }

    public interface OnDownloadBreakClickListener {
        void onClick();
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Detaches and drops the adapter but does not dismiss the popup; notifyDataSetChanged does
     * nothing after this.
     */
    public void onDestroy() {
        if (mGridview != null) {
            mGridview.setAdapter(null);
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
    }

    /**
     * Returns the footer bar, the same view that hideRootLayout hides.
     */
    public View getDownloadSpaceRootView() {
        return mRootLayout;
    }

}
