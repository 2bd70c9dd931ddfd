/*
 * Runs the main screen and the order screens against the test server with a logged-in doctor. It
 * checks tab switching and the upgrade dialog, paging and tab switching in the consult list,
 * accepting and returning orders, the patient-data screen, and orders taken by another doctor.
 * Helpers build activities with intent extras, find fragments by type, wait for the lists and
 * dialogs to load, and drain the application's queue of started activities to find a wanted
 * intent. The call helper posts straight to the server, bypassing the app, to change server state
 * mid-test, such as a second doctor accepting an order.
 */
package com.selbetor.swmbudoctor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetor.swmbudoctor.activity.GetPatientDataActivity;
import com.selbetor.swmbudoctor.activity.MainActivity;
import com.selbetor.swmbudoctor.activity.ReceptionDetialActivity;
import com.selbetor.swmbudoctor.activity.report.jchat.ChatActivityGroup;
import com.selbetor.swmbudoctor.common.SpConstant;
import com.selbetor.swmbudoctor.fragment.home.ImageTextConsultFragment;
import com.selbetor.swmbudoctor.fragment.home.MyFragment;
import com.selbetor.swmbudoctor.fragment.home.WorkbenchFragment;
import com.selbetor.swmbudoctor.utils.SPUtils;

import com.selbetor.swmbudoctor.model.CVersion;
import com.selbetor.swmbudoctor.model.ConsultItemEntity;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.selbetor.swmbudoctor.TestEnv.find;
import static com.selbetor.swmbudoctor.TestEnv.scrollToEnd;
import static com.selbetor.swmbudoctor.TestEnv.settle;
import static com.selbetor.swmbudoctor.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every test starts with a saved token, so each screen's requests are answered.
        TestEnv.login();
    }

    /**
     * The rPos extra selects the starting consult tab; 0 gives the pending tab and 1 the
     * in-progress tab.
     */
    private MainActivity main(int rPos) {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("rPos", rPos)).setup().get();
    }

    private static <F extends Fragment> F frag(MainActivity m, Class<F> cls) {
        // Returns null when no fragment of that type is attached, so a caller can wait for a
        // fragment that is created lazily.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /** The consult page's list once its first page and the tab counts are in. */
    private ListView consults(MainActivity m) {
        View page = frag(m, ImageTextConsultFragment.class).getView();
        ListView list = page.findViewById(R.id.mList);
        // The "接诊结束(7)" label confirms that the tab counts have loaded as well as the first page.
        waitFor(() -> list.getAdapter().getCount() > 0 && find(page, "接诊结束(7)") != null);
        // The start loads page 1 twice (initData, onResume): let both answers land first.
        settle();
        return list;
    }

    /**
     * Joins the text of every child of a row, each followed by '|'; every child must be a
     * TextView. For two cells "a" and "b" it gives "a|b|".
     */
    private static String cells(View row) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) b.append(((TextView) ((ViewGroup) row).getChildAt(i)).getText()).append('|');
        return b.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes started intents from the application's queue until one targets the class. The intents
     * it skips are used up, and reaching the end of the queue fails the test.
     */
    private Intent started(Class<?> cls) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    private static Dialog dialog(String text) {
        // Waits for a showing dialog, then asserts that the text appears anywhere in its window.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(find(d.getWindow().getDecorView(), text));
        return d;
    }

    private ReceptionDetialActivity order(String id) {
        ReceptionDetialActivity a = Robolectric.buildActivity(ReceptionDetialActivity.class,
                new Intent(app, ReceptionDetialActivity.class).putExtra("orderId", id)).setup().get();
        // The patient name fills in only after the order's details arrive, so a non-empty name
        // means the screen has loaded.
        waitFor(() -> text(a, R.id.patient_name_tv).length() > 0);
        return a;
    }

    /** A POST straight to the stand-in server (another doctor's actions). */
    private static String call(String path, String token, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request.Builder r = new Request.Builder().url(TestEnv.server().baseUrl() + path).post(body.build());
        return new OkHttpClient().newCall(token == null ? r.build() : r.header("token", token).build()).execute().body().string();
    }

    @Test
    public void tabsSwitchAndUpgradeOpensTheMarket() {
        MainActivity m = main(0);
        // rPos 0 opens on the workbench tab.
        assertTrue(frag(m, WorkbenchFragment.class).isVisible());
        View work = frag(m, WorkbenchFragment.class).getView();
        waitFor(() -> work.getHeight() > 0);
        // Waiting for a non-zero height ensures layout has run; the tab strip must then start
        // exactly where the top bar ends.
        assertEquals(work.findViewById(R.id.mTopBar).getBottom(), work.findViewById(R.id.tab_work).getTop());
        find(m.getWindow().getDecorView(), "我的").performClick();
        waitFor(() -> frag(m, MyFragment.class) != null && frag(m, MyFragment.class).isVisible());
        assertFalse(frag(m, WorkbenchFragment.class).isVisible());
        // The upgrade reminder appears on its own, with no tap needed to open it.
        Dialog d = dialog("升级提醒");
        find(d.getWindow().getDecorView(), "升级").performClick();
        assertFalse(d.isShowing());
        // Tapping upgrade closes the dialog and opens this app's page in a market app through
        // ACTION_VIEW.
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }

    @Test
    public void consultListPagesAndTheRowOpensTheOrder() {
        MainActivity m = main(0);
        ListView list = consults(m);
        View page = frag(m, ImageTextConsultFragment.class).getView();
        // The counts read 8 pending and 2 in progress. The first page holds 6 rows, so 2 pending
        // rows are still unloaded.
        assertNotNull(find(page, "待接诊(8)"));
        assertNotNull(find(page, "接诊中(2)"));
        assertEquals(6, list.getAdapter().getCount());
        // Selecting the last loaded row does not load more on its own; only scrolling to the end
        // does.
        list.setSelection(5);
        settle();
        assertEquals(6, list.getAdapter().getCount());
        scrollToEnd(list);
        // The second page brings the total to all 8 pending rows, and the no-more-data footer is
        // shown.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, find(page, "没有更多数据了").getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("待接诊", ((TextView) row.findViewById(R.id.bt)).getText().toString());
        // A pending row's button opens the order details, starting with order 2001.
        row.findViewById(R.id.bt).performClick();
        assertEquals("2001", started(ReceptionDetialActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void tabSwitchFromTheEndOfAListShowsTheNewTabsFirstPage() {
        MainActivity m = main(0);
        ListView list = consults(m);
        View page = frag(m, ImageTextConsultFragment.class).getView();
        scrollToEnd(list);
        assertEquals(8, list.getAdapter().getCount());
        // After the first list was scrolled to its end, switching tabs must still show just the
        // new tab's first page: 6 rows, each with status 5. The no-more-data label from the
        // previous tab must be gone.
        find(page, "接诊结束(7)").performClick();
        settle();
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < 6; i++) assertEquals(5, (int) ((ConsultItemEntity) list.getAdapter().getItem(i)).status);
        assertNull(find(page, "没有更多数据了"));
    }

    @Test
    public void acceptOpensTheChatAndReturnReloadsTheList() {
        MainActivity m = main(0);
        consults(m);
        ReceptionDetialActivity a = order("2001");
        // The sex and age are shown in a single field, separated by two spaces.
        assertEquals("女  29", text(a, R.id.patient_message_tv));
        a.findViewById(R.id.patient_detail_data_tv).performClick();
        assertEquals("c2001", started(GetPatientDataActivity.class).getStringExtra("conditionId"));
        // Accepting closes the details and opens the chat for the same order.
        a.findViewById(R.id.receptiom_go_to_bt).performClick();
        waitFor(a::isFinishing);
        assertEquals("2001", started(ChatActivityGroup.class).getStringExtra("orderId"));

        ReceptionDetialActivity b = order("2002");
        // Returning order 2002 leaves pending at 6, since 2001 was accepted and 2002 returned from
        // the original 8.
        b.findViewById(R.id.receptiom_sign_out_bt).performClick();
        waitFor(b::isFinishing);
        // IntEvent(1004) reaches the workbench, which reloads the consult list and its counts.
        View page = frag(m, ImageTextConsultFragment.class).getView();
        waitFor(() -> find(page, "待接诊(6)") != null);
        // A returned order shows no accept/return options any more.
        assertEquals(View.GONE, order("2002").findViewById(R.id.receptiom_option_ll).getVisibility());
    }

    @Test
    public void patientDataShowsFieldsTablesAndEnlargesAttachments() {
        GetPatientDataActivity a = Robolectric.buildActivity(GetPatientDataActivity.class,
                new Intent(app, GetPatientDataActivity.class).putExtra("conditionId", "c2001")).setup().get();
        // The name is polled because the patient data loads after the screen is set up.
        waitFor(() -> text(a, R.id.patient_data_user_name_tv).equals("张丽"));
        assertEquals("女", text(a, R.id.patient_data_user_sex_tv));
        assertEquals("28周+3天", text(a, R.id.patient_data_gestation_week_tv));
        // The counts come with a suffix: 4 blood-pressure readings in all, 1 high pressure and 2
        // high blood-sugar readings.
        assertEquals("4次", text(a, R.id.blood_pressure_measure_all_num_tv));
        assertEquals("1次", text(a, R.id.blood_pressure_measure_high_num_tv));
        assertEquals("2次", text(a, R.id.blood_sugar_measure_high_num_tv));
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.blood_pressure_data_rv)).getAdapter().getItemCount());
        RecyclerView sugar = a.findViewById(R.id.blood_sugar_data_rv);
        assertEquals(2, sugar.getAdapter().getItemCount());
        // a row recycled from the first date shows the second date's readings alone
        RecyclerView.Adapter rows = sugar.getAdapter();
        // Both holders are of view type 0. One is bound to row 1 only, and the other to row 0 and
        // then row 1, so any cells left over from row 0 would make the texts differ.
        RecyclerView.ViewHolder fresh = rows.createViewHolder(sugar, 0), reused = rows.createViewHolder(sugar, 0);
        rows.bindViewHolder(fresh, 1);
        rows.bindViewHolder(reused, 0);
        rows.bindViewHolder(reused, 1);
        assertEquals(cells(fresh.itemView), cells(reused.itemView));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.current_drugs_data_rv)).getAdapter().getItemCount());
        GridView grid = a.findViewById(R.id.yjxnew_casWtFile_item_GridView);
        assertEquals(2, grid.getAdapter().getCount());
        // The grid's children exist only after layout, so the test waits for both attachment cells
        // before tapping the second image.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.yjxnew_casWtFile_gridview_img).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The enlarged image is the dialog's only content view, and tapping it closes the dialog.
        ImageView large = (ImageView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        large.performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void ordersTakenByAnotherDoctorShowTheDialog() throws Exception {
        // Order 2011 is already taken on the server, so opening it shows the dialog at once.
        order("2011");
        dialog("此订单已被别的医生接诊！").dismiss();
        ReceptionDetialActivity a = order("2003");
        // A second doctor logs in directly through the call helper. The regex pulls the value of
        // the "token" field out of the JSON reply, and that doctor then accepts order 2003 before
        // this screen does.
        String login = call("mobile/v1/doctorApp/doctorLoginByMobileAndPwd", null, "mobile", "13800000002", "password", "654321");
        call("mobile/v1/consult/doctorAcceptsOrder", login.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"), "orderId", "2003");
        // Accepting an order that is already taken shows a notice and keeps the screen open
        // instead of going to the chat.
        a.findViewById(R.id.receptiom_go_to_bt).performClick();
        dialog("温馨提示");
        assertFalse(a.isFinishing());
    }

    @Test
    public void startTabFromRPosMatchesItsFirstList_andAcceptedRowsOpenTheChat() throws Exception {
        // Five more accepted orders, so that tab's first page fills the list (no auto load-more).
        for (int id = 2001; id <= 2005; id++) call("mobile/v1/consult/doctorAcceptsOrder", SPUtils.get(SpConstant.TOKEN), "orderId", "" + id);
        MainActivity m = main(1);
        ListView list = consults(m);
        // The in-progress count is 2 plus the 5 accepted above, giving 7, and rPos 1 selects that
        // tab.
        assertTrue(find(frag(m, ImageTextConsultFragment.class).getView(), "接诊中(7)").isSelected());
        assertEquals(6, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // An accepted row's button reads "enter chat" and opens the chat for its order instead of
        // the details.
        assertEquals("进入会话", ((TextView) row.findViewById(R.id.bt)).getText().toString());
        row.findViewById(R.id.bt).performClick();
        assertEquals("2001", started(ChatActivityGroup.class).getStringExtra("orderId"));
    }

    @Test
    public void upgradeWithoutAMarketShowsAToast() {
        // With activity checking on, Robolectric refuses to start an intent that no activity
        // resolves. No market app is available, so the upgrade tap must end in a toast.
        shadowOf(app).checkActivities(true);
        MainActivity m = main(0);
        find(dialog("升级").getWindow().getDecorView(), "升级").performClick();
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
    }

    @Test
    public void forcedUpgradeCloseExitsTheApp() throws Exception {
        MainActivity m = main(0);
        dialog("升级提醒").dismiss();
        CVersion forced = new CVersion();
        forced.forceInstall = 1;
        // initVersionDialog is reached through reflection so that a forced-upgrade version can be
        // passed in directly.
        Method show = MainActivity.class.getDeclaredMethod("initVersionDialog", CVersion.class);
        show.setAccessible(true);
        show.invoke(m, forced); // version 0 is older than the installed 1: no dialog
        // The latest dialog is still the one dismissed above, so its not showing proves that no
        // new dialog was opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Version 2 is newer than the installed version 1, so the forced-upgrade dialog appears.
        // Closing it must finish the activity.
        forced.versionCode = 2;
        show.invoke(m, forced);
        find(dialog("强制升级").getWindow().getDecorView(), "关闭").performClick();
        assertTrue(m.isFinishing());
    }
}
