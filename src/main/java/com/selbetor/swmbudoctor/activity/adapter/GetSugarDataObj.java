package com.selbetor.swmbudoctor.activity.adapter;

import java.io.Serializable;
import java.util.List;

/**
 * Blood-sugar summary of a consultation: how many readings, how many normal, high and low, and
 * the readings grouped by date (rows of MySugarDataAdapter).
 */
public class GetSugarDataObj implements Serializable {
    int totalSugarMoniterCount, normalCount, highCount, lowCount;
    List<SugarDataRecordVOListObj> sugarDataRecordVOList;

    public int getTotalSugarMoniterCount() {
        return totalSugarMoniterCount;
    }

    public int getNormalCount() {
        return normalCount;
    }

    public int getHighCount() {
        return highCount;
    }

    public int getLowCount() {
        return lowCount;
    }

    public List<SugarDataRecordVOListObj> getSugarDataRecordVOList() {
        return sugarDataRecordVOList;
    }
}
