/*
 * Runs SSDP discovery and control of a media renderer against StubRenderer. setUp restarts and
 * resets the renderer before each test and points the SSDP address property at its port. One test
 * finds the renderer through an SsdpClient listener and loses it again on a byebye notice. Another
 * builds a MediaDevice from the renderer's location, loads a URL, then reads back the actions
 * received, the position and the play state through listeners. A third parses raw datagrams with
 * the SSDP header and message helpers.
 */
package app.ssdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Media.waitFor;

import android.content.Context;

import app.core.util.AppInitializer;
import app.lib.media.upnp.ssdp.device.service.transport.stats.MediaStatsListener;
import app.lib.media.upnp.ssdp.device.service.transport.stats.PlayStateListener;
import app.ssdp.device.MediaDevice;
import app.ssdp.net.SsdpHeaders;
import app.ssdp.net.SsdpNotification;
import app.ssdp.net.SsdpSearchResponse;

import java.net.DatagramPacket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.renderer.StubRenderer;

@RunWith(RobolectricTestRunner.class)
public class SsdpRendererTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubRenderer renderer;

    @Before
    public void setUp() throws Exception {
        renderer = StubRenderer.start();
        renderer.reset();
        // Points SSDP at StubRenderer's port on loopback; it is set here, before any test builds a
        // client or device.
        System.setProperty("jalnelin.ssdp.address", "127.0.0.1:" + StubRenderer.PORT);
    }


    @Test
    public void discoversRendererAndForgetsItOnByeBye() throws Exception {
        // The listener fills these lists while waitFor polls them, so copy-on-write lists let the
        // check read while callbacks add.
        List<MediaDevice> found = new CopyOnWriteArrayList<>();
        List<MediaDevice> lost = new CopyOnWriteArrayList<>();
        SsdpClient client = new SsdpClient(context);
        client.setListener(new SsdpListener() {
            @Override
            public void onDeviceFound(MediaDevice mediaDevice) {
                found.add(mediaDevice);
            }

            @Override
            public void onDeviceLost(MediaDevice mediaDevice) {
                lost.add(mediaDevice);
            }
        });
        client.startDiscovery();
        waitFor("the renderer", () -> !found.isEmpty());

        MediaDevice device = found.get(0);
        assertEquals("Stand-in Renderer", device.getName());
        assertEquals(StubRenderer.UUID, device.getId());
        assertTrue(device.hasAvTransport());
        // Over the listed JPEG, whose path has a space.
        assertEquals(renderer.base + "/icon.png", device.getIconUrl(48, 48));

        // After the byebye, the same device object must reach onDeviceLost and also be gone from
        // the client's devices map.
        renderer.byeBye();
        waitFor("the renderer", () -> lost.contains(device));
        assertFalse(client.devices.containsValue(device));
    }

    @Test
    public void playsUrlAndReportsPositionAndState() throws Exception {
        // Two-second media: the duration reads back as 0:00:02, and playback ends by itself, so
        // the test can observe STOPPED.
        renderer.length = 2;
        MediaDevice device = MediaDevice.create(context, renderer.location);
        // The query holds &, < and >, so comparing renderer.uri() with this string checks they
        // reach the renderer unchanged.
        String url = "http://127.0.0.1/media/clip.mp4?a=1&b=<2>";
        assertTrue(device.load(url));
        // load sends three actions; waiting for all three makes the order check below see the
        // whole sequence.
        waitFor("the renderer", () -> renderer.actions().size() == 3);
        assertEquals(Arrays.asList("Stop", "SetAVTransportURI", "Play"), renderer.actions());
        assertEquals(url, renderer.uri());

        // state() installs a new PlayStateListener, so this is the first state reported after
        // Play.
        assertEquals("PLAYING", state(device));

        AtomicReference<MediaStatsListener> stats = new AtomicReference<>();
        device.setListener(new MediaStatsListener(device) {
            @Override
            public void onStatsChanged(MediaStatsListener listener) {
                stats.set(listener);
            }
        });
        waitFor("the renderer", () -> stats.get() != null);
        assertEquals("0:00:02", stats.get().getDuration());
        // getPosition must match the parsed getCurrentTime text and, for two-second media, lie in
        // [0, 2).
        assertEquals(AppInitializer.parseTime(stats.get().getCurrentTime()), stats.get().getPosition());
        assertTrue(stats.get().getPosition() >= 0 && stats.get().getPosition() < 2);

        // The media ends after its two seconds; polled like the cast controller does.
        long end = System.currentTimeMillis() + 5000;
        // Polls every 200 ms for up to 5 s; a state other than STOPPED at the end fails the
        // assertion below.
        while (!"STOPPED".equals(state(device)) && System.currentTimeMillis() < end)
            Thread.sleep(200);
        assertEquals("STOPPED", state(device));
    }

    /**
     * Installs a PlayStateListener and waits for the first state it reports. Each call makes its
     * own AtomicReference starting at null, so an earlier call's state is not returned again.
     */
    private static String state(MediaDevice device) throws InterruptedException {
        AtomicReference<String> state = new AtomicReference<>();
        device.setListener(new PlayStateListener(device) {
            @Override
            public void onStateChanged(PlayStateListener listener) {
                state.set(listener.getState());
            }
        });
        waitFor("the renderer", () -> state.get() != null);
        return state.get();
    }

    /**
     * The byte array carries a JUNK line after the text, but the packet length covers only the
     * text. A header reader that honours the length must not see JUNK. All text here is ASCII, so
     * text.length() equals its UTF-8 byte count.
     */
    private static DatagramPacket packet(String text) {
        byte[] bytes = (text + "\r\nJUNK: after the end").getBytes(StandardCharsets.UTF_8);
        return new DatagramPacket(bytes, text.length());
    }

    @Test
    public void readsSsdpMessages() {
        DatagramPacket response = packet("HTTP/1.1 200 OK\r\nlocation: http://127.0.0.1:1/d.xml\r\nST: upnp:rootdevice\r\n\r\n");
        assertTrue(SsdpSearchResponse.matches(response));
        assertFalse(SsdpNotification.matches(response));
        // The lookup uses LOCATION while the packet says location, so header names must match
        // without regard to case.
        assertEquals("http://127.0.0.1:1/d.xml", SsdpHeaders.getHeader(response, "LOCATION"));
        assertNull(SsdpHeaders.getHeader(response, "JUNK"));

        // A NOTIFY with NTS ssdp:byebye must count as a notification and as byebye, not as alive.
        DatagramPacket byeBye = packet("NOTIFY * HTTP/1.1\r\nNTS: ssdp:byebye\r\nUSN: uuid:x::upnp:rootdevice\r\n\r\n");
        assertTrue(SsdpNotification.matches(byeBye));
        assertTrue(SsdpNotification.isByeBye(byeBye));
        assertFalse(SsdpNotification.isAlive(byeBye));

    }
}
