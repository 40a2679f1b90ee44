/*
 * Drives the app by hand in one JUnit test. start() launches the manifest's launcher activity,
 * then the player, and runs a loop. Each step of the loop starts any services the app asked for,
 * moves the main looper on 100 ms and prints the screen through show(). show() flattens the view
 * tree with the recursive list() and compares the result with the last line it printed. The fields
 * last, shots, clock and video carry state between these calls; clock counts simulated
 * milliseconds and serves as both the printed timestamp and the live cut-off.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.calrodex.tv.android.PlaybackActivity;
import com.jalnelin.player.R;
import com.jalnelin.player.icon.PlayerIcon;
import com.jalnelin.theme.tv.venus.activity.BaseVideoPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import standin.renderer.StubRenderer;
import standin.server.StubServer;
import standin.socket.StubSocketServer;
import testsupport.Media;

/**
 * The start command (see README): runs the app in Robolectric against the stand-ins in stubs/,
 * opens SplashActivity as the launcher does, then PlaybackActivity with -Dvideo.key, plays it to
 * the end (or its error; a live stream for LIVE_MS), printing the screen at each change. With
 * -Drobolectric.graphicsMode=NATIVE it also writes each screen to target/screens/KEY-N.png.
 * It runs the services that the app starts, as the platform would.
 * Its name matches none of surefire's patterns, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Media.ClockVideoView.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class StartApp {
    /** How long a live stream, which has no end, plays before the start stops it. */
    private static final long LIVE_MS = 60000;
    private final File screens = new File("target/screens");
    /**
     * Service controllers keyed by class name, so each service class is created and bound once,
     * and later start intents for it only reach onStartCommand.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private boolean pngs;
    /**
     * Running startId passed to startCommand, shared by all services and starting at 1.
     */
    private int starts;
    private String key;
    /**
     * Starts as "-", which no built line equals, so the first call to show prints.
     */
    private String last = "-";
    /**
     * Count of PNGs written, which numbers them as KEY-1.png, KEY-2.png and so on.
     */
    private int shots;
    /**
     * Simulated milliseconds, 100 for each loop step; the 500 ms advanced after the loop is not
     * added.
     */
    private long clock;
    /**
     * Null while the splash screen is shown, so show adds no video state to those lines.
     */
    private VideoView video;

    @Test
    public void start() throws Exception {
        key = System.getProperty("video.key", "demo");
        pngs = ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE;
        StubServer server = StubServer.start();
        StubRenderer.start();
        StubSocketServer.start();
        // Set before any activity is built; the value is the renderer's UDP address on loopback.
        System.setProperty("jalnelin.ssdp.address", "127.0.0.1:" + StubRenderer.PORT);
        screens.mkdirs();
        System.out.println("Stand-ins: server " + server.base + ", renderer udp 127.0.0.1:" + StubRenderer.PORT
                + ", socket " + StubSocketServer.start().url);
        System.out.println("Robolectric decodes no media: the video plays on the clock (testsupport.Media.ClockVideoView).");

        // Limiting the launcher intent to the app's own package makes resolveActivity find this
        // app's launcher entry.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If the manifest declared no launcher, resolveActivity gives null and the next line
        // throws NullPointerException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // setup() runs create, start, postCreate, resume and visible, so the splash has its views
        // before it is printed.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        show(splash);

        // Robolectric does not launch a started activity; it only records the intent, which is
        // then taken back and built by hand.
        splash.startActivity(new Intent(splash, PlaybackActivity.class).putExtra(BaseVideoPlayerActivity.EXTRA_VIDEO_KEY, key));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("start " + next.getComponent().getShortClassName() + " video_key=" + key);
        ActivityController<PlaybackActivity> controller = Robolectric.buildActivity(PlaybackActivity.class, next).setup();
        Activity player = controller.get();
        video = player.findViewById(R.id.vtn_player);
        View error = player.findViewById(R.id.vtn_error_bar);
        TextView play = player.findViewById(R.id.vtn_btn_play);
        TextView timer = player.findViewById(R.id.vtn_content_timer_text);
        boolean live = false;
        show(player);
        // A 90 s wall-clock guard, separate from the simulated clock; if the loop has not ended by
        // then, the run fails.
        long end = System.currentTimeMillis() + 90000;
        // && binds tighter than ||, so the loop ends on any of three cases: the error bar is
        // shown, the play button shows the REPLAY icon while the video is stopped, or the stream
        // was seen as live and clock reached LIVE_MS, which is 600 steps of 100 ms.
        while (!(error.isShown() || PlayerIcon.REPLAY.toString().contentEquals(play.getText()) && !video.isPlaying()
                || live && clock >= LIVE_MS)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the video did not end within 90 s");
            }
            // Services are started first in each step, so any the app started during the last step
            // run before the clock moves.
            runStartedServices();
            // Media.advance(100) runs the looper 100 ms ahead; the idle that follows runs what
            // arrived meanwhile, and the 4 ms sleep gives network threads time to post their
            // replies.
            Media.advance(100);
            clock += 100;
            ShadowLooper.idleMainLooper();
            Thread.sleep(4);
            // |= keeps live true once the timer has shown the live caption, even after the timer
            // text changes.
            live |= player.getString(R.string.vstr_caps_live).contentEquals(timer.getText());
            show(player);
        }
        // Another half second is run so that the last state is printed before teardown.
        Media.advance(500);
        show(player);
        // Only a live run is paused, stopped and destroyed; the activity of a video that ended is
        // left as it is.
        if (live) {
            controller.pause().stop().destroy();
            System.out.println("Stopped the live stream after " + LIVE_MS / 1000 + " s: a live stream has no end.");
        }
        // Destroys each service built in runStartedServices, in HashMap order, which is not fixed.
        services.values().forEach(service -> service.destroy());
        System.out.println("Requests the stand-in server received:");
        server.received().forEach(r -> System.out.println("  " + r));
        if (pngs) {
            System.out.println("Screens: " + screens.getAbsolutePath() + "/" + key + "-1.." + shots + ".png");
        }
    }

    /** Creates and starts each service that the app started, and lets the app bind to it, as the platform does. */
    private void runStartedServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes each intent it returns, so this loop drains every start
        // recorded since the last step.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            ServiceController<? extends Service> service = services.get(started.getComponent().getClassName());
            if (service == null) {
                service = Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started).create();
                services.put(started.getComponent().getClassName(), service);
                // Registering the binder from onBind makes later bindService calls for this
                // component connect to this service instance.
                shadowOf(app).setComponentNameAndServiceForBindService(started.getComponent(), service.get().onBind(started));
                System.out.println("start service " + started.getComponent().getShortClassName());
            }
            // withIntent hands this start's intent to the service before onStartCommand runs with
            // flags 0.
            service.withIntent(started).startCommand(0, ++starts);
        }
    }

    /** Prints the visible views with their ids and texts and, with native graphics, writes a PNG when they change (digits aside). */
    private void show(Activity activity) throws Exception {
        List<String> views = new ArrayList<>();
        list(activity.getWindow().getDecorView(), views);
        String now = views.isEmpty() ? "(blank)" : String.join(", ", views);
        // The prefix reads, for example, "video /media/ad.mp4 playing | ...", with the server's
        // base removed from the URI, or "none" before any URI is set.
        if (video != null) {
            Media.ClockVideoView media = Shadow.extract(video);
            now = "video " + (media.uri() == null ? "none" : media.uri().replace(StubServer.start().base, "")) + (video.isPlaying() ? " playing" : " stopped") + " | " + now;
        }
        // Digits are stripped before comparing, so a timer going from 0:01 to 0:02 prints nothing
        // new, while a view appearing, a text changing or the play state flipping does.
        if (now.replaceAll("\\d", "").equals(last.replaceAll("\\d", ""))) {
            return;
        }
        last = now;
        String png = "";
        if (pngs) {
            View root = activity.getWindow().getDecorView();
            // Before the first layout the decor view can measure 0 by 0, and createBitmap rejects
            // zero sizes, so each side is at least 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(screens, key + "-" + ++shots + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The quality value of 100 is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            png = "  (" + file.getName() + ")";
        }
        // %5.1f pads the seconds to five characters, for example "[ 12.3 s] PlaybackActivity:
        // ...".
        System.out.printf("[%5.1f s] %s: %s%s%n", clock / 1000.0, activity.getLocalClassName(), now, png);
    }

    private static void list(View view, List<String> out) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden group
        // drops its whole subtree here.
        if (!view.isShown()) {
            return;
        }
        String id = null;
        try {
            // NO_ID gives null without any resource lookup.
            id = view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException madeAtRunTime) {
            // an id without a name
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // Each PlayerIcon's toString text is replaced by its enum name in angle brackets, for
        // example <REPLAY>, so icon glyphs print as names.
        for (PlayerIcon icon : PlayerIcon.values()) {
            text = text.replace(icon.toString(), "<" + icon.name() + ">");
        }
        Drawable image = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        // Only a BitmapDrawable reports a size; any other drawable prints no image part.
        Bitmap bitmap = image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap() : null;
        // A view is listed when it has a named id other than "content", or when it has text; an
        // unnamed TextView with text prints as its class name followed by the quoted text.
        if (id != null && !id.equals("content") || !text.isEmpty()) {
            out.add((id == null ? view.getClass().getSimpleName() : id) + (text.isEmpty() ? "" : " \"" + text + "\"")
                    + (bitmap == null ? "" : " [image " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]"));
        }
        // Children are walked in index order, so the printed list follows the view tree
        // depth-first.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
