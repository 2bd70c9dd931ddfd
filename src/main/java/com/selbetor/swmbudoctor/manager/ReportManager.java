/*
 * Static helpers for report requests. The list and proposal calls send a parameter map by GET,
 * while saving a result sends a JSON string body by POST through OkGoUtils.post.
 */
package com.selbetor.swmbudoctor.manager;

import com.selbetor.swmbudoctor.http.OkGoUtils;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;

import java.util.Map;

public class ReportManager {

    public static <T> void getReportList(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGoUtils.get("mobile/v1/doctorApp/getReportList", tag, params, callback);
    }

    public static <T> void proposalReport(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGoUtils.get("mobile/v1/doctorApp/proposalReport", tag, params, callback);
    }

    /**
     * The caller supplies already serialized JSON; no map is built here.
     */
    public static <T> void saveReportResult(Object tag, String json, MyCallBack<T> callback) {
        OkGoUtils.post("mobile/v1/doctorApp/saveReportResult", tag, json, callback);
    }
}
