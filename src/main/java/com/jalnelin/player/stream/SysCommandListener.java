/*
 * Listener for sys_command socket events; its call ignores the arguments and does nothing.
 */
package com.jalnelin.player.stream;

import io.socket.emitter.Emitter;

class SysCommandListener implements Emitter.Listener {
  SysCommandListener(SocketIoClient socketIoClient) {
  }

  @Override
  public void call(Object... args) {
  }
}
