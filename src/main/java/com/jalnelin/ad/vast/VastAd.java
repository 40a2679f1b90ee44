/*
 * Builds one playable ad from a parsed entry. It picks a playable linear creative from the inline
 * document and merges data from the entry's wrappers, matching each wrapper's creative to the
 * chosen one. Construction fixes the creative, tracking events, click-through URL, click trackers
 * and skip offset text. Impression, error and click-tracking URLs and the media file are computed
 * on first request and then cached. Wrapper data is appended after inline data, in the order the
 * entry lists its wrappers.
 */
package com.jalnelin.ad.vast;

import com.jalnelin.ad.loader.model.AdDescriptor;
import com.jalnelin.ad.loader.model.VastAdEntry;
import com.jalnelin.ad.loader.model.VastVideoClicks;
import com.jalnelin.ad.loader.model.VastCreative;
import com.jalnelin.ad.loader.model.VastDocument;
import com.jalnelin.ad.loader.model.VastTrackingEvents;
import com.jalnelin.ad.loader.model.VastWrapper;

import app.core.util.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VastAd {

    private VastAdEntry adEntry;

    private VastDocument document;
    private String clickThroughUrl;
    private VastCreative creative;

    private List<String> impressionUrls;
    private List<String> clickTrackingUrls;
    private List<String> errorUrls;

    private TrackingEvents trackingEvents;
    private String skipOffsetText;
    /**
     * -1 marks an offset not yet computed; getSkipOffset caches its result here.
     */
    private int skipOffsetSeconds = NOT_INITIALIZED;
    private List<String> clickTrackers = new ArrayList<String>();
    private List<String> customClickTrackers = new ArrayList<String>();
    private AdDescriptor mediaFile;

    private static final int NOT_INITIALIZED = -1;

    public VastAd(VastAdEntry adEntry) {
        setAdEntry(adEntry);
    }

    /**
     * Returns the wrapper creative that corresponds to the chosen one. It returns null if either
     * argument is null or the wrapper has no creative of the same type. Among same-type creatives,
     * the first is the fallback, a later one matching by id or by class replaces it, and one
     * matching both is returned at once. E.g. [W1 no match, W2 id match, W3 class match] gives W3.
     */
    private VastCreative findMatchingCreative(VastCreative vastCreative, VastWrapper wrapper) {

        VastCreative matchCreative = null;
        boolean flagCrClsMatched = false;
        boolean flagCrIdMatched = false;

        if ((vastCreative == null) || (wrapper == null)) return matchCreative;

        List<VastCreative> wrapperCreatives = wrapper.getCreatives();

        for (VastCreative wrapperCreative : wrapperCreatives) {

            if ((vastCreative.isSameType(wrapperCreative))) {

                // The flags are reset for each candidate so one creative's match doesn't carry
                // over to the next.
                flagCrIdMatched = false;
                flagCrClsMatched = false;

                String crId = vastCreative.getId();
                String wCrId = wrapperCreative.getId();

                // Null on either side counts as no match, not as equal.
                if ((crId != null) && (wCrId != null)) {

                    if(crId.equals(wCrId)) {
                        flagCrIdMatched = true;
                    }

                }

                String crCls = vastCreative.getCreativeClass();
                String wCrCls = wrapperCreative.getCreativeClass();

                if ((crCls != null) && (wCrCls != null)) {

                    if(crCls.equals(wCrCls)) {
                        flagCrClsMatched = true;
                    }

                }

                if(null == matchCreative) {
                    matchCreative = wrapperCreative;
                }

                if(flagCrClsMatched || flagCrIdMatched) {

                    matchCreative = wrapperCreative;

                }

                if(flagCrClsMatched && flagCrIdMatched) {

                    return wrapperCreative;

                }

            }

        }

        return matchCreative;

    }

    private void setAdEntry(VastAdEntry adEntry) {

        this.adEntry = adEntry;
        // adEntry must not be null. With no document, creative, tracking events and clickThroughUrl
        // all stay null.
        this.document = adEntry.getDocument();
        if (document != null) selectCreative();

    }

    /**
     * If several creatives are linear and playable, the last one wins; if none is, creative stays
     * null.
     */
    private void selectCreative() {
        for (VastCreative vastCreative : document.getCreatives()) {

            if (vastCreative.getLinear() != null) {
                if (vastCreative.isPlayable()) {
                    this.creative = vastCreative;
                }
            }

        }

        // Order matters: tracking events, video clicks and skip offset all read the creative
        // chosen above.
        this.trackingEvents = new TrackingEvents(this);

        mergeVideoClicks();
        resolveSkipOffset();

    }

    /**
     * Takes the inline skip offset, then lets each wrapper's matching creative override it when
     * that creative has one, so the last wrapper with a value wins. E.g. inline "00:00:05", then a
     * wrapper without a value and one with "00:00:10", gives "00:00:10".
     */
    private void resolveSkipOffset() {

        if (creative == null) return;
        if (creative.getLinear() == null) return;

        skipOffsetText = creative.getLinear().getSkipOffset();
        for (VastWrapper wrapper: adEntry.getWrappers()) {

            VastCreative matchCreative = findMatchingCreative(creative, wrapper);

            if(matchCreative != null) {

                String wSkipOffset = matchCreative.getLinear().getSkipOffset();
                if (wSkipOffset != null) {

                    skipOffsetText = wSkipOffset;

                }

            }

        }

    }

    /**
     * The click-through URL comes only from the inline creative. Click trackers and custom click
     * trackers start from its lists, and every matching wrapper's lists are appended.
     */
    private void mergeVideoClicks() {

        if (creative == null) return;
        if (creative.getLinear() == null) return;

        VastVideoClicks videoClicks = creative.getLinear().getVideoClicks();
        if (videoClicks == null) return;


        clickThroughUrl = videoClicks.getClickThroughUrl();

        // Without a click-through url no click trackers are taken, and both lists stay empty.
        if (clickThroughUrl == null) return;

        this.clickTrackers.clear();
        this.customClickTrackers.clear();

        this.clickTrackers = videoClicks.getClickTrackers();
        this.customClickTrackers = videoClicks.getCustomClickTrackers();

        for (VastWrapper wrapper: adEntry.getWrappers()) {

            VastCreative matchCreative = findMatchingCreative(creative, wrapper);
            if (matchCreative != null) {

                VastVideoClicks wVideoClicks = matchCreative.getLinear().getVideoClicks();

                if (wVideoClicks != null) {

                    this.clickTrackers.addAll(wVideoClicks.getClickTrackers());
                    this.customClickTrackers.addAll(wVideoClicks.getCustomClickTrackers());
                }

            }

        }

    }

    /**
     * Looks up the media file once. While it stays null (no creative, no linear part or no file),
     * each call looks again.
     */
    private void resolveMediaFile() {

        if (mediaFile != null) return;
        if (creative == null) return;
        if (creative.getLinear() == null) return;

        this.mediaFile = creative.getLinear().getMediaFile();

    }

    public TrackingEvents getTrackingEvents() {
        return trackingEvents;
    }

    /**
     * Returns a new list: the inline creative's URLs for the event, then those of each wrapper's
     * matching creative. It is empty when there is no creative or linear part. TrackingEvents
     * calls this during construction.
     */
    protected List<String> getTrackingUrls(String eventName) {
        VastTrackingEvents trackingEvents;

        List<String> urls = new ArrayList<String>();

        if (creative == null) return urls;
        if (creative.getLinear() == null) return urls;

        trackingEvents = creative.getLinear().getTrackingEvents();
        if (trackingEvents != null) {

            urls.addAll(trackingEvents.getUrls(eventName));

        }

        for (VastWrapper wrapper : adEntry.getWrappers()) {

            VastCreative matchCreative = findMatchingCreative(creative, wrapper);
            if (matchCreative != null) {

                trackingEvents = matchCreative.getLinear().getTrackingEvents();
                if (trackingEvents != null) {

                    urls.addAll(trackingEvents.getUrls(eventName));

                }

            }

        }

        return urls;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public List<String> getClickTrackers() {
        return clickTrackers;
    }

    public List<String> getCustomClickTrackers() {
        return customClickTrackers;
    }

    /**
     * Cached after the first call. It includes every wrapper's impression URLs, not only wrappers
     * with a matching creative.
     */
    public List<String> getImpressionUrls() {

        if (impressionUrls != null) return impressionUrls;

        impressionUrls = this.document.getImpressionUrls();
        for (VastWrapper wrapper : adEntry.getWrappers()) {

            impressionUrls.addAll(wrapper.getImpressionUrls());

        }

        return impressionUrls;

    }

    public List<String> getErrorUrls() {

        if (errorUrls != null) return errorUrls;

        // Built in a new list, so the document's own error URL list is not extended.
        errorUrls = new ArrayList<>(this.document.getErrorUrls());
        for (VastWrapper wrapper : adEntry.getWrappers()) {

            errorUrls.addAll(wrapper.getErrorUrls());

        }

        return errorUrls;

    }

    /**
     * Cached like impression URLs; the document's list is followed by every wrapper's list.
     */
    public List<String> getClickTrackingUrls() {

        if (clickTrackingUrls != null) return clickTrackingUrls;

        clickTrackingUrls = this.document.getClickTrackingUrls();
        for (VastWrapper wrapper : adEntry.getWrappers()) {

            clickTrackingUrls.addAll(wrapper.getClickTrackingUrls());

        }

        return clickTrackingUrls;

    }

    public String getMediaFileUrl() {

        resolveMediaFile();

        if (mediaFile == null) return null;
        return mediaFile.getUrl();

    }

    public AdDescriptor getMediaFile() {

        resolveMediaFile();
        return mediaFile;

    }

    /**
     * Returns seconds for a time offset, or a number from 1 to 100 when the text holds a percent
     * sign, as hasSkipOffsetPercent reports. It returns 0 when there is no offset or the text
     * can't be parsed.
     */
    public int getSkipOffset() {

        // A missing offset is cached as 0, so the branches below skip parsing.
        if (skipOffsetText == null) skipOffsetSeconds = 0;
        if (hasSkipOffsetPercent()) {

            if (skipOffsetText != null && skipOffsetSeconds == NOT_INITIALIZED) {

                // E.g. " 25% " becomes 25. A value of 0, a value over 100 or bad text leaves -1,
                // which is returned as 0 and parsed again on the next call.
                String skipOffsetTmpText = skipOffsetText.trim().replace("%", "");

                try {

                    int skipOffset = Integer.parseInt(skipOffsetTmpText);
                    if(skipOffset > 0){

                        if(skipOffset <= 100) {
                            skipOffsetSeconds = skipOffset;
                        }

                    }

                } catch (NumberFormatException e) {

                    AppLog.error("SkipOffset percentile error", e.getLocalizedMessage());

                }

            }

        } else {

            if (skipOffsetText != null && skipOffsetSeconds == NOT_INITIALIZED) {

                int seconds = 0;
                int minutes = 0;
                int hours = 0;

                try{

                    // Fractional seconds after the dot are dropped, and the remaining parts are
                    // read right to left as seconds, minutes and hours. E.g. "00:01:05.250" gives
                    // 65, and "1:30" gives 90 because the missing hours part throws and hours
                    // stays 0.
                    String[] tmpSkipOffsets = skipOffsetText.split("\\.");
                    String tmpSkipOffset = tmpSkipOffsets[0];

                    List<String> skipOffsetTokens = Arrays.asList(tmpSkipOffset.split(":"));
                    Collections.reverse(skipOffsetTokens);

                    seconds = Integer.parseInt(skipOffsetTokens.get(0));

                    // Parts parsed before a failure are kept; a bad seconds part makes the whole
                    // offset 0.
                    minutes = Integer.parseInt(skipOffsetTokens.get(1));
                    hours = Integer.parseInt(skipOffsetTokens.get(2));

                } catch(NullPointerException | NumberFormatException | ArrayIndexOutOfBoundsException exception) {

                    // Missing or malformed parts count as zero

                }

                // Max keeps negative inputs at 0; the result is cached and not recomputed.
                skipOffsetSeconds = Math.max(0, seconds + 60 * minutes + 60 * 60 * hours);

            }

        }
        return Math.max(0, skipOffsetSeconds);

    }

    /**
     * True for any text that contains a percent sign anywhere in it.
     */
    public boolean hasSkipOffsetPercent() {

        return skipOffsetText != null && skipOffsetText.contains("%");

    }

    @Override
    public String toString() {
        return adEntry.toString();
    }

}
