/*
 * setUp starts StubServer and StubRenderer with 300 s media. It also records every cast-event
 * broadcast's message extra, in arrival order. startService starts VtnCastService the way
 * CastUtil.connect asks and waits until the renderer is available. Tests then open the prompt
 * through prompt, which binds to that service, or call the service directly. Results are read from
 * broadcasts, dialog rows, renderer URIs and tracking pings. await drives the main looper while
 * polling, and tearDown destroys any service still held in controller.
 */
package com.jalnelin.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import app.core.util.AppInitializer;

import com.jalnelin.player.R;
import com.jalnelin.player.adapter.PlaylistItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.renderer.StubRenderer;
import standin.server.StubServer;

/**
 * The cast jobs against the stand-in renderer and server: discovery, the prompt's device list,
 * pre-roll/content/post-roll on the renderer with their pings, and the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class CastJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver registered in setUp, in the order broadcasts arrive.
     */
    private final List<String> messages = new ArrayList<>();
    private StubRenderer renderer;
    private StubServer server;
    private ServiceController<VtnCastService> controller;
    private VtnCastService service;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        renderer = StubRenderer.start();
        renderer.reset();
        // 300 s media does not end during a test unless a test shortens it.
        renderer.length = 300;
        System.setProperty("jalnelin.ssdp.address", "127.0.0.1:" + StubRenderer.PORT);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("VTN_INTENT_FILTER_CAST_EVENTS"));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * Checks the deadline before each poll and fails with what was awaited. Each round advances
     * the main looper by 20 ms and also sleeps 20 ms, so network threads get real time.
     */
    private void await(String what, int seconds, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Starts the service as the player does and waits until it has found the renderer. */
    private void startService() throws InterruptedException {
        CastUtil.connect(app, "test-app-key");
        // CastUtil.connect only records a start request under Robolectric; the service is built
        // from that intent here.
        Intent started = shadowOf(app).getNextStartedService();
        controller = Robolectric.buildService(VtnCastService.class, started).create().startCommand(0, 1);
        service = controller.get();
        // Discovery may take a while, so this wait allows 20 s.
        await("renderer found", 20, () -> messages.contains("MSG_CAST_DEVICE_AVAILABLE"));
    }

    /** Opens the prompt as the player's cast button does, bound to the running service. */
    private DialogFragment prompt(Activity activity, String key, String title) throws InterruptedException {
        // Registers the service's binder, so the dialog's bindService reaches this running
        // service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VtnCastService.class), service.onBind(null));
        CastUtil.showPrompt(activity.getFragmentManager(), key, title, null);
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("VtnCastPromptFragment");
        // The dialog's content view turns visible only after it has bound, so rows and clicks can
        // be used after this.
        await("prompt bound", 10, () -> dialog.getDialog().findViewById(R.id.content).getVisibility() == View.VISIBLE);
        return dialog;
    }

    /**
     * Waits until at least index + 1 rows are laid out before taking the row.
     */
    private View row(DialogFragment dialog, int listId, int index) throws InterruptedException {
        ListView list = dialog.getDialog().findViewById(listId);
        await("row " + index, 10, () -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    /**
     * Keeps only the ad and content tracking paths, with the query cut off. For example,
     * /track/ad/start?x=1 becomes /track/ad/start.
     */
    private List<String> pings() {
        List<String> pings = new ArrayList<>();
        for (StubServer.Received r : server.received()) {
            if (r.uri.startsWith("/track/ad/") || r.uri.startsWith("/track/content/")) {
                pings.add(r.uri.replaceAll("\\?.*", ""));
            }
        }
        return pings;
    }

    @Test
    public void serviceDiscoversRendererAndBroadcastsIt() throws Exception {
        startService();
        assertEquals("MSG_NO_CAST_DEVICE_ON_NETOWRK", messages.get(0));
        // The device-added broadcast must come before the device-available one.
        assertTrue(messages.indexOf("MSG_DEVICE_ADDED") < messages.indexOf("MSG_CAST_DEVICE_AVAILABLE"));
        CastDevice device = service.getCastDevices().get(StubRenderer.UUID);
        assertEquals("Stand-in Renderer", device.getDeviceName());
        assertTrue(!service.isConnectedToCastDevice());

        // A destroyed service hears no more of the devices.
        controller.destroy();
        // Cleared so tearDown does not destroy the service a second time.
        controller = null;
        messages.clear();
        renderer.byeBye();
        // Gives about 2 s of looper and real time for a byebye to be handled, if anything were
        // still listening.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertFalse(messages.contains("MSG_DEVICE_REMOVED"));
    }

    @Test
    public void promptListsRendererAndConnectsToIt() throws Exception {
        startService();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogFragment dialog = prompt(activity, "demo", "Demo video");

        View row = row(dialog, R.id.list, 0);
        assertEquals("Stand-in Renderer", ((TextView) row.findViewById(R.id.title)).getText().toString());
        ImageView icon = row.findViewById(R.id.image);
        // The row's icon must load as a bitmap from the renderer.
        await("device icon", 10, () -> icon.getDrawable() instanceof BitmapDrawable);

        ((ListView) dialog.getDialog().findViewById(R.id.list)).performItemClick(row, 0, 0);
        assertTrue(service.isConnectedToCastDevice());
        assertEquals("Stand-in Renderer", service.getCastPlayerState().getDeviceName());
        assertEquals(1, ((TabHost) dialog.getDialog().findViewById(R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void playsPrerollContentAndPostrollOnRendererWithPings() throws Exception {
        AppInitializer.initialize(app);
        startService();
        service.connectToDevice(service.getCastDevices().get(StubRenderer.UUID));
        // Cleared after connecting, so pings() counts only this load's requests.
        server.clear();
        String base = server.base;
        List<String> played = new ArrayList<>();
        service.loadVideoByKey("demo", new PlaylistItem("demo", "Demo", null));
        // Two ad thirdQuartile pings mark the pre-roll and the post-roll; 150 s covers 12 + 40 +
        // 12 s of media plus polling.
        await("post-roll third quartile", 150, () -> {
            String uri = renderer.uri();
            // Each new URI the renderer gets is recorded once, and its length is set: 40 s for
            // demo.mp4, otherwise 12 s, giving ad quartiles at 3, 6 and 9 s.
            if (uri != null && (played.isEmpty() || !played.get(played.size() - 1).equals(uri))) {
                // Progress is polled every 2 s: 40 s of content leave 3 s past 90% for complete.
                renderer.length = uri.endsWith("/demo.mp4") ? 40 : 12;
                played.add(uri);
            }
            return Collections.frequency(pings(), "/track/ad/thirdQuartile") == 2;
        });
        assertEquals(List.of(base + "/media/ad.mp4", base + "/media/demo.mp4", base + "/media/ad.mp4"), played);
        List<String> expected = new ArrayList<>();
        // Expected pings: four for each ad (no complete) and five for the content, 13 in all.
        for (String segment : new String[] {"ad", "content", "ad"}) {
            for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
                // 12 s ads leave less than a poll period past 90%: their complete may not come.
                if (segment.equals("content") || !event.equals("complete")) {
                    expected.add("/track/" + segment + "/" + event);
                }
            }
        }
        List<String> pings = pings();
        // retainAll drops any paths not in the expected list, including ad complete pings, and
        // keeps the order of the rest, so the equality checks the order.
        pings.retainAll(expected);
        assertEquals(expected, pings);
    }

    @Test
    public void failedPlaylistMovesOnToNextQueuedVideo() throws Exception {
        AppInitializer.initialize(app);
        startService();
        service.connectToDevice(service.getCastDevices().get(StubRenderer.UUID));
        service.loadVideoByKey("missing", new PlaylistItem("missing", "Missing", null));
        service.queueVideoByKey("demo", new PlaylistItem("demo", "Demo", null));
        // The renderer getting ad.mp4 means the missing video was skipped and demo's pre-roll
        // started.
        await("next video's pre-roll", 20, () -> (server.base + "/media/ad.mp4").equals(renderer.uri()));
        // Demo left the queue when it began to play.
        assertTrue(service.getPlaylist().isEmpty());
        // A video added now waits for the one that plays.
        service.queueVideoByKey("second", new PlaylistItem("second", "Second", null));
        assertEquals(1, service.getPlaylist().size());
    }

    @Test
    public void queueAddsAtTailOrHeadAndRemoves() throws Exception {
        startService();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service.connectToDevice(service.getCastDevices().get(StubRenderer.UUID));
        DialogFragment dialog = prompt(activity, "demo", "Demo video");
        // Play moves the prompt to tab 2.
        dialog.getDialog().findViewById(R.id.vtn_cast_prompt_play).performClick();
        assertEquals(2, ((TabHost) dialog.getDialog().findViewById(R.id.tabhost)).getCurrentTab());
        dialog.dismiss();

        DialogFragment second = prompt(activity, "second", "Second video");
        // Queue adds second at the tail.
        second.getDialog().findViewById(R.id.vtn_cast_prompt_queue).performClick();
        second.dismiss();
        dialog = prompt(activity, "third", "Third video");
        // Play next puts third at the head, before second.
        dialog.getDialog().findViewById(R.id.vtn_cast_prompt_play_next_icon).performClick();

        // Asking for row 1 first makes the wait cover both rows.
        View last = row(dialog, R.id.castplaylist, 1);
        View first = row(dialog, R.id.castplaylist, 0);
        assertEquals("Third video", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Second video", ((TextView) last.findViewById(R.id.title)).getText().toString());

        // Only a touch-down is sent to the remove view, and that alone must remove the row.
        first.findViewById(R.id.remove).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ListView queue = dialog.getDialog().findViewById(R.id.castplaylist);
        await("removed", 10, () -> queue.getAdapter().getCount() == 1);
        // Demo is playing, not queued, so only second is left in the playlist.
        assertEquals("second", ((PlaylistItem) service.getPlaylist().get(0)).getId());
        assertEquals(1, service.getPlaylist().size());
    }
}
