/*
 * Socket callback for live sessions that overrides no methods and keeps no reference to its owner.
 */
package com.jalnelin.player.controls;

import com.jalnelin.player.stream.SocketHandler;

class NoOpSocketCallback implements SocketHandler.SocketCallback {
    NoOpSocketCallback(LivePlayerSession owner) {
    }
}
