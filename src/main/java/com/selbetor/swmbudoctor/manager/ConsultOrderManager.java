/*
 * Static helpers that send consult-order GET requests through OkGoUtils.get, each with a fixed
 * path, passing the caller's tag, query map and callback through unchanged. T is the callback's
 * result type.
 */
package com.selbetor.swmbudoctor.manager;

import com.selbetor.swmbudoctor.http.OkGoUtils;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;

import java.util.Map;

public class ConsultOrderManager {

    public static <T> void getConsultOrderList(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGoUtils.get("mobile/v1/consult/getDoctorConsultOrder", tag, params, callback);
    }

    public static <T> void getDoctorConsultOrder(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGoUtils.get("mobile/v1/consult/staticDoctorConsultOrder", tag, params, callback);
    }

}
