/*
 * Opens the market's details page for the running package, and shows a short toast instead when no
 * installed app handles the market link.
 */
package com.selbetor.swmbudoctor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens this app's page in the installed app market.
 */
public class AppMarketUtil {

    public static void launchAppDetail(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a market app, startActivity throws; the toast replaces the crash.
            Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }
}
