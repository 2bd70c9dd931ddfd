/*
 * Groups the sugar measurements taken on one date, so one instance becomes one row of
 * MySugarDataAdapter. The date is shown as stored. The detail list is iterated to fill the row's
 * period slots.
 */
package com.selbetor.swmbudoctor.activity.adapter;

import java.util.List;

public class SugarDataRecordVOListObj {
    String moniterDate;
    /**
     * Must be non-null when shown, because MySugarDataAdapter iterates it without a check. An
     * empty list leaves every slot blank.
     */
    List<SugarDataRecordDetailVOList> sugarDataRecordDetailVOList;

    public String getMoniterDate() {
        return moniterDate;
    }

    public void setMoniterDate(String moniterDate) {
        this.moniterDate = moniterDate;
    }

    public List<SugarDataRecordDetailVOList> getSugarDataRecordDetailVOList() {
        return sugarDataRecordDetailVOList;
    }

    public void setSugarDataRecordDetailVOList(List<SugarDataRecordDetailVOList> sugarDataRecordDetailVOList) {
        this.sugarDataRecordDetailVOList = sugarDataRecordDetailVOList;
    }
}
