/*
 * Wires a BlockUserInfo to its views and later unwires it, following Butter Knife's ViewBinder
 * contract. bind looks up each view in source by its resource id, casts it to the field's type and
 * stores it on the target. It returns an InnerUnbinder that holds the same target and nulls those
 * same eight fields when unbound. The block's code may touch its view fields only between bind and
 * unbind.
 */
package com.obrilor.video.widget.block;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.FSCircularImageView;
import com.obrilor.video.mobile_lenovo.R;

public class BlockUserInfo$$ViewBinder<T extends BlockUserInfo> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. If a required view is missing, the exception
    // leaves the fields that were already set in place and no unbinder is returned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The quoted field description is the text Butter Knife puts into the error raised when the id
    // is absent from source or the view has the wrong type.
    target.root = finder.castView(finder.findRequiredView(source, R.id.user_info_root, "field 'root'"), R.id.user_info_root, "field 'root'");
    target.imageView = finder.castView(finder.findRequiredView(source, R.id.login_user_icon, "field 'imageView'"), R.id.login_user_icon, "field 'imageView'");
    target.loginContainer = finder.castView(finder.findRequiredView(source, R.id.login_container, "field 'loginContainer'"), R.id.login_container, "field 'loginContainer'");
    target.isVip = finder.castView(finder.findRequiredView(source, R.id.user_is_vip, "field 'isVip'"), R.id.user_is_vip, "field 'isVip'");
    target.userData = finder.castView(finder.findRequiredView(source, R.id.user_data, "field 'userData'"), R.id.user_data, "field 'userData'");
    target.loginText = finder.castView(finder.findRequiredView(source, R.id.login_text, "field 'loginText'"), R.id.login_text, "field 'loginText'");
    target.userName = finder.castView(finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
    target.vipImage = finder.castView(finder.findRequiredView(source, R.id.vip_iamge, "field 'vipImage'"), R.id.vip_iamge, "field 'vipImage'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target only until the first unbind, so one instance clears one binding.
   */
  protected static class InnerUnbinder<T extends BlockUserInfo> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first call, a second unbind fails fast here instead of
      // touching views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass unbinder can clear extra fields. It must null exactly the fields
     * that bind assigned.
     */
    protected void unbind(T target) {
      target.root = null;
      target.imageView = null;
      target.loginContainer = null;
      target.isVip = null;
      target.userData = null;
      target.loginText = null;
      target.userName = null;
      target.vipImage = null;
    }
  }
}
