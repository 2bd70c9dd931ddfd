package com.selbetor.swmbudoctor;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.lzy.okgo.model.Response;
import com.selbetor.swmbudoctor.common.SpConstant;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.UserManagers;
import com.selbetor.swmbudoctor.model.UserInfo;
import com.selbetor.swmbudoctor.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: a fresh stand-in server for each test that asks for it, the seed doctor's login, and
 * waiting for the app's real network calls.
 */
public final class TestEnv {

    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "123456";
    private static StubServer server;

    public static StubServer server() {
        if (server == null) useServer();
        return server;
    }

    /** Starts a fresh server (seed state) and points the app at it. */
    public static StubServer useServer() {
        if (server != null) server.stop();
        server = StubServer.start(0);
        SPUtils.put(SpConstant.GATEWAYADDRESS, server.baseUrl());
        return server;
    }

    /**
     * Logs the seed doctor in through UserManagers and saves what the app reads later; the permissions
     * MainActivity asks for are granted.
     */
    public static UserInfo login() {
        shadowOf((Application) MyApplication.getContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.RECORD_AUDIO);
        useServer();
        UserInfo[] info = new UserInfo[1];
        Map<String, String> params = new HashMap<>();
        params.put("mobile", MOBILE);
        params.put("password", PASSWORD);
        UserManagers.loginByPwd("test", params, true, new MyCallBack<MyResponse<UserInfo>>(MyApplication.getContext()) {
            @Override
            public void onSuccess(Response<MyResponse<UserInfo>> response) {
                info[0] = response.body().content;
            }
        });
        waitFor(() -> info[0] != null);
        SPUtils.put(SpConstant.TOKEN, info[0].token);
        SPUtils.put(SpConstant.USEID, info[0].id);
        SPUtils.put(SpConstant.MOBILE, info[0].mobile);
        SPUtils.put(SpConstant.JG_USER_NAME, info[0].jgUsername);
        SPUtils.put(SpConstant.JG_PWD, info[0].jgPwd);
        return info[0];
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
