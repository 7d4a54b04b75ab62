/*
 * Binds the views of MainFragment's layout to its fields and attaches click handlers to five of
 * them, then returns an unbinder that undoes this work. For each id, bind asks the ButterKnife
 * Finder for a required view and casts it to the field's type. For each clickable view it also
 * keeps the plain View on the unbinder, so the listener can still be removed after the fragment's
 * field has been nulled. Each bind call can be undone once: unbind nulls every field, clears the
 * five listeners and drops the target, and a second call throws.
 */
package com.obrilor.video.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSNetErrorWidget;
import com.obrilor.video.widget.tab.FSTabLayout;

/**
 * The type parameter lets a MainFragment subclass reuse this binder, because every field and
 * handler written here is declared on MainFragment.
 */
public class MainFragment$$ViewBinder<T extends MainFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is made first so that each clickable view can be stored on it as soon as it
        // is found; createUnbinder is the hook a subclass overrides to return its own
        // InnerUnbinder.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws if the id is absent from the layout, and the quoted description
        // names the field in that error; mStatusBar is a plain View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.mStatusBar = view;
        view = finder.findRequiredView(source, R.id.indicator, "field 'mTabIndicator'");
        target.mTabIndicator = finder.castView(view, R.id.indicator, "field 'mTabIndicator'");
        view = finder.findRequiredView(source, R.id.net_error_layout, "field 'mNetErrorView'");
        target.mNetErrorView = finder.castView(view, R.id.net_error_layout, "field 'mNetErrorView'");
        view = finder.findRequiredView(source, R.id.main_viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.main_viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.main_web_error_view, "field 'mFSLoadView'");
        target.mFSLoadView = finder.castView(view, R.id.main_web_error_view, "field 'mFSLoadView'");
        view = finder.findRequiredView(source, R.id.iv_home_background, "field 'ivHomeBackground'");
        target.ivHomeBackground = finder.castView(view, R.id.iv_home_background, "field 'ivHomeBackground'");
        view = finder.findRequiredView(source, R.id.iv_top_bar_background, "field 'ivTopBarBackground'");
        target.ivTopBarBackground = finder.castView(view, R.id.iv_top_bar_background, "field 'ivTopBarBackground'");
        // The description names both the field and the handler because this one view feeds both,
        // so a missing id reports both.
        view = finder.findRequiredView(source, R.id.search_root, "field 'mSearchRoot' and method 'onMSearchBarClicked'");
        target.mSearchRoot = finder.castView(view, R.id.search_root, "field 'mSearchRoot'");
        // The view is stored on the unbinder as well as on the target, so unbind can remove the
        // listener from the view even though it clears the field.
        unbinder.searchRootView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession before calling
        // doClick; the listener captures the final target and calls its handler method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMSearchBarClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.home_history, "field 'mHomeHistory' and method 'onMHomeHistoryClicked'");
        target.mHomeHistory = finder.castView(view, R.id.home_history, "field 'mHomeHistory'");
        unbinder.homeHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMHomeHistoryClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.home_scan, "field 'mHomeScan' and method 'onMHomeScanClicked'");
        target.mHomeScan = finder.castView(view, R.id.home_scan, "field 'mHomeScan'");
        unbinder.homeScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMHomeScanClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.home_search_bar, "field 'mSearchBar'");
        target.mSearchBar = finder.castView(view, R.id.home_search_bar, "field 'mSearchBar'");
        view = finder.findRequiredView(source, R.id.hot_word, "field 'mHotWord'");
        target.mHotWord = finder.castView(view, R.id.hot_word, "field 'mHotWord'");
        view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnsearch' and method 'onBtnSearchClicked'");
        target.mBtnsearch = finder.castView(view, R.id.btn_search, "field 'mBtnsearch'");
        unbinder.btnSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSearchClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.icon_home_logo, "field 'homelogo'");
        target.homelogo = finder.castView(view, R.id.icon_home_logo, "field 'homelogo'");
        view = finder.findRequiredView(source, R.id.channel_image, "field 'mChannelimage' and method 'onChannelImageClicked'");
        target.mChannelimage = finder.castView(view, R.id.channel_image, "field 'mChannelimage'");
        unbinder.channelImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChannelImageClicked();
            }
        });
        return unbinder;
    }

    /**
     * Returns a fresh InnerUnbinder for each bind call, so each binding has its own once-only
     * release.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Holds the bound target and the five views that received listeners; the view fields are
     * package-private so that bind can fill them directly.
     */
    protected static class InnerUnbinder<T extends MainFragment> implements Unbinder {
        private T target;

        View searchRootView;

        View homeHistoryView;

        View homeScanView;

        View btnSearchView;

        View channelImageView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Copying to a local and checking for null makes a second unbind throw
            // IllegalStateException instead of writing to fields of a released binding.
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Nulling the target after the subclass hook has run marks this binding as released
            // and enables the check above.
            this.target = null;
        }

        /**
         * Mirrors the order of bind; each listener is removed through the stored view, not through
         * the target field, and nulling the fields lets the destroyed views be collected.
         */
        protected void unbind(T target) {
            target.mStatusBar = null;
            target.mTabIndicator = null;
            target.mNetErrorView = null;
            target.mViewPager = null;
            target.mFSLoadView = null;
            target.ivHomeBackground = null;
            target.ivTopBarBackground = null;
            searchRootView.setOnClickListener(null);
            target.mSearchRoot = null;
            homeHistoryView.setOnClickListener(null);
            target.mHomeHistory = null;
            homeScanView.setOnClickListener(null);
            target.mHomeScan = null;
            target.mSearchBar = null;
            target.mHotWord = null;
            btnSearchView.setOnClickListener(null);
            target.mBtnsearch = null;
            target.homelogo = null;
            channelImageView.setOnClickListener(null);
            target.mChannelimage = null;
        }
    }
}
