/*
 * Unchecked error with a fixed message for the user, raised on a server failure.
 */
package com.zalvanor.idea.net.tool.exception;

/**
 * Thrown when the server answers HTTP 500.
 */
public class ServerException extends RuntimeException {

    public ServerException() {
        super("Server error. Please try again later.");
    }
}
