/*
 * Shows a paged list of notification messages with pull-to-refresh and load-more, and opens a
 * tapped message either in a web view or in a native detail screen. initData binds the views and
 * then calls onRefresh, which shows the data area and asks the presenter for page 1.
 * MessageSuccess, readSuccess and allReadSuccess are public callbacks for results. They update the
 * shared messageBeanList, the page counter and the footer, then redraw through the load-more
 * wrapper. Marking one message read, or all of them, reloads the list from page 1.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.dialog.MessageDialog;
import com.zalvanor.idea.net.tool.PageMessageBean;
import com.zalvanor.idea.present.MessagePresenter;
import com.zalvanor.idea.ui.adapter.MessageAdapter;
import com.zalvanor.idea.ui.adapter.MyLoadMoreWrapper;
import com.zalvanor.idea.utils.StringUtils;
import com.zalvanor.idea.weight.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity<MessagePresenter> implements MyLoadMoreWrapper.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, MessageAdapter.MyClickListener {
    private CustomTitleView mTitleView;
    private SwipeRefreshLayout swipeRefreshWidget;
    private RecyclerView recycleView;
    private LinearLayout llNoData;
    private LinearLayout llData;
    /**
     * Page size sent with every page request, 10 items.
     */
    private static  final int count=10;
    /**
     * Holds the page number reported by the last non-empty response, not the one requested, so
     * load-more asks for page+1: after page 2 arrives, the next request is page 3.
     */
    private int page=1;

    /**
     * Created once and handed to MessageAdapter. MessageSuccess changes it in place with clear and
     * addAll before notifying the wrapper.
     */
    private List<PageMessageBean.DataEntity.ArrayEntity> messageBeanList;
    /**
     * Set only when the right title icon is tapped. allReadSuccess dismisses it, so that callback
     * expects this dialog to have been shown first.
     */
    private MessageDialog messageDialog;
    private MessageAdapter messageAdapter;
    MyLoadMoreWrapper loadMoreWrapper;


    @Override
    public void initData(Bundle savedInstanceState) {

        initView();
        // The first load reuses the refresh path, so the visibility reset and the page 1 request
        // happen in one place.
        onRefresh();
    }

    private void initView() {

        mTitleView=(CustomTitleView) findViewById(R.id.ctv_title);
        initTitle();
        swipeRefreshWidget=(SwipeRefreshLayout)findViewById(R.id.swipe_refresh_widget);
        recycleView=(RecyclerView)findViewById(R.id.recycle_view);
        llNoData=(LinearLayout) findViewById(R.id.ll_no_data);
        llData=(LinearLayout) findViewById(R.id.ll_data);
        if(messageBeanList==null){
            messageBeanList=new ArrayList<>();
        }

        messageAdapter=new MessageAdapter(this,messageBeanList,this);
        // The wrapper adds a footer row around the message adapter. The RecyclerView gets the
        // wrapper, so notifications must go to the wrapper.
        loadMoreWrapper=new MyLoadMoreWrapper(messageAdapter);
        //监听器
        swipeRefreshWidget.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshWidget.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshWidget.setOnRefreshListener(this);
        // Footer stays hidden until a response shows that more pages remain.
        loadMoreWrapper.setIsShowFoot(false);
        //RecycleView
        recycleView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(mLayoutManager);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        loadMoreWrapper.setLoadMoreView(R.layout.footer);
        loadMoreWrapper.setOnLoadMoreListener(this);
        recycleView.setAdapter(loadMoreWrapper);


    }

    private void initTitle() {
        mTitleView.setTvTitle(getString(R.string.Notification));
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
                messageDialog=new MessageDialog(MyMessageActivity.this, new MessageDialog.DialogCallBack() {
                    @Override
                    public void clickOk() {
                        // Confirming the dialog requests mark-all-read. allReadSuccess then
                        // reloads the list and closes the dialog.
                        getP().getAllMessage();
                    }
                });
                messageDialog.show();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_message ;
    }

    @Override
    public MessagePresenter newP() {
        return new MessagePresenter();
    }

    @Override
    public void onLoadMoreRequested() {
        getP().getPageMessage(page+1,count);
    }

    @Override
    public void onRefresh() {
        // Undoes the layout of an earlier empty result before requesting page 1. The spinner is
        // stopped in MessageSuccess.
        llData.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.GONE);
        getP().getPageMessage(1,count);
    }

    @Override
    public void clickListener(View view, int position,String noticeRecordId,String noticeId,String activityLink,String title) {
        // Marks the message read before opening it. A non-empty activityLink opens the web view
        // with that URL and title. Otherwise the native detail gets noticeRecordId under the key
        // "NoticeId"; noticeId is not passed.
        getP().getReadMessage(noticeRecordId);
        if(!StringUtils.isEmpty(activityLink)){
            Intent intent = new Intent(MyMessageActivity.this, MessageDetailWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("noticeUrl",activityLink);
            bundle.putString("noticeTitle",title);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            Intent intent = new Intent(MyMessageActivity.this, MessageDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("NoticeId",noticeRecordId);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    public void MessageSuccess(PageMessageBean pageMessageBean) {
        PageMessageBean.DataEntity data=pageMessageBean.getData();
        if(data.getTotal()>0){
            page=data.getPage();
            // A page 1 response replaces the list, and any other page appends to it. A refresh
            // therefore discards pages loaded earlier.
            if(data.getPage()==1){
                messageBeanList.clear();
            }
            messageBeanList.addAll(data.getArray());
            recycleView.setVisibility(View.VISIBLE);

            // Footer is shown only while pages remain and fewer items are held than the total.
            // With a total of 25 in 3 pages, page 2 holds 20 items, which is under 25, so the
            // footer shows. At page 3, page equals totalPageNo, so it hides.
            if(page<data.getTotalPageNo()){
                if(messageBeanList.size()<data.getTotal()){
                    loadMoreWrapper.setIsShowFoot(true);
                }else{
                    loadMoreWrapper.setIsShowFoot(false);
                }
            }else{
                loadMoreWrapper.setIsShowFoot(false);
            }
           swipeRefreshWidget.setRefreshing(false);
        }else{
            // An empty result shows the no-data view, hides the list and stops both the spinner
            // and the footer.
            llNoData.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.GONE);
            swipeRefreshWidget.setRefreshing(false);
            loadMoreWrapper.setIsShowFoot(false);
        }

        updataListView() ;

    }
    private void updataListView() {
        // RecyclerView throws if it is notified while computing a layout, so the redraw is skipped
        // in that case and waits for the next notify.
        if (!recycleView.isComputingLayout()) {
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

    public void readSuccess() {
        // Reloads from page 1 so the read state of the list is refreshed.
        onRefresh();
    }

    public void allReadSuccess() {
        onRefresh();
        messageDialog.dismiss();
    }

}
