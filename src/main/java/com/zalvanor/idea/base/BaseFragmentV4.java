/*
 * Base for lazily loaded v4 fragments that forward navigation to BaseFragmentActivity as
 * BaseFragment does, but with empty progress-dialog hooks and toasts that are skipped once the
 * host is gone. Its retry paths, the error view, the empty view and onLoadDataAagin, each call
 * showLoadingDialog and then run initData again.
 */
package com.zalvanor.idea.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.mvp.XLazyFragmentV4;

/**
 * 描述: v4包下面的fragment基类
 */
public abstract class BaseFragmentV4<P extends BasePresent> extends XLazyFragmentV4<P> {

    /***
     * fragment跳转
     *
     * @param targetFragment 目标fragment
     * @param rootLayoutId   父布局rid 用于添加到相应的布局显示
     */
    public void startFragment(Fragment targetFragment, int rootLayoutId) {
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



    /***
     * 吐司
     *
     * @param text
     */
    public void showTs(String text) {
        // Skips the toast when detached or when the activity is finishing. Otherwise it uses Toast
        // directly rather than the delegate.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Toast.makeText(getActivity(), text,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 进度加载框
     */
    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void disarmLoadingDialog() {

    }

    @Override
    public void disarmLoadingDialog(String content, boolean statue) {

    }

    @Override
    protected void initStateViewEvent(final Bundle savedInstanceState) {
        // Clicking the error view reruns initData with the Bundle captured here. showLoadingDialog
        // is empty in this class unless a subclass overrides it.
        mErrorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadingDialog();
                initData(savedInstanceState);
            }
        });
        mEmptryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadingDialog();
                initData(savedInstanceState);
            }
        });
    }

    /**
     * 不抛出异常的吐司
     *
     * @param text 吐司内容
     */
    public void toastShow(String text) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Any exception from the delegate is caught and ignored, so a failed toast never reaches
        // the caller.
        try {
            getvDelegate().toastShort(text);

        } catch (Exception exception) {

        }
    }

    /**
     * 加载失败的回调
     */
    @Override
    protected void onLoadDataAagin() {
        showLoadingDialog();
        // Passes null for the saved state, unlike the click handlers, which reuse the Bundle from
        // initStateViewEvent.
        initData(null);
    }
}
