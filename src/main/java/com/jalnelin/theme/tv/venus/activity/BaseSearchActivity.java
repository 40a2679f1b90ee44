package com.jalnelin.theme.tv.venus.activity;

import android.app.Activity;

/**
 * Base of the app's search screen; it adds nothing to a plain Activity.
 */
public class BaseSearchActivity extends Activity {
}
