/*
 * Shows chapter items from mBeans in a two-column grid through SwitchCourseAdapter. initData
 * builds the view and the adapter first, and initHttpData then refreshes the adapter, so the grid
 * reflects whatever mBeans holds at that point.
 */
package com.zalvanor.idea.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseFragment;
import com.zalvanor.idea.net.bean.SwitchCourseBean;
import com.zalvanor.idea.ui.adapter.SwitchCourseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PrivateCourseFragment extends BaseFragment {

    private XRecyclerContentLayout mRecycleView;
    private List<SwitchCourseBean.DataBean.ChapterListBean> mBeans = new ArrayList<>();
    private SwitchCourseAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_switch_course;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView(getRootView());
        initHttpData();
    }

    /**
     * No presenter is created for this fragment.
     */
    @Override
    public Object newP() {
        return null;
    }

    private void initView(View view) {
        mRecycleView = (XRecyclerContentLayout) view.findViewById(R.id.rcl_view);
        initRecycleView();
    }

    private void initRecycleView() {
        // Two items per row.
        mRecycleView.getRecyclerView().setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new SwitchCourseAdapter(context, mBeans);
        mRecycleView.getRecyclerView().setAdapter(mAdapter);
    }

    private void initHttpData() {
        // Redraws the grid from the current contents of mBeans.
        mAdapter.notifyDataSetChanged();
    }
}
