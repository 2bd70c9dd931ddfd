// Stand-in for the JMessage Android IM SDK (not served): the messages one conversation received while the user was logged out, delivered after login.
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Message;

public class OfflineMessageEvent {
    private final List<Message> messages;

    public OfflineMessageEvent(List<Message> messages) {
        this.messages = messages;
    }

    public List<Message> getOfflineMessageList() {
        return messages;
    }
}
