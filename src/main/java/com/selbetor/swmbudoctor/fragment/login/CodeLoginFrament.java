/*
 * Adds an SMS code field and a send-code button to the base login form. The button asks the server
 * to text a code to the entered mobile, and login sends the mobile and that code through
 * UserManagers.loginByCode with the base class's login callback.
 */
package com.selbetor.swmbudoctor.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lzy.okgo.model.Response;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.UserManagers;

import java.util.HashMap;
import java.util.Map;

/**
 * Login page 0: mobile, SMS code ("获取验证码" asks the server to send it), 登录.
 */
public class CodeLoginFrament extends BaseLoginFragment {

    private EditText codeEt;

    @Override
    protected int layoutId() {
        return R.layout.fragment_code_login;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.initView(inflater, container, savedInstanceState);
        codeEt = view.findViewById(R.id.codeEt);
        // The view from super.initView must hold codeEt and sendCodeBtn; without them findViewById
        // returns null and this line throws.
        view.findViewById(R.id.sendCodeBtn).setOnClickListener(v -> sendCode());
        return view;
    }

    private void sendCode() {
        if (isEmpty(mobileEt, "请输入手机号")) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", text(mobileEt));
        // Only success needs handling here: a non-2xx status or a failed request goes to
        // MyCallBack.onError, which toasts the message.
        UserManagers.sendVerificationCode(this, params, new MyCallBack<MyResponse>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                toastShort("验证码已发送");
            }
        });
    }

    @Override
    protected void login() {
        // The || stops at the first empty field, so the code field is checked only once the mobile
        // passes.
        if (isEmpty(mobileEt, "请输入手机号") || isEmpty(codeEt, "请输入验证码")) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", text(mobileEt));
        params.put("code", text(codeEt));
        UserManagers.loginByCode(this, params, loginCallBack());
    }
}
