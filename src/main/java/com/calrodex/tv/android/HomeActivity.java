/*
 * Declares the home screen, inheriting all behavior from BaseHomeActivity unchanged.
 */
package com.calrodex.tv.android;

import com.jalnelin.theme.tv.venus.activity.BaseHomeActivity;

public class HomeActivity extends BaseHomeActivity {
}
