package com.selbetor.swmbudoctor.http.callback;

import android.content.Context;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.selbetor.swmbudoctor.http.MyResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the answer into T, the type argument the subclass declares (e.g. MyResponse<UserBrief>). An
 * answer whose status is 2xx goes to onSuccess; any other status, and any failure, to onError, which
 * shows the server's message (or the failure) as a toast.
 */
public abstract class MyCallBack<T> extends Callback<T> {

    private static final Gson GSON = new Gson();
    protected final Context context;
    private final Type type;

    public MyCallBack(Context context) {
        this.context = context;
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        T body = GSON.fromJson(response.body().charStream(), type);
        if (body instanceof MyResponse) {
            MyResponse<?> myResponse = (MyResponse<?>) body;
            if (myResponse.status < 200 || myResponse.status >= 300) {
                throw new IllegalStateException(myResponse.message);
            }
        }
        return body;
    }

    @Override
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        String msg = e == null ? null : e.getMessage();
        ToastUtils.show(msg == null ? "网络请求失败" : msg);
    }
}
