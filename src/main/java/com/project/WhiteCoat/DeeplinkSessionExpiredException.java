/*
 * Unchecked exception with a fixed message, so it can be thrown through a call chain without being
 * declared.
 */
package com.project.WhiteCoat;

/**
 * Ends a booking chain when the stored deeplink session has outlived its session timeout.
 */
public class DeeplinkSessionExpiredException extends RuntimeException {
    public DeeplinkSessionExpiredException() {
        super("Deeplink session expired");
    }
}
