/*
 * Full monitor report detail with patient and hospital text fields, nested detail data and score
 * analysis, and int auto-score and status fields. Because it is Serializable, the values in
 * dataMap and monitorScoreRespones must also be serializable for Java serialization to succeed.
 */
package com.selbetor.swmbudoctor.model;

import java.io.Serializable;
import java.util.List;

public class MonitorDetail implements Serializable {
    //报告结果
    public String result;
    public String fhrmax;
    public String fhrmin;

    //描述
    public String description;

    public List<String> riskFactorys;

    public String beginTime;
    public String costTime;
    public String evaluationTime;
    public String consultTime;
    public String userName;
    public String mobile;
    public String contactMobile;
    public String departmentName;
    public String hospitalName;
    public String imageUrl;
    public String docter;
    public String reportId;
    //详细数据
    public GBaseProperty dataMap;
    //结果分析
    public MonitorScoreRespones monitorScoreRespones;

    public String age;
    public String week;
    public String day;
    /**
     * Here whetherAutoScore is an int, whereas GMonitorBO has a boolean of the same name.
     */
    public int whetherAutoScore;
    public int status;//无状态：0，待评估：1，自动评估:2，待分析:3，已完成:4
}
