/*
 * Drives the main course screen: it takes a course tree (courses, chapters, class hours), shows
 * one course as a chapter banner pager above a pager of class-hour fragments, and draws a progress
 * bar for the selected chapter. The tree comes from a copy cached in PreferenceManager at start,
 * from the presenter's getCourseList request, and from RxBus events that carry a new tree, a new
 * course and chapter position, or login, logout and result strings. Each drawing path ends in
 * initCourseData, which needs beans and mFragments emptied first. initCourseData reads the shared
 * switchCourseBean at currentCoursePosition and currentPosition. Guests, meaning no stored user or
 * a user without a mail, have their class hours marked by fixSwitchCourseBean and are sent to
 * login from the personal and gift buttons.
 */
package com.zalvanor.idea;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.droidlover.xdroidmvp.base.BaseBean;
import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.base.BaseFragment;
import com.zalvanor.idea.dialog.LogoutDialog;
import com.zalvanor.idea.dialog.MainDailogFour;
import com.zalvanor.idea.dialog.MainDailogOne;
import com.zalvanor.idea.dialog.MainDailogThree;
import com.zalvanor.idea.dialog.MainDailogTwo;
import com.zalvanor.idea.dialog.PersonalDialog;
import com.zalvanor.idea.net.bean.BannerBean;
import com.zalvanor.idea.net.bean.BannerBeanList;
import com.zalvanor.idea.net.bean.CenterBean;
import com.zalvanor.idea.net.bean.ClassHourListBean;
import com.zalvanor.idea.net.bean.NoReadedCountBean;
import com.zalvanor.idea.net.bean.SwitchCourseBean;
import com.zalvanor.idea.net.bean.SwitchCoursePostBean;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.present.MainPresenter;
import com.zalvanor.idea.ui.activity.DiscoverActivity;
import com.zalvanor.idea.ui.activity.GiftActivity;
import com.zalvanor.idea.ui.activity.LoginActivity;
import com.zalvanor.idea.ui.activity.SwitchCourseActivity;
import com.zalvanor.idea.ui.adapter.TabFragmentPagerAdapter;
import com.zalvanor.idea.ui.fragment.ClassHourFragment;
import com.zalvanor.idea.utils.ExampleUtil;
import com.zalvanor.idea.utils.PreferenceManager;
import com.zalvanor.idea.utils.RxBus;
import com.zalvanor.idea.utils.SimpleSubscriber;
import com.zalvanor.idea.utils.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends BaseActivity<MainPresenter> implements View.OnClickListener {

    /**
     * KEY_MESSAGE and KEY_EXTRAS name the extras that MessageReceiver reads from a
     * MESSAGE_RECEIVED_ACTION broadcast.
     */
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_TITLE = "title";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    private ViewPager mViewPager;
    /**
     * Holds every RxBus subscription made in initEventBus, so onDestroy can drop them all with one
     * unsubscribe call.
     */
    private CompositeSubscription busSubscriptions = new CompositeSubscription();
    private List mDatas = new ArrayList();
    private Button mFab;
    private ImageView mIvPersonal;
    private TabFragmentPagerAdapter mPagerAdapter;
    /**
     * Shared by reference with mPagerAdapter. Clearing and refilling this list and then calling
     * notifyDataSetChanged replaces the class-hour pages, and initCourseData appends one fragment
     * per chapter.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Static, so the double-back-to-exit window is not tied to one instance; exit sets it and
     * mHandler clears it two seconds later.
     */
    private static boolean isExit = false;
    public static boolean isForeground = false;

    private ViewPager vPager;
    /**
     * Holds one dot per chapter of the shown course and is rebuilt by initBannerViewPager;
     * setIndicator walks it, so it must exist before any banner page change.
     */
    private ImageView[] indicatorImgs;
    private List<View> viewList;
    /**
     * Receives beans in initCourseData; getCourseList and the cached-data branch of initData give
     * it a new instance first.
     */
    BannerBeanList bannerBeanList;
    private ImageView mIvGift, btnSwitchCourse;
    private View view_process;
    private TextView tv_schedule, tvCourseName;

    /**
     * The course tree last drawn: getData() lists courses, each with a chapter list, and each
     * chapter has class hours. initData replaces it with the cached copy, which may be null, and
     * the bus handler and getDataSuccess replace it and save it under "SwitchCourseBean".
     */
    private SwitchCourseBean switchCourseBean = new SwitchCourseBean();
    /**
     * Index of the chapter shown by both pagers; initCourseData resets it to 0 when it is past the
     * end of the course's chapter list.
     */
    private int currentPosition;

    private MessageReceiver mMessageReceiver;

    private LinearLayout ll_vp;

    private FrameLayout rl_view;
    private RelativeLayout ll_course_empty;
    private Button btn_sorry_reload;

    /**
     * Banner image holders, one per chapter of the shown course, appended by initCourseData.
     */
    List<BannerBean> beans;
    private LogoutDialog logoutDialog;
    private PersonalDialog personalDialog;
    /**
     * Index into switchCourseBean.getData() of the course being shown; it falls back to 0 when a
     * new course list is shorter than it.
     */
    private int currentCoursePosition;

    /**
     * Reads the "expire" extra from a relaunch. setIntent makes later getIntent calls return this
     * intent instead of the first one. When expire is true, the course list is reloaded and login
     * is opened.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        expire = intent.getBooleanExtra("expire", false);
        setIntent(intent);
        if (expire) {
            doTokenExpire();
            return;
        }
    }


    /**
     * Starts a course list reload before opening login. FLAG_ACTIVITY_CLEAR_TOP brings back a
     * login instance already in the task and closes the activities above it, instead of stacking a
     * new copy.
     */
    private void doTokenExpire() {
        getCourseList();
        Intent mIntent = new Intent(MainActivity.this, LoginActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
    }

    /**
     * Resets the banner holders before asking the presenter for the course list. beans needs a new
     * list because initCourseData only appends, and bannerBeanList must exist before
     * initCourseData sets beans on it.
     */
    private void getCourseList() {
        mDatas.clear();
        bannerBeanList = new BannerBeanList();
        beans = new ArrayList<>();
        getP().getCourseList();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        currentPosition = 0;
        currentCoursePosition = 0;
        // Must run first, since every later step writes to the views it looks up.
        initView();
        onTest();

        initEventBus();

        // When a cached tree with courses is stored, it is drawn at once at course 0, since
        // currentCoursePosition was just reset; getCourseList then requests a fresh copy.
        switchCourseBean = PreferenceManager.getObject("SwitchCourseBean", SwitchCourseBean.class);
        if (switchCourseBean != null && switchCourseBean.getData().size() != 0) {
            mDatas.clear();
            bannerBeanList = new BannerBeanList();
            // beans and mFragments must start empty because initCourseData appends one entry per
            // chapter.
            beans = new ArrayList<>();
            beans.clear();
            mFragments.clear();
            initCourseData(0);
        }
        getCourseList();

        //login days
        getP().loginday();

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_DUM_NORMAL);
        // The four-step guide runs on each start until the last dialog in showMasking stores "1"
        // under "masking".
        if (!"1".equals(PreferenceManager.getString("masking", ""))) {
            showMasking();
        }
    }

    /**
     * Reads the app's signing certificates, hashes each one with the SHA digest and logs the
     * digest as Base64 with an empty tag. A missing package or digest algorithm is caught and
     * ignored, so this step never stops initData.
     */
    public void onTest() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            int i = 0;
            for (Signature signature : packageInfo.signatures) {
                i++;
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                String base64Digest = Base64.encodeToString(
                        messageDigest.digest(), Base64.DEFAULT);
                Log.i("", base64Digest);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every bus subscription so no handler runs against this activity's views after
        // destruction.
        busSubscriptions.unsubscribe();
    }


    /**
     * Looks up the views and wires this activity as the click listener. initViewPager is called
     * after both pagers are found, because the class-hour pager's listener moves the banner pager
     * vPager.
     */
    private void initView() {
        mViewPager = findViewById(R.id.view_pager);

        btnSwitchCourse = findViewById(R.id.btn_switch);
        tvCourseName = findViewById(R.id.tv_course_name);

        btnSwitchCourse.setOnClickListener(this);
        mFab = findViewById(R.id.fab);
        vPager = findViewById(R.id.guide_ViewPager);
        ll_vp = findViewById(R.id.dot_Layout);
        mFab.setOnClickListener(this);

        initViewPager();

        mIvPersonal = findViewById(R.id.iv_personal);
        mIvPersonal.setOnClickListener(this);

        tvCourseName.setOnClickListener(this);

        //gift
        mIvGift = findViewById(R.id.main_gift);
        mIvGift.setOnClickListener(this);

        view_process = findViewById(R.id.view_process);
        tv_schedule = findViewById(R.id.tv_schedule);

        rl_view = findViewById(R.id.rl_view);


        //no course
        ll_course_empty = findViewById(R.id.ll_course_empty);
        btn_sorry_reload = findViewById(R.id.btn_sorry_reload);
        btn_sorry_reload.setOnClickListener(this);
    }

    private void initViewPager() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The adapter is built over the still-empty mFragments list; pages appear once
        // initCourseData fills that list and calls notifyDataSetChanged.
        mPagerAdapter = new TabFragmentPagerAdapter(fragmentManager, mFragments);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(currentPosition);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping the class-hour pager moves the chapter banner to match. The banner's
                // listener then sets this pager to the page it already shows, which ViewPager does
                // not report as a new selection, so the two listeners do not loop.
                currentPosition = i;
                vPager.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Keeps up to four pages on each side of the current one alive, so the fragments of nearby
        // chapters are not torn down while swiping.
        mViewPager.setOffscreenPageLimit(4);
    }

    /**
     * Rebuilds the chapter banner for course pos: one inflated tab per chapter, labelled "Unit n"
     * from 1 and the chapter name, plus one indicator dot per chapter. For example, three chapters
     * give the tabs Unit 1 to Unit 3 and three dots: the first is selected and the others have a
     * 20-pixel left margin. With a single chapter, no dot is added to ll_vp.
     */
    private void initBannerViewPager(SwitchCourseBean switchCourseBean, int pos) {

        int chapterCount = switchCourseBean.getData().get(pos).getChapterList().size();
        indicatorImgs = new ImageView[chapterCount];
        viewList = new ArrayList<>(chapterCount);

        // Clears the dots of the course shown before, ahead of adding this course's dots.
        ll_vp.removeAllViews();

        for (int i = 0; i < chapterCount; i++) {
            View mView = LayoutInflater.from(this).inflate(R.layout.view_banner_tab, null);
            TextView tvName = mView.findViewById(R.id.tv_name);
            TextView tvUnit = mView.findViewById(R.id.tv_unit);
            tvUnit.setText("Unit " + (i + 1));
            tvName.setText(switchCourseBean.getData().get(pos).getChapterList().get(i).getName());
            viewList.add(mView);

            indicatorImgs[i] = new ImageView(this);
            if (i == 0) {
                indicatorImgs[i].setBackgroundResource(R.drawable.bg_select);
            } else {

                indicatorImgs[i].setBackgroundResource(R.drawable.bg_unselected);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(20, 0, 0, 0);
                indicatorImgs[i].setLayoutParams(params);
            }

            if (chapterCount > 1) {
                ll_vp.addView(indicatorImgs[i]);
            }
        }

        // A new adapter is set on every call. instantiateItem adds the prebuilt view and returns
        // it as the page key, and isViewFromObject matches that key by identity.
        vPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }
        });

        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

                // A banner swipe updates the shared chapter index, the dots, the class-hour pager
                // and the progress bar, in that order.
                currentPosition = i;
                setIndicator(i);
                mViewPager.setCurrentItem(i);

                setSechedule(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    /**
     * Marks only targetIndex as selected: each dot is first set selected, then switched back for
     * every index except the target. For target 1 of three dots, dots 0 and 2 end up unselected.
     */
    public void setIndicator(int targetIndex) {
        for (int i = 0; i < indicatorImgs.length; i++) {
            indicatorImgs[i].setBackgroundResource(R.drawable.bg_select);
            if (targetIndex != i) {
                indicatorImgs[i].setBackgroundResource(R.drawable.bg_unselected);
            }
        }
    }


    /**
     * Every String subscriber receives every posted string, and each one reacts only to its own
     * value. All are dropped when the board is destroyed.
     */
    private void initEventBus() {
        // On "logout": goes back to the first chapter, reloads the courses and login days, and
        // wipes all stored preferences, including the cached course tree. It then blanks the
        // token, passes an empty alias to JPush, closes both dialogs and opens login.
        // logoutSuccess posts this string after the logout dialog's OK; on that path
        // personalDialog and logoutDialog have both been created.
        busSubscriptions.add(RxBus.getDefault().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String string) {
                        if (string.equals("logout")) {

                            currentPosition = 0;
                            getCourseList();

                            getP().loginday();

                            PreferenceManager.removeAll();
                            PreferenceManager.saveValue("tokenId", "");
                            JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);

                            personalDialog.dismiss();
                            logoutDialog.dismiss();
                            tv_schedule.setText("");

                            Intent mIntent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(mIntent);
                        }
                    }
                }));

        // On "login": goes back to the first chapter and reloads the courses and login days.
        // currentCoursePosition is left unchanged, so the same course index is reused if it still
        // fits the new list.
        busSubscriptions.add(RxBus.getDefault().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String string) {
                        if (string.equals("login")) {

                            currentPosition = 0;
                            getCourseList();
                            getP().loginday();
                        }
                    }
                }));

        // A quiz result changes chapter progress, so the course list is fetched again; the course
        // and chapter positions are kept. The "speaking_result" handler below does the same.
        busSubscriptions.add(RxBus.getDefault().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String string) {
                        if (string.equals("quiz_result")) {
                            getCourseList();
                        }
                    }
                }));


        busSubscriptions.add(RxBus.getDefault().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String string) {
                        if (string.equals("speaking_result")) {
                            getCourseList();
                        }
                    }
                }));


        // Handles a course and chapter picked elsewhere: both positions are taken from the event
        // and the pagers are rebuilt for that course. The lists are emptied first because
        // initCourseData appends.
        busSubscriptions.add(RxBus.getDefault().toObservable(SwitchCoursePostBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<SwitchCoursePostBean>() {
                    @Override
                    public void onNext(SwitchCoursePostBean switchCoursePostBean) {

                        beans.clear();
                        mFragments.clear();


                        currentPosition = switchCoursePostBean.getCharaptionPosition();
                        currentCoursePosition = switchCoursePostBean.getCoursePosition();
                        initCourseData(currentCoursePosition);


                    }
                }));

        // Receives a whole new course tree and caches it under "SwitchCourseBean". It then
        // rebuilds the screen, or shows the empty view when the tree has no courses. Unlike
        // getDataSuccess, it does not apply the guest marking of fixSwitchCourseBean.
        busSubscriptions.add(RxBus.getDefault().toObservable(SwitchCourseBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<SwitchCourseBean>() {
                    @Override
                    public void onNext(SwitchCourseBean currentSwitchCourseBean) {
                        switchCourseBean = currentSwitchCourseBean;
                        PreferenceManager.saveValue("SwitchCourseBean", switchCourseBean);

                        if (switchCourseBean.getData().size() != 0) {
                            ll_course_empty.setVisibility(View.INVISIBLE);
                            beans.clear();
                            mFragments.clear();

                            // Example: course index 2 with a new tree of only two courses (indices
                            // 0 and 1) falls back to course 0.
                            if (currentCoursePosition >= switchCourseBean.getData().size()) {
                                currentCoursePosition = 0;
                            }

                            initCourseData(currentCoursePosition);
                        } else {
                            ll_course_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The personal button needs a user with a mail; a missing user or an empty mail goes
            // to login. Otherwise the unread count is requested, and noReadedCounttSuccess builds
            // the personal dialog from a NoReadedCountBean.
            case R.id.iv_personal:
                UserBean personalUser = UserManager.getInstance().getPersonalUser();
                if (personalUser != null) {
                    if (StringUtils.isEmpty(personalUser.getData().getMail())) {
                        Intent mIntent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(mIntent);
                    } else {
                        getP().noReadedCount();
                    }
                } else {
                    Intent mIntent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(mIntent);
                }
                break;

            case R.id.tv_course_name:
                SwitchCourseActivity.StartSwitchCourseActivity(MainActivity.this);
                break;

            case R.id.btn_switch:
                SwitchCourseActivity.StartSwitchCourseActivity(MainActivity.this);
                break;

            // Uses the same guest check as the personal button; a signed-in user triggers the
            // center request instead.
            case R.id.main_gift:
                UserBean personalUsers = UserManager.getInstance().getPersonalUser();
                if (personalUsers != null) {
                    if (StringUtils.isEmpty(personalUsers.getData().getMail())) {
                        Intent mIntent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(mIntent);
                    } else {
                        getP().getCenter();
                    }
                } else {
                    Intent mIntent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(mIntent);
                }
                break;

            // This button sits in the empty-course view and retries the course list request.
            case R.id.btn_sorry_reload:
                getCourseList();
                break;

            case R.id.fab:
                DiscoverActivity.StartDiscoverActivity(this);
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public MainPresenter newP() {
        return new MainPresenter();
    }

    /**
     * Handles a fresh course tree. For a guest (no stored user, or one with an empty mail), the
     * class hours are marked first, so both the cached copy and the screen carry the marks. The
     * tree then replaces switchCourseBean, is saved, and is drawn at the current course index,
     * which falls back to 0 if out of range. A tree with no courses shows the empty view instead.
     */
    public void getDataSuccess(SwitchCourseBean switchCourseBean) {
        UserBean personalUser = UserManager.getInstance().getPersonalUser();
        if (personalUser != null) {
            if (StringUtils.isEmpty(personalUser.getData().getMail())) {
                fixSwitchCourseBean(switchCourseBean);
            }
        } else {
            fixSwitchCourseBean(switchCourseBean);
        }

        this.switchCourseBean = switchCourseBean;
        PreferenceManager.saveValue("SwitchCourseBean", this.switchCourseBean);

        if (switchCourseBean.getData().size() != 0) {
            ll_course_empty.setVisibility(View.INVISIBLE);
            beans.clear();
            mFragments.clear();


            if (currentCoursePosition >= switchCourseBean.getData().size()) {
                currentCoursePosition = 0;
            }

            initCourseData(currentCoursePosition);
        } else {
            ll_course_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the for-tourist flag on every class hour. The free hours left are the first course's
     * free count minus the hours studied across all courses, with a floor of 0. Then, within each
     * course, studied or complete hours are open, locked hours are closed, and unlocked hours are
     * opened in order until the left count is used up. Example: free 5 and studied 2 leave 3; a
     * course with four unlocked, unstudied hours opens the first three and closes the fourth.
     */
    public void fixSwitchCourseBean(SwitchCourseBean switchCourseBean) {
        if (switchCourseBean.getData() != null && !switchCourseBean.getData().isEmpty()) {
            long studiedClassHour = calculateStudiedClassHourCount(switchCourseBean);

            // The free count is taken from the first course only.
            SwitchCourseBean.DataBean courseBean = switchCourseBean.getData().get(0);
            long freeClassHourCount = courseBean.getFreeClassHourCount();

            long leftFreeClassHourCount = 0;
            // Keeps the leftover at 0 when studied hours meet or exceed the free count, for
            // example free 3 and studied 4.
            if (freeClassHourCount - studiedClassHour > 0) {
                leftFreeClassHourCount = freeClassHourCount - studiedClassHour;
            }


            for (int i = 0; i < switchCourseBean.getData().size(); i++) {
                // The counter restarts for each course, so every course may open up to
                // leftFreeClassHourCount unlocked hours of its own.
                long canShowClassHourCount = 0;
                for (int j = 0; j < switchCourseBean.getData().get(i).getChapterList().size(); j++) {
                    for (int k = 0; k < switchCourseBean.getData().get(i).getChapterList().get(j).getClassHourList().size(); k++) {
                        ClassHourListBean classHourListBean = switchCourseBean.getData().get(i).getChapterList().get(j).getClassHourList().get(k);

                        // Hours already studied or complete stay open whatever the free allowance
                        // is, and they do not use it up.
                        if (classHourListBean.isStudied() || classHourListBean.isComplete()) {
                            classHourListBean.setForTourist(true);
                        } else {
                            if (!classHourListBean.isUnlocked()) {
                                classHourListBean.setForTourist(false);
                            } else {  //isUnlocked
                                if (canShowClassHourCount < leftFreeClassHourCount) {
                                    classHourListBean.setForTourist(true);
                                    canShowClassHourCount++;
                                } else {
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
     * Counts the class hours flagged as studied in every chapter of every course; an hour marked
     * complete but not studied is not counted.
     */
    public long calculateStudiedClassHourCount(SwitchCourseBean switchCourseBean) {
        long res = 0;
        for (int i = 0; i < switchCourseBean.getData().size(); i++) {
            for (int j = 0; j < switchCourseBean.getData().get(i).getChapterList().size(); j++) {
                for (int k = 0; k < switchCourseBean.getData().get(i).getChapterList().get(j).getClassHourList().size(); k++) {
                    ClassHourListBean classHourListBean = switchCourseBean.getData().get(i).getChapterList().get(j).getClassHourList().get(k);

                    if (classHourListBean.isStudied()) {
                        res++;
                    }
                }
            }
        }
        return res;
    }


    /**
     * On a failed load, the empty view is shown only when there is nothing to fall back on: no
     * tree, a tree with null data, or one with no courses. Otherwise the courses drawn before, or
     * the cached ones, stay on screen.
     */
    public void getDataFail() {

        if (switchCourseBean == null) {
            ll_course_empty.setVisibility(View.VISIBLE);
        } else {
            if (switchCourseBean.getData() == null) {
                ll_course_empty.setVisibility(View.VISIBLE);
            } else {
                if (switchCourseBean.getData().size() == 0) {
                    ll_course_empty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Rebuilds both pagers for the course at position. The caller must empty beans and mFragments,
     * make bannerBeanList non-null and keep position within getData().
     */
    private void initCourseData(int position) {

        //初始化课表
        for (int i = 0; i < switchCourseBean.getData().get(position).getChapterList().size(); i++) {
            // Each chapter adds one banner image and one class-hour fragment built from its class
            // hours and schedule, so both lists stay index-aligned with the chapter list.
            beans.add(new BannerBean(switchCourseBean.getData().get(position).getChapterList().get(i).getImage()));
            mFragments.add(ClassHourFragment.newClassHourFragment(switchCourseBean.getData().get(position).getChapterList().get(i).getClassHourList(), switchCourseBean.getData().get(position).getChapterList().get(i).getSchedule()));
        }

        // A chapter index left from a longer course is reset to 0, for example chapter 5 when the
        // new course has three chapters.
        if (currentPosition >= switchCourseBean.getData().get(position).getChapterList().size()) {
            currentPosition = 0;
        }


        //设置课表名
        tvCourseName.setText(switchCourseBean.getData().get(position).getName());

        bannerBeanList.setmBeanList(beans);
        initBannerViewPager(switchCourseBean, position);
        vPager.setCurrentItem(currentPosition);
        // notifyDataSetChanged makes the class-hour pager reload mFragments before it is moved to
        // the same chapter as the banner.
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(currentPosition);

        //set progress
        int process = switchCourseBean.getData().get(position).getChapterList().get(currentPosition).getSchedule();
        // process is the chapter's schedule as a percentage. The bar width is the screen width
        // divided by 100 first and then multiplied by process, in integer arithmetic: a 1080-pixel
        // screen at 55 gives 10 * 55 = 550 pixels.
        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) view_process.getLayoutParams();
        // At 100 the bar gets new match_parent width params on top of the computed width.
        if (process == 100) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            view_process.setLayoutParams(layoutParams);
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        layoutParam.width = screenWidth / 100 * process;
        view_process.setBackgroundColor(getResources().getColor(R.color.color_process));
        Log.d("screenWidth", layoutParam.width + "");

        tv_schedule.setText("Schedule  " + process + "%");
    }


    /**
     * Registers MessageReceiver for MESSAGE_RECEIVED_ACTION through LocalBroadcastManager, which
     * delivers only broadcasts sent within this app's process.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Turns a successful logout reply into the "logout" bus event that the first handler in
     * initEventBus reacts to.
     */
    public void logoutSuccess(BaseBean baseBean) {

        RxBus.getDefault().post("logout");
    }

    /**
     * Opens the personal dialog with the unread data. Its quit callback opens a logout
     * confirmation whose OK calls the presenter's doLogout. Both dialogs are kept in fields so the
     * "logout" handler can dismiss them.
     */
    public void noReadedCounttSuccess(NoReadedCountBean noReadedCountBean) {
        personalDialog = new PersonalDialog(this, new PersonalDialog.DialogCallBack() {
            @Override
            public void clickQult() {

                logoutDialog = new LogoutDialog(MainActivity.this, new LogoutDialog.DialogCallBack() {
                    @Override
                    public void clickOk() {
                        getP().doLogout();
                    }
                });

                logoutDialog.show();

            }
        }, noReadedCountBean.getData());
        personalDialog.show();
        ImmersionBar.with(this, personalDialog, "flag").init();
    }

    /**
     * Opens the gift screen; onClick issues getCenter only for a signed-in user pressing the gift
     * button.
     */
    public void centerSuccess(CenterBean centerBean) {
        Intent mIntent = new Intent(this, GiftActivity.class);
        startActivity(mIntent);
    }

    /**
     * Redraws the progress bar and label for chapterPosition of the current course, with the same
     * integer width rule as initCourseData: a 720-pixel screen at 40 gives 7 * 40 = 280 pixels. At
     * 100 the params are replaced with match_parent ones.
     */
    public void setSechedule(int chapterPosition) {

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view_process.getLayoutParams();
        //set progress
        int process = switchCourseBean.getData().get(currentCoursePosition).getChapterList().get(chapterPosition).getSchedule();


        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        layoutParams.width = screenWidth / 100 * process;

        if (process == 100) {
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            view_process.setLayoutParams(layoutParams1);
        }

        Log.d("screenWidth", screenWidth + "");
        tv_schedule.setText("Schedule  " + process + "%");
    }

    /**
     * Reads the message and extras strings from a MESSAGE_RECEIVED_ACTION broadcast; extras are
     * appended only when non-empty, and any exception in onReceive is caught.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    //新手引导1

    public void showMasking() {
        // Chains four guide dialogs, each created and shown only from the previous one's OK. The
        // "masking" flag is saved only at the fourth OK, so initData shows the guide on every
        // start until the whole chain is confirmed.
        MainDailogOne mainDailogOne = new MainDailogOne(this, new MainDailogOne.DialogCallBack() {
            @Override
            public void clickOk() {
                MainDailogTwo mainDailogTwo = new MainDailogTwo(MainActivity.this, new MainDailogTwo.DialogCallBack() {
                    @Override
                    public void clickOk() {
                        MainDailogThree mainDailogThree = new MainDailogThree(MainActivity.this, new MainDailogThree.DialogCallBack() {
                            @Override
                            public void clickOk() {

                                MainDailogFour mainDailogFour = new MainDailogFour(MainActivity.this, new MainDailogFour.DialogCallBack() {
                                    @Override
                                    public void clickOk() {
                                        PreferenceManager.saveValue("masking", "1");
                                    }
                                });

                                mainDailogFour.show();

                            }
                        });
                        mainDailogThree.show();
                    }
                });
                mainDailogTwo.show();
            }
        });
        mainDailogOne.show();
    }


    /**
     * Back is always handed to exit and returns false without calling super, so the default back
     * handling never runs from here; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first back press sets isExit, shows a toast and schedules mHandler to clear the flag
     * after 2000 ms. A second press inside that window finishes the activity and ends the process
     * with System.exit(0).
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Receives the delayed message from exit; any message clears isExit, which closes the
     * double-press window.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Two runnables run 100 ms after resume and ask rl_view and view_process for a new layout
        // and a redraw. The progress code writes the width straight into the bar's existing layout
        // params, and a layout request is what gets such a change measured.
        view_process.postDelayed(new Runnable() {
            @Override
            public void run() {

                rl_view.requestLayout();
                rl_view.invalidate();
                rl_view.postInvalidate();
                view_process.requestLayout();
                view_process.invalidate();
                view_process.postInvalidate();
            }
        }, 100);
        rl_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_view.requestLayout();
                rl_view.invalidate();
                rl_view.postInvalidate();
                view_process.requestLayout();
                view_process.invalidate();
                view_process.postInvalidate();

            }
        }, 100);
    }


    /**
     * Set from the "expire" extra in onNewIntent.
     */
    private boolean expire = false;

    @Override
    public void tokenOverTimeLogout() {
        super.tokenOverTimeLogout();
    }
}
