/*
 * Common superclass that WelcomeActivity extends; it adds nothing to the platform Activity.
 */
package com.bravano.vvportal;

import android.app.Activity;

public class BaseActivity extends Activity {
}
