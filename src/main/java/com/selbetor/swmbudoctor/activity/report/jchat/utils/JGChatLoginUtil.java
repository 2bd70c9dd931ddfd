/*
 * Logs the saved JMessage account in once, skipping the call when the credentials are not saved or
 * when that same account is already signed in.
 */
package com.selbetor.swmbudoctor.activity.report.jchat.utils;

import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.selbetor.swmbudoctor.common.SpConstant;
import com.selbetor.swmbudoctor.utils.SPUtils;
import com.selbetor.swmbudoctor.utils.UILog;

public class JGChatLoginUtil {

    /** Logs in to JMessage with the saved jgUsername/jgPwd unless that user is logged in already. */
    public static void login() {
        String username = SPUtils.get(SpConstant.JG_USER_NAME);
        String password = SPUtils.get(SpConstant.JG_PWD);
        UserInfo me = JMessageClient.getMyInfo();
        // A signed-in user with a different name does not return here, so this case falls through
        // to a new login under the saved account.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || me != null && username.equals(me.getUserName())) {
            return;
        }
        JMessageClient.login(username, password, new BasicCallback() {
            @Override
            public void gotResult(int code, String desc) {
                // The result code and description are only logged; a failed login is not retried
                // here.
                UILog.d("JMessage login " + code + " " + desc);
            }
        });
    }
}
