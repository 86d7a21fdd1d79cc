/*
 * Reports which kind of network is connected at the moment by asking the system connectivity
 * service on every call, keeping no state between calls.
 */
package com.zalvanor.idea.net.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers.
 */
public class NetUtils {

    /**
     * -1 without a connection, otherwise the connected network's ConnectivityManager.TYPE_*
     * (0 mobile, 1 wifi).
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both end in -1 on the next line.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting also gives -1, because isConnected is
        // false.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
