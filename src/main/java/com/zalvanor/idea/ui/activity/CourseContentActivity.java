/*
 * Hosts a follow-read fragment over a list of reading items, under a header that shows position,
 * progress and a star rating taken from the level. Items and level arrive as Parcelable extras
 * from statCourseContentActivity. initData copies them into static fields, and initView binds
 * static views. The static refrshData can therefore update the header from elsewhere, but only
 * after an instance has run initView. Leaving through the back icon or the back key asks for
 * confirmation in a RetryDialog.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.idlestar.ratingstar.RatingStarView;
import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseFragmentActivity;
import com.zalvanor.idea.dialog.RetryDialog;
import com.zalvanor.idea.net.bean.LevelBean;
import com.zalvanor.idea.net.bean.ReadingListBean;
import com.zalvanor.idea.ui.fragment.FollowReadFragment;
import com.zalvanor.idea.utils.RxBus;

import java.util.ArrayList;

public class CourseContentActivity extends BaseFragmentActivity {
    private ImageView btnback;

    /**
     * Static, so every instance and refrshData share the most recently opened list and level.
     */
    private static ArrayList<ReadingListBean.DataBean> dataBeans = new ArrayList<ReadingListBean.DataBean>();
    private static LevelBean mLevelBean = new LevelBean();
    private static RatingStarView rsView;
    private static TextView tvPre;
    private static ProgressBar pbView;

    public static void statCourseContentActivity(Context mContext, ArrayList<ReadingListBean.DataBean> dataBeans, LevelBean mLevelBean) {
        Intent intent = new Intent(mContext, CourseContentActivity.class);
        intent.putExtra("DATABEANS", dataBeans);
        intent.putExtra("LEVELBEAN", mLevelBean);
        mContext.startActivity(intent);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
         dataBeans = getIntent().getParcelableArrayListExtra("DATABEANS");
         mLevelBean = getIntent().getParcelableExtra("LEVELBEAN");
        initView();
        // The fragment receives the whole list and is placed in fragment_container.
        FollowReadFragment hostFragment = FollowReadFragment.getFollowReadFragment(dataBeans, 0, 0);
        startFragment(hostFragment, R.id.fragment_container);
    }

    private void initView() {
        btnback = findViewById(R.id.btn_back);
        rsView = findViewById(R.id.rs_view);
        tvPre = findViewById(R.id.tv_pre);
        pbView = findViewById(R.id.pb_process);
        // Starts at the first item: with 4 items this shows 1/4 and progress 100/4 = 25. The list
        // must be non-empty because its size divides 100, and integer division gives 33 for 3
        // items.
        tvPre.setText("1/" + dataBeans.size());
        pbView.setMax(100);
        pbView.setProgress(100 / dataBeans.size());
        rsView.setRating(mLevelBean.getSpeakingStar());
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final RetryDialog mDialog = new RetryDialog(CourseContentActivity.this);
                mDialog.DialogCallBack(new RetryDialog.DialogCallBack() {
                    @Override
                    public void clickOk() {
                        // Only OK broadcasts speaking_finish before closing; the retry choice
                        // closes without it.
                        RxBus.getDefault().post("speaking_finish");
                        mDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void clickRetry() {
                        mDialog.dismiss();
                        finish();
                    }
                });
                mDialog.show();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_content;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void setIsSetStatus() {
        super.setIsSetStatus();
    }

    @Override
    public void onBackPressed() {
        // Shows the same confirmation as the back icon. super is not called, so the activity
        // closes only through a dialog button.
        final RetryDialog mDialog = new RetryDialog(this);
        mDialog.DialogCallBack(new RetryDialog.DialogCallBack() {
            @Override
            public void clickOk() {
                RxBus.getDefault().post("speaking_finish");
                mDialog.dismiss();
                finish();
            }

            @Override
            public void clickRetry() {
                mDialog.dismiss();
                finish();
            }
        });
        mDialog.show();

    }

    /**
     * index is the zero-based index of the finished item. The display moves to the next item,
     * 1-based, hence +2. With index 0 and 4 items this shows "2/4" and progress 50.
     */
    public static void refrshData(int index, int trueNum) {
        int position = index + 2;
        tvPre.setText(position + "/" + dataBeans.size());
        Integer pre = position * 100 / dataBeans.size();
        pbView.setProgress(pre);
    }

    /**
     * Returns the static level, that is, the one from the latest launch.
     */
    public LevelBean getmLevelBean() {
        return mLevelBean;
    }

    public void calculateScore() {

    }
}
