package com.jalnelin.player.controls;

abstract class TrackingKeys {


    enum TrackKind {
        VIDEO("video"), AD("ad");

        private final String value;

        TrackKind(String name) {
            value = name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Keys look like "video_midpoint" or "ad_midpoint".
     */
    public static String buildKey(TrackKind kind, String key) {
        return kind.getValue() + "_" + key;
    }

    public static String buildKey(PlaybackSegment seg, String key) {
        String prefix = null;
        if (seg != null) {
            if (seg.sourceType == PlaybackSegment.SourceType.CONTENT) {
                prefix = "video";
            }
            if (seg.sourceType == PlaybackSegment.SourceType.AD) {
                prefix = "ad";
            }
        }
        // A null segment, or a type other than CONTENT or AD, leaves the prefix as "null", giving
        // "null_midpoint".
        return prefix + "_" + key;
    }
}
