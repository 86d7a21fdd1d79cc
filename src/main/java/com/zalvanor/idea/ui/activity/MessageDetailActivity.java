/*
 * Shows one notice fetched by id. The "NoticeId" extra is read from the starting Intent, the views
 * are bound, and MessageDetailPresenter.getMessageDetail loads the notice. The presenter is
 * expected to hand the result to messageDetailSuccess, which fills the title, content and date.
 */
package com.zalvanor.idea.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.net.bean.MessageBean;
import com.zalvanor.idea.present.MessageDetailPresenter;
import com.zalvanor.idea.weight.CustomTitleView;

public class MessageDetailActivity extends BaseActivity<MessageDetailPresenter> {

    private CustomTitleView mTitleView;
    private TextView mTvTitles,mTvContent,mTvCreateTime;

    @Override
    public void initData(Bundle savedInstanceState) {
        // getExtras is dereferenced without a check, so the starting Intent must carry extras
        // containing "NoticeId".
        Bundle bundle = this.getIntent().getExtras();
        String noticeId = bundle.getString("NoticeId");
        // The views are bound before the request so that messageDetailSuccess finds them set.
        initView();
        getP().getMessageDetail(noticeId);
    }

    private void initView() {
        mTitleView = (CustomTitleView) findViewById(R.id.ctv_title);
        initTitle();
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvTitles = (TextView) findViewById(R.id.tv_titles);
        mTvCreateTime = (TextView) findViewById(R.id.tv_create_time);

    }

    private void initTitle() {
        mTitleView.setTvTitle(getString(R.string.Notification));
        // Only the left icon does anything, closing the page; the other title callbacks are empty.
        mTitleView.setOnItemClickListener(new CustomTitleView.onItemClickListener() {
            @Override
            public void onLeftTextViewOnClick(View v) {

            }

            @Override
            public void onRightTextViewOnClick(View v) {

            }

            @Override
            public void onLeftIconOnClick(View v) {
                finish();
            }

            @Override
            public void onRightIconOnClick(View v) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public MessageDetailPresenter newP() {
        return new MessageDetailPresenter();
    }

    public void messageDetailSuccess(MessageBean messageBean){
        mTvTitles.setText(messageBean.getData().getNotice().getTitle());
        mTvContent.setText(messageBean.getData().getNotice().getContent());
        // Only the first ten characters of the creation time are shown; if the value begins with a
        // yyyy-MM-dd date, just that date part appears.
        mTvCreateTime.setText(messageBean.getData().getNotice().getCreatedAt().substring(0,10));

    }
}
