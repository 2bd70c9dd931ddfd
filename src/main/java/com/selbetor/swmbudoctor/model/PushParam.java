/*
 * Push payload fields naming the target monitor, order or result, plus a skip type.
 */
package com.selbetor.swmbudoctor.model;

public class PushParam {

    public String code;
    public String id;
    public String monitorId;
    public String monitorTypeId;
    public String orderId;
    public String resultId;
    public int resultStatus;
    public int skipType;

}
