/*
 * Stores the current wall-clock time, in milliseconds, as the last sync time in the app's
 * preferences.
 */
package com.bravano.vvportal;

import com.bravano.vvportal.helper.AppPreferences;

public class AppBackgroundRunnable implements Runnable {

    public AppBackgroundRunnable(MyApplication application) {
    }

    @Override
    public void run() {
        AppPreferences.saveLastSyncTime(System.currentTimeMillis());
    }
}
