/*
 * Hosts a stack of fragments in one container. startFragment adds each new fragment with a
 * depth-based tag and hides the one below it. brackFragment shows the one below and removes the
 * top, and onBackPressed pops until one remains. fragmentTags records the order of fragments added
 * through these methods and is what the lookups by tag use.
 */
package com.zalvanor.idea.base;

import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import cn.droidlover.xdroidmvp.base.BasePresent;

import com.zalvanor.idea.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 适用于单Activity项目架构的fragment管理Activity的基类
 */
public abstract class BaseFragmentActivity<P extends BasePresent> extends BaseActivity<P> {
    /**
     * fragment 容器tag记录集合
     */
    private List<String> fragmentTags = new ArrayList<>();

    /**
     * fragment根布局
     */
    FrameLayout flRootFragment;

    /**
     * 增加FragmentList 并将其全部显示
     *
     * @param fragments         增加的fragment集合
     * @param rootLayoutId      父布局rid 用于添加到相应的布局显示
     */
    public void addFragmentsAndShow(List<Fragment> fragments, int rootLayoutId) {
        // Fragments are pushed in list order, so the last one ends up visible and every earlier
        // one is hidden.
        for (int i = 0; i < fragments.size(); i++) {
            startFragment(fragments.get(i),rootLayoutId);
        }
    }

    @Override
    public int getLayoutId() {
        // Subclasses get this container layout unless they override getLayoutId.
        return R.layout.activity_root_fragment;
    }

    /**
     * 增加fragment 并将其显示，隐藏上一个fragment
     *
     * @param targetFragment 目标fragment
     * @param rootLayoutId   父布局rid 用于添加到相应的布局显示
     */
    public void startFragment(Fragment targetFragment, int rootLayoutId) {
        if (fragmentTags == null) {
            fragmentTags = new ArrayList<>();
        }
        if (flRootFragment == null) {
            // The view is cached only on the first call, but the transactions below still use the
            // rootLayoutId passed each time.
            flRootFragment = (FrameLayout) findViewById(rootLayoutId);
        }
        // fragmentTags is used as a stack. The last entry is the visible fragment and size-2 is
        // the one beneath it. The depth makes the tag unique when a class is stacked twice.
        String fragmentTag = targetFragment.getClass().getName() + fragmentTags.size();
        fragmentTags.add(fragmentTag);

        // commitAllowingStateLoss lets the push go ahead even after state has been saved, and such
        // a change may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .add(rootLayoutId, targetFragment, fragmentTag)
                .show(targetFragment)
                .commitAllowingStateLoss();
        // Example: with two tags after the add, the fragment under tag index 0 is hidden. The
        // first fragment pushed has nothing below it.
        if (fragmentTags.size() >=2){
            getSupportFragmentManager().beginTransaction()
                    .hide(getSupportFragmentManager().findFragmentByTag(fragmentTags.get(fragmentTags.size()-2)))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 移除当前fragment并显示上一个
     */
    public void brackFragment(){
        // With one or zero entries nothing happens. With three, index 1 is shown, index 2 is
        // removed, and the list shrinks to two. These use plain commit, which throws
        // IllegalStateException if called after the activity's state has been saved.
        if (fragmentTags.size() >= 2){
            getSupportFragmentManager().beginTransaction()
                    .show(getSupportFragmentManager().findFragmentByTag(fragmentTags.get(fragmentTags.size()-2)))
                    .commit();
            getSupportFragmentManager().beginTransaction()
                    .remove(getSupportFragmentManager().findFragmentByTag(fragmentTags.get(fragmentTags.size()-1)))
                    .commit();
            fragmentTags.remove(fragmentTags.size()-1);
        }
    }

    /**
     * 重写Activity退键处理逻辑
     */
    @Override
    public void onBackPressed() {
            // Back leaves the activity only when at most one fragment remains.
            if (this.fragmentTags.size() <=1){
                super.onBackPressed();
            }else {
                brackFragment();
            }
    }

    @Override
    protected void onDestroy() {
        // Tags are cleared after super.onDestroy. If startFragment is called after this, it
        // rebuilds the list.
        super.onDestroy();
        if (fragmentTags != null) {
            fragmentTags.clear();
            fragmentTags = null;
        }
    }
}
