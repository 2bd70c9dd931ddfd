package com.selbetor.swmbudoctor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selbetor.swmbudoctor.activity.MainActivity;
import com.selbetor.swmbudoctor.activity.ReceptionDetialActivity;
import com.selbetor.swmbudoctor.activity.report.FetalHeartMonitorReportActivity;
import com.selbetor.swmbudoctor.activity.report.FetalMonitorReportActivity;
import com.selbetor.swmbudoctor.model.PushParam;

/**
 * Opens the screen a push message (its PushParam JSON) points to, by skipType.
 */
public class MessageUtils {

    /** skipType values; the server's push records use the same (0 and others open nothing). */
    /** 图文咨询订单 -> ReceptionDetialActivity ("orderId"). */
    public static final int SKIP_ORDER = 10;
    /** 报告 -> the report detail (id = monitorId, reportStatus = resultStatus, reportId = resultId). */
    public static final int SKIP_REPORT = 20;
    /** 报告列表 -> MainActivity on the workbench, rPos 1 (胎心监护) for code "fetal_heart", else 0. */
    public static final int SKIP_REPORT_LIST = 30;

    public static final String FETAL_HEART = "fetal_heart";

    public static void toDetail(Context context, String pushParamJson) {
        PushParam p = GsonUtil.GsonToBean(pushParamJson, PushParam.class);
        Intent intent;
        switch (p.skipType) {
            case SKIP_ORDER:
                intent = new Intent(context, ReceptionDetialActivity.class).putExtra("orderId", p.orderId);
                break;
            case SKIP_REPORT:
                intent = new Intent(context, FETAL_HEART.equals(p.code) ? FetalHeartMonitorReportActivity.class : FetalMonitorReportActivity.class)
                        .putExtra("id", p.monitorId).putExtra("reportStatus", p.resultStatus).putExtra("reportId", p.resultId);
                break;
            case SKIP_REPORT_LIST:
                intent = new Intent(context, MainActivity.class).putExtra("pos", 0).putExtra("rPos", FETAL_HEART.equals(p.code) ? 1 : 0);
                break;
            default:
                return;
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
