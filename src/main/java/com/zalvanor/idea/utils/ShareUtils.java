/*
 * Opens a share panel with the given title, links, text and comment, and attaches the app icon as
 * the image. Platform results go to the caller's listener.
 */
package com.zalvanor.idea.utils;

import android.graphics.BitmapFactory;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zalvanor.idea.R;
import com.zalvanor.idea.app.MyApplication;

public class ShareUtils
{

    public static void showShare(String title, String titleUrl, String text, String url, String comment, PlatformActionListener callBack) {
        OnekeyShare oks = new OnekeyShare();
        //回调
        oks.setCallback(callBack);
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(titleUrl);
        // text是分享文本
        oks.setText(text);

        // The icon is decoded from application resources on each call, and show also receives the
        // application object, so callers pass no activity.
        oks.setImageData(BitmapFactory.decodeResource(MyApplication.getApp().getResources(), R.mipmap.icon_idea));
        oks.setUrl(url);
        // comment是我对这条分享的评论
        oks.setComment(comment);
        // 构建分享内容
        oks.show(MyApplication.getApp());
    }


}
