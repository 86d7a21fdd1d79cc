/*
 * OkHttp interceptor that sends each request, stores any x-access-token response header in
 * preferences under tokenId, and then turns failures into exceptions. Connectivity is read before
 * the call, but its NetworkException is thrown only after the response has arrived and the token
 * has been saved. Status codes are then mapped as the class comment describes.
 */
package com.zalvanor.idea.net.tool.Interceptor;

import android.util.Log;

import cn.droidlover.xdroidmvp.net.tools.exception.BIZexception;
import cn.droidlover.xdroidmvp.net.tools.exception.NetCreatedException;
import cn.droidlover.xdroidmvp.net.tools.exception.NetForbiddenException;
import cn.droidlover.xdroidmvp.net.tools.exception.NetNotFoundException;
import cn.droidlover.xdroidmvp.net.tools.exception.NetUnauthorizedException;

import com.zalvanor.idea.app.MyApplication;
import com.zalvanor.idea.net.tool.NetUtils;
import com.zalvanor.idea.net.tool.exception.NetworkException;
import com.zalvanor.idea.net.tool.exception.ServerException;
import com.zalvanor.idea.utils.PreferenceManager;
import com.zalvanor.idea.utils.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns HTTP status codes into exceptions: 201, 401, 403, 404 and 500 always throw, 400 throws
 * with the server's msg, other codes (and a 400 without a msg) return the response unread.
 */
public class NetInterceptor implements Interceptor {
    private final int CREATE_CODE = 201;
    private final int UNAUTHORIZED_CODE = 401;
    private final int FORBIDDEN_CODE = 403;
    private final int NOTFOUND_CODE = 404;
    private final int SERVICE_CODE = 500;
    private final int BIZ_CODE = 400;
    @Override
    public Response intercept(Chain chain) throws IOException {
        int netWorkState = NetUtils.getNetWorkState(MyApplication.getApp());

        Response response = chain.proceed(chain.request());

        // The token is saved before any status check, so one sent with a 401 or 500 reply is kept
        // too; empty values and the literal string "null" are skipped.
        String token = response.header("x-access-token");
        if (!StringUtils.isEmpty(token) && !"null".equals(token)) {
            Log.i("genericClient", "x-access-token received");
            PreferenceManager.saveValue("tokenId", token);
        }


        // The state read before proceeding decides this, so the network dropping during the call
        // does not trigger it.
        if (netWorkState == -1)
            throw new NetworkException();
        switch (response.code()) {
            case CREATE_CODE:
                throw new NetCreatedException();
            case UNAUTHORIZED_CODE:
                throw new NetUnauthorizedException();
            case FORBIDDEN_CODE:
                throw new NetForbiddenException();
            case NOTFOUND_CODE:
                throw new NetNotFoundException();
            case SERVICE_CODE:
                throw new ServerException();
            case BIZ_CODE:
                try {
                    // peekBody copies the body without consuming it. When the body is not JSON or
                    // has no msg, the catch falls through and the caller can still read the
                    // returned response.
                    throw new BIZexception(new JSONObject(response.peekBody(Long.MAX_VALUE).string()).getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }

        return response;
    }
}
