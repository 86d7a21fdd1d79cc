// Stands in for the xdroidmvp library's SweetAlertDialog.
package cn.droidlover.xdroidmvp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A plain dialog: the custom image (custom-image type) or a spinner (progress type), and the
 * title below.
 */
public class SweetAlertDialog extends Dialog {
    public static final int SUCCESS_TYPE = 2;
    public static final int ERROR_TYPE = 1;
    public static final int PROGRESS_TYPE = 5;
    public static final int CUSTOM_IMAGE_TYPE = 4;

    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final TextView titleView;
    private final ProgressHelper progressHelper = new ProgressHelper();

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        imageView = new ImageView(context);
        progressBar = new ProgressBar(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        layout.addView(imageView);
        layout.addView(progressBar);
        layout.addView(titleView);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        changeAlertType(alertType);
    }

    /**
     * Success and error types show only the title here, and no type gets buttons or animation; the
     * SweetAlertDialog library draws a check mark or a cross for those types and shows a confirm
     * button.
     */
    public void changeAlertType(int alertType) {
        imageView.setVisibility(alertType == CUSTOM_IMAGE_TYPE ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
    }

    public void setCustomImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    public class ProgressHelper {
        public void setBarColor(int color) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }
}
