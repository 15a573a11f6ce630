/*
 * Static getters and setters over one private SharedPreferences file, fetched afresh from
 * MyApplication.instance on every call, so the application must exist before any call. Writes use
 * apply(), which updates the in-memory values at once and saves to disk in the background, so a
 * read right after a save already sees the new value. When a key was never saved, strings read as
 * null, flags as false and the sync time as 0.
 */
package com.bravano.vvportal.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravano.vvportal.MyApplication;

/**
 * The app's settings, kept in one preferences file.
 */
public class AppPreferences {

    private static final String FILE_NAME = "app_preferences";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_SAVED_VERSION = "saved_version";
    private static final String KEY_INSTALLED_VERSION = "installed_version";
    private static final String KEY_PROTOCOL_VERSION = "protocol_version";
    private static final String KEY_DATABASE_READY = "database_ready";
    private static final String KEY_LAST_SYNC_TIME = "last_sync_time";
    private static final String KEY_REMEMBER_LOGIN = "remember_login";

    private static SharedPreferences preferences() {
        return MyApplication.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Shared by the string setters; putting a null value removes the key, so the matching getter
     * then returns its null default.
     */
    private static void saveString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static String getChannel() {
        return preferences().getString(KEY_CHANNEL, null);
    }

    public static void saveChannel(String channel) {
        saveString(KEY_CHANNEL, channel);
    }

    public static String getSavedVersion() {
        return preferences().getString(KEY_SAVED_VERSION, null);
    }

    public static void saveVersion(String version) {
        saveString(KEY_SAVED_VERSION, version);
    }

    /**
     * Returns what saveInstalledVersion wrote; saveVersion pairs with getSavedVersion instead.
     */
    public static String getVersion() {
        return preferences().getString(KEY_INSTALLED_VERSION, null);
    }

    public static void saveInstalledVersion(String version) {
        saveString(KEY_INSTALLED_VERSION, version);
    }

    public static String getProtocolVersion() {
        return preferences().getString(KEY_PROTOCOL_VERSION, null);
    }

    public static void saveProtocolVersion(String version) {
        saveString(KEY_PROTOCOL_VERSION, version);
    }

    public static boolean isDatabaseReady() {
        return preferences().getBoolean(KEY_DATABASE_READY, false);
    }

    public static void setDatabaseReady(boolean ready) {
        preferences().edit().putBoolean(KEY_DATABASE_READY, ready).apply();
    }

    public static long getLastSyncTime() {
        return preferences().getLong(KEY_LAST_SYNC_TIME, 0);
    }

    public static void saveLastSyncTime(long time) {
        preferences().edit().putLong(KEY_LAST_SYNC_TIME, time).apply();
    }

    /**
     * Returns false until remember_login has been written to this file.
     */
    public static boolean getRememberLogin() {
        return preferences().getBoolean(KEY_REMEMBER_LOGIN, false);
    }
}
