/*
 * Builds and shows the app's short-lived messages. Each toast method inflates its own layout,
 * writes the message into one text view and places a Toast either a third of the way down the
 * screen or 170 px above the bottom. The four result variants hand their toast to showMyToast,
 * which uses two java.util.Timer instances to show it and cancel it after a fixed delay instead of
 * the system duration. showUnlocked and showSuccess open a dialog instead and post its dismissal
 * three seconds later; the dismissal is skipped when isInvalidContext reports that the Activity is
 * gone.
 */
package com.zalvanor.idea.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvanor.idea.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义Toast
 *
 */

public class CustomToast {
    /**
     * 展示自定义Toast,在宿主中统一调用该方法
     *
     * @param context 上下文
     * @param msg     需要提示的文字
     */
    public static void showToast(Context context, String msg) {
        // The parent is null because the inflated view is handed to the Toast through setView
        // rather than added to an existing hierarchy.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast, null);

        //设置文字
        TextView mTvMessage = (TextView) toastRoot.findViewById(R.id.tv_message);
        mTvMessage.setText(msg);

        //创建Toast，并设置相关属性
        Toast toastStart = new Toast(context);
        //获取屏幕高度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The raw display height in pixels feeds the vertical offset below. For example, a display
        // 1920 px tall puts the toast's top 640 px below the screen top.
        int height = wm.getDefaultDisplay().getHeight();
        //在屏幕高度的三分之一位置显示
        toastStart.setGravity(Gravity.TOP, 0, height / 3);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastRoot);
        // This toast is shown a single time and removed by the system after LENGTH_SHORT, with no
        // timer involved.
        toastStart.show();
    }

    /**
     * 展示自定义Toast,在宿主中统一调用该方法
     *
     * @param context 上下文
     * @param msg     需要提示的文字
     */
    public static void showToastWrong(Context context, String msg) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_result, null);

        //设置文字
        TextView mTvMessage = (TextView) toastRoot.findViewById(R.id.tv_message);
        mTvMessage.setText(msg);

        //创建Toast，并设置相关属性
        Toast toastStart = new Toast(context);
        //获取屏幕高度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        // The 170 px offset is measured up from the bottom edge. It is fixed in pixels, so its
        // physical distance changes with screen density.
        toastStart.setGravity(Gravity.BOTTOM, 0, 170);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastRoot);
        // showMyToast cancels the toast after 1000 ms, so it disappears before LENGTH_SHORT would
        // end it.
        showMyToast(toastStart, 1000);
    }

    /**
     * 展示自定义Toast,在宿主中统一调用该方法
     *
     * @param context 上下文
     * @param msg     需要提示的文字
     */
    public static void showToastRight(Context context, String msg) {
        // This follows the same flow as showToastWrong; only the inflated layout differs.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_results, null);

        //设置文字
        TextView mTvMessage = (TextView) toastRoot.findViewById(R.id.tv_message);
        mTvMessage.setText(msg);

        //创建Toast，并设置相关属性
        Toast toastStart = new Toast(context);
        //获取屏幕高度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        toastStart.setGravity(Gravity.BOTTOM, 0, 170);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastRoot);
        showMyToast(toastStart, 1000);
    }

    /**
     * 展示自定义Toast,在宿主中统一调用该方法
     *
     * @param context 上下文
     * @param msg     需要提示的文字
     */
    public static void showToastRightBlue(Context context, String msg) {
        // This follows the same flow as showToastWrong, with the toast_results_blue layout.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_results_blue, null);

        //设置文字
        TextView mTvMessage = (TextView) toastRoot.findViewById(R.id.tv_message);
        mTvMessage.setText(msg);

        //创建Toast，并设置相关属性
        Toast toastStart = new Toast(context);
        //获取屏幕高度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        toastStart.setGravity(Gravity.BOTTOM, 0, 170);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastRoot);
        showMyToast(toastStart, 1000);
    }

    /**
     * 展示自定义Toast,在宿主中统一调用该方法
     *
     * @param context 上下文
     * @param msg     需要提示的文字
     */
    public static void showToastRightGreen(Context context, String msg) {
        // This follows the same flow as showToastWrong, with the toast_results_green layout.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_results_green, null);

        //设置文字
        TextView mTvMessage = (TextView) toastRoot.findViewById(R.id.tv_message);
        mTvMessage.setText(msg);

        //创建Toast，并设置相关属性
        Toast toastStart = new Toast(context);
        //获取屏幕高度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        toastStart.setGravity(Gravity.BOTTOM, 0, 170);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastRoot);
        showMyToast(toastStart, 1000);
    }

    /**
     * This works like showToast, but it fills tv_title in update_toast instead of tv_message and
     * stays on screen for LENGTH_LONG.
     */
    public static void showUpdateToast(Context context, String msg) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.update_toast, null);

        //设置文字
        TextView mTvTitle = (TextView) toastRoot.findViewById(R.id.tv_title);
        mTvTitle.setText(msg);

        //创建Toast，并设置相关属性
        Toast toastStart = new Toast(context);
        //获取屏幕高度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        //在屏幕高度的三分之一位置显示
        toastStart.setGravity(Gravity.TOP, 0, height / 3);
        toastStart.setDuration(Toast.LENGTH_LONG);
        toastStart.setView(toastRoot);
        toastStart.show();
    }

    /**
     * Shows a LockDialog with msg and closes it 3000 ms later. A Handler built with no Looper
     * argument binds to the calling thread's Looper, so the caller must be on a thread that has
     * one, normally the main thread.
     */
    public static void showUnlocked(final Context context, String msg) {
        final LockDialog lockDialog;
        LockDialog.Builder lockBuilder = new LockDialog.Builder(context);
        lockBuilder.setMessage(msg);
        lockDialog = lockBuilder.create();
        lockDialog.show();

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The delayed task can run after the hosting Activity has started finishing or has
                // been destroyed. In that case no dismiss is attempted.
                if (isInvalidContext(context)) {
                    return;
                }else {
                    lockDialog.dismiss();
                }
            }
        };
        handler.postDelayed(runnable, 3000);
    }

    /**
     * This matches showUnlocked step for step, but builds a LockDialogs through its own Builder.
     */
    public static void showSuccess(final Context context, String msg) {
        final LockDialogs lockDialog;
        final LockDialogs.Builder lockBuilder = new LockDialogs.Builder(context);
        lockBuilder.setMessage(msg);
        lockDialog = lockBuilder.create();
        lockDialog.show();

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isInvalidContext(context)) {
                    return;
                }else {
                    lockDialog.dismiss();
                }
            }
        };
        handler.postDelayed(runnable, 3000);
    }

    /**
     * 每隔3500毫秒重复显示Toast，cnt毫秒后取消
     */
    public static void showMyToast(final Toast toast, int cnt) {
        // The repeating task starts with no delay and then fires every 3500 ms. With cnt = 1000 it
        // shows at 0 ms and the stop task runs at 1000 ms, so the 3500 ms tick never comes. With
        // cnt = 8000 it would show at 0, 3500 and 7000 ms.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3500);
        // This task is scheduled with no period, so it runs one time, cnt ms after the call.
        final Timer stopTimer = new Timer();
        stopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Both the toast and the repeating timer are cancelled here. If only the toast
                // were cancelled, the next 3500 ms tick would show it again. This timer ends too.
                toast.cancel();
                timer.cancel();
                stopTimer.cancel();
            }
        }, cnt);
    }

    /**
     * Returns true only for an Activity that is finishing or, on API 17 and above where
     * Activity.isDestroyed exists, already destroyed. Below API 17 only isFinishing can be
     * checked. Any non-Activity Context counts as valid, so the dismiss goes ahead.
     */
    private static boolean isInvalidContext(Context context){
        if(context instanceof Activity){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return ((Activity)context).isDestroyed() || ((Activity)context).isFinishing();
            }else {
                return  ((Activity)context).isFinishing();
            }
        }
        return false;
    }
}
