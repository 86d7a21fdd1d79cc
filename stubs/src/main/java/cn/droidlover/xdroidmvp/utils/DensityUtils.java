// Stands in for the xdroidmvp library's DensityUtils.
package cn.droidlover.xdroidmvp.utils;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
