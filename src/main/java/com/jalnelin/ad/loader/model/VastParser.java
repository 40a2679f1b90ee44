/*
 * parse reads the XML in one pull pass into entries. It gives each entry a slot and starts a
 * nested VastParser for each wrapper it follows, with a listener that splices the nested result
 * into that wrapper's slot. A pending count is decremented by finish, and the last finish flattens
 * the slots and reports. Nested parsers answer through the same listener type, so an error or an
 * empty result leaves the wrapper entry in its slot. slots and pending are never reset, so each
 * instance serves one parse call.
 */
package com.jalnelin.ad.loader.model;

import android.content.Context;
import android.util.Xml;

import app.core.common.ErrorCode;
import app.core.util.AppLog;
import app.image.VolleyManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.jalnelin.ad.loader.RequestOptions;
import com.jalnelin.ad.loader.VastError;
import com.jalnelin.ad.loader.VastListener;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a VAST response into one entry per Ad. While options.followWrappers holds and fewer than
 * options.maxWrapperDepth wrappers were followed, a Wrapper's VASTAdTagURI is fetched (GET) and
 * read in turn; the ads found there take the wrapper at the head of their chain. A wrapper not
 * followed, or whose tag gives no ad, stays a wrapper-only entry. The listener gets all entries,
 * in document order, once every wrapper request has ended; XML that cannot be read gives EC_900.
 */
public class VastParser {

    private static final String TAG = "VastParser";

    private final Context context;
    private final RequestOptions options;
    private final VastListener listener;
    /** Wrappers followed to reach this response. */
    private final int depth;
    /** Per Ad of this response, the entries it resolved to. */
    private final List<List<VastAdEntry>> slots = new ArrayList<>();
    /**
     * Counts the completions still owed: one for parse's own loop plus one per followed wrapper.
     */
    private int pending;

    public VastParser(Context context, RequestOptions options, VastListener listener) {
        // Public construction starts at depth 0, so wrappers in the top response are followed
        // whenever maxWrapperDepth is above 0.
        this(context, options, listener, 0);
    }

    private VastParser(Context context, RequestOptions options, VastListener listener, int depth) {
        this.context = context;
        this.options = options;
        this.listener = listener;
        this.depth = depth;
    }

    public void parse(String xml) {
        List<VastAdEntry> entries;
        try {
            // read yields an entry only for an Ad that holds an InLine or a Wrapper.
            entries = read(xml);
        } catch (XmlPullParserException | IOException e) {
            AppLog.error(TAG, "unreadable VAST: " + e.getMessage());
            // On unreadable XML, onVastError is the only callback and onAdsReady is never called.
            // For a nested parser, this error reaches follow's listener, which keeps the wrapper
            // entry.
            listener.onVastError(VastError.createFrom(ErrorCode.EC_900).setMessage(e.getMessage()));
            return;
        }
        // Holding one count for the loop stops finish from reporting before every wrapper is
        // registered. Example: two followed wrappers give pending 3. The finish below takes it to
        // 2, and each wrapper's callback takes it down by one, the last reaching 0. With no
        // wrappers, the finish below goes from 1 to 0 and reports at once.
        pending = 1;
        for (VastAdEntry entry : entries) {
            List<VastAdEntry> slot = new ArrayList<>();
            slot.add(entry);
            slots.add(slot);
            VastWrapper wrapper = entry.wrapper;
            // Example with maxWrapperDepth 2: the parsers at depth 0 and depth 1 follow wrappers.
            // The parser at depth 2 does not, so its wrappers stay wrapper-only entries.
            if (wrapper != null && wrapper.tagUri != null && options.followWrappers && depth < options.maxWrapperDepth) {
                pending++;
                follow(wrapper, slot);
            }
        }
        finish();
    }

    private void finish() {
        // Because of the pre-decrement, every call except the one reaching 0 returns early.
        if (--pending > 0) return;
        List<VastAdEntry> ads = new ArrayList<>();
        // Flattening keeps the order of the original Ads, with a resolved wrapper's ads standing
        // in its place.
        for (List<VastAdEntry> slot : slots) ads.addAll(slot);
        listener.onAdsReady(ads);
    }

