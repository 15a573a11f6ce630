/*
 * When run, stores on the shared application object whether an active, connected network exists at
 * that moment, as NetworkUtil reports it.
 */
package com.bravano.vvportal;

import com.bravano.vvportal.network.NetworkUtil;

public class AppStartupRunnable implements Runnable {

    private final MyApplication application;

    public AppStartupRunnable(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.isNetworkReady = NetworkUtil.isNetworkAvailable();
    }
}
