/*
 * Holds the custom JPush messaging permission string scoped to this app's package.
 */
package com.selbetor.swmbudoctor;

public final class Manifest {
  public static final class permission {
    /**
     * 极光推送自定义权限，需要修改app的包名
     */
    public static final String JPUSH_MESSAGE = "com.selbetor.swmbudoctor.permission.JPUSH_MESSAGE";
  }
}
