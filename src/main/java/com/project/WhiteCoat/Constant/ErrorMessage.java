/*
 * User-facing English error texts, kept as shared constants.
 */
package com.project.WhiteCoat.Constant;

public class ErrorMessage {
    public static final String INVALID_IDENTIFIER = "This corporate identifier code cannot be used with this account.";
    public static final String RESEND_INVITATION = "Please try again after 1 minute.";
}
