/*
 * Exercises report interpretation: the report list on MainActivity's workbench, the fetal monitor
 * and fetal heart detail screens, and the full-screen trace, against the server that TestEnv.login
 * restarts before each test. reports() builds the page and keeps its root in page for tests that
 * inspect the tabs. open() taps a row and returns the intent it started, from which the detail is
 * built. detail() builds a screen directly from an id and status, and loaded() waits until it has
 * data. serverDetail() reads a report back from the server to confirm what a save sent.
 */
package com.selbetor.swmbudoctor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.selbetor.swmbudoctor.activity.MainActivity;
import com.selbetor.swmbudoctor.common.SpConstant;
import com.selbetor.swmbudoctor.activity.report.FetalHeartMonitorReportActivity;
import com.selbetor.swmbudoctor.activity.report.FetalMonitorReportActivity;
import com.selbetor.swmbudoctor.activity.report.ViewLagerImageActivity;
import com.selbetor.swmbudoctor.fragment.home.ReportInterpretationFragment;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.MonitorManager;
import com.selbetor.swmbudoctor.model.GMonitorBO;
import com.selbetor.swmbudoctor.model.MonitorDetail;
import com.selbetor.swmbudoctor.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.selbetor.swmbudoctor.TestEnv.drag;
import static com.selbetor.swmbudoctor.TestEnv.scrollToEnd;
import static com.selbetor.swmbudoctor.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Root view of the report fragment, set by reports() and read by rPosTabAndFirstListAgree.
     */
    private View page;

    @Before
    public void setUp() {
        TestEnv.login();
    }

    /** MainActivity (rPos extra), workbench page 报告解读, once its first list is in. */
    private ListView reports(int rPos) {
        // rPos picks the report tab the page opens on; pager item 1 is the report page, which
        // brings its fragment up.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("rPos", rPos)).setup().get();
        ((ViewPager) m.findViewById(R.id.vp)).setCurrentItem(1);
        // The fragment is found by type among those attached; if it is missing, the test fails
        // with "no report page".
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReportInterpretationFragment) {
                page = f.getView();
                ListView list = page.findViewById(R.id.mList);
                // Waits for the first page of rows, so callers can read row 0 at once.
                waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
                return list;
            }
        }
        throw new AssertionError("no report page");
    }

    private static GMonitorBO row(ListView list, int i) {
        return (GMonitorBO) list.getAdapter().getItem(i);
    }

    /** Taps the row's button and returns the screen it starts. */
    private Intent open(ListView list, int i) {
        // Inflates a fresh view for row i and clicks its button; the started intent is the detail
        // screen that row leads to.
        list.getAdapter().getView(i, null, list).findViewById(R.id.bt).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static <A extends Activity> A detail(Class<A> cls, String id, int status) {
        // Sets the same three extras the list sends, with reportId built as BG plus the id, so 302
        // gives BG302.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", id).putExtra("reportStatus", status).putExtra("reportId", "BG" + id);
        return loaded(Robolectric.buildActivity(cls, i).setup().get());
    }

    private static <A extends Activity> A loaded(A a) {
        TextView patient = a.findViewById(R.id.patientTv);
        // The patient text fills only once the detail has loaded, so later asserts see its data.
        waitFor(() -> patient.length() > 0);
        return a;
    }

    private MonitorDetail serverDetail(String id) {
        MonitorDetail[] d = new MonitorDetail[1];
        // Reads the report through the app's own manager with a single id parameter, independent
        // of any open screen.
        MonitorManager.getMonitorDetails("t", Collections.singletonMap("id", id), new MyCallBack<MyResponse<MonitorDetail>>(app) {
            @Override
            public void onSuccess(Response<MyResponse<MonitorDetail>> response) {
                d[0] = response.body().content;
            }
        });
        waitFor(() -> d[0] != null);
        return d[0];
    }

    private static void assertReadOnly(Activity a, boolean readOnly) {
        // Read-only means the action bar is gone and both the first result choice and the
        // description are disabled; editable is the exact opposite.
        assertEquals(readOnly ? View.GONE : View.VISIBLE, a.findViewById(R.id.actionLl).getVisibility());
        assertEquals(!readOnly, ((RadioGroup) a.findViewById(R.id.resultRg)).getChildAt(0).isEnabled());
        assertEquals(!readOnly, a.findViewById(R.id.descriptionEt).isEnabled());
    }

    @Test
    public void reportListPagesAndOpensTheDetail() {
        ListView list = reports(0);
        // The first page holds 6 rows; the full list, checked at the end, holds 9.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("胎儿监护", row(list, 0).monitorName);
        Intent next = open(list, 0);
        assertEquals(FetalMonitorReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(row(list, 0).id, next.getStringExtra("id"));
        assertEquals(row(list, 0).reportId, next.getStringExtra("reportId"));
        assertEquals(3, next.getIntExtra("reportStatus", 0));

        // a load-more that fails (the network drops) is asked for again by the next drag
        String gateway = SPUtils.get(SpConstant.GATEWAYADDRESS);
        // Points the gateway at port 1 on localhost so the next load-more cannot connect; drags
        // repeat, up to 10, until a new toast shows that failure.
        SPUtils.put(SpConstant.GATEWAYADDRESS, "http://localhost:1/");
        int toasts = ShadowToast.shownToastCount();
        for (int n = 0; n < 10 && ShadowToast.shownToastCount() == toasts; n++) drag(list);
        SPUtils.put(SpConstant.GATEWAYADDRESS, gateway);
        // With the gateway restored, scrolling must fetch the page that failed; if that page were
        // skipped, the count would fall short of 9.
        scrollToEnd(list);
        assertEquals(9, list.getAdapter().getCount());
    }

    @Test
    public void savingAReadingFinishesAndTheListShowsIt() {
        ListView list = reports(0);
        FetalMonitorReportActivity a = loaded(Robolectric.buildActivity(FetalMonitorReportActivity.class, open(list, 0)).setup().get());
        assertReadOnly(a, false);
        TableLayout scores = a.findViewById(R.id.scoreTl);
        // The score table has 7 rows: rows 1 to 5 hold item scores in column 2, and row 6 holds
        // their total, so scores 2, 2, 1, 2, 2 must show 9.
        assertEquals(7, scores.getChildCount());
        int sum = 0;
        for (int r = 1; r < 6; r++) sum += Integer.parseInt(cell(scores, r, 2));
        assertEquals("" + sum, cell(scores, 6, 2));
        RadioGroup result = a.findViewById(R.id.resultRg);
        assertEquals("有反应", ((RadioButton) result.getChildAt(0)).getText().toString());
        // check takes a view id, not an index; the row's result reading 1 afterwards ties id 1 to
        // this choice.
        result.check(1);
        ((EditText) a.findViewById(R.id.descriptionEt)).setText("NST有反应型");
        a.findViewById(R.id.saveBt).performClick();
        waitFor(a::isFinishing);
        // The list row changes to status 4 after the detail finishes, without the test reloading
        // it.
        waitFor(() -> row(list, 0).reportStatus == 4);
        assertEquals("1", row(list, 0).result);
        assertEquals("NST有反应型", serverDetail(row(list, 0).id).description);
    }

    private static String cell(TableLayout t, int row, int col) {
        return ((TextView) ((TableRow) t.getChildAt(row)).getChildAt(col)).getText().toString();
    }

    /**
     * NATIVE graphics mode makes draw paint real pixels into the bitmap, which the curve count
     * depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void traceOpensFullScreenCurvesAndBackCloses() {
        FetalMonitorReportActivity d = detail(FetalMonitorReportActivity.class, "302", 3);
        // The trace opens the full-screen viewer, and each of its two curve views must draw more
        // than 100 curve pixels.
        d.findViewById(R.id.traceV).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewLagerImageActivity.class.getName(), next.getComponent().getClassName());
        ViewLagerImageActivity a = Robolectric.buildActivity(ViewLagerImageActivity.class, next).setup().get();
        assertTrue(curvePixels(a.findViewById(R.id.mMonitorView)) > 100);
        assertTrue(curvePixels(a.findViewById(R.id.mMonitorTjView)) > 100);
        a.findViewById(R.id.backIv).performClick();
        assertTrue(a.isFinishing());
    }

    /** Pixels that are neither white nor the pink grid: the curve. */
    private static int curvePixels(View v) {
        // Measures and lays the view out at exactly 800x200 before drawing; the loop then checks
        // all 160,000 pixels.
        v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 800, 200);
        Bitmap b = Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int n = 0;
        for (int x = 0; x < 800; x++)
            for (int y = 0; y < 200; y++) if (Color.green(b.getPixel(x, y)) < 160) n++;
        return n;
    }

    @Test
    public void reportLockedByAnotherDoctorIsReadOnly() {
        FetalMonitorReportActivity a = detail(FetalMonitorReportActivity.class, "306", 3);
        // The lock message appears after loading, so the test waits for it before checking the
        // read-only state.
        waitFor(() -> a.findViewById(R.id.statusMessageTv).getVisibility() == View.VISIBLE);
        assertEquals("该报告正在由李强医生解读", ((TextView) a.findViewById(R.id.statusMessageTv)).getText().toString());
        assertReadOnly(a, true);
    }

    @Test
    public void finishedReportsOpenReadOnlyWithTheirReading() {
        FetalMonitorReportActivity a = detail(FetalMonitorReportActivity.class, "309", 5);
        assertReadOnly(a, true);
        // Status 5 shows the saved reading: button id 2 checked and the saved description. Report
        // 308, at status 4, opens read-only too.
        assertEquals(2, ((RadioGroup) a.findViewById(R.id.resultRg)).getCheckedRadioButtonId());
        assertEquals("基线偏高，变异减弱，建议门诊复查。", ((EditText) a.findViewById(R.id.descriptionEt)).getText().toString());
        assertReadOnly(detail(FetalMonitorReportActivity.class, "308", 4), true);
    }

    @Test
    public void saveWithoutResultShowsToastAndSendsNothing() {
        FetalMonitorReportActivity a = detail(FetalMonitorReportActivity.class, "302", 3);
        // With no result chosen, the toast shows on the click and nothing is saved, so the server
        // still has status 3.
        a.findViewById(R.id.saveBt).performClick();
        assertEquals("请选择报告结果", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(3, serverDetail("302").status);
    }

    @Test
    public void fetalHeartReportHasNoScoresAndCanProposeAClinicVisit() {
        FetalHeartMonitorReportActivity a = detail(FetalHeartMonitorReportActivity.class, "311", 3);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.scoreTl)).getChildCount());
        assertEquals("异常", ((RadioButton) ((RadioGroup) a.findViewById(R.id.resultRg)).getChildAt(1)).getText().toString());
        // Proposing a clinic visit closes the report, and the server then holds status 4 and a
        // consult time.
        a.findViewById(R.id.proposalBt).performClick();
        waitFor(a::isFinishing);
        assertEquals(4, serverDetail("311").status);
        assertTrue(serverDetail("311").consultTime != null);
    }

    @Test
    public void rPosTabAndFirstListAgree() {
        ListView list = reports(1);
        assertEquals("胎心监护", row(list, 0).monitorName);
        // The first child of mTabs holds the tab views. With rPos 1 the second tab is selected,
        // the first list shows fetal heart rows, and a row opens the fetal heart detail.
        View tabs = ((ViewGroup) page.findViewById(R.id.mTabs)).getChildAt(0);
        assertTrue(((ViewGroup) tabs).getChildAt(1).isSelected());
        assertEquals(FetalHeartMonitorReportActivity.class.getName(), open(list, 0).getComponent().getClassName());
    }
}
