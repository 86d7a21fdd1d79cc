/*
 * Base for lazily loaded support fragments that hand navigation and progress dialogs to the
 * hosting activity. Navigation calls go to BaseFragmentActivity's tag stack, and dialog calls go
 * to BaseActivity's single dialog. When the host is not of that type, or getActivity is null, each
 * call does nothing.
 */
package com.zalvanor.idea.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.mvp.XLazyFragment;

/**
 * 描述: Fragment的基类
 */
public abstract class BaseFragment<P extends BasePresent> extends XLazyFragment<P> {
    /**********************************
     * 常用方法
     ***************************************/
    /**
     * fragment跳转
     *
     * @param targetFragment 目标fragment
     * @param rootLayoutId   父布局resId 用于添加到相应的布局显示
     */
    public void startFragment(Fragment targetFragment, int rootLayoutId) {
        // instanceof is false for null, so a detached fragment navigates nowhere.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).startFragment(targetFragment, rootLayoutId);
        }
    }

    /**
     * 返回父fragment
     */
    public void brackFragment() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).brackFragment();
        }
    }


    /**
     * 吐司
     *
     * @param content
     */
    public void showTs(String content) {
        getvDelegate().toastShort(content);
    }

    /**
     * 进度加载框开关
     */
    @Override
    public void showLoadingDialog() {
        Activity activity = getActivity();
        // The dialog belongs to the activity, so all fragments in it share one instance.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }

    }
    /**
     * 进度条隐藏
     */
    @Override
    public void disarmLoadingDialog() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).disarmLoadingDialog();
        }
    }

    @Override
    public void disarmLoadingDialog(String content, boolean statue) {
        // Passes the title and statue through unchanged. The delayed result view and dismissal
        // happen in BaseActivity.
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).disarmLoadingDialog(content, statue);
        }
    }


}
