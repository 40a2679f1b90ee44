/*
 * An abstract base that holds a mutable string-to-string parameter map for subclasses.
 */
package com.jalnelin.player.playlist;

import java.util.HashMap;

public abstract class PlaylistBase {
    protected HashMap<String, String> params = new HashMap();
}
