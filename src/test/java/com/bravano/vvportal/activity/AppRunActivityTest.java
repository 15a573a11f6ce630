/*
 * Checks the launch path: AppRunActivity starts WelcomeActivity in a new task and finishes itself,
 * and the welcome screen shows the app name with the status bar in the theme colour.
 */
package com.bravano.vvportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.storychina.aXMdDn1.R;

import com.bravano.vvportal.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRunActivityTest {

    @Test
    public void launcherOpensWelcomeInNewTaskAndFinishes() {
        AppRunActivity launcher = Robolectric.buildActivity(AppRunActivity.class).setup().get();

        // Robolectric records started activities instead of launching them; this takes the first
        // one recorded.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(launcher.isFinishing());

        // Builds the welcome screen from the recorded intent, as the system would.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        ViewGroup content = welcome.findViewById(android.R.id.content);
        // The first child of the content view is expected to be a TextView showing the app name.
        assertEquals(welcome.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals(MyApplication.instance.themeInfo.themeColor, welcome.getWindow().getStatusBarColor());
    }
}
