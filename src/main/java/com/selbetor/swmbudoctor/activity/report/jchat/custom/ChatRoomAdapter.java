/*
 * Adapts a list of JMessage chat messages to rows of the chat screen's list view, choosing a row
 * layout from each message's content type and direction. For every position, getView inflates a
 * new row through createViewByType, collects the row's child views into a ViewHolder, and then
 * decides whether to show a timestamp. It then loads the sender's avatar and fills the content,
 * handing image and voice messages to a MsgDisplayContrueller built with this adapter. The message
 * list is shared with the caller, and addSndNotify appends to it and refreshes the list.
 */
package com.selbetor.swmbudoctor.activity.report.jchat.custom;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.activity.report.jchat.ChatActivityTwo;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.SetTextUtil;

import java.util.List;

public class ChatRoomAdapter extends BaseAdapter {

    /**
     * Page size of message loading, and also the spacing at which getView forces a timestamp onto
     * a row.
     */
    public static final int PAGE_MESSAGE_COUNT = 18;
    /**
     * The fourteen row-type codes (0 to 13) pair each content type with a direction, plus one code
     * for group or prompt events and one for any other type. createViewByType compares
     * getItemViewType results against them to pick a layout.
     */
    private final int TYPE_SEND_TXT = 0;
    private final int TYPE_RECEIVE_TXT = 1;
    private final int TYPE_SEND_IMAGE = 2;
    private final int TYPE_RECEIVER_IMAGE = 3;
    private final int TYPE_SEND_FILE = 4;
    private final int TYPE_RECEIVE_FILE = 5;
    private final int TYPE_SEND_VOICE = 6;
    private final int TYPE_RECEIVER_VOICE = 7;
    private final int TYPE_SEND_LOCATION = 8;
    private final int TYPE_RECEIVER_LOCATION = 9;
    private final int TYPE_GROUP_CHANGE = 10;
    private final int TYPE_SEND_VIDEO = 11;
    private final int TYPE_RECEIVE_VIDEO = 12;
    private final int TYPE_CUSTOM_TXT = 13;
    /**
     * Stored by reference in the constructor, so the caller and addSndNotify change the same list
     * this adapter reads from.
     */
    public List<Message> mMsgList;
    private ChatActivityTwo mContext;
    private LayoutInflater mInflater;
    private MsgDisplayContrueller displayTool;
    /**
     * Starts equal to PAGE_MESSAGE_COUNT, and while it does, getView places forced timestamps at
     * multiples of 18; any other value moves that grid to start at mOffset.
     */
    private int mOffset = PAGE_MESSAGE_COUNT;

    /**
     * Keeps the adapter from being created without an activity, list and conversation.
     */
    private ChatRoomAdapter() {
    }

    public ChatRoomAdapter(ChatActivityTwo context, List<Message> data, Conversation conv) {
        super();
        mContext = context;
        mMsgList = data;
        mInflater = context.getLayoutInflater();
        displayTool = new MsgDisplayContrueller(mContext, conv, this);
    }

