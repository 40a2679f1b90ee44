package standin.socket;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a live stream's socket.io source (the playlist's source URL): a netty-socketio
 * server on loopback that accepts socket.io (Engine.IO v3) clients and records each connect and
 * disconnect as "connect SESSION" / "disconnect SESSION".
 */
public class StubSocketServer {
    /** The port that the live playlist's source URL names. */
    public static final int PORT = 18090;

    private static StubSocketServer running;

    public final String url;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private StubSocketServer(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // A restarted run binds again at once, past sockets left in TIME_WAIT.
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer server = new SocketIOServer(config);
        server.addConnectListener(client -> events.add("connect " + client.getSessionId()));
        server.addDisconnectListener(client -> events.add("disconnect " + client.getSessionId()));
        server.start();
        url = "http://127.0.0.1:" + port;
    }

    /** Starts the server on PORT once for the process and returns it. */
    public static synchronized StubSocketServer start() {
        if (running == null) {
            running = new StubSocketServer(PORT);
        }
        return running;
    }

    /** The connects and disconnects seen so far, oldest first. */
    public List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
