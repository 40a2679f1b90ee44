package com.jalnelin.player.controls;

import com.jalnelin.player.stream.SocketHandler;

/**
 * Socket callback with no behaviour. The owner argument is ignored.
 */
class NoOpAdPlayerListener implements SocketHandler.SocketCallback {
    NoOpAdPlayerListener(LivePlayerSession owner) {
    }
}
