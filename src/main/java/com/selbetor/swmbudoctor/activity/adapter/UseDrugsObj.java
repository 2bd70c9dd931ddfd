/*
 * Describes one medication entry with its name, frequency, unit and single dose, all kept as free
 * text. It implements Serializable, so instances can go through Java serialization, for example
 * inside a Bundle.
 */
package com.selbetor.swmbudoctor.activity.adapter;

import java.io.Serializable;

public class UseDrugsObj implements Serializable {
    String drugNames;//药品名称
    String drugUseFrequency;//用药频次
    String unit;//单位
    /**
     * This is text, not a number, so any numeric check or arithmetic must parse it first.
     */
    String eachDose;//单次剂量

    public String getDrugNames() {
        return drugNames;
    }

    public void setDrugNames(String drugNames) {
        this.drugNames = drugNames;
    }

    public String getDrugUseFrequency() {
        return drugUseFrequency;
    }

    public void setDrugUseFrequency(String drugUseFrequency) {
        this.drugUseFrequency = drugUseFrequency;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getEachDose() {
        return eachDose;
    }

    public void setEachDose(String eachDose) {
        this.eachDose = eachDose;
    }
}
