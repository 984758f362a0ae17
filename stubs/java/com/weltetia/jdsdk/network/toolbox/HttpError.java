package com.weltetia.jdsdk.network.toolbox;

/**
 * Stand-in for the app SDK's request failure: a failed connection (json code 0) or an error
 * answer, which carries its body's message and code.
 */
public class HttpError {
    private final String message;
    private final int jsonCode;

    HttpError(String message, int jsonCode) {
        this.message = message;
        this.jsonCode = jsonCode;
    }

    public String getMessage() {
        return message;
    }

    public int getJsonCode() {
        return jsonCode;
    }
}
