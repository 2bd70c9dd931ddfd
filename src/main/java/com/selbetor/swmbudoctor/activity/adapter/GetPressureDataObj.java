package com.selbetor.swmbudoctor.activity.adapter;

import java.io.Serializable;
import java.util.List;

/**
 * Blood-pressure summary of a consultation: how many readings, how many normal, high and low, and
 * the readings themselves (rows of MyPressureDataAdapter).
 */
public class GetPressureDataObj implements Serializable {
    int totalPressureMoniterCount, normalCount, highCount, lowCount;
    List<GetPressureDataListObj> pressureDataRecordVOList;

    public int getTotalPressureMoniterCount() {
        return totalPressureMoniterCount;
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

    public List<GetPressureDataListObj> getPressureDataRecordVOList() {
        return pressureDataRecordVOList;
    }
}
