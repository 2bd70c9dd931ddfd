/*
 * Links PersonalInformationActivity's annotated fields and its click handler to views found under
 * a root view, and later releases them. The one-argument constructor uses the window's decor view
 * as that root. The two-argument constructor looks up each view by id and fills the activity's
 * nine view fields. It also routes clicks on the avatar, the position row and the mobile row to
 * target.onViewClicked, and unbind reverses all of this.
 */
package com.selbetor.swmbudoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.selbetor.swmbudoctor.R;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it to detect a second call.
   */
  private PersonalInformationActivity target;

  /**
   * Kept so unbind can detach the click listeners; the position and mobile rows have no activity
   * field, so these references are their only handle.
   */
  private View imageUrlCivView;

  private View positionRlView;

  private View mobileRlView;

  @UiThread
  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails if the id is missing from the layout, with the quoted text naming the field or method
    // that needs it.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", QMUITopBar.class);
    view = Utils.findRequiredView(source, R.id.imageUrlCiv, "field 'imageUrlCiv' and method 'onViewClicked'");
    // The same view serves both as the field value and as the click source.
    target.imageUrlCiv = Utils.castView(view, R.id.imageUrlCiv, "field 'imageUrlCiv'", QMUIRadiusImageView.class);
    imageUrlCivView = view;
    // Debouncing guards against rapid repeated taps firing the handler more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chineseNameTv = Utils.findRequiredViewAsType(source, R.id.chineseNameTv, "field 'chineseNameTv'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.sexTv, "field 'sexTv'", TextView.class);
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.cityTv, "field 'cityTv'", TextView.class);
    target.hospitalNameTv = Utils.findRequiredViewAsType(source, R.id.hospitalNameTv, "field 'hospitalNameTv'", TextView.class);
    target.departmentNameTv = Utils.findRequiredViewAsType(source, R.id.departmentNameTv, "field 'departmentNameTv'", TextView.class);
    target.positionTv = Utils.findRequiredViewAsType(source, R.id.positionTv, "field 'positionTv'", TextView.class);
    target.mobileTv = Utils.findRequiredViewAsType(source, R.id.mobileTv, "field 'mobileTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.positionRl, "method 'onViewClicked'");
    positionRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobileRl, "method 'onViewClicked'");
    mobileRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInformationActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the activity no longer holds views after unbinding.
    this.target = null;

    target.mTopBar = null;
    target.imageUrlCiv = null;
    target.chineseNameTv = null;
    target.sexTv = null;
    target.cityTv = null;
    target.hospitalNameTv = null;
    target.departmentNameTv = null;
    target.positionTv = null;
    target.mobileTv = null;

    // The listeners capture target, so detaching them drops the views' hold on the activity.
    imageUrlCivView.setOnClickListener(null);
    imageUrlCivView = null;
    positionRlView.setOnClickListener(null);
    positionRlView = null;
    mobileRlView.setOnClickListener(null);
    mobileRlView = null;
  }
}
