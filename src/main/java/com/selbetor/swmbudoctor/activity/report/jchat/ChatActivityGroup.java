/*
 * Shows one consultation as a group chat backed by the JMessage IM client. onCreate logs in, binds
 * views, registers for IM events and asks the server for the order. The reply replaces model and
 * getMobel then builds the header and title, opens the group chat and starts the end-time
 * countdown. Status 5 shows server-side history in ChatGroupHistoryAdapter; any other status loads
 * the local group conversation into ChatGroupAdapter, wires text, voice and image sending, and
 * merges incoming IM events into the list. onDestroy clears unread counts, exits the conversation
 * and leaves the chat room.
 */
package com.selbetor.swmbudoctor.activity.report.jchat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.selbetor.swmbudoctor.MyApplication;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.activity.GetPatientDataActivity;
import com.selbetor.swmbudoctor.activity.report.jchat.custom.ChatGroupAdapter;
import com.selbetor.swmbudoctor.activity.report.jchat.custom.ChatGroupHistoryAdapter;
import com.selbetor.swmbudoctor.activity.report.jchat.custom.RecordVoiceButtonGroup;
import com.selbetor.swmbudoctor.activity.report.jchat.model.HistoryMessageVO;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.JGChatLoginUtil;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.SendImageHelper;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.SetTextUtil;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.StorageType;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.StorageUtil;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.StringUtil;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.TimeUtils;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.ToastUtil;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.activity.PickImageActivity;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.UserManagers;
import com.selbetor.swmbudoctor.model.BasePageModle;
import com.selbetor.swmbudoctor.model.ConsultItemEntity;
import com.selbetor.swmbudoctor.utils.TimeUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问诊群聊页面
 */
public class ChatActivityGroup extends AppCompatActivity {
    private static final String TAG = "ChatActivityGroup";
    /**
     * Holds this activity so anonymous callbacks and adapters can use it as their Context;
     * setIllnessDescriptionInfo also reads model through it.
     */
    private ChatActivityGroup mContext;

    @BindView(R.id.chatAcTwo_listView)
    public ListView listView;

    @BindView(R.id.chat_wait_infomation_endTime)
    public TextView consultFinishTime;
    @BindView(R.id.chat_status)
    public TextView chatStatus;
    @BindView(R.id.chatAcGroup_inputLayout)
    public LinearLayout inputLayout;
    @BindView(R.id.chatAcGroup_endLayout)
    public View endLayout;

    @BindView(R.id.msg_input_edit)
    public EditText msgEdit;
    @BindView(R.id.chat_photo_button)
    public ImageView photoBut;
    @BindView(R.id.chat_voice_button)
    public ImageView voiceBut;
    @BindView(R.id.chat_msg_submit_button)
    public Button msgSubmit;
    @BindView(R.id.chat_voice_re_but)
    public RecordVoiceButtonGroup recordVoiceButton;

    @BindView(R.id.chat_mTopBar)
    public QMUITopBar topBar;

    /**
     * Starts as the "model" intent extra, but getOrderInfo overwrites it with the server's order.
     * status, endTime, imGroupId, userName and conditionId are all read from it after that.
     */
    public ConsultItemEntity model;
    private ConversationType conversationType;

    public static final String JPG = ".jpg";
    public static final String TARGET_ID = "targetId";
    public static final String TARGET_APP_KEY = "targetAppKey";

    private final static String GROUP_ID = "groupId";
    private final static String MEMBERS_COUNT = "membersCount";

    // Group or Single Id.
    private String mTargetId;
    private String mTargetAppKey;

    private final static int REFRESH_LAST_PAGE = 0x1023;
    private final static int REFRESH_CHAT_TITLE = 0x1024;
    private final static int REFRESH_GROUP_NAME = 0x1025;
    private final static int REFRESH_GROUP_NUM = 0x1026;

