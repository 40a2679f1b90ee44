/*
 * Socket connect listener whose call ignores its arguments and does nothing.
 */
package com.jalnelin.player.stream;

import io.socket.emitter.Emitter;

class ConnectListener implements Emitter.Listener {
  ConnectListener(SocketIoClient socketIoClient) {
  }

  @Override
  public void call(Object... args) {
  }
}
