/*
 * Final media info type that adds nothing to its MediaInfoBase parent.
 */
package com.jalnelin.player;

import com.jalnelin.player.controls.MediaInfoBase;

public final class VtnVideoInfo extends MediaInfoBase {
}
