/*
 * Lists the messages of one consult group: the list is copied once, grows only at its end through
 * addSndNotify, and getView inflates a layout by content type and direction, then fills it. The
 * list view and the patient's image come from the owning ChatActivityGroup. Image and voice rows
 * are passed to displayTool, and text and prompt rows are filled here.
 */
package com.selbetor.swmbudoctor.activity.report.jchat.custom;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.bumptech.glide.Glide;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.activity.report.jchat.ChatActivityGroup;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.SetTextUtil;
import com.selbetor.swmbudoctor.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The live messages of a consult group. Rows as in ChatRoomAdapter (same layouts, ViewHolder, time
 * headers, MsgDisplayContrueller for images and voice); avatars as in ChatGroupHistoryAdapter (the
 * doctor's saved imageUrl for sent rows, the patient's image for received ones).
 */
public class ChatGroupAdapter extends BaseAdapter {

    /**
     * The owning screen; its listView is scrolled and its model gives the patient's image.
     */
    private final ChatActivityGroup mContext;
    private final List<Message> mMsgList;
    private final MsgDisplayContrueller displayTool;

    public ChatGroupAdapter(ChatActivityGroup context, List<Message> data, Conversation conv) {
        mContext = context;
        // A copy, so later changes to the caller's list do not show here until added through
        // addSndNotify.
        mMsgList = new ArrayList<>(data);
        displayTool = new MsgDisplayContrueller(context, conv, this);
    }

    /** Appends the messages and scrolls to the end. */
    public void addSndNotify(List<Message> list) {
        mMsgList.addAll(list);
        notifyDataSetChanged();
        // Selecting the last row keeps the newest message in view.
        mContext.listView.setSelection(mContext.listView.getCount() - 1);
    }

    public void addSndNotify(Message msg) {
        addSndNotify(Collections.singletonList(msg));
    }

    public Message getLastMsg() {
        // Null when there are no messages yet.
        return mMsgList.isEmpty() ? null : mMsgList.get(mMsgList.size() - 1);
    }

    /** Sends the message and shows it. */
    public void setSendMsgs(Message msg) {
        // Shown at once after the send call, without waiting for the send result.
        JMessageClient.sendMessage(msg);
        addSndNotify(msg);
    }

    @Override
    public int getCount() {
        return mMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; rows are only appended, so a row's id stays stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message msg = mMsgList.get(position);
        boolean send = msg.getDirect() == MessageDirect.send;
        int layout;
        switch (msg.getContentType()) {
            case text:
                layout = send ? R.layout.jmui_chat_item_send_text : R.layout.jmui_chat_item_receive_text;
                break;
            case image:
                layout = send ? R.layout.jmui_chat_item_send_image : R.layout.jmui_chat_item_receive_image;
                break;
            case voice:
                layout = send ? R.layout.jmui_chat_item_send_voice : R.layout.jmui_chat_item_receive_voice;
                break;
            default:
                // Prompt and any other content type share the group-change layout.
                layout = R.layout.jmui_chat_item_group_change;
        }
        // A fresh view is inflated for every row, so convertView is not used and the holder is
        // rebuilt each time.
        View v = mContext.getLayoutInflater().inflate(layout, parent, false);
        // Views a layout lacks come back null, e.g. a text row has no picture view; later steps
        // check for null where it matters.
        ChatRoomAdapter.ViewHolder holder = new ChatRoomAdapter.ViewHolder();
        holder.msgTime = v.findViewById(R.id.jmui_send_time_txt);
        holder.headIcon = v.findViewById(R.id.jmui_avatar_iv);
        holder.txtContent = v.findViewById(R.id.jmui_msg_content);
        holder.picture = v.findViewById(R.id.jmui_picture_iv);
        holder.voice = v.findViewById(R.id.jmui_voice_iv);
        holder.voiceLength = v.findViewById(R.id.jmui_voice_length_tv);
        holder.readStatus = v.findViewById(R.id.jmui_read_status_iv);
        holder.groupChange = v.findViewById(R.id.jmui_group_content);

        // A time header on each page of 18 rows, and after a gap of more than 5 minutes.
        long time = msg.getCreateTime();
        // Position 0 always gets a header and short-circuits the previous-row lookup, so index -1
        // is never read; position 18 also gets one however close it is to row 17.
        boolean header = position % ChatRoomAdapter.PAGE_MESSAGE_COUNT == 0
                || time - mMsgList.get(position - 1).getCreateTime() > 300000;
        holder.msgTime.setVisibility(header ? View.VISIBLE : View.GONE);
        if (header) holder.msgTime.setText(new TimeFormat(mContext, time).getDetailTime());

        if (holder.headIcon != null) {
            // Sent rows use the doctor's saved imageUrl and received rows the patient's image; an
            // empty url falls back to a built-in icon.
            String url = send ? SPUtils.get("imageUrl") : mContext.model.userImageUrl;
            if (TextUtils.isEmpty(url)) {
                holder.headIcon.setImageResource(send ? R.drawable.icon_d_doctor : R.drawable.jmui_head_icon);
            } else {
                Glide.with(mContext).load(url).into(holder.headIcon);
            }
        }
        // These views appear in only some layouts, hence the null check before hiding them.
        for (int id : new int[]{R.id.ll_businessCard, R.id.jmui_sending_iv, R.id.jmui_fail_resend_ib, R.id.text_receipt}) {
            if (v.findViewById(id) != null) v.findViewById(id).setVisibility(View.GONE);
        }

        switch (msg.getContentType()) {
            case text:
                // A text row's content is cast to TextContent; the switch above chose the layout
                // by the same type.
                SetTextUtil.setTextViewText(holder.txtContent, ((TextContent) msg.getContent()).getText());
                break;
            case image:
                displayTool.handleImgMsg(msg, holder, position);
                break;
            case voice:
                displayTool.handleVoiceMsg(msg, holder, position);
                break;
            case prompt:
                SetTextUtil.setTextViewText(holder.groupChange, ((PromptContent) msg.getContent()).getPromptText());
                break;
            default:
                break;
        }
        return v;
    }
}
