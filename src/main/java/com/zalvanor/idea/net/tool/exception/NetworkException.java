/*
 * Unchecked error with a fixed message for the user, raised when there is no network connection.
 */
package com.zalvanor.idea.net.tool.exception;

/**
 * Thrown when the device has no network connection.
 */
public class NetworkException extends RuntimeException {

    public NetworkException() {
        super("No network connection. Please check your network.");
    }
}
