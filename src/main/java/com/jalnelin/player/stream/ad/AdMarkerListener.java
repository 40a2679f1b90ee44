/*
 * Callback that receives each ad marker AdMarkerHandler reports.
 */
package com.jalnelin.player.stream.ad;

public interface AdMarkerListener {
  void onAdMarker(AdMarker adMarker);
}
