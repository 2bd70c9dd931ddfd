/*
 * Adapter that turns a list of history chat messages into list rows for a ChatActivityGroup
 * screen. Each getView call inflates a fresh row through createViewByType, which picks a send or
 * receive layout by message kind and by getItemViewType. It then collects that row's widgets into
 * a ViewHolder, decides from page boundaries and a five-minute gap whether to show a timestamp,
 * loads the avatar, and fills the content for the message kind, handing voice rows to displayVoice
 * and image sizing to setDensity. mOffset is private and only set by its initializer, so the first
 * timestamp branch is the one that runs.
 */
package com.selbetor.swmbudoctor.activity.report.jchat.custom;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.activity.report.jchat.ChatActivityGroup;
import com.selbetor.swmbudoctor.activity.report.jchat.model.HistoryMessageVO;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.ChatVoiceUtil;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.ImageDisplayUtil;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.SetTextUtil;
import com.selbetor.swmbudoctor.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseAdapter; each row is rebuilt from mMsgList on every getView call, and convertView is
 * never reused.
 */
public class ChatGroupHistoryAdapter extends BaseAdapter {
    /**
     * Row kind codes; getItemViewType only ever returns the text, image, voice, group-change and
     * custom codes.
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
     * Messages per page; a timestamp is forced on the first row of each page.
     */
    public static final int PAGE_MESSAGE_COUNT = 18;
    /**
     * Starts equal to PAGE_MESSAGE_COUNT, which selects the first timestamp branch in getView.
     */
    private int mOffset = PAGE_MESSAGE_COUNT; //消息分页偏移量
    private ChatActivityGroup mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the caller's list itself, not a copy, so the caller's later edits show up after
     * notifyDataSetChanged.
     */
    public List<HistoryMessageVO> mMsgList;

    /**
     * Keeps the list non-null but leaves mContext and mInflater null; it is private, so it can
     * only be called inside this class.
     */
    private ChatGroupHistoryAdapter(){this.mMsgList = new ArrayList<>();}

    /**
     * A null msgList falls back to an empty list, so getCount returns 0 instead of failing.
     */
    public ChatGroupHistoryAdapter(ChatActivityGroup context, List<HistoryMessageVO> msgList){
        this.mMsgList = new ArrayList<>();
        mContext = context;
        if (msgList!= null){
            mMsgList = msgList;
        }
        mInflater = context.getLayoutInflater();
    }

    @Override
    public int getCount(){
        // Both constructors set a non-null list, but the field is public and could be set to null
        // from outside.
        return mMsgList == null ? 0 : mMsgList.size();
    }

    @Override
    public Object getItem(int position){
        // Returns null for a null list; a position outside the list throws from List.get.
        return mMsgList == null ? null : mMsgList.get(position);
    }

