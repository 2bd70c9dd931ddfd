/*
 * Static helpers that send monitor GET requests through OkGoUtils.get with a fixed path,
 * forwarding the tag, parameter map and callback as given.
 */
package com.selbetor.swmbudoctor.manager;

import com.selbetor.swmbudoctor.http.OkGoUtils;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;

import java.util.Map;

public class MonitorManager {

    public static <T> void getMonitorDetails(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGoUtils.get("mobile/v1/monitor/getMonitorDetails", tag, params, callback);
    }

    /**
     * Uses a doctorApp path, unlike the monitor path above.
     */
    public static <T> void checkMonitorDataDetailLock(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGoUtils.get("mobile/v1/doctorApp/checkMonitorDataDetailLock", tag, params, callback);
    }

}
