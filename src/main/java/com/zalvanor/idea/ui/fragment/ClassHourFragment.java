/*
 * Shows one course's lessons in a list, with a progress bar under a "schedule N%" label.
 * newClassHourFragment stores the lesson list and a percentage in the arguments. initData reads
 * them back, builds the views and adapter, and then hands the whole list to the adapter wrapped in
 * one CourseListBean. Tapping a lesson opens SwitchHowActivity, opens the login screen or shows a
 * toast, depending on the current user and on the lesson's complete, studied, unlocked and tourist
 * flags.
 */
package com.zalvanor.idea.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvanor.idea.R;
import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.base.BaseFragment;
import com.zalvanor.idea.dialog.CustomToast;
import com.zalvanor.idea.net.bean.ClassHourListBean;
import com.zalvanor.idea.net.bean.CourseListBean;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.ui.activity.LoginActivity;
import com.zalvanor.idea.ui.activity.SpeechRecognizerTestActivity;
import com.zalvanor.idea.ui.activity.SwitchHowActivity;
import com.zalvanor.idea.ui.adapter.MainAdapter;
import com.zalvanor.idea.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassHourFragment extends BaseFragment {

    private RecyclerView mRecycleView;
    private MainAdapter mAdapter;
    /**
     * Shared with MainAdapter. After initHttpData it holds exactly one CourseListBean that wraps
     * mClassHour.
     */
    private List mDatas = new ArrayList();
    private View view_process;
    /**
     * Percentage used for the bar width and the label. It is not clamped, so a value of 150 would
     * make the bar wider than the screen.
     */
    private int process;
    private TextView tv_schedule;
    /**
     * Click positions from the adapter are used directly as indexes into this list, so they must
     * line up with its order.
     */
    private List<ClassHourListBean> mClassHour = new ArrayList<ClassHourListBean>();

    /**
     * The "DATALIST" and "PROCESS" keys must match the ones initData reads. A fragment built any
     * other way has no arguments, and initData would fail on getArguments().
     */
    public static ClassHourFragment newClassHourFragment(ArrayList<ClassHourListBean> classHourListBeans, int process) {
        ClassHourFragment classHour = new ClassHourFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("DATALIST", classHourListBeans);
        bundle.putInt("PROCESS", process);
        classHour.setArguments(bundle);
        return classHour;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mClassHour = getArguments().getParcelableArrayList("DATALIST");
        process = getArguments().getInt("PROCESS");
        // initView must run before initHttpData, because initHttpData calls notifyDataSetChanged
        // on mAdapter, and mAdapter is only created by initRecycleView from inside initView.
        initView(getRootView());
        initHttpData();
    }

    private void initView(View view) {
        mRecycleView = (RecyclerView) view.findViewById(R.id.rv_view);
        view_process = view.findViewById(R.id.view_process);
        tv_schedule = (TextView) view.findViewById(R.id.tv_schedule);
        int screenwidth = getScreenSize(getActivity())[0];
        Log.d("screenWidth", screenwidth + "");
        // The cast requires view_process to sit inside a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view_process.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The multiplication comes before the division so the integer result keeps its precision.
        // For example, 1080 px at 37% gives 39960 / 100 = 399. Writing process / 100 first would
        // give 0 for every value below 100.
        layoutParams.width = screenWidth * process / 100;
        Log.d("screenWidth", screenWidth + "");
        tv_schedule.setText("schedule  " + process + "%");
        view_process.setBackgroundColor(context.getResources().getColor(R.color.color_process));
        initRecycleView();
    }

    private void initRecycleView() {
        // The position argument is ignored; any unit change opens the speech recognizer screen.
        mAdapter = new MainAdapter(context, mDatas, process, new MainAdapter.onUnitChangeListener() {
            @Override
            public void onChangeUnit(int position) {
                Intent intent = new Intent(getActivity(),SpeechRecognizerTestActivity.class);
                startActivity(intent);
            }
        });
        mAdapter.setClickListner(new MainAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int position) {
                // Users without a mail address get the same access rules as guests
                UserBean userBean = UserManager.getInstance().getPersonalUser();
                // A user with a mail address is gated only by isUnlocked. When there is no user,
                // or the user has an empty mail address, a lesson opens if it is complete or
                // studied, or if it is both unlocked and marked for tourists; in every other case
                // the login screen opens.
                if (userBean != null) {
                    if (StringUtils.isEmpty(userBean.getData().getMail())) {
                        ClassHourListBean classHourListBean = mClassHour.get(position);
                        if (classHourListBean.isComplete() || classHourListBean.isStudied()) {
                            SwitchHowActivity.startSwitchHowActivity(context, mClassHour.get(position));
                        } else {
                            if (classHourListBean.isUnlocked()) {
                                if(classHourListBean.isForTourist()){
                                    SwitchHowActivity.startSwitchHowActivity(context, mClassHour.get(position));
                                } else {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    // CLEAR_TOP means that if LoginActivity is already in the
                                    // task, the activities above it are finished instead of a
                                    // second copy being stacked on top.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // In this branch, complete and studied are not checked, and a locked
                        // lesson shows a toast instead of the login screen.
                        if (mClassHour.get(position).isUnlocked()) {
                            SwitchHowActivity.startSwitchHowActivity(context, mClassHour.get(position));
                        } else {
                            CustomToast.showUnlocked(context, "Please complete the previous lesson to unlock this one.");
                        }
                    }
                } else {
                    // With no user at all, the rules are the same as in the no-mail branch above.
                    ClassHourListBean classHourListBean = mClassHour.get(position);
                    if (classHourListBean.isComplete() || classHourListBean.isStudied()) {
                        SwitchHowActivity.startSwitchHowActivity(context, mClassHour.get(position));
                    } else {
                        if (classHourListBean.isUnlocked()) {
                            if(classHourListBean.isForTourist()){
                                SwitchHowActivity.startSwitchHowActivity(context, mClassHour.get(position));
                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.scrollToPosition(0);
    }

    private void initHttpData() {
        // Clearing first means repeated calls still leave exactly one item.
        mDatas.clear();
        mDatas.add(new CourseListBean(mClassHour));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_class_hourse;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Returns the default display's size in pixels as {width, height}. The context must be
     * non-null, and getActivity() is null while the fragment is detached.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return new int[] { outMetrics.widthPixels, outMetrics.heightPixels };
    }

}
