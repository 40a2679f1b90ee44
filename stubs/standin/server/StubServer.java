package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the SDK's servers (config, playlists, ads, tracking), a plain Java HTTP server on
 * loopback. It records every request it receives, with the form values that were posted, so a run
 * can show what reached it. Each area registers its own handler here.
 */
public class StubServer {
    /** The port that tests and the start command use; the build points the SDK at it. */
    public static final int PORT = 18089;

    private static StubServer running;

    public final String base;
    private final HttpServer server;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger sessions = new AtomicInteger();
    /** While true, every request is answered 503, as by a server that can't serve. */
    public volatile boolean down;

    /** One request as it reached the server. */
    public static class Received {
        public final String method;
        public final String uri;
        public final Map<String, String> form;
        public final String cookie;

        Received(String method, String uri, Map<String, String> form, String cookie) {
            this.method = method;
            this.uri = uri;
            this.form = form;
            this.cookie = cookie;
        }

        @Override
        public String toString() {
            return method + " " + uri + (form.isEmpty() ? "" : " " + form);
        }
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        handle("/api/publisher/getAppRequest.php", new ConfigHandler(this));
        handle("/playlist/", new PlaylistHandler(this));
        handle("/vast/", new VastHandler(this));
        HlsHandler hls = new HlsHandler(this);
        handle("/hls/", hls);
        handle("/subtitles/", hls);
        handle("/markers/live", new MarkerHandler(this));
        handle("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith(".png")) {
                reply(exchange, 200, "image/png", poster());
            } else {
                reply(exchange, 200, "text/plain", "");
            }
        });
        server.start();
    }

    /** Starts the server on PORT once for the process and returns it. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer(PORT);
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stand-in server at " + start().base);
    }

    private void handle(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            received.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().toString(), parseForm(body), cookie));
            try {
                if (cookie == null) {
                    // Like the real servers, a client without a session gets one.
                    exchange.getResponseHeaders().add("Set-Cookie", "vtn_session=" + sessions.incrementAndGet() + "; Path=/");
                }
                if (down) {
                    reply(exchange, 503, "text/plain", "");
                    return;
                }
                handler.handle(exchange);
            } finally {
                exchange.close();
            }
        });
    }

    /** Any image (posters, thumbnails): a plain 16:9 PNG in one solid blue, which shows against the black player. */
    private static byte[] poster() throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2E6FD8));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** The requests received so far, oldest first. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void clear() {
        received.clear();
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The value of one query parameter, or null. */
    static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        return query == null ? null : parseForm(query).get(name);
    }

    static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
