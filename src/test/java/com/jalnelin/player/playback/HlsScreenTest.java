/*
 * Robolectric tests of the PlaybackActivity screen for HLS streams and for subtitles on the
 * VideoView path, with VideoViews shadowed by Media.ClockVideoView. open tears down the previous
 * screen before building a new one, clears the StubServer log and runs the full lifecycle through
 * setup. until steps the clock 100 ms at a time with short real sleeps so network loads can land.
 * The subtitle test reaches the VideoPlayer through the prepared listener and hands a cue to the
 * platform timed-text listener by hand.
 */
package com.jalnelin.player.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Media.advance;
import static testsupport.Media.advanceUntil;
import static testsupport.Media.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.calrodex.tv.android.PlaybackActivity;
import com.jalnelin.player.R;
import com.jalnelin.theme.tv.venus.activity.BaseVideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.server.StubServer;
import testsupport.Media;

/** HLS on the playback screen: the live label and seek bar, and subtitles on the VideoView path. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Media.ClockVideoView.class)
public class HlsScreenTest {
    private ActivityController<PlaybackActivity> controller;
    private Activity activity;

    private void open(String key) throws Exception {
        if (controller != null) {
            // The player is one per process: the screen before goes away first.
            controller.pause().stop().destroy();
        }
        // Clears requests left from an earlier test or screen.
        StubServer.start().clear();
        Intent intent = new Intent().putExtra(BaseVideoPlayerActivity.EXTRA_VIDEO_KEY, key);
        controller = Robolectric.buildActivity(PlaybackActivity.class, intent);
        activity = controller.setup().get();
    }

    private View v(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /** Moves the clock while the stand-in player loads over the network, until c holds. */
    private static void until(String what, BooleanSupplier c) throws InterruptedException {
        // Up to 300 rounds of 100 ms of clock plus a 20 ms sleep; the failure message names what
        // never happened.
        for (int i = 0; !c.getAsBoolean(); i++) {
            assertTrue("no " + what, i < 300);
            advance(100);
            Thread.sleep(20);
        }
    }

    @Test
    public void liveShowsTheLiveLabelWithoutSeekBarAndOnDemandShowsBoth() throws Exception {
        open("live");
        until("live", () -> v(R.id.vtn_content_control_bar).getVisibility() == View.VISIBLE && !text(R.id.vtn_content_timer_text).isEmpty());
        assertEquals(activity.getString(R.string.vstr_caps_live), text(R.id.vtn_content_timer_text));
        // For a live stream the timer shows the live label and the seek bar is INVISIBLE rather
        // than GONE.
        assertEquals(View.INVISIBLE, v(R.id.vtn_seek_bar).getVisibility());

        open("hls");
        SeekBar seekBar = (SeekBar) v(R.id.vtn_seek_bar);
        // Progress above zero shows that the on-demand stream is playing with a seek bar.
        until("hls", () -> seekBar.getProgress() > 0);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        String timer = text(R.id.vtn_content_timer_text);
        int progress = seekBar.getProgress();
        advance(3000);
        assertTrue(seekBar.getProgress() > progress);
        assertNotEquals(timer, text(R.id.vtn_content_timer_text));
    }

    @Test
    public void theDefaultTracksCuesReachTheSubtitleHolder() throws Exception {
        open("demo");
        VideoView video = (VideoView) v(R.id.vtn_player);
        Media.ClockVideoView clock = Shadow.extract(video);
        String content = StubServer.start().base + "/media/demo.mp4";
        waitFor("the pre-roll", () -> clock.loads > 0);
        advanceUntil("the pre-roll playing", video::isPlaying, 1000);
        advanceUntil("the pre-roll's end", () -> !video.isPlaying(), 31000);
        waitFor("the content", () -> content.equals(clock.uri()));
        advanceUntil("the content playing", video::isPlaying, 1000);
        // The prepared listener is a PreparedListenerWrapper whose owner is the VideoPlayer, which
        // gives access to its mediaPlayer and subtitleFile.
        VideoPlayer player = ((PreparedListenerWrapper) clock.getOnPreparedListener()).owner;
        // MediaPlayer has no getter for its timed-text listener, so the private field is read by
        // reflection.
        MediaPlayer.OnTimedTextListener listener = ReflectionHelpers.getField(player.mediaPlayer, "mOnTimedTextListener");
        // The file is attached to the player; Robolectric's MediaPlayer decodes nothing, so the test
        // hands on the file's first cue as the platform would when playback reaches it.
        String cue = Files.readAllLines(player.subtitleFile.toPath()).get(2);
        listener.onTimedText(player.mediaPlayer, ReflectionHelpers.callConstructor(TimedText.class,
                ClassParameter.from(String.class, cue), ClassParameter.from(Rect.class, null)));
        advance(100);
        assertEquals(View.VISIBLE, v(R.id.vtn_subtitle_hld).getVisibility());
        assertEquals("Line 1", text(R.id.subtitle_text));
        // A null TimedText clears the subtitle, and the holder goes GONE.
        listener.onTimedText(player.mediaPlayer, null);
        advance(100);
        assertEquals(View.GONE, v(R.id.vtn_subtitle_hld).getVisibility());
    }
}
