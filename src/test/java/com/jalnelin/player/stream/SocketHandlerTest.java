package com.jalnelin.player.stream;

import static org.junit.Assert.assertTrue;

import com.jalnelin.player.playlist.Playlist;
import com.jalnelin.player.playlist.model.PlaylistParser;

import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.socket.StubSocketServer;

@RunWith(RobolectricTestRunner.class)
public class SocketHandlerTest {

    /** The socket to a live playlist's source opens with the handler and closes with it. */
    @Test
    public void connectsToLiveSourceAndDisconnectsOnClose() throws Exception {
        StubSocketServer server = StubSocketServer.start();
        Playlist playlist = new PlaylistParser(new JSONObject(
                "{\"media\":{\"streamType\":\"live\",\"source\":{\"sourceUrl\":\"" + server.url + "\"}}}")).parse();
        int seen = server.events().size();

        // As LivePlayerSession does for a playlist with a source, and on stop.
        SocketHandler handler = new SocketHandler(playlist, null, new SocketHandler.SocketCallback() { });
        String connect = await(() -> server.events().stream().skip(seen)
                .filter(e -> e.startsWith("connect ")).findFirst().orElse(null));
        // The stream plays a while (the server counts the connect before the client has the
        // handshake reply), then the player stops.
        long playing = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > playing ? "" : null);
        handler.close();
        String session = connect.substring("connect ".length());
        await(() -> server.events().contains("disconnect " + session) ? session : null);
    }

    private static String await(Supplier<String> found) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (found.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", found.get() != null);
        return found.get();
    }
}
