/*
 * Robolectric tests run against a local stub server that answers config requests and records each
 * request it receives. They check four things: the playlist URL is resolved from the config once
 * and then served from a cached window; a missing config id or a failed request yields
 * ServerConfig.errorUrl; the shared request queue sends the server's cookies; and the persistent
 * cookie store keeps only allowed domains across a rebuild.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testsupport.Media.waitFor;

import android.content.Context;


import app.cookie.PersistentCookieStore;
import app.core.util.AppInitializer;
import app.image.VolleyManager;
import app.prefs.SharedPrefs;

import java.lang.reflect.Field;
import java.net.HttpCookie;
import java.net.URI;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ConfigHandler;
import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Clearing the recorded requests and bringing the server up lets each test count only its
        // own traffic. The config id is added again because one test clears this static
        // collection.
        server = StubServer.start();
        server.clear();
        server.down = false;
        ConfigHandler.CONFIG_IDS.add(ServerConfig.playerSdkConfigId);
    }


    /**
     * The callback may arrive on another thread, so the URL is held in an AtomicReference and
     * polled until it is set.
     */
    private String resolve() throws InterruptedException {
        AtomicReference<String> url = new AtomicReference<>();
        ServerConfig.resolvePlaylistUrl(context, url::set);
        waitFor("the server", () -> url.get() != null);
        return url.get();
    }

    private long configRequests() {
        return server.received().stream().filter(r -> r.uri.startsWith("/api/publisher/getAppRequest.php?config_id=ANDROID_PLAYER_SDK_V1")).count();
    }

    @Test
    public void fetchesTheConfigOnceThenAnswersFromTheCache() throws Exception {
        assertEquals(server.base + "/playlist/", resolve());
        assertEquals(server.base + "/vast/", SharedPrefs.getString(context, "AD_BASE_URL", ""));
        // The cache window is stored as start and end times in milliseconds, and 3600 * 1000 is
        // one hour.
        long window = SharedPrefs.getLong2(context, ServerConfig.EXPIRY_END_KEY, 0) - SharedPrefs.getLong2(context, ServerConfig.EXPIRY_START_KEY, 0);
        assertEquals(3600 * 1000, window);

        assertEquals(server.base + "/playlist/", resolve());
        // Two resolves but only one config request, because the second was answered from the
        // cached values.
        assertEquals(1, configRequests());
    }

    @Test
    public void aConfigWithoutTheIdOrAFailedRequestGivesTheErrorUrl() throws Exception {
        ConfigHandler.CONFIG_IDS.clear();
        assertEquals(ServerConfig.errorUrl, resolve());
        // A config without the id leaves PLAYLIST_BASE_URL unstored, so the default empty string
        // comes back.
        assertEquals("", SharedPrefs.getString(context, "PLAYLIST_BASE_URL", ""));

        ConfigHandler.CONFIG_IDS.add(ServerConfig.playerSdkConfigId);
        server.down = true;
        assertEquals(ServerConfig.errorUrl, resolve());
    }

    @Test
    public void theSharedQueueCarriesTheSdkRequestsWithTheServersCookies() throws Exception {
        VolleyManager manager = VolleyManager.getInstance(context);
        assertSame(manager, VolleyManager.getInstance(context));
        assertNotNull(manager.getImageLoader());
        resolve();
        AppInitializer.ping(server.base + "/track/ping");
        // Two requests in all: the config fetch, then the ping, which must carry a vtn_session
        // cookie.
        waitFor("the server", () -> server.received().size() == 2);
        assertTrue(server.received().get(1).cookie.startsWith("vtn_session="));
    }

    /**
     * Clears the store's private static instance by reflection, so the next getInstance builds a
     * new store that has to reload its cookies from storage.
     */
    private static void restartApp() throws Exception {
        Field instance = PersistentCookieStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void cookiesOfTheAllowedDomainsSurviveARestart() throws Exception {
        restartApp();
        HttpCookie kept = new HttpCookie("session", "a");
        kept.setDomain("web.media-player.example");
        kept.setMaxAge(3600);
        HttpCookie dropped = new HttpCookie("session", "b");
        dropped.setDomain("other.example");
        dropped.setMaxAge(3600);
        PersistentCookieStore.getInstance(context).add(URI.create("https://web.media-player.example/"), kept);
        PersistentCookieStore.getInstance(context).add(URI.create("https://other.example/"), dropped);

        restartApp();
        PersistentCookieStore store = PersistentCookieStore.getInstance(context);
        // Both cookies live an hour, so only the domain decides which one survives the rebuild.
        assertEquals("a", store.get(URI.create("https://web.media-player.example/")).get(0).getValue());
        assertTrue(store.get(URI.create("https://other.example/")).isEmpty());
    }
}
