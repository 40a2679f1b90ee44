/*
 * Parsed ad marker holding the ad status, duration, date-time, prefetch flag and a list of media
 * sequence numbers for the break. matchesCurrentSequence checks that list against a static current
 * sequence number shared by every marker.
 */
package com.jalnelin.player.stream.ad;

import app.core.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class AdMarker {

  protected boolean adStatus = false;
  protected int duration;
  protected String programDateTime;
  protected boolean prefetch;

  protected List<Long> sequence = new ArrayList<>();

  /**
   * Static, so setting it affects all markers at once.
   */
  private static int currentSequenceNumber;

  public AdMarker() {
  }

  public static void setCurrentSequenceNumber(int currentSequenceNumber) {
    AppLog.d("AdMarker", "Current Media Sequence Number: " + currentSequenceNumber);
    AdMarker.currentSequenceNumber = currentSequenceNumber;
  }

  private String describeSequence() {
    String seqStr = "AD SEQ: [";
    if (sequence != null) {
      for (Long num : sequence) {
        // Each number is followed by " , ", so [5, 6] prints as "AD SEQ: [5 , 6 , ]".
        seqStr += num + " , ";
      }
    }
    seqStr += "]";
    return seqStr;
  }

  public List<Long> getSequence() {
    return this.sequence;
  }

  public boolean isAdStatus() {
    return this.adStatus;
  }

  @Override
  public String toString() {

    return adStatus + " , " + describeSequence();
  }

  public boolean matchesCurrentSequence() {
    List<Long> seq = this.getSequence();
    if (seq != null) {
      for (Long num : seq) {
        // Each Long is unboxed before comparing, so with sequence [100, 101] and current 101 the
        // result is true.
        if (num == currentSequenceNumber) {
          return true;
        }
      }
    }
    return false;
  }

}
