/*
 * Binds views from a layout to eleven fields of a ChatActivityGroup and later clears them,
 * following Butter Knife's Unbinder contract. The constructor fills every field from a root view;
 * unbind sets them back to null. The same binding instance can be unbound only once, and only
 * after it has been built.
 */
package com.selbetor.swmbudoctor.activity.report.jchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.activity.report.jchat.custom.RecordVoiceButtonGroup;

public class ChatActivityGroup_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity while bindings are live; null after unbind. It also marks whether
   * unbind has already run.
   */
  private ChatActivityGroup target;

  @UiThread
  public ChatActivityGroup_ViewBinding(ChatActivityGroup target) {
    // Uses the window's decor view as the search root, so the activity must have set its content
    // view before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivityGroup_ViewBinding(ChatActivityGroup target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts the view to the given type. A missing view
    // or a view of the wrong type fails here at bind time, and the field's name appears in the
    // error text.
    target.listView = Utils.findRequiredViewAsType(source, R.id.chatAcTwo_listView, "field 'listView'", ListView.class);
    target.msgEdit = Utils.findRequiredViewAsType(source, R.id.msg_input_edit, "field 'msgEdit'", EditText.class);
    target.msgSubmit = Utils.findRequiredViewAsType(source, R.id.chat_msg_submit_button, "field 'msgSubmit'", Button.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.chat_mTopBar, "field 'topBar'", QMUITopBar.class);
    target.voiceBut = Utils.findRequiredViewAsType(source, R.id.chat_voice_button, "field 'voiceBut'", ImageView.class);
    target.recordVoiceButton = Utils.findRequiredViewAsType(source, R.id.chat_voice_re_but, "field 'recordVoiceButton'", RecordVoiceButtonGroup.class);
    target.photoBut = Utils.findRequiredViewAsType(source, R.id.chat_photo_button, "field 'photoBut'", ImageView.class);
    target.chatStatus = Utils.findRequiredViewAsType(source, R.id.chat_status, "field 'chatStatus'", TextView.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.chatAcGroup_inputLayout, "field 'inputLayout'", LinearLayout.class);
    // endLayout is kept as a plain View, so no cast is checked for it.
    target.endLayout = Utils.findRequiredView(source, R.id.chatAcGroup_endLayout, "field 'endLayout'");
    target.consultFinishTime = Utils.findRequiredViewAsType(source, R.id.chat_wait_infomation_endTime, "field 'consultFinishTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivityGroup target = this.target;
    // A second unbind throws instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    target.listView = null;
    target.msgEdit = null;
    target.msgSubmit = null;
    target.topBar = null;
    target.voiceBut = null;
    target.recordVoiceButton = null;
    target.photoBut = null;
    target.chatStatus = null;
    target.inputLayout = null;
    target.endLayout = null;
    target.consultFinishTime = null;
  }
}
