/*
 * Copies the activity's layout views into its fields and routes clicks on the back and refresh
 * icons to its handler methods, looking up each required view in source through ButterKnife's
 * Finder. bind fills the fields and returns an InnerUnbinder that holds the target and the two
 * clicked views. Calling unbind later nulls those fields and detaches both listeners, and a second
 * call throws.
 */
package com.obrilor.video.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.mobile_lenovo.R;

public class AggregateMediaH5PlayActivity$$ViewBinder<T extends AggregateMediaH5PlayActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created before the lookups so the two clickable views can be stored on it, because the
        // activity has no fields for them.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.mRootView = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.root_view, "field 'mRootView'"), R.id.root_view, "field 'mRootView'");
        target.tvTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.mTopBar = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'"), R.id.top_bar, "field 'mTopBar'");
        target.mLoadProgressbar = (ProgressBar) finder.castView(finder.findRequiredView(source, R.id.load_progressbar, "field 'mLoadProgressbar'"), R.id.load_progressbar, "field 'mLoadProgressbar'");
        target.mWebView = (WebView) finder.castView(finder.findRequiredView(source, R.id.webView, "field 'mWebView'"), R.id.webView, "field 'mWebView'");
        target.mErrorview = (FSLoadView) finder.castView(finder.findRequiredView(source, R.id.no_data_errorview, "field 'mErrorview'"), R.id.no_data_errorview, "field 'mErrorview'");
        // Kept only on the unbinder so that unbind can remove this view's listener later.
        unbinder.ivBack = finder.findRequiredView(source, R.id.iv_back, "method 'onIvBackClicked'");
        // The debouncing listener ignores a repeated click that arrives before the previous one
        // has been handled, so a double tap runs finish only once.
        unbinder.ivBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvBackClicked();
            }
        });
        unbinder.ivRefresh = finder.findRequiredView(source, R.id.iv_refresh, "method 'onIvRefreshClicked'");
        unbinder.ivRefresh.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvRefreshClicked();
            }
        });
        return unbinder;
    }

    /**
     * Factory hook, so a binder for a subclass can return its own InnerUnbinder subclass.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends AggregateMediaH5PlayActivity> implements Unbinder {
        /**
         * Set to null by unbind, and that null is the only record that the bindings were already
         * cleared.
         */
        private T target;

        View ivBack;

        View ivRefresh;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Cleared after the fields are reset, so any later call fails the null check above
            // instead of dereferencing released views.
            this.target = null;
        }

        protected void unbind(T target) {
            target.mRootView = null;
            target.tvTitle = null;
            target.mTopBar = null;
            target.mLoadProgressbar = null;
            target.mWebView = null;
            target.mErrorview = null;
            ivBack.setOnClickListener(null);
            ivRefresh.setOnClickListener(null);
        }
    }
}
