/*
 * Declares the auth screen, inheriting all behavior from BaseAuthActivity unchanged.
 */
package com.calrodex.tv.android;

import com.jalnelin.theme.tv.venus.activity.BaseAuthActivity;

public class AuthActivity extends BaseAuthActivity {
}
