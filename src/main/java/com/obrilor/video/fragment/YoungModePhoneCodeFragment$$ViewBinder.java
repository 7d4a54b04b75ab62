/*
 * Binds the phone-code fragment's four views and its two click handlers through Butter Knife, and
 * returns an unbinder that reverses the binding. bind looks up each view by id on the source and
 * casts it into the target's field. For the get-code and next buttons, it also keeps the view in
 * the unbinder and attaches a click listener that calls the fragment's handler. unbind nulls the
 * fields, detaches both listeners and then drops the target, so a second call throws.
 */
package com.obrilor.video.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class YoungModePhoneCodeFragment$$ViewBinder<T extends YoungModePhoneCodeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.mPhoneNumber = finder.castView(finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'"), R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneCode = finder.castView(finder.findRequiredView(source, R.id.phone_code, "field 'mPhoneCode'"), R.id.phone_code, "field 'mPhoneCode'");
    // findRequiredView throws when the id is absent, so a layout without get_code fails here
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.get_code, "field 'mGetCode' and method 'onMGetCodeClicked'");
    target.mGetCode = finder.castView(view, R.id.get_code, "field 'mGetCode'");
    // Kept so unbind can remove the listener from the same view it was attached to.
    unbinder.view2131296987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMGetCodeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onMNextClicked'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    unbinder.view2131297638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMNextClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends YoungModePhoneCodeFragment> implements Unbinder {
    private T target;

    View view2131296987;

    View view2131297638;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mPhoneNumber = null;
      target.mPhoneCode = null;
      view2131296987.setOnClickListener(null);
      target.mGetCode = null;
      view2131297638.setOnClickListener(null);
      target.mNext = null;
    }
  }
}
