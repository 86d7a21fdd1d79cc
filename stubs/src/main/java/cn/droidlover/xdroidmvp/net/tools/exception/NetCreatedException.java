// Stands in for the xdroidmvp library's NetCreatedException.
package cn.droidlover.xdroidmvp.net.tools.exception;

import java.io.IOException;

/**
 * HTTP 201, thrown by the app's interceptor. An IOException, so OkHttp hands it to the caller.
 */
public class NetCreatedException extends IOException {
    public NetCreatedException() {
        super("Request failed (201)");
    }
}
