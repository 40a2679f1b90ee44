/*
 * Declares the profile screen, inheriting all behavior from BaseProfileActivity unchanged.
 */
package com.calrodex.tv.android;

import com.jalnelin.theme.tv.venus.activity.BaseProfileActivity;

public class ProfileActivity extends BaseProfileActivity {
}
