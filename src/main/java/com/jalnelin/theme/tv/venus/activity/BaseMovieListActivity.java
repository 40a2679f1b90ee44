package com.jalnelin.theme.tv.venus.activity;

import android.app.Activity;

/**
 * Base of the app's movie list screen; it adds nothing to a plain Activity.
 */
public class BaseMovieListActivity extends Activity {
}
