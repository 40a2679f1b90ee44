/*
 * Tests PlaylistLoader against StubServer. load constructs a loader for a key with optional
 * VtnMeta, then idles the main looper for up to 10 s until the listener reports a playlist or an
 * error. The success test checks the POST form sent and the fields parsed from the demo playlist.
 * The failure test sends four cases: an error reply, a reply with no media, a non-JSON body and an
 * unreachable server. Each must arrive as a PlaybackError with code 900.
 */
package com.jalnelin.player.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.core.common.PlaybackError;
import app.prefs.SharedPrefs;

import com.jalnelin.utils.VtnMeta;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.PlaylistHandler;
import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlaylistLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Playlist loaded;
    private PlaybackError error;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.clear();
        server.down = false;
    }

    /**
     * Both results are reset first, so the loop below stops only on this load's callback;
     * constructing the loader is the only call made, and a timeout leaves both results null.
     */
    private void load(String key, VtnMeta meta) throws InterruptedException {
        loaded = null;
        error = null;
        new PlaylistLoader(context, key, meta, new PlaylistListener() {
            @Override
            public void onError(PlaybackError playbackError) {
                error = playbackError;
            }

            @Override
            public void onLoaded(Playlist playlist) {
                loaded = playlist;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // Idling the main looper runs the callbacks posted there, and the 10 ms sleep lets other
        // threads make progress.
        while (loaded == null && error == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void loadsTheKeysPlaylistFromTheConfiguredServer() throws Exception {
        load("demo", new VtnMeta().meta("app_player_type", "VIDEOKEY"));
        assertNotNull("no playlist: " + error, loaded);

        // findFirst().get() fails the test if no request reached /playlist/demo.
        StubServer.Received post = server.received().stream().filter(r -> r.uri.equals("/playlist/demo")).findFirst().get();
        assertEquals("POST", post.method);
        Map<String, String> form = post.form;
        assertEquals("VIDEOKEY", form.get("app_player_type"));
        assertEquals("android", form.get("vtn_os"));
        assertEquals(context.getPackageName(), form.get("vtn_app_package"));
        assertEquals("3.1", form.get("vtn_playlist_version"));

        String base = server.base;
        assertEquals(base + "/media/demo.mp4", loaded.getStreamUrl());
        assertEquals(base + "/media/poster.png", loaded.getPoster());
        assertEquals(30, loaded.getDuration());
        assertEquals("16:9", loaded.getAspectRatio());
        assertEquals(base + "/vast/inline", loaded.getPreroll().getUrl());
        assertEquals("postroll", loaded.getPostroll().getType());
        assertEquals(base + "/subtitles/en.srt", loaded.getDefaultTrack().getFile());
        assertEquals(2, loaded.getItems().size());
        assertEquals(base + "/vast/inline", loaded.getAdConfig().getAdUrl());
        assertEquals(2, loaded.getAdConfig().getAdCount());
        assertEquals(8, loaded.getSettings().getAdTimeout());
        assertEquals(base + "/track/content/start?key=demo", loaded.getTracking().getStart().get(0));
        // The viewability URL keeps its [PLAYHEAD] macro percent-encoded.
        assertTrue(loaded.getAdInfo().getViewability().get(0).contains("ph=%5BPLAYHEAD%5D"));
        assertEquals(base + "/track/content/cast?key=demo", loaded.getTracking().getCastUrl());
    }

    /**
     * Loads with null meta and expects code 900 with exactly this message.
     */
    private void assertError(String key, String message) throws InterruptedException {
        load(key, null);
        assertNotNull("no error for " + key, error);
        assertEquals(900, error.getCode());
        assertEquals(message, error.getMessage());
    }

    @Test
    public void anErrorReplyNoMediaABodyThatIsNotJsonAndAFailedRequestReachTheListener() throws Exception {
        assertError("unknown", "invalid_key");

        PlaylistHandler.PLAYLISTS.put("nomedia", "{\"status\": \"ok\"}");
        assertError("nomedia", "No item found");

        PlaylistHandler.PLAYLISTS.put("broken", "<html>busy</html>");
        String parseMessage = null;
        // The expected message for the non-JSON body is whatever org.json reports for that same
        // text, so the assertion follows the library's wording.
        try {
            new JSONObject("<html>busy</html>");
        } catch (JSONException e) {
            parseMessage = e.getLocalizedMessage();
        }
        assertError("broken", parseMessage);

        int port;
        // A loopback port bound and then closed leaves nothing listening, so the request fails
        // with a connect error whose message names ConnectException.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        // Only the last load goes to the closed port, because the base URL is changed after the
        // other cases have run.
        SharedPrefs.putString(context, "PLAYLIST_BASE_URL", "http://127.0.0.1:" + port + "/playlist/");
        load("demo", null);
        assertEquals(900, error.getCode());
        assertTrue(error.getMessage(), error.getMessage().contains("ConnectException"));
    }
}
