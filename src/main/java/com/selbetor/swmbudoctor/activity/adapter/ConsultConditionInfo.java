/*
 * Holds one consultation's condition record as a plain mutable bean with no behaviour beyond field
 * access. Every getter returns the stored field, and every setter overwrites it with no checks or
 * conversion. Measurements such as height, weights and BMI stay as text, so any parsing or unit
 * handling happens in the caller. The medication entries are UseDrugsObj, the same type
 * UploadUseDrugsAdapter renders, and the attachments are a list of strings, the same shape of list
 * MyParkGalleryAdapter takes.
 */
package com.selbetor.swmbudoctor.activity.adapter;

import java.util.List;

public class ConsultConditionInfo {
    /**
     * All of these are package-private, so classes in this package can read or write them directly
     * and bypass the accessors. Each stays null until it is set.
     */
    String conditionId, illnessDescription, userName, gestationalWeek, dueDate, height, pregnancyWeight, currentWeight, prePregnancyBmi, currentBmi;
    /**
     * Nested objects are stored and returned as the same reference, so changes made through a
     * getter's result show in this record.
     */
    GetPressureDataObj pressureDataVO;
    GetSugarDataObj sugarDataVO;
    /**
     * The setter keeps the caller's list itself, not a copy, so later edits to that list change
     * this record too.
     */
    List<UseDrugsObj> consultCurrentMedicationVOList;
    /**
     * Nothing here checks the strings; the only use shown is passing each one as the path
     * MyParkGalleryAdapter loads into an image cell.
     */
    List<String> otherAttachments;
    /**
     * Primitive fields, so an unset sex or age reads as 0, and 0 cannot be told apart from a real
     * value.
     */
    int sex, age;

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public String getIllnessDescription() {
        return illnessDescription;
    }

    public void setIllnessDescription(String illnessDescription) {
        this.illnessDescription = illnessDescription;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGestationalWeek() {
        return gestationalWeek;
    }

    public void setGestationalWeek(String gestationalWeek) {
        this.gestationalWeek = gestationalWeek;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getPregnancyWeight() {
        return pregnancyWeight;
    }

    public void setPregnancyWeight(String pregnancyWeight) {
        this.pregnancyWeight = pregnancyWeight;
    }

    public String getCurrentWeight() {
        return currentWeight;
    }

    public void setCurrentWeight(String currentWeight) {
        this.currentWeight = currentWeight;
    }

    public String getPrePregnancyBmi() {
        return prePregnancyBmi;
    }

    public void setPrePregnancyBmi(String prePregnancyBmi) {
        this.prePregnancyBmi = prePregnancyBmi;
    }

    public String getCurrentBmi() {
        return currentBmi;
    }

    public void setCurrentBmi(String currentBmi) {
        this.currentBmi = currentBmi;
    }

    public GetPressureDataObj getPressureDataVO() {
        return pressureDataVO;
    }

    public void setPressureDataVO(GetPressureDataObj pressureDataVO) {
        this.pressureDataVO = pressureDataVO;
    }

    public GetSugarDataObj getSugarDataVO() {
        return sugarDataVO;
    }

    public void setSugarDataVO(GetSugarDataObj sugarDataVO) {
        this.sugarDataVO = sugarDataVO;
    }

    public List<UseDrugsObj> getConsultCurrentMedicationVOList() {
        return consultCurrentMedicationVOList;
    }

    public void setConsultCurrentMedicationVOList(List<UseDrugsObj> consultCurrentMedicationVOList) {
        this.consultCurrentMedicationVOList = consultCurrentMedicationVOList;
    }

    public List<String> getOtherAttachments() {
        return otherAttachments;
    }

    public void setOtherAttachments(List<String> otherAttachments) {
        this.otherAttachments = otherAttachments;
    }
}
