/*
 * Delayed task that repeats the ad break check, but only while the handler's current marker exists
 * and is an ad break.
 */
package com.jalnelin.player.stream.ad;

class AdBreakFireTask implements Runnable {

  final AdMarkerHandler handler;

  AdBreakFireTask(AdMarkerHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    if (handler.adMarker != null) {
      if (handler.adMarker.isAdStatus()) {
        handler.waitAndFireAdBreak();
      }
    }
  }
}
