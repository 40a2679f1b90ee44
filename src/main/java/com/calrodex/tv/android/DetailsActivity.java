/*
 * Declares the details screen, inheriting all behavior from BaseVideoPageActivity unchanged.
 */
package com.calrodex.tv.android;

import com.jalnelin.theme.tv.venus.activity.BaseVideoPageActivity;

public class DetailsActivity extends BaseVideoPageActivity {
}
