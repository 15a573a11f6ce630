/*
 * Robolectric tests of what the application does at launch: saving channel and versions, filling
 * appInfo and themeInfo, and running its startup tasks on threadPool. Robolectric creates a fresh
 * application and fresh preferences for each test, so the first test sees a first launch.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravano.vvportal.helper.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void firstLaunchSavesChannelVersionsAndRunsStartupTasks() throws Exception {
        MyApplication app = MyApplication.instance;
        // Shutting the pool down and awaiting termination lets the queued startup runnables finish
        // before their results are checked, with a 5-second limit.
        app.threadPool.shutdown();
        assertTrue(app.threadPool.awaitTermination(5, TimeUnit.SECONDS));

        assertEquals("1", app.appChannel);
        assertEquals("1", AppPreferences.getChannel());
        assertEquals(0xFF1E88E5, app.themeInfo.themeColor);
        assertEquals("1.0", app.appInfo.storedVersion);
        assertEquals("1.0", app.appInfo.installedVersion);
        assertEquals("1.0", AppPreferences.getSavedVersion());
        assertEquals("1.0", AppPreferences.getVersion());
        assertEquals("2.12.2", app.appInfo.protocolVersion);
        assertEquals("2.12.2", AppPreferences.getProtocolVersion());
        assertTrue(AppPreferences.isDatabaseReady());
        assertTrue(app.isNetworkReady);
        assertTrue(app.isFirstRun);
        assertTrue(AppPreferences.getLastSyncTime() > 0);
    }

    @Test
    public void launchAfterUpgradeReportsEarlierVersionOnceAndStoredProtocol() {
        // Simulates an earlier install of version 0.9 with protocol 2.11 before launching again.
        AppPreferences.saveVersion("0.9");
        AppPreferences.saveInstalledVersion("0.9");
        AppPreferences.saveProtocolVersion("2.11");

        MyApplication app = MyApplication.instance;
        app.onCreate();

        assertEquals("0.9", app.appInfo.storedVersion);
        assertEquals("1.0", app.appInfo.installedVersion);
        assertEquals("1.0", AppPreferences.getSavedVersion());
        assertEquals("1.0", AppPreferences.getVersion());
        // appInfo keeps the earlier protocol while preferences get the current one.
        assertEquals("2.11", app.appInfo.protocolVersion);
        assertEquals("2.12.2", AppPreferences.getProtocolVersion());

        // A further launch finds 1.0 saved, so the earlier version is reported only once.
        app.onCreate();
        assertEquals("1.0", app.appInfo.storedVersion);
    }
}
