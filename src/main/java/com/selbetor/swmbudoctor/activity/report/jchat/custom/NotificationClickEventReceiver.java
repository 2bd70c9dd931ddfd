/*
 * Turns a tap on a group chat notification into opening that group's chat screen: the constructor
 * registers the object with the IM client, onEvent takes the group id from the tapped message, and
 * a server lookup maps it to an order id, which ChatActivityGroup receives as "orderId".
 */
package com.selbetor.swmbudoctor.activity.report.jchat.custom;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;

import com.lzy.okgo.model.Response;
import com.selbetor.swmbudoctor.activity.report.jchat.ChatActivityGroup;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.UserManagers;

import java.util.HashMap;
import java.util.Map;

/** A tapped chat notification of a consult group opens its ChatActivityGroup (the order is looked up by group id). */
public class NotificationClickEventReceiver {

    private static final String TAG = "NotificationClickEventReceiver";
    private final Context mContext;

    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        // Registration in the constructor means taps are handled as soon as the object exists.
        JMessageClient.registerEventReceiver(this);
    }

    public void onEvent(NotificationClickEvent event) {
        Message msg = event.getMessage();
        // Single chat messages are ignored.
        if (msg.getTargetType() != ConversationType.group) return;
        Map<String, String> params = new HashMap<>();
        // The numeric group id is sent as a string parameter.
        params.put("imGroupId", String.valueOf(((GroupInfo) msg.getTargetInfo()).getGroupID()));
        UserManagers.getOrderIdByImGroupId(TAG, params, new MyCallBack<MyResponse<String>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<String>> response) {
                Intent intent = new Intent(mContext, ChatActivityGroup.class);
                intent.putExtra("orderId", response.body().content);
                // Needed because mContext need not be an Activity, and starting an activity from a
                // non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }
}
