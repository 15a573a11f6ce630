/*
 * Reads the app's own manifest meta-data through the package manager; a failed lookup is logged
 * and treated like a missing value.
 */
package com.bravano.vvportal.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bravano.vvportal.MyApplication;
import com.bravano.vvportal.logs.ErrorLogger;

public class SystemUtil {

    /**
     * The meta-data "channel" of the manifest's application, or null when there is none.
     */
    public static String getChannelFromSystem() {
        try {
            ApplicationInfo info = MyApplication.instance.getPackageManager()
                    .getApplicationInfo(MyApplication.instance.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; a channel value of another type,
            // such as an integer, also gives null.
            return info.metaData == null ? null : info.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
