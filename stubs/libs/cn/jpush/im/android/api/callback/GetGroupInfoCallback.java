// Stand-in for the JMessage Android IM SDK (not served): a group's info. Results always arrive on the main thread here, whatever the flag says.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupInfo;

public abstract class GetGroupInfoCallback {
    public GetGroupInfoCallback(boolean isRunInUIThread) {
    }

    public abstract void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo);
}
