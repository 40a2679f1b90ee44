/*
 * Declares the message screen, inheriting all behavior from BaseMessageActivity unchanged.
 */
package com.calrodex.tv.android;

import com.jalnelin.theme.tv.venus.activity.BaseMessageActivity;

public class MessageActivity extends BaseMessageActivity {
}
