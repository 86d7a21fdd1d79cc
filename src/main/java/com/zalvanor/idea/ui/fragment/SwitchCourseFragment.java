/*
 * Shows one course's chapters in a two-column grid, using a list and course position passed in
 * through the arguments the factory builds. initData reads those arguments and then builds the
 * grid. Tapping a locked chapter shows a toast. Tapping an unlocked chapter posts the course and
 * chapter positions on the RxBus and finishes the host activity.
 */
package com.zalvanor.idea.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseFragment;
import com.zalvanor.idea.dialog.CustomToast;
import com.zalvanor.idea.net.bean.SwitchCourseBean;
import com.zalvanor.idea.net.bean.SwitchCoursePostBean;
import com.zalvanor.idea.ui.adapter.SwitchCourseAdapter;
import com.zalvanor.idea.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class SwitchCourseFragment extends BaseFragment {
    private int coursePisition=0;


    private RecyclerView mRecycleView;
    private List<SwitchCourseBean.DataBean.ChapterListBean> mBeans = new ArrayList<>();
    private SwitchCourseAdapter mAdapter;


    /**
     * Packs the course position and the chapter list under the keys that initData reads back, so
     * the keys must match on both sides.
     */
    public static SwitchCourseFragment getSwitchCourseFragment(ArrayList<SwitchCourseBean.DataBean.ChapterListBean> mDatas, int position){
        SwitchCourseFragment fragment=new SwitchCourseFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("COURSEPOSITION",position);
        bundle.putParcelableArrayList("DATALIST",mDatas);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The arguments are read before initView so the adapter gets the passed list rather than
        // the empty default. getArguments is used without a null check, so the fragment must be
        // created through the factory.
        coursePisition=getArguments().getInt("COURSEPOSITION");
        mBeans=getArguments().getParcelableArrayList("DATALIST");
        initView(getRootView());
        initHttpData();
    }

    private void initView(View view) {
        mRecycleView=(RecyclerView)view.findViewById(R.id.rcl_view);
        initRecycleView();
    }

    private void initRecycleView() {
        // Two grid columns per row.
        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new SwitchCourseAdapter(context, mBeans);
        mAdapter.setmListener(new SwitchCourseAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is the adapter index, and it indexes mBeans directly because the
                // adapter was built on this same list.
                if (!mBeans.get(position).isUnlocked()) {
                    CustomToast.showUnlocked(context, "Please complete the previous unit to unlock this one.");
                } else {
                    SwitchCoursePostBean postBean=new SwitchCoursePostBean();
                    postBean.setCoursePosition(coursePisition);
                    postBean.setCharaptionPosition(position);
                    // Subscribers receive both indexes. The activity is finished straight after
                    // posting, so a choice ends this screen.
                    RxBus.getDefault().post(postBean);
                    getActivity().finish();
                }
            }
        });
        mRecycleView.setAdapter(mAdapter);

    }

    private void initHttpData() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_switch_course;
    }

    @Override
    public Object newP() {
        return null;
    }
}
