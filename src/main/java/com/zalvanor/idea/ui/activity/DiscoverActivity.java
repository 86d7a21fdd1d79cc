/*
 * Lists discover topics fetched by the presenter and sends taps to the topic, detail, login or
 * game screens. initData sets up the title bar and asks the presenter for all topics.
 * onLoadDataSuccess filters them, builds the adapter and attaches it with a vertical layout. A tap
 * on the head entry checks the cached user and either calls getCenter, whose success opens
 * GameActivity, or opens LoginActivity.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.zalvanor.idea.R;
import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.net.bean.CenterBean;
import com.zalvanor.idea.net.bean.GetAllTopicsBean;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.present.DiscoverOnePresenter;
import com.zalvanor.idea.ui.adapter.DiscoverAdapter;
import com.zalvanor.idea.utils.StringUtils;
import com.zalvanor.idea.weight.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverActivity extends BaseActivity<DiscoverOnePresenter> {
    private CustomTitleView ctvTitle;
    private RecyclerView rvView;
    private DiscoverAdapter mAdapter;

    /**
     * Backing list for the adapter. Position 0 holds null for the head entry, so adapter positions
     * index into this list directly.
     */
    private List<GetAllTopicsBean.DataEntity> coverBeans = new ArrayList<>();

    public static void StartDiscoverActivity(Context mContext) {
        Intent intent = new Intent(mContext, DiscoverActivity.class);
        mContext.startActivity(intent);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        rvView = findViewById(R.id.rv_view);
        ctvTitle = findViewById(R.id.ctv_title);
        initTitleView();
        initHttpData();
        initRecycleView();
    }

    private void initHttpData() {
        getP().getAllTopics();
    }

    private void initTitleView() {
        ctvTitle.setTvTitle(getString(R.string.discover));
        // Only the left icon does anything, closing the screen; the other title bar taps do
        // nothing.
        ctvTitle.setOnItemClickListener(new CustomTitleView.onItemClickListener() {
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

    private void initRecycleView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discover;
    }

    @Override
    public DiscoverOnePresenter newP() {
        return new DiscoverOnePresenter();
    }

    @Override
    public void setIsSetStatus() {
        super.setIsSetStatus();
    }

    public void centerSuccess(CenterBean centerBean) {
        // The returned bean is not read; a successful center call just opens GameActivity.
        Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
    }

    public void onLoadFailed() {

    }

    public void onLoadDataSuccess(GetAllTopicsBean getAllTopicsBean) {
        List<GetAllTopicsBean.DataEntity> datas = getAllTopicsBean.getData();
        final List<GetAllTopicsBean.DataEntity> coverBeanss = new ArrayList<>();
        // Keeps only topics that have at least one discover. For topics A with 2, B with 0 and C
        // with 1, this gives [A, C].
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getDiscovers().size() > 0) {
                coverBeanss.add(datas.get(i));
            }
        }
        Log.d("coverBeans", coverBeans.toString());
        int size = coverBeanss.size();
        Log.d("coverBeans", "" + size);
        // A null is put first as the head slot, giving [null, A, C], so real topics start at
        // position 1.
        coverBeanss.add(0,null);
        // The adapter gets the field list, so on the first load it holds the same items in the
        // same order as coverBeanss.
        this.coverBeans.addAll(coverBeanss);
        mAdapter = new DiscoverAdapter(context,this.coverBeans);
        mAdapter.setOnItemClickListener(new DiscoverAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The id is read from the field list and the name from coverBeanss, which line up
                // by position on the first load.
                DiscoverTypeActivity.startDiscoverTypeActivity(context,DiscoverActivity.this.coverBeans.get(position).getId(), coverBeanss.get(position).getName());
            }

            @Override
            public void onDiscoverItemClick(int position, int subPosition) {
                Intent intent = new Intent(DiscoverActivity.this.context, DiscoverDetailsActivity.class);
                // subPosition picks a discover inside the tapped topic; its fields go to the
                // detail screen as separate extras.
                GetAllTopicsBean.DataEntity.DiscoversEntity discoversEntity = DiscoverActivity.this.coverBeans.get(position).getDiscovers().get(subPosition);
                intent.putExtra("voiceUrl",discoversEntity.getVoiceUrl());
                intent.putExtra("imageUrl",discoversEntity.getImageUrl());
                intent.putExtra("introduce",discoversEntity.getIntroduce());
                intent.putExtra("name",discoversEntity.getName());
                intent.putExtra("englishName",discoversEntity.getEnglishName());
                intent.putExtra("id",discoversEntity.getId());
                DiscoverActivity.this.context.startActivity(intent);
            }

            @Override
            public void onHeadItemClick() {
                UserBean personalUsers = UserManager.getInstance().getPersonalUser();
                // A user with no cached record or with an empty mail is sent to log in; only a
                // user with a mail triggers getCenter.
                if (personalUsers != null){
                    if (!StringUtils.isEmpty(personalUsers.getData().getMail())){
                        getP().getCenter();
                    } else{
                        Intent intent = new Intent(DiscoverActivity.this.context,LoginActivity.class);
                        DiscoverActivity.this.context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(DiscoverActivity.this.context,LoginActivity.class);
                    DiscoverActivity.this.context.startActivity(intent);
                }
            }
        });

        // The layout manager and adapter are set only here, after data arrives, so the list stays
        // empty until then and after a failed load.
        rvView.setLayoutManager(new LinearLayoutManager(context));
        rvView.setAdapter(mAdapter);
    }
}
