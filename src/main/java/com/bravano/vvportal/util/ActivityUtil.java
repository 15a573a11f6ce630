/*
 * Window setup shared by activities; the colour comes from the application's theme settings.
 */
package com.bravano.vvportal.util;

import android.app.Activity;
import android.view.Window;

import com.bravano.vvportal.MyApplication;

public class ActivityUtil {

    /**
     * Must run before the activity sets its content: no title bar, and the status bar in the
     * theme colour.
     */
    public static void setupWindow(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // themeInfo must be set on the application first, or this throws a NullPointerException.
        activity.getWindow().setStatusBarColor(MyApplication.instance.themeInfo.themeColor);
    }
}
