package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer r1's ManifestFetcher: loads the manifest over HTTP on its own thread,
 * parses it, and delivers the result or the error on the given looper.
 */
public class ManifestFetcher<T> {

    public interface ManifestCallback<T> {
        void onSingleManifest(T manifest);

        void onSingleManifestError(IOException e);
    }

    private final String url;
    private final DefaultUriDataSource dataSource;
    private final HlsPlaylistParser parser;

    public ManifestFetcher(String url, DefaultUriDataSource dataSource, HlsPlaylistParser parser) {
        this.url = url;
        this.dataSource = dataSource;
        this.parser = parser;
    }

    @SuppressWarnings("unchecked")
    public void singleLoad(Looper looper, ManifestCallback<T> callback) {
        Handler handler = new Handler(looper);
        new Thread(() -> {
            try {
                T manifest = (T) parser.parse(url, dataSource.load(url));
                handler.post(() -> callback.onSingleManifest(manifest));
            } catch (IOException e) {
                handler.post(() -> callback.onSingleManifestError(e));
            }
        }, "ManifestFetcher").start();
    }
}
