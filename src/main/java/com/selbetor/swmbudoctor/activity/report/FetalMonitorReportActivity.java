/*
 * Drives one monitoring report screen in a fixed order: onCreate builds the result buttons and
 * applies the read-only state from the status extra, checkLock may force read-only, and only then
 * getDetails loads and fills the page. The fields id, reportId, readOnly and detail are shared by
 * these steps and by the two submit paths, save and proposal, which both finish through done().
 * Subclasses change only resultType and title, which alter the button labels and whether the score
 * table is drawn.
 */
package com.selbetor.swmbudoctor.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.base.BaseActivity;
import com.selbetor.swmbudoctor.event.IntEvent;
import com.selbetor.swmbudoctor.http.MyResponse;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;
import com.selbetor.swmbudoctor.manager.MonitorManager;
import com.selbetor.swmbudoctor.manager.ReportManager;
import com.selbetor.swmbudoctor.model.CommonModle;
import com.selbetor.swmbudoctor.model.GMonitorBO;
import com.selbetor.swmbudoctor.model.MonitorDetail;
import com.selbetor.swmbudoctor.model.MonitorScoreRespones;
import com.selbetor.swmbudoctor.utils.GsonUtil;
import com.selbetor.swmbudoctor.widget.HealthSeeView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*胎儿监护报告*/

/**
 * Report of one fetal monitoring: the lock check comes first, then the details. The doctor picks a
 * result and writes a description, then saves the reading or suggests a clinic visit; both post
 * IntEvent(1001) so the report list reloads. Opened with the extras id, reportStatus and reportId;
 * status 4 or 5, or a lock held elsewhere, shows the report read-only.
 */
public class FetalMonitorReportActivity extends BaseActivity {

    private static final String TAG = "FetalMonitorReport";

    /**
     * Monitoring record id and report id from the extras; every request sends both through
     * idParams.
     */
    protected String id;
    protected String reportId;
    /**
     * Set from the status extra and possibly turned on by the lock check, never turned off;
     * setEditable applies it.
     */
    protected boolean readOnly;
    /**
     * Null until getDetails succeeds; the trace click checks it.
     */
    protected MonitorDetail detail;

    private TextView statusMessageTv, patientTv, timeTv, riskTv;
    private TableLayout scoreTl;
    private RadioGroup resultRg;
    private EditText descriptionEt;
    private HealthSeeView traceV;

    /**
     * The printForType GMonitorBO.getResult takes: 1 gives 有反应/无反应 for codes 1 and 2.
     */
    protected int resultType() {
        // Also gates the score table in fillDetail: only 1 draws it.
        return 1;
    }

