/*
 * One consult order row with patient details, status, IM group and timestamps. It is Serializable,
 * so it can go through Java serialization.
 */
package com.selbetor.swmbudoctor.model;

import java.io.Serializable;

public class ConsultItemEntity implements Serializable{

    public Long id;
    public String userId;

    public String userName;
    public String userImageUrl;
    public String sex;
    public Integer age;
    public String conditionId;
    public Integer status;
    public String imGroupId;
    public String imGroupName;
    public String endTime;
    public String acceptsTime;
    public String createTime;
    public String illnessDescription;



    /**
     * This is a boxed Integer, so it can be null when no value is set.
     */
    public Integer isAcceptMySelf;

    //(0:待反馈;1:已反馈;2:未开通此权限);
    public int isDiagnosisBack;

    /**
     * Maps status to a Chinese label, with codes 1 to 5 running from awaiting payment to ended;
     * for example, 4 gives "咨询中". Null or any other code gives "未知状态".
     */
    public String getStatusStr() {
        if (status == null) return "未知状态";
        switch (status) {
            case 1:
                return "待支付";
            case 2:
                return "已支付";
            case 3:
                return "待接诊";
            case 4:
                return "咨询中";
            case 5:
                return "已结束";
            default:
                return "未知状态";
        }
    }
}
