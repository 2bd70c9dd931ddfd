/*
 * Chat room screen: it enters the JMessage chat room named by the "chatRoomId" extra, shows
 * messages in a ListView through ChatRoomAdapter, and sends typed text or recorded voice into that
 * room's conversation. onCreate binds the views, registers this activity for JMessage events, sets
 * up the top bar and starts the asynchronous enter. The enter callback sets mConv and calls
 * initAdapter, which also wires the send and voice buttons. The buttons have no listeners until
 * initAdapter has run, whether from the enter callback or from the first chat room event.
 * onDestroy unregisters the activity and leaves the room by the id kept in mTargetId.
 */
package com.selbetor.swmbudoctor.activity.report.jchat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.selbetor.swmbudoctor.MyApplication;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.activity.report.jchat.custom.ChatRoomAdapter;
import com.selbetor.swmbudoctor.activity.report.jchat.custom.RecordVoiceButton;

import java.util.ArrayList;
import java.util.List;

public class ChatActivityTwo extends Activity {

    /**
     * This activity itself, used as the Context for the progress dialog and the adapter.
     */
    private ChatActivityTwo mContext;
    @BindView(R.id.chatAcTwo_listView)
    public ListView listView;
    @BindView(R.id.msg_input_edit)
    public EditText msgEdit;
    @BindView(R.id.chat_msg_submit_button)
    public QMUIRoundButton msgSubmit;
    @BindView(R.id.chat_mTopBar)
    public QMUITopBar topBar;
    @BindView(R.id.chat_voice_button)
    public ImageView voiceBut;
    @BindView(R.id.chat_voice_re_but)
    public RecordVoiceButton recordVoiceButton;
    @BindView(R.id.chat_photo_button)
    public ImageView photoBut;

