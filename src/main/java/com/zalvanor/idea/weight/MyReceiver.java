/*
 * Handles broadcasts from the push service by matching the intent action against fixed action
 * strings, logging the extras for each one. Custom messages are forwarded as a local broadcast
 * while MainActivity is in the foreground, and an opened notification is parsed from its extra
 * JSON to start either the message detail screen or the web view screen. Registration,
 * received-notification, rich-push and connection actions are only logged.
 */
package com.zalvanor.idea.weight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalvanor.idea.MainActivity;
import com.zalvanor.idea.net.bean.ExtraBean;
import com.zalvanor.idea.ui.activity.MessageDetailActivity;
import com.zalvanor.idea.ui.activity.MessageDetailWebViewActivity;
import com.zalvanor.idea.utils.StringUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A failure in any branch, such as bad JSON, ends handling of this broadcast and is
        // logged.
        try {
            Bundle bundle = intent.getExtras();
            // printBundle walks every extras key before the action is checked, so each broadcast
            // is logged in full first.
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The registration id is only logged here, not kept.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // 扩展字段
                String extraStr = bundle.getString("cn.jpush.android.EXTRA");
                Log.d("toast", extraStr);

                // The same extra string is read twice: as a JSONObject that must contain a data
                // key, else getString throws, and through Gson into ExtraBean.
                JSONObject mObject = new JSONObject(extraStr);
                String string = mObject.getString("data");
                Log.d("data", string);

                Gson gson = new Gson();
                ExtraBean extraBean = gson.fromJson(extraStr, ExtraBean.class);
                // getData() must be non-null from here on; a null there throws and the catch below
                // ends handling.
                Log.d("extrabean", extraBean.getData().getId() + "");

                // An empty activityLink opens the native detail screen keyed by the notice id; any
                // other link opens the web view with that link and the title.
                if (StringUtils.isEmpty(extraBean.getData().getActivityLink())) {
                    // 跳转消息界面
                    Intent mIntent = new Intent(context, MessageDetailActivity.class);
                    Bundle mBundle = new Bundle();
                    // The numeric id is passed as a String under the NoticeId key.
                    mBundle.putString("NoticeId", String.valueOf(extraBean.getData().getId()));
                    mIntent.putExtras(mBundle);
                    // 从广播中启动需要新任务，并清除目标之上的 Activity
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mIntent);
                } else {
                    // 跳转网页详情
                    Intent mWebIntent = new Intent(context, MessageDetailWebViewActivity.class);
                    Bundle mWebBundle = new Bundle();
                    // Extras keys in this branch are noticeUrl and noticeTitle, distinct from the
                    // NoticeId key of the other branch.
                    mWebBundle.putString("noticeUrl", extraBean.getData().getActivityLink() + "");
                    mWebBundle.putString("noticeTitle", extraBean.getData().getTitle());
                    mWebIntent.putExtras(mWebBundle);
                    // 从广播中启动需要新任务，并清除目标之上的 Activity
                    mWebIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mWebIntent);
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing extra reads as false, so the log then reports a disconnected state.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.d(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Log.e(TAG, "[MyReceiver] could not handle " + intent.getAction(), e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per key, each starting with a newline; keys whose values are not strings
        // are read with their own typed getters.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent extra writes no line for that key, only an info log.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    // Each inner JSON key becomes its own line under the outer key: an extra of
                    // {"a":1} gives key:cn.jpush.android.EXTRA, value: [a - 1].
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON drops only this key's lines; the loop goes on with the
                    // remaining keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Bundle.getString returns null for a value stored under another type, so such
                // values print as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 应用在前台时通过本地广播转发自定义消息
    private void processCustomMessage(Context context, Bundle bundle) {
        // While MainActivity is not in the foreground, the custom message is dropped without any
        // broadcast.
        if (MainActivity.isForeground) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            // Extras go on the intent only when they parse as a JSON object with at least one key:
            // {} and unparseable text are both left off.
            if (!TextUtils.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            // LocalBroadcastManager delivers only to receivers registered in this process for this
            // action.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
