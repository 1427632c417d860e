/*
 * Checked exception with a message and a numeric errorCode, which the message-only constructor
 * leaves at -1.
 */
package com.project.WhiteCoat.network.model;

public class NetworkException extends Exception {

    public int errorCode = -1;

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
