/*
 * Plays an IMA pre-roll in PlaybackActivity for the key "ima" and checks the hand-over to content.
 * The VideoView's shadow, ClockVideoView, reports the URI it was given, fakes buffering and lets
 * tests fire the completion and error listeners. setUp waits until the ad plays. Each test then
 * ends the ad by completion or error and waits for demo.mp4 to play in the same view.
 */
package com.jalnelin.ad.ima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Media.advance;
import static testsupport.Media.advanceUntil;
import static testsupport.Media.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.calrodex.tv.android.PlaybackActivity;
import com.jalnelin.player.R;
import com.jalnelin.theme.tv.venus.activity.BaseVideoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import standin.server.StubServer;
import testsupport.Media;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Media.ClockVideoView.class)
public class ImaAdPlaybackTest {
    private StubServer server;
    private Activity activity;
    private VideoView video;
    private Media.ClockVideoView clock;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.clear();
        // Starts from no recorded requests and the server up.
        server.down = false;
        activity = Robolectric.buildActivity(PlaybackActivity.class,
                new Intent().putExtra(BaseVideoPlayerActivity.EXTRA_VIDEO_KEY, "ima")).setup().get();
        video = activity.findViewById(R.id.vtn_player);
        // The shadow exposes the view's URI, buffered amount and listeners to the tests.
        clock = Shadow.extract(video);
        // The ad ends when a test says so.
        Media.ClockVideoView.DURATION_MS.put(server.base + "/media/ad.mp4", 600000);
        // IMA fetched the ad tag (/vast/inline) and plays its media in the player's VideoView.
        waitFor("the IMA ad", () -> (server.base + "/media/ad.mp4").equals(clock.uri()));
        advanceUntil("the IMA ad playing", video::isPlaying, 1000);
        // The ad tag request went to a path under /vast/ima.
        assertTrue(server.received().stream().anyMatch(r -> r.uri.startsWith("/vast/ima")));
    }

    @After
    public void tearDown() {
        // DURATION_MS is static, so the ad duration set in setUp would otherwise carry into later
        // tests.
        Media.ClockVideoView.DURATION_MS.clear();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Waits until the view is given demo.mp4, then until it reports playing.
     */
    private void contentPlays() throws InterruptedException {
        waitFor("the content", () -> (server.base + "/media/demo.mp4").equals(clock.uri()));
        advanceUntil("the content playing", video::isPlaying, 1000);
    }

    @Test
    public void playsTheImaPreRollThenTheContent() throws Exception {
        clock.buffered = 50;
        // Advancing 2 s lets the ad controls and progress bar update from the buffered value.
        advance(2000);
        assertEquals(View.VISIBLE, visibility(R.id.vtn_ad_control_bar));
        // Half the 600 s ad buffered.
        assertEquals(300, ((ProgressBar) activity.findViewById(R.id.vtn_ad_progress_bar)).getSecondaryProgress());
        assertEquals(View.INVISIBLE, visibility(R.id.vtn_ad_skip_ad));
        assertEquals(View.INVISIBLE, visibility(R.id.vtn_ad_timer_text));
        assertEquals(View.INVISIBLE, visibility(R.id.vtn_ad_click_through));

        // Fires the view's completion listener as if the ad had finished; content must follow.
        clock.getOnCompletionListener().onCompletion(new MediaPlayer());
        contentPlays();
    }

    @Test
    public void anImaAdThatFailsMovesOnToTheContent() throws Exception {
        // An error (MEDIA_ERROR_UNKNOWN, extra 0) in place of completion must also lead on to the
        // content.
        clock.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        contentPlays();
    }
}
