package com.zenvetec.babamatka.model;

/**
 * The app's server's answer: whether the request was taken, and a message.
 */
public class RegistrationResponse {
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
