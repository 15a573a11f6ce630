/*
 * Starts WelcomeActivity in a new task after setting up the window, then finishes itself at once.
 */
package com.bravano.vvportal.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bravano.vvportal.BaseActivity;
import com.bravano.vvportal.util.ActivityUtil;

public class AppRunActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtil.setupWindow(this);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
