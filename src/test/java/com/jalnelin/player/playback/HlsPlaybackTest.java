/*
 * Robolectric tests for VideoPlayer's HLS path against StubServer streams, on a 1280x720 display.
 * setUp builds four attached views for the player and records every subtitle text the listener
 * receives. Each test builds a PlaybackConfig from a PlaylistHandler template, loads and starts a
 * stream, then polls. Manifests are fetched on other threads, so waitFor mixes main-looper time
 * with real sleeps and noFetch checks for live fetcher threads. Assertions read the server's
 * request log by path: which variant playlists were fetched and how often the master was fetched.
 */
package com.jalnelin.player.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.VideoView;

import com.jalnelin.player.controls.PlaybackListener;
import com.jalnelin.player.playlist.model.PlaylistParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.server.PlaylistHandler;
import standin.server.StubServer;

/** The HLS path: VideoPlayer → ExoPlayerManager → ExoVideoPlayer on the stand-in server's streams. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HlsPlaybackTest {

    private StubServer server;
    private VideoPlayer player;
    /**
     * Every onSubtitleText call, in arrival order; tests read the last entry or compare the whole
     * list.
     */
    private final List<String> texts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        VideoView videoView = new VideoView(activity);
        VideoView rendererView = new VideoView(activity);
        View primary = new View(activity);
        View overlay = new View(activity);
        root.addView(videoView);
        root.addView(rendererView);
        root.addView(primary);
        root.addView(overlay);
        activity.setContentView(root);
        // VideoPlayer takes the primary view, a VideoView, the overlay and a second VideoView; all
        // four were added to the content root so they are attached to a window.
        player = new VideoPlayer(primary, videoView, overlay, rendererView);
        player.setPlaybackListener(new PlaybackListener() {
            public void onSubtitle(String text) { }
            public void onSubtitleText(String text) { texts.add(text); }
            public void onAdSkipped() { }
            public void onAdClicked() { }
            public void onAdTapped() { }
        });
    }

    private PlaybackConfig config(String key) throws Exception {
        // The template's {base} placeholders become this server's URL, and the result goes through
        // the same PlaylistParser that a loaded reply would.
        JSONObject reply = new JSONObject(PlaylistHandler.PLAYLISTS.get(key).replace("{base}", server.base));
        return new PlaybackConfig(new PlaylistParser(reply).parse());
    }

    /**
     * Counts requests whose URI starts with path, so fetches with a query string count too.
     */
    private long fetches(String path) {
        return server.received().stream().filter(r -> r.uri.startsWith(path)).count();
    }

    /** Loads the "hls" playlist's stream and waits until it plays. */
    private void play() throws Exception {
        // Cleared first so the manifest counts below start from zero.
        server.clear();
        player.load(server.base + "/hls/master.m3u8", config("hls"));
        player.start();
        // Loading starts twice (load, then start), each manifest on a stand-in "ManifestFetcher"
        // thread: once both are fetched, both are handed to the player before it is waited on.
        waitFor(() -> fetches("/hls/master.m3u8") >= 2 && noFetch());
        ShadowLooper.idleMainLooper();
        waitFor(() -> player.isPlaying() && player.getDuration() > 0);
    }

    private static boolean noFetch() {
        // True when no thread named ManifestFetcher is alive, meaning every manifest fetch has
        // returned.
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("ManifestFetcher"));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each moving the main looper 100 ms and sleeping 20 ms so other threads
        // can run: about 50 s of looper time and 10 s of real time before the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private List<String> mediaRequests() {
        // Only URIs under /hls/vod/, in request order, so indexOf finds the first fetch of a
        // variant.
        return server.received().stream().map(r -> r.uri).filter(u -> u.startsWith("/hls/vod/")).collect(Collectors.toList());
    }

    /** Picks the row with this label in the newest dialog. */
    private static void choose(String label) throws InterruptedException {
        // Waits until a dialog is showing, since the previous choice may open it through posted
        // work.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A row matches when String.valueOf of its adapter item equals the label; after the
            // click, the looper is idled so the work posted by the choice runs.
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void playsTheVariantThatFitsWithPlaylistDurationAndPosition() throws Exception {
        play();
        assertTrue(server.received().stream().anyMatch(r -> r.uri.equals("/hls/master.m3u8")));
        // 1080p does not fit the 1280x720 display; of the rest 720p has the highest bitrate.
        assertTrue(mediaRequests().contains("/hls/vod/720p.m3u8"));
        assertFalse(mediaRequests().contains("/hls/vod/1080p.m3u8"));
        assertFalse(player.isLive());
        int start = player.getCurrentPosition();
        advance(10);
        // Duration and position are in seconds: this playlist gives 58, and 10 s of clock moves
        // the position by 10 within a tolerance of 1.
        assertEquals(58, player.getDuration());
        assertEquals(start + 10, player.getCurrentPosition(), 1);
        // The whole on-demand playlist is within the 60 s high watermark.
        assertEquals(100, player.getBufferPercentage());
    }

    @Test
    public void playingTheSameStreamAgainFetchesItsManifestOnce() throws Exception {
        play();
        server.clear();
        player.load(server.base + "/hls/master.m3u8", config("hls"));
        player.start();
        waitFor(() -> fetches("/hls/master.m3u8") >= 1 && noFetch());
        // The 500 ms pause gives a late second fetch time to appear before the count is checked.
        Thread.sleep(500);
        waitFor(() -> noFetch() && player.isPlaying());
        // Exactly one fetch of the master for the repeated load of the same URL.
        assertEquals(1, fetches("/hls/master.m3u8"));
    }

    @Test
    public void aLiveStreamOfTheAppleHlsTypePlaysAsHls() throws Exception {
        PlaybackConfig config = config("live");
        config.mimeType = "application/vnd.apple.mpegurl";
        server.clear();
        // No .m3u8 ending: only the mime type marks the stream as HLS.
        player.load(server.base + "/hls/live.m3u8?v=1", config);
        player.start();
        waitFor(() -> fetches("/hls/live.m3u8") >= 1 && player.isPlaying());
        assertTrue(player.isLive());
    }

    @Test
    public void qualityChoiceReloadsCappedAtThatBitrate() throws Exception {
        play();
        player.showSettings();
        // Settings opens a dialog listing Quality; choosing it opens a second dialog listing the
        // variants.
        choose("Quality");
        choose("360p");
        waitFor(() -> mediaRequests().contains("/hls/vod/360p.m3u8") && player.isPlaying());
        advance(5);
        // From the choice on, only the capped variant (listed second in the master) is loaded.
        List<String> requests = mediaRequests();
        // Every /hls/vod/ request from the first 360p fetch on must be that same variant.
        assertEquals(List.of("/hls/vod/360p.m3u8"), requests.subList(requests.indexOf("/hls/vod/360p.m3u8"), requests.size()));
        assertTrue(player.isPlaying());
    }

    @Test
    public void subtitleChoiceShowsThatTrackOrNone() throws Exception {
        play();
        advance(2);
        assertEquals("Line 1", texts.get(texts.size() - 1));
        player.showSettings();
        choose("Subtitle");
        choose("French");
        waitFor(() -> server.received().stream().anyMatch(r -> r.uri.equals("/subtitles/fr.srt")) && player.isPlaying());
        advance(2);
        assertEquals("Ligne 1", texts.get(texts.size() - 1));
        player.showSettings();
        choose("Subtitle");
        // Cleared before choosing None, so only text sent from then on counts; ten seconds of
        // playback then yield a single empty string.
        texts.clear();
        choose("None");
        waitFor(player::isPlaying);
        advance(10);
        assertEquals(List.of(""), texts);
    }
}
