/*
 * Binds each annotated ReceptionDetialActivity field to a view of the layout and clears them all
 * in unbind, so the activity keeps no view references afterward. Several field names differ from
 * their view ids, so match fields to ids by the pairs below rather than by name.
 */
package com.selbetor.swmbudoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.selbetor.swmbudoctor.R;

/**
 * ButterKnife binding for ReceptionDetialActivity. It fills the annotated fields from the view tree
 * and clears them on unbind.
 */
public class ReceptionDetialActivity_ViewBinding implements Unbinder {
  private ReceptionDetialActivity target;

  @UiThread
  public ReceptionDetialActivity_ViewBinding(ReceptionDetialActivity target) {
    // Searches the whole window from its decor view; the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceptionDetialActivity_ViewBinding(ReceptionDetialActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", QMUITopBar.class);
    // The field userNameTv maps to patient_name_tv, and ageAndSexTv to patient_message_tv;
    // renaming either side breaks the lookup.
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.patient_name_tv, "field 'userNameTv'", TextView.class);
    target.ageAndSexTv = Utils.findRequiredViewAsType(source, R.id.patient_message_tv, "field 'ageAndSexTv'", TextView.class);
    target.problemTv = Utils.findRequiredViewAsType(source, R.id.problem_detail_tv, "field 'problemTv'", TextView.class);
    target.detailTv = Utils.findRequiredViewAsType(source, R.id.patient_detail_data_tv, "field 'detailTv'", TextView.class);
    // Both buttons are TextView-typed, so any layout change must keep them TextView subclasses or
    // the cast check fails.
    target.receptiomSignOutBt = Utils.findRequiredViewAsType(source, R.id.receptiom_sign_out_bt, "field 'receptiomSignOutBt'", TextView.class);
    target.receptiomGoToBt = Utils.findRequiredViewAsType(source, R.id.receptiom_go_to_bt, "field 'receptiomGoToBt'", TextView.class);
    target.receptiom_option_ll = Utils.findRequiredViewAsType(source, R.id.receptiom_option_ll, "field 'receptiom_option_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceptionDetialActivity target = this.target;
    // Unbinding twice throws, since target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.userNameTv = null;
    target.ageAndSexTv = null;
    target.problemTv = null;
    target.detailTv = null;
    target.receptiomSignOutBt = null;
    target.receptiomGoToBt = null;
    target.receptiom_option_ll = null;
  }
}
