package com.selbetor.swmbudoctor.activity.report;

/*胎心监护报告*/

/**
 * The fetal monitoring report for fetal heart monitoring: results read 正常/异常 and there is no
 * score table.
 */
public class FetalHeartMonitorReportActivity extends FetalMonitorReportActivity {

    @Override
    protected int resultType() {
        return 0;
    }

    @Override
    protected String title() {
        return "胎心监护报告";
    }
}
