// Stand-in for the Google IMA SDK's ad error event and the error it carries.
package com.google.ads.interactivemedia.v3.api;

public class AdErrorEvent {
    private final AdError error;

    AdErrorEvent(AdError error) {
        this.error = error;
    }

    public AdError getError() {
        return error;
    }

    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }

    /** What failed: LOAD (the ad tag) or PLAY (its media), with a code and a message. */
    public static class AdError {
        private final String type;
        private final int code;
        private final String message;

        AdError(String type, int code, String message) {
            this.type = type;
            this.code = code;
            this.message = message;
        }

        public String getErrorType() {
            return type;
        }

        public int getErrorCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
