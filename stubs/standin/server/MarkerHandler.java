package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stand-in for the live ad marker service: /markers/live answers in AdMarkerParser's JSON form
 * (ad_status, ad_break_duration, ad_sequence, prefetch_ad). Polls alternate, counted since the
 * server's records were last cleared (as each test does first). An odd poll announces an ad break
 * over BREAK segments from the live window's last one on, media sequences HlsHandler.liveSequence()
 * + 5 onward, which a player near the live edge reaches now or within the next segments; the even
 * poll after it gets a non-ad marker, which ends the break.
 */
public class MarkerHandler implements HttpHandler {

    /** The 2 s segments an announced break spans. */
    private static final int BREAK = 5;
    private final StubServer server;

    MarkerHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // This poll is already among the received requests.
        boolean ad = server.received().stream().filter(r -> r.uri.startsWith("/markers/live")).count() % 2 == 1;
        StringBuilder sequence = new StringBuilder();
        for (int i = 0, first = HlsHandler.liveSequence() + 5; ad && i < BREAK; i++) {
            sequence.append(i > 0 ? ", " : "").append(first + i);
        }
        StubServer.reply(exchange, 200, "application/json", "{\"ad_status\": " + ad + ", \"ad_break_duration\": "
                + (ad ? 2 * BREAK : 0) + ", \"ad_sequence\": [" + sequence + "], \"prefetch_ad\": false}");
    }
}
