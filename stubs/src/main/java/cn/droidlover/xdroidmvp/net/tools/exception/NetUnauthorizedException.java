// Stands in for the xdroidmvp library's NetUnauthorizedException.
package cn.droidlover.xdroidmvp.net.tools.exception;

import java.io.IOException;

/**
 * HTTP 401, thrown by the app's interceptor. An IOException, so OkHttp hands it to the caller.
 */
public class NetUnauthorizedException extends IOException {
    public NetUnauthorizedException() {
        super("Login expired, please log in again");
    }
}
