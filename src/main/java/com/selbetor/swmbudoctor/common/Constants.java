/*
 * Holds a single app-wide string constant for image hosting.
 */
package com.selbetor.swmbudoctor.common;

/**
 * 应用全局常量
 */

public class Constants {

    public static final String QINIUYUN = "http://images.cdn.example/";
}
