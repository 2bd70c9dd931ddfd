package com.selbetor.swmbudoctor;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.selbetor.swmbudoctor.common.SpConstant;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.UserManagers;
import com.selbetor.swmbudoctor.model.UserInfo;
import com.selbetor.swmbudoctor.utils.SPUtils;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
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

    /** Waits until no request of the app is running or queued. */
    public static void settle() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 3; i++) waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
    }

    /** A finger drags the list up by its height until every page is in and the last row shows. */
    public static void scrollToEnd(ListView list) {
        for (int n = 0; n < 10 && (find((View) list.getParent(), "没有更多数据了") == null || list.getLastVisiblePosition() < list.getCount() - 1); n++) {
            drag(list);
        }
    }

    /** One drag of the list up by its height, and the requests it starts. */
    public static void drag(ListView list) {
        View srl = (View) list.getParent();
        int x = list.getWidth() / 2, h = list.getHeight();
        long down = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, h - 1, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            srl.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, h - 1 - i * (h - 2) / 10f, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }
}
