// Stand-in for the JMessage IM service behind the Android SDK (not served): users, group and chat-room
// conversations and their messages, kept in memory from JMessageClient.init (one app process) on.
// Events reach registered receivers by reflection: public onEvent(XxxEvent) on a background thread,
// onEventMainThread(XxxEvent) on the main thread. Tests make another user send with sendAs(...); a chat
// notification's contentIntent.send() delivers a NotificationClickEvent.
package cn.jpush.im.android.api.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.api.BasicCallback;

/**
 * Keeps users, conversations, messages and entered chat rooms in process memory, guarded by this
 * object's lock. Callback replies and onEventMainThread receivers go through the main looper,
 * while onEvent receivers run on one daemon thread. Login makes the name the current user, clears
 * the entered rooms, and replays the messages queued while that user was away as one
 * OfflineMessageEvent per conversation. store adds a message, then either raises a MessageEvent
 * and an optional notification for the logged-in member or queues the message for the other
 * members; a chat-room message raises an event only in a room the logged-in user entered and did
 * not send into. get returns null until init has run.
 */
public final class IMService {
    private static final int ERR_NOT_LOGGED_IN = 871300, ERR_BAD_LOGIN = 801003, ERR_NO_GROUP = 898002,
            ERR_IN_ROOM = 851003, ERR_NOT_IN_ROOM = 852004;
    /** Messages a chat room hands over on entering. */
    private static final int ROOM_HISTORY = 20;
    private static final String TAP = "cn.jpush.im.android.NOTIFICATION_CLICK", CHANNEL = "jmessage";
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "jmessage-events");
        t.setDaemon(true);
        return t;
    });
    private static IMService instance;

    final Handler main = new Handler(Looper.getMainLooper());
    final String appKey;
    volatile UserInfo me;
    private final Context context;
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Conversation> conversations = new HashMap<>();
    private final Map<Integer, Message> messages = new HashMap<>();
    private final Map<String, List<Message>> offline = new HashMap<>();
    private final Set<Long> rooms = new HashSet<>();
    private final List<Object> receivers = new CopyOnWriteArrayList<>();
    private int lastId, notificationFlag;
    private boolean debug;

    private IMService(Context context) {
        this.context = context.getApplicationContext();
        appKey = context.getPackageName();
        BroadcastReceiver tap = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Message m;
                synchronized (IMService.this) {
                    m = messages.get(intent.getIntExtra("msgId", -1));
                }
                if (m != null) post(new NotificationClickEvent(m));
            }
        };
        IntentFilter filter = new IntentFilter(TAP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) this.context.registerReceiver(tap, filter, Context.RECEIVER_NOT_EXPORTED);
        else this.context.registerReceiver(tap, filter);
    }

    /** Starts an empty service for this app process (JMessageClient.init). */
    public static void init(Context context) {
        // Each call replaces the previous service and drops every user, conversation and message,
        // whereas the JMessage SDK keeps them on its server.
        instance = new IMService(context);
    }

    public static IMService get() {
        return instance;
    }

    /** Another user (registered on the fly if unknown) sends content into the conversation. */
    public Message sendAs(String userName, Conversation conv, MessageContent content) {
        Message m = newMessage(conv, user(userName), content);
        store(m);
        return m;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setNotificationFlag(int flag) {
        notificationFlag = flag;
    }

    /** An unknown user is registered with this password; a known one must give it again. */
    public void login(String userName, String password, BasicCallback callback) {
        int code = 0;
        String desc = "Success";
        List<Message> missed = null;
        synchronized (this) {
            UserInfo u = users.get(userName);
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                code = ERR_BAD_LOGIN;
                desc = "user name and password are required";
            } else if (u != null && u.password != null && !u.password.equals(password)) {
                code = ERR_BAD_LOGIN;
                desc = "invalid password";
            } else {
                // The JMessage SDK instead fails a login for a name that was never registered.
                u = user(userName);
                if (u.password == null) u.password = password;
                me = u;
                rooms.clear();
                missed = offline.remove(userName);
            }
        }
        log("login " + userName + ": " + code);
        reply(callback, code, desc);
        if (missed == null) return;
        Map<Conversation, List<Message>> byConv = new LinkedHashMap<>();
        for (Message m : missed) {
            if (!byConv.containsKey(m.conv)) byConv.put(m.conv, new ArrayList<>());
            byConv.get(m.conv).add(m);
        }
        for (List<Message> list : byConv.values()) post(new OfflineMessageEvent(list));
    }

    public UserInfo getMyInfo() {
        return me;
    }

    public void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) receivers.add(receiver);
    }

    public void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /** The group's conversation, or null when nobody has created it yet. */
    public Conversation getGroupConversation(long groupId) {
        return conversation(ConversationType.group, groupId, false);
    }

    public void getGroupInfo(long groupId, GetGroupInfoCallback callback) {
        Conversation c = getGroupConversation(groupId);
        main.post(() -> callback.gotResult(c == null ? ERR_NO_GROUP : 0, c == null ? "no such group" : "Success",
                c == null ? null : c.info));
    }

    /** Stores a message of the logged-in user (a chat room must have been entered); any other is not sent. */
    public void sendMessage(Message m) {
        synchronized (this) {
            if (me == null || m.from != me || m.conv.type == ConversationType.chatroom && !rooms.contains(m.conv.id)) return;
        }
        store(m);
    }

    /** Answers the conversation, then a ChatRoomMessageEvent with the room's latest messages, if it has any. */
    public void enterChatRoom(long roomId, RequestCallback<Conversation> callback) {
        Conversation c = null;
        int code = 0;
        String desc = "Success";
        synchronized (this) {
            if (me == null) {
                code = ERR_NOT_LOGGED_IN;
                desc = "not logged in";
            } else if (!rooms.add(roomId)) {
                code = ERR_IN_ROOM;
                desc = "already in the chat room";
            } else {
                c = conversation(ConversationType.chatroom, roomId, true);
            }
        }
        Conversation conv = c;
        int result = code;
        String message = desc;
        main.post(() -> callback.gotResult(result, message, conv));
        if (conv == null) return;
        List<Message> latest = conv.getMessagesFromNewest(0, ROOM_HISTORY);
        Collections.reverse(latest);
        if (!latest.isEmpty()) post(new ChatRoomMessageEvent(latest));
    }

    public void leaveChatRoom(long roomId, BasicCallback callback) {
        boolean left;
        synchronized (this) {
            left = rooms.remove(roomId);
        }
        reply(callback, left ? 0 : ERR_NOT_IN_ROOM, left ? "Success" : "not in the chat room");
    }

    synchronized Conversation conversation(ConversationType type, long id, boolean create) {
        String key = type + ":" + id;
        Conversation c = conversations.get(key);
        if (c == null && create) conversations.put(key, c = new Conversation(type, id));
        if (c != null && type == ConversationType.group) c.info.join(me);
        return c;
    }

    synchronized Message newMessage(Conversation conv, UserInfo from, MessageContent content) {
        return new Message(++lastId, conv, from, content);
    }

    private synchronized UserInfo user(String userName) {
        UserInfo u = users.get(userName);
        if (u == null) users.put(userName, u = new UserInfo(userName));
        return u;
    }

    /** Keeps the message and hands it to the logged-in user (event, notification) or queues it for members. */
    private void store(Message m) {
        Object event = null;
        synchronized (this) {
            Conversation c = m.conv;
            c.messages.add(m);
            messages.put(m.id, m);
            if (c.type == ConversationType.chatroom) {
                if (m.from != me && rooms.contains(c.id)) event = new ChatRoomMessageEvent(Collections.singletonList(m));
            } else {
                c.info.join(m.from);
                for (UserInfo u : c.info.members) {
                    if (u == m.from) continue;
                    if (u == me) {
                        c.unreadCount++;
                        event = new MessageEvent(m);
                    } else {
                        if (!offline.containsKey(u.userName)) offline.put(u.userName, new ArrayList<>());
                        offline.get(u.userName).add(m);
                    }
                }
            }
        }
        log("message " + m.id + " from " + m.from.userName + " in " + m.conv.type + " " + m.conv.id);
        if (event == null) return;
        post(event);
        if (event instanceof MessageEvent && notificationFlag > 0) showNotification(m);
    }

    /** One notification per conversation; sound, vibration and lights follow the flag's low bits. */
    private void showNotification(Message m) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent tap = new Intent(TAP).setPackage(context.getPackageName()).putExtra("msgId", m.id);
        PendingIntent pi = PendingIntent.getBroadcast(context, m.id, tap,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        MessageContent content = m.getContent();
        String text = content instanceof TextContent ? ((TextContent) content).getText() : "[" + content.getContentType() + "]";
        nm.notify(m.conv.type + ":" + m.conv.id, 0, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(m.from.getDisplayName())
                .setContentText(text)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setDefaults(notificationFlag & 7)
                .build());
    }

    private void post(Object event) {
        for (Object r : receivers) {
            for (Method method : r.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1 || !params[0].isInstance(event)) continue;
                if (method.getName().equals("onEvent")) BACKGROUND.execute(() -> call(method, r, event));
                else if (method.getName().equals("onEventMainThread")) main.post(() -> call(method, r, event));
            }
        }
    }

    private void call(Method method, Object receiver, Object event) {
        if (!receivers.contains(receiver)) return;
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void reply(BasicCallback callback, int code, String desc) {
        if (callback != null) main.post(() -> callback.gotResult(code, desc));
    }

    private void log(String line) {
        if (debug) Log.d("JMessage", line);
    }
}
