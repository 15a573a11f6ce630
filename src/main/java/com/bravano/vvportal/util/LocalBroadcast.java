/*
 * Thin wrappers on the application context, so senders and receivers such as the audio classes
 * need no Context of their own.
 */
package com.bravano.vvportal.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bravano.vvportal.MyApplication;

/**
 * Broadcasts that stay inside the app: sent to its own package, received by receivers that are
 * not exported.
 */
public class LocalBroadcast {

    public static void send(Intent intent) {
        // Setting the package limits delivery to this app's receivers, and it changes the caller's
        // own intent.
        intent.setPackage(MyApplication.instance.getPackageName());
        MyApplication.instance.sendBroadcast(intent);
    }

    public static void register(BroadcastReceiver receiver, IntentFilter filter) {
        MyApplication.instance.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void unregister(BroadcastReceiver receiver) {
        // Receivers are registered on the application context, so they must be removed here, not
        // through an activity.
        MyApplication.instance.unregisterReceiver(receiver);
    }
}
