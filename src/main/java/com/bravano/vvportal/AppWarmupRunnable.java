/*
 * Sets the application's first-run flag from its lastSyncTime field: exactly 0 makes it true, and
 * any other value, even a negative one, makes it false.
 */
package com.bravano.vvportal;

/**
 * No earlier launch saved a sync time: this is the first run.
 */
public class AppWarmupRunnable implements Runnable {

    private final MyApplication application;

    public AppWarmupRunnable(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.isFirstRun = application.lastSyncTime == 0;
    }
}
