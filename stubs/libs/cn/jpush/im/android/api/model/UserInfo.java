// Stand-in for the JMessage Android IM SDK (not served): a user of the in-process IM service (IMService). Users here have
// no nickname and no avatar (nothing in the app sets them), so the display name is the user name.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

public class UserInfo {
    final String userName;
    String password;

    UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return "";
    }

    public String getDisplayName() {
        return userName;
    }

    public String getAppKey() {
        return IMService.get().appKey;
    }

    public String getAvatar() {
        return null;
    }

    public void getAvatarBitmap(GetAvatarBitmapCallback callback) {
        IMService.get().main.post(() -> callback.gotResult(1, "user has no avatar", null));
    }
}
