package com.jalnelin.theme.tv.venus.activity;

import android.app.Activity;

/**
 * Base of the app's show screen; it adds nothing to a plain Activity.
 */
public class BaseVideoListActivity extends Activity {
}
