/*
 * Fetcher bound to an AdMarkerHandler: successful responses go to handleResponse, and errors
 * schedule another fetch in 4 seconds.
 */
package com.jalnelin.player.stream.ad;

import android.content.Context;

import app.request.AdMarkerFetcher;

import org.json.JSONObject;

class AdMarkerRequest extends AdMarkerFetcher {

  final AdMarkerHandler handler;

  AdMarkerRequest(AdMarkerHandler adMarkerHandler, Context context) {
    super(context);
    this.handler = adMarkerHandler;
  }

  @Override
  protected void onMarkerLoaded(JSONObject response) {
    handler.handleResponse(response);
  }

  @Override
  protected void onError() {
    // Clears any pending poll first, so only the retry stays queued.
    handler.pollHandler.removeCallbacksAndMessages(null);
    //Try after 4 seconds
    handler.pollHandler.postDelayed(new AdMarkerDelayedFetch(this), 4000);
  }
}
