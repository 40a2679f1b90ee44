/*
 * Retry task posted after a failed request; it refetches through the request's handler unless that
 * handler's context is null.
 */
package com.jalnelin.player.stream.ad;

class AdMarkerDelayedFetch implements Runnable {

  final AdMarkerRequest request;

  AdMarkerDelayedFetch(AdMarkerRequest adMarkerRequest) {
    this.request = adMarkerRequest;
  }

  @Override
  public void run() {
    if (request.handler.context == null) {
      return;
    }
    request.handler.fetchAdMarker();
  }
}
