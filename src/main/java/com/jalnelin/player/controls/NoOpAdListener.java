package com.jalnelin.player.controls;

import com.jalnelin.ad.VtnAdListener;

/**
 * Stands in when the host sets no ad listener.
 */
class NoOpAdListener implements VtnAdListener {
}
