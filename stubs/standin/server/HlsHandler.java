package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for an HLS origin and its subtitle files. /hls/master.m3u8 (on-demand) and
 * /hls/live.m3u8 (live) list four variants, out of bitrate order as masters often are.
 * /hls/vod/NNNp.m3u8 has ten segments, 58.5 s, and an end tag; /hls/live/NNNp.m3u8 is a window
 * of six 2 s segments whose media sequence is liveSequence(), advancing every 2 s of wall time.
 * Segments are named only (the stand-in player decodes nothing). /subtitles/LANG.srt (en, fr, es)
 * is SubRip with a cue "WORD n" from 5n-4 s to 5n-1 s. Adds the playlist keys "hls" and "live".
 */
public class HlsHandler implements HttpHandler {

    private static final long START = System.currentTimeMillis();
    /** height, width, bitrate */
    private static final int[][] VARIANTS = {{720, 1280, 2400000}, {360, 640, 800000}, {1080, 1920, 4800000}, {540, 960, 1400000}};
    private static final Map<String, String> WORDS = Map.of("en", "Line", "fr", "Ligne", "es", "Línea");
    private static final Pattern MEDIA = Pattern.compile("/hls/(vod|live)/(720|360|1080|540)p\\.m3u8");
    private static final Pattern SRT = Pattern.compile("/subtitles/(\\w+)\\.srt");

    static {
        String common = """
              "thumbnail": "{base}/media/poster.png", "poster": "{base}/media/poster.png",
              "mimeType": "application/x-mpegURL", "contentType": "application/x-mpegURL", "aspectRatio": "16:9",
              "settings": {"maxWrapperDepth": 3, "adTimeout": 8, "autoplay": true},
              "items": [{"name": "en", "label": "English", "file": "{base}/subtitles/en.srt", "isDefault": true},
                        {"name": "fr", "label": "French", "file": "{base}/subtitles/fr.srt"}]""";
        PlaylistHandler.PLAYLISTS.put("hls", """
            {"media": {"id": "hls", "contentId": "hls", "title": "HLS", "description": "On-demand HLS stream",
              "streamUrl": "{base}/hls/master.m3u8", "streamType": "vod", "duration": 58,""" + common + "}}");
        PlaylistHandler.PLAYLISTS.put("live", """
            {"media": {"id": "live", "contentId": "live", "title": "Live", "description": "Live HLS stream",
              "streamUrl": "{base}/hls/live.m3u8", "streamType": "live",
              "source": {"sourceUrl": "http://127.0.0.1:18090"},
              "adConfig": {"enabled": true, "adCount": 2, "maxDelaySeconds": 45,
                           "markerUrl": "{base}/markers/live", "adUrl": "{base}/vast/inline"},""" + common + "}}");
    }

    HlsHandler(StubServer server) {
    }

    /** The media sequence number of the live window's first segment now. */
    public static int liveSequence() {
        return (int) ((System.currentTimeMillis() - START) / 2000);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher media = MEDIA.matcher(path);
        Matcher srt = SRT.matcher(path);
        if (path.equals("/hls/master.m3u8") || path.equals("/hls/live.m3u8")) {
            StringBuilder b = new StringBuilder("#EXTM3U\n");
            for (int[] v : VARIANTS) {
                b.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(v[2]).append(",RESOLUTION=").append(v[1]).append('x').append(v[0])
                        .append(",CODECS=\"avc1.4d401f,mp4a.40.2\"\n").append(path.contains("live") ? "live/" : "vod/").append(v[0]).append("p.m3u8\n");
            }
            StubServer.reply(exchange, 200, "application/vnd.apple.mpegurl", b.toString());
        } else if (media.matches()) {
            boolean live = media.group(1).equals("live");
            int first = live ? liveSequence() : 0;
            StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:").append(live ? 2 : 6)
                    .append("\n#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
            for (int i = 0; i < (live ? 6 : 10); i++) {
                b.append("#EXTINF:").append(live ? "2.0" : i < 9 ? "6.0" : "4.5").append(",\nseg").append(first + i).append(".ts\n");
            }
            StubServer.reply(exchange, 200, "application/vnd.apple.mpegurl", live ? b.toString() : b.append("#EXT-X-ENDLIST\n").toString());
        } else if (srt.matches() && WORDS.containsKey(srt.group(1))) {
            StringBuilder b = new StringBuilder();
            for (int n = 1; n <= 12; n++) {
                b.append(n).append('\n').append(time(5 * n - 4)).append(" --> ").append(time(5 * n - 1)).append('\n')
                        .append(WORDS.get(srt.group(1))).append(' ').append(n).append("\n\n");
            }
            StubServer.reply(exchange, 200, "application/x-subrip", b.toString());
        } else {
            StubServer.reply(exchange, 404, "text/plain", "not found");
        }
    }

    private static String time(int seconds) {
        return String.format("00:%02d:%02d,000", seconds / 60, seconds % 60);
    }
}