    private void follow(final VastWrapper wrapper, final List<VastAdEntry> slot) {
        final VastListener next = new VastListener() {
            @Override
            public void onAdsReady(List<VastAdEntry> ads) {
                // An empty nested result leaves the wrapper-only entry in the slot.
                if (!ads.isEmpty()) {
                    slot.clear();
                    for (VastAdEntry ad : ads) {
                        // Each level inserts its own wrapper at the front, which yields
                        // outermost-first order. Example: chain A→B→InLine. B's listener gives
                        // [B], then A's listener gives [A, B].
                        ad.wrappers.add(0, wrapper);
                        slot.add(ad);
                    }
                }
                finish();
            }

            @Override
            public void onVastError(VastError error) {
                // Network failures and a nested parser's EC_900 both end here, keeping the wrapper
                // entry.
                AppLog.warn(TAG, "wrapper not resolved: " + wrapper.tagUri + " " + error);
                finish();
            }
        };
        AppLog.debug(TAG, "following wrapper " + (depth + 1) + ": " + wrapper.tagUri);
        // The nested parser reports to next, so its ads land in this slot. A Volley failure
        // becomes EC_131.
        VolleyManager.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.GET, wrapper.tagUri,
                xml -> new VastParser(context, options, next, depth + 1).parse(xml),
                error -> next.onVastError(VastError.createFrom(ErrorCode.EC_131).setMessage(error.getMessage()))));
    }

    /**
     * A single forward pass keeps the current entry, document, creative and linear in locals. The
     * order of the else-if chain decides which state an element needs.
     */
    private static List<VastAdEntry> read(String xml) throws XmlPullParserException, IOException {
        List<VastAdEntry> entries = new ArrayList<>();
        XmlPullParser p = Xml.newPullParser();
        p.setInput(new StringReader(xml));
        VastAdEntry entry = null;
        VastDocument doc = null;
        VastCreative creative = null;
        VastLinear linear = null;
        for (int event = p.next(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
            // End tags are ignored, so each piece of state lasts until the next Ad or Creative
            // start resets it.
            if (event != XmlPullParser.START_TAG) continue;
            String name = p.getName();
            if ("Ad".equals(name)) {
                entry = new VastAdEntry();
                entry.id = attr(p, "id");
                doc = null;
                creative = null;
                linear = null;
            } else if (entry != null && doc == null && ("InLine".equals(name) || "Wrapper".equals(name))) {
                // Only the first InLine or Wrapper of an Ad is taken. VastWrapper is assignable to
                // VastDocument, so the shared fields below fill either kind.
                doc = "InLine".equals(name) ? (entry.document = new VastDocument()) : (entry.wrapper = new VastWrapper());
                entries.add(entry);
            } else if (doc == null) {
                // Elements outside an ad (such as a no-ad Error) are not read.
            } else if ("Creative".equals(name)) {
                creative = new VastCreative();
                creative.id = attr(p, "id");
                creative.creativeClass = attr(p, "adId");
                doc.creatives.add(creative);
                // Resetting linear keeps a non-linear creative's elements from being added to the
                // previous creative's linear.
                linear = null;
            } else if (creative != null && creative.type == null
                    && ("Linear".equals(name) || "NonLinearAds".equals(name) || "CompanionAds".equals(name))) {
                // The first kind seen wins; later kind elements in the same creative are ignored.
                creative.type = name;
                if ("Linear".equals(name)) {
                    linear = creative.linear = new VastLinear();
                    linear.skipOffset = attr(p, "skipoffset");
                }
            } else if ("Impression".equals(name)) {
                // Impression and Error are checked before the linear branches, so they are read
                // anywhere inside the ad.
                add(doc.impressionUrls, text(p));
            } else if ("Error".equals(name)) {
                add(doc.errorUrls, text(p));
            } else if ("Description".equals(name)) {
                // A Wrapper's VASTAdTagURI, handled next, also becomes its description unless a
                // later Description replaces it.
                doc.description = text(p);
            } else if ("VASTAdTagURI".equals(name) && doc instanceof VastWrapper) {
                ((VastWrapper) doc).tagUri = doc.description = text(p);
            } else if (linear == null) {
                // The rest belongs to a linear creative.
            } else if ("Tracking".equals(name)) {
                linear.trackingEvents.add(attr(p, "event"), text(p));
            } else if ("MediaFile".equals(name)) {
                // Attributes are read before text(p), because nextText moves the parser to the end
                // tag, where attributes are no longer available.
                String type = attr(p, "type");
                String api = attr(p, "apiFramework");
                String url = text(p);
                // The first MediaFile with a non-empty url is kept; any later ones are ignored.
                if (linear.mediaFile == null && !url.isEmpty()) linear.mediaFile = new AdDescriptor(url, type, api);
            } else if ("VideoClicks".equals(name)) {
                // A second VideoClicks replaces the first, dropping the click urls read so far.
                linear.videoClicks = new VastVideoClicks();
            } else if (linear.videoClicks == null) {
                // Click urls are read inside VideoClicks only.
            } else if ("ClickThrough".equals(name)) {
                // When there are several ClickThrough elements, the last one wins.
                linear.videoClicks.clickThroughUrl = text(p);
            } else if ("ClickTracking".equals(name)) {
                add(linear.videoClicks.clickTrackers, text(p));
            } else if ("CustomClick".equals(name)) {
                add(linear.videoClicks.customClickTrackers, text(p));
            }
        }
        return entries;
    }

    private static void add(List<String> urls, String url) {
        // Empty text is skipped, so an element such as <Impression/> adds nothing.
        if (!url.isEmpty()) urls.add(url);
    }

    /** The element's text, trimmed (CDATA included). */
    private static String text(XmlPullParser p) throws XmlPullParserException, IOException {
        // nextText throws when the element has child elements. That exception reaches parse and is
        // reported as EC_900.
        return p.nextText().trim();
    }

    /** An attribute by name, ignoring case (skipoffset/skipOffset, AdID/adId). */
    private static String attr(XmlPullParser p, String name) {
        for (int i = 0; i < p.getAttributeCount(); i++) {
            // The first matching attribute wins. For example, "skipoffset" matches "skipOffset".
            if (name.equalsIgnoreCase(p.getAttributeName(i))) return p.getAttributeValue(i);
        }
        return null;
    }

}
