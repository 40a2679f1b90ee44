/*
 * Only an HTTP GET with 8-second timeouts whose whole reply comes back as UTF-8 text; ExoPlayer's
 * class also opens file, asset and content URIs and streams bytes through open, read and close.
 */
package com.google.android.exoplayer.upstream;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for ExoPlayer r1's DefaultUriDataSource: an HTTP GET with the given user agent; a
 * non-2xx reply is an IOException. Transfers are reported to the bandwidth meter, if any.
 */
public class DefaultUriDataSource implements DataSource {
    private final DefaultBandwidthMeter meter;
    private final String userAgent;

    public DefaultUriDataSource(Context context, String userAgent) {
        this(context, null, userAgent);
    }

    public DefaultUriDataSource(Context context, DefaultBandwidthMeter meter, String userAgent) {
        this.meter = meter;
        this.userAgent = userAgent;
    }

    @Override
    public String load(String uri) throws IOException {
        long start = System.currentTimeMillis();
        HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
        c.setRequestProperty("User-Agent", userAgent);
        c.setConnectTimeout(8000);
        c.setReadTimeout(8000);
        try {
            if (c.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + c.getResponseCode() + " for " + uri);
            }
            byte[] body;
            try (InputStream in = c.getInputStream()) {
                body = in.readAllBytes();
            }
            if (meter != null) {
                meter.onTransfer(body.length, System.currentTimeMillis() - start);
            }
            return new String(body, StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }
}
