// Stands in for the xdroidmvp library's NetForbiddenException.
package cn.droidlover.xdroidmvp.net.tools.exception;

import java.io.IOException;

/**
 * HTTP 403, thrown by the app's interceptor. An IOException, so OkHttp hands it to the caller.
 */
public class NetForbiddenException extends IOException {
    public NetForbiddenException() {
        super("Access denied (403)");
    }
}
