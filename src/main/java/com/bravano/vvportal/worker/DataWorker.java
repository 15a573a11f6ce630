/*
 * Runs edit-info and logout requests off the caller's thread and publishes results as broadcasts
 * whose extras carry an error code, a flag and data. The edit path takes two executor hops.
 * syncEditInfo calls ApiClient.requestEditInfo, whose onSuccess hands the returned data and
 * parameter map to processEditInfoResult, which queues a second task that opens an ApiSession,
 * parses the data and broadcasts "edit_info_success" or "edit_info_fail". Logout is a single task
 * around RequestApi.parseLogout. Every task that opens a session closes it in finally.
 */
package com.bravano.vvportal.worker;

import android.content.Intent;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.broadcast.BroadcastHelper;
import com.bravano.vvportal.data.local.session.ApiSession;
import com.bravano.vvportal.data.local.session.SessionManager;
import com.bravano.vvportal.logs.AppLogger;
import com.bravano.vvportal.network.ApiCallback;
import com.bravano.vvportal.network.ApiClient;
import com.bravano.vvportal.network.RequestApi;

import java.io.Serializable;
import java.util.Map;

public class DataWorker {

    /**
     * The type value is attached as KEY_WORKER_DATA_2 only when flag is 50. Every shown caller
     * passes 50, so for them receivers always find it.
     */
    public static void sendEditInfoFail(int which, int flag, int f1) {
        Intent intent = new Intent();
        intent.setAction("edit_info_fail");
        intent.putExtra("KEY_WORKER_ERROR_CODE", which);
        intent.putExtra("KEY_WORKER_FLAG", flag);

        if (flag == 50)
            intent.putExtra("KEY_WORKER_DATA_2", f1);

        BroadcastHelper.send(intent);
    }

    /**
     * type and object are forwarded to ApiClient.requestEditInfo, and the result comes back
     * through the callback, which may run after this task has ended.
     */
    public static void syncEditInfo(final int type, final Object object) {
        VVPApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiClient.requestEditInfo(type, object, new ApiCallback() {
                        @Override
                        public void onSuccess(String data, Map<String, String> suburlParamMap) {
                            processEditInfoResult(50, data, type, suburlParamMap);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // When ApiClient.shouldRetry accepts the error, the same callback
                            // instance is passed again, so a retried result lands in this same
                            // onSuccess or onError. An error that is not retried, or a throw while
                            // retrying, ends in "edit_info_fail" with code 0.
                            if (ApiClient.shouldRetry(e)) {
                                try {
                                    ApiClient.requestEditInfo(type, object, this);
                                } catch (Exception e1) {
                                    AppLogger.logError(e1);
                                    sendEditInfoFail(0, 50, type);
                                }
                            } else {
                                sendEditInfoFail(0, 50, type);
                            }
                        }
                    });
                } catch (Exception e) {
                    AppLogger.logError(e);
                    sendEditInfoFail(0, 50, type);
                }
            }
        });
    }

    /**
     * The object is cast to Serializable before it is stored. The shown caller passes an int from
     * parseEditInfo, which autoboxes to Integer and satisfies the cast.
     */
    public static void sendEditInfoSuccess(Object object, int flag, int f1) {
        Intent intent = new Intent();
        intent.setAction("edit_info_success");
        intent.putExtra("KEY_WORKER_DATA", (Serializable) object);
        intent.putExtra("KEY_WORKER_FLAG", flag);
        if (flag == 50)
            intent.putExtra("KEY_WORKER_DATA_2", f1);
        BroadcastHelper.send(intent);
    }

    public static void requestLogout(final String url, Map<String, String> map) {
        // Held in a final local so the anonymous Runnable can capture it.
        final Map<String, String> suburlParamMap = map;
        VVPApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                ApiSession apiSession = SessionManager.getInstance().openSession();
                try {
                    int i = RequestApi.parseLogout(apiSession, url, suburlParamMap);
                    // Whatever int parseLogout returns is reported as success. Only an exception
                    // produces "setting_logout_fail", always with code 0.
                    sendLogoutSuccess(i);
                } catch (Exception e) {
                    AppLogger.logError(e);
                    sendLogoutFail(0);
                } finally {
                    SessionManager.getInstance().closeSession();
                }
            }
        });
    }

    /**
     * Here url receives the data string from onSuccess, not a request URL. It and params go to
     * RequestApi.parseEditInfo in a fresh task with its own ApiSession.
     */
    private static void processEditInfoResult(final int flag, final String url, final int type, Map<String, String> suburlParamMap) {
        final Map<String, String> params = suburlParamMap;
        VVPApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                ApiSession apiSession = SessionManager.getInstance().openSession();
                try {
                    int copy = RequestApi.parseEditInfo(apiSession, url, params);
                    sendEditInfoSuccess(copy, flag, type);
                } catch (Exception e) {
                    AppLogger.logError(e);
                    sendEditInfoFail(0, flag, type);
                } finally {
                    SessionManager.getInstance().closeSession();
                }
            }
        });
    }

    /**
     * Both logout broadcasts use KEY_WORKER_DATA: it holds the parsed result on success and the
     * error code on failure.
     */
    private static void sendLogoutSuccess(int i) {
        Intent intent = new Intent();
        intent.setAction("setting_logout_success");
        intent.putExtra("KEY_WORKER_DATA", i);
        BroadcastHelper.send(intent);
    }

    private static void sendLogoutFail(int errorCode) {
        Intent intent = new Intent();
        intent.setAction("setting_logout_fail");
        intent.putExtra("KEY_WORKER_DATA", errorCode);
        BroadcastHelper.send(intent);
    }
}
