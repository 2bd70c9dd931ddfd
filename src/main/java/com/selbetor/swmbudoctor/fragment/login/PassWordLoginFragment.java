/*
 * Adds a password field to the base login form; login sends the mobile and password through
 * UserManagers.loginByPwd with the base class's login callback.
 */
package com.selbetor.swmbudoctor.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.manager.UserManagers;

import java.util.HashMap;
import java.util.Map;

/**
 * Login page 1: mobile, password, 登录.
 */
public class PassWordLoginFragment extends BaseLoginFragment {

    private EditText passwordEt;

    @Override
    protected int layoutId() {
        return R.layout.fragment_password_login;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.initView(inflater, container, savedInstanceState);
        // The view returned by super.initView must contain passwordEt, or the field stays null and
        // login throws.
        passwordEt = view.findViewById(R.id.passwordEt);
        return view;
    }

    @Override
    protected void login() {
        // Short-circuits on the first empty field, so the password is checked only when the mobile
        // is filled.
        if (isEmpty(mobileEt, "请输入手机号") || isEmpty(passwordEt, "请输入密码")) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", text(mobileEt));
        params.put("password", text(passwordEt));
        UserManagers.loginByPwd(this, params, true, loginCallBack());
    }
}
