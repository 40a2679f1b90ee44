/*
 * Owner of a SocketIoClient built from the playlist, player and callback; close forwards to that
 * client when one exists.
 */
package com.jalnelin.player.stream;

import app.core.util.AppLog;

import com.jalnelin.player.playback.Player;
import com.jalnelin.player.playlist.Playlist;

public class SocketHandler {

  private SocketIoClient socketClient;

  public SocketHandler(Playlist playlist, Player player,
      SocketCallback callback) {
    try {
      socketClient = new SocketIoClient(playlist, player, callback);
    } catch (NoClassDefFoundError | ClassCastException ex) {
      AppLog.e("SOCKET IO NOT AVAILABLE");
    }
  }

  public void close() {
    if (this.socketClient != null) {
      this.socketClient.close();
    }
  }

  /**
   * Callback type with no methods.
   */
  public interface SocketCallback {

  }

}
