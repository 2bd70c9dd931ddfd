/*
 * One push history record with its send details, status and read flags, and the pushParam and
 * templateParam payloads kept as raw strings. Per its own comment, platform is 1 or 2.
 */
package com.selbetor.swmbudoctor.model;

public class SPushRecord {

    public String id;
    public String userName;
    public String businessType;
    public String name;
    public String messageName;
    public String monitorId;
    public String pushParam;
    public String templateParam;
    public boolean status;
    public String sendTime;
    public String mobile;
    public String sendCode;
    public String sendContent;
    public String failureReason;
    public int type;
    public int state;
    public int skipType;
    public boolean readFlag;
    public int platform; //推送平台(1:极光推送;2:个推)

}
