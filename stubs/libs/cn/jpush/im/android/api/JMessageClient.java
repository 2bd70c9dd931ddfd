// Stand-in for the JMessage Android IM SDK (not served): the client entry points, over the in-process
// IM service cn.jpush.im.android.api.model.IMService. Results and onEventMainThread run on the main thread.
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.IMService;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    /** Starts the service for this process; messages are kept in memory, so roaming changes nothing. */
    public static void init(Context context, boolean msgRoaming) {
        IMService.init(context);
    }

    public static void setDebugMode(boolean debug) {
        IMService.get().setDebugMode(debug);
    }

    /** A positive flag shows a notification for each message from another user (bits 1/2/4: sound, vibrate, lights). */
    public static void setNotificationFlag(int flag) {
        IMService.get().setNotificationFlag(flag);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        IMService.get().login(userName, password, callback);
    }

    public static UserInfo getMyInfo() {
        return IMService.get().getMyInfo();
    }

    public static void registerEventReceiver(Object receiver) {
        IMService.get().registerEventReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        IMService.get().unRegisterEventReceiver(receiver);
    }

    public static Conversation getGroupConversation(long groupId) {
        return IMService.get().getGroupConversation(groupId);
    }

    public static void getGroupInfo(long groupId, GetGroupInfoCallback callback) {
        IMService.get().getGroupInfo(groupId, callback);
    }

    public static void sendMessage(Message message) {
        IMService.get().sendMessage(message);
    }

    /** Read receipts are not modelled, so the options change nothing. */
    public static void sendMessage(Message message, MessageSendingOptions options) {
        IMService.get().sendMessage(message);
    }

    /** The app never enters a conversation (no enterXxxConversation call), so there is nothing to leave. */
    public static void exitConversation() {
    }
}
