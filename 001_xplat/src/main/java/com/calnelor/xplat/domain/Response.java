/*
 * Carries a success flag and a message, built through ok or failed.
 */
package com.calnelor.xplat.domain;

/**
 * The outcome of a call that answers with a message: success or failure.
 */
public class Response {

    /**
     * False for a bare new Response.
     */
    private boolean success;

    private String message;

    public static Response ok(String message) {
        Response response = new Response();
        response.setSuccess(true);
        response.setMessage(message);
        return response;
    }

    public static Response failed(String message) {
        // Reuses ok and then clears the flag, so both factories set the message the same way.
        Response response = ok(message);
        response.setSuccess(false);
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
