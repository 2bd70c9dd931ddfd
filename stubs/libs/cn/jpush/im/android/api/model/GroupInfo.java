// Stand-in for the JMessage Android IM SDK (not served): a group (or chat room) of the in-process IM service. Its members are
// the users who opened its conversation or sent into it; groups have no name here.
package cn.jpush.im.android.api.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupInfo {
    private final long id;
    final List<UserInfo> members = new CopyOnWriteArrayList<>();

    GroupInfo(long id) {
        this.id = id;
    }

    void join(UserInfo user) {
        if (user != null && !members.contains(user)) members.add(user);
    }

    public long getGroupID() {
        return id;
    }

    public String getGroupName() {
        return "";
    }

    public UserInfo getGroupMemberInfo(String userName, String appKey) {
        for (UserInfo u : members) {
            if (u.userName.equals(userName) && (appKey == null || appKey.equals(u.getAppKey()))) return u;
        }
        return null;
    }
}
