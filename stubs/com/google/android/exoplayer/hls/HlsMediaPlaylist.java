package com.google.android.exoplayer.hls;

import java.util.List;

/**
 * Stand-in for ExoPlayer r1's HlsMediaPlaylist: segments from the media sequence on, with their
 * start times; live while it has no end tag.
 */
public final class HlsMediaPlaylist extends HlsPlaylist {

    public static final class Segment {
        public final String url;
        public final long startTimeUs;
        public final long durationUs;

        public Segment(String url, long startTimeUs, long durationUs) {
            this.url = url;
            this.startTimeUs = startTimeUs;
            this.durationUs = durationUs;
        }
    }

    public final int mediaSequence;
    public final int targetDurationSecs;
    public final boolean live;
    public final List<Segment> segments;

    public HlsMediaPlaylist(String baseUri, int mediaSequence, int targetDurationSecs, boolean live, List<Segment> segments) {
        super(baseUri, TYPE_MEDIA);
        this.mediaSequence = mediaSequence;
        this.targetDurationSecs = targetDurationSecs;
        this.live = live;
        this.segments = segments;
    }

    /** Microseconds of all segments. */
    public long getDurationUs() {
        return segments.isEmpty() ? 0 : segments.get(segments.size() - 1).startTimeUs + segments.get(segments.size() - 1).durationUs;
    }
}
