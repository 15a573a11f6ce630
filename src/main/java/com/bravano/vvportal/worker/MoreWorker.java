/*
 * Fetches "more" data on the application executor and broadcasts the parsed object under an action
 * built from a fixed prefix plus the caller's suffix. This lets separate screens wait on separate
 * actions. The ApiTask and ApiSession are closed in finally, with the task closed first.
 */
package com.bravano.vvportal.worker;

import android.content.Intent;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.broadcast.BroadcastHelper;
import com.bravano.vvportal.data.local.session.ApiSession;
import com.bravano.vvportal.data.local.session.ApiTask;
import com.bravano.vvportal.data.local.session.SessionManager;
import com.bravano.vvportal.data.local.session.TaskManager;
import com.bravano.vvportal.logs.AppLogger;
import com.bravano.vvportal.network.RequestApi;

import java.io.Serializable;

public class MoreWorker {

    public static void requestMore(final String suffix, final String url) {
        VVPApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                ApiSession apiSession = SessionManager.getInstance().openSession();
                ApiTask taskSession = TaskManager.getInstance().openSession();

                try {
                    // Any exception here, including one from the Serializable cast inside
                    // sendMoreSuccess, is caught, so the fail broadcast goes out instead.
                    final Object copy = RequestApi.parseMore(apiSession, taskSession, url);
                    sendMoreSuccess(copy, suffix);
                } catch (Exception e) {
                    AppLogger.logError(e);
                    sendMoreFail(0, suffix);
                } finally {
                    TaskManager.getInstance().closeSession();
                    SessionManager.getInstance().closeSession();
                }
            }
        });
    }

    private static void sendMoreFail(int errorCode, String suffix) {
        // With suffix "_7", receivers listen for "more_fail_7". A null suffix gives
        // "more_failnull" through string concatenation.
        Intent intent = new Intent("more_fail" + suffix);
        intent.putExtra("KEY_WORKER_ERROR_CODE", errorCode);
        BroadcastHelper.send(intent);
    }

    private static void sendMoreSuccess(Object object, String suffix) {
        Intent intent = new Intent("more_success" + suffix);
        intent.putExtra("KEY_WORKER_DATA", (Serializable) object);
        BroadcastHelper.send(intent);
    }
}
