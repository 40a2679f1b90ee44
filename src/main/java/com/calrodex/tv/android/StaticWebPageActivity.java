/*
 * Declares the static web page screen, inheriting everything from BaseStaticWebPageActivity.
 */
package com.calrodex.tv.android;

import com.jalnelin.theme.tv.venus.activity.BaseStaticWebPageActivity;

public class StaticWebPageActivity extends BaseStaticWebPageActivity {
}
