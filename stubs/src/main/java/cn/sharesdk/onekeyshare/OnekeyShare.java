// Stand-in for ShareSDK's OnekeyShare: no share sheet or social network here; show() records the share and reports it done.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * show() stores this share in lastShown, where a test reads what would have been shared, then
 * reports onComplete on the main looper, as a user who shares would. The title link and the
 * comment are taken and dropped.
 */
public class OnekeyShare {

    /** Test hook: the share last shown, or null. */
    public static OnekeyShare lastShown;

    private PlatformActionListener callback;
    private String title;
    private String text;
    private String url;
    private Bitmap imageData;

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Does nothing here, whereas in ShareSDK it makes authorization use a web page instead of the
     * installed client app.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
    }

    public void show(Context context) {
        lastShown = this;
        final PlatformActionListener listener = callback;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(new Platform(), 0, new HashMap<String, Object>());
                }
            });
        }
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getImageData() {
        return imageData;
    }
}
