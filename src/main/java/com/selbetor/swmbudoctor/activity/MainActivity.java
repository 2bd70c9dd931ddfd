/*
 * Runs the home screen: a two-tab bar above one fragment container, plus handling for push events
 * and version checks. onCreate requests runtime permissions, binds views, reads the starting tab
 * indexes from the intent, builds the tabs, starts a server version check and registers for
 * EventBus. Push payloads arrive as JEvent on the main thread and are passed to toPush. toPush
 * parses them, reports them read, and then does one of three things: stops, updates rPos, or opens
 * a detail screen. The version response feeds an upgrade dialog. A forced upgrade can only be
 * answered by exiting the app or opening the market page.
 */
package com.selbetor.swmbudoctor.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.base.BaseActivity;
import com.selbetor.swmbudoctor.event.JEvent;
import com.selbetor.swmbudoctor.fragment.home.MyFragment;
import com.selbetor.swmbudoctor.fragment.home.ReportInterpretationFragment;
import com.selbetor.swmbudoctor.fragment.home.WorkbenchFragment;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.AppManager;
import com.selbetor.swmbudoctor.manager.UserManagers;
import com.selbetor.swmbudoctor.model.CVersion;
import com.selbetor.swmbudoctor.model.PushParam;
import com.selbetor.swmbudoctor.utils.AppMarketUtil;
import com.selbetor.swmbudoctor.utils.GsonUtil;
import com.selbetor.swmbudoctor.utils.MessageUtils;
import com.selbetor.swmbudoctor.utils.UILog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    @BindView(R.id.mTabs)
    QMUITabSegment mTabs;

    private FragmentManager mFragmentManager;

    private WorkbenchFragment workbenchFragment;
    private ReportInterpretationFragment interpretationFragment;
    private MyFragment myFragment;

    /**
     * Index of the tab shown at startup, from intent extra "pos" (default 0); setTabSelection maps
     * 0 to the workbench and 1 to the My tab, and any other value shows no fragment.
     */
    private int pos = 0;
    /**
     * Read from intent extra "rPos" and exposed through getRPos; toPush sets it to 1 for
     * fetal-heart report-list pushes and to 0 for other report-list pushes.
     */
    private int rPos = 0;
    private List<String> permissions;
    /**
     * Receives the result of the request made with code 100 in requestPermission; a grant shows a
     * short toast, and a denial is ignored.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            if(requestCode == 100) {
                Toast.makeText(MainActivity.this, "成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        requestPermission();
        // Must run before initTabs, since mTabs is only assigned by the binding made here.
        ButterKnife.bind(this);

        mFragmentManager = getSupportFragmentManager();

        // Has to precede initTabs so that pos is read before the first tab is selected.
        initIntent();

        initTabs();
        getLastVersion();

        //注册事件
        EventBus.getDefault().register(this);

    }


    /*
      获取运行权限
     */
    private void requestPermission() {
        // This list is used only for the hasPermission check; the request below names the
        // permissions again as varargs, so both places must change together.
        permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        permissions.add(Manifest.permission.RECORD_AUDIO);

        // When every listed permission is already held, no request is made and listener is never
        // called.
        if (AndPermission.hasPermission(this, permissions)) {
        } else {
            // 申请权限。
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.RECORD_AUDIO
                    )
                    .callback(listener)
                    .start();
        }
    }


    //在主线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(JEvent event) {
        // MAIN thread mode delivers this on the UI thread, so toPush can start activities
        // directly.
        UILog.d("event:" + event.getNotificationExtras());
        toPush(event.getNotificationExtras());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Registration happens in onCreate; the check keeps unregister limited to an instance that
        // is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    private void initIntent() {
        // Missing extras default to 0, which selects the first tab and a report position of 0.
        pos = getIntent().getIntExtra("pos", 0);
        rPos = getIntent().getIntExtra("rPos", 0);
    }

    public int getRPos() {
        return rPos;
    }

    /**
     * Null or empty content is ignored. Otherwise sendPush runs before any navigation choice, so
     * every parsed push is reported read, including ones with skipType 0. Example: a payload whose
     * skipType is SKIP_REPORT_LIST only changes rPos and returns. Any other nonzero skipType
     * passes the raw JSON string, not the parsed object, to MessageUtils.toDetail.
     */
    private void toPush(String content) {
        if(!TextUtils.isEmpty(content)){
            PushParam pushParam = GsonUtil.GsonToBean(content, PushParam.class);
            sendPush(pushParam);

            //如果需要跳转
            if(pushParam.skipType==0){
                return;
            }

            if(pushParam.skipType == MessageUtils.SKIP_REPORT_LIST){
                // A code equal to FETAL_HEART gives rPos 1; any other code gives 0.
                if(pushParam.code.equals(MessageUtils.FETAL_HEART)){
                    rPos = 1;
                }else{
                    rPos = 0;
                }
                return;
            }

            MessageUtils.toDetail(this, content);
        }
    }

    /**
     * Sends the push id under the key "id", tagged with TAG; the success callback does nothing,
     * and any other outcome is left to MyCallBack.
     */
    private void sendPush(PushParam pushParam){
        Map<String, String> map = new HashMap<>();
        map.put("id", pushParam.id);
        UserManagers.setAlreadyRead(TAG, map, new MyCallBack<MyResponse>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse> response) {

            }
        });
    }

    /**
     * Asynchronous; the dialog decision happens only when the request succeeds, using the
     * response's content.
     */
    private void getLastVersion(){
        UserManagers.getLastVersion(TAG, new MyCallBack<MyResponse<CVersion>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<CVersion>> response) {
                CVersion cVersion = response.body().content;
                initVersionDialog(cVersion);
            }
        });
    }




    private void initVersionDialog(CVersion cVersion){
        // The dialog shows only when the server versionCode is higher than the installed one.
        if(cVersion.versionCode > QMUIPackageHelper.getAppappVersionCode(mContext)){
            QMUIDialog.MessageDialogBuilder builder=new QMUIDialog.MessageDialogBuilder(this);
            // forceInstall equal to 1 builds a dialog that can't be cancelled by back press or
            // outside touch; any other value gives a dismissable reminder.
            if(cVersion.forceInstall==1){
                builder.setTitle("强制升级");
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.addAction(0,"关闭", 0, (dialog, index) -> {
                    dialog.dismiss();
                    // Closing a forced-upgrade dialog exits the whole app, not just this screen.
                    AppManager.getAppManager().AppExit();
                });
                builder.addAction(0, "升级", 2, (dialog, index) -> {
                    dialog.dismiss();
                    toUpdata();
                });
            }else{
                builder.setTitle("升级提醒");
                builder.addAction(0, "取消", 0, (dialog, index) -> {
                    dialog.dismiss();
                });
                builder.addAction(0, "升级", 2, (dialog, index) -> {
                    dialog.dismiss();
                    toUpdata();
                });
            }
            builder.setMessage(cVersion.summary);
            builder.create().show();
        }
    }

    /**
     * Sends the user to this app's detail page in a market app via AppMarketUtil.
     */
    private void toUpdata(){
        AppMarketUtil.launchAppDetail(this);
    }




    /**
     * Hides every fragment created so far, then creates the chosen one on its first visit or shows
     * it again, so fragments keep their state across tab switches. Index 0 is the workbench and 1
     * is the My tab; any other index leaves everything hidden. commitAllowingStateLoss avoids an
     * exception when committing after state has been saved.
     */
    public void setTabSelection(int index) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);

        switch (index) {
            case 0:
                // 工作台
                if (workbenchFragment == null) {
                    workbenchFragment = new WorkbenchFragment();
                    transaction.add(R.id.contentFl, workbenchFragment);
                    transaction.hide(workbenchFragment);
                    transaction.show(workbenchFragment);
                } else {
                    transaction.show(workbenchFragment);
                }
                break;
            case 1:
                // 我的
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.contentFl, myFragment);
                    transaction.hide(myFragment);
                    transaction.show(myFragment);
                } else {
                    transaction.show(myFragment);
                }
                break;
            default:
                break;
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏Fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        //如果不为空，则隐藏
        if (workbenchFragment != null) {
            // Null checks skip fragments that have not been created yet.
            transaction.hide(workbenchFragment);
        }
        if (interpretationFragment != null) {
            transaction.hide(interpretationFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }





    /**
     * Tabs are added in the order workbench then My, which must match the case numbers in
     * setTabSelection.
     */
    private void initTabs(){
        mTabs.setDefaultNormalColor(getResColor(R.color.black2));
        mTabs.setDefaultSelectedColor(getResColor(R.color.blue1));

        QMUITabSegment.Tab workbenchTab = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(mContext, R.drawable.btn_home_normal),
                ContextCompat.getDrawable(mContext, R.drawable.btn_home_select),
                "工作台",
                false
        );

        QMUITabSegment.Tab myTab = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(mContext, R.drawable.btn_d_wode),
                ContextCompat.getDrawable(mContext, R.drawable.btn_d_wode_select),
                "我的",
                false
        );

        mTabs.addTab(workbenchTab);
        mTabs.addTab(myTab);


        // Needed after addTab so the segment renders the tabs it was given.
        mTabs.notifyDataChanged();

        // Each click index goes straight to setTabSelection, so the tab order and the switch cases
        // share one numbering.
        mTabs.setOnTabClickListener((int index) -> {
            UILog.d("index :" + index);

            setTabSelection(index);
        });

        // selectTab sets the highlighted tab; the matching fragment is shown by the explicit
        // setTabSelection call that follows.
        mTabs.selectTab(pos);

        setTabSelection(pos);
    }

}
