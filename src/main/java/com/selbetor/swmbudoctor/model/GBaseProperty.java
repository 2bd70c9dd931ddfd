package com.selbetor.swmbudoctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * The monitoring trace of a report, one sample a second: fetal heart rate (bpm), uterine contraction
 * pressure, and the seconds at which a fetal movement was marked.
 */
public class GBaseProperty implements Serializable {
    public List<Integer> fhr;
    public List<Integer> toco;
    public List<Integer> fm;
}
