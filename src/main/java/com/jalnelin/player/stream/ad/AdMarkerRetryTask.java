/*
 * Task that retries fetchAdMarker after the app-not-initialized wait, unless the handler's context
 * is null.
 */
package com.jalnelin.player.stream.ad;

class AdMarkerRetryTask implements Runnable {

  final AdMarkerHandler handler;

  AdMarkerRetryTask(AdMarkerHandler handler) {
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
