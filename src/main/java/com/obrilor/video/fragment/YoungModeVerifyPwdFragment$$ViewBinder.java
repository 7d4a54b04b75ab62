/*
 * Binds the verify-password fragment's two views by id into its fields and wires a debounced click
 * on the retrieve-password view to the fragment's onViewClicked. The unbinder returned by bind
 * keeps the target and the clicked view. Its unbind clears the listener and both fields and may
 * run only once, because a second call throws IllegalStateException.
 */
package com.obrilor.video.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.PassWordLayout;

public class YoungModeVerifyPwdFragment$$ViewBinder<T extends YoungModeVerifyPwdFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.mPasswordView = finder.castView((View) finder.findRequiredView(source, R.id.pass_word_view, "field 'mPasswordView'"), R.id.pass_word_view, "field 'mPasswordView'");
        // findRequiredView fails when the inflated layout lacks this id, so the fragment's layout
        // must contain it.
        View view = (View) finder.findRequiredView(source, R.id.retrieve_pwd, "field 'mRetrievePwd' and method 'onViewClicked'");
        target.mRetrievePwd = finder.castView(view, R.id.retrieve_pwd, "field 'mRetrievePwd'");
        // The view is kept on the unbinder so that unbind can detach its listener without going
        // through the target's field.
        unbinder.retrievePwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends YoungModeVerifyPwdFragment> implements Unbinder {
        private T target;

        View retrievePwdView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.mPasswordView = null;
            retrievePwdView.setOnClickListener(null);
            target.mRetrievePwd = null;
        }
    }
}
