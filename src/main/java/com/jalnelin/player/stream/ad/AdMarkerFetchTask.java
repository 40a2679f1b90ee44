/*
 * Polling task that triggers the next ad marker fetch, and skips it when the handler's context is
 * null.
 */
package com.jalnelin.player.stream.ad;

class AdMarkerFetchTask implements Runnable {

  final AdMarkerHandler handler;

  AdMarkerFetchTask(AdMarkerHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    if (handler.context == null) {
      return;
    }
    handler.fetchAdMarker();
  }
}
