/*
 * Declares the splash screen, inheriting all behavior from BaseSplashActivity unchanged.
 */
package com.calrodex.tv.android;

import com.jalnelin.theme.tv.venus.activity.BaseSplashActivity;

public class SplashActivity extends BaseSplashActivity {
}
