package com.google.android.exoplayer.hls;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.chunk.Chunk;
import com.google.android.exoplayer.chunk.ChunkOperationHolder;
import com.google.android.exoplayer.chunk.Format;

import java.io.IOException;
import java.util.function.Consumer;

/**
 * Stand-in for ExoPlayer r1's HlsSampleSource. While the load control wants more, it asks the
 * chunk source for chunks: a playlist chunk loads on a background thread, a TsChunk counts as
 * loaded once chosen (nothing is decoded) and moves the buffered position to its end. Prepared
 * from the first TsChunk; loads and errors are posted to the listener, and a load error also stops
 * the player.
 */
public final class HlsSampleSource implements SampleSource {

    public interface EventListener {
        void onLoadStarted(int sourceId, long length, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs);

        void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs);

        void onLoadCanceled(int sourceId, long bytesLoaded);

        void onLoadError(int sourceId, IOException e);

        void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs);

        void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long mediaTimeMs);
    }

    private final HlsChunkSource chunkSource;
    private final LoadControl loadControl;
    private final Handler handler;
    private final EventListener listener;
    private final int sourceId;
    private final ChunkOperationHolder holder = new ChunkOperationHolder();
    private TsChunk previous;
    private Format downstreamFormat;
    private long bufferedUs;
    private boolean prepared, endOfStream;
    private volatile boolean loading;
    private volatile IOException error;

    public HlsSampleSource(HlsChunkSource chunkSource, LoadControl loadControl, int bufferSizeContribution,
                           Handler eventHandler, EventListener eventListener, int eventSourceId) {
        this.chunkSource = chunkSource;
        this.loadControl = loadControl;
        this.handler = eventHandler;
        this.listener = eventListener;
        this.sourceId = eventSourceId;
    }

    @Override
    public boolean continueBuffering(long positionMs) throws IOException {
        if (error != null) {
            throw error;
        }
        long positionUs = positionMs * 1000;
        while (!loading && !endOfStream && loadControl.update((bufferedUs - positionUs) / 1000)) {
            holder.chunk = null;
            chunkSource.getChunkOperation(previous, positionUs, bufferedUs - positionUs, holder);
            endOfStream = holder.endOfStream;
            Chunk chunk = holder.chunk;
            // A media segment is never fetched: it counts as loaded the moment it is chosen, and
            // its events report 0 bytes and 0 ms. The library downloads and extracts each segment,
            // so its events carry real byte counts and load times.
            if (chunk instanceof TsChunk) {
                TsChunk ts = (TsChunk) chunk;
                previous = ts;
                bufferedUs = ts.endTimeUs;
                prepared = true;
                post(l -> l.onLoadStarted(sourceId, 0, ts.type, ts.trigger, ts.format, ts.startTimeUs / 1000, ts.endTimeUs / 1000));
                post(l -> l.onLoadCompleted(sourceId, 0, ts.type, ts.trigger, ts.format, ts.startTimeUs / 1000, ts.endTimeUs / 1000, SystemClock.elapsedRealtime(), 0));
            } else if (chunk != null) {
                loading = true;
                post(l -> l.onLoadStarted(sourceId, -1, chunk.type, chunk.trigger, chunk.format, -1, -1));
                new Thread(() -> load(chunk), "HlsSampleSource").start();
            } else {
                break;
            }
        }
        if (previous != null && previous.format != downstreamFormat) {
            TsChunk ts = previous;
            downstreamFormat = ts.format;
            post(l -> l.onDownstreamFormatChanged(sourceId, ts.format, ts.trigger, positionMs));
        }
        return prepared;
    }

    private void load(Chunk chunk) {
        long start = System.currentTimeMillis();
        try {
            long bytes = chunkSource.load(chunk);
            post(l -> l.onLoadCompleted(sourceId, bytes, chunk.type, chunk.trigger, chunk.format, -1, -1,
                    SystemClock.elapsedRealtime(), System.currentTimeMillis() - start));
        } catch (IOException e) {
            error = e;
            post(l -> l.onLoadError(sourceId, e));
        }
        loading = false;
    }

    private void post(Consumer<EventListener> event) {
        if (handler != null && listener != null) {
            handler.post(() -> event.accept(listener));
        }
    }

    @Override
    public long getBufferedPositionMs() {
        return endOfStream ? Long.MAX_VALUE : bufferedUs / 1000;
    }

    @Override
    public long getDurationMs() {
        long us = chunkSource.getDurationUs();
        return us < 0 ? -1 : us / 1000;
    }

    @Override
    public void seekTo(long positionMs) {
        previous = null;
        bufferedUs = positionMs * 1000;
        endOfStream = false;
    }
}
