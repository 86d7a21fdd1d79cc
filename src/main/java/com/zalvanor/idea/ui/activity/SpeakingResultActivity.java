/*
 * Shows the outcome of a speaking lesson. It reads the lesson items and a LevelBean from the
 * intent, shows a grade worked out locally from the right count, and asks the presenter for the
 * server result. The server result, handled in getResultSuccess, replaces that grade with the
 * server star count, keeps the best star count in preferences, animates the coin reward and may
 * play a sound with a level-up dialog. Sharing is a bus round trip. A tap requests a share URL,
 * resultShareUrlSuccess opens the share sheet, and a completed share is posted on RxBus. This
 * activity's own subscription then reports it for scoreId.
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
import com.zalvanor.idea.net.bean.LevelBean;
import com.zalvanor.idea.net.bean.ReadingListBean;
import com.zalvanor.idea.net.bean.ShareUrlBean;
import com.zalvanor.idea.net.bean.SpeakingResultBean;
import com.zalvanor.idea.present.SpeakingResultPresenter;
import com.zalvanor.idea.utils.PreferenceManager;
import com.zalvanor.idea.utils.RxBus;
import com.zalvanor.idea.utils.ShareUtils;
import com.zalvanor.idea.utils.SimpleSubscriber;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SpeakingResultActivity extends BaseActivity<SpeakingResultPresenter> implements View.OnClickListener {

    /**
     * Only a placeholder: initView replaces it with the list from the intent, so it is null if the
     * "DATABEANS" extra is absent.
     */
    private ArrayList<ReadingListBean.DataBean> mData = new ArrayList<>();
    private LevelBean mLevelBean = new LevelBean();
    private ImageView ivLesson, btnOnceAgain, btnBack, ivLessonResult, mIvShare;
    private RelativeLayout rlGoldContainer;
    private RatingStarView starView;
    private TextView tvCoin, tvFixedCoin;

    /**
     * Created up front so onDestroy always has a player to release, even when no level-up sound
     * was played.
     */
    private MediaPlayer mediaPlayer1 = new MediaPlayer();
    /**
     * Stays 0 until getResultSuccess runs, so a share tapped before the result arrives uses 0.
     */
    private long scoreId;
    /** Dropped in onDestroy, so a closed result screen no longer reports shares. */
    private Subscription shareSubscription;


    /**
     * The two extras use the same "DATABEANS" and "LEVELBEAN" keys that initView reads back, so
     * the keys must change together.
     */
    public static void startPassedActivity(Context mContext, ArrayList<ReadingListBean.DataBean> mData, LevelBean levelBean, int rightCount) {
        Intent intent = new Intent(mContext, SpeakingResultActivity.class);
        intent.putParcelableArrayListExtra("DATABEANS", mData);
        intent.putExtra("LEVELBEAN", levelBean);
        mContext.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
        initHttpData();

        // Receives every String posted on the bus, not only this screen's. observeOn moves the
        // presenter call to the main thread, whatever thread the share callback posted from.
        shareSubscription = RxBus.getDefault().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        if (s.equals("speaking_share_success")) {
                            getP().sharedCallback(scoreId);
                        }
                    }
                });
    }

    private void initView() {
        mData = getIntent().getParcelableArrayListExtra("DATABEANS");
        mLevelBean = getIntent().getParcelableExtra("LEVELBEAN");

        starView = (RatingStarView) findViewById(R.id.star_view);
        ivLesson = (ImageView) findViewById(R.id.iv_leeson);
        ivLessonResult = (ImageView) findViewById(R.id.iv_lessonResult);
        rlGoldContainer = (RelativeLayout) findViewById(R.id.rl_goin_container);
        tvCoin = (TextView) findViewById(R.id.tv_goin);
        tvFixedCoin = (TextView) findViewById(R.id.tv_fixed_goin);
        ivLessonResult = (ImageView) findViewById(R.id.iv_lessonResult);

        btnOnceAgain = (ImageView) findViewById(R.id.btn_onceagain);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        // Shows a provisional grade until the server answers. With level0=3, level1=6, level2=9
        // and 7 right, the first two tests fail and 7 < 9 holds, giving grade B and two stars.
        // Equal to a threshold counts as the higher band.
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
                // Posts "speaking_finish" so bus subscribers can react, then closes. "Once again"
                // below only closes, so the screen beneath in the back stack shows again.
                RxBus.getDefault().post("speaking_finish");
                SpeakingResultActivity.this.finish();
            }
        });
        btnOnceAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeakingResultActivity.this.finish();
            }
        });
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvShare.setOnClickListener(this);
    }

    private void initHttpData() {
        // Needs at least one item in mData, because the first item's class hour id is sent as a
        // string for the whole lesson.
        getP().getSpeakingResult(mData.get(0).getClassHourId() + "", mLevelBean.getRightCount());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_passed;
    }

    @Override
    public SpeakingResultPresenter newP() {
        return new SpeakingResultPresenter();
    }

    public void getResultSuccess(SpeakingResultBean speakingResultBean) {
        // Kept for the share request and the share-success report.
        scoreId = speakingResultBean.getData().getScoreId();
        mLevelBean.setSpeakingStar(speakingResultBean.getData().getStarCount());
        // Keeps only the highest star count seen. A stored 2 and a new 1 leaves 2 saved.
        if (speakingResultBean.getData().getStarCount() > PreferenceManager.getInt("speakingScore", 0)) {
            PreferenceManager.saveValue("speakingScore", speakingResultBean.getData().getStarCount());
        }
        // Both labels get the same text. tvCoin is the one that flies, and tvFixedCoin is made
        // visible when the animation ends.
        tvCoin.setText("+" + speakingResultBean.getData().getGoldCoin());
        tvFixedCoin.setText("+" + speakingResultBean.getData().getGoldCoin());
        startPropertyAnim();
        // The server star count overrides the local grade. Any value other than 0, 1 or 2, such as
        // 5 or -1, falls to grade A and three stars.
        if (speakingResultBean.getData().getStarCount() == 0) {
            ivLesson.setImageResource(R.mipmap.icon_score_poor);
            ivLessonResult.setImageResource(R.mipmap.icon_d);
            starView.setRating(0);
        } else if (speakingResultBean.getData().getStarCount() == 1) {
            ivLesson.setImageResource(R.mipmap.icon_score_common);
            ivLessonResult.setImageResource(R.mipmap.icon_c_one);
            starView.setRating(1);
        } else if (speakingResultBean.getData().getStarCount() == 2) {
            ivLessonResult.setImageResource(R.mipmap.icon_b);
            ivLesson.setImageResource(R.mipmap.icon_score_good);
            starView.setRating(2);
        } else {
            ivLessonResult.setImageResource(R.mipmap.icon_a);
            ivLesson.setImageResource(R.mipmap.icon_score_excellent);
            starView.setRating(3);
        }

        RxBus.getDefault().post("speaking_result");
        if (speakingResultBean.getData().isUpgrade()) {
            // Releases and replaces the player created with the field, so onDestroy releases
            // whichever player is current.
            mediaPlayer1.release();
            // MediaPlayer.create returns a prepared player, so start can follow directly.
            mediaPlayer1 = MediaPlayer.create(this, R.raw.update);
            mediaPlayer1.start();
            UpdateDialog updateDialog = new UpdateDialog(this, speakingResultBean.getData().getLevel(), speakingResultBean.getData().getLevelReward());
            updateDialog.show();

        }
    }

    /**
     * 属性动画，金币上移后落到固定金币位置并摇摆
     */
    private void startPropertyAnim() {
        float translationY = tvCoin.getTranslationY();
        float top = tvCoin.getTop();
        // The end offset is container top − coin top − half the coin height. getHeight()/2 is
        // integer division, so a height of 41 gives 20. With coin top 400, container top 100 and
        // height 40, the offset is −320.
        ObjectAnimator animY = ObjectAnimator.ofFloat(tvCoin, "translationY", new float[]{translationY, -top + rlGoldContainer.getTop() - tvCoin.getHeight() / 2});
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(tvCoin, "alpha", new float[]{0.2f, 1f});
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.playTogether(animY, animAlpha);

        //移动
        ObjectAnimator animY2 = ObjectAnimator.ofFloat(tvCoin, "translationY", -top + rlGoldContainer.getTop() - tvCoin.getHeight() / 2, -top + rlGoldContainer.getTop() + tvFixedCoin.getTop());
        animY2.setRepeatCount(0);
        animY2.setDuration(100);

        //旋转
        ObjectAnimator animY3 = ObjectAnimator.ofFloat(tvCoin, "rotation", new float[]{0, 30f, -30f, 0f});
        animY3.setRepeatCount(0);
        animY3.setDuration(300);

        AnimatorSet animSet2 = new AnimatorSet();
        // Rise with fade-in (300 ms), then drop (100 ms), then wobble (300 ms), about 700 ms in
        // all.
        animSet2.playSequentially(animSet, animY2, animY3);
        animSet2.start();
        // The listener is attached after start, but the end is reported later on the UI thread, so
        // it still fires. INVISIBLE hides the moving label while keeping its layout space.
        animSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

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

    //分享链接获取成功后的处理
    public void resultShareUrlSuccess(ShareUrlBean shareUrlBean) {
        ShareUrlBean.DataEntity data = shareUrlBean.getData();
        final String shareUrl = data.getShareUrl();
        // A completed share is not reported here directly. It is posted on the bus, and the
        // subscription from initData reports it on the main thread. Errors and cancels only show a
        // toast.
        ShareUtils.showShare(shareUrlBean.getData().getTitle(), "", shareUrlBean.getData().getSubtitle(), shareUrl, "我是评论文本", new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                RxBus.getDefault().post("speaking_share_success");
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                // Announces the tap on the bus first, then asks the presenter for a share URL for
                // the current scoreId. The answer comes back in resultShareUrlSuccess.
                RxBus.getDefault().post("speaking_share");
                getP().getResultShareUrl(3, scoreId, 1);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareSubscription.unsubscribe();
        // Stops the player only while it is playing, then releases whichever player is current. A
        // released player must not be used again.
        if (mediaPlayer1.isPlaying()) {
            mediaPlayer1.stop();
        }
        mediaPlayer1.release();
    }

}
