// Stand-in for the JMessage Android IM SDK (not served): a group event (members added, removed, or leaving), with who did it and to whom.
package cn.jpush.im.android.api.content;

import java.util.List;

import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.UserInfo;

public class EventNotificationContent extends MessageContent {
    public enum EventNotificationType { group_member_added, group_member_removed, group_member_exit }

    private final EventNotificationType type;
    private final UserInfo operator;
    private final List<String> userNames;

    public EventNotificationContent(EventNotificationType type, UserInfo operator, List<String> userNames) {
        super(ContentType.eventNotification);
        this.type = type;
        this.operator = operator;
        this.userNames = userNames;
    }

    public EventNotificationType getEventNotificationType() {
        return type;
    }

    public UserInfo getOperatorUserInfo() {
        return operator;
    }

    public List<String> getUserNames() {
        return userNames;
    }
}