    /**
     * Ignores a null list; otherwise appends the messages at the end, redraws, and calls
     * setSelection with the activity list view's getBottom() value.
     */
    public void addSndNotify(List<Message> list) {
        if (null != list) {
            mMsgList.addAll(list);
            notifyDataSetChanged();
            mContext.listView.setSelection(mContext.listView.getBottom());
        }
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows instead of failing.
        return mMsgList == null ? 0 : mMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMsgList == null ? null : mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it moves with the row whenever messages are inserted
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Message msg = mMsgList.get(position);
        final UserInfo fromUser = msg.getFromUser();
        final ViewHolder holder;

        // 根据消息的方向和内容类型 inflate不同的view
        View v = createViewByType(msg, position);
        // Any view the chosen layout lacks comes back null from findViewById, which is why later
        // steps test headIcon and text_receipt before using them.
        holder = new ViewHolder();
        holder.msgTime = v.findViewById(R.id.jmui_send_time_txt);
        holder.headIcon = v.findViewById(R.id.jmui_avatar_iv);
        holder.displayName = v.findViewById(R.id.jmui_display_name_tv);
        holder.txtContent = v.findViewById(R.id.jmui_msg_content);
        holder.sendingIv = v.findViewById(R.id.jmui_sending_iv);
        holder.resend = v.findViewById(R.id.jmui_fail_resend_ib);
        holder.ivDocument = v.findViewById(R.id.iv_document);
        holder.text_receipt = v.findViewById(R.id.text_receipt);

        switch (msg.getContentType()) {

            case text:
                // 如果文本消息有扩展字段, 需要显示通讯录的名片
                holder.ll_businessCard = v.findViewById(R.id.ll_businessCard);
                holder.business_head = v.findViewById(R.id.business_head);
                holder.tv_nickUser = v.findViewById(R.id.tv_nickUser);
                holder.tv_userName = v.findViewById(R.id.tv_userName);
                break;
            case image:
                holder.picture = v.findViewById(R.id.jmui_picture_iv);
                holder.progressTv = v.findViewById(R.id.jmui_progress_tv);
                break;
            case file:
                // 文件消息和视频消息使用相同的内容类型, 以扩展字段来区分
                // 有视频的扩展字段 则加载视频的布局
                if (!TextUtils.isEmpty(msg.getContent().getStringExtra("video"))) {
                    holder.picture = v.findViewById(R.id.jmui_picture_iv);
                    holder.progressTv = v.findViewById(R.id.jmui_progress_tv);
                    holder.videoPlay = v.findViewById(R.id.message_item_video_play);
                } else {
                    holder.progressTv = v.findViewById(R.id.jmui_progress_tv);
                    holder.contentLl = v.findViewById(R.id.jmui_send_file_ll);
                    holder.sizeTv = v.findViewById(R.id.jmui_send_file_size);
                    holder.alreadySend = v.findViewById(R.id.file_already_send);

                }
                // Only receive layouts are looked up for the download-progress view, so fileLoad
                // stays null for sent files.
                if (msg.getDirect().equals(MessageDirect.receive)) {
                    holder.fileLoad = v.findViewById(R.id.jmui_send_file_load);
                }
                break;
            case voice:
                holder.voice = v.findViewById(R.id.jmui_voice_iv);
                holder.voiceLength = v.findViewById(R.id.jmui_voice_length_tv);
                holder.readStatus = v.findViewById(R.id.jmui_read_status_iv);
                break;
            case location:
                holder.location = v.findViewById(R.id.jmui_loc_desc);
                holder.picture = v.findViewById(R.id.jmui_picture_iv);
                holder.locationView = v.findViewById(R.id.location_view);
                break;
            // Event notifications and every other type fall through to here, matching the
            // group-change layout that createViewByType inflates for its default case.
            case eventNotification:
            default:
                // 群聊事件显示
                holder.groupChange = v.findViewById(R.id.jmui_group_content);
        }
        v.setTag(holder);

        // 判断是否显示具体时间
        long msgTime = msg.getCreateTime();
        // With mOffset at 18, positions 0, 18, 36 and so on always show the time. Position 19
        // shows it only if it was created more than 300000 after position 18.
        if (mOffset == PAGE_MESSAGE_COUNT) {
            if (position == 0 || position % PAGE_MESSAGE_COUNT == 0) {
                TimeFormat timeFormat = new TimeFormat(mContext, msgTime);
                String time = timeFormat.getDetailTime();
                holder.msgTime.setText(time);
                holder.msgTime.setVisibility(View.VISIBLE);
            } else {
                long lastMsgTime = mMsgList.get(position - 1).getCreateTime();
                // Compares with the previous message's creation time, which is safe because
                // position 0 never reaches this branch.
                if (msgTime - lastMsgTime > 300000) {
                    TimeFormat timeFormat = new TimeFormat(mContext, msgTime);
                    String time = timeFormat.getDetailTime();
                    holder.msgTime.setText(time);
                    holder.msgTime.setVisibility(View.VISIBLE);
                } else {
                    holder.msgTime.setVisibility(View.GONE);
                }
            }
        } else {
            // Example with mOffset = 5: positions 0, 5, 23 and 41 always show the time. For
            // position 2, (2 - 5) % 18 is -3 in Java, so it falls back to the gap test against
            // position 1.
            if (position == 0 || position == mOffset || (position - mOffset) % PAGE_MESSAGE_COUNT == 0) {
                TimeFormat timeFormat = new TimeFormat(mContext, msgTime);
                String time = timeFormat.getDetailTime();
                holder.msgTime.setText(time);
                holder.msgTime.setVisibility(View.VISIBLE);
            } else {
                long lastMsgTime = mMsgList.get(position - 1).getCreateTime();
                if (msgTime - lastMsgTime > 300000) {
                    TimeFormat timeFormat = new TimeFormat(mContext, msgTime);
                    String time = timeFormat.getDetailTime();
                    holder.msgTime.setText(time);
                    holder.msgTime.setVisibility(View.VISIBLE);
                } else {
                    holder.msgTime.setVisibility(View.GONE);
                }
            }
        }

        if (holder.headIcon != null) {
            if (fromUser != null && !TextUtils.isEmpty(fromUser.getAvatar())) {
                // The bitmap arrives through a callback that writes into the holder captured for
                // this row. Because rows are never recycled, a late result cannot land on another
                // message.
                fromUser.getAvatarBitmap(new GetAvatarBitmapCallback() {
                    @Override
                    public void gotResult(int status, String desc, Bitmap bitmap) {
                        // A status of 0 means success; any other status puts back the default head
                        // icon.
                        if (status == 0) {
                            holder.headIcon.setImageBitmap(bitmap);
                        } else {
                            holder.headIcon.setImageResource(R.drawable.jmui_head_icon);
                        }
                    }
                });
            } else {
                holder.headIcon.setImageResource(R.drawable.jmui_head_icon);
            }
        }

        switch (msg.getContentType()) {
            case text:  //文本信息
                String txtContent = ((TextContent) msg.getContent()).getText();

                // A non-null "businessCard" extra swaps the text bubble for the card layout; the
                // card's avatar and name views are not filled in this method.
                if (((TextContent) msg.getContent()).getStringExtra("businessCard") != null) {
                    holder.txtContent.setVisibility(View.GONE);
                    holder.ll_businessCard.setVisibility(View.VISIBLE);
                } else {
                    Log.e("position=", position + "");
                    holder.ll_businessCard.setVisibility(View.GONE);
                    holder.txtContent.setVisibility(View.VISIBLE);
                    // 设置文本
                    SetTextUtil.setTextViewText(holder.txtContent, txtContent);
                }
                break;
            case image:  //图片信息
                // Image and voice rows are filled by displayTool, which receives the holder just
                // built and the position.
                displayTool.handleImgMsg(msg, holder, position);
                break;
            case file:
                ((FileContent) msg.getContent()).getStringExtra("video");
                break;
            case voice:  //音频信息
                displayTool.handleVoiceMsg(msg, holder, position);
                break;
            case location: //位置信息
                break;
            default:
                break;
        }

        // 隐藏回执文本
        if (holder.text_receipt != null) {
            holder.text_receipt.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * 根据消息类型创建Item布局
     *
     * @param msg 消息
     * @return View
     */
    private View createViewByType(Message msg, int position) {
        // Layouts are inflated with a null parent, so layout parameters from their root elements
        // are not applied against the list view.
        switch (msg.getContentType()) {
            case text:
                // Each ternary picks the send layout only when getItemViewType returns the send
                // code, so any other direction gets the receive layout.
                return getItemViewType(msg) == TYPE_SEND_TXT
                        ? mInflater.inflate(R.layout.jmui_chat_item_send_text, null)
                        : mInflater.inflate(R.layout.jmui_chat_item_receive_text, null);
            case image:
                return getItemViewType(msg) == TYPE_SEND_IMAGE
                        ? mInflater.inflate(R.layout.jmui_chat_item_send_image, null)
                        : mInflater.inflate(R.layout.jmui_chat_item_receive_image, null);
            case file:
                // 判断是否是视频
                if (!TextUtils.isEmpty(msg.getContent().getStringExtra("video"))) {
                    return getItemViewType(msg) == TYPE_SEND_VIDEO
                            ? mInflater.inflate(R.layout.jmui_chat_item_send_video, null)
                            : mInflater.inflate(R.layout.jmui_chat_item_receive_video, null);
                }
                return getItemViewType(msg) == TYPE_SEND_FILE
                        ? mInflater.inflate(R.layout.jmui_chat_item_send_file, null)
                        : mInflater.inflate(R.layout.jmui_chat_item_receive_file, null);

            case voice:
                return getItemViewType(msg) == TYPE_SEND_VOICE
                        ? mInflater.inflate(R.layout.jmui_chat_item_send_voice, null)
                        : mInflater.inflate(R.layout.jmui_chat_item_receive_voice, null);

            case location:
                return getItemViewType(msg) == TYPE_SEND_LOCATION
                        ? mInflater.inflate(R.layout.jmui_chat_item_send_location, null)
                        : mInflater.inflate(R.layout.jmui_chat_item_receive_location, null);
            default:
                // Both branches inflate the same group-change layout, so prompts, event
                // notifications and custom messages all render alike here.
                if (getItemViewType(msg) == TYPE_GROUP_CHANGE) {
                    return mInflater.inflate(R.layout.jmui_chat_item_group_change, null);
                }
                return mInflater.inflate(R.layout.jmui_chat_item_group_change, null);
        }
    }

    /**
     * 获取Item布局的类型
     *
     * @param msg 消息
     * @return type
     */
    public int getItemViewType(Message msg) {
        // Takes a Message rather than a position, so it is a separate overload from BaseAdapter's
        // getItemViewType(int), which the list view calls itself.
        switch (msg.getContentType()) {
            case text:
                return msg.getDirect() == MessageDirect.send ? TYPE_SEND_TXT : TYPE_RECEIVE_TXT;
            case image:
                return msg.getDirect() == MessageDirect.send ? TYPE_SEND_IMAGE : TYPE_RECEIVER_IMAGE;
            case file:
                // A null or empty "video" extra counts as an ordinary file, the same rule used in
                // getView and createViewByType.
                if (!TextUtils.isEmpty(msg.getContent().getStringExtra("video"))) {
                    return msg.getDirect() == MessageDirect.send ? TYPE_SEND_VIDEO : TYPE_RECEIVE_VIDEO;
                }
                return msg.getDirect() == MessageDirect.send ? TYPE_SEND_FILE : TYPE_RECEIVE_FILE;
            case voice:
                return msg.getDirect() == MessageDirect.send ? TYPE_SEND_VOICE : TYPE_RECEIVER_VOICE;
            case location:
                return msg.getDirect() == MessageDirect.send ? TYPE_SEND_LOCATION : TYPE_RECEIVER_LOCATION;
            case eventNotification:
            case prompt:
                return TYPE_GROUP_CHANGE;
            // Any content type not listed above, such as custom messages, gets TYPE_CUSTOM_TXT.
            default:
                return TYPE_CUSTOM_TXT;
        }
    }

    /**
     * Holds the child views of one row. Which fields are set depends on the content branch in
     * getView, so a field may be null for a given row.
     */
    public static class ViewHolder {
        // 头像
        public ImageView headIcon;
        // 时间
        public TextView msgTime;
        // 名字
        public TextView displayName;
        // 文本
        public TextView txtContent;
        // 发送中图标
        public ImageView sendingIv;
        // 重新发送按钮
        public ImageButton resend;
        //图片内容
        public ImageView picture;
        //进度
        public TextView progressTv;
        // 音频时长
        public TextView voiceLength;
        // 语音图标
        public ImageView voice;
        // 语音的已读未读图标
        public ImageView readStatus;
        // 存放文字的linearlayout
        public LinearLayout contentLl;
        // 文件大小
        public TextView sizeTv;
        // 群聊事件文字内容
        public TextView groupChange;
        // 位置
        public TextView location;
        // 地图
        public View locationView;
        // 文件下载进度
        public TextView fileLoad;
        /**
         * 代表文件类型
         */
        public ImageView ivDocument;
        /**
         * 如果是已发送，显示已发送
         */
        public TextView alreadySend;
        /**
         * 如果是视频，显示播放布局
         */
        public LinearLayout videoPlay;


        /**
         * 名片布局------start
         */
        public LinearLayout ll_businessCard;

        /**
         * Looked up only for text rows, and not written to anywhere in this adapter.
         */
        public ImageView business_head;
        public TextView tv_nickUser;
        public TextView tv_userName;

        /**
         * 名片布局------end
         */
        public TextView text_receipt;
    }

}
