/*
 * Drives the launcher and login screens under Robolectric. It covers the first-start protocol
 * dialog with its links and its agree and disagree buttons, the hospital picker, code and password
 * login against the test server, and input checks that must stop before any request is sent.
 * Static helpers find a login page by its fragment type, type into its fields, and work the picker
 * dialog through fixed child positions in its view tree. Each successful login ends in
 * assertLoggedIn, which waits for the screen to close and then checks the saved preferences, the
 * in-memory user and the chat client's account.
 */
package com.selbetor.swmbudoctor;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.selbetor.swmbudoctor.activity.LoginActivity;
import com.selbetor.swmbudoctor.activity.MainActivity;
import com.selbetor.swmbudoctor.activity.WebviewActivity;
import com.selbetor.swmbudoctor.activity.WebviewActivity.WebTypeEnum;
import com.selbetor.swmbudoctor.common.SpConstant;
import com.selbetor.swmbudoctor.fragment.login.CodeLoginFrament;
import com.selbetor.swmbudoctor.fragment.login.PassWordLoginFragment;
import com.selbetor.swmbudoctor.utils.SPUtils;
import com.selbetor.swmbudoctor.widget.ProtocolDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.im.android.api.JMessageClient;

import static com.selbetor.swmbudoctor.TestEnv.MOBILE;
import static com.selbetor.swmbudoctor.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static LauncherActivity launch() {
        // Storage permissions are granted before the activity is built, so no permission request
        // interrupts the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /**
     * Taps the index-th clickable span in the dialog's content text and returns the intent that
     * tap started. The tests use index 0 for the user agreement and index 1 for the privacy
     * policy.
     */
    private static Intent clickLink(Dialog dialog, int index, LauncherActivity a) {
        TextView tv = dialog.findViewById(R.id.contentTv);
        ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class)[index].onClick(tv);
        return shadowOf(a).getNextStartedActivity();
    }

    private static LoginActivity openLoginScreen() {
        // The server address is set before the activity exists, so its fragments send their
        // requests to the test server.
        TestEnv.useServer();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Returns the view of the first attached fragment of the given type. It fails the test when no
     * such fragment is attached, rather than returning null.
     */
    private static View page(LoginActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type + " not shown");
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Waits for the picker titled title, taps its row and submits. */
    private static void pick(String title, int row) {
        // Waits until the latest dialog is showing and its title bar's middle child reads the
        // expected title. This check stops a tap from landing on the previous picker while the
        // next one is still opening.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(((TextView) bar().getChildAt(1)).getText().toString()));
        // The picker's root holds the bar at child 0 and the columns' container at child 1. The
        // first column is the one that gets tapped.
        ListView column = (ListView) ((ViewGroup) root().getChildAt(1)).getChildAt(0);
        // No row view is passed; position and id are both the row index.
        column.performItemClick(null, row, row);
        // The bar's third child is the submit button.
        bar().getChildAt(2).performClick();
    }

    private static ViewGroup root() {
        // Uses the first child of the dialog's content frame, which is the picker's own layout.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static ViewGroup bar() {
        return (ViewGroup) root().getChildAt(0);
    }

    private static void assertLoggedIn(LoginActivity a) {
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Only the length of the token is checked, because the server generates its value; a valid
        // token has 32 characters.
        assertEquals(32, SPUtils.get(SpConstant.TOKEN).length());
        assertEquals("1001", SPUtils.get(SpConstant.USEID));
        assertEquals("王医生", SPUtils.get(SpConstant.NICKNAME));
        assertEquals("doc1001", SPUtils.get(SpConstant.JG_USER_NAME));
        assertEquals("jg1001pwd", SPUtils.get(SpConstant.JG_PWD));
        assertEquals("1001", MyApplication.USERINFO.id);
        // The chat login finishes after the activity has closed, so the account is polled for.
        waitFor(() -> JMessageClient.getMyInfo() != null);
        assertEquals("doc1001", JMessageClient.getMyInfo().getUserName());
    }

    @Test
    public void firstStartShowsTheProtocol() {
        LauncherActivity a = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolDialog && dialog.isShowing());
        // The first link opens the web screen with the user-agreement type in its "from" extra.
        assertEquals(WebTypeEnum.WEB_USER_AGREEMENT, clickLink(dialog, 0, a).getSerializableExtra("from"));
        Intent privacy = clickLink(dialog, 1, a);
        // The privacy intent is started for real to prove that the web view loads the bundled
        // asset page.
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, privacy).setup().get();
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());

        // Agreeing must close the launcher, record that the protocol was read, and continue to the
        // login screen.
        dialog.findViewById(R.id.agreeBtn).performClick();
        waitFor(a::isFinishing);
        assertTrue(SPUtils.getBoolean(a, SpConstant.ISFIRSTREADPROTOCOL));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hospitalChoiceAndCodeLogin() {
        LoginActivity a = openLoginScreen();
        View page = page(a, CodeLoginFrament.class);
        page.findViewById(R.id.hospitalTv).performClick();
        // Region row 0 and then hospital row 0 lead to the hospital whose name is checked below.
        // Choosing it also stores the gateway as the server's base URL and the H5 address as that
        // URL plus "h5/".
        pick("选择地区", 0);
        pick("选择医院", 0);
        assertEquals("深圳市妇幼保健院", SPUtils.get(SpConstant.HOS_NAME));
        assertEquals("深圳市妇幼保健院", ((TextView) page.findViewById(R.id.hospitalTv)).getText().toString());
        assertEquals(TestEnv.server().baseUrl(), SPUtils.get(SpConstant.GATEWAYADDRESS));
        assertEquals(TestEnv.server().baseUrl() + "h5/", SPUtils.get(SpConstant.SERVERADDRESSH5));

        type(page, R.id.mobileEt, MOBILE);
        page.findViewById(R.id.sendCodeBtn).performClick();
        // The code is not known until the server has recorded it for this mobile number, so the
        // test waits for it before typing it in.
        waitFor(() -> TestEnv.server().lastCode(MOBILE) != null);
        type(page, R.id.codeEt, TestEnv.server().lastCode(MOBILE));
        page.findViewById(R.id.loginBtn).performClick();
        assertLoggedIn(a);
    }

    @Test
    public void passwordLoginAndPageFlip() {
        LoginActivity a = openLoginScreen();
        ViewPager pager = a.findViewById(R.id.mViewPager);
        View code = page(a, CodeLoginFrament.class);
        // The changeTv link on each page flips the pager: from the code page to item 1, and from
        // the password page back to item 0.
        code.findViewById(R.id.changeTv).performClick();
        assertEquals(1, pager.getCurrentItem());
        View page = page(a, PassWordLoginFragment.class);
        page.findViewById(R.id.changeTv).performClick();
        assertEquals(0, pager.getCurrentItem());
        // A hospital chosen on the code page shows on the password page when it is shown again.
        code.findViewById(R.id.hospitalTv).performClick();
        pick("选择地区", 0);
        pick("选择医院", 0);
        // Flipping to the password page again is what makes it show the hospital chosen on the
        // code page.
        code.findViewById(R.id.changeTv).performClick();
        assertEquals("深圳市妇幼保健院", ((TextView) page.findViewById(R.id.hospitalTv)).getText().toString());

        type(page, R.id.mobileEt, MOBILE);
        type(page, R.id.passwordEt, TestEnv.PASSWORD);
        page.findViewById(R.id.loginBtn).performClick();
        assertLoggedIn(a);
    }

    @Test
    public void emptyFieldsSendNothing() {
        AtomicInteger sent = new AtomicInteger();
        // The counting interceptor is installed on OkGo's shared client before the screen opens,
        // so it sees every request the screen could send.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    sent.incrementAndGet();
                    return chain.proceed(chain.request());
                }).build());
        LoginActivity a = openLoginScreen();
        View code = page(a, CodeLoginFrament.class), pwd = page(a, PassWordLoginFragment.class);
        // Each tap leaves out one field: first the mobile number, then the code once the number is
        // filled in, then the password on the other page. Each tap must end in its toast without
        // reaching the network.
        code.findViewById(R.id.sendCodeBtn).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(code, R.id.mobileEt, MOBILE);
        code.findViewById(R.id.loginBtn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.mobileEt, MOBILE);
        pwd.findViewById(R.id.loginBtn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent.get());
    }

    @Test
    public void badCodeShowsServerMessage() {
        LoginActivity a = openLoginScreen();
        View page = page(a, CodeLoginFrament.class);
        type(page, R.id.mobileEt, MOBILE);
        // The code "000000" is never the one sent, so the server refuses it. Its message is shown
        // as a toast, the screen stays open and the token stays an empty string.
        type(page, R.id.codeEt, "000000");
        page.findViewById(R.id.loginBtn).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("", SPUtils.get(SpConstant.TOKEN));
    }

    @Test
    public void disagreeClosesEveryActivity() {
        // A second activity is started first, to show that disagreeing closes every open activity
        // and not only the launcher.
        WebviewActivity other = Robolectric.buildActivity(WebviewActivity.class).setup().get();
        LauncherActivity a = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.disagreeBtn).performClick();
        assertTrue(a.isFinishing() && other.isFinishing());
        // The protocol flag stays false, so the dialog will appear again on the next start.
        assertFalse(SPUtils.getBoolean(a, SpConstant.ISFIRSTREADPROTOCOL));
    }

    @Test
    public void secondStartWithTokenSkipsDialogToMain() {
        // A saved token together with the protocol flag makes the launcher go straight to the main
        // screen without any dialog.
        TestEnv.login();
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), SpConstant.ISFIRSTREADPROTOCOL, true);
        LauncherActivity a = launch();
        waitFor(a::isFinishing);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> JMessageClient.getMyInfo() != null);
    }

}
