/*
 * Runs two network requests on the application executor and reports each outcome only as a
 * broadcast with a fixed action string, so callers get no return value and must listen for the
 * matching success or fail action. Each task opens its sessions from the SessionManager and
 * TaskManager singletons when it starts and closes them in a finally block. The close therefore
 * happens whether the parse reports success, reports failure or throws.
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

public class BookWorker {
    /**
     * Queues the work and returns at once; the outcome arrives later as "get_page_data_success" or
     * "get_page_data_fail".
     */
    public static void requestPageData(final String url) {
        VVPApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                ApiSession apiSession = SessionManager.getInstance().openSession();
                ApiTask taskSession = TaskManager.getInstance().openSession();

                try {
                    // parsePageData returns a pair whose first element is read as an Integer. Only
                    // the value 1 counts as success; any other value and any exception both lead
                    // to the fail broadcast.
                    if (((Integer) RequestApi.parsePageData(apiSession, taskSession, url, 8, 5, 1454027812, 0, "").first).intValue() == 1) {
                        sendSuccessBroadcast("get_page_data_success");
                        // This call follows the success broadcast only, so listeners of either
                        // path hear of new data, while the fail path calls neither.
                        BroadcastHelper.notifyPageDataChanged();
                    } else {
                        sendFailBroadcast("get_page_data_fail");
                    }
                } catch (Exception e) {
                    AppLogger.logError(e);
                    sendFailBroadcast("get_page_data_fail");
                } finally {
                    SessionManager.getInstance().closeSession();
                    TaskManager.getInstance().closeSession();
                }
            }
        });
    }

    /**
     * Same pattern with only an ApiSession; f0 is passed through unchanged and a result of 1 means
     * success.
     */
    public static void requestBuyList(final String url, final int f0) {
        VVPApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                ApiSession apiSession = SessionManager.getInstance().openSession();
                try {
                    int result = RequestApi.parseBuyList(apiSession, url, f0);
                    if (result == 1) {
                        sendSuccessBroadcast("get_buy_list_success");
                    } else {
                        sendFailBroadcast("get_buy_list_fail");
                    }
                } catch (Exception e) {
                    AppLogger.logError(e);
                    sendFailBroadcast("get_buy_list_fail");
                } finally {
                    SessionManager.getInstance().closeSession();
                }
            }
        });
    }

    /**
     * Both helpers build an Intent that holds only the action, with no extras.
     */
    private static void sendFailBroadcast(final String action) {
        Intent intent = new Intent(action);
        BroadcastHelper.send(intent);
    }

    private static void sendSuccessBroadcast(final String action) {
        Intent intent = new Intent(action);
        BroadcastHelper.send(intent);
    }
}
