/*
 * Application subclass that sets up process-wide libraries before any screen runs. The static
 * block installs global SmartRefreshLayout defaults when the class loads, and attachBaseContext
 * installs MultiDex. onCreate stores the application context in a static field, then configures
 * the Glide tag id, storage, LeakCanary, toasts, the OkGo HTTP client and the JMessage chat
 * client. Other code shares state through the public static fields context, USERINFO and
 * delConversation.
 */
package com.selbetor.swmbudoctor;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.bumptech.glide.request.target.ViewTarget;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.ToastBlackStyle;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.leakcanary.LeakCanary;
import com.selbetor.swmbudoctor.activity.report.jchat.custom.NotificationClickEventReceiver;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.StorageUtil;
import com.selbetor.swmbudoctor.http.MyHttpLoggingInterceptor;
import com.selbetor.swmbudoctor.model.UserInfo;
import com.selbetor.swmbudoctor.utils.DynamicTimeFormat;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {

    public static final String GROUP_ID = "groupId";
    public static final String TARGET_ID = "targetId";
    public static final String TARGET_APP_KEY = "targetAppKey";
    public static final String CONV_TITLE = "conv_title";
    public static final String CONV_TYPE = "conversationType";

    /**
     * Global mutable user record. It is not assigned in this class, so it stays null until other
     * code sets it.
     */
    public static UserInfo USERINFO;
    public static Conversation delConversation;//将要删除的会话

    public static String FILE_DIR = "sdcard/SWMBUDoctor/recvFiles/";
    public static String PICTURE_DIR = "sdcard/SWMBUDoctor/pictures/";

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Holds the application context, which lives as long as the process, so the static reference
     * does not pin any activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    static {

        //设置矢量图兼容（要放在setContentView()之前），vector弃用后使用app:srcCompat="@drawable/...."
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        //设置全局的初始化器
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            // Runs for every SmartRefreshLayout instance, so these flags are the defaults for
            // every list in the app.
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                //设置自动加载更多
                layout.setEnableAutoLoadMore(true);
                //禁止越界拖动
                layout.setEnableOverScrollDrag(false);
                //启用越界回弹
                layout.setEnableOverScrollBounce(true);
                //内容不满一页时也可以加载更多
                layout.setEnableLoadMoreWhenContentNotFull(true);
                //刷新完成后滚动内容以显示新数据
                layout.setEnableScrollContentWhenRefreshed(true);
            }
        });
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Sets the header's primary colours on the layout each time a header is built.
                layout.setPrimaryColorsId(R.color.gray1, R.color.black3);//全局设置主题颜色
                return new ClassicsHeader(context).setTimeFormat(new DynamicTimeFormat("更新于 %s"));//指定为经典Header，默认是 贝塞尔雷达Header
            }
        });

//设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为经典Footer，默认是 BallPulseFooter
                layout.setEnableLoadMoreWhenContentNotFull(false);
                // Scale spinner style with a gray1 background for every footer.
                ClassicsFooter footer = new ClassicsFooter(context);
                footer.setBackgroundResource(R.color.gray1);
                footer.setSpinnerStyle(SpinnerStyle.Scale);
                return footer;
            }
        });

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the LeakCanary check, so getContext works even in the analyzer process.
        context = getApplicationContext();

        // LeakCanary runs heap analysis in a separate process. Returning here keeps that process
        // from initialising the app's libraries.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }

        // Glide stores its request under this custom id, which leaves the view's plain setTag free
        // for other data.
        ViewTarget.setTagId(R.id.imageid);
        StorageUtil.init(context, null);
        LeakCanary.install(this);
        ToastUtils.init(this, new ToastBlackStyle());
        initOkGo();

        JMessageClient.init(context, true);
        JMessageClient.setDebugMode(true);
        JMessageClient.setNotificationFlag(7);
        new NotificationClickEventReceiver(getApplicationContext());


    }


    @Override
    public Resources.Theme getTheme() {
        return super.getTheme();
    }

    private void initOkGo() {

        // The client logs full request and response bodies, and each timeout is 60000 ms, which is
        // 60 s.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        MyHttpLoggingInterceptor loggingInterceptor = new MyHttpLoggingInterceptor("OkHttp");
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(MyHttpLoggingInterceptor.Level.BODY);
        //log颜色级别
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

        //超时时间设置为60秒
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);   //全局的连接超时时间

        // Requests are never cached, and OkGo retries a failed request up to 3 times.
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1L);
        OkGo.getInstance().setRetryCount(3);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }
}
