/*
 * Shows the welcome layout in a themed window.
 */
package com.bravano.vvportal.activity;

import android.os.Bundle;

import cn.storychina.aXMdDn1.R;

import com.bravano.vvportal.BaseActivity;
import com.bravano.vvportal.util.ActivityUtil;

/**
 * The first screen: the app's name.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupWindow requests a window feature, so it has to run before setContentView.
        ActivityUtil.setupWindow(this);
        setContentView(R.layout.activity_welcome);
    }
}
