package app.core.common;

/**
 * An error reported to the player: the code of an ErrorCode and a message that the caller sets.
 */
public class PlaybackError {
    private final ErrorCode errorCode;
    private String message;

    private PlaybackError(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public static PlaybackError create(ErrorCode errorCode) {
        return new PlaybackError(errorCode);
    }

    public PlaybackError setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getCode() {
        return errorCode.getCode();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PLAYBACK_ERROR: " + errorCode.getCode() + ";" + errorCode.getDescription() + ";" + message;
    }
}
