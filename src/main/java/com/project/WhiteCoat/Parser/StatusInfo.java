/*
 * Carries the outcome of an operation: an error code, a message and at most one extra payload,
 * chosen by the constructor used. Fields the chosen constructor does not set keep their defaults
 * (0, null or false), and setters can change any field afterwards.
 */
package com.project.WhiteCoat.Parser;

public class StatusInfo {
    private int errorCode;
    private String message;
    private int timeoutSearchDoctor;
    private ErrorInfoDetail errorInfoDetail;
    private Object object;
    private String token;
    private boolean isValidEmail;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public ErrorInfoDetail getErrorInfoDetail() {
        return errorInfoDetail;
    }

    public void setErrorInfoDetail(ErrorInfoDetail errorInfoDetail) {
        this.errorInfoDetail = errorInfoDetail;
    }

    /**
     * The overload is picked by the static type of the third argument. A String goes to the token
     * constructor and an ErrorInfoDetail to the error-detail one, never to this Object one. A bare
     * null matches Object, String and ErrorInfoDetail, so it is ambiguous at compile time unless
     * cast.
     */
    public StatusInfo(int errorCode, String message, Object object) {
        this.errorCode = errorCode;
        this.message = message;
        this.object = object;
    }

    public StatusInfo(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * An int third argument picks this constructor; in every other case timeoutSearchDoctor stays
     * 0 until its setter is called.
     */
    public StatusInfo(int errorCode, String message, int timeoutSearchDoctor) {
        this.errorCode = errorCode;
        this.timeoutSearchDoctor = timeoutSearchDoctor;
        this.message = message;
    }

    public StatusInfo(int errorCode, String message, String token) {
        this.errorCode = errorCode;
        this.token = token;
        this.message = message;
    }

    /**
     * A boolean third argument picks this constructor; all the other constructors leave
     * isValidEmail false.
     */
    public StatusInfo(int errorCode, String message, boolean isValidEmail) {
        this.errorCode = errorCode;
        this.isValidEmail = isValidEmail;
        this.message = message;
    }

    public StatusInfo(int errorCode, String message, ErrorInfoDetail errorInfoDetail) {
        this.errorCode = errorCode;
        this.errorInfoDetail = errorInfoDetail;
        this.message = message;
    }

    public boolean isValidEmail() {
        return isValidEmail;
    }

    public void setValidEmail(boolean validEmail) {
        isValidEmail = validEmail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTimeoutSearchDoctor() {
        return timeoutSearchDoctor;
    }

    public void setTimeoutSearchDoctor(int timeoutSearchDoctor) {
        this.timeoutSearchDoctor = timeoutSearchDoctor;
    }
}
