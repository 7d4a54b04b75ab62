/*
 * Binds FollowPgcFragment's login prompt and login button through ButterKnife after the parent
 * binder has bound the inherited views, and nulls both fields again on unbind.
 */
package com.obrilor.video.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obrilor.video.mobile_lenovo.R;

public class FollowPgcFragment$$ViewBinder<T extends FollowPgcFragment> extends PgcTypeFragment$$ViewBinder<T> {
    @Override public butterknife.Unbinder bind(Finder finder, final T target, Object source) {
        // The parent bind runs first so the inherited views are bound. The unbinder it returns
        // comes from this class's createUnbinder, which is why the cast to InnerUnbinder holds.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        // Base view
        View view;

        // View binding
        view = finder.findRequiredView(source, R.id.no_login_layout, "field 'mNoLoginLayout'");
        target.mNoLoginLayout = view;
        // findRequiredView throws if the id is missing from the layout; the quoted field name is
        // used only in that error message.
        target.mLoginButton = (View) finder.findRequiredView(source, R.id.login_button, "field 'mLoginButton'");

        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends FollowPgcFragment> extends PgcTypeFragment$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // The parent clears its fields first, then these two are nulled so the fragment keeps
            // no view references after unbinding.
            super.unbind(target);
            target.mNoLoginLayout = null;
            target.mLoginButton = null;
        }
    }
}
