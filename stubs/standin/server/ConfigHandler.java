package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the config server: a known config id gets its object, whose URLs point back at this
 * server; any other id gets an empty object.
 */
public class ConfigHandler implements HttpHandler {
    /** The config ids this server holds. */
    public static final Set<String> CONFIG_IDS = ConcurrentHashMap.newKeySet();

    static {
        CONFIG_IDS.add("ANDROID_PLAYER_SDK_V1");
    }

    private final StubServer server;

    ConfigHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String id = StubServer.query(exchange, "config_id");
        JSONObject reply = new JSONObject();
        try {
            if (CONFIG_IDS.contains(id)) {
                JSONObject config = new JSONObject();
                config.put("PLAYLIST_BASE_URL", server.base + "/playlist/");
                config.put("AD_BASE_URL", server.base + "/vast/");
                config.put("EXPIRY_IN_SECS", 3600);
                reply.put(id, config);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StubServer.reply(exchange, 200, "application/json", reply.toString());
    }
}
