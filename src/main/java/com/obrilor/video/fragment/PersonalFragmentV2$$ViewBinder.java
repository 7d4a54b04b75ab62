/*
 * Connects the personal fragment to its layout: each bound view is looked up by id and stored in a
 * field of the target, and each clickable one gets a debounced listener that calls the matching
 * handler on the target. bind goes through the views in one fixed sequence. It records every
 * clickable view on an InnerUnbinder and returns that unbinder. Calling unbind on it clears those
 * listeners and nulls the target's fields; it may be called once, and a second call throws.
 */
package com.obrilor.video.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.FSCircularImageView;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSPersonalHScrollItem;

/**
 * Typed on the fragment class, so one binder serves the fragment and any subclass. bind stores
 * field views on the target and keeps each clickable view in the unbinder for later teardown.
 */
public class PersonalFragmentV2$$ViewBinder<T extends PersonalFragmentV2> implements ViewBinder<T> {
    /**
     * Each findRequiredView call takes the view id and a description string that the library puts
     * into its error when the id is missing. castView likewise reports a type mismatch for the
     * named field. A failure at any step leaves the fields assigned before it in place.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Created first so that each clickable view can be recorded on it as binding proceeds.
        // Going through the protected factory lets a subclass return its own unbinder type.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // Scratch holder reused for every view that needs both a typed field and a click listener.
        View view;
        // Assigned as a plain View with no cast and no listener, so unbind only has to null it.
        target.mStatusBar = finder.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        // First of four views, with user_name, user_info and user_name_gone, that all call
        // onMUserLayoutClicked, so a change to that handler affects all four.
        view = finder.findRequiredView(source, R.id.login_user_icon, "field 'mUserIcon' and method 'onMUserLayoutClicked'");
        target.mUserIcon = finder.castView(view, R.id.login_user_icon, "field 'mUserIcon'");
        // The raw view is kept on the unbinder because unbind nulls the typed field and still
        // needs the view to clear its listener.
        unbinder.userIconView = view;
        // DebouncingOnClickListener instances share one enabled flag in the library. After any
        // debounced click, further clicks on any of these views are dropped until a task posted to
        // the main thread re-enables the flag.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMUserLayoutClicked();
            }
        });
        target.mLoginFrom = finder.castView(finder.findRequiredView(source, R.id.login_image_from, "field 'mLoginFrom'"), R.id.login_image_from, "field 'mLoginFrom'");
        view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName' and method 'onMUserLayoutClicked'");
        target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
        unbinder.userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMUserLayoutClicked();
            }
        });
        target.mVipIcon = finder.castView(finder.findRequiredView(source, R.id.iv_vip, "field 'mVipIcon'"), R.id.iv_vip, "field 'mVipIcon'");
        view = finder.findRequiredView(source, R.id.user_info, "field 'mUserInfo' and method 'onMUserLayoutClicked'");
        target.mUserInfo = finder.castView(view, R.id.user_info, "field 'mUserInfo'");
        unbinder.userInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMUserLayoutClicked();
            }
        });
        target.mVipInfo = finder.castView(finder.findRequiredView(source, R.id.person_vip_hint, "field 'mVipInfo'"), R.id.person_vip_hint, "field 'mVipInfo'");
        // The VIP row field is a RelativeLayout, so castView fails if the layout declares another
        // view type under vip_root.
        view = finder.findRequiredView(source, R.id.vip_root, "field 'mVipRoot' and method 'onMVipRootClicked'");
        target.mVipRoot = finder.castView(view, R.id.vip_root, "field 'mVipRoot'");
        unbinder.vipRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMVipRootClicked();
            }
        });
        // The three strip views get a whole-view click here. The fragment separately installs
        // per-item and more-button listeners on the same strips in setListener.
        view = finder.findRequiredView(source, R.id.person_download, "field 'mDownloadScrollView' and method 'onMDownloadScrollViewClicked'");
        target.mDownloadScrollView = finder.castView(view, R.id.person_download, "field 'mDownloadScrollView'");
        unbinder.downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMDownloadScrollViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.person_history, "field 'mHistoryScrollView' and method 'onMHistoryScrollViewClicked'");
        target.mHistoryScrollView = finder.castView(view, R.id.person_history, "field 'mHistoryScrollView'");
        unbinder.historyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMHistoryScrollViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.person_favor, "field 'mFavorScrollView' and method 'onMFavorScrollViewClicked'");
        target.mFavorScrollView = finder.castView(view, R.id.person_favor, "field 'mFavorScrollView'");
        unbinder.favorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMFavorScrollViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.business_license, "field 'mBusinessLicense' and method 'onBusinessLicenseCilcked'");
        target.mBusinessLicense = finder.castView(view, R.id.business_license, "field 'mBusinessLicense'");
        unbinder.businessLicenseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBusinessLicenseCilcked();
            }
        });
        view = finder.findRequiredView(source, R.id.other_license, "field 'mOtherLicense' and method 'onOtherLicenseCilcked'");
        target.mOtherLicense = finder.castView(view, R.id.other_license, "field 'mOtherLicense'");
        unbinder.otherLicenseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOtherLicenseCilcked();
            }
        });
        // The login root and the promotion divider are bound as fields only, with no click
        // handling.
        target.mLoginRoot = finder.findRequiredView(source, R.id.root_login, "field 'mLoginRoot'");
        view = finder.findRequiredView(source, R.id.iv_promotion_ad_view, "field 'ivPromitionADView' and method 'onPromitionADClick'");
        target.ivPromitionADView = finder.castView(view, R.id.iv_promotion_ad_view, "field 'ivPromitionADView'");
        unbinder.promotionAdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPromitionADClick();
            }
        });
        target.diverPromitionADView = finder.findRequiredView(source, R.id.diver_promotion_ad_view, "field 'diverPromitionADView'");
        target.ivGone = finder.castView(finder.findRequiredView(source, R.id.iv_gone, "field 'ivGone'"), R.id.iv_gone, "field 'ivGone'");
        view = finder.findRequiredView(source, R.id.user_name_gone, "field 'nameGone' and method 'onMUserLayoutClicked'");
        target.nameGone = finder.castView(view, R.id.user_name_gone, "field 'nameGone'");
        unbinder.userNameGoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMUserLayoutClicked();
            }
        });
        // Settings, subscribe and feedback have click methods but no fields, so the unbinder
        // fields are the only references this binder keeps to them.
        view = finder.findRequiredView(source, R.id.setting, "method 'onMSettingClicked'");
        unbinder.settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMSettingClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.subscribe_root, "method 'onMSubscribeRootClicked'");
        unbinder.subscribeRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMSubscribeRootClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.feedback_root, "method 'onMFeedbackRootClicked'");
        unbinder.feedbackRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMFeedbackRootClicked();
            }
        });
        // The caller uses this object to undo the bindings, once.
        return unbinder;
    }

    /**
     * Hook for subclasses; the default ties a new unbinder to the given target.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target and the clickable views captured during bind, so unbind can undo both the
     * listeners and the field assignments.
     */
    protected static class InnerUnbinder<T extends PersonalFragmentV2> implements Unbinder {
        /**
         * Non-null while bound and set to null after the first unbind, which is how repeated calls
         * are detected.
         */
        private T target;
        View userIconView;
        View userNameView;
        View userInfoView;
        View vipRootView;
        View downloadView;
        View historyView;
        View favorView;
        View businessLicenseView;
        View otherLicenseView;
        View promotionAdView;
        View userNameGoneView;
        View settingView;
        View subscribeRootView;
        View feedbackRootView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call throws instead of touching views that were already released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Cleared only after the protected unbind returns, so an exception there leaves the
            // bindings marked as active.
            target = null;
        }

