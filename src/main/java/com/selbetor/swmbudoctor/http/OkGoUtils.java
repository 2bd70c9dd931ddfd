/*
 * Wraps OkGo GET and POST calls. Each one resolves its path to a full URL, tags the request, sends
 * the saved token as a header and runs the given callback; POST takes either form params or a JSON
 * body.
 */
package com.selbetor.swmbudoctor.http;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.selbetor.swmbudoctor.MyApplication;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.common.SpConstant;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.utils.SPUtils;

import java.util.Map;

/**
 * Sends the managers' calls: a relative path is resolved against the chosen hospital's gateway address
 * (else the default address setting), and the saved token goes with every request.
 */
public class OkGoUtils {

    public static String baseUrl() {
        String base = SPUtils.get(SpConstant.GATEWAYADDRESS);
        if (TextUtils.isEmpty(base)) {
            base = MyApplication.getContext().getString(R.string.default_gateway_address);
        }
        // Adds the slash only when it is missing. For example, a base ending in "8080" becomes
        // "8080/" before a relative path such as "mobile/v1/area/getList" is appended.
        return base.endsWith("/") ? base : base + "/";
    }

    private static String url(String path) {
        // Any path starting with "http", https included, is taken as absolute, and the gateway
        // setting is not read.
        return path.startsWith("http") ? path : baseUrl() + path;
    }

    public static <T> void get(String path, Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGo.<T>get(url(path)).tag(tag).headers(SpConstant.TOKEN, SPUtils.get(SpConstant.TOKEN))
                .params(params).execute(callback);
    }

    public static <T> void post(String path, Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGo.<T>post(url(path)).tag(tag).headers(SpConstant.TOKEN, SPUtils.get(SpConstant.TOKEN))
                .params(params).execute(callback);
    }

    public static <T> void post(String path, Object tag, String json, MyCallBack<T> callback) {
        OkGo.<T>post(url(path)).tag(tag).headers(SpConstant.TOKEN, SPUtils.get(SpConstant.TOKEN))
                .upJson(json).execute(callback);
    }
}
