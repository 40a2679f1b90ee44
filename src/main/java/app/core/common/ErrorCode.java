package app.core.common;

/**
 * The SDK's error codes, each with the number reported in tracking pings and a description.
 */
public enum ErrorCode {
    EC_131(131, "Ad request failed"),
    EC_301(301, "Ad request timed out"),
    EC_331(331, "Ad request failed under limited ad tracking"),
    EC_900(900, "Undefined error");

    private final int code;
    private final String description;

    ErrorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
