// Stands in for the xdroidmvp library's XLazyFragmentV4.
package cn.droidlover.xdroidmvp.mvp;

import android.os.Bundle;
import android.view.View;

/**
 * XLazyFragment plus the state-view hooks its subclass overrides. No state views are built, so
 * the hooks are never called here.
 */
public abstract class XLazyFragmentV4<P extends IPresent> extends XLazyFragment<P> {
    protected View mErrorView;
    protected View mEmptryView;

    protected void initStateViewEvent(Bundle savedInstanceState) {
    }

    protected void onLoadDataAagin() {
    }
}
