package com.google.android.gms.cast;

/**
 * Stand-in for Google Cast's CastMediaControlIntent (Play Services): builds the MediaRouter
 * control category that selects routes able to run the given receiver application.
 */
public final class CastMediaControlIntent {

    private static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    private CastMediaControlIntent() {
    }

    public static String categoryForCast(String applicationId) {
        return CATEGORY_CAST + "/" + applicationId;
    }
}
