/*
 * Shows a tabbed course picker with one tab and one SwitchCourseFragment per course, each fragment
 * given that course's chapter list and its tab index. initData first fills the tabs from a
 * SwitchCourseBean stored in preferences, if one exists and is non-empty, then asks the presenter
 * for a fresh list. getDataSuccess clears both lists and rebuilds them from the new bean. Before
 * that rebuild, when there is no personal user or the user's mail is empty, fixSwitchCourseBean
 * rewrites each class hour's forTourist flag, and the bean is then posted on RxBus.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zalvanor.idea.R;
import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.base.BaseFragment;
import com.zalvanor.idea.net.bean.ClassHourListBean;
import com.zalvanor.idea.net.bean.SwitchCourseBean;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.present.SwitchCoursePresenter;
import com.zalvanor.idea.ui.adapter.SwitchCoursePagerAdapter;
import com.zalvanor.idea.ui.fragment.SwitchCourseFragment;
import com.zalvanor.idea.utils.PreferenceManager;
import com.zalvanor.idea.utils.RxBus;
import com.zalvanor.idea.utils.StringUtils;
import com.zalvanor.idea.weight.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

public class SwitchCourseActivity extends BaseActivity<SwitchCoursePresenter> {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private SwitchCoursePagerAdapter mAdapter;
    /**
     * Tab titles, one per course, kept in the same length and order as mFragment because both
     * lists are filled in the same loop.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<BaseFragment> mFragment = new ArrayList<>();
    private CustomTitleView mTitleView;

    @Override
    public SwitchCoursePresenter newP() {
        return new SwitchCoursePresenter();
    }

    /**
     * Starts the screen with no extras, since all of its data comes from preferences and the
     * presenter.
     */
    public static void StartSwitchCourseActivity(Context mContext) {
        Intent intent = new Intent(mContext,SwitchCourseActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_course;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run first because it creates mAdapter, which the cache loop below notifies; in the
        // other order that call would hit a null adapter.
        initView();
        // Reading the cached list lets tabs appear before the request returns; a null or empty
        // result leaves the pager empty until getDataSuccess runs.
        SwitchCourseBean switchCourseBean = PreferenceManager.getObject("SwitchCourseBean", SwitchCourseBean.class);
        if (switchCourseBean != null && switchCourseBean.getData().size() != 0) {
            for (int i=0;i<switchCourseBean.getData().size();i++) {
                mTitles.add(switchCourseBean.getData().get(i).getName());
                mFragment.add(SwitchCourseFragment.getSwitchCourseFragment(switchCourseBean.getData().get(i).getChapterList(),i));
            }
            mAdapter.notifyDataSetChanged();
        }
        initHttpData();
    }

    private void initView() {
        mTitleView = (CustomTitleView) findViewById(R.id.ctv_title);
        mTabLayout = (TabLayout) findViewById(R.id.tl_view);
        mViewPager = (ViewPager) findViewById(R.id.vp_pager);
        ImageView mIvBack = (ImageView) findViewById(R.id.iv_left_icon);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initViewPager();
    }

    private void initTitle() {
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

    private void initViewPager() {
        // The adapter is built from mTitles and mFragment while they are still empty; later code
        // fills these lists and then calls notifyDataSetChanged.
        mAdapter = new SwitchCoursePagerAdapter(getSupportFragmentManager(), mTitles, mFragment);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initHttpData() {
        getP().getCourseList();
    }

    public void getDataSuccess(SwitchCourseBean switchCourseBean) {
        // Both lists are emptied before the refill so the cached tabs from initData are replaced
        // rather than duplicated.
        mTitles.clear();
        mFragment.clear();

        // Flags are rewritten only when there is no personal user or that user's mail is empty; a
        // user with a mail keeps the flags as received.
        UserBean personalUser = UserManager.getInstance().getPersonalUser();
        if (personalUser != null) {
            if (StringUtils.isEmpty(personalUser.getData().getMail())) {
                fixSwitchCourseBean(switchCourseBean);
            }
        } else {
            fixSwitchCourseBean(switchCourseBean);
        }

        // Posted after the flag rewrite, so any RxBus subscriber for SwitchCourseBean gets the
        // adjusted flags.
        RxBus.getDefault().post(switchCourseBean);

        for (int i=0;i<switchCourseBean.getData().size();i++) {
            mTitles.add(switchCourseBean.getData().get(i).getName());
            mFragment.add(SwitchCourseFragment.getSwitchCourseFragment(switchCourseBean.getData().get(i).getChapterList(),i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets forTourist in place on every class hour. The free allowance is the first course's free
     * count minus the hours studied across all courses. Within each course, studied or complete
     * hours are always marked true and locked ones false. Unlocked unfinished hours are marked
     * true until a per-course counter reaches the allowance. Example: free 3 and studied 1 give an
     * allowance of 2, so in each course the first two unlocked unfinished hours are marked true
     * and the rest false.
     */
    public void fixSwitchCourseBean(SwitchCourseBean switchCourseBean) {
        if (switchCourseBean.getData() != null && !switchCourseBean.getData().isEmpty()) {
            long studiedClassHourCount = calculateStudiedClassHourCount(switchCourseBean);

            SwitchCourseBean.DataBean courseBean = switchCourseBean.getData().get(0);
            long freeClassHourCount = courseBean.getFreeClassHourCount();
            // Clamped at zero, so studying more hours than the free count yields an allowance of
            // zero rather than a negative limit.
            long leftFreeClassHourCount = freeClassHourCount - studiedClassHourCount > 0 ? freeClassHourCount - studiedClassHourCount : 0;

            for (int i=0;i<switchCourseBean.getData().size();i++) {
                // Reset for each course, so the allowance is applied to each course separately and
                // not shared across courses.
                long canShowClassHourCount = 0;
                for (int j=0;j<switchCourseBean.getData().get(i).getChapterList().size();j++) {
                    for (int k=0;k<switchCourseBean.getData().get(i).getChapterList().get(j).getClassHourList().size();k++) {
                        ClassHourListBean classHourListBean = switchCourseBean.getData().get(i).getChapterList().get(j).getClassHourList().get(k);

                        if (classHourListBean.isStudied() || classHourListBean.isComplete()) {
                            //本节课已学完
                            classHourListBean.setForTourist(true);
                        } else {
                            if (!classHourListBean.isUnlocked()) {
                                //本节课未解锁
                                classHourListBean.setForTourist(false);
                            } else {
                                if (canShowClassHourCount < leftFreeClassHourCount) {
                                    //本节课可显示
                                    classHourListBean.setForTourist(true);
                                    canShowClassHourCount++;
                                } else {
                                    //本节课不可显示
                                    classHourListBean.setForTourist(false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts hours flagged studied across every course, chapter and hour; hours that are complete
     * but not studied are not counted. For example, two courses with 2 and 1 studied hours give 3.
     */
    public long calculateStudiedClassHourCount(SwitchCourseBean switchCourseBean) {
        long studiedClassHour = 0;
        for (int i=0;i<switchCourseBean.getData().size();i++) {
            for (int j=0;j<switchCourseBean.getData().get(i).getChapterList().size();j++) {
                for (int k=0;k<switchCourseBean.getData().get(i).getChapterList().get(j).getClassHourList().size();k++) {
                    ClassHourListBean classHourListBean = switchCourseBean.getData().get(i).getChapterList().get(j).getClassHourList().get(k);
                    if (classHourListBean.isStudied()) {
                        studiedClassHour++;
                    }
                }
            }
        }

        return studiedClassHour;
    }
}
