/*
 * Builds an AdMarker from a JSON object using org.json's opt getters, so missing keys fall back to
 * defaults instead of throwing.
 */
package com.jalnelin.player.stream.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdMarkerParser {

  private JSONObject json;
  private AdMarker adMarker;

  public AdMarkerParser(Context context) {
  }

  private void fillAdMarker(JSONObject json) {
    // Missing values give defaults: ad_status and prefetch_ad become false, and ad_break_duration
    // becomes 0.
    this.adMarker.adStatus = json.optBoolean("ad_status", false);
    this.adMarker.duration = json.optInt("ad_break_duration");
    this.adMarker.programDateTime = json.optString("program_date_time");
    this.adMarker.prefetch = json.optBoolean("prefetch_ad");

    List<Long> sequence = new ArrayList<>();
    // A missing or non-array ad_sequence leaves the list empty, and non-numeric entries become 0
    // through optLong.
    JSONArray seqJsonArray = json.optJSONArray("ad_sequence");
    if (seqJsonArray != null) {
      for (int i = 0; i < seqJsonArray.length(); i++) {
        Long seq = seqJsonArray.optLong(i);
        if (seq != null) {
          sequence.add(seq);
        }
      }
    }
    this.adMarker.sequence = sequence;

  }

  public AdMarker parse(JSONObject json) {
    this.json = json;
    // Each call makes a fresh marker, so a later parse never changes an earlier result.
    this.adMarker = new AdMarker();
    fillAdMarker(this.json);
    return adMarker;
  }

}
