/*
 * Socket disconnect listener whose call ignores its arguments and does nothing.
 */
package com.jalnelin.player.stream;

import io.socket.emitter.Emitter;

class DisconnectListener implements Emitter.Listener {
  DisconnectListener(SocketIoClient socketIoClient) {
  }

  @Override
  public void call(Object... args) {
  }
}
