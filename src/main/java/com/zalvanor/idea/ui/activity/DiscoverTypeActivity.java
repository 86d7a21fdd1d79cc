/*
 * Shows one topic's discovery items as a paged two-column grid, loaded through DiscoverPresenter,
 * and lets the user open an item or share it. initData reads the topic extras, builds the views
 * and requests page 1. The presenter answers through onLoadDataSuccess, onLoadFailed and
 * discoverShareUrlSuccess. mPage is shared by the refresh and load-more listener and by
 * onLoadDataSuccess, which uses it to decide between replacing and appending. A share runs through
 * several steps: shareOnClick stores the item id and asks for a share URL, the share sheet's
 * completion posts an RxBus event, and the subscription from initData then reports the stored id
 * back to the presenter.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.net.bean.DisCoverBean;
import com.zalvanor.idea.net.bean.ShareUrlBean;
import com.zalvanor.idea.present.DiscoverPresenter;
import com.zalvanor.idea.ui.adapter.DiscoverTypeAdapter;
import com.zalvanor.idea.utils.RxBus;
import com.zalvanor.idea.utils.ShareUtils;
import com.zalvanor.idea.utils.SimpleSubscriber;
import com.zalvanor.idea.weight.CustomTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DiscoverTypeActivity extends BaseActivity<DiscoverPresenter> {
    private XRecyclerContentLayout mRecycleView;
    private CustomTitleView mCtvTitle;
    private DiscoverTypeAdapter mAdapter;
    private TextView mTvName;
    /**
     * Current 1-based page; it is set before each request and read when the reply arrives, where
     * page 1 means replace the list and any other page means append.
     */
    private int mPage = 1;
    /**
     * Page size sent with each request; a reply holding fewer items than this ends paging.
     */
    private int mSize = 10;
    private String topicId;
    private String topicName;
    /**
     * Id of the item whose share button was tapped last; the RxBus subscriber passes it to
     * sharedCallback once a share completes.
     */
    private long id;
    /** Dropped in onDestroy, so a closed screen no longer listens for shares. */
    private Subscription shareSubscription;
    /**
     * The adapter is handed this same list, so the list is cleared and appended in place and then
     * the adapter is notified.
     */
    private List<DisCoverBean.DataBean.ArrayBean> mDatas = new ArrayList<>();
 /**
  * The extras written here are the "topicId" and "topicName" keys that initData reads back.
  */
 public static void startDiscoverTypeActivity(Context mContext, String id,String topicName) {
     Intent intent = new Intent(mContext, DiscoverTypeActivity.class);
     intent.putExtra("topicId", id);
     intent.putExtra("topicName", topicName);
     mContext.startActivity(intent);
 }
    @Override
    public void initData(Bundle savedInstanceState) {
        topicId=getIntent().getStringExtra("topicId");
        topicName = getIntent().getStringExtra("topicName");
        initView();
        // Only this screen's own event, posted from the share callback in discoverShareUrlSuccess,
        // reports a share (the detail's share is not this screen's); a closed screen ignores it.
        shareSubscription = RxBus.getDefault().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String s)
                    {
                        if (s.equals("discover_type_share_success") && !isDestroyed())
                        {
                            getP().sharedCallback(id);
                        }
                    }
                });
    }
    private void initView() {
        mRecycleView = (XRecyclerContentLayout) findViewById(R.id.rv_view);
        mCtvTitle = (CustomTitleView) findViewById(R.id.ctv_title);

        mCtvTitle.setTvTitle("Discovery");
        mTvName = (TextView) findViewById(R.id.tv_model_name);
        // String concatenation turns a missing topic name into the text "null" instead of failing.
        mTvName.setText(""+topicName);

        initTitleView();
        initRecycleView();
        initHttpData(mPage);
    }
	/*
     * 初始化下拉刷新控件
     */

    private void initRecycleView() {
        mRecycleView.getRecyclerView().setLayoutManager(new GridLayoutManager(context, 2));
        mAdapter = new DiscoverTypeAdapter(context, mDatas);
        mAdapter.setmListener(new DiscoverTypeAdapter.OnItemClickListner() {
            @Override
            public void onClick(DisCoverBean.DataBean.ArrayBean mDataBean) {
                DiscoverDetailsActivity.startDiscoverDetailsActivty(context,""+mDataBean.getId(),mDataBean);
            }

            @Override
            public void shareOnClick(DisCoverBean.DataBean.ArrayBean mDataBean) {
                // The id is stored before the URL request, because the share callback later reads
                // it to report which item was shared.
                id=mDataBean.getId();
                getP().getDiscoverShareUrl(1,mDataBean.getId());
            }
        });
        mRecycleView.getRecyclerView().setBackgroundResource(R.color.white_color);
        mRecycleView.getRecyclerView().setAdapter(mAdapter);

        mRecycleView.getRecyclerView().setOnRefreshAndLoadMoreListener(mOnRefreshAndLoadMoreListener);
    }
    XRecyclerView.OnRefreshAndLoadMoreListener mOnRefreshAndLoadMoreListener = new XRecyclerView.OnRefreshAndLoadMoreListener() {

        @Override
        public void onRefresh() {
            // Resetting to page 1 makes onLoadDataSuccess clear the list rather than append to it.
            mPage = 1;
            initHttpData(mPage);
        }

        @Override
        public void onLoadMore(int page) {
            // The page number comes from XRecyclerView, which learns the next page from the
            // setPage calls in onLoadDataSuccess.
            mPage = page;
            initHttpData(mPage);
        }
    };
    private void initHttpData(int page) {
        getP().getDiscoverList(topicId,page,mSize);
    }
    private void initTitleView() {
        mCtvTitle.setOnItemClickListener(new CustomTitleView.onItemClickListener() {
            @Override
            public void onLeftTextViewOnClick(View mView) {

            }
            @Override
            public void onLeftIconOnClick(View mView) {
                finish();
            }
            @Override
            public void onRightTextViewOnClick(View mView) {

            }
            @Override
            public void onRightIconOnClick(View mView) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discover_type;
    }
    @Override
    public DiscoverPresenter newP() {
        return new DiscoverPresenter();
    }
    /**
     * The refresh spinner always stops; the error view appears only when nothing is on screen, so
     * a failed load-more keeps the items already shown.
     */
    public void onLoadFailed() {
        mRecycleView.getSwipeRefreshLayout().setRefreshing(false);
        if (mDatas == null || mDatas.size() <= 0) {
            mRecycleView.showError();
        }
    }
    /**
     * Worked case with mSize 10: page 2 returning 7 items calls setPage(2, 2), which stops further
     * loading, while 10 items calls setPage(2, 3) so the next scroll asks for page 3.
     */
    public void onLoadDataSuccess(DisCoverBean.DataBean DataBeans) {
        if (mPage == 1) {
            mDatas.clear();
        }
        mDatas.addAll(DataBeans.getArray());
        if (mDatas != null&&mDatas.size() > 0) {
            mAdapter.notifyDataSetChanged();
            if (DataBeans == null || (DataBeans.getArray().size() == 0) ||DataBeans.getArray().size()<mSize) {
                mRecycleView.getRecyclerView().setPage(mPage, mPage);
            } else {
                mRecycleView.getRecyclerView().setPage(mPage, mPage + 1);
            }
        } else {
            // Reached when the combined list is empty, for example when a refresh returns zero
            // items.
            mRecycleView.showEmpty();
        }
    }
    /**
     * 分享网址
     * @param shareUrlBean
     */
    public void discoverShareUrlSuccess(ShareUrlBean shareUrlBean) {

        // The share sheet gets the returned title, subtitle and URL. A completed share is not
        // reported to the presenter directly; it is posted as the event that the subscriber in
        // initData turns into sharedCallback(id).
        ShareUrlBean.DataEntity mDataEntity=shareUrlBean.getData();
        String shareUrl = mDataEntity.getShareUrl();
        ShareUtils.showShare(shareUrlBean.getData().getTitle(), "", shareUrlBean.getData().getSubtitle(), shareUrl,"我是评论文本", new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                RxBus.getDefault().post("discover_type_share_success");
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
        // Unsubscribing here ends the RxBus listener registered in initData.
        shareSubscription.unsubscribe();
    }
}