    protected String title() {
        return "胎儿监护报告";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetal_monitor_report);
        initTopBar(findViewById(R.id.mTopBar), title());
        statusMessageTv = findViewById(R.id.statusMessageTv);
        patientTv = findViewById(R.id.patientTv);
        timeTv = findViewById(R.id.timeTv);
        riskTv = findViewById(R.id.riskTv);
        scoreTl = findViewById(R.id.scoreTl);
        resultRg = findViewById(R.id.resultRg);
        descriptionEt = findViewById(R.id.descriptionEt);
        traceV = findViewById(R.id.traceV);
        id = getIntent().getStringExtra("id");
        reportId = getIntent().getStringExtra("reportId");
        int reportStatus = getIntent().getIntExtra("reportStatus", 0);
        // 4 已解读 and 5 建议门诊 are finished readings.
        readOnly = reportStatus == 4 || reportStatus == 5;
        // Codes 1-5 as GMonitorBO.getResult names them; the button id is the code.
        GMonitorBO names = new GMonitorBO();
        // Each button's id is its result code 1 to 5, so the checked id is the value save sends
        // and the value fillDetail checks; NO_ID is -1 and cannot clash.
        for (int code = 1; code <= 5; code++) {
            names.result = String.valueOf(code);
            RadioButton rb = new RadioButton(this);
            rb.setId(code);
            rb.setText(names.getResult(resultType()));
            resultRg.addView(rb);
        }
        // Taps before the details arrive do nothing.
        traceV.setOnClickListener(v -> {
            if (detail == null) return;
            startActivity(new Intent(this, ViewLagerImageActivity.class).putExtra("monitorDetail", detail));
        });
        findViewById(R.id.saveBt).setOnClickListener(v -> save());
        findViewById(R.id.proposalBt).setOnClickListener(v -> proposal());
        // Runs after the buttons exist so they are disabled too when the status is read-only.
        setEditable();
        // getDetails is called only from this request's onSuccess, so the details load only after
        // the lock check succeeds.
        checkLock();
    }

    /**
     * A new map on every call, so save and proposal can add keys without touching each other.
     */
    private Map<String, String> idParams() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("reportId", reportId);
        return map;
    }

    private void checkLock() {
        MonitorManager.checkMonitorDataDetailLock(TAG, idParams(), new MyCallBack<MyResponse<CommonModle>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<CommonModle>> response) {
                CommonModle lock = response.body().content;
                // A null content counts as unlocked.
                if (lock != null && lock.isItLocked) {
                    readOnly = true;
                    statusMessageTv.setVisibility(View.VISIBLE);
                    statusMessageTv.setText(lock.statusMessage);
                    toastShort(lock.statusMessage);
                    setEditable();
                }
                // Details still load when locked; the page is then shown read-only with the lock
                // message.
                getDetails();
            }
        });
    }

    private void getDetails() {
        MonitorManager.getMonitorDetails(TAG, idParams(), new MyCallBack<MyResponse<MonitorDetail>>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse<MonitorDetail>> response) {
                detail = response.body().content;
                fillDetail();
            }
        });
    }

    private void fillDetail() {
        MonitorDetail d = detail;
        // Example: a 28 year old at 32 weeks and 3 days reads "…  28岁  孕32周+3天  …", with the
        // hospital, department and fhrmin-fhrmax range on the second line.
        patientTv.setText(d.userName + "  " + d.age + "岁  孕" + d.week + "周+" + d.day + "天  " + d.mobile
                + "\n" + d.hospitalName + " " + d.departmentName + "  胎心 " + d.fhrmin + "-" + d.fhrmax);
        timeTv.setText("监护开始：" + d.beginTime + "\n监护时长：" + d.costTime + "\n评估时间：" + (d.evaluationTime == null ? "" : d.evaluationTime));
        // Example: factors a and b give "高危因素：a、b"; a null list leaves the view empty.
        riskTv.setText(d.riskFactorys == null ? "" : "高危因素：" + TextUtils.join("、", d.riskFactorys));
        MonitorScoreRespones s = d.monitorScoreRespones;
        // The score table belongs to fetal monitoring only.
        if (resultType() == 1 && s != null) {
            scoreRow("项目", "值", "评分");
            scoreRow("基线", s.fetalValue, "" + s.fetalScore);
            scoreRow("变异", s.variationVle, "" + s.variationScore);
            scoreRow("周期", s.cycleValue, "" + s.cycleScore);
            scoreRow("加速", s.accelerateVle, "" + s.accelerateScore);
            scoreRow("减速", s.slowValue, "" + s.slowScore);
            // The total comes from getScore rather than a stored field.
            scoreRow("总分", "", "" + s.getScore());
        }
        // A stored result "3" checks button 3; an empty or non-numeric result leaves none checked.
        if (!TextUtils.isEmpty(d.result) && TextUtils.isDigitsOnly(d.result)) resultRg.check(Integer.parseInt(d.result));
        descriptionEt.setText(d.description);
        traceV.setData(d.dataMap);
    }

    private void scoreRow(String... cells) {
        TableRow row = new TableRow(this);
        for (String c : cells) {
            TextView tv = new TextView(this);
            tv.setText(c);
            tv.setPadding(12, 6, 12, 6);
            row.addView(tv);
        }
        scoreTl.addView(row);
    }

    private void setEditable() {
        for (int i = 0; i < resultRg.getChildCount(); i++) resultRg.getChildAt(i).setEnabled(!readOnly);
        descriptionEt.setEnabled(!readOnly);
        // Hiding actionLl removes the save and proposal buttons in read-only mode.
        findViewById(R.id.actionLl).setVisibility(readOnly ? View.GONE : View.VISIBLE);
    }

    private void save() {
        // A save needs a chosen result; a proposal does not.
        if (resultRg.getCheckedRadioButtonId() == View.NO_ID) {
            toastShort("请选择报告结果");
            return;
        }
        Map<String, String> body = idParams();
        body.put("result", String.valueOf(resultRg.getCheckedRadioButtonId()));
        body.put("description", descriptionEt.getText().toString());
        // The save goes out as a JSON string from GsonUtil, while proposalReport takes the map
        // itself.
        ReportManager.saveReportResult(TAG, GsonUtil.GsonString(body), done());
    }

    private void proposal() {
        Map<String, String> map = idParams();
        map.put("description", descriptionEt.getText().toString());
        // Sends the description with no result code.
        ReportManager.proposalReport(TAG, map, done());
    }

    private MyCallBack<MyResponse> done() {
        return new MyCallBack<MyResponse>(mContext) {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                // 1001 is the event the report list reloads on; both submit paths post it before
                // closing.
                EventBus.getDefault().post(new IntEvent(1001));
                finish();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still tagged TAG so no callback touches the closed screen.
        OkGo.getInstance().cancelTag(TAG);
    }
}