    @Override
    public long getItemId(int position){
        // The id is just the row index, so ids shift whenever messages are inserted ahead of a
        // row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
         HistoryMessageVO msg = mMsgList.get(position);
            final ViewHolder vh = new ViewHolder();
            // A new row is inflated every time, so the holder is rebuilt each call and setTag only
            // attaches it to that row.
            final View view = createViewByType(msg, position);
            // These ids are looked up in every layout; any id the inflated layout lacks comes back
            // null, which is why headIcon, text_receipt and readStatus are null-checked later.
            vh.msgTime = view.findViewById(R.id.jmui_send_time_txt);
            vh.headIcon = view.findViewById(R.id.jmui_avatar_iv);
            vh.displayName = view.findViewById(R.id.jmui_display_name_tv);
            vh.txtContent = view.findViewById(R.id.jmui_msg_content);
            vh.sendingIv = view.findViewById(R.id.jmui_sending_iv);
            vh.resend = view.findViewById(R.id.jmui_fail_resend_ib);
            vh.ivDocument =  view.findViewById(R.id.iv_document);
            //sendReceipt
            vh.text_receipt =  view.findViewById(R.id.text_receipt);

            // eventNotification binds the same views as text because it always inflates a text
            // layout, and the later code hides ll_businessCard for both.
            switch (msg.msgType) {
                case text:
                    vh.ll_businessCard = view.findViewById(R.id.ll_businessCard);
                    vh.business_head = view.findViewById(R.id.business_head);
                    vh.tv_nickUser = view.findViewById(R.id.tv_nickUser);
                    vh.tv_userName = view.findViewById(R.id.tv_userName);
                    break;
                case image:
                    vh.picture = view.findViewById(R.id.jmui_picture_iv);
                    vh.progressTv = view.findViewById(R.id.jmui_progress_tv);
                    break;
                case voice:
                    vh.voice = view.findViewById(R.id.jmui_voice_iv);
                    vh.voiceLength = view.findViewById(R.id.jmui_voice_length_tv);
                    vh.readStatus =  view.findViewById(R.id.jmui_read_status_iv);
                    break;
                case eventNotification:
                    vh.ll_businessCard = view.findViewById(R.id.ll_businessCard);
                    vh.business_head = view.findViewById(R.id.business_head);
                    vh.tv_nickUser = view.findViewById(R.id.tv_nickUser);
                    vh.tv_userName = view.findViewById(R.id.tv_userName);
                    break;
                case prompt:
                default:
                    // prompt and every other kind inflate the group-change layout, so only
                    // groupChange is bound for them.
                    vh.groupChange = view.findViewById(R.id.jmui_group_content);
                    break;

            }
            view.setTag(vh);
        // Creation time in milliseconds, compared with the previous row to decide on a timestamp.
        long msgCreateTime = msg.getMsgCtime().getTime();
        //每页首条消息，或与上一条消息相隔超过5分钟时显示时间
        if (mOffset == PAGE_MESSAGE_COUNT) {
            if (position==0||position % PAGE_MESSAGE_COUNT == 0) {
                TimeFormat mTime = new TimeFormat(mContext, msgCreateTime);
                vh.msgTime.setText(mTime.getDetailTime());
                vh.msgTime.setVisibility(View.VISIBLE);
            } else {
                long preMsgCreateTime = mMsgList.get(position-1).getMsgCtime().getTime();
                long disTime = msgCreateTime - preMsgCreateTime;
                if (disTime > 1000 * 60 * 5) {
                    TimeFormat mTime = new TimeFormat(mContext, msgCreateTime);
                    vh.msgTime.setText(mTime.getDetailTime());
                    vh.msgTime.setVisibility(View.VISIBLE);
                } else {
                    vh.msgTime.setVisibility(View.GONE);
                }
            }
        } else {
            // Pages are counted from mOffset instead; with mOffset 10, rows 0, 10, 28 and 46
            // always show a time.
            if (position== 0||position == mOffset ||(position-mOffset) % PAGE_MESSAGE_COUNT == 0){
                TimeFormat mTime = new TimeFormat(mContext, msgCreateTime);
                vh.msgTime.setText(mTime.getDetailTime());
                vh.msgTime.setVisibility(View.VISIBLE);
            } else {
                // position - 1 is at least 0 here because row 0 took the first branch.
                long preMsgCreateTime = mMsgList.get(position-1).getMsgCtime().getTime();
                long disTime = msgCreateTime - preMsgCreateTime;
                if (disTime > 1000 * 60 * 5) {
                    TimeFormat mTime = new TimeFormat(mContext, msgCreateTime);
                    vh.msgTime.setText(mTime.getDetailTime());
                    vh.msgTime.setVisibility(View.VISIBLE);
                } else {
                    vh.msgTime.setVisibility(View.GONE);
                }
            }
        }
        if (vh.headIcon != null){

            // Direction 1 is the doctor, whose avatar URL comes from the "imageUrl" preference;
            // the other side uses the activity model's userImageUrl. An empty URL falls back to a
            // bundled drawable.
            if (msg.getDirect() == 1){//1 为医生
                String userImageUrl = SPUtils.get("imageUrl");
                if (!TextUtils.isEmpty(userImageUrl)){
                    Glide.with(mContext)
                            .load(userImageUrl)
                            .into(vh.headIcon);
                }else {
                    vh.headIcon.setImageResource(R.drawable.icon_d_doctor);
                }
            }else {
                if (!TextUtils.isEmpty(mContext.model.userImageUrl)){
                    Glide.with(mContext)
                            .load(mContext.model.userImageUrl)
                            .into(vh.headIcon);
                }else {
                    vh.headIcon.setImageResource(R.drawable.jmui_head_icon);
                }
            }

        }



        switch (msg.msgType) {
            case text:
                String content = msg.msgBody.text;
                Log.e("position=", position+"");
                // Hides the business-card block so a text row shows only the plain text view.
                vh.ll_businessCard.setVisibility(View.GONE);
                vh.txtContent.setVisibility(View.VISIBLE);
                SetTextUtil.setTextViewText(vh.txtContent, content);
                break;
            case image:
                vh.picture.setVisibility(View.VISIBLE);
                // setDensity resizes the picture in place and returns the same ImageView.
                vh.picture = setDensity(msg.msgBody.width,msg.msgBody.height,vh.picture);
                Glide.with(mContext).load(msg.msgBody.getMedia_id()).into(vh.picture);
                // Tapping opens the picture through ImageDisplayUtil, using the same media id that
                // Glide loaded.
                vh.picture.setOnClickListener(v ->
                        ImageDisplayUtil.displayByMyView(ChatGroupHistoryAdapter.this.mContext, msg.msgBody.getMedia_id())
                );
                break;
            case voice:
                displayVoice(vh, msg);
                break;
            case eventNotification:
                // Only the notification at row 0 gets text, built from the activity model's
                // illness description; at other rows nothing is set, so the layout's own text
                // stays.
                if(position==0){
                    String notification = "问题描述：" + mContext.model.illnessDescription;
                    vh.ll_businessCard.setVisibility(View.GONE);
                    vh.txtContent.setVisibility(View.VISIBLE);
                    SetTextUtil.setTextViewText(vh.txtContent, notification);
                }
                break;
            case prompt:
                SetTextUtil.setTextViewText(vh.groupChange, msg.msgBody.text);
                break;
            default:
                break;
        }

        //隐藏已读回执
        if (null != vh.text_receipt){
            vh.text_receipt.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Picks a fixed pixel size by bucket: width 0 gives 200x200, width 400 gives 550x250, width 30
     * with height 600 keeps 300x450, width 30 with height 100 gives 200x300, and width 10 with
     * height 100 gives 100x150. Width exactly 20 with height 100 matches neither small bucket and
     * keeps 300x450.
     */
    private ImageView setDensity(double imageWidth, double imageHigh, ImageView imageView) {
        //默认显示宽高
        double width = 300.0;
        double high = 450.0;

        if (imageWidth < 1) {//宽度为空，即图片不存在
            width = 200.0;
            high = 200.0;
        } else if (imageWidth>350){
            width = 550.0;
            high = 250.0;
        } else if (!(imageHigh>450)){ //高度大于450时保持默认宽高
            if ((imageWidth < 50 && imageWidth > 20) || (imageHigh < 50 && imageHigh > 20)) {
                width = 200.0;
                high = 300.0;
            } else if (imageWidth < 20 || imageHigh < 20) {
                width = 100.0;
                high = 150.0;
            }
        }
        // Writes into the view's existing LayoutParams, so the image view must already have params
        // from its parent in the layout.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width =(int)width;
        params.height = (int)high;
        imageView.setLayoutParams(params);
        return imageView;
    }

    private void displayVoice(final ViewHolder vh, final HistoryMessageVO msg){
        int length = msg.msgBody.duration;
        String lengthStr = "" + length + mContext.getString(R.string.jmui_symbol_second);
        vh.voiceLength.setText(lengthStr);
        //按语音时长计算气泡宽度
        double lengthN = length;
        // Quadratic in seconds: 0 s gives 75, and 10 s gives -4 + 45.26 + 75.214, truncated to
        // 116. Growth peaks near 56 s at about 203.
        int bubbleWidth = (int) (-0.04 * lengthN * lengthN + lengthN * 4.526 + 75.214);
        DisplayMetrics dm = new DisplayMetrics();
        // Scales the width by screen density, so 116 at density 3.0 becomes 348 pixels.
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenDensity = dm.density;
        vh.txtContent.setWidth((int)(bubbleWidth*screenDensity));
        if (null != vh.readStatus){
            vh.readStatus.setVisibility(View.GONE);
        }
        // Doctor voice rows hide the sending and resend markers and use the send icon; other rows
        // use the receive icon.
        if (msg.getDirect() == 1){//1 为医生
            vh.sendingIv.setVisibility(View.GONE);
            vh.resend.setVisibility(View.GONE);
            vh.text_receipt.setVisibility(View.VISIBLE);
            vh.voice.setImageResource(R.drawable.send_3);
        } else {
            vh.voice.setImageResource(R.drawable.jmui_receive_3);
        }
        // A new ChatVoiceUtil is made for each bind; playback is left to bindPlay, given the
        // bubble view and the media id.
        ChatVoiceUtil mChatVoice = new ChatVoiceUtil();
        mChatVoice.bindPlay(mContext, vh.txtContent,msg.msgBody.getMedia_id());
    }

    /**
     * Inflates with a null parent, so the root element's layout_ attributes from XML are not
     * applied.
     */
    private View createViewByType(HistoryMessageVO msg, int position){
        switch (msg.msgType) {
            case text:
                return  getItemViewType(msg) == TYPE_SEND_TXT ? mInflater.inflate(R.layout.jmui_chat_item_send_text, null) :
                        mInflater.inflate(R.layout.jmui_chat_item_receive_text, null);
            case image:
                return getItemViewType(msg) == TYPE_SEND_IMAGE ? mInflater.inflate(R.layout.jmui_chat_item_send_image, null) :
                        mInflater.inflate(R.layout.jmui_chat_item_receive_image, null);
            case voice:
                return getItemViewType(msg) == TYPE_SEND_VOICE ? mInflater.inflate(R.layout.jmui_chat_item_send_voice, null) :
                        mInflater.inflate(R.layout.jmui_chat_item_receive_voice, null);
            // getItemViewType returns TYPE_GROUP_CHANGE for notifications, never TYPE_SEND_TXT, so
            // rows after 0 get the receive text layout and row 0 gets the send layout.
            case eventNotification:
                return position== 0 ? mInflater.inflate(R.layout.jmui_chat_item_send_text, null) :
                        (getItemViewType(msg) == TYPE_SEND_TXT ? mInflater.inflate(R.layout.jmui_chat_item_send_text, null) :
                                mInflater.inflate(R.layout.jmui_chat_item_receive_text, null));
            case prompt:
                // Both branches inflate the same group-change layout.
                return  getItemViewType(msg) == TYPE_GROUP_CHANGE ? mInflater.inflate(R.layout.jmui_chat_item_group_change, null) : mInflater.inflate(R.layout.jmui_chat_item_group_change, null);
            default:
                return mInflater.inflate(R.layout.jmui_chat_item_group_change, null);
        }
    }

    /**
     * An overload taking a message, not the BaseAdapter getItemViewType(int), so the list still
     * sees one view type; it only chooses layouts here.
     */
    public int getItemViewType(HistoryMessageVO msg) {
        switch (msg.msgType) {
            case text:
                // Direction 1 maps to a send type; any other value maps to a receive type.
                return msg.getDirect() == 1 ? TYPE_SEND_TXT : TYPE_RECEIVE_TXT;
            case image:
                return msg.getDirect() == 1 ? TYPE_SEND_IMAGE : TYPE_RECEIVER_IMAGE;
            case voice:
                return msg.getDirect()== 1 ? TYPE_SEND_VOICE : TYPE_RECEIVER_VOICE;
            case prompt:
                return TYPE_GROUP_CHANGE;
            case eventNotification:
                return TYPE_GROUP_CHANGE;
            default:
                return TYPE_CUSTOM_TXT;
        }
    }

    /**
     * getView fills only the fields whose views the message kind's layout contains; the rest stay
     * null.
     */
    public static class ViewHolder {
        public TextView msgTime;
        public TextView voiceLength;
        public TextView txtContent;
        public TextView fileLoad;
        public TextView sizeTv;
        public TextView alreadySend;
        public TextView groupChange;
        public TextView displayName;
        public TextView location;
        public TextView progressTv;
        public LinearLayout contentLl;
        public View locationView;
        public ImageView picture;
        public ImageView readStatus;
        public ImageView headIcon;
        public ImageView voice;
        public ImageView ivDocument;
        public ImageButton resend;
        public ImageView sendingIv;
        public LinearLayout videoPlay;
        //businessCardView
        public LinearLayout ll_businessCard;
        public ImageView business_head;
        public TextView tv_userName;
        public TextView tv_nickUser;
        public TextView text_receipt;
    }

}
