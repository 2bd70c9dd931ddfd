/*
 * Day, month and history work totals, each held as a string.
 */
package com.selbetor.swmbudoctor.model;

public class WorkCount {

    public String dayNum;
    public String monthNum;
    public String historyNum;
}
