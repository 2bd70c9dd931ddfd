/*
 * Lets a signed-in user swap the account's mobile number in two steps: one button asks the server
 * to text a code to the typed number, and the other sends that number and code together. Nothing
 * is stored locally until the server accepts the change. Both requests carry TAG, so the requests
 * still running when the screen closes can be cancelled.
 */
package com.selbetor.swmbudoctor.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.base.BaseActivity;
import com.selbetor.swmbudoctor.common.SpConstant;
import com.selbetor.swmbudoctor.event.IntEvent;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.UserManagers;
import com.selbetor.swmbudoctor.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*更换手机号*/

/**
 * New mobile plus the SMS code sent to it -> editePhone; on success the mobile pref is saved and
 * IntEvent(1002) reloads the profile. An empty field shows a toast and sends nothing.
 */
public class ChangeMobileActivity extends BaseActivity {

    /**
     * Request tag handed to every UserManagers call in this screen and cancelled in onDestroy.
     */
    private static final String TAG = "ChangeMobileActivity";

    private EditText mobileEt, codeEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        initTopBar((QMUITopBar) findViewById(R.id.mTopBar), "更换手机号");
        mobileEt = findViewById(R.id.mobileEt);
        codeEt = findViewById(R.id.codeEt);
        // Asking for a code needs only the number, so it can happen before anything is typed in
        // codeEt.
        findViewById(R.id.sendCodeTv).setOnClickListener(v -> sendCode());
        findViewById(R.id.confirmBt).setOnClickListener(v -> confirm());
    }

    private void sendCode() {
        String mobile = mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            toastShort("请输入新手机号");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // Only the number is sent; the success toast is the one sign that the code went out.
        UserManagers.sendVerificationCode(TAG, map, new MyCallBack<MyResponse>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                toastShort("验证码已发送");
            }
        });
    }

    private void confirm() {
        String mobile = mobileEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        // Either field blank stops the request, e.g. a number with an empty code gets the toast
        // and no call.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
            toastShort("请输入新手机号和验证码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        UserManagers.editePhone(TAG, map, new MyCallBack<MyResponse>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                // The new number is kept only after the server confirms; mobile is the trimmed
                // value read when the button was tapped.
                SPUtils.put(SpConstant.MOBILE, mobile);
                EventBus.getDefault().post(new IntEvent(1002));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the OkGo requests tagged TAG, so their callbacks do not run against a finished
        // activity.
        OkGo.getInstance().cancelTag(TAG);
    }
}
