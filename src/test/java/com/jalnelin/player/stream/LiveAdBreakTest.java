package com.jalnelin.player.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Media.advance;
import static testsupport.Media.advanceUntil;
import static testsupport.Media.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.calrodex.tv.android.PlaybackActivity;
import com.jalnelin.player.R;
import com.jalnelin.theme.tv.venus.activity.BaseVideoPlayerActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StubServer;
import standin.socket.StubSocketServer;
import testsupport.Media;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Media.ClockVideoView.class)
public class LiveAdBreakTest {
    private StubServer server;

    private long count(String path) {
        return server.received().stream().filter(r -> r.uri.startsWith(path)).count();
    }

    /**
     * The first marker announces a break at the live edge: once the stream reaches it, the
     * adConfig's two 30 s ads replace the stream, and the next marker, 45 s on, cuts the second
     * one short and resumes the stream. The socket to the live source is open while it plays and
     * closes when the player stops.
     */
    @Test
    public void adMarkerPlaysTheAdsInPlaceOfTheLiveStreamUntilTheNonAdMarker() throws Exception {
        server = StubServer.start();
        StubSocketServer socket = StubSocketServer.start();
        int seen = socket.events().size();
        server.clear();
        String ad = server.base + "/media/ad.mp4";
        Intent intent = new Intent().putExtra(BaseVideoPlayerActivity.EXTRA_VIDEO_KEY, "live");
        ActivityController<PlaybackActivity> activity = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        View root = activity.get().getWindow().getDecorView();
        VideoView video = root.findViewById(R.id.vtn_player);
        View live = root.findViewById(R.id.vtn_live_player);
        Media.ClockVideoView clock = Shadow.extract(video);
        waitFor("the stream on the Exo path", () -> count("/hls/live/") > 0 && live.getVisibility() == View.VISIBLE);
        waitFor("the socket", () -> socket.events().size() > seen);
        String session = socket.events().get(seen).replace("connect ", "");

        // The live window moves on wall time: until the stream reaches the break, the clock keeps pace.
        for (long end = System.currentTimeMillis() + 8000; !(ad.equals(clock.uri()) && video.isPlaying()); Thread.sleep(100)) {
            assertTrue("no ad break", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.INVISIBLE, live.getVisibility());
        assertEquals(1, count("/markers/live"));
        advance(2000);
        assertEquals(View.VISIBLE, root.findViewById(R.id.vtn_ad_control_bar).getVisibility());

        advanceUntil("the first ad's end", () -> !video.isPlaying(), 31000);
        waitFor("the second ad", () -> clock.loads == 2 && ad.equals(clock.uri()));
        advanceUntil("the second ad playing", video::isPlaying, 1000);
        assertEquals(2, count("/vast/inline"));

        advanceUntil("the non-ad marker", () -> count("/markers/live") == 2, 20000);
        waitFor("the stream", () -> !video.isPlaying() && live.getVisibility() == View.VISIBLE);
        // The marker, not the ad's end, stopped the second ad.
        assertTrue(video.getCurrentPosition() < 30000);
        advance(1000);
        assertEquals(View.GONE, root.findViewById(R.id.vtn_ad_control_bar).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.vtn_content_control_bar).getVisibility());
        // Stopping the session closes its socket and marker polling.
        activity.pause().stop().destroy();
        waitFor("the socket closed", () -> socket.events().contains("disconnect " + session));
    }
}
