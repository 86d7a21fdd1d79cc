/*
 * Shows the outcome of a finished quiz and reports it. initView reads the question list and
 * LevelBean from the intent and shows a provisional grade from the right-answer count.
 * initHttpData then sends the result through the presenter. getResultSuccess replaces that grade
 * with the returned star count, animates the coin label and may show an upgrade dialog. Sharing
 * makes a round trip: the share button requests a URL, resultShareUrlSuccess opens the share
 * sheet, and a completed share is posted on RxBus. The subscription made in initData catches that
 * post and reports the share with the stored scoreId.
 */
package com.zalvanor.idea.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.idlestar.ratingstar.RatingStarView;
import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.dialog.UpdateDialog;
import com.zalvanor.idea.net.bean.FianlTestListBean;
import com.zalvanor.idea.net.bean.LevelBean;
import com.zalvanor.idea.net.bean.QuizResultBean;
import com.zalvanor.idea.net.bean.ShareUrlBean;
import com.zalvanor.idea.present.QuizResultPresenter;
import com.zalvanor.idea.utils.PreferenceManager;
import com.zalvanor.idea.utils.RxBus;
import com.zalvanor.idea.utils.ShareUtils;
import com.zalvanor.idea.utils.SimpleSubscriber;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Quiz测试通过
 */

public class QuizResultActivity extends BaseActivity<QuizResultPresenter> {
    private ImageView btnBack;
    private ImageView btnOnceAgain;
    private ImageView mIvShare;
    private RatingStarView starView;
    private ImageView ivLesson;
    private RelativeLayout rlGoldContainer;
    private TextView tvCoin;
    private TextView tvFixedCoin;
    /**
     * Stays 0 until getResultSuccess runs, so a share reported before the result arrives carries
     * 0.
     */
    private long scoreId;
    /** Dropped in onDestroy, so a closed result screen no longer reports shares. */
    private Subscription shareSubscription;
    private ImageView ivLessonResult;

    /**
     * Both defaults are replaced in initView by the intent extras.
     */
    private ArrayList<FianlTestListBean.DataBean> mData = new ArrayList<>();
    private int rightCount = 0;
    private LevelBean mLevelBean = new LevelBean();

