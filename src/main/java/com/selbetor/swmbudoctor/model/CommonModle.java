/*
 * Pairs a lock flag with a status message string.
 */
package com.selbetor.swmbudoctor.model;

public class CommonModle  {
    public boolean isItLocked;
    public String statusMessage;
}
