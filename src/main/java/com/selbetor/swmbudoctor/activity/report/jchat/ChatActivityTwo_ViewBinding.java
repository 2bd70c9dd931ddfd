/*
 * Binds seven views from the chat layout to the public fields of a ChatActivityTwo and clears them
 * on unbind, under Butter Knife's Unbinder contract. ButterKnife.bind(this) in that activity's
 * onCreate finds and uses this binding. The field types here must match the ones declared in the
 * activity.
 */
package com.selbetor.swmbudoctor.activity.report.jchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.activity.report.jchat.custom.RecordVoiceButton;

public class ChatActivityTwo_ViewBinding implements Unbinder {
  private ChatActivityTwo target;

  @UiThread
  public ChatActivityTwo_ViewBinding(ChatActivityTwo target) {
    // Searches from the window's decor view, so setContentView must have run first, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivityTwo_ViewBinding(ChatActivityTwo target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.chatAcTwo_listView, "field 'listView'", ListView.class);
    target.msgEdit = Utils.findRequiredViewAsType(source, R.id.msg_input_edit, "field 'msgEdit'", EditText.class);
    // The send button is cast to QMUIRoundButton, matching the activity field. A view of another
    // type in the layout fails at bind time.
    target.msgSubmit = Utils.findRequiredViewAsType(source, R.id.chat_msg_submit_button, "field 'msgSubmit'", QMUIRoundButton.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.chat_mTopBar, "field 'topBar'", QMUITopBar.class);
    target.voiceBut = Utils.findRequiredViewAsType(source, R.id.chat_voice_button, "field 'voiceBut'", ImageView.class);
    target.recordVoiceButton = Utils.findRequiredViewAsType(source, R.id.chat_voice_re_but, "field 'recordVoiceButton'", RecordVoiceButton.class);
    target.photoBut = Utils.findRequiredViewAsType(source, R.id.chat_photo_button, "field 'photoBut'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivityTwo target = this.target;
    // The target is nulled on the first unbind, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.msgEdit = null;
    target.msgSubmit = null;
    target.topBar = null;
    target.voiceBut = null;
    target.recordVoiceButton = null;
    target.photoBut = null;
  }
}
