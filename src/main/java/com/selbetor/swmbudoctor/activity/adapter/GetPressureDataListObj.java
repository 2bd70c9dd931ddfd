/*
 * Carries one blood-pressure reading for a list row: the systolic and diastolic values, the pulse,
 * a result code for each pressure, and an id and date string. It is a plain Serializable bean;
 * MyPressureDataAdapter reads it to fill and colour one row.
 */
package com.selbetor.swmbudoctor.activity.adapter;

import java.io.Serializable;

public class GetPressureDataListObj implements Serializable {
    /**
     * The two result fields are codes that MyPressureDataAdapter maps to colours: 1, 2, and 3 to 6
     * each get a colour, and any other value sets none. All five fields read as 0 until they are
     * set.
     */
    int systolicPressure, diastolicPressure, pulsePate, diastolicPressureResult, systolicPressureResult;
    /**
     * The adapter shows moniterDate exactly as stored and does not read moniterId.
     */
    String moniterId, moniterDate;

    public String getMoniterId() {
        return moniterId;
    }

    public void setMoniterId(String moniterId) {
        this.moniterId = moniterId;
    }

    public String getMoniterDate() {
        return moniterDate;
    }

    public void setMoniterDate(String moniterDate) {
        this.moniterDate = moniterDate;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public void setSystolicPressure(int systolicPressure) {
        this.systolicPressure = systolicPressure;
    }

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public void setDiastolicPressure(int diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public int getPulsePate() {
        return pulsePate;
    }

    public void setPulsePate(int pulsePate) {
        this.pulsePate = pulsePate;
    }

    public int getDiastolicPressureResult() {
        return diastolicPressureResult;
    }

    public void setDiastolicPressureResult(int diastolicPressureResult) {
        this.diastolicPressureResult = diastolicPressureResult;
    }

    public int getSystolicPressureResult() {
        return systolicPressureResult;
    }

    public void setSystolicPressureResult(int systolicPressureResult) {
        this.systolicPressureResult = systolicPressureResult;
    }
}
