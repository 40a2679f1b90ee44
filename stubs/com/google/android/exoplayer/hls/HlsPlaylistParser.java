package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.chunk.Format;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for ExoPlayer r1's HlsPlaylistParser: a playlist with #EXT-X-STREAM-INF entries is a
 * master playlist of variants (BANDWIDTH, RESOLUTION); otherwise a media playlist of #EXTINF
 * segments from #EXT-X-MEDIA-SEQUENCE, live unless it has #EXT-X-ENDLIST. URLs are resolved
 * against the playlist's own.
 */
public final class HlsPlaylistParser {

    private static final Pattern BANDWIDTH = Pattern.compile("[:,]BANDWIDTH=(\\d+)");
    private static final Pattern RESOLUTION = Pattern.compile("[:,]RESOLUTION=(\\d+)x(\\d+)");

    /**
     * Takes the whole playlist as a String, where the library's parser reads it from an
     * InputStream.
     */
    public HlsPlaylist parse(String uri, String text) throws IOException {
        String[] lines = text.replace("\r", "").split("\n");
        if (!lines[0].trim().startsWith("#EXTM3U")) {
            throw new IOException("Not an HLS playlist: " + uri);
        }
        List<Variant> variants = new ArrayList<>();
        List<HlsMediaPlaylist.Segment> segments = new ArrayList<>();
        int sequence = 0, target = 0;
        boolean live = true;
        String tag = null;
        long startUs = 0;
        try {
            for (String line : lines) {
                line = line.trim();
                // Only these few tags are read; any other tag line is skipped, whereas the library
                // also handles tags such as keys, discontinuities and alternate renditions.
                if (line.startsWith("#EXT-X-STREAM-INF:") || line.startsWith("#EXTINF:")) {
                    tag = line;
                } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                    sequence = Integer.parseInt(line.substring(22).trim());
                } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                    target = Integer.parseInt(line.substring(22).trim());
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    live = false;
                } else if (!line.isEmpty() && !line.startsWith("#") && tag != null) {
                    String url = URI.create(uri).resolve(line).toString();
                    if (tag.startsWith("#EXTINF:")) {
                        String d = tag.substring(8).split(",")[0].trim();
                        long durationUs = Math.round(Double.parseDouble(d) * 1000000);
                        segments.add(new HlsMediaPlaylist.Segment(url, startUs, durationUs));
                        startUs += durationUs;
                    } else {
                        variants.add(new Variant(url, new Format(attribute(RESOLUTION, tag, 1), attribute(RESOLUTION, tag, 2), attribute(BANDWIDTH, tag, 1))));
                    }
                    tag = null;
                }
            }
        } catch (IllegalArgumentException e) {
            // A malformed number surfaces as a plain IOException here, where the library throws
            // its ParserException, itself an IOException.
            throw new IOException("Malformed HLS playlist " + uri + ": " + e.getMessage());
        }
        if (!variants.isEmpty()) {
            return new HlsMasterPlaylist(uri, variants);
        }
        return new HlsMediaPlaylist(uri, sequence, target, live, segments);
    }

    private static int attribute(Pattern pattern, String tag, int group) {
        Matcher m = pattern.matcher(tag);
        return m.find() ? Integer.parseInt(m.group(group)) : -1;
    }
}
