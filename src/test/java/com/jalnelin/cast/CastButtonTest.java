/*
 * Plays the demo video in PlaybackActivity while StubServer and StubRenderer run. It then starts
 * the cast service the session asked for, by hand from the recorded start intent. It checks the
 * cast button appears once a renderer is found. Clicking it must pause playback and show the
 * prompt dialog bound to that service.
 */
package com.jalnelin.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Media.advanceUntil;
import static testsupport.Media.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.calrodex.tv.android.PlaybackActivity;
import com.jalnelin.player.R;
import com.jalnelin.player.cast.view.CastPromptDialog;
import com.jalnelin.theme.tv.venus.activity.BaseVideoPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import standin.renderer.StubRenderer;
import standin.server.StubServer;
import testsupport.Media;

/** The player's cast button: shown once the cast service finds a renderer, it pauses and prompts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Media.ClockVideoView.class)
public class CastButtonTest {
    /**
     * Kept in a field so tearDown can destroy the service the test built.
     */
    private ServiceController<VtnCastService> service;

    @After
    public void tearDown() {
        // Stays null when the test fails before building the service.
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void showsTheCastButtonForAFoundRendererThenPausesAndPrompts() throws Exception {
        StubServer.start();
        StubRenderer.start().reset();
        // Set before the activity starts, so the service discovers at the renderer's port.
        System.setProperty("jalnelin.ssdp.address", "127.0.0.1:" + StubRenderer.PORT);
        Intent intent = new Intent().putExtra(BaseVideoPlayerActivity.EXTRA_VIDEO_KEY, "demo");
        Activity activity = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
        View cast = activity.findViewById(R.id.vtn_btn_cast);
        VideoView video = activity.findViewById(R.id.vtn_player);
        waitFor("the video", () -> video.canPause());
        advanceUntil("playback", video::isPlaying, 1000);
        // Before the service runs, the button stays invisible even while playing.
        assertEquals(View.INVISIBLE, cast.getVisibility());

        // The session started the service; Robolectric leaves running it to the test.
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VtnCastService.class.getName(), started.getComponent().getClassName());
        // The start intent carries the app key string resource as the JALNELIN_APP_KEY extra.
        assertEquals(activity.getString(R.string.jalnelin_app_key), started.getStringExtra("JALNELIN_APP_KEY"));
        // Runs onCreate, then onStartCommand with flags 0 and start id 1.
        service = Robolectric.buildService(VtnCastService.class, started).create().startCommand(0, 1);
        waitFor("the cast button", () -> cast.getVisibility() == View.VISIBLE);

        // The prompt binds to the running service, as the platform would bind it.
        shadowOf(app).setComponentNameAndServiceForBindService(started.getComponent(), service.get().onBind(null));
        // The click must pause the video before the prompt appears.
        cast.performClick();
        assertFalse(video.isPlaying());
        // Commits the transaction the click queued, so findFragmentByTag can see the prompt.
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment prompt = (DialogFragment) activity.getFragmentManager().findFragmentByTag("VtnCastPromptFragment");
        assertTrue(prompt instanceof CastPromptDialog);
        assertTrue(prompt.getDialog().isShowing());
    }
}
