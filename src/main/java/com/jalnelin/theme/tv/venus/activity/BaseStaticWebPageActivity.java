package com.jalnelin.theme.tv.venus.activity;

import android.app.Activity;

/**
 * Base of the app's static web page screen; it adds nothing to a plain Activity.
 */
public class BaseStaticWebPageActivity extends Activity {
}
