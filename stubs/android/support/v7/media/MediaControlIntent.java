package android.support.v7.media;

/**
 * Stand-in for the support mediarouter-v7 MediaControlIntent (served only from Google's own
 * repository): the route control categories the cast router asks for.
 */
public final class MediaControlIntent {

    public static final String CATEGORY_LIVE_AUDIO = "android.media.intent.category.LIVE_AUDIO";
    public static final String CATEGORY_REMOTE_PLAYBACK =
            "android.media.intent.category.REMOTE_PLAYBACK";

    private MediaControlIntent() {
    }
}
