// Stands in for the xdroidmvp library's NetNotFoundException.
package cn.droidlover.xdroidmvp.net.tools.exception;

import java.io.IOException;

/**
 * HTTP 404, thrown by the app's interceptor. An IOException, so OkHttp hands it to the caller.
 */
public class NetNotFoundException extends IOException {
    public NetNotFoundException() {
        super("Not found (404)");
    }
}
