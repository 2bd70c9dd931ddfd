/*
 * Startup screen that decides where the user goes after the protocol and storage-permission steps.
 * onCreate either shows a ProtocolDialog on first run or goes straight to
 * LauncherActivityPermissionsDispatcher, which calls back into needsPmn, showsPmn, deniedsPmn or
 * againPmn. The granted, denied, never-ask-again and cancelled-rationale outcomes each end in
 * next(), so launch continues whether or not storage access is granted. toNext then opens
 * LoginActivity or MainActivity depending on whether a "token" preference exists, and finishes
 * this activity so Back does not return here.
 */
package com.selbetor.swmbudoctor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.hjq.toast.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.selbetor.swmbudoctor.activity.LoginActivity;
import com.selbetor.swmbudoctor.activity.MainActivity;
import com.selbetor.swmbudoctor.activity.WebviewActivity;
import com.selbetor.swmbudoctor.base.BaseActivity;
import com.selbetor.swmbudoctor.manager.AppManager;
import com.selbetor.swmbudoctor.utils.SPUtils;
import com.selbetor.swmbudoctor.widget.ProtocolDialog;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launcher);
        // When the system has only brought an already running task forward, this new instance is
        // dropped so the existing screen resumes instead of the launch flow running again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // The flag is written only when the user accepts the protocol dialog, so the dialog
        // returns on every launch until it is accepted.
        boolean isFirstReadProtocol = SPUtils.getBoolean(this.getApplicationContext(), "isFirstReadProtocol");
        if (isFirstReadProtocol) {
            LauncherActivityPermissionsDispatcher.needsPmnWithPermissionCheck(this);
        } else {
            showProtocol();
        }
    }


    /**
     * Left quits the app. Right records acceptance and moves on to the permission check. The two
     * link callbacks open the agreement or privacy page in WebviewActivity while the dialog stays
     * open underneath.
     */
    private void showProtocol() {
        ProtocolDialog dialog = new ProtocolDialog(this);
        dialog.setClicklistener(new ProtocolDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
                AppManager.getAppManager().AppExit();
                finish();
            }

            @Override
            public void doRight() {
                // Acceptance is stored before the permission flow starts, so a later launch skips
                // the dialog even if the permission prompt is never answered.
                SPUtils.putBoolean(getApplicationContext(), "isFirstReadProtocol", true);
                LauncherActivityPermissionsDispatcher.needsPmnWithPermissionCheck(LauncherActivity.this);
                dialog.dismiss();
            }

            @Override
            public void doServiceAgreement() {

                Intent intent = new Intent(LauncherActivity.this, WebviewActivity.class);
                intent.putExtra("from", WebviewActivity.WebTypeEnum.WEB_USER_AGREEMENT);
                startActivity(intent);
            }

            @Override
            public void doPrivacyPolicy() {
                Intent intent = new Intent(LauncherActivity.this, WebviewActivity.class);
                intent.putExtra("from", WebviewActivity.WebTypeEnum.WEB_PRIVACY_POLICY);
                startActivity(intent);
            }
        });
        dialog.show();


    }

    /**
     * runOnUiThread runs toNext at once when already on the main thread, and otherwise posts it
     * there.
     */
    private void next() {
        runOnUiThread(this::toNext);
    }

    /**
     * Only the presence of the token key is tested, not its value.
     */
    private void toNext() {
        if (!SPUtils.contains(MyApplication.getContext(), "token")) {
            startActivity(new Intent(MyApplication.getContext(), LoginActivity.class));
            finish();
        } else {
            // The chat login is asynchronous and its callback does nothing, so MainActivity starts
            // without waiting for the login result.
            loginJChat();
            startActivity(new Intent(MyApplication.getContext(), MainActivity.class));
            finish();
        }
    }

    /**
     * Skips the chat login when either stored credential is null or empty.
     */
    protected void loginJChat() {
        String username = SPUtils.get("jgUsername");
        String password = SPUtils.get("jgPwd");
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            JMessageClient.login(username, password, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                }
            });
        }
    }

    /**
     * Passes the system result to the dispatcher, which maps request code 0 to the granted, denied
     * or never-ask-again callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LauncherActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs directly when both storage permissions are already held, or after the user grants them
     * in the system dialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @NeedsPermission({"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"})
    void needsPmn() {
        next();
    }

    /**
     * Shown when the system reports that a rationale is due. Cancel ends in deniedsPmn, and the
     * second button issues the system request again.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnShowRationale({"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"})
    void showsPmn(final PermissionRequest request) {
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this)
                .setMessage("正常使用此软件功能需要获取部分权限，下一步将继续请求权限")
                .addAction(0, "取消", 0, (rationaleDialog, index) -> {
                    rationaleDialog.dismiss();
                    request.cancel();
                })
                .addAction(0, "下一步", 2, (rationaleDialog, index) -> {
                    rationaleDialog.dismiss();
                    request.proceed();
                })
                .create();
        dialog.show();
    }

    /**
     * Reached on a plain refusal or when the rationale dialog is cancelled. A toast is shown and
     * launch still continues.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnPermissionDenied({"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"})
    void deniedsPmn() {
        ToastUtils.show("已拒绝一个或以上权限,部分功能将无法正常使用.");
        next();
    }


    /**
     * Reached when the permissions are refused and the system will no longer prompt for them, so
     * the toast points the user to system settings.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnNeverAskAgain({"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"})
    void againPmn() {
        ToastUtils.show("已拒绝一个或以上权限,部分功能将无法正常使用.将不再询问,如需开启,请前往系统设置开启权限");
        next();
    }
}
