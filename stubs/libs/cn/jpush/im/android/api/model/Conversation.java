// Stand-in for the JMessage Android IM SDK (not served): a group or chat-room conversation of the in-process IM service
// (IMService), holding its stored messages, oldest first.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;

public class Conversation {
    final ConversationType type;
    final long id;
    final GroupInfo info;
    final List<Message> messages = new CopyOnWriteArrayList<>();
    int unreadCount;

    Conversation(ConversationType type, long id) {
        this.type = type;
        this.id = id;
        info = new GroupInfo(id);
    }

    public static Conversation createGroupConversation(long groupId) {
        return IMService.get().conversation(ConversationType.group, groupId, true);
    }

    public static Conversation createChatRoomConversation(long roomId) {
        return IMService.get().conversation(ConversationType.chatroom, roomId, true);
    }

    /** A message from the logged-in user; JMessageClient.sendMessage stores and sends it. */
    public Message createSendMessage(MessageContent content) {
        return IMService.get().newMessage(this, IMService.get().me, content);
    }

    public List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> all = new ArrayList<>(messages), page = new ArrayList<>();
        for (int i = all.size() - 1 - offset; i >= 0 && page.size() < limit; i--) page.add(all.get(i));
        return page;
    }

    public Message getLatestMessage() {
        List<Message> newest = getMessagesFromNewest(0, 1);
        return newest.isEmpty() ? null : newest.get(0);
    }

    /** The GroupInfo of the group or chat room. */
    public Object getTargetInfo() {
        return info;
    }

    public void resetUnreadCount() {
        unreadCount = 0;
    }
}
