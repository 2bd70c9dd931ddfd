// Stand-in for OkGo's request builders (com.lzy.okgo, not served): url, tag, headers and params; execute
// sends the call through okhttp, retries failed connections OkGo.setRetryCount times, and delivers the
// callback on the main thread (nothing is delivered for a cancelled tag).
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;

public abstract class Request<T, R extends Request<T, R>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String name, String value) {
        headers.set(name, value == null ? "" : value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> map) {
        if (map != null) params.putAll(map);
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder build();

    public void execute(Callback<T> callback) {
        okhttp3.Request request = build().headers(headers.build()).tag(tag).build();
        send(OkGo.getInstance().getOkHttpClient().newCall(request), callback, 0);
    }

    private void send(Call call, Callback<T> callback, int tries) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (c.isCanceled()) return;
                // Any IOException is retried here, while OkGo itself retries only after a socket
                // timeout.
                if (tries < OkGo.getInstance().getRetryCount()) {
                    send(c.clone(), callback, tries + 1);
                } else {
                    deliver(callback, new Response<>(null, e, null));
                }
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                Response<T> response;
                try {
                    // Every HTTP code reaches convertResponse here, while OkGo reports 404 and
                    // codes from 500 up as errors without converting them.
                    response = new Response<>(callback.convertResponse(raw), null, raw);
                } catch (Throwable t) {
                    response = new Response<>(null, t, raw);
                } finally {
                    raw.close();
                }
                if (!c.isCanceled()) deliver(callback, response);
            }
        });
    }

    private void deliver(Callback<T> callback, Response<T> response) {
        MAIN.post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        });
    }
}
