// Stands in for the xdroidmvp library's NetError.
package cn.droidlover.xdroidmvp.net;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Any request failure, with a message fit to show the user.
 */
public class NetError extends Exception {

    public NetError(Throwable cause) {
        super(messageOf(cause), cause);
    }

    private static String messageOf(Throwable e) {
        if (e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof SocketTimeoutException) {
            return "Network error, please check your connection";
        }
        if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            return "Data error, please try again later";
        }
        if (e.getMessage() != null && e.getMessage().length() > 0) {
            return e.getMessage();
        }
        return e instanceof IOException ? "Network error, please try again" : "Request failed";
    }
}
