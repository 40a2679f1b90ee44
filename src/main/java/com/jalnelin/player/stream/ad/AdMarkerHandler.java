/*
 * Polls a URL for ad markers and reports them to a listener. start sets running and fetches; each
 * response schedules the next poll and parses a marker. A non-break marker is reported at once;
 * for an ad break it waits until the current media sequence number appears in the marker's
 * sequence. pollHandler times fetches and retries, seqHandler times the 2-second sequence
 * re-checks, and stop clears both.
 */
package com.jalnelin.player.stream.ad;

import app.core.util.AppInitializer;
import app.core.util.AppLog;

import app.request.AdMarkerFetcher;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

public class AdMarkerHandler  {

  Context context;

  AdMarker adMarker;

  private AdMarkerListener listener;

  private String url;
  private int maxDelaySeconds = 10;

  /**
   * Both handlers use the constructing thread's Looper.
   */
  Handler pollHandler = new Handler();
  private Handler seqHandler = new Handler();

  private boolean running = false;

  public AdMarkerHandler(Context context) {
    this.context = context;
    // Resets the static sequence number shared by all markers.
    AdMarker.setCurrentSequenceNumber(-9999);
  }

  void handleResponse(JSONObject response) {

    AppLog.d("AdMarkerHandler", "handleOnAdMarkerResponse");

    if (running) {
      // Only one poll stays pending. The next runs after maxDelaySeconds clamped to 10..60, so 5
      // gives 10 s and 90 gives 60 s.
      pollHandler.removeCallbacksAndMessages(null);
      pollHandler.postDelayed(new AdMarkerFetchTask(this),
          Math.max(10, Math.min(60, maxDelaySeconds)) * 1000);
    }

    if (response != null) {
      AdMarkerParser parser = new AdMarkerParser(context);
      adMarker = parser.parse(response);

      if (adMarker != null) {
        if (listener != null) {
          // Cancels any sequence wait left from the previous marker before acting on the new one.
          seqHandler.removeCallbacksAndMessages(null);
          if (adMarker.isAdStatus()) {
            AppLog.d("AdMarkerHandler", "Ad Break: " + adMarker);
            waitAndFireAdBreak();
          } else {
            // Markers that are not ad breaks go to the listener immediately.
            listener.onAdMarker(adMarker);
          }
        }
      }
    }
  }

  final void fetchAdMarker() {
    AppLog.d("AdMarkerHandler", "fetchAdMarker: " + url);
    // Until the app is initialized, the fetch is put off and retried every 4 seconds.
    if (!AppInitializer.isInitialized(context)) {
      pollHandler.removeCallbacksAndMessages(null);
      pollHandler.postDelayed(new AdMarkerRetryTask(this), 4000);
      return; }

    pollHandler.removeCallbacksAndMessages(null);
    AdMarkerFetcher adMarkerFetcher = new AdMarkerRequest(this, context);
    adMarkerFetcher.setUrl(url);
    adMarkerFetcher.fetch();
  }

  final void waitAndFireAdBreak() {
    if (adMarker != null) {
      if (listener != null) {
        AppLog.d("AdMarkerHandler", "waitAndFireAdBreakWithSeqMatching: "
            + adMarker.isAdStatus() + " , cur seq: " + adMarker.matchesCurrentSequence());
        if (adMarker.isAdStatus()) {
          if (adMarker.matchesCurrentSequence()) {
            listener.onAdMarker(adMarker);
          } else {
            seqHandler.removeCallbacksAndMessages(null);
            // Not matched yet, so AdBreakFireTask re-checks in 2 seconds, using whatever marker is
            // current by then.
            seqHandler.postDelayed(new AdBreakFireTask(this), 2000);
          }
        }
      }
    }
  }

  public AdMarkerHandler start() {
    running = true;
    fetchAdMarker();
    return this;
  }

  public AdMarkerHandler setMaxDelaySeconds(int seconds) {
    maxDelaySeconds = Math.max(10, Math.min(60, seconds));
    return this;
  }

  public AdMarkerHandler setListener(AdMarkerListener listener) {
    this.listener = listener;
    return this;
  }

  public AdMarkerHandler setUrl(String url) {
    this.url = url;
    return this;
  }

  public AdMarkerHandler stop() {
    // A request already in flight can still reach handleResponse; with running false, it schedules
    // no further poll.
    running = false;
    pollHandler.removeCallbacksAndMessages(null);
    seqHandler.removeCallbacksAndMessages(null);
    return this;
  }
}
