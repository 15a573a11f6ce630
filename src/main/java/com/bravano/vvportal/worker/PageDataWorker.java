/*
 * A singleton, created on first use, that runs a page-data request on the application executor. It
 * broadcasts the outcome as "page_data_success" or "page_data_fail", optionally followed by a
 * caller-supplied suffix. fetchPageData opens an ApiSession and ApiTask, calls
 * RequestApi.parsePageData with the caller's flag, viewType and bookId, and closes both sessions
 * in finally.
 */
package com.bravano.vvportal.worker;

import android.content.Intent;
import android.text.TextUtils;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.broadcast.BroadcastHelper;
import com.bravano.vvportal.data.local.session.ApiSession;
import com.bravano.vvportal.data.local.session.ApiTask;
import com.bravano.vvportal.data.local.session.SessionManager;
import com.bravano.vvportal.data.local.session.TaskManager;
import com.bravano.vvportal.logs.AppLogger;
import com.bravano.vvportal.network.RequestApi;

public class PageDataWorker {

    private PageDataWorker() {
        // empty
    }

    public static PageDataWorker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * yields a single instance without explicit locking.
     */
    private static class InstanceHolder {
        private static final PageDataWorker instance = new PageDataWorker();
    }

    private void sendPageDataFail(int errorCode, String bookIdSuffix) {
        Intent intent;
        // A null or empty suffix gives the bare action, while "_12" gives "page_data_fail_12".
        // Shown callers always pass error code 0.
        if (!TextUtils.isEmpty(bookIdSuffix)) {
            intent = new Intent("page_data_fail" + bookIdSuffix);
        } else {
            intent = new Intent("page_data_fail");
        }
        intent.putExtra("KEY_WORKER_ERROR_CODE", errorCode);
        BroadcastHelper.send(intent);
    }

    /**
     * flag here receives bookIdSuffix from fetchPageData, not its int flag; empty or null gives
     * the bare action.
     */
    private void sendPageDataSuccess(String flag) {
        Intent intent;
        if (!TextUtils.isEmpty(flag)) {
            intent = new Intent("page_data_success" + flag);
        } else {
            intent = new Intent("page_data_success");
        }
        BroadcastHelper.send(intent);
    }

    public void fetchPageData(final String url, final int flag, final int viewType, final int bookId, final String bookIdSuffix) {
        VVPApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                ApiSession apiSession = SessionManager.getInstance().openSession();
                ApiTask taskSession = TaskManager.getInstance().openSession();
                try {
                    // Only a first element equal to 1 is success. The last two arguments are fixed
                    // at 0 and an empty string.
                    if (((Integer) RequestApi.parsePageData(apiSession, taskSession, url, flag, viewType, bookId, 0, "").first).intValue() == 1) {
                        sendPageDataSuccess(bookIdSuffix);
                        // viewType is forwarded after the success broadcast; the fail and
                        // exception paths skip this call.
                        BroadcastHelper.notifyPageDataLoaded(viewType);
                    } else {
                        sendPageDataFail(0, bookIdSuffix);
                    }
                } catch (Exception e) {
                    AppLogger.logError(e);
                    sendPageDataFail(0, bookIdSuffix);
                } finally {
                    SessionManager.getInstance().closeSession();
                    TaskManager.getInstance().closeSession();
                }
            }
        });
    }
}
