/*
 * Drives the doctor's "my" tab and the profile, mobile-change and message screens under
 * Robolectric, against the HTTP server that TestEnv.login restarts before each test. Screens are
 * built, clicked, and the intents they start are read back through next(). Follow-up screens are
 * built from those intents, so their extras arrive as the app set them. App requests finish on
 * network threads, so every async check goes through waitFor, which idles the main looper until
 * the condition holds. serverBrief and serverPush read the server's state back through the app's
 * own managers to confirm that writes reached it.
 */
package com.selbetor.swmbudoctor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.selbetor.swmbudoctor.activity.ChangeMobileActivity;
import com.selbetor.swmbudoctor.activity.MainActivity;
import com.selbetor.swmbudoctor.activity.MessageActivity;
import com.selbetor.swmbudoctor.activity.PersonalInformationActivity;
import com.selbetor.swmbudoctor.activity.ReceptionDetialActivity;
import com.selbetor.swmbudoctor.activity.report.FetalHeartMonitorReportActivity;
import com.selbetor.swmbudoctor.activity.report.FetalMonitorReportActivity;
import com.selbetor.swmbudoctor.common.SpConstant;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.UserManagers;
import com.selbetor.swmbudoctor.model.SPushRecord;
import com.selbetor.swmbudoctor.model.UserBrief;
import com.selbetor.swmbudoctor.utils.MessageUtils;
import com.selbetor.swmbudoctor.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.selbetor.swmbudoctor.TestEnv.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /**
     * Robolectric's application; shadowOf(app) queues the activities the screens start, and next()
     * takes them off one at a time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts from a new server in seed state with a logged-in token, so writes from
        // one test cannot leak into the next.
        TestEnv.login();
    }

    /**
     * Builds MainActivity on the tab given by the pos extra (1 for the my tab, 0 for the first)
     * and empties the started-activity queue, so next() later returns only screens the test itself
     * triggers.
     */
    private MainActivity main(int pos) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("pos", pos)).setup().get();
        shadowOf(app).clearNextStartedActivities();
        return m;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the oldest queued started intent, or null when none is queued;
     * messageUtilsRoutesBySkipType relies on that null.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The profile as the "my" tab opens it. */
    private PersonalInformationActivity profile() {
        MainActivity m = main(1);
        // Waits for the brief to show before tapping, so the started intent carries the loaded
        // userBrief extra that the first test checks.
        waitFor(() -> text(m, R.id.chineseNameTv).length() > 0);
        m.findViewById(R.id.personalLl).performClick();
        // The profile is built from the intent the tab started, so it gets the same extras a real
        // tap would give it.
        return Robolectric.buildActivity(PersonalInformationActivity.class, next()).setup().get();
    }

    private UserBrief serverBrief() {
        // The one-slot array lets the callback, which runs later on the main looper, hand back its
        // result; waitFor idles that looper until the slot is set, or fails after 10 s.
        UserBrief[] b = new UserBrief[1];
        UserManagers.getUserBrief("t", new MyCallBack<MyResponse<UserBrief>>(app) {
            @Override
            public void onSuccess(Response<MyResponse<UserBrief>> response) {
                b[0] = response.body().content;
            }
        });
        waitFor(() -> b[0] != null);
        return b[0];
    }

    private SPushRecord serverPush(String id) {
        SPushRecord[] r = new SPushRecord[1];
        UserManagers.getPushHistoryOfJG("t", new MyCallBack<MyResponse<List<SPushRecord>>>(app) {
            @Override
            public void onSuccess(Response<MyResponse<List<SPushRecord>>> response) {
                // Keeps the record whose id matches; if the id is absent, r[0] stays null and the
                // wait below times out.
                for (SPushRecord p : response.body().content) if (p.id.equals(id)) r[0] = p;
            }
        });
        waitFor(() -> r[0] != null);
        return r[0];
    }

    @Test
    public void myTabShowsBriefAndCountsAndOpensRows() {
        MainActivity m = main(1);
        // Waits on both a count and the name, since either may fill in first.
        waitFor(() -> text(m, R.id.historyNumTv).length() > 0 && text(m, R.id.chineseNameTv).length() > 0);
        assertEquals("王敏", text(m, R.id.chineseNameTv));
        assertEquals("主治医师", text(m, R.id.positionTv));
        assertEquals("2", text(m, R.id.reportNumTv));
        assertEquals("2", text(m, R.id.historyNumTv));
        m.findViewById(R.id.personalLl).performClick();
        Intent p = next();
        assertEquals(PersonalInformationActivity.class.getName(), p.getComponent().getClassName());
        // The profile receives the whole loaded brief as a serializable extra; 1001 is the
        // logged-in doctor's id.
        assertEquals("1001", ((UserBrief) p.getSerializableExtra("userBrief")).doctorId);
        m.findViewById(R.id.messageLl).performClick();
        assertEquals(MessageActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void profilePositionAndAvatarAreUploadedOnLeaving() throws IOException {
        PersonalInformationActivity a = profile();
        a.findViewById(R.id.positionRl).performClick();
        ArrayList<View> submit = new ArrayList<>();
        // The loop searches the decor view of each shown dialog for its 确定 button, retrying until
        // the picker has appeared.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) d.getWindow().getDecorView().findViewsWithText(submit, "确定", View.FIND_VIEWS_WITH_TEXT);
            return !submit.isEmpty();
        });
        // Depends on the dialog layout: the button's grandparent holds the picker, whose child 1
        // wraps the ListView at child 0. Item 3 is chosen, and the next assert expects it to read
        // 主任医师.
        ViewGroup root = (ViewGroup) submit.get(0).getParent().getParent();
        ((ListView) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).performItemClick(null, 3, 3);
        submit.get(0).performClick();
        assertEquals("主任医师", text(a, R.id.positionTv));

        // The avatar tap starts a picker for a result; the test writes a small file and returns
        // its Uri as that picker's RESULT_OK data, in place of a user's choice.
        a.findViewById(R.id.imageUrlCiv).performClick();
        File png = new File(app.getCacheDir(), "avatar.png");
        // The same bytes must come back unchanged from the server at the end.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G'};
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(picture);
        }
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Leaving the screen with edits pending sends them; once it is finishing, the server is
        // read back for both values.
        a.findViewById(R.id.topbar_left_back_button).performClick();
        waitFor(a::isFinishing);
        UserBrief brief = serverBrief();
        assertEquals("主任医师", brief.position);
        // The saved address is the file endpoint's prefix and the upload key; the server serves the picture under it.
        String prefix = app.getString(R.string.upload_file_address);
        assertTrue(brief.imageUrl.startsWith(prefix));
        // If imageUrl is prefix plus key, the picture is fetched from baseUrl plus files/ plus
        // key, with a separate client rather than the app's.
        String url = TestEnv.server().baseUrl() + "files/" + brief.imageUrl.substring(prefix.length());
        assertArrayEquals(picture, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());
    }

    @Test
    public void changeMobileSavesItAndTheProfileReloads() {
        PersonalInformationActivity p = profile();
        p.findViewById(R.id.mobileRl).performClick();
        // The profile p stays alive while the mobile screen runs, so its reload can be observed
        // afterwards.
        ChangeMobileActivity c = Robolectric.buildActivity(ChangeMobileActivity.class, next()).setup().get();
        String mobile = "13800000009";
        ((EditText) c.findViewById(R.id.mobileEt)).setText(mobile);
        c.findViewById(R.id.sendCodeTv).performClick();
        // The test reads back the last code the server issued for this number rather than using a
        // fixed one.
        waitFor(() -> TestEnv.server().lastCode(mobile) != null);
        ((EditText) c.findViewById(R.id.codeEt)).setText(TestEnv.server().lastCode(mobile));
        c.findViewById(R.id.confirmBt).performClick();
        waitFor(c::isFinishing);
        assertEquals(mobile, SPUtils.get(SpConstant.MOBILE));
        // The profile must show the new number without being rebuilt; waitFor gives its reload
        // time to land.
        waitFor(() -> text(p, R.id.mobileTv).equals(mobile));
    }

    @Test
    public void messageTapOpensItsDetailAndClearsTheDot() {
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = a.findViewById(R.id.mList);
        // Built without extras; the list loads 5 push records from the server.
        waitFor(() -> list.getAdapter().getCount() == 5);
        // getView with a null convert view inflates a fresh row each time, so each read reflects
        // the adapter's current data; row 1 starts unread, with its dot shown.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.readFlagV).getVisibility());
        // The tap routes by the record's data to the fetal monitor report for 301, with report
        // BG301 and status 3, and marks the record read.
        list.getAdapter().getView(1, null, list).findViewById(R.id.bodyCl).performClick();
        Intent d = next();
        assertEquals(FetalMonitorReportActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("301", d.getStringExtra("id"));
        assertEquals("BG301", d.getStringExtra("reportId"));
        assertEquals(3, d.getIntExtra("reportStatus", 0));
        waitFor(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.readFlagV).getVisibility() == View.GONE);
        // Row 1 is push record 502; its read flag must also be stored on the server, not only in
        // the list.
        assertTrue(serverPush("502").readFlag);
    }

    @Test
    public void openedPushNotificationRoutesThroughMainActivity() {
        main(0);
        // The opened-notification broadcast carries the push as JSON under the EXTRA key; skipType
        // 10 with orderId 2001 is expected to open the reception detail.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"id\":\"501\",\"skipType\":10,\"orderId\":\"2001\"}"));
        // Each pass of waitFor calls serverPush again, which sends a new history request and waits
        // for it, until record 501 comes back read.
        waitFor(() -> serverPush("501").readFlag);
        Intent d = next();
        assertEquals(ReceptionDetialActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("2001", d.getStringExtra("orderId"));
    }

    @Test
    public void profileWithNothingChangedJustCloses() {
        PersonalInformationActivity a = profile();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // No waitFor here, so with nothing edited the finish must happen within onKeyDown itself.
        assertTrue(a.isFinishing());
    }

    @Test
    public void changeMobileRefusesEmptyFieldsAndShowsTheServersRefusal() {
        // Built without extras, on its own, so nothing from the profile is involved.
        ChangeMobileActivity c = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
        ((EditText) c.findViewById(R.id.mobileEt)).setText("13800000009");
        c.findViewById(R.id.confirmBt).performClick();
        // The toast is asserted without waiting, so the empty-code check runs on the click, before
        // anything is sent.
        assertEquals("请输入新手机号和验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.codeEt)).setText("000000");
        c.findViewById(R.id.confirmBt).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.isFinishing());
        assertEquals(TestEnv.MOBILE, SPUtils.get(SpConstant.MOBILE));
    }

    @Test
    public void messageUtilsRoutesBySkipType() {
        // skipType 20 opens the report named by code: fetal_heart leads to the fetal heart report,
        // with monitorId as id and resultStatus as reportStatus.
        MessageUtils.toDetail(app, "{\"skipType\":20,\"code\":\"fetal_heart\",\"monitorId\":\"310\",\"resultId\":\"BG310\",\"resultStatus\":4}");
        Intent i = next();
        assertEquals(FetalHeartMonitorReportActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("310", i.getStringExtra("id"));
        assertEquals(4, i.getIntExtra("reportStatus", 0));
        // skipType 30 opens MainActivity on pos 0, with rPos 1 for fetal_heart and 0 for
        // fetal_monitoring, which selects the matching report list.
        for (String code : new String[]{"fetal_heart", "fetal_monitoring"}) {
            MessageUtils.toDetail(app, "{\"skipType\":30,\"code\":\"" + code + "\"}");
            i = next();
            assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(0, i.getIntExtra("pos", -1));
            assertEquals(code.equals("fetal_heart") ? 1 : 0, i.getIntExtra("rPos", -1));
        }
        // skipType 0 starts nothing, so next() returns null.
        MessageUtils.toDetail(app, "{\"skipType\":0}");
        assertNull(next());
    }
}
