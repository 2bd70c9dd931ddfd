package com.selbetor.swmbudoctor.http;

/**
 * Request parameter names shared by several calls.
 */
public class RequestPara {
    public static final String MONITORTYPE = "monitorType";
}
