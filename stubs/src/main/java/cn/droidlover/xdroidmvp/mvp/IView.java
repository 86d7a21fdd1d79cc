// Stands in for the xdroidmvp library's IView.
package cn.droidlover.xdroidmvp.mvp;

import android.os.Bundle;

/**
 * P has no bound, so raw subclasses may return Object from newP().
 */
public interface IView<P> {
    P newP();

    int getLayoutId();

    void initData(Bundle savedInstanceState);

    void showLoadingDialog();

    void disarmLoadingDialog();

    void disarmLoadingDialog(String title, boolean statue);
}
