package com.obvanix.app.account.question.http.exception;

/**
 * A reply whose code is not 0; the message is the server's own.
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
