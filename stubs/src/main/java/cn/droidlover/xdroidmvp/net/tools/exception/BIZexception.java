// Stands in for the xdroidmvp library's BIZexception.
package cn.droidlover.xdroidmvp.net.tools.exception;

import java.io.IOException;

/**
 * HTTP 400; the message is the server's "msg".
 */
public class BIZexception extends IOException {
    public BIZexception(String msg) {
        super(msg);
    }
}