    /**
     * 开启QuizResultActivity
     *
     * @param mContext 上下文
     */
    public static void startQuizResultActivity(Context mContext, ArrayList<FianlTestListBean.DataBean> mData, LevelBean mLevelBean) {
        // The extra keys must match the ones initView reads back.
        Intent intent = new Intent(mContext, QuizResultActivity.class);
        intent.putParcelableArrayListExtra("DATABEANS", mData);
        intent.putExtra("LEVELBEAN", mLevelBean);
        mContext.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initView must run first, because initHttpData reads the mData and mLevelBean that
        // initView loads from the intent.
        initView();
        initHttpData();
        // Every String posted on the bus reaches this subscriber, but only the share-success event
        // posted by this activity's own share listener acts. observeOn puts sharedCallback on the
        // main thread whatever thread the share SDK calls back on.
        shareSubscription = RxBus.getDefault().toObservable(String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                if (s.equals("quit_share_success")) {
                    getP().sharedCallback(scoreId);
                }
            }
        });
    }

    private void initView() {
        mData = this.getIntent().getParcelableArrayListExtra("DATABEANS");
        mLevelBean = this.getIntent().getParcelableExtra("LEVELBEAN");
        starView = (RatingStarView) findViewById(R.id.star_view);
        ivLesson = (ImageView) findViewById(R.id.iv_leeson);
        rlGoldContainer = (RelativeLayout) findViewById(R.id.rl_goin_container);
        tvCoin = (TextView) findViewById(R.id.tv_goin);
        tvFixedCoin = (TextView) findViewById(R.id.tv_fixed_goin);
        ivLessonResult = (ImageView) findViewById(R.id.iv_lessonResult);
        btnOnceAgain = (ImageView) findViewById(R.id.btn_onceagain);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        // The grade comes from the first threshold the count stays below. For example, with
        // level0=3, level1=6, level2=9 and 7 right, 7 is not below 3 or 6 but is below 9, which
        // gives B and 2 stars. A count at or above level2 gives A.
        if (mLevelBean.getRightCount() < mLevelBean.getLevel0()) {
            ivLesson.setImageResource(R.mipmap.icon_score_poor);
            ivLessonResult.setImageResource(R.mipmap.icon_d);
            starView.setRating(0);
        } else if (mLevelBean.getRightCount() < mLevelBean.getLevel1()) {
            ivLesson.setImageResource(R.mipmap.icon_score_common);
            ivLessonResult.setImageResource(R.mipmap.icon_c_one);
            starView.setRating(1);
        } else if (mLevelBean.getRightCount() < mLevelBean.getLevel2()) {
            ivLessonResult.setImageResource(R.mipmap.icon_b);
            ivLesson.setImageResource(R.mipmap.icon_score_good);
            starView.setRating(2);
        } else {
            ivLessonResult.setImageResource(R.mipmap.icon_a);
            ivLesson.setImageResource(R.mipmap.icon_score_excellent);
            starView.setRating(3);
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QuizStartActivity finishes itself on this event, so going back also closes the
                // start screen, unlike the try-again button below.
                RxBus.getDefault().post("quiz_finish");
                QuizResultActivity.this.finish();
            }
        });
        btnOnceAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuizResultActivity.this.finish();
            }
        });
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the scoreId known at the moment of the tap. The resulting ShareUrlBean is
                // taken by resultShareUrlSuccess.
                getP().getResultShareUrl(3, scoreId, 2);
            }
        });
    }

    private void initHttpData() {
        // The class hour id is read from the first question, so mData must not be empty. The id is
        // turned into a String by concatenation.
        getP().getQuizResult(mData.get(0).getClassHourId() + "", mLevelBean.getRightCount());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_passed;
    }

    @Override
    public QuizResultPresenter newP() {
        return new QuizResultPresenter();
    }

    /**
     * Starts as an unprepared player so that onDestroy can always call isPlaying and release, even
     * when no upgrade sound was ever created.
     */
    private MediaPlayer mediaPlayer1 = new MediaPlayer();

    /**
     * Stores scoreId for later share reports. It keeps the best star count under "quizScore" only
     * when the new count is higher: with 2 stored, a result of 3 saves 3 and a result of 1 leaves
     * 2. QuizStartActivity reads this key into its LevelBean.
     */
    public void getResultSuccess(QuizResultBean quizResultBean) {
        scoreId = quizResultBean.getData().getScoreId();
        mLevelBean.setSpeakingStar(quizResultBean.getData().getStarCount());
        if (quizResultBean.getData().getStarCount() > PreferenceManager.getInt("quizScore", 0))
            PreferenceManager.saveValue("quizScore", quizResultBean.getData().getStarCount());
        tvCoin.setText("+" + quizResultBean.getData().getGoldCoin());
        tvFixedCoin.setText("+" + quizResultBean.getData().getGoldCoin());
        startPropertyAnim();
        //等于0，差劲，显示icon_score_poor，显示D
        if (quizResultBean.getData().getStarCount() == 0) {
            ivLesson.setImageResource(R.mipmap.icon_score_poor);
            ivLessonResult.setImageResource(R.mipmap.icon_d);
            starView.setRating(0);
        } else if (quizResultBean.getData().getStarCount() == 1) { //等于1，一般,显示icon_score_common，显示C
            ivLesson.setImageResource(R.mipmap.icon_score_common);
            ivLessonResult.setImageResource(R.mipmap.icon_c_one);
            starView.setRating(1);
        } else if (quizResultBean.getData().getStarCount() == 2) { //等于2，良好,显示icon_score_good，显示B
            ivLessonResult.setImageResource(R.mipmap.icon_b);
            ivLesson.setImageResource(R.mipmap.icon_score_good);
            starView.setRating(2);
        } else { //等于3，优秀,显示icon_score_excellent，显示A
            ivLessonResult.setImageResource(R.mipmap.icon_a);
            ivLesson.setImageResource(R.mipmap.icon_score_excellent);
            starView.setRating(3);
        }
        RxBus.getDefault().post("quiz_result");
        if (quizResultBean.getData().isUpgrade()) {
            // The previous player is released before the reference is replaced, so its resources
            // are not left held.
            mediaPlayer1.release();
            mediaPlayer1 = MediaPlayer.create(this, R.raw.update);
            mediaPlayer1.start();
            UpdateDialog updateDialog = new UpdateDialog(this, quizResultBean.getData().getLevel(), quizResultBean.getData().getLevelReward());
            updateDialog.show();
        }
    }

    /**
     * Runs three steps in order: a 300 ms fade-in and rise, a 100 ms move, and a 300 ms wobble.
     * For example, with tvCoin top 400, container top 100 and height 40, the first target is
     * -400+100-20 = -320. That puts the label's top at 80. The second target adds tvFixedCoin's
     * top, which is read relative to its parent, to the container top. height/2 is integer
     * division.
     */
    private void startPropertyAnim() {
        float transY = tvCoin.getTranslationY();
        float originalY = tvCoin.getTop();
        ObjectAnimator animTransY = ObjectAnimator.ofFloat(tvCoin, "translationY", transY, -originalY + rlGoldContainer.getTop() - tvCoin.getHeight() / 2);
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(tvCoin, "alpha", 0.2f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.playTogether(animTransY, animAlpha);

        //Y轴动画
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(tvCoin, "translationY", -originalY + rlGoldContainer.getTop() - tvCoin.getHeight() / 2, -originalY + tvFixedCoin.getTop() + rlGoldContainer.getTop());

        anim2.setRepeatCount(0);
        anim2.setDuration(100);

        ObjectAnimator anim3 = ObjectAnimator.ofFloat(tvCoin, "rotation", 0.0F, 30.0F, -30.0F, 0.0F);
        anim3.setRepeatCount(0);
        anim3.setDuration(300);

        AnimatorSet animSet2 = new AnimatorSet();
        animSet2.playSequentially(animSet, anim2, anim3);
        animSet2.start();
        animSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Fires once, after the whole sequence ends, and swaps the moving label for the fixed
            // one at the position the label just reached.
            @Override
            public void onAnimationEnd(Animator animation) {
                tvFixedCoin.setVisibility(View.VISIBLE);
                tvCoin.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The title, the subtitle and the URL come from the response. The other two text arguments are
     * fixed.
     */
    public void resultShareUrlSuccess(ShareUrlBean shareUrlBean) {
        ShareUrlBean.DataEntity data = shareUrlBean.getData();
        String shareUrl = data.getShareUrl();
        ShareUtils.showShare(
                shareUrlBean.getData().getTitle(),
                "",
                shareUrlBean.getData().getSubtitle(),
                shareUrl,
                "我是评论文本", new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Completion is posted on the bus rather than reported here, so the report
                        // runs through the main-thread subscription made in initData.
                        RxBus.getDefault().post("quit_share_success");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        toastShow("分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        toastShow("分享取消");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shareSubscription is always set in initData, so it is never null here. Stopping before
        // release only happens when the player is playing, and after release the player cannot be
        // used again.
        shareSubscription.unsubscribe();
        if (mediaPlayer1.isPlaying()) {
            mediaPlayer1.stop();
        }
        mediaPlayer1.release();
    }
}
