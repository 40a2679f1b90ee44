/*
 * Declares the show screen, inheriting all behavior from BaseVideoListActivity unchanged.
 */
package com.calrodex.tv.android;

import com.jalnelin.theme.tv.venus.activity.BaseVideoListActivity;

public class ShowActivity extends BaseVideoListActivity {
}
