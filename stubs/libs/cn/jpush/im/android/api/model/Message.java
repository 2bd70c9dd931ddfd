// Stand-in for the JMessage Android IM SDK (not served): a message of the in-process IM service (IMService). Its direction
// is worked out against whoever is logged in when it is asked.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;

public class Message {
    final int id;
    final Conversation conv;
    final UserInfo from;
    private final MessageContent content;
    private final long createTime = System.currentTimeMillis();

    Message(int id, Conversation conv, UserInfo from, MessageContent content) {
        this.id = id;
        this.conv = conv;
        this.from = from;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public MessageContent getContent() {
        return content;
    }

    public MessageDirect getDirect() {
        return from == IMService.get().me ? MessageDirect.send : MessageDirect.receive;
    }

    public UserInfo getFromUser() {
        return from;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ConversationType getTargetType() {
        return conv.type;
    }

    public Object getTargetInfo() {
        return conv.getTargetInfo();
    }
}
