/*
 * Checks PlaybackActivity's error path. A video key StubServer does not know shows the retry error
 * bar, and touching the message requests the playlist once more. A helper waits on conditions
 * while running main-looper work, and another counts the playlist requests the server recorded.
 */
package com.calrodex.tv.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jalnelin.player.R;
import com.jalnelin.theme.tv.venus.activity.BaseVideoPlayerActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {

    /**
     * Polls for up to 10 s, idling the main looper each round so posted UI updates run. It then
     * asserts once more, so a timeout fails instead of returning quietly.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Counts recorded requests whose URI is exactly /playlist/<key>, for example
     * /playlist/no_such_key.
     */
    private static long loads(StubServer server, String key) {
        return server.received().stream().filter(r -> r.uri.equals("/playlist/" + key)).count();
    }

    /**
     * Sends a down and an up with the same timestamp at (1, 1), so the view's touch handling sees
     * one whole tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void unknownKeyShowsRetryErrorAndATouchLoadsAgain() throws Exception {
        StubServer server = StubServer.start();
        // Clearing the recorded requests makes the counts below cover only this activity.
        server.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra(BaseVideoPlayerActivity.EXTRA_VIDEO_KEY, "no_such_key");
        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();

        TextView message = activity.findViewById(R.id.vtn_error_message);
        String wrong = activity.getString(R.string.vstr_something_went_wrong_action_to_retry);
        await(() -> wrong.equals(message.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vtn_error_bar).getVisibility());
        assertEquals(1, loads(server, "no_such_key"));

        tap(message);
        // Exactly one more playlist request must follow the tap, and the same retry text must show
        // again.
        await(() -> loads(server, "no_such_key") == 2 && wrong.equals(message.getText().toString()));
    }
}
