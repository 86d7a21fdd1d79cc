/*
 * Shows a CourseListBean as a nested vertical list. Every bind builds a new CourseAdapter over the
 * bean's courses and passes it the item click listener held at that moment.
 */
package com.zalvanor.idea.ui.adapter.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseHolderRv;
import com.zalvanor.idea.net.bean.CourseListBean;
import com.zalvanor.idea.ui.adapter.CourseAdapter;
import com.zalvanor.idea.ui.adapter.MainAdapter;

public class CourseListHolder extends BaseHolderRv<CourseListBean> {
    private RecyclerView mRecycleView;
    private CourseAdapter mAdapter;
    private Context mContext;
    private MainAdapter.OnItemClickListner onItemClickListner;
    public CourseListHolder(Context context, int layoutRes, ViewGroup viewGroup) {
        super(context, layoutRes, viewGroup);
        this.mContext = context;
    }

    /**
     * Affects only later binds. onBindView copies the listener into the new inner adapter, so it
     * must be set before binding to reach the list being shown.
     */
    public void setOnItemClickListner(MainAdapter.OnItemClickListner clickListner) {
        onItemClickListner = clickListner;
    }

    @Override
    public void onBindView(CourseListBean courseListBean) {
        mRecycleView = (RecyclerView) itemView.findViewById(R.id.rv_view);
        mAdapter = new CourseAdapter(mContext, courseListBean.getCourseBeans());
        mAdapter.setmListener(onItemClickListner);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleView.setAdapter(mAdapter);
    }
}
