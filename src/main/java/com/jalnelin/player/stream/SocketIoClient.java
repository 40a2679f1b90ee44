/*
 * Socket.IO client that connects to the playlist source URL with reconnection on. It listens for
 * connect, disconnect and sys_command events. The constructor connects at once; close clears
 * pending handler work, unhooks sys_command and disconnects.
 */
package com.jalnelin.player.stream;

import android.os.Handler;

import app.core.util.AppLog;

import com.jalnelin.player.playback.Player;
import com.jalnelin.player.playlist.Playlist;
import com.jalnelin.player.playlist.PlaylistSource;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

class SocketIoClient {

  private final PlaylistSource config;
  private String url;
  private Socket socket;
  private String tag = SocketIoClient.class.getSimpleName() + ": VTNSOCKET";

  /**
   * Created with no Looper argument, so the constructing thread must have a Looper.
   */
  Handler handler = new Handler();

  private Emitter.Listener messageListener;

  public SocketIoClient(Playlist playlist, Player player,
      SocketHandler.SocketCallback socketCallback) {
    this.config = playlist.getSource();
    this.url = config.getSourceUrl();
    try {
      this.connectSocket();
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
  }

  private void connectSocket() throws URISyntaxException {
    AppLog.info(tag, "connectToSocketIO: " + url);

    IO.Options options = new IO.Options();
    options.reconnection = true;

    socket = IO.socket(url, options);

    messageListener = new SysCommandListener(this);

    // Removes any sys_command listeners already on the socket, so only messageListener handles
    // that event afterwards.
    socket.off("sys_command");

    socket
        .on(Socket.EVENT_CONNECT, new ConnectListener(this))
        .on("sys_command", messageListener)
        .on(Socket.EVENT_DISCONNECT, new DisconnectListener(this));
    this.socket.connect();
  }

  public void close() {
    // A null token removes every pending callback and message.
    handler.removeCallbacksAndMessages(null);
    if (this.socket != null) {
      this.socket.off("sys_command");
      this.socket.disconnect();
    }
  }

}
