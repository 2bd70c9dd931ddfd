// Stand-in for the Qiniu upload SDK's UploadManager. The served SDK uploads only to Qiniu's own hosts;
// this one posts the file to the app's own server: the saved gatewayAddress (prefs "swmbu_doctor"), else
// the app's string default_gateway_address, + "upload", as multipart/form-data (token, key if given,
// file) with okhttp, off the main thread.
package com.qiniu.android.storage;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** options is not supported (the app passes null). */
    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        File file = new File(filePath);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token);
        if (key != null) {
            body.addFormDataPart("key", key);
        }
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request request = new Request.Builder().url(uploadUrl()).post(body.build()).build();
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> handler.complete(key, new ResponseInfo(-1), null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                JSONObject json;
                try {
                    json = new JSONObject(response.body().string());
                } catch (JSONException e) {
                    json = null;
                }
                JSONObject answer = json;
                main.post(() -> handler.complete(key, new ResponseInfo(code), answer));
            }
        });
    }

    private static String uploadUrl() {
        Context app = application();
        String base = app.getSharedPreferences("swmbu_doctor", Context.MODE_PRIVATE).getString("gatewayAddress", "");
        if (TextUtils.isEmpty(base)) {
            Resources res = app.getResources();
            base = res.getString(res.getIdentifier("default_gateway_address", "string", app.getPackageName()));
        }
        return base + (base.endsWith("/") ? "" : "/") + "upload";
    }

    /** UploadManager is made without a Context, so the running application is looked up. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
