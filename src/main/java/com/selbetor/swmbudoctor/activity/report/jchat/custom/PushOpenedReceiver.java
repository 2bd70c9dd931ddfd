package com.selbetor.swmbudoctor.activity.report.jchat.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbetor.swmbudoctor.event.JEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Declared in the manifest for the push service's "notification opened" broadcast
 * (cn.jpush.android.intent.NOTIFICATION_OPENED): posts the notification's extras JSON as a JEvent,
 * which MainActivity routes.
 */
public class PushOpenedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new JEvent(intent.getStringExtra("cn.jpush.android.EXTRA")));
    }
}
