package com.google.android.exoplayer.hls;

import android.net.Uri;
import android.os.SystemClock;

import com.google.android.exoplayer.chunk.Chunk;
import com.google.android.exoplayer.chunk.ChunkOperationHolder;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer r1's HlsChunkSource. Of a master playlist's variants at variantIndices
 * (all when null) it plays the one with the highest bitrate; a media playlist is played as given.
 * It asks for the variant's media playlist to be loaded (a TYPE_MANIFEST chunk), then hands out
 * its segments in order as TsChunks numbered by media sequence; a live playlist starts three
 * segments from its end and is reloaded, at most every half target duration, once its segments
 * run out.
 */
public class HlsChunkSource {

    public static final int ADAPTIVE_MODE_SPLICE = 3;

    private final DataSource dataSource;
    private final Variant variant;
    private volatile HlsMediaPlaylist media;
    private volatile long loadedAtMs;

    public HlsChunkSource(DataSource dataSource, String playlistUrl, HlsPlaylist playlist, BandwidthMeter bandwidthMeter,
                          int[] variantIndices, int adaptiveMode) {
        this(dataSource, playlistUrl, playlist, bandwidthMeter, variantIndices, adaptiveMode, 0, 0);
    }

    /** One variant plays throughout, so the buffer thresholds for switching play no part. */
    public HlsChunkSource(DataSource dataSource, String playlistUrl, HlsPlaylist playlist, BandwidthMeter bandwidthMeter,
                          int[] variantIndices, int adaptiveMode, long maxBufferDurationToDiscardUs, long minBufferMsForSwitchUp) {
        this.dataSource = dataSource;
        Variant best = null;
        if (playlist instanceof HlsMasterPlaylist) {
            for (int i = 0; i < ((HlsMasterPlaylist) playlist).variants.size(); i++) {
                Variant v = ((HlsMasterPlaylist) playlist).variants.get(i);
                if (enabled(variantIndices, i) && (best == null || v.format.bitrate > best.format.bitrate)) {
                    best = v;
                }
            }
        } else {
            best = new Variant(playlistUrl, new Format(-1, -1, -1));
            media = (HlsMediaPlaylist) playlist;
            loadedAtMs = SystemClock.elapsedRealtime();
        }
        variant = best;
    }

    private static boolean enabled(int[] indices, int index) {
        if (indices == null) {
            return true;
        }
        for (int i : indices) {
            if (i == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the next chunk after previous (or, without one, the chunk at playbackPositionUs) into
     * out, or sets endOfStream; out.chunk stays null while a live playlist has nothing new yet.
     */
    public void getChunkOperation(TsChunk previous, long playbackPositionUs, long bufferedDurationUs, ChunkOperationHolder out) {
        HlsMediaPlaylist m = media;
        if (m != null) {
            int i = m.live ? Math.max(0, m.segments.size() - 3) : 0;
            if (previous != null) {
                // A live window that moved past the next segment resumes at its start.
                i = Math.max(0, previous.chunkIndex + 1 - m.mediaSequence);
            } else if (!m.live) {
                while (i + 1 < m.segments.size() && m.segments.get(i + 1).startTimeUs <= playbackPositionUs) {
                    i++;
                }
            }
            if (i < m.segments.size()) {
                HlsMediaPlaylist.Segment s = m.segments.get(i);
                long start = previous != null ? previous.endTimeUs : m.live ? playbackPositionUs : s.startTimeUs;
                out.chunk = new TsChunk(new DataSpec(Uri.parse(s.url)), variant.format, start, start + s.durationUs, m.mediaSequence + i);
                return;
            }
            if (!m.live) {
                out.endOfStream = true;
                return;
            }
            if (SystemClock.elapsedRealtime() - loadedAtMs < m.targetDurationSecs * 500L) {
                return;
            }
        }
        out.chunk = new Chunk(new DataSpec(Uri.parse(variant.url)), Chunk.TYPE_MANIFEST, variant.format);
    }

    /** Loads a TYPE_MANIFEST chunk, the variant's media playlist; returns the bytes read. */
    long load(Chunk chunk) throws IOException {
        String url = chunk.dataSpec.uri.toString();
        String text = dataSource.load(url);
        HlsPlaylist playlist = new HlsPlaylistParser().parse(url, text);
        if (!(playlist instanceof HlsMediaPlaylist)) {
            throw new IOException("Not a media playlist: " + url);
        }
        media = (HlsMediaPlaylist) playlist;
        loadedAtMs = SystemClock.elapsedRealtime();
        return text.length();
    }

    /** Microseconds of an on-demand playlist; -1 while unknown or live. */
    long getDurationUs() {
        HlsMediaPlaylist m = media;
        return m == null || m.live ? -1 : m.getDurationUs();
    }
}
