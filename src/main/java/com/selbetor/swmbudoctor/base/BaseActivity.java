package com.selbetor.swmbudoctor.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.hjq.toast.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.manager.AppManager;

/**
 * Base of the app's screens: registers with AppManager while alive, and offers the top bar, toast,
 * colour, navigation and loading helpers the screens share.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        dismissNetLoading();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Sets the title and a back button that calls toleft().
     */
    protected void initTopBar(QMUITopBar topBar, String title) {
        topBar.setTitle(title);
        topBar.addLeftImageButton(R.drawable.btn_back_back, R.id.topbar_left_back_button)
                .setOnClickListener(v -> toleft());
    }

    /**
     * What the top bar's back button does; closing the screen unless a screen overrides it.
     */
    protected void toleft() {
        finish();
    }

    protected int getResColor(int id) {
        return ContextCompat.getColor(this, id);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void toastShort(String msg) {
        ToastUtils.show(msg);
    }

    protected void showNetLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage("加载中...");
            loading.setCancelable(false);
        }
        loading.show();
    }

    protected void dismissNetLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
