/*
 * Declares the playback screen, inheriting everything from BaseVideoPlayerActivity unchanged.
 */
package com.calrodex.tv.android;

import com.jalnelin.theme.tv.venus.activity.BaseVideoPlayerActivity;

public class PlaybackActivity extends BaseVideoPlayerActivity {
}
