package com.jalnelin.theme.tv.venus.activity;

import android.app.Activity;

/**
 * Base of the app's plans screen; it adds nothing to a plain Activity.
 */
public class BasePlansActivity extends Activity {
}
