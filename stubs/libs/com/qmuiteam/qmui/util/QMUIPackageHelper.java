// Stand-in for a QMUI 1.x package helper (not served for the support library). No QMUI release has
// getAppappVersionCode; it is here because the app calls it: the installed version code of the app.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class QMUIPackageHelper {

    public static int getAppappVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
