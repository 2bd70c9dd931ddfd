package com.selbetor.swmbudoctor.activity.report.jchat.custom;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.bumptech.glide.Glide;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.ChatVoiceUtil;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.ImageDisplayUtil;

/**
 * Fills the image and voice rows of ChatRoomAdapter and ChatGroupAdapter (both use
 * ChatRoomAdapter.ViewHolder). The conversation and adapter are not needed: the IM service keeps
 * every file of a message local.
 */
public class MsgDisplayContrueller {

    private final Activity mActivity;

    public MsgDisplayContrueller(Activity activity, Conversation conv, BaseAdapter adapter) {
        mActivity = activity;
    }

    /** The thumbnail in the row; a tap shows the full image large. */
    public void handleImgMsg(Message msg, ChatRoomAdapter.ViewHolder holder, int position) {
        ImageContent content = (ImageContent) msg.getContent();
        Glide.with(mActivity).load(content.getLocalThumbnailPath()).into(holder.picture);
        holder.picture.setOnClickListener(v -> ImageDisplayUtil.displayByMyView(mActivity, content.getLocalPath()));
    }

    /** Length and icon by direction; a tap on the bubble plays or stops the voice (MediaPlayer). */
    public void handleVoiceMsg(Message msg, ChatRoomAdapter.ViewHolder holder, int position) {
        VoiceContent content = (VoiceContent) msg.getContent();
        holder.voiceLength.setText(content.getDuration() + mActivity.getString(R.string.jmui_symbol_second));
        holder.voice.setImageResource(msg.getDirect() == MessageDirect.send ? R.drawable.send_3 : R.drawable.jmui_receive_3);
        if (holder.readStatus != null) holder.readStatus.setVisibility(View.GONE);
        new ChatVoiceUtil().bindPlay(mActivity, holder.txtContent, content.getLocalPath());
    }
}
