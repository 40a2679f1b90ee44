/*
 * Robolectric tests that run the player end to end against a local StubServer. Each test opens
 * either PlaybackActivity with a video key or a bare Host view, then steps the main-looper clock
 * with Media's advance, advanceUntil and waitFor while the shadowed VideoView reports loads and
 * playback. Views are read by id through v and text. Tracking pings are checked by URI prefix
 * against the server's received-request log through got. attach must run before any lookup,
 * because it sets the root, video and clock fields that every helper shares.
 */
package com.jalnelin.player.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Media.advance;
import static testsupport.Media.advanceUntil;
import static testsupport.Media.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.prefs.SharedPrefs;

import com.android.volley.toolbox.NetworkImageView;
import com.calrodex.tv.android.PlaybackActivity;
import com.google.android.gms.cast.MediaInfo;
import com.jalnelin.player.R;
import com.jalnelin.player.icon.PlayerIcon;
import com.jalnelin.player.view.VtnBasePlayerView;
import com.jalnelin.theme.tv.venus.activity.BaseVideoPlayerActivity;
import com.jalnelin.utils.VtnFullscreenListener;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import standin.server.PlaylistHandler;
import standin.server.StubServer;
import testsupport.Media;

/**
 * Every VideoView here is replaced by Media.ClockVideoView, which is what attach extracts into
 * clock and what the load counts and uri() checks read from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Media.ClockVideoView.class)
public class PlayerSessionTest {
    private StubServer server;
    /**
     * Holds the server's base URL, copied in setUp, so expected media and click URLs can be built
     * from it.
     */
    private String b;
    private View root;
    private VideoView video;
    /**
     * Shadow of video; its loads counter and uri() show when a new source has been set.
     */
    private Media.ClockVideoView clock;
    /**
     * Loader visibility sampled right after create and before the later lifecycle steps, so a test
     * can check that the loader was showing while the playlist was still loading.
     */
    private int loaderAtCreate;

    /** A host embedding the player view, as an app does. */
    static class Host extends VtnBasePlayerView {
        /**
         * Builds the player layout at construction, so the controller and the vtn_player view
         * exist before the host is attached.
         */
        Host(Context context) {
            super(context);
            buildPlayerLayout("TEST_APP", null, null);
        }

        /**
         * Exposes the player view's controller so tests can call loadVideoByKey, seekTo and the
         * listener setters directly.
         */
        PlayerController controller() {
            return mVtnVideoPlayerController;
        }
    }

    @Before
    public void setUp() throws Exception {
        // clear drops earlier requests, so got and the request counts see only this test's
        // traffic; down is set back to false.
        server = StubServer.start();
        server.clear();
        server.down = false;
        b = server.base;
        // The demo playlist without its ads.
        PlaylistHandler.PLAYLISTS.put("plain", PlaylistHandler.PLAYLISTS.get("demo").replaceAll("\"triggers\": \\[[^\\]]*\\]", "\"triggers\": []"));
    }

    /**
     * Creates the activity and attaches to its decor view, then samples the loader before running
     * start, postCreate, resume and visible, so the sample reflects the state right after create.
     */
    private Activity open(String key) {
        Intent intent = new Intent().putExtra(BaseVideoPlayerActivity.EXTRA_VIDEO_KEY, key);
        ActivityController<PlaybackActivity> controller = Robolectric.buildActivity(PlaybackActivity.class, intent).create();
        attach(controller.get().getWindow().getDecorView());
        loaderAtCreate = v(R.id.vtn_player_loader_view).getVisibility();
        return controller.start().postCreate(null).resume().visible().get();
    }

    /**
     * Sets up a plain Activity with a Host as its content view, so the player runs without
     * PlaybackActivity and is driven through host.controller().
     */
    private Host host() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(activity);
        activity.setContentView(host);
        attach(host);
        return host;
    }

    /**
     * Sets the root that v and text search, plus the VideoView and its shadow; open and host both
     * call this before any lookup.
     */
    private void attach(View root) {
        this.root = root;
        video = root.findViewById(R.id.vtn_player);
        clock = Shadow.extract(video);
    }

    private View v(int id) {
        return root.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /**
     * Sends one MotionEvent with the given action at (0,0) with zero times; tests use it for
     * controls they trigger by touch rather than by performClick.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /**
     * True once any received request's URI starts with path, so extra query parameters do not
     * matter; got("/track/ad/impression") also matches "/track/ad/impression?x=1".
     */
    private boolean got(String path) {
        return server.received().stream().anyMatch(r -> r.uri.startsWith(path));
    }

    /** Waits for the URI to be set on the VideoView (after the subtitle fetch), then plays it. */
    private void plays(String url, int loadsBefore) throws InterruptedException {
        // loadsBefore is the number of sources already set, so a second load of the same URL is
        // only seen once the counter passes it: the replay passes 1 and the post-roll passes 2.
        waitFor(url, () -> clock.loads > loadsBefore && url.equals(clock.uri()));
        advanceUntil(url + " playing", video::isPlaying, 1000);
    }

    @Test
    public void playsAVideoByKeyAndReplaysItAtTheEnd() throws Exception {
        open("plain");
        // The loader was visible at create; the wait below passes once the playlist has arrived
        // and hidden it.
        assertEquals(View.VISIBLE, loaderAtCreate);
        waitFor("the playlist", () -> v(R.id.vtn_player_loader_view).getVisibility() == View.GONE);
        NetworkImageView poster = (NetworkImageView) v(R.id.vtn_fallback_poster);
        assertEquals(View.VISIBLE, poster.getVisibility());
        // The playlist's poster, fetched and decoded through the shared image loader (an empty body decodes to no pixels).
        advanceUntil("the poster image", () -> poster.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) poster.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) poster.getDrawable()).getBitmap().getPixel(0, 0) != 0, 1000);
        plays(b + "/media/demo.mp4", 0);
        clock.buffered = 50;

        advance(5000);
        assertEquals(View.INVISIBLE, poster.getVisibility());
        assertEquals(View.VISIBLE, v(R.id.vtn_content_control_bar).getVisibility());
        SeekBar seekBar = (SeekBar) v(R.id.vtn_seek_bar);
        // Seek bar units are seconds, so the 30 s content gives a maximum of 30.
        assertEquals(30, seekBar.getMax());
        // Half the 30 s buffered.
        assertEquals(15, seekBar.getSecondaryProgress());
        int progress = seekBar.getProgress();
        String timer = text(R.id.vtn_content_timer_text);
        // After 5 s of clock the playhead is at least 4 s in, which leaves slack for the time
        // before playback began.
        assertTrue(progress >= 4);
        advance(2000);
        assertTrue(seekBar.getProgress() > progress);
        assertNotEquals(timer, text(R.id.vtn_content_timer_text));

        // Up to 30 s of clock is allowed for the content to run out before the end-of-content
        // checks.
        advanceUntil("the end", () -> !video.isPlaying(), 30000);
        advance(500);
        // The controls come back at the end, so the replay button is on screen.
        assertTrue(v(R.id.vtn_btn_play).isShown());
        assertEquals(PlayerIcon.REPLAY.toString(), text(R.id.vtn_btn_play));
        assertEquals(View.VISIBLE, poster.getVisibility());

        // The same button now replays, so the same URL loads a second time (loadsBefore 1) and a
        // replay ping follows.
        v(R.id.vtn_btn_play).performClick();
        plays(b + "/media/demo.mp4", 1);
        advance(2000);
        waitFor("replay ping", () -> got("/track/content/replay"));
    }

    @Test
    public void playsThePreRollThenTheContentThenThePostRoll() throws Exception {
        // The demo playlist has a pre-roll and a post-roll, so the first source set is the ad.
        Activity activity = open("demo");
        plays(b + "/media/ad.mp4", 0);
        advance(2000);
        assertEquals(View.VISIBLE, v(R.id.vtn_ad_control_bar).getVisibility());
        assertTrue(text(R.id.vtn_ad_timer_text), text(R.id.vtn_ad_timer_text).matches("Ad: 2\\d secs"));
        assertTrue(text(R.id.vtn_ad_skip_ad), text(R.id.vtn_ad_skip_ad).matches("Skip ad in \\d secs?"));
        // Touching skip before its countdown ends leaves the ad playing, which the unchanged URI
        // confirms.
        touch(v(R.id.vtn_ad_skip_ad), MotionEvent.ACTION_UP);
        assertEquals(b + "/media/ad.mp4", clock.uri());

        advance(4000);
        assertEquals("Skip ad", text(R.id.vtn_ad_skip_ad));
        touch(v(R.id.vtn_ad_click_through), MotionEvent.ACTION_UP);
        // Click-through starts an activity whose data is the server's click URL.
        assertEquals(b + "/click", shadowOf(activity).getNextStartedActivity().getDataString());

        // Once the 6 s countdown has passed, skip loads the content as the second source.
        touch(v(R.id.vtn_ad_skip_ad), MotionEvent.ACTION_UP);
        plays(b + "/media/demo.mp4", 1);
        advance(2000);
        assertEquals(View.GONE, v(R.id.vtn_ad_control_bar).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.vtn_content_control_bar).getVisibility());

        advanceUntil("the content's end", () -> !video.isPlaying(), 30000);
        // When the content ends, the post-roll ad loads as the third source.
        plays(b + "/media/ad.mp4", 2);
        advance(2000);
        assertEquals(View.VISIBLE, v(R.id.vtn_ad_control_bar).getVisibility());
    }

    @Test
    public void controlsPlayPauseSeekFullscreenAndSettings() throws Exception {
        // Records each fullscreen request; the listener reports the last recorded value as the
        // current state, so the controller sees the effect of its own toggle.
        List<Boolean> toggles = new ArrayList<>();
        Host host = host();
        host.controller().setFullscreenListener(new VtnFullscreenListener() {
            @Override public boolean isVtnVideoInFullscreen() { return !toggles.isEmpty() && toggles.get(toggles.size() - 1); }
            @Override public void toggleVtnFullscreen(boolean fullscreen) { toggles.add(fullscreen); }
        });
        host.controller().loadVideoByKey("plain");
        plays(b + "/media/demo.mp4", 0);
        advance(3000);
        assertEquals(View.VISIBLE, v(R.id.settings_icon).getVisibility());

        v(R.id.vtn_btn_pause).performClick();
        advance(600);
        assertFalse(video.isPlaying());
        // After a pause the play button shows the centre play icon rather than the replay icon.
        assertEquals(PlayerIcon.CENTERPLAY.toString(), text(R.id.vtn_btn_play));
        v(R.id.vtn_btn_play).performClick();
        assertTrue(video.isPlaying());

        SeekBar seekBar = (SeekBar) v(R.id.vtn_seek_bar);
        // Calls the seek bar listener as a user drag to 20 would; the VideoView position is in
        // milliseconds, hence the division by 1000.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 20, true);
        assertEquals(20, video.getCurrentPosition() / 1000);

        // The fullscreen buttons are triggered with ACTION_DOWN; each touch adds one toggle and
        // swaps which button is visible.
        touch(v(R.id.vtn_btn_go_fullscreen), MotionEvent.ACTION_DOWN);
        assertEquals(List.of(true), toggles);
        assertEquals(View.VISIBLE, v(R.id.vtn_btn_exit_fullscreen).getVisibility());
        assertEquals(View.GONE, v(R.id.vtn_btn_go_fullscreen).getVisibility());
        touch(v(R.id.vtn_btn_exit_fullscreen), MotionEvent.ACTION_DOWN);
        assertEquals(List.of(true, false), toggles);
        assertEquals(View.VISIBLE, v(R.id.vtn_btn_go_fullscreen).getVisibility());
    }

    @Test
    public void sendsTheAdAndContentTrackingPings() throws Exception {
        open("demo");
        plays(b + "/media/ad.mp4", 0);
        // 31 s of clock lets the pre-roll play through, so its quartile and complete pings are
        // sent.
        advanceUntil("the pre-roll's end", () -> !video.isPlaying(), 31000);
        plays(b + "/media/demo.mp4", 1);
        // Ten seconds into the content, a pause and then a play produce the content pause and
        // resume pings.
        advance(10000);
        v(R.id.vtn_btn_pause).performClick();
        advance(1000);
        v(R.id.vtn_btn_play).performClick();
        advanceUntil("the content's end", () -> !video.isPlaying(), 31000);
        plays(b + "/media/ad.mp4", 2);
        advance(6000);
        // Six seconds into the post-roll, a click followed by a skip gives the ad click and skip
        // pings.
        touch(v(R.id.vtn_ad_click_through), MotionEvent.ACTION_UP);
        touch(v(R.id.vtn_ad_skip_ad), MotionEvent.ACTION_UP);

        // Between the pre-roll playing in full and the post-roll being clicked and skipped, all
        // eight ad pings are expected; each is matched by prefix.
        for (String ping : new String[] {"impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "skip", "click"}) {
            waitFor("ad " + ping, () -> got("/track/ad/" + ping));
        }
        for (String ping : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "pause", "resume"}) {
            waitFor("content " + ping, () -> got("/track/content/" + ping));
        }
        // The viewability URL must carry exactly key=demo, d=30 and wt=5, with ph, ct and dt only
        // required to be numeric.
        waitFor("viewability", () -> server.received().stream().anyMatch(
                r -> r.uri.matches("/track/content/viewability\\?key=demo&ph=\\d+&ct=\\d+&d=30&wt=5&dt=\\d+")));
    }

    @Test
    public void showsAnErrorWithRetryForAnUnknownKeyAndAnUnreachableServer() throws Exception {
        Activity activity = open("nokey");
        String retry = activity.getString(R.string.vstr_something_went_wrong_action_to_retry);
        waitFor("the error", () -> retry.equals(text(R.id.vtn_error_message)));
        assertEquals(View.VISIBLE, v(R.id.vtn_error_bar).getVisibility());
        touch(v(R.id.vtn_error_message), MotionEvent.ACTION_UP);
        // Touching the error message retries the request, so the server holds two requests for
        // /playlist/nokey.
        waitFor("a second request", () -> server.received().stream().filter(r -> r.uri.equals("/playlist/nokey")).count() == 2);

        int port;
        // Binds a loopback socket on a free port and then closes it, leaving a port with nothing
        // listening.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        // The playlist base URL is read from SharedPrefs, so pointing it at the closed port makes
        // the next open fail; it is restored before the retry touch, which then loads the content.
        SharedPrefs.putString(activity, "PLAYLIST_BASE_URL", "http://127.0.0.1:" + port + "/playlist/");
        open("plain");
        waitFor("the error", () -> retry.equals(text(R.id.vtn_error_message)));
        SharedPrefs.putString(activity, "PLAYLIST_BASE_URL", b + "/playlist/");
        touch(v(R.id.vtn_error_message), MotionEvent.ACTION_UP);
        // loadsBefore is 0 because open built a new activity whose VideoView has its own fresh
        // shadow.
        plays(b + "/media/demo.mp4", 0);
    }

    @Test
    public void aPlayingAdThatFailsSendsItsErrorPingAndMovesOn() throws Exception {
        open("demo");
        plays(b + "/media/ad.mp4", 0);
        advance(2000);
        waitFor("the impression", () -> got("/track/ad/impression"));
        // Fires the shadow's error listener as a platform media error would, while the ad is
        // playing.
        clock.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        waitFor("the ad's error ping", () -> got("/track/ad/error?code=900"));
        plays(b + "/media/demo.mp4", 1);
        // The impression was sent once and is not sent again after the error.
        assertEquals(1, server.received().stream().filter(r -> r.uri.startsWith("/track/ad/impression")).count());
    }

    @Test
    public void passesOverAFailedAdAndShowsAContentErrorWithRetry() throws Exception {
        // Replaces every ad URL ending in /vast/inline with /vast/empty, so no ad plays and the
        // content is the first source.
        PlaylistHandler.PLAYLISTS.put("noad", PlaylistHandler.PLAYLISTS.get("demo").replace("/vast/inline\"", "/vast/empty\""));
        Activity activity = open("noad");
        plays(b + "/media/demo.mp4", 0);
        assertEquals(View.GONE, v(R.id.vtn_ad_control_bar).getVisibility());

        // A content error shows the network retry message rather than the generic one, and also
        // sends a content error ping.
        clock.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(activity.getString(R.string.vstr_network_unavailable_action_retry), text(R.id.vtn_error_message));
        assertEquals(View.VISIBLE, v(R.id.vtn_error_bar).getVisibility());
        waitFor("the error ping", () -> got("/track/content/error"));
        touch(v(R.id.vtn_error_message), MotionEvent.ACTION_UP);
        // Touching the message hides the bar as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, v(R.id.vtn_error_bar).getVisibility());
    }

    @Test
    public void answersTheHostsCalls() throws Exception {
        Host host = host();
        PlayerController controller = host.controller();
        List<MediaInfo> offered = new ArrayList<>();
        // The cast listener receives a MediaInfo once the content plays, and the cast ping
        // follows.
        controller.setCastListener(mediaInfo -> offered.add(mediaInfo));
        controller.loadVideoByKey("plain");
        plays(b + "/media/demo.mp4", 0);
        assertNotNull(offered.get(0));
        waitFor("the cast ping", () -> got("/track/content/cast?key=demo"));

        advance(3000);
        // seekTo, getPosition and getDuration all work in seconds here: seeking to 12 reads back
        // 12 of the 30.
        controller.seekTo(12);
        assertEquals(12, controller.getPosition());
        assertEquals(30, controller.getDuration());
        controller.setMuted(true);
        // Muting sets the left volume of the session's MediaPlayer to 0, as its shadow reports.
        assertEquals(0f, shadowOf(controller.session.mediaPlayer).getLeftVolume(), 0f);

        host.onPause();
        assertFalse(video.isPlaying());
        host.onResume();
        assertTrue(video.isPlaying());
        host.destroy();
        // After destroy, 2 more seconds of clock leave playback stopped and the position
        // unchanged.
        int position = controller.getPosition();
        advance(2000);
        assertFalse(video.isPlaying());
        assertEquals(position, controller.getPosition());
    }
}
