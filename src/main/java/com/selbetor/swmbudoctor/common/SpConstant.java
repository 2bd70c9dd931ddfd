/*
 * Collects the string keys under which app values are saved in SharedPreferences. They cover login
 * state, user profile, chat credentials, display orientation and server or image addresses.
 */
package com.selbetor.swmbudoctor.common;

/**
 * SharedPreferences 常量
 */

public class SpConstant {

    /**
     * Stored values are found by these exact strings, so renaming a key loses access to data
     * already saved under the old one.
     */
    public static final String TOKEN = "token";
    public static final String BLE = "ble";
    public static final String GATEWAYADDRESS = "gatewayAddress";
    public static final String NICKNAME = "nickName";
    public static final String MOBILE = "mobile";
    //个人信息id
    public static final String USEID = "useId";
    public static final String JG_USER_NAME = "jgUsername";
    public static final String JG_PWD = "jgPwd";
    //是否横屏
    public static final String IS_LANDSCAPE = "islandscape";
    public static final String HOS_NAME = "hos_name";
    // serverIpAddressh5
    public static final String SERVERADDRESSH5 = "serverAddressH5";
    public static final String IMAGEURL = "imageUrl";

    // 是否第一次看协议
    public static final String ISFIRSTREADPROTOCOL = "isFirstReadProtocol";

}
