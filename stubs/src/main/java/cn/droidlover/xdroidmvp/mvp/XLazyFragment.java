// Stands in for the xdroidmvp library's XLazyFragment.
package cn.droidlover.xdroidmvp.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId(), then makes and attaches the presenter once and calls initData with the
 * root view in place. No lazy loading.
 */
public abstract class XLazyFragment<P extends IPresent> extends Fragment implements IView<P> {
    protected Activity context;
    private View rootView;
    private P p;
    private VDelegate vDelegate;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (ctx instanceof Activity) {
            context = (Activity) ctx;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (p == null) {
            p = newP();
            if (p != null) {
                p.attachV(this);
            }
        }
        initData(savedInstanceState);
    }

    public View getRootView() {
        return rootView;
    }

    protected P getP() {
        return p;
    }

    public VDelegate getvDelegate() {
        if (vDelegate == null) {
            vDelegate = new VDelegate(context);
        }
        return vDelegate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (p != null) {
            p.detachV();
            p = null;
        }
    }
}
