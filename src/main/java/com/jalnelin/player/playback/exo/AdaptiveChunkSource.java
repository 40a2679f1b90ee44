/*
 * An HLS chunk source that works exactly like the library's HlsChunkSource but also reports each
 * chunk decision to the owning ExoVideoPlayer for logging.
 */
package com.jalnelin.player.playback.exo;

import com.google.android.exoplayer.chunk.ChunkOperationHolder;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.TsChunk;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DataSource;

class AdaptiveChunkSource extends HlsChunkSource {

    final ExoVideoPlayer core;

    AdaptiveChunkSource(ExoVideoPlayer core, DataSource dataSource, String playlistUrl, HlsPlaylist playlist, BandwidthMeter bandwidthMeter,
                        int[] variantIndices, int adaptiveMode) {
        super(dataSource, playlistUrl, playlist, bandwidthMeter, variantIndices, adaptiveMode);
        this.core = core;
    }

    @Override
    public void getChunkOperation(TsChunk previous, long playbackPositionUs, long bufferedDurationUs, ChunkOperationHolder out) {
        // The parent fills the holder first, so logChunk sees the operation actually chosen for
        // the next load rather than an empty holder.
        super.getChunkOperation(previous, playbackPositionUs, bufferedDurationUs, out);
        this.core.logChunk(previous, playbackPositionUs, bufferedDurationUs, out);
    }

}
