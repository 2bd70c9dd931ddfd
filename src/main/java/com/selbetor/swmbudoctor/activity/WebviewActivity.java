package com.selbetor.swmbudoctor.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.base.BaseActivity;

/**
 * Shows the user agreement or the privacy policy (plain pages in the assets); the "from" extra
 * says which.
 */
public class WebviewActivity extends BaseActivity {

    public enum WebTypeEnum {
        WEB_USER_AGREEMENT, WEB_PRIVACY_POLICY
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        boolean privacy = getIntent().getSerializableExtra("from") == WebTypeEnum.WEB_PRIVACY_POLICY;
        initTopBar(findViewById(R.id.mTopBar), privacy ? "隐私政策" : "用户协议");
        WebView webView = findViewById(R.id.mWebView);
        webView.loadUrl("file:///android_asset/" + (privacy ? "privacy_policy.html" : "user_agreement.html"));
    }
}
