package com.google.android.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer.upstream.DataSource;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer r1's SingleSampleSource: loads one whole resource (a side-loaded subtitle
 * file) on a background thread; prepared once it is in.
 */
public final class SingleSampleSource implements SampleSource {

    public final MediaFormat format;
    private final Uri uri;
    private final DataSource dataSource;
    private volatile String sample;
    private volatile IOException error;
    private boolean loading;

    public SingleSampleSource(Uri uri, DataSource dataSource, MediaFormat format) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.format = format;
    }

    /** The loaded resource, or null until it is in. */
    public String getSample() {
        return sample;
    }

    @Override
    public boolean continueBuffering(long positionMs) throws IOException {
        if (error != null) {
            throw error;
        }
        if (!loading) {
            loading = true;
            new Thread(() -> {
                try {
                    sample = dataSource.load(uri.toString());
                } catch (IOException e) {
                    error = e;
                }
            }, "SingleSampleSource").start();
        }
        return sample != null;
    }

    @Override
    public long getBufferedPositionMs() {
        return sample != null ? Long.MAX_VALUE : 0;
    }

    @Override
    public long getDurationMs() {
        return -1;
    }

    @Override
    public void seekTo(long positionMs) {
    }
}
