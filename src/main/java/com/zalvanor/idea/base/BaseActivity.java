/*
 * Base for the app's MVP activities: on create each instance registers itself with AppManager and
 * its own TokenExpireReceiver, and it undoes both on destroy. It owns one lazily built
 * SweetAlertDialog that the show and disarm methods reuse. Two static fields, shared by all
 * subclasses, track an online session: onResume starts it when isActive is false, and onStop ends
 * it only when isAppOnForeground finds no foreground process for the package, then posts the
 * elapsed time. tokenOverTimeLogout clears stored user data and sends the action the receivers
 * listen for.
 */
package com.zalvanor.idea.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.dialog.SweetAlertDialog;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.net.tools.RequestBodyParam;
import cn.droidlover.xdroidmvp.utils.AppManager;
import cn.jpush.android.api.JPushInterface;

import com.zalvanor.idea.R;
import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.tool.HttpRequest;
import com.zalvanor.idea.ui.receiver.TokenExpireReceiver;
import com.zalvanor.idea.utils.PreferenceManager;
import com.zalvanor.idea.utils.TimeUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 描述: activity的基类
 */
public abstract class BaseActivity<P extends BasePresent> extends XActivity<P> {
    /**
     * show进度加载框
     */
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Left empty, so subclasses inherit a no-op for this XActivity hook unless they override it
     * again.
     */
    @Override
    public void setIsSetStatus() {
    }
    /**
     * 在线时长统计
     */
    public static boolean isActive=false;
    /**
     * Set from TimeUtils.getNowStamp when isActive turns true. Because it is static, the activity
     * that resumes first sets it, and the one that stops while the app is in the background reads
     * it.
     */
    public static long startTime;

    /**
     * token过期接收
     */
    private TokenExpireReceiver tokenExpireReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
        /**
         * token过期接收
         */
        tokenExpireReceiver = new TokenExpireReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.RECEIVE_TOKEN");
        // Each BaseActivity instance registers its own receiver for this action, so the broadcast
        // in tokenOverTimeLogout reaches every live one. The matching unregisterReceiver call is
        // in onDestroy.
        registerReceiver(tokenExpireReceiver,intentFilter);
    }

    @Override
    protected void onResume() {
        // Only the first resume after isActive was cleared starts a session. Moving between the
        // app's activities keeps the earlier startTime.
        if (!isActive){
            isActive=true;
            startTime=TimeUtils.getNowStamp();
            Log.i("ACTIVITY","程序从后台唤醒"+startTime);
        }
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * 吐司
     *
     * @param text
     */
    public void toastShow(String text) {
        getvDelegate().toastShort(text);
    }

    /**
     * 应用跳转，不带值
     *
     * @param packageContext
     * @param cls
     */
    public void startActivity(Context packageContext, Class<?> cls) {
        Intent intent = new Intent(packageContext, cls);
        startActivity(intent);
    }



    /**
     * show 进度加载框
     */
    @Override
    public void showLoadingDialog() {
        // Built once per activity and reused. onDestroy nulls it, and disarmLoadingDialog(String,
        // boolean) later switches it to PROGRESS_TYPE, so a later show reuses it in that type
        // rather than the custom image type it was built with.
        if (sweetAlertDialog == null) {
            sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
            sweetAlertDialog.setCustomImage(R.drawable.load);
            sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            sweetAlertDialog.setCancelable(false);
        }
        // Calling twice leaves one visible dialog, and nothing is shown once the activity is
        // finishing.
        if (!sweetAlertDialog.isShowing() && !isFinishing()) {
            sweetAlertDialog.show();
        }
    }


    /**
     * 在线时长统计
     */
    @Override
    protected void onStop() {
        // onStop also runs on every switch between the app's own activities. This check ends the
        // session only when no process of this package has IMPORTANCE_FOREGROUND.
        if (!isAppOnForeground()){
            isActive=false;
            long time= TimeUtils.getNowStamp();
            // Integer division: stamps 125999 apart give a time of 125. The request runs through
            // the XApi scheduler, and its outcome is only logged.
            long onlineTime=(time-startTime)/1000;
            RequestBodyParam requestBodyParam = new RequestBodyParam();
            requestBodyParam.addParam("time",onlineTime);
            HttpRequest.getApiService().onLineTome(requestBodyParam)
                    .compose(XApi.<BaseBean>getScheduler())
                    .subscribe(new ApiSubscriber<BaseBean>() {
                        @Override
                        protected void onFail(NetError error) {
                           Log.i("ACTIVITY","程序进入后台错误");
                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            Log.i("ACTIVITY","程序进入正确");
                        }
                    });
            Log.i("ACTIVITY","程序进入后台："+onlineTime);
        }
        super.onStop();
    }

    /**
     * 隐藏进度加载框
     */
    @Override
    public void disarmLoadingDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (sweetAlertDialog != null && sweetAlertDialog.isShowing()) {
            sweetAlertDialog.dismiss();
        }
    }

    /**
     * 重写隐藏进度条
     */
    @Override
    public void disarmLoadingDialog(final String title, final boolean statue) {
        // Returns early unless a dialog is visible, so nothing is scheduled otherwise.
        if (sweetAlertDialog == null) return;
        if (!sweetAlertDialog.isShowing()) return;
        // Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sweetAlertDialog != null) {
                    // 500 ms after the call, the same dialog shows its result. A true statue gives
                    // SUCCESS_TYPE with colorAccent, and false gives ERROR_TYPE with red_btn.
                    sweetAlertDialog.changeAlertType(statue ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleTextColor(getResources().getColor(statue ? R.color.colorAccent : R.color.red_btn));
                    sweetAlertDialog.setTitleText(title);
                    // 1000 ms after the result appears, the dialog is dismissed and reset, so the
                    // whole sequence takes about 1.5 s.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaseActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because onDestroy may have cleared the field
                                    // during the delays.
                                    if (sweetAlertDialog != null) {
                                        sweetAlertDialog.dismiss();
                                        sweetAlertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                                    }
                                }
                            });
                        }
                    }, 1000);
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // Clearing the field makes any pending delayed runnable skip its work.
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismiss();
            sweetAlertDialog = null;

        }
        AppManager.getAppManager().finishActivity(this);
        // Matches registerReceiver in onCreate.
        unregisterReceiver(tokenExpireReceiver);
        super.onDestroy();
    }

    /**
     * 判断程序是否在前台运行
     */
    public boolean isAppOnForeground() {
        boolean resulty = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (appProcesses == null) return resulty;
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
            // A match needs both the package's process name and foreground importance. The same
            // process at any other importance leaves the result false.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                resulty = true;
                break;
            }
        }
        return resulty;
    }

    /**
     * token过期退出
     */
    public void tokenOverTimeLogout(){
        /**
         * 清除登录信息
         */
        UserManager.getInstance().removeUserInfo();
        /**
         * 清除缓存
         */
        PreferenceManager.removeAll();
        // After removeAll, tokenId is written back as an empty string.
        PreferenceManager.saveValue("tokenId","");
        /**
         * 解绑极光
         */
        JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);
        /**
         * 发送过期广播
         */
        Intent tokenOverTimeLogout = new Intent("android.intent.RECEIVE_TOKEN");
        // Every registered BaseActivity receiver gets this action, this activity's own receiver
        // included.
        sendBroadcast(tokenOverTimeLogout);
    }
}
