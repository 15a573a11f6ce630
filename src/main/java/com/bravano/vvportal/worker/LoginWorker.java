/*
 * Runs the login request on the application executor and reports it through broadcasts. It also
 * offers static checks and notifications that read and change shared state in
 * VVPApplication.instance. Login flows from loginAsync to performLogin, which opens and closes an
 * ApiSession around RequestApi.parseLogin. It then ends in sendLoginSuccess or sendLoginFail. The
 * user-type checks compare userInfo.type with 1, 2 and 3 and return false when instance is null.
 */
package com.bravano.vvportal.worker;

import android.content.Intent;
import android.text.TextUtils;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.broadcast.BroadcastHelper;
import com.bravano.vvportal.data.local.session.ApiSession;
import com.bravano.vvportal.data.local.session.SessionManager;
import com.bravano.vvportal.event.ViewerLoginEvent;
import com.bravano.vvportal.logs.AppLogger;
import com.bravano.vvportal.multimedia.event.MediaEvent;
import com.bravano.vvportal.network.RequestApi;
import com.bravano.vvportal.user.UserHelper;

import java.util.Map;

public class LoginWorker {
    /**
     * Only the error code is attached, and performLogin always passes 0.
     */
    public static void sendLoginFail(int which) {
        Intent intent = new Intent();
        intent.setAction("login_worker_fail");
        intent.putExtra("KEY_WORKER_ERROR_CODE", which);
        BroadcastHelper.send(intent);
    }

    private static void sendLoginSuccess(int object, String account, String pwd) {
        Intent intent = new Intent();
        intent.putExtra("KEY_WORKER_DATA", object);
        intent.putExtra("KEY_LOGIN_ACCOUNT", account);
        intent.putExtra("KEY_LOGIN_PWD", pwd);

        // An empty or null pwd selects "third_login_success" and sets KEY_IS_THIRD_KICK_MEMBER to
        // true, while a non-empty pwd selects "login_worker_success". The account and pwd extras
        // are set either way.
        if (!TextUtils.isEmpty(pwd)) {
            intent.setAction("login_worker_success");
        } else {
            intent.setAction("third_login_success");
            intent.putExtra("KEY_IS_THIRD_KICK_MEMBER", true);
        }

        BroadcastHelper.send(intent);
    }

    private static void performLogin(String url, Map suburlParamMap, String account, String pwd) {
        ApiSession apiSession = SessionManager.getInstance().openSession();
        try {
            // Any int returned by parseLogin counts as success; only a thrown exception reaches
            // sendLoginFail.
            int i = RequestApi.parseLogin(apiSession, url, suburlParamMap);
            sendLoginSuccess(i, account, pwd);
        } catch (Exception e) {
            AppLogger.logError(e);
            sendLoginFail(0);
        } finally {
            SessionManager.getInstance().closeSession();
        }
    }

    public static void loginAsync(final Map<String, String> params, final String url, final String account, final String pwd) {
        // The lambda forwards params as performLogin's raw Map parameter.
        VVPApplication.instance.executor.execute(() -> performLogin(url, params, account, pwd));
    }

    public static boolean isTypeTwoUser() {
        return VVPApplication.instance != null && VVPApplication.instance.userInfo.type == 2;
    }

    public static boolean isTypeThreeUser() {
        return VVPApplication.instance != null && VVPApplication.instance.userInfo.type == 3;
    }

    public static boolean isTypeOneUser() {
        return VVPApplication.instance != null && VVPApplication.instance.userInfo.type == 1;
    }

    /**
     * True for any type other than 1, 2 and 3 (for example 0 or 4), but false when instance is
     * null. It is therefore not simply the negation of the other three checks.
     */
    public static boolean isOtherUserType() {
        return VVPApplication.instance != null && VVPApplication.instance.userInfo.type != 2 && VVPApplication.instance.userInfo.type != 3 && VVPApplication.instance.userInfo.type != 1;
    }

    /**
     * updateUser runs only for a positive userId; "logout_success" is broadcast in every case.
     */
    public static void logout() {
        if (VVPApplication.instance != null && VVPApplication.instance.userId > 0)
            UserHelper.updateUser(VVPApplication.instance.userId);

        BroadcastHelper.send(new Intent("logout_success"));
    }

    public static void postMediaEvent() {
        org.greenrobot.eventbus.c.a().c(new MediaEvent());
    }

    /**
     * The null check guards only the updateUser step, and the lines after it require
     * VVPApplication.instance to be non-null.
     */
    public static void sendLoginBroadcast() {
        Intent intent = new Intent();

        if (VVPApplication.instance != null && VVPApplication.instance.userId > 0)
            UserHelper.updateUser(VVPApplication.instance.userId);

        // A pending viewer login yields "viewer_login_success", sets viewerLoggedIn to true,
        // clears the pending flag and passes a ViewerLoginEvent to c.a().c. Otherwise the action
        // is "login_success" and both flags end false. Either way the flags are set before the
        // broadcast.
        if (VVPApplication.instance.viewerLoginPending) {
            intent.setAction("viewer_login_success");
            VVPApplication.instance.viewerLoggedIn = true;
            VVPApplication.instance.viewerLoginPending = false;
            org.greenrobot.eventbus.c.a().c(new ViewerLoginEvent());
        } else {
            intent.setAction("login_success");
            VVPApplication.instance.viewerLoggedIn = false;
            VVPApplication.instance.viewerLoginPending = false;
        }

        BroadcastHelper.send(intent);
    }
}
