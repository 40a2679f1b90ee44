/*
 * Error value carried to listeners: a numeric code, a description taken from an ErrorCode, a
 * free-text message and an HTTP status.
 */
package com.jalnelin.ad.loader;

import app.core.common.ErrorCode;

public class VastError {

    private int code;
    private String description;
    private String message;
    /**
     * Stays -1 unless a status is set, as when no HTTP response was received.
     */
    private int statusCode = -1;

    public VastError(int code) {

        this.code = code;

    }

    public static VastError create(int code) {
        return new VastError(code);

    }
    public static VastError createFrom(ErrorCode ec) {
        VastError error = VastError.create(ec.getCode());
        error.setDescription(ec.getDescription());

        return error;

    }

    public int getCode() {
        return code;
    }

    /**
     * Private, so only createFrom sets a description; errors made with create keep it null.
     */
    private VastError setDescription(String description) {
        this.description = description;
        return this;

    }

    public VastError setMessage(String message) {
        this.message = message;
        return this;

    }
    public VastError setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;

    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Null fields print as "null", and the status code is not included.
     */
    @Override
    public String toString() {
        return "VAST_ERROR: "+code+";"+description+";"+message;

    }

}
