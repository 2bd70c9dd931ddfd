/*
 * A monitor summary row with helpers that turn the string score into an int and the result code
 * into a display label.
 */
package com.selbetor.swmbudoctor.model;

import android.text.TextUtils;

public class GMonitorBO {

    public String id;
    public String reportId;
    public String mobile;
    public String userId;
    public String chineseName;
    public String reportTime;
    public String hospitalName;
    public String result;
    public String monitorName;
    public int riskLevel;
    public int reportStatus;
    public String reportTimes;
    public int source;
    public String scores;
    public String lastMenstrual;
    public String imageUrl;
    public Object doctorName;
    public int age;
    public Object period;
    public int pregnantStatus;
    public int day;
    public int week;
    public int maxValue;
    public int minValue;
    public int costTime;
    public long beginTime;
    public boolean whetherAutoScore;

    public int getScores() {
        // Null or empty scores give 0. Otherwise Integer.valueOf parses the text, so "7" gives 7,
        // and a non-numeric string throws NumberFormatException.
        if (TextUtils.isEmpty(scores)) return 0;
        return Integer.valueOf(scores);
    }

    /**
     * For codes 1 and 2, printForType 0 picks the normal/abnormal labels and any other value picks
     * the reaction labels; for example, "2" with 1 gives "无反应". Codes 3 to 5 ignore printForType,
     * and null or unknown codes give an empty string.
     */
    public String getResult(int printForType) {
        if (result == null) return "";
        //显示内容。1-正常，2-异常 3-正弦曲线 4-不满意 5-无法判断
        if (result.equals("1")) return printForType == 0 ? "正常" : "有反应";
        if (result.equals("2")) return printForType == 0 ? "异常" : "无反应";
        if (result.equals("3")) return "正弦曲线";
        if (result.equals("4")) return "不满意";
        if (result.equals("5")) return "无法判断";
        return "";
    }

}
