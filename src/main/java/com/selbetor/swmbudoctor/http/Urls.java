package com.selbetor.swmbudoctor.http;

/**
 * Paths relative to the chosen hospital's gateway address.
 */
public class Urls {
    public static final String AREA_GETLIST = "mobile/v1/area/getList";
    public static final String HOSPITAL_GETHOSPITAL = "mobile/v1/hospital/getHospital";
}
