/*
 * Turns a token-expiry broadcast into a relaunch of the main screen, with an extra that marks why
 * it was relaunched.
 */
package com.zalvanor.idea.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvanor.idea.MainActivity;

/**
 * On "android.intent.RECEIVE_TOKEN" (sent by BaseActivity.tokenOverTimeLogout) brings the running
 * MainActivity back to the front with "expire" = true; its onNewIntent then opens the login.
 */
public class TokenExpireReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action returns without starting anything.
        if (!"android.intent.RECEIVE_TOKEN".equals(intent.getAction())) return;
        // The context of a receiver is not an activity, so NEW_TASK is also set below; without it
        // the start would not be allowed.
        Intent main = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses the existing MainActivity (onNewIntent) and closes
        // the screens above it.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        main.putExtra("expire", true);
        context.startActivity(main);
    }
}
