/*
 * Shows a 40 dp wide dropdown under a parent view that lists sites as icons and hands the tapped
 * site to a listener. The constructor inflates, binds and already shows the window through
 * initView, so callers supply the sites with setData and the callback with setOnItemClick
 * afterwards. The parent view is disabled from construction until 100 ms after the popup closes,
 * through onDismiss. A listener must be set before any row is tapped, since the click handler
 * calls it without a check.
 */
package com.obrilor.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

/**
 * 搜索视频来源PopupWindow
 */
public class SearchVideoSourcePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private IOnItemClick onItemClick;
    /**
     * Anchor of the dropdown; its width drives the horizontal offset and it stays disabled while
     * the popup exists.
     */
    private View mParent;
    private Context mContext;
    private static final String TAG = SearchVideoSourcePopupWindow.class.getSimpleName();

    /**
     * @param context 上下文
     * @param parent  popupWindow依赖的parent
     */
    public SearchVideoSourcePopupWindow(Context context, View parent) {
        super(context);
        mParent = parent;
        mContext = context;
        initView();
        setClippingEnabled(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @SuppressLint("NewApi")
    public void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.search_video_source_popou_window_layout, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        // The fixed 40 dp width is the same value subtracted in the offset below, which keeps the
        // popup centred on the parent.
        setWidth(FSScreen.dip2px(mContext, 40));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        update();
        setOutsideTouchable(true);
        setFocusable(false);
        mParent.setEnabled(false);
        setOnDismissListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundDrawable(mContext.getDrawable(R.drawable.search_fragment_video_source_popup_window_bg));
        } else {
            setBackgroundDrawable(new ColorDrawable(0));
        }
        // Strictly greater than LOLLIPOP, so API 21 itself gets the Lollipop background but no
        // elevation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            setElevation(FSScreen.dip2px(mContext, 5));
        }
        // The showAsDropDown overload that takes a gravity exists only from API 19. The x offset
        // centres the popup: a 200 px parent with 40 dp at density 2 (80 px) gives (200 - 80) / 2
        // = 60 px, and y sits 2 dp below the parent.
        if (Build.VERSION.SDK_INT > 18) {
            showAsDropDown(mParent,
                    (mParent.getWidth() - FSScreen.dip2px(mContext, 40)) / 2,
                    FSScreen.dip2px(mContext, 2),
                    Gravity.BOTTOM);
        } else {
            showAsDropDown(mParent,
                    (mParent.getWidth() - FSScreen.dip2px(mContext, 40)) / 2,
                    FSScreen.dip2px(mContext, 2));
        }
    }

    /**
     * Each call builds a new vertical layout manager and adapter over the given list; that same
     * list is indexed by adapter position when a row is tapped.
     */
    public void setData(final List<FSBaseEntity.Site> sites) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        Adapter adapter = new Adapter(R.layout.video_source_item, sites);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                onItemClick.OnClick(view, sites.get(position));
                // The popup closes right after reporting the site, which re-enables the parent
                // through onDismiss.
                dismiss();
            }
        });
    }

    public void setOnItemClick(IOnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    @Override
    public void onDismiss() {
        // Re-enabling is posted on the parent's message queue with a 100 ms delay rather than done
        // at once.
        mParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                mParent.setEnabled(true);
            }
        }, 100);
    }

    public interface IOnItemClick {
        void OnClick(View view, FSBaseEntity.Site site);
    }


    /**
     * Rows show only the site's icon, loaded into iv_video_source; no text is bound.
     */
    public class Adapter extends BaseQuickAdapter<FSBaseEntity.Site, BaseViewHolder> {
        public Adapter(int layoutResId, @Nullable List<FSBaseEntity.Site> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FSBaseEntity.Site item) {
            FSImageLoader.display(this, item.getIcon(), (ImageView) helper.getView(R.id.iv_video_source));
        }
    }


}