        /**
         * Every stored view was set in bind, which either completes or throws, so each listener
         * can be cleared without a null check; each typed field on the target is nulled next to
         * its listener.
         */
        protected void unbind(T _target) {
            _target.mStatusBar = null;
            userIconView.setOnClickListener(null);
            _target.mUserIcon = null;
            _target.mLoginFrom = null;
            userNameView.setOnClickListener(null);
            _target.mUserName = null;
            _target.mVipIcon = null;
            userInfoView.setOnClickListener(null);
            _target.mUserInfo = null;
            _target.mVipInfo = null;
            vipRootView.setOnClickListener(null);
            _target.mVipRoot = null;
            downloadView.setOnClickListener(null);
            _target.mDownloadScrollView = null;
            historyView.setOnClickListener(null);
            _target.mHistoryScrollView = null;
            favorView.setOnClickListener(null);
            _target.mFavorScrollView = null;
            businessLicenseView.setOnClickListener(null);
            _target.mBusinessLicense = null;
            otherLicenseView.setOnClickListener(null);
            _target.mOtherLicense = null;
            _target.mLoginRoot = null;
            promotionAdView.setOnClickListener(null);
            _target.ivPromitionADView = null;
            _target.diverPromitionADView = null;
            _target.ivGone = null;
            userNameGoneView.setOnClickListener(null);
            _target.nameGone = null;
            // These three views had only click bindings, so clearing their listeners is all that
            // is left.
            settingView.setOnClickListener(null);
            subscribeRootView.setOnClickListener(null);
            feedbackRootView.setOnClickListener(null);
        }
    }
}
