// Stands in for the xdroidmvp library's XActivity.
package cn.droidlover.xdroidmvp.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets the layout, makes and attaches the presenter, then calls initData. newP() is declared only
 * in IView, so it is not redeclared here.
 */
public abstract class XActivity<P extends IPresent> extends AppCompatActivity implements IView<P> {
    protected Activity context;
    private P p;
    private VDelegate vDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setIsSetStatus();
        setContentView(getLayoutId());
        p = newP();
        if (p != null) {
            p.attachV(this);
        }
        initData(savedInstanceState);
    }

    /**
     * Status-bar hook, run before the layout is set. Empty by default.
     */
    public void setIsSetStatus() {
    }

    protected P getP() {
        return p;
    }

    public VDelegate getvDelegate() {
        if (vDelegate == null) {
            vDelegate = new VDelegate(this);
        }
        return vDelegate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (p != null) {
            p.detachV();
        }
    }
}
