/*
 * Shows the about screen with the app version, a close button and a share button. Sharing takes a
 * round trip: the share click asks AboutPresenter for a share URL, and shareUrlSuccess takes the
 * fetched URL and opens the share sheet. A completed share then posts a string on RxBus, which the
 * subscription made in initData turns into the presenter's share callback. That subscription lives
 * from initData until onDestroy.
 */
package com.zalvanor.idea.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.gyf.barlibrary.ImmersionBar;
import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.net.bean.ShareUrlBean;
import com.zalvanor.idea.present.AboutPresenter;
import com.zalvanor.idea.utils.ExampleUtil;
import com.zalvanor.idea.utils.RxBus;
import com.zalvanor.idea.utils.ShareUtils;
import com.zalvanor.idea.utils.SimpleSubscriber;
import com.zalvanor.idea.utils.StatusBarUtil;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AboutUsActivity extends BaseActivity<AboutPresenter> implements View.OnClickListener {

    private TextView mTvVersion;
    private ImageView mIvClose;
    private ImageView mIvShare;
    /** Dropped in onDestroy, so a closed about screen no longer reports shares. */
    private Subscription shareSubscription;

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        StatusBarUtil.StatusBarLightMode(this);
        initView();

        // The bus carries plain strings, so any String posted on it reaches this subscriber.
        // observeOn moves delivery to the main thread before the presenter is called.
        shareSubscription = RxBus.getDefault().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // Only the exact text posted by onComplete below triggers the share
                        // callback; other strings are ignored.
                        if (s.equals("about_share_success")) {
                            getP().sharedAboutCallback();
                        }
                    }
                });
    }

    private void initView() {
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mTvVersion.setText(ExampleUtil.GetVersion(this));
        mIvClose = (ImageView) findViewById(R.id.iv_about_close);
        mIvClose.setOnClickListener(this);
        mIvShare = (ImageView) findViewById(R.id.iv_about_share);
        mIvShare.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public AboutPresenter newP() {
        return new AboutPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_about_close:
                finish();
                break;
            case R.id.iv_about_share:
                // Passes share type 2 to the presenter; the reply is handled in shareUrlSuccess.
                getP().getShareUrl(2);
                break;

        }
    }

    public void shareUrlSuccess(ShareUrlBean shareUrlBean) {
        ShareUrlBean.DataEntity result = shareUrlBean.getData();
        String url = result.getShareUrl();

        // Title, subtitle and link all come from the fetched bean; the comment text is fixed.
        ShareUtils.showShare(shareUrlBean.getData().getTitle(), "", shareUrlBean.getData().getSubtitle(), url, "我是评论文本", new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Completion is relayed through RxBus rather than by calling the presenter
                // directly, so the report goes through the main-thread subscription set up in
                // initData.
                RxBus.getDefault().post("about_share_success");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                toastShow("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                toastShow("分享取消");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareSubscription.unsubscribe();
    }

}
