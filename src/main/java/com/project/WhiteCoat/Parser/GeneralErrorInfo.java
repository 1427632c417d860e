/*
 * Immutable holder for the general error fields, read through getErrorCode and getMessage.
 */
package com.project.WhiteCoat.Parser;

/**
 * A reply whose errorCode is one of the general errors (401, 404-409), whatever the API. The
 * caller shows the message and, for most codes, logs the user out.
 */
public class GeneralErrorInfo {
    /**
     * Set by the constructor but not exposed by any getter.
     */
    private int type;
    private int errorCode;
    private String message;

    public GeneralErrorInfo(int type, int errorCode, String message) {
        this.type = type;
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
