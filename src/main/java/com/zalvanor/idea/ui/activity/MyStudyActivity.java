/*
 * Shows the user's profile summary and a month calendar that marks the days with study records.
 * initData styles the status bar, binds the views and requests the center data from the presenter.
 * centerSuccess fills the avatar and text views and writes the returned level into the user stored
 * by UserManager. It then calls initMarkData, which builds the calendar adapter with the marked
 * days and attaches it to monthPager. The calendar gets its adapter only after that data arrives.
 */
package com.zalvanor.idea.ui.activity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.zalvanor.idea.R;
import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.net.bean.CenterBean;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.present.CenterPresenter;
import com.zalvanor.idea.utils.StatusBarUtil;
import com.zalvanor.idea.utils.StringUtils;
import com.zalvanor.idea.utils.image.WXCImage;
import com.zalvanor.idea.weight.CustomDayView;
import com.zalvanor.idea.weight.CustomTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyStudyActivity extends BaseActivity<CenterPresenter> {


    private CoordinatorLayout content;
    private CustomTitleView mTitleView;
    private MonthPager monthPager;
    private CalendarViewAdapter calendarAdapter;
    private CalendarDate currentDate;
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    private OnSelectDateListener onSelectDateListener;
    private CustomDayView mCustomDayView;
private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    private boolean initiated = false;
    private ImageView mIvHead;
    private TextView mTvNickname;
    private TextView mTvMail;
    private TextView mTvCoins;
    private TextView mTvTotalDays;
    private TextView mTvLevel;
    /**
     * Overwritten on each loop pass in initMarkData, so afterwards it holds the date of the last
     * record.
     */
    private String createdAt;


    @Override
    public void initData(Bundle savedInstanceState) {

        StatusBarUtil.setStatusBarColor(this, R.color.blue);
        StatusBarUtil.StatusBarLightMode(this);
        initView();
        getP().getCenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this activity's ImmersionBar state after the base class teardown.
        ImmersionBar.with(this).destroy();
    }
    private void initView() {
        mTitleView=(CustomTitleView) findViewById(R.id.ctv_title);
        initTitle();
        monthPager = (MonthPager) findViewById(R.id.calendar_view);
        // Paging is turned off, so the calendar stays on the month it is set to.
        monthPager.setScrollable(false);
        content=(CoordinatorLayout) findViewById(R.id.content);
        initCalendarView();
        mIvHead=(ImageView) findViewById(R.id.iv_head);
        mTvNickname=(TextView) findViewById(R.id.tv_nickname);
        mTvMail=(TextView) findViewById(R.id.tv_mail);
        mTvCoins=(TextView) findViewById(R.id.tv_coins);
        mTvTotalDays=(TextView) findViewById(R.id.tv_total_day);
        mTvLevel=(TextView) findViewById(R.id.tv_level);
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_study ;
    }

    @Override
    public CenterPresenter newP() {
        return new CenterPresenter();
    }
    private void initCalendarView() {
    }
    private void initMarkData(CenterBean centerBean) {
        // A new day view and adapter are built on every call, so each centerSuccess rebuilds the
        // calendar from scratch.
        mCustomDayView =new CustomDayView(context, R.layout.custom_day);
        calendarAdapter = new CalendarViewAdapter(context, null, CalendarAttr.CalendarType.MONTH, CalendarAttr.WeekArrayType.Sunday,mCustomDayView);
        // Keys are formatted date strings and every value is "1". Several records on one day
        // collapse into a single key, so two records on the same date yield one mark.
        HashMap<String,String> markData=new HashMap<>();
        List<CenterBean.DataEntity.StudyRecordListEntity> studyRecordList=centerBean.getData().getStudyRecordList();
        for(int i=0;i<studyRecordList.size();i++){

             // Record timestamps go through StringUtils.getTime and then getStrTime, and the
             // result becomes the mark key.
             String time= StringUtils.getTime(studyRecordList.get(i).getCreatedAt());
             createdAt = StringUtils.getStrTime(time);
             Log.d("createdAt",createdAt);
            markData.put(createdAt,"1");
        }
        for(String key:markData.keySet()){
            System.out.println(key);
        }
        // Marks are set before the adapter is attached, and then the pager jumps to the library's
        // current-day index.
        calendarAdapter.setMarkData(markData);
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
    }

    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
            }

            @Override
            public void onSelectOtherMonth(int offset) {
            }
        };


    }




    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);

    }

    public void centerSuccess(CenterBean centerBean) {
        // The avatar path is wrapped in WXCImage as the Glide load model.
        Glide.with(this).load(new WXCImage(centerBean.getData().getAvatarPath())).into(mIvHead);
        mTvNickname.setText(centerBean.getData().getNickname());
        mTvMail.setText(centerBean.getData().getMail());
        // The numbers are turned into strings because passing an int to setText would be read as a
        // string resource id.
        mTvCoins.setText(centerBean.getData().getGoldCoin()+"");
        mTvTotalDays.setText(centerBean.getData().getLoginDay()+"");
        mTvLevel.setText(centerBean.getData().getLevel());
        // A read-modify-save of the cached user, so that later readers of UserManager see the new
        // level.
        UserBean userBean = UserManager.getInstance().getPersonalUser();
        UserBean.DataBean dataBean=userBean.getData();
        dataBean.setLevel(centerBean.getData().getLevel());
        userBean.setData(dataBean);
        UserManager.getInstance().saveUserInfo(userBean);
        initMarkData(centerBean);
    }

}
