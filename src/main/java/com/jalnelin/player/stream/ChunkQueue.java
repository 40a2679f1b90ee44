/*
 * Holder for two integer-keyed maps, objects and sizes, plus a chunk count; toString reports how
 * many entries objects holds.
 */
package com.jalnelin.player.stream;

import java.util.HashMap;

public class ChunkQueue {

  HashMap<Integer, Object> objects;
  HashMap<Integer, Integer> sizes;
  private int chunkCount;

  public ChunkQueue() {
    objects = new HashMap<>();
    sizes = new HashMap<>();
    chunkCount = 0;
  }

  /**
   * Synchronized; it empties both maps but leaves chunkCount as it is.
   */
  public synchronized void clear() {
    objects.clear();
    sizes.clear();
  }

  public int getChunkCount() {
    return chunkCount;
  }

  @Override
  public String toString() {
    return "VtnChunkQueue: " + objects.size() + " chunk(s) available";
  }
}