    private long mGroupId;
    private ConversationType conversationType;
    private final static String TAG = "ChatActivityTwo";
    private String mTargetAppKey;
    /**
     * Decimal text of the room id, which returnBtn parses back with Long.valueOf. A missing extra
     * yields "0".
     */
    private String mTargetId;
    /**
     * Null until entering succeeds. Every success path sets it, falling back to a local
     * conversation made from the room id.
     */
    private Conversation mConv;
    /**
     * Null until initAdapter runs. Being non-null is what tells initAdapter and onEventMainThread
     * that the list is already set up.
     */
    private ChatRoomAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The content view must be set before binding, because binding looks the ids up in this
        // layout. initView uses topBar, so it must come after bind.
        setContentView(R.layout.chat_activity_two);
        ButterKnife.bind(this);
        mContext = this;
        // Registered before entering, so chat room messages that arrive during the enter already
        // reach onEventMainThread.
        JMessageClient.registerEventReceiver(this);
        initView();
        conversationType = (ConversationType) getIntent().getSerializableExtra("conversationType");
        // A missing extra gives room id 0, which is passed to the enter call as is.
        initChatRoom(getIntent().getLongExtra("chatRoomId",0));
        mTargetId = String.valueOf(getIntent().getLongExtra("chatRoomId",0));
    }

    private void initView() {
        String groupName = getIntent().getStringExtra("Consultant");
        // A null or empty "Consultant" extra falls back to the fixed default title.
        topBar.setTitle(TextUtils.isEmpty(groupName) ? "患者" : groupName);
        topBar.addLeftImageButton(R.drawable.btn_back_back, 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initChatRoom(long chatRoomId) {
        // The dialog stays up until an enter or leave callback dismisses it. If the user cancels
        // it, the screen closes as well.
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("正在进入聊天室...");
        dialog.show();
        dialog.setOnCancelListener(di -> {
            di.dismiss();
            finish();
        });

        // The enter call is asynchronous. Its result comes back only through gotResult below.
        ChatRoomManager.enterChatRoom(chatRoomId, new RequestCallback<Conversation>() {

            @Override
            public void gotResult(int responseCode, String responseMessage, Conversation conversation) {
                // Code 0 is success. For 851003 the room is left and entered once more; a leave
                // result of 852004 is treated as entered, with a local conversation. Any other
                // leave or second result, or any other first result, shows a toast and closes the
                // screen. Once entered, the list shows and the buttons work, even before any chat
                // room event has come.
                if (responseCode == 0) {
                    dialog.dismiss();
                    if (conversation == null) {
                        mConv = Conversation.createChatRoomConversation(chatRoomId);
                    } else {
                        mConv = conversation;
                    }
                    // No history is loaded here. The list starts empty and grows from events and
                    // from sent messages.
                    initAdapter(new ArrayList<>());
                } else if (responseCode == 851003) {
                    // 先退出聊天室再进行一次进入操作
                    ChatRoomManager.leaveChatRoom(chatRoomId, new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            if (responseCode == 0) {
                                // The retry happens only once. A second failure closes the screen
                                // without trying again.
                                ChatRoomManager.enterChatRoom(chatRoomId, new RequestCallback<Conversation>() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage, Conversation conversation) {
                                        // Every outcome of the retry ends the wait, so the dialog
                                        // is dismissed before the result code is checked.
                                        dialog.dismiss();
                                        if (responseCode == 0) {
                                            if (conversation == null) {
                                                mConv = Conversation.createChatRoomConversation(chatRoomId);
                                            } else {
                                                mConv = conversation;
                                            }
                                            initAdapter(new ArrayList<>());
                                        } else {
                                            Toast.makeText(ChatActivityTwo.this, "进入聊天室失败" + responseMessage, Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    }
                                });
                            } else if (responseCode == 852004) {
                                dialog.dismiss();
                                mConv = Conversation.createChatRoomConversation(chatRoomId);
                                initAdapter(new ArrayList<>());
                            }else {
                                dialog.dismiss();
                                Toast.makeText(ChatActivityTwo.this, "进入聊天室失败" + responseMessage, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    });
                } else {
                    dialog.dismiss();
                    Toast.makeText(ChatActivityTwo.this, "进入聊天室失败" + responseMessage, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * A chat room event that comes before the room is entered creates the adapter with that batch;
     * other events are appended.
     */
    public void onEventMainThread(ChatRoomMessageEvent event) {
        List<Message> messages = event.getMessages();
        if (null == adapter) {
            initAdapter(messages);
        } else {
            adapter.addSndNotify(messages);
        }
    }

    /** Creates the adapter, once, scrolled to the last message, and wires the send and voice buttons. */
    private void initAdapter(List<Message> messages) {
        // The guard keeps the first adapter. For example, if an event with 3 messages arrives
        // before the enter succeeds, the adapter is built with those 3 messages, and the later
        // initAdapter call with an empty list returns here instead of replacing them.
        if (null != adapter) {
            return;
        }
        adapter = new ChatRoomAdapter(mContext, messages, mConv);
        listView.setAdapter(adapter);
        // Scrolls to the last row: with 5 messages, getCount() - 1 selects position 4.
        listView.setSelection(adapter.getCount() - 1);
        // The listeners are wired here rather than in onCreate because they use mConv and adapter,
        // which exist only from this point on.
        sendTextMsg();
    }

    /**
     * 处理收到的消息事件
     *
     * @param event event
     */
    public void onEvent(MessageEvent event) {
        final Message msg = event.getMessage();
        switch (msg.getContentType()) {
            case text:
                //处理文字消息
                TextContent textContent = (TextContent) msg.getContent();
                textContent.getText();
                break;
            case image:
                //处理图片消息
                ImageContent imgContent = (ImageContent) msg.getContent();
                imgContent.getLocalPath();//图片本地地址
                imgContent.getLocalThumbnailPath();//图片对应缩略图的本地地址
                break;
            case voice:
                //处理语音消息
                VoiceContent voiceContent = (VoiceContent) msg.getContent();
                voiceContent.getLocalPath();//语音文件本地地址
                voiceContent.getDuration();//语音文件时长
                break;
            case custom:
                //处理自定义消息
                CustomContent customContent = (CustomContent) msg.getContent();
                customContent.getNumberValue("custom_num");
                customContent.getBooleanValue("custom_boolean");
                customContent.getStringValue("custom_string");
                break;
            case eventNotification:
                //处理事件提醒消息
                EventNotificationContent eventNotificationContent =
                        (EventNotificationContent) msg.getContent();
                switch (eventNotificationContent.getEventNotificationType()) {
                    default:
                        break;
                }
                break;
            case unknown:
                //处理未知消息
                PromptContent promptContent = (PromptContent) msg.getContent();
                promptContent.getPromptType();
                promptContent.getPromptText();
                break;
        }
    }

    public void onEvent(OfflineMessageEvent event) {
        List<Message> newMessageList = event.getOfflineMessageList();//获取此次离线期间会话收到的新消息列表
    }
    private void sendTextMsg() {
        // Send path: the message is created from mConv, sent, and appended to the list at once
        // without waiting for a send result, and then the input is cleared.
        msgSubmit.setOnClickListener(view ->  {
            String msgContent = msgEdit.getText().toString();
            // Only exactly empty text is skipped. Whitespace-only text is still sent.
            if (msgContent.equals("")) {
                return;
            }
            TextContent content = new TextContent(msgContent);

            Log.d(TAG, "create send message conversation = " + mConv + "==content==" + content.toString());

            final Message message = mConv.createSendMessage(content);
            JMessageClient.sendMessage(message);

            // The adapter takes a list of messages, so the single sent message is wrapped in a
            // one-element list.
            List<Message> sentMsgs = new ArrayList<Message>(1);
            sentMsgs.add(message);
            adapter.addSndNotify(sentMsgs);
            msgEdit.setText("");
        });

        // Each click toggles between text and voice input and hands the current mConv, adapter and
        // listView to the record button again.
        voiceBut.setOnClickListener(view -> {
            switch (view.getId()) {
                case R.id.chat_voice_button:
                    setVideoText();
                    recordVoiceButton.initConv(mConv, adapter, listView);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * The mode is chosen from whether the text field is visible. If it is visible, the screen
     * switches to the record button and shows the keyboard icon; otherwise it switches back to
     * text and shows the voice icon.
     */
    public void setVideoText() {
        if (msgEdit.isShown()) {
            voiceBut.setImageResource(R.drawable.btn_voice_or_text_keyboard);
            showVoice();
        } else {
            showText();
            voiceBut.setImageResource(R.drawable.im_voice_hui48);
        }
    }

    protected void showVoice() {
        msgEdit.setVisibility(View.GONE);
        recordVoiceButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the icon from the record button's current visibility without changing any view.
     */
    protected void checkVoice() {
        if (recordVoiceButton.isShown()) {
            voiceBut.setImageResource(R.drawable.btn_voice_or_text_keyboard);
        } else {
            voiceBut.setImageResource(R.drawable.im_voice_hui48);
        }
    }

    protected void showText() {
        msgEdit.setVisibility(View.VISIBLE);
        recordVoiceButton.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The activity is unregistered first, so no further JMessage events reach it while it is
        // being torn down.
        JMessageClient.unRegisterEventReceiver(this);
        returnBtn();
        super.onDestroy();
    }

    /**
     * Resets the unread count, exits the conversation, clears MyApplication.delConversation and
     * leaves the room. Long.valueOf needs mTargetId to be set by then. The leave callback finishes
     * the activity and calls the base onBackPressed, unless the activity is destroyed by then.
     */
    private void returnBtn() {
        if (null != mConv) {
            mConv.resetUnreadCount();
        }

        // Clears the conversation the client treats as current, then drops the shared application
        // reference before leaving the room.
        JMessageClient.exitConversation();
        MyApplication.delConversation = null;
        ChatRoomManager.leaveChatRoom(Long.valueOf(mTargetId), new BasicCallback() {

            @Override
            public void gotResult(int i, String s) {
                if (isDestroyed()) {
                    return;
                }
                finish();
                ChatActivityTwo.super.onBackPressed();
            }
        });
    }
}
