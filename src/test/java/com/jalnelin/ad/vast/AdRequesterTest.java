/*
 * Checks AdRequester and VastParser against StubServer. request sends a tag with user data and
 * waits until the listener stores a VastAd or a VastError in the shared result. One test follows a
 * wrapper to its inline ad and checks the merged URLs and the requests sent. Another checks the
 * error codes for missing, unreachable, empty, non-VAST and over-deep tags. parse feeds inline XML
 * straight to VastParser to read skip offsets.
 */
package com.jalnelin.ad.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalnelin.ad.loader.RequestOptions;
import com.jalnelin.ad.loader.VastError;
import com.jalnelin.ad.loader.VastListener;
import com.jalnelin.ad.loader.model.VastAdEntry;
import com.jalnelin.ad.loader.model.VastParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdRequesterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Holds the one result the listener stores; request resets it before each call.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.clear();
        server.down = false;
    }

    /** Requests the tag and waits for the VastAd or the VastError that reaches the listener. */
    private Object request(String path, RequestOptions options) throws InterruptedException {
        result.set(null);
        HashMap<String, String> userData = new HashMap<>();
        // This entry must come back in the tag request's form, as the wrapper test checks.
        userData.put("vtn_user", "u1");
        new AdRequester(context, new VastAdListener() {
            @Override public void onVastAdReady(VastAd vastAd) { result.set(vastAd); }
            @Override public void onVastError(VastError error) { result.set(error); }
        }).requestAds(server.base + path, options, userData);
        // Waits up to 10 s, idling the main looper every 10 ms. On timeout it returns null, so the
        // caller's cast or assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void requestsAnAdThroughItsWrapper() throws Exception {
        // The [CACHEBUSTER] macro must be replaced by digits, which the URI check below confirms.
        VastAd ad = (VastAd) request("/vast/wrapper?cb=[CACHEBUSTER]", new RequestOptions());
        String b = server.base;
        assertEquals(b + "/media/ad.mp4", ad.getMediaFileUrl());
        assertEquals("video/mp4", ad.getMediaFile().getMimeType());
        assertEquals(5, ad.getSkipOffset());
        assertFalse(ad.hasSkipOffsetPercent());
        assertEquals(b + "/click", ad.getClickThroughUrl());
        // Inline first, then the wrapper's: impressions, error pings, click trackers, tracking events.
        assertEquals(Arrays.asList(b + "/track/ad/impression", b + "/track/wrapper/impression"), ad.getImpressionUrls());
        // Error URLs keep the [ERRORCODE] macro, percent-encoded as %5B and %5D.
        assertEquals(Arrays.asList(b + "/track/ad/error?code=%5BERRORCODE%5D", b + "/track/wrapper/error?code=%5BERRORCODE%5D"), ad.getErrorUrls());
        assertEquals(Arrays.asList(b + "/track/ad/click", b + "/track/wrapper/click"), ad.getClickTrackers());
        assertEquals(Arrays.asList(b + "/track/ad/start", b + "/track/wrapper/start"), ad.getTrackingEvents().getStart());
        assertEquals(Arrays.asList(b + "/track/ad/skip", b + "/track/wrapper/skip"), ad.getTrackingEvents().getSkip());

        List<StubServer.Received> got = server.received();
        StubServer.Received tag = got.get(0);
        // With default options the tag goes out as a POST whose form holds the user data plus
        // vtn_os.
        assertEquals("POST", tag.method);
        assertTrue(tag.uri.matches("/vast/wrapper\\?cb=\\d+"));
        assertEquals("u1", tag.form.get("vtn_user"));
        assertEquals("android", tag.form.get("vtn_os"));
        // The second request fetches the inline ad the wrapper points to.
        assertEquals("GET /vast/inline", got.get(1).toString());
    }

    @Test
    public void failedRequestsAndResponsesWithoutAPlayableAdReachTheListener() throws Exception {
        VastError error = (VastError) request("/vast/missing", new RequestOptions());
        // A 404 from the tag URL yields code 131 and keeps the HTTP status.
        assertEquals(131, error.getCode());
        assertEquals(404, error.getStatusCode());
        server.down = true;
        RequestOptions limited = new RequestOptions();
        limited.limitAdTracking = true;
        // With limitAdTracking set and the server down, the error code must be 331.
        assertEquals(331, ((VastError) request("/vast/inline", limited)).getCode());
        List<StubServer.Received> got = server.received();
        // The last request the server recorded must be a GET.
        assertEquals("GET", got.get(got.size() - 1).method);
        server.down = false;

        // null options are accepted. A response with no ad yields 900, as does the media file
        // below when fetched as a tag.
        assertEquals(900, ((VastError) request("/vast/empty", null)).getCode());
        assertEquals(900, ((VastError) request("/media/ad.mp4", null)).getCode());
        // Clearing here lets the check below see only the requests of the depth-0 call.
        server.clear();
        RequestOptions noWrappers = new RequestOptions();
        noWrappers.maxWrapperDepth = 0;
        // maxWrapperDepth 0 means the wrapper is not followed: code 900, and /vast/inline is never
        // requested.
        assertEquals(900, ((VastError) request("/vast/wrapper", noWrappers)).getCode());
        assertFalse(server.received().toString().contains("/vast/inline"));
    }

    /**
     * Builds a minimal VAST 3.0 inline ad and adds skipoffset only when given. The media URL sits
     * in CDATA padded with spaces, so the URL check also tests trimming. The entries are read
     * right after parse returns, so this needs onAdsReady to run within parse. Errors are ignored
     * and show up as a null list.
     */
    private VastAd parse(String skipOffset) {
        AtomicReference<List<VastAdEntry>> ads = new AtomicReference<>();
        new VastParser(context, new RequestOptions(), new VastListener() {
            @Override public void onVastError(VastError error) { }
            @Override public void onAdsReady(List<VastAdEntry> entries) { ads.set(entries); }
        }).parse("<VAST version=\"3.0\"><Ad><InLine><Creatives><Creative><Linear"
                + (skipOffset == null ? "" : " skipoffset=\"" + skipOffset + "\"")
                + "><MediaFiles><MediaFile type=\"video/mp4\"> <![CDATA[http://127.0.0.1/a.mp4]]> </MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
        return new VastAd(ads.get().get(0));
    }

    @Test
    public void readsTheSkipOffsetForms() {
        // 00:01:05.500 is 60 + 5 = 65 seconds; the half second is dropped.
        VastAd ad = parse("00:01:05.500");
        assertEquals("http://127.0.0.1/a.mp4", ad.getMediaFileUrl());
        assertEquals(65, ad.getSkipOffset());
        assertFalse(ad.hasSkipOffsetPercent());
        // The percent form keeps the number, 25, and sets the percent flag.
        ad = parse("25%");
        assertEquals(25, ad.getSkipOffset());
        assertTrue(ad.hasSkipOffsetPercent());
        // With no skipoffset attribute the offset is 0.
        assertEquals(0, parse(null).getSkipOffset());
    }
}
