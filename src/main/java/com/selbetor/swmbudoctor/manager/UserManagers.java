/*
 * Static request helpers for the doctor app's login, profile, lookup, push-record and consult
 * calls. Each forwards a tag and a callback unchanged to OkGoUtils.get or OkGoUtils.post, using a
 * fixed path or a Urls constant. Some add fixed parameters to the caller's map before sending,
 * some build their own map, and a few pass null instead of parameters. No method keeps state
 * between calls.
 */
package com.selbetor.swmbudoctor.manager;

import com.selbetor.swmbudoctor.http.OkGoUtils;
import com.selbetor.swmbudoctor.http.Urls;
import com.selbetor.swmbudoctor.http.callback.MyCallBack;

import java.util.HashMap;
import java.util.Map;

public class UserManagers {

    /**
     * Writes loginPlatform "2" into the caller's map, so params must be non-null and mutable, and
     * any loginPlatform value the caller set is replaced.
     */
    public static <T> void loginByCode(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        params.put("loginPlatform", "2");
        OkGoUtils.get("mobile/v1/doctorApp/doctorLoginByMobileAndCode", tag, params, callback);
    }

    /**
     * isPost only picks the HTTP method; both branches send the same map to the same path.
     */
    public static <T> void loginByPwd(Object tag, Map<String, String> params, boolean isPost, MyCallBack<T> callback) {
        if (isPost) {
            OkGoUtils.post("mobile/v1/doctorApp/doctorLoginByMobileAndPwd", tag, params, callback);
        } else {
            OkGoUtils.get("mobile/v1/doctorApp/doctorLoginByMobileAndPwd", tag, params, callback);
        }
    }

    public static <T> void sendVerificationCode(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGoUtils.get("mobile/v1/users/sendVerificationCode", tag, params, callback);
    }

    /**
     * Builds a fresh map holding only parentId "0", so the caller cannot add other filters here.
     */
    public static <T> void getAreaList(Object tag, MyCallBack<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("parentId", "0");
        OkGoUtils.get(Urls.AREA_GETLIST, tag, map, callback);
    }

    public static <T> void getHospital(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGoUtils.get(Urls.HOSPITAL_GETHOSPITAL, tag, params, callback);
    }

    public static <T> void getUserBrief(Object tag, MyCallBack<T> callback) {
        // Passes null for the parameter map, so this call supplies no query values of its own.
        OkGoUtils.get("mobile/v1/doctorApp/getUserBrief", tag, null, callback);
    }

    /**
     * Puts pageNum "1" and pageSize "999" into the caller's map and overwrites any paging values
     * it held, so a single page of up to 999 entries is requested; params must be non-null and
     * mutable.
     */
    public static <T> void getByParentId(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        params.put("pageNum", "1");
        params.put("pageSize", "999");
        OkGoUtils.get("console/v1/dictionary/getByParentId", tag, params, callback);
    }

    /**
     * Posts a caller-built JSON string rather than a map, unlike editePhone and the consult order
     * actions, which post a map.
     */
    public static <T> void modifyUserBrief(Object tag, String json, MyCallBack<T> callback) {
        OkGoUtils.post("mobile/v1/doctorApp/modifyUserBrief", tag, json, callback);
    }

    public static <T> void getWorkCount(Object tag, MyCallBack<T> callback) {
        OkGoUtils.get("mobile//v1/doctorApp/getAnalyzesStatisticsByUserId", tag, null, callback);
    }

    public static <T> void getLastVersion(Object tag, MyCallBack<T> callback) {
        // Sends only type "6" in a fresh map; the caller supplies no parameters.
        Map<String, String> map = new HashMap<>();
        map.put("type", "6");
        OkGoUtils.get("mobile/v1/version/getLastVersion", tag, map, callback);
    }

    public static <T> void editePhone(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGoUtils.post("mobile/v1/users/editePhone", tag, params, callback);
    }

    public static <T> void getQiNiuToken(Object tag, MyCallBack<T> callback) {
        OkGoUtils.get("console/v1/utils/getQiNiuToken", tag, null, callback);
    }

    public static <T> void getPushHistoryOfJG(Object tag, MyCallBack<T> callback) {
        OkGoUtils.get("mobile/v1/pushRecord/getPushHistoryOfJG", tag, null, callback);
    }

    public static <T> void setAlreadyRead(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGoUtils.get("mobile/v1/pushRecord/setAlreadyRead", tag, params, callback);
    }

    /**
     * Accepting an order and the diagnosis-back call go by POST with the caller's map, while the
     * consult lookups below use GET.
     */
    public static <T> void doctorAcceptsOrder(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGoUtils.post("mobile/v1/consult/doctorAcceptsOrder", tag, params, callback);
    }

    public static <T> void doctorDiagnosisBackOrder(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGoUtils.post("mobile/v1/consult/doctorDiagnosisBackOrder", tag, params, callback);
    }

    public static <T> void getConsultConditionInfo(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGoUtils.get("mobile/v1/consult/getConsultConditionInfo", tag, params, callback);
    }

    public static <T> void getDoctorConsultOrderDetailById(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGoUtils.get("mobile/v1/consult/getDoctorConsultOrderDetailById", tag, params, callback);
    }

    public static <T> void getConsultImHistoryMessage(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGoUtils.get("mobile/v1/consult/getConsultImHistoryMessage", tag, params, callback);
    }

    public static <T> void getOrderIdByImGroupId(Object tag, Map<String, String> params, MyCallBack<T> callback) {
        OkGoUtils.get("mobile/v1/consult/getOrderIdByImGroupId", tag, params, callback);
    }
}
