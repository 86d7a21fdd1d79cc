// Stands in for the xdroidmvp library's RequestBodyParam.
package cn.droidlover.xdroidmvp.net.tools;

import java.util.HashMap;

/**
 * A @Body sent by the Gson converter as one flat JSON object of the added params; null values are
 * left out.
 */
public class RequestBodyParam extends HashMap<String, Object> {

    public void addParam(String key, Object value) {
        put(key, value);
    }
}
