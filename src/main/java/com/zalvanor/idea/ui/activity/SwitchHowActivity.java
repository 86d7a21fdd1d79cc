/*
 * Shows one class hour with its name as the title, its image2 picture, and two star ratings for
 * speaking and quiz. The class hour arrives as a parcelable extra. Its two scores are written to
 * preferences under speakingScore and quizScore, and the stars are read back from those keys both
 * when the views are built and on every onResume. Tapping the speaking stars or the reading row
 * opens ReadingStartActivity, and tapping the quiz stars or the final-test row opens
 * QuizStartActivity, each with the same class hour.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.droidlover.xdroidmvp.event.BusProvider;

import com.bumptech.glide.Glide;
import com.idlestar.ratingstar.RatingStarView;
import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.net.bean.ClassHourListBean;
import com.zalvanor.idea.net.bean.QuizResultBean;
import com.zalvanor.idea.net.bean.SpeakingResultBean;
import com.zalvanor.idea.utils.PreferenceManager;
import com.zalvanor.idea.utils.image.WXCImage;
import com.zalvanor.idea.weight.CustomTitleView;

import io.reactivex.functions.Consumer;

public class SwitchHowActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvView;
    private CustomTitleView mTitleView;
    private RatingStarView rsSpeakingView;
    private LinearLayout mRlReading;
    private LinearLayout mRlFinalTest;
    private RatingStarView rsQuizView;

    /**
     * Class hour from the launching intent; it is set in initData before initView, which reads it
     * for the title, image and click targets.
     */
    private ClassHourListBean listBean;

    /**
     * Passes the class hour under the CLASSHOUR key that initData reads back.
     */
    public static void startSwitchHowActivity(Context mContext, ClassHourListBean listBean) {
        Intent intent = new Intent(mContext,SwitchHowActivity.class);
        intent.putExtra("CLASSHOUR",listBean);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_how;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listBean = getIntent().getParcelableExtra("CLASSHOUR");

        // Overwrites the shared preference keys with this class hour's scores on each creation, so
        // the stars start from this hour and not from one opened earlier.
        PreferenceManager.saveValue("quizScore",listBean.getQuizScore());
        PreferenceManager.saveValue("speakingScore",listBean.getSpeakingScore());

        initView();
    }

    private void initEventBus() {
        BusProvider.getBus().toFlowable(SpeakingResultBean.class).subscribe(new Consumer<SpeakingResultBean>() {
            @Override
            public void accept(SpeakingResultBean speakingResultBean) throws Exception {
                rsSpeakingView.setRating(speakingResultBean.getData().getStarCount());
                listBean.setSpeakingScore(speakingResultBean.getData().getStarCount());
            }
        });
        BusProvider.getBus().toFlowable(QuizResultBean.class).subscribe(new Consumer<QuizResultBean>() {
            @Override
            public void accept(QuizResultBean quizResultBean) throws Exception {
                rsQuizView.setRating(quizResultBean.getData().getStarCount());
                listBean.setQuizScore(quizResultBean.getData().getStarCount());
            }
        });
    }

    /**
     * Re-reads the stars each time the screen comes back to the front, so a score saved under
     * these keys while it was paused shows without recreating the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        rsSpeakingView.setRating(PreferenceManager.getInt("speakingScore",0));
        rsQuizView.setRating(PreferenceManager.getInt("quizScore",0));
    }

    private void initView() {
        mIvView = (ImageView) findViewById(R.id.iv_instrol);
        mTitleView = (CustomTitleView) findViewById(R.id.ctv_title);
        mRlReading = (LinearLayout) findViewById(R.id.rl_reading_view);
        mRlFinalTest = (LinearLayout) findViewById(R.id.rl_finaltest_view);
        rsSpeakingView = (RatingStarView) findViewById(R.id.rs_speaking_view);
        // The stars are a second tap target for the same screen that the reading row opens.
        rsSpeakingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadingStartActivity.startReadingStartActivity(context,listBean);
            }
        });
        rsQuizView = (RatingStarView) findViewById(R.id.rs_quiz_view);
        rsQuizView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuizStartActivity.startQuizStartActivity(context,listBean);
            }
        });

        // Initial stars come from the preference values just saved in initData.
        rsSpeakingView.setRating(PreferenceManager.getInt("speakingScore",0));
        rsQuizView.setRating(PreferenceManager.getInt("quizScore",0));

        mRlReading.setOnClickListener(this);
        mRlFinalTest.setOnClickListener(this);

        initTitleView();
        // The placeholder image shows until image2 loads.
        Glide.with(context).load(new WXCImage(listBean.getImage2())).placeholder(R.mipmap.image_nomessage).crossFade().into(mIvView);
    }

    private void initTitleView() {
        mTitleView.setTvTitle(listBean.getName());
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

    /**
     * No presenter is used on this screen.
     */
    @Override
    public Object newP() {
        return null;
    }

    /**
     * Handles only the two rows registered with this listener; any other id falls through the
     * switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_reading_view:
                ReadingStartActivity.startReadingStartActivity(context,listBean);
                break;
            case R.id.rl_finaltest_view:
                QuizStartActivity.startQuizStartActivity(context,listBean);
                break;
        }
    }
}
