package com.jalnelin.theme.tv.venus.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jalnelin.player.R;
import com.jalnelin.player.view.VtnBasePlayerView;

/**
 * The playback screen: a player view with the built-in controls, set up with the app key, that
 * loads the video key carried by the intent extra EXTRA_VIDEO_KEY and follows the activity's
 * pause, resume and destroy.
 */
public class BaseVideoPlayerActivity extends Activity {
    public static final String EXTRA_VIDEO_KEY = "video_key";

    private PlayerScreenView playerView;

    /** The player view of this screen. */
    static class PlayerScreenView extends VtnBasePlayerView {
        PlayerScreenView(Context context) {
            super(context);
        }

        void load(String appKey, String videoKey) {
            buildPlayerLayout(appKey, null, null);
            mVtnVideoPlayerController.loadVideoByKey(videoKey);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerView = new PlayerScreenView(this);
        setContentView(playerView);
        playerView.load(getString(R.string.jalnelin_app_key), getIntent().getStringExtra(EXTRA_VIDEO_KEY));
    }

    @Override
    protected void onPause() {
        playerView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.onResume();
    }

    @Override
    protected void onDestroy() {
        playerView.destroy();
        super.onDestroy();
    }
}
