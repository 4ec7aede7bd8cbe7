package com.pelrefen.activity;

import android.app.Activity;

/**
 * Common base of the app's activities. Nothing in them asks more than a plain Activity gives.
 */
public class BaseActivity extends Activity {
}
