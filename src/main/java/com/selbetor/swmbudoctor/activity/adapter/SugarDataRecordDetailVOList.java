/*
 * Holds one blood-sugar measurement: an id, a period code string, the value as a float, and an int
 * result code. MySugarDataAdapter uses the period to choose a slot and the result to choose a
 * colour.
 */
package com.selbetor.swmbudoctor.activity.adapter;

public class SugarDataRecordDetailVOList {
    /**
     * MySugarDataAdapter reads the period as "0" to "7" and throws NullPointerException if it is
     * null.
     */
    String moniterId, period;
    float monitorData;
    /**
     * This reads as 0 when unset, and 0 is not one of the adapter's codes 1 to 3.
     */
    int bloodResult;

    public String getMoniterId() {
        return moniterId;
    }

    public void setMoniterId(String moniterId) {
        this.moniterId = moniterId;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public float getMonitorData() {
        return monitorData;
    }

    public void setMonitorData(float monitorData) {
        this.monitorData = monitorData;
    }

    public int getBloodResult() {
        return bloodResult;
    }

    public void setBloodResult(int bloodResult) {
        this.bloodResult = bloodResult;
    }
}
