/*
 * Connects GetPatientDataActivity's annotated view fields to its layout and later releases them.
 * The constructor looks up each view by id under a root view and assigns it to the matching
 * activity field; a missing view or a view of the wrong class stops construction at once. unbind
 * sets every one of those fields to null and drops the activity reference, so a binding can be
 * cleared only once. The list of assignments must match the activity's @BindView fields one for
 * one, and any field added there needs a line both in the constructor and in unbind.
 */
package com.selbetor.swmbudoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.widget.MyGridView;

public class GetPatientDataActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set in the constructor and cleared by unbind, which uses
   * null to detect a second call.
   */
  private GetPatientDataActivity target;

  @UiThread
  public GetPatientDataActivity_ViewBinding(GetPatientDataActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout; the
    // content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetPatientDataActivity_ViewBinding(GetPatientDataActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is of another class, and the
    // quoted field description is put into that error message.
    target.patient_data_user_name_tv = Utils.findRequiredViewAsType(source, R.id.patient_data_user_name_tv, "field 'patient_data_user_name_tv'", TextView.class);
    target.patient_data_user_sex_tv = Utils.findRequiredViewAsType(source, R.id.patient_data_user_sex_tv, "field 'patient_data_user_sex_tv'", TextView.class);
    target.patient_data_user_age_tv = Utils.findRequiredViewAsType(source, R.id.patient_data_user_age_tv, "field 'patient_data_user_age_tv'", TextView.class);
    target.patient_data_gestation_week_tv = Utils.findRequiredViewAsType(source, R.id.patient_data_gestation_week_tv, "field 'patient_data_gestation_week_tv'", TextView.class);
    target.patient_data_expected_date_of_childbirth_tv = Utils.findRequiredViewAsType(source, R.id.patient_data_expected_date_of_childbirth_tv, "field 'patient_data_expected_date_of_childbirth_tv'", TextView.class);
    target.patient_data_user_height_tv = Utils.findRequiredViewAsType(source, R.id.patient_data_user_height_tv, "field 'patient_data_user_height_tv'", TextView.class);
    target.patient_data_user_before_weight_tv = Utils.findRequiredViewAsType(source, R.id.patient_data_user_before_weight_tv, "field 'patient_data_user_before_weight_tv'", TextView.class);
    target.patient_data_user_current_weight_tv = Utils.findRequiredViewAsType(source, R.id.patient_data_user_current_weight_tv, "field 'patient_data_user_current_weight_tv'", TextView.class);
    target.patient_data_user_before_bmi_tv = Utils.findRequiredViewAsType(source, R.id.patient_data_user_before_bmi_tv, "field 'patient_data_user_before_bmi_tv'", TextView.class);
    target.patient_data_user_current_bmi_tv = Utils.findRequiredViewAsType(source, R.id.patient_data_user_current_bmi_tv, "field 'patient_data_user_current_bmi_tv'", TextView.class);
    target.blood_pressure_measure_all_num_tv = Utils.findRequiredViewAsType(source, R.id.blood_pressure_measure_all_num_tv, "field 'blood_pressure_measure_all_num_tv'", TextView.class);
    target.blood_pressure_measure_normal_num_tv = Utils.findRequiredViewAsType(source, R.id.blood_pressure_measure_normal_num_tv, "field 'blood_pressure_measure_normal_num_tv'", TextView.class);
    target.blood_pressure_measure_high_num_tv = Utils.findRequiredViewAsType(source, R.id.blood_pressure_measure_high_num_tv, "field 'blood_pressure_measure_high_num_tv'", TextView.class);
    target.blood_pressure_measure_low_num_tv = Utils.findRequiredViewAsType(source, R.id.blood_pressure_measure_low_num_tv, "field 'blood_pressure_measure_low_num_tv'", TextView.class);
    // RecyclerView fields are bound the same way as the TextViews; their adapters and layout
    // managers are set later by the activity itself.
    target.blood_pressure_data_rv = Utils.findRequiredViewAsType(source, R.id.blood_pressure_data_rv, "field 'blood_pressure_data_rv'", RecyclerView.class);
    target.blood_sugar_measure_all_num_tv = Utils.findRequiredViewAsType(source, R.id.blood_sugar_measure_all_num_tv, "field 'blood_sugar_measure_all_num_tv'", TextView.class);
    target.blood_sugar_measure_normal_num_tv = Utils.findRequiredViewAsType(source, R.id.blood_sugar_measure_normal_num_tv, "field 'blood_sugar_measure_normal_num_tv'", TextView.class);
    target.blood_sugar_measure_high_num_tv = Utils.findRequiredViewAsType(source, R.id.blood_sugar_measure_high_num_tv, "field 'blood_sugar_measure_high_num_tv'", TextView.class);
    target.blood_sugar_measure_low_num_tv = Utils.findRequiredViewAsType(source, R.id.blood_sugar_measure_low_num_tv, "field 'blood_sugar_measure_low_num_tv'", TextView.class);
    target.blood_sugar_data_rv = Utils.findRequiredViewAsType(source, R.id.blood_sugar_data_rv, "field 'blood_sugar_data_rv'", RecyclerView.class);
    target.current_drugs_data_rv = Utils.findRequiredViewAsType(source, R.id.current_drugs_data_rv, "field 'current_drugs_data_rv'", RecyclerView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", QMUITopBar.class);
    // Here the field name differs from the id: the field scrollview is bound to
    // R.id.patient_scrollview, and the description names the field, not the id.
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.patient_scrollview, "field 'scrollview'", ScrollView.class);
    // The grid field is bound to an id whose name is unrelated to the field name, and it is cast
    // to the app's MyGridView class.
    target.myGridView = Utils.findRequiredViewAsType(source, R.id.yjxnew_casWtFile_item_GridView, "field 'myGridView'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetPatientDataActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind at most once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are reset, so the binding no longer holds the
    // activity even while the nulling below runs.
    this.target = null;

    // Setting each view field to null stops the activity from keeping references to the old views
    // after unbinding.
    target.patient_data_user_name_tv = null;
    target.patient_data_user_sex_tv = null;
    target.patient_data_user_age_tv = null;
    target.patient_data_gestation_week_tv = null;
    target.patient_data_expected_date_of_childbirth_tv = null;
    target.patient_data_user_height_tv = null;
    target.patient_data_user_before_weight_tv = null;
    target.patient_data_user_current_weight_tv = null;
    target.patient_data_user_before_bmi_tv = null;
    target.patient_data_user_current_bmi_tv = null;
    target.blood_pressure_measure_all_num_tv = null;
    target.blood_pressure_measure_normal_num_tv = null;
    target.blood_pressure_measure_high_num_tv = null;
    target.blood_pressure_measure_low_num_tv = null;
    target.blood_pressure_data_rv = null;
    target.blood_sugar_measure_all_num_tv = null;
    target.blood_sugar_measure_normal_num_tv = null;
    target.blood_sugar_measure_high_num_tv = null;
    target.blood_sugar_measure_low_num_tv = null;
    target.blood_sugar_data_rv = null;
    target.current_drugs_data_rv = null;
    target.mTopBar = null;
    target.scrollview = null;
    target.myGridView = null;
  }
}
