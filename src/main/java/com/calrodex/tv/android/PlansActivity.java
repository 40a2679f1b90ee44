/*
 * Declares the plans screen, inheriting all behavior from BasePlansActivity unchanged.
 */
package com.calrodex.tv.android;

import com.jalnelin.theme.tv.venus.activity.BasePlansActivity;

public class PlansActivity extends BasePlansActivity {
}
