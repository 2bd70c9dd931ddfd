package com.selbetor.swmbudoctor.model;

import java.io.Serializable;

/**
 * Serializable because MonitorDetail holds it in a serializable field.
 */
public class MonitorScoreRespones implements Serializable {
    public String classifyResult; //分类结果，多个值使用,分隔

    /**
     * This is the sum of the five int scores, e.g. 2+2+1+2+2 = 9; the string value fields are not
     * used.
     */
    public int getScore() {
        return fetalScore + variationScore + cycleScore + accelerateScore + slowScore;
    }


    public int fetalScore; //基线的值对应的LUSHIN评分
    public String fetalValue;//基线的值
    public int variationScore;//变异的LUSHIN评分
    public String variationVle;//变异的值
    public int cycleScore;//周期的CST评分
    public String cycleValue;//周期的值
    public String accelerate15;//加速的值15X15
    public int accelerateScore;//加速的CST评分
    public String accelerateVle;//加速的值
    public int slowScore;//减速的CST评分
    public String slowValue;//减速的值
    public String signalLoss;//信号丢失
    public String shortVariation;//短变异
    public String ucNum;//宫缩数
    public String movementNum;//胎动数


}
