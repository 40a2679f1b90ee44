package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the playlist server: a request to /playlist/KEY gets {"media": ...} for a key it
 * holds, else {"error": {"type": "invalid_key"}}. Each key's reply is JSON text in which {base}
 * stands for this server's address; add a key with PLAYLISTS.put(key, text).
 */
public class PlaylistHandler implements HttpHandler {
    public static final Map<String, String> PLAYLISTS = new ConcurrentHashMap<>();

    static {
        PLAYLISTS.put("demo", """
            {"media": {
              "id": "demo", "contentId": "demo", "title": "Demo", "subtitle": "A short demo clip",
              "description": "Demo video", "thumbnail": "{base}/media/poster.png", "poster": "{base}/media/poster.png",
              "streamUrl": "{base}/media/demo.mp4", "mimeType": "video/mp4", "contentType": "video/mp4",
              "streamType": "vod", "duration": 30, "aspectRatio": "16:9", "firstIndex": 9, "lastIndex": 16,
              "settings": {"maxWrapperDepth": 3, "adTimeout": 8, "autoplay": true},
              "adPolicy": {"replayAds": false},
              "triggers": [{"type": "preroll", "url": "{base}/vast/inline"},
                           {"type": "postroll", "url": "{base}/vast/inline"}],
              "items": [{"name": "en", "label": "English", "file": "{base}/subtitles/en.srt", "isDefault": true},
                        {"name": "fr", "label": "French", "file": "{base}/subtitles/fr.srt"}],
              "adConfig": {"enabled": false, "adCount": 2, "maxDelaySeconds": 10,
                           "markerUrl": "{base}/markers/demo", "adUrl": "{base}/vast/inline"},
              "tracking": {
                "castUrl": "{base}/track/content/cast?key=demo",
                "startUrls": ["{base}/track/content/start?key=demo"],
                "viewedUrls": ["{base}/track/content/viewed?key=demo"],
                "replayUrls": ["{base}/track/content/replay?key=demo"],
                "autoplayUrls": ["{base}/track/content/autoplay?key=demo"],
                "firstQuartileUrls": ["{base}/track/content/firstQuartile?key=demo"],
                "midpointUrls": ["{base}/track/content/midpoint?key=demo"],
                "thirdQuartileUrls": ["{base}/track/content/thirdQuartile?key=demo"],
                "completeUrls": ["{base}/track/content/complete?key=demo"],
                "pauseUrls": ["{base}/track/content/pause?key=demo"],
                "resumeUrls": ["{base}/track/content/resume?key=demo"],
                "fullscreenUrls": ["{base}/track/content/fullscreen?key=demo"],
                "playClickedUrls": ["{base}/track/content/playClicked?key=demo"],
                "errorUrls": ["{base}/track/content/error?key=demo"],
                "viewabilityUrls": ["{base}/track/content/viewability?key=demo&ph=%5BPLAYHEAD%5D&ct=%5BCURRENTTIME%5D&d=%5BDURATION%5D&wt=%5BWTIME%5D&dt=%5BDATETIME%5D"]
              }
            }}""");
        // Pre-roll played through Google IMA: /vast/ima's MediaFile is the IMA ad tag.
        PLAYLISTS.put("ima", """
            {"media": {
              "id": "ima", "contentId": "ima", "title": "IMA demo", "streamUrl": "{base}/media/demo.mp4",
              "mimeType": "video/mp4", "contentType": "video/mp4", "streamType": "vod", "duration": 30,
              "settings": {"maxWrapperDepth": 3, "adTimeout": 8, "autoplay": true},
              "triggers": [{"type": "preroll", "url": "{base}/vast/ima"}]
            }}""");
    }

    private final StubServer server;

    PlaylistHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/playlist/".length());
        String playlist = PLAYLISTS.get(key);
        String body = playlist != null ? playlist.replace("{base}", server.base) : "{\"error\": {\"type\": \"invalid_key\"}}";
        StubServer.reply(exchange, 200, "application/json", body);
    }
}
