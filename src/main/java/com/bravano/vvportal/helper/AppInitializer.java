/*
 * Reads two device facts into the application's flags, so MyApplication.instance must already be
 * set.
 */
package com.bravano.vvportal.helper;

import android.content.pm.ApplicationInfo;

import com.bravano.vvportal.MyApplication;

public class AppInitializer {

    public static void init() {
        MyApplication app = MyApplication.instance;
        app.isDebugMode = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // A smallest width of 600dp or more counts as a tablet; 599dp does not.
        app.isTabletMode = app.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
