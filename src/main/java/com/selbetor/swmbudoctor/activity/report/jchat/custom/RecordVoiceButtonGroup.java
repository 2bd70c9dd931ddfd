/*
 * Records voice through the inherited RecordVoiceButton and passes each finished message to the
 * group chat adapter, which does the sending. initConv must run before the first send, because it
 * is the only place mGroupAdapter is set.
 */
package com.selbetor.swmbudoctor.activity.report.jchat.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/** The record button of the consult group chat: records like RecordVoiceButton, sends through ChatGroupAdapter. */
public class RecordVoiceButtonGroup extends RecordVoiceButton {

    private ChatGroupAdapter mGroupAdapter;

    public RecordVoiceButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initConv(Conversation conv, ChatGroupAdapter adapter, ListView listView) {
        mConv = conv;
        mGroupAdapter = adapter;
    }

    @Override
    protected void send(Message msg) {
        // The adapter takes over the message from here; this class does no sending of its own.
        mGroupAdapter.setSendMsgs(msg);
    }
}
