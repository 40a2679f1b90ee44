package testsupport;

import static org.junit.Assert.fail;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.VideoView;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Test helpers: waiting on the main looper while the stand-in server answers, moving the clock,
 * and a VideoView that plays on the clock (Robolectric decodes no media).
 */
public final class Media {
    private Media() {
    }

    /** Runs what is due on the main looper, letting network replies arrive, until c holds (15 s). */
    public static void waitFor(String what, BooleanSupplier c) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!c.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    /** Moves the main looper's clock on by ms, in steps of 100 ms. */
    public static void advance(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(1);
        }
    }

    /** Moves the clock on until c holds, failing after maxMs. */
    public static void advanceUntil(String what, BooleanSupplier c, long maxMs) throws InterruptedException {
        for (long t = 0; !c.getAsBoolean(); t += 100) {
            if (t > maxMs) {
                fail("no " + what + " within " + maxMs + " ms");
            }
            advance(100);
        }
    }

    /**
     * A VideoView that plays on the clock: a URI or path set is prepared 100 ms later, lasts
     * DURATION_MS (per URI, else 30 s), then completes. The prepared and completion listeners get
     * a fresh MediaPlayer, which stands for the decoder.
     */
    @Implements(VideoView.class)
    public static class ClockVideoView extends ShadowVideoView {
        public static final Map<String, Integer> DURATION_MS = new java.util.concurrent.ConcurrentHashMap<>();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable end = this::complete;
        private Uri uri;
        private boolean prepared, playing;
        private int position;
        private long since;
        /** URIs set so far. */
        public int loads;
        /** The share of the media buffered, 0 to 100, as a test sets it. */
        public int buffered;

        public String uri() {
            return uri == null ? null : uri.toString();
        }

        private int durationMs() {
            return uri == null ? 0 : DURATION_MS.getOrDefault(uri(), 30000);
        }

        private void set(boolean prepared, boolean playing) {
            position = getCurrentPosition();
            since = SystemClock.uptimeMillis();
            this.prepared = prepared;
            this.playing = playing;
            handler.removeCallbacks(end);
            if (prepared && playing) {
                handler.postDelayed(end, durationMs() - position);
            }
        }

        private void complete() {
            set(true, false);
            position = durationMs();
            if (getOnCompletionListener() != null) {
                getOnCompletionListener().onCompletion(new MediaPlayer());
            }
        }

        @Implementation
        protected void setVideoURI(Uri uri, Map<String, String> headers) {
            set(false, playing);
            final Uri loading = this.uri = uri;
            loads++;
            position = 0;
            handler.postDelayed(() -> {
                if (this.uri == loading && !prepared) {
                    set(true, playing);
                    if (getOnPreparedListener() != null) {
                        getOnPreparedListener().onPrepared(new MediaPlayer());
                    }
                }
            }, 100);
        }

        @Override
        @Implementation
        protected void setVideoURI(Uri uri) {
            setVideoURI(uri, null);
        }

        /** As the IMA ad player sets its media. */
        @Override
        @Implementation
        protected void setVideoPath(String path) {
            setVideoURI(Uri.parse(path));
        }

        @Override
        @Implementation
        protected void start() {
            set(prepared, true);
        }

        @Override
        @Implementation
        protected void pause() {
            set(prepared, false);
        }

        @Override
        @Implementation
        protected void suspend() {
            set(false, false);
        }

        @Override
        @Implementation
        protected void stopPlayback() {
            suspend();
        }

        @Override
        @Implementation
        protected boolean isPlaying() {
            return prepared && playing;
        }

        @Override
        @Implementation
        protected boolean canPause() {
            return uri != null;
        }

        @Implementation
        protected boolean canSeekForward() {
            return prepared;
        }

        @Override
        @Implementation
        protected void seekTo(int ms) {
            set(prepared, playing);
            position = Math.max(0, Math.min(ms, durationMs()));
            set(prepared, playing);
        }

        @Override
        @Implementation
        protected int getCurrentPosition() {
            long now = prepared && playing ? position + SystemClock.uptimeMillis() - since : position;
            return (int) Math.min(now, durationMs());
        }

        @Implementation
        protected int getBufferPercentage() {
            return buffered;
        }

        @Override
        @Implementation
        protected int getDuration() {
            return prepared ? durationMs() : -1;
        }
    }
}
