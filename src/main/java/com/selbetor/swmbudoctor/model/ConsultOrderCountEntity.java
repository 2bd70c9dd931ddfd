/*
 * Holds three consult order counts as strings, each starting as "-" until assigned.
 */
package com.selbetor.swmbudoctor.model;

import java.io.Serializable;

public class ConsultOrderCountEntity implements Serializable{

    public String notAcceptsCount="-"; //待接诊总数
    public String finishedCount="-";   //咨询中总条数
    public String acceptsCount="-";    //已结束总条数
}