    /**
     * Upper bound on how many messages are read from the local conversation in one call, so in
     * practice the whole history loads at once.
     */
    public final static int PAGE_MESSAGE_COUNT = 10000;
    // 保存群详情
    private GroupInfo mGroupInfo;
    private int mAtMsgId;
    private int mAtAllMsgId;
    private UserInfo mMyInfo;
    /**
     * Set only in the non-history branch of initChatGroup. It stays 0 for status 5, and onEvent
     * compares incoming group ids against it.
     */
    private long mGroupId;
    private Conversation mConv;
    private String mTitle;

    /**
     * Built with the no-argument Handler constructor while the activity is constructed on the main
     * thread, so messages posted here run on the UI thread. The group-info callback posts
     * REFRESH_CHAT_TITLE to it.
     */
    @SuppressLint("HandlerLeak")
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_CHAT_TITLE:

                    break;
                case REFRESH_LAST_PAGE:

                    break;
                case REFRESH_GROUP_NAME:

                    break;
                case REFRESH_GROUP_NUM:

                    break;

            }
        }
    };


    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks up each @BindView id
        // in the content view.
        setContentView(R.layout.chat_activity_group);
        //登录极光IM
        JGChatLoginUtil.login();
        ButterKnife.bind(this);
        mContext = this;
        // Registering is what makes the onEvent and onEventMainThread methods receive IM events.
        // onDestroy undoes it.
        JMessageClient.registerEventReceiver(this);
        model = (ConsultItemEntity) getIntent().getSerializableExtra("model");
        conversationType = (ConversationType) getIntent().getSerializableExtra("conversationType");
        // The request is asynchronous. No list, header or listener exists until its reply reaches
        // getMobel.
        getOrderInfo();
    }


    private void getOrderInfo() {

        Map<String, String> map = new HashMap<>();
        // The order is fetched by the "orderId" extra. The model extra read just above is only a
        // placeholder until this reply arrives.
        map.put("orderId", getIntent().getStringExtra("orderId"));

        UserManagers.getDoctorConsultOrderDetailById(TAG, map, new MyCallBack<MyResponse<ConsultItemEntity>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<ConsultItemEntity>> response) {
                // Only HTTP 200 fills model. Any other code shows a toast and leaves the screen
                // without a list.
                if (response.code() == 200) {

                    model = response.body().content;
                    getMobel(model);

                } else {
                    ToastUtil.showToastLong(mContext, "获取订单信息失败！" + response.message());
                }

            }
        });

    }

    /**
     * Acts as a gate: with no order or no IM group id, the activity closes before any view is
     * built.
     */
    private void getMobel(ConsultItemEntity model) {
        if (model == null || TextUtils.isEmpty(model.imGroupId)) {
            ToastUtil.showToastLong(this, "无法获取订单信息？");
            finish();
            return;
        }
        // initView must run before initChatGroup, because ListView.addHeaderView has to happen
        // before setAdapter on older Android versions.
        initView();
        // imGroupId must be a decimal long. The same text is later parsed again by returnBtn to
        // leave the chat room.
        initChatGroup(Long.parseLong(model.imGroupId));
        // Assigned after initChatGroup so that both branches end with mTargetId holding the group
        // id. For status 5 this is the only assignment.
        mTargetId = model.imGroupId;
        setCountDown();
    }


    @SuppressLint("HandlerLeak")
    private void setCountDown() {

        //状态为 4 时显示输入栏，并显示倒计时
        inputLayout.setVisibility(View.GONE);
        if (model.endTime == null) {
            return;
        }

        if (model.status == 4) {
            inputLayout.setVisibility(View.VISIBLE);
        }


        // endTime must match this pattern. On a ParseException the stack trace is printed, and
        // neither the remaining-time text nor the countdown is set.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long endTime = simpleDateFormat.parse(model.endTime).getTime();

            // Shows the remaining time once, right away, before the first countdown tick arrives.
            SetTextUtil.setTextViewText(consultFinishTime, TimeUtil.intervalTime(endTime));
            if (model != null) {
                // Each countdown message carries its display text in msg.obj. A message whose what
                // is -1 additionally reveals endLayout.
                TimeUtils.startCountDown(endTime, new Handler() {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);

                        SetTextUtil.setTextViewText(chatStatus, (String) msg.obj);

                        if (msg.what == -1) {
                            endLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    private void showFinishDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("温馨提示")
                .setMessage("抱歉，咨询时间已结束，即将关闭对话框，你是消息可以在已结束咨询中查看！")
                .addAction(0, "关闭", 0, (dialog, index) -> {
                    dialog.dismiss();
                    finish();
                })
                .addAction(0, "返回", 2
                        , (dialog, index) -> {
                            dialog.dismiss();
                            finish();
                        }
                )

                .create().show();
    }


    private void initView() {
        // Added before any adapter is set, so the patient header becomes list position 0 in both
        // the live and the history view.
        listView.addHeaderView(getHeadView());

        // Falls back to a generic patient label when the order has no user name.
        topBar.setTitle(TextUtils.isEmpty(model.userName) ? "患者" : model.userName);
        topBar.addLeftImageButton(R.drawable.btn_back_back, 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    private void initChatGroup(long groupId) {
        //状态为 5 时只显示历史消息
        if (model.status == 5) {
            getHistoryMessage();
            return;
        }

        Intent intent = getIntent();
        // mTargetId from the intent is replaced a few lines below by the group id. mTargetAppKey
        // keeps the intent value and is used only by onEvent's single-chat check.
        mTargetId = intent.getStringExtra(TARGET_ID);
        mTargetAppKey = intent.getStringExtra(TARGET_APP_KEY);
        mTitle = intent.getStringExtra("conv_title");
        mMyInfo = JMessageClient.getMyInfo();
        mGroupId = groupId;
        mTargetId = String.valueOf(mGroupId);
        boolean fromGroup = intent.getBooleanExtra("fromGroup", false);
        // With fromGroup the existing conversation is reused as is; if none exists,
        // getAndInitAdapter finishes the activity.
        if (fromGroup) {
            // 直接获取已有的群会话
            mConv = JMessageClient.getGroupConversation(mGroupId);
            getAndInitAdapter();
        } else {
            mAtMsgId = intent.getIntExtra("atMsgId", -1);
            mAtAllMsgId = intent.getIntExtra("atAllMsgId", -1);
            mConv = JMessageClient.getGroupConversation(mGroupId);
            if (mConv != null) {
                GroupInfo groupInfo = (GroupInfo) mConv.getTargetInfo();
                boolean isGroupMem = groupInfo.getGroupMemberInfo(mMyInfo.getUserName(), mMyInfo.getAppKey()) != null;
                if (isGroupMem) {
                    if (TextUtils.isEmpty(groupInfo.getGroupName())) {
                    }
                } else {
                    if (TextUtils.isEmpty(mTitle)) {
                    }
                }
            } else {
                // 会话不存在则创建群会话
                mConv = Conversation.createGroupConversation(mGroupId);
            }
            getAndInitAdapter();
            //获取群组详细信息
            JMessageClient.getGroupInfo(mGroupId, new GetGroupInfoCallback(false) {
                @Override
                public void gotResult(int responseCode, String responseDesc, GroupInfo groupInfo) {
                    if (responseCode == 0) {
                        mGroupInfo = groupInfo;
                        mUIHandler.sendEmptyMessage(REFRESH_CHAT_TITLE);
                    }
                }
            });

            if (mAtMsgId != -1) {
                long lastMsgId = mConv.getLatestMessage().getId();
            }
        }
        // The photo button gets a listener only when a conversation exists to send images into.
        if (null != mConv) {

            photoBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startSelectImg();
                }
            });
        }


    }

    /**
     * Asks for page 1 with a page size of 10000 for this IM group. A null list leaves the ListView
     * showing only the header.
     */
    private void getHistoryMessage() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "1");
        map.put("pageSize", "10000");
        map.put("groupId", model.imGroupId);
        UserManagers.getConsultImHistoryMessage(TAG, map, new MyCallBack<MyResponse<BasePageModle<HistoryMessageVO>>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<BasePageModle<HistoryMessageVO>>> response) {
                List<HistoryMessageVO> voList = response.body().content.list;
                if (voList != null) {
                    ChatGroupHistoryAdapter adapter = new ChatGroupHistoryAdapter(mContext, voList);
                    listView.setAdapter(adapter);
                }
            }
        });
    }

    private void startSelectImg() {
        // The permission is only checked, never requested here. When it is missing the user is
        // told to enable it in settings.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "请在应用管理中打开“读写存储”访问权限！", Toast.LENGTH_LONG).show();
        } else {
            // Request code 4 is the one onActivityResult routes to onPickImageActivityResult, and
            // each call passes a fresh temp path.
            PickImageActivity.start(this, 4, 1, tempFile(), true, 9, true, false, 0, 0);
        }
    }

    private String tempFile() {
        // A random 32-character UUID name plus ".jpg" gives each pick its own temp file, so
        // earlier picks are not overwritten.
        String fileName = StringUtil.get32UUID() + JPG;
        return StorageUtil.getWritePath(fileName, StorageType.TYPE_TEMP);
    }

    private void getAndInitAdapter() {
        if (null == mConv) {
            finish();
            return;
        }
        // Messages come back newest first from offset 0. Reversing [m3, m2, m1] gives [m1, m2,
        // m3], so the newest message is last in the list.
        List<Message> list = mConv.getMessagesFromNewest(0, PAGE_MESSAGE_COUNT);
        //因为获取的消息时从新到旧排序，所以这里要反转，
        List<Message> data = new ArrayList<>(list.size());
        for (int i = list.size() - 1; i > -1; i--) {
            data.add(list.get(i));
        }
        initAdapter(data);
    }

    /**
     * Runs on the main thread. Chat-room messages are not filtered by room; when no adapter exists
     * yet, they become the adapter's entire initial list.
     */
    public void onEventMainThread(ChatRoomMessageEvent event) {
        List<Message> messages = event.getMessages();
        if (adapter == null) {//如果adapter是空的，则初始化并设置给listview，如果不为空，则添加消息
            initAdapter(messages);
        } else {
            adapter.addSndNotify(messages);
        }
    }

    /**
     * Null until initAdapter runs. The history branch uses a local ChatGroupHistoryAdapter and
     * never sets this field.
     */
    private ChatGroupAdapter adapter;

    private void initAdapter(List<Message> data) {
        adapter = new ChatGroupAdapter(mContext, data, mConv);
        listView.setAdapter(adapter);
        listView.setSelection(listView.getBottom());
        // Send and voice listeners are wired only here, so the buttons do nothing until an adapter
        // exists. The lambdas read the adapter field at click time, so a later initAdapter call
        // switches them to the new adapter.
        sendMsg();
        listView.setSelection(adapter.getCount() - 1);
    }

    private View getHeadView() {
        // Inflated with no parent because ListView header views get their layout params from the
        // list.
        View view = getLayoutInflater().inflate(R.layout.chat_condition_date, null);

        //显示患者疾病描述
        setIllnessDescriptionInfo(view);

        view.findViewById(R.id.chat_condition_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看患者资料
                Intent intent = new Intent(ChatActivityGroup.this,
                        GetPatientDataActivity.class);
                // The patient-data screen is opened with the order's conditionId.
                intent.putExtra("conditionId", model.conditionId);
                startActivity(intent);
            }
        });
        return view;
    }


    /**
     * 状态不为 3 时显示疾病描述
     *
     * @param view view
     */
    public void setIllnessDescriptionInfo(View view) {

        // For status 3 the description block keeps its layout visibility, and neither the text nor
        // the avatar is filled in.
        if (model.status != 3) {
            view.findViewById(R.id.jmui_msg_bqms).setVisibility(View.VISIBLE);
        } else {
            return;
        }
        String des = "问题描述：" + mContext.model.illnessDescription;
        SetTextUtil.setTextViewText(((TextView) view.findViewById(R.id.jmui_msg_content)), des);
        // An empty userImageUrl makes Glide load the bundled default head icon instead of a URL.
        Glide.with(mContext).load(TextUtils.isEmpty(model.userImageUrl) ? R.drawable.jmui_head_icon : model.userImageUrl)
                .into(((ImageView) view.findViewById(R.id.jmui_avatar_iv)));
    }


    /**
     * This event arrives off the main thread, so every list change below goes through
     * runOnUiThread. Group event notifications are checked against mGroupId first; afterwards
     * every message, notifications included, goes through the list-update step.
     */
    public void onEvent(MessageEvent event) {
        final Message message = event.getMessage();
        if (message.getContentType() == ContentType.eventNotification) {
            // Event notifications are cast straight to a group target, which assumes they always
            // concern a group.
            long groupId = ((GroupInfo) message.getTargetInfo()).getGroupID();
            EventNotificationContent.EventNotificationType type =
                    ((EventNotificationContent) message.getContent()).getEventNotificationType();
            if (groupId == mGroupId) {
                switch (type) {
                    case group_member_added:
                        //群成员加群事件
                        List<String> userNames = ((EventNotificationContent) message.getContent()).getUserNames();
                        if (userNames.contains(mMyInfo.getNickname()) || userNames.contains(mMyInfo.getUserName())) {
                            break;
                        }
                        break;
                    case group_member_removed:
                        //群成员被踢事件
                        userNames = ((EventNotificationContent) message.getContent()).getUserNames();
                        UserInfo operator = ((EventNotificationContent) message.getContent()).getOperatorUserInfo();
                        break;
                    case group_member_exit:
                        //群成员退群事件
                        if (((EventNotificationContent) message.getContent()).getUserNames().contains(JMessageClient.getMyInfo().getUserName())) {
                            // When this user is the one who left the group, the list is
                            // redrawn on the main thread.
                            runOnUiThread(adapter::notifyDataSetChanged);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // Only a message whose target matches this screen's target (user and app key for a single
        // chat, group id otherwise) changes the list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message.getTargetType() == ConversationType.single) {
                    UserInfo userInfo = (UserInfo) message.getTargetInfo();
                    String targetId = userInfo.getUserName();
                    String appKey = userInfo.getAppKey();
                    if (targetId.equals(mTargetId) && appKey.equals(mTargetAppKey)) {
                        Message lastMsg = adapter.getLastMsg();
                        //同一条消息则刷新，否则添加
                        if (lastMsg != null && message.getId() == lastMsg.getId()) {
                            adapter.notifyDataSetChanged();
                        } else adapter.addSndNotify(message);
                    }
                } else {
                    long groupId = ((GroupInfo) message.getTargetInfo()).getGroupID();
                    if (groupId == mGroupId) {
                        Message lastMsg = adapter.getLastMsg();
                        //同一条消息则刷新，否则添加
                        if (lastMsg != null && message.getId() == lastMsg.getId()) {
                            adapter.notifyDataSetChanged();
                        } else adapter.addSndNotify(message);
                    }
                }
            }
        });
    }


    public void onEvent(OfflineMessageEvent event) {
        List<Message> newMessageList = event.getOfflineMessageList();
        for (final Message message : newMessageList) {
        }
    }


    private void sendMsg() {
        msgSubmit.setOnClickListener(v -> {
            String msgContent = msgEdit.getText().toString();
            // Only a completely empty field is ignored; whitespace-only text is still sent.
            if (msgContent.equals("")) return;
            //获取输入框内容
            TextContent content = new TextContent(msgContent);
            //创建一个消息
            Message msg = mConv.createSendMessage(content);
            // 设置回执,发送消息.
            MessageSendingOptions options = new MessageSendingOptions();
            // Asks the server to track read receipts for this text message.
            options.setNeedReadReceipt(true);
            JMessageClient.sendMessage(msg, options);

            // The message is added to the list as soon as sendMessage is called, without waiting
            // for the send result.
            List<Message> sentMsgs = new ArrayList<>(1);
            sentMsgs.add(msg);
            adapter.addSndNotify(sentMsgs);
            msgEdit.setText("");
        });
        voiceBut.setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.chat_voice_button:
                    setVideoText();
                    // Called on every toggle, so the record button always gets the current
                    // conversation, adapter and list.
                    recordVoiceButton.initConv(mConv, adapter, listView);
                    break;

            }
        });
    }

    /**
     * The visibility of the text field decides the direction: when it is visible, voice mode
     * starts and the button shows a keyboard icon; otherwise text mode returns with the voice
     * icon.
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

    /**
     * 选择语音输入
     */
    protected void showVoice() {
        msgEdit.setVisibility(View.GONE);
        recordVoiceButton.setVisibility(View.VISIBLE);
    }

    protected void showText() {
        msgEdit.setVisibility(View.VISIBLE);
        recordVoiceButton.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no IM event reaches this activity while it is being torn down.
        JMessageClient.unRegisterEventReceiver(this);
        returnBtn();
        super.onDestroy();
    }

    /**
     * @Description 返回逻辑
     */
    private void returnBtn() {
        // The null check covers the history and failed-order paths, where no conversation was ever
        // opened.
        if (null != mConv) mConv.resetUnreadCount();
        //退出聊天之后就不在会话界面,需要将该会话所有未读清零,
        JMessageClient.exitConversation();
        MyApplication.delConversation = null;
        // Leaving the chat room needs a numeric mTargetId. The callback calls finish whatever the
        // result code is.
        if (model != null && !TextUtils.isEmpty(mTargetId)) {
            ChatRoomManager.leaveChatRoom(Long.valueOf(mTargetId), new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    ChatActivityGroup.this.finish();
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4 is handled. resultCode is not checked, so the null data test is the
        // only guard for a cancelled pick.
        switch (requestCode) {
            case 4:
                onPickImageActivityResult(requestCode, data);
                break;
        }
    }

    private void onPickImageActivityResult(int requestCode, Intent data) {
        if (data == null) {
            return;
        }
        // Only results flagged "from_local" are sent; any other picker result is dropped.
        if (data.getBooleanExtra("from_local", false)) {
            sendImageAfterSelfImagePicker(data);
        }
    }

    private void sendImageAfterSelfImagePicker(Intent data) {
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File image, boolean isOriginalImage) {
                // Image content is built asynchronously. A status other than 0 drops the image
                // silently.
                ImageContent.createImageContentAsync(image, new ImageContent.CreateImageContentCallback() {
                    @Override
                    public void gotResult(int status, String desc, ImageContent imageContent) {
                        if (status == 0) {
                            Message msg = mConv.createSendMessage(imageContent);
                            handleSendMsg(msg);
                        }
                    }
                });
            }
        });
    }

    private void handleSendMsg(Message msg) {
        // Image messages are handed to the adapter through setSendMsgs, whereas text messages are
        // sent directly with JMessageClient.sendMessage in sendMsg.
        adapter.setSendMsgs(msg);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array, as when the permission dialog is dismissed, counts as a
                // denial and closes the screen.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ChatActivityGroup.this, "拒绝权限，将无法使用程序。", Toast.LENGTH_LONG).show();
                    ChatActivityGroup.this.finish();
                }
                break;
        }
    }

}
