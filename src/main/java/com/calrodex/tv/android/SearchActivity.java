/*
 * Declares the search screen, inheriting all behavior from BaseSearchActivity unchanged.
 */
package com.calrodex.tv.android;

import com.jalnelin.theme.tv.venus.activity.BaseSearchActivity;

public class SearchActivity extends BaseSearchActivity {
}
