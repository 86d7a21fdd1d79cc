/*
 * Runs one multiple-choice question from a list of test items: a two-column grid of choices, with
 * an optional prompt, pinyin, Chinese, English and question audio. The factory packs the item
 * list, the current index and the running score into arguments. initData reads them, builds the
 * views, loads the audio and then fills the choice list. A choice click compares the choice name
 * with the item's answer, marks the grid and plays a right or wrong sound, and a correct pick
 * schedules goToNext after 1.5 seconds. goToNext releases the players and then opens either the
 * fragment for the next item or, after the last item, the result screen with the score.
 */
package com.zalvanor.idea.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseFragment;
import com.zalvanor.idea.dialog.CustomToast;
import com.zalvanor.idea.net.bean.FianlTestListBean;
import com.zalvanor.idea.net.bean.LevelBean;
import com.zalvanor.idea.ui.activity.FinalTestActivity;
import com.zalvanor.idea.ui.activity.QuizResultActivity;
import com.zalvanor.idea.ui.adapter.FinalTestTwoAdapter;
import com.zalvanor.idea.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The question is taken from dataBeans at position. The score travels between fragments as
 * rightCount.
 */
public class FinalTestTwoFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvTitle;
    private RelativeLayout mRlTitle;
    private RelativeLayout mRlContinue;
    private RecyclerView mRecycleView;
    private FinalTestTwoAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so clearing and refilling it and then
     * calling notifyDataSetChanged is how the grid gets its choices.
     */
    private List<FianlTestListBean.DataBean.ChoiceListBean> mDatas = new ArrayList<>();
    private TextView btnContiune;
    private ImageView btnPaly;
    private RelativeLayout rlTag;
    private ImageView ivTag;
    private TextView tvTag;
    private ImageView btnNext;
    private TextView tvPinyin;
    private TextView tvChinese;
    private View viewDiliver;
    private TextView tvEnglish;
    // Set once the fragment has moved on, so the delayed auto-advance is skipped
    private boolean isNext;
    // Set once the question audio is prepared, so start() is only called on a ready player
    private boolean haveVedio = false;

    private ArrayList<FianlTestListBean.DataBean> dataBeans = new ArrayList<>();
    private LevelBean mLevelBean = new LevelBean();
    /**
     * Index into dataBeans of the item this fragment shows; the last index triggers the result
     * screen instead of another question.
     */
    private int position;
    /**
     * Score carried in from earlier questions; 100 is added only for a correct first pick, and the
     * total is handed to the next fragment or the level bean.
     */
    private int rightCount = 0;
    private int point = 0;
    /**
     * The question audio; mediaPlayer1 plays the right sound and mediaPlayer2 the wrong sound once
     * initMediaPlayer has replaced them.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private MediaPlayer mediaPlayer1 = new MediaPlayer();
    private MediaPlayer mediaPlayer2 = new MediaPlayer();
    /**
     * Wrong picks so far on this question, compared with selectionCount to pick the wrong-answer
     * message.
     */
    private int wrongCount = 0;
    /**
     * Cleared by the first wrong pick, so a later correct pick earns no points.
     */
    private boolean isFirstTrue = true;
    /**
     * Number of choices for this item, read in initData before any click can happen.
     */
    private int selectionCount = 0;

    /**
     * The keys written here must match those read in initData, or the fragment reads a null list
     * and a zero index and score.
     */
    public static FinalTestTwoFragment getFinalTestTwoFragment(ArrayList<FianlTestListBean.DataBean> dataBeans, int position, int rightCount) {
        FinalTestTwoFragment fragment = new FinalTestTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("DATABEANS", dataBeans);
        bundle.putInt("POSITION", position);
        bundle.putInt("RIGHTCOUNT", rightCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_finaltest_two;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        dataBeans = getArguments().getParcelableArrayList("DATABEANS");
        position = getArguments().getInt("POSITION");
        rightCount = getArguments().getInt("RIGHTCOUNT");
        // Set before initView because the wrong-pick thresholds in the click handler depend on it.
        selectionCount = dataBeans.get(position).getChoiceList().size();
        initView(getRootView());
        initHttpData();
    }

    private void initView(View rootView) {
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mRlTitle = rootView.findViewById(R.id.rl_title);
        // INVISIBLE rather than GONE keeps the title row's space, so the layout below does not
        // shift when there is no prompt.
        if (!StringUtils.isEmpty(dataBeans.get(position).getPrompt())) {
            mRlTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(dataBeans.get(position).getPrompt());
        } else {
            mRlTitle.setVisibility(View.INVISIBLE);
        }
        mRlContinue = rootView.findViewById(R.id.rl_continue);
        mRecycleView = rootView.findViewById(R.id.rv_view);
        btnContiune = rootView.findViewById(R.id.btn_continue);
        btnContiune.setOnClickListener(this);

        btnPaly = rootView.findViewById(R.id.btn_play_video);
        rlTag = rootView.findViewById(R.id.rl_tag);
        ivTag = rootView.findViewById(R.id.iv_tag);
        tvTag = rootView.findViewById(R.id.tv_tag);
        btnNext = rootView.findViewById(R.id.btn_next);
        tvPinyin = rootView.findViewById(R.id.tv_pinyin);
        tvChinese = rootView.findViewById(R.id.tv_chinese);
        viewDiliver = rootView.findViewById(R.id.view_dlivier);
        tvEnglish = rootView.findViewById(R.id.tv_other);
        // The pinyin and Chinese rows are shown only for a non-empty Chinese text; the English row
        // below follows the same rule.
        if (!dataBeans.get(position).getChinese().equals("")) {
            tvPinyin.setVisibility(View.VISIBLE);
            tvChinese.setVisibility(View.VISIBLE);
            // The pinyin syllables are joined with single spaces by listToString.
            tvPinyin.setText(listToString(dataBeans.get(position).getPinyin()));
            tvChinese.setText(dataBeans.get(position).getChinese());
            tvChinese.setText(dataBeans.get(position).getChinese());
        }
        if (!dataBeans.get(position).getEnglish().equals("")) {
            viewDiliver.setVisibility(View.VISIBLE);
            tvEnglish.setVisibility(View.VISIBLE);
            tvEnglish.setText(dataBeans.get(position).getEnglish());
        }
        btnNext.setOnClickListener(this);
        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // mDatas is still empty here; initHttpData fills it after initView returns.
        mAdapter = new FinalTestTwoAdapter(getActivity(), mDatas);
        mAdapter.setmListener(new FinalTestTwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Only the latest pick is marked: 1 when it matches the answer, 2 when it does
                // not, and 0 for every other choice, which clears earlier marks.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (i == pos) {
                        if (mDatas.get(pos).getName().equals(dataBeans.get(position).getAnswer())) {
                            mDatas.get(i).setChoose(1);
                        } else {
                            mDatas.get(i).setChoose(2);
                        }
                    } else {
                        mDatas.get(i).setChoose(0);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The answer check compares the chosen item's name with the item's answer string
                // by exact equality.
                if (mDatas.get(pos).getName().equals(dataBeans.get(position).getAnswer())) {
                    CustomToast.showToastRight(getActivity(), "Great!");
                    mRlContinue.setVisibility(View.VISIBLE);
                    btnContiune.setVisibility(View.VISIBLE);
                    mRecycleView.setEnabled(false);
                    // Replacing the listener with an empty one locks the grid, so no further pick
                    // can change the score or sounds.
                    mAdapter.setmListener(new FinalTestTwoAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                        }
                    });
                    if (isFirstTrue) {
                        rightCount = rightCount + 100;
                    }
                    // A playing sound is stopped and then prepared again before start, since a
                    // stopped MediaPlayer cannot start until it is prepared; seekTo(0) rewinds it
                    // so a quick repeat pick plays from the beginning.
                    try {
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            mediaPlayer1.prepare();
                            mediaPlayer1.seekTo(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mediaPlayer1.start();
                    // Clearing the flag lets the delayed runnable advance; a button press before
                    // the 1500 ms elapse sets it through goToNext, and the runnable then does
                    // nothing.
                    isNext = false;
                    // Both branches post the same check, so the last item and any other item
                    // advance after the same 1500 ms delay.
                    if (position == dataBeans.size() - 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isNext) {
                                    goToNext();
                                }

                            }
                        }, 1500);
                    } else {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isNext) {
                                    goToNext();
                                }

                            }
                        }, 1500);
                    }

                } else {
                    // With 4 choices, the first wrong pick (1 == 4 - 3) shows "Try again!", the
                    // second (2 == 4 - 2) "Last chance!", and the third shows "Wrong!", reveals
                    // the next button and locks the grid. With 3 choices the first wrong pick
                    // already gets "Last chance!".
                    isFirstTrue = false;
                    wrongCount++;
                    if (wrongCount == selectionCount - 3) {
                        CustomToast.showToastWrong(getActivity(), "Try again!");
                    } else if (wrongCount == selectionCount - 2) {
                        CustomToast.showToastWrong(getActivity(), "Last chance!");
                    } else {
                        mRlContinue.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.VISIBLE);
                        CustomToast.showToastWrong(getActivity(), "Wrong!");
                        mAdapter.setmListener(new FinalTestTwoAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                            }
                        });
                    }

                    isNext = false;
                    try {
                        if (mediaPlayer2.isPlaying()) {
                            mediaPlayer2.stop();
                            mediaPlayer2.prepare();
                            mediaPlayer2.seekTo(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mediaPlayer2.start();
                }
            }
        });
        mRecycleView.setAdapter(mAdapter);
        initMediaPlayer();
        // Lets the learner replay the question audio; the button is hidden below unless the audio
        // was prepared.
        btnPaly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.start();
            }
        });
        // Audio plays automatically as soon as the question is shown. The play button can replay
        // it afterwards. Without a prepared audio file the button is hidden.
        if (StringUtils.isEmpty(dataBeans.get(position).getVoiceId()) || !haveVedio) {
            btnPaly.setVisibility(View.GONE);
        } else {
            btnPaly.setVisibility(View.VISIBLE);
            mediaPlayer.start();
        }
    }

    /**
     * Returns null for a null list and an empty string for an empty list; for example ["ni",
     * "hao"] gives "ni hao".
     */
    public static String listToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (String string : stringList) {
            result.append(string).append(" ");
        }
        // Drops the single space appended after the last entry.
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    /**
     * Must run before initView decides whether to show the play button, because only this method
     * sets haveVedio.
     */
    private void initMediaPlayer() {
        try {
            // These replace the players created in the field initializers, which are released
            // first. MediaPlayer.create returns null when creation fails, which is why the later
            // release code checks for null.
            mediaPlayer1.release();
            mediaPlayer1 = MediaPlayer.create(getActivity(), R.raw.right);
            mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {


                }
            });


            mediaPlayer2.release();
            mediaPlayer2 = MediaPlayer.create(getActivity(), R.raw.wrong);
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The question audio is only loaded when its file exists locally. initView calls start()
        // only when it was prepared.
        if (!StringUtils.isEmpty(dataBeans.get(position).getVoiceId())) {
            // Relative, as QuizStartActivity unzips it: from the app's working folder "/" this is /sdcard.
            File file = new File("sdcard/5Idea/" + dataBeans.get(position).getVoiceId());
            // A missing file leaves mediaPlayer without a data source and haveVedio false, so the
            // play button stays hidden and nothing auto-plays.
            if (file.exists()) {
                try {
                    mediaPlayer.setDataSource(file.getAbsolutePath());
                    mediaPlayer.prepare();
                    // Set only after prepare succeeds; an exception from setDataSource or prepare
                    // skips it.
                    haveVedio = true;
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Relies on mAdapter, so it must run after initView has created it.
     */
    private void initHttpData() {
        mDatas.clear();
        mDatas.addAll(dataBeans.get(position).getChoiceList());
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Setting isNext first stops a pending delayed call or a second button press from running this
     * twice.
     */
    private void goToNext() {
        isNext = true;
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            if (mediaPlayer1.isPlaying()) {
                mediaPlayer1.stop();
            }
            mediaPlayer1.release();
            if (mediaPlayer2 != null) {
                if (mediaPlayer2.isPlaying()) {
                    mediaPlayer2.stop();
                }
                mediaPlayer2.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast assumes the hosting activity is a FinalTestActivity; its level bean is needed
        // for the result screen.
        FinalTestActivity activity = (FinalTestActivity) getActivity();

        if (position != dataBeans.size() - 1) {
            // The next item picks its screen: an empty choice list opens the reading fragment,
            // otherwise answer type 1, 2 or 0 opens test fragment One, Two or Three.
            if (dataBeans.get(position + 1).getChoiceList().size() == 0) {
                startFragment(FinalReadingFragment.getFinalReadingFragment(dataBeans, position + 1, rightCount), R.id.fragment_container);
            } else {
                if (dataBeans.get(position + 1).getAnswerType() == 1)
                    startFragment(FinalTestOneFragment.getFinalTestOneFragment(dataBeans, position + 1, rightCount), R.id.fragment_container);
                else if (dataBeans.get(position + 1).getAnswerType() == 2)
                    startFragment(FinalTestTwoFragment.getFinalTestTwoFragment(dataBeans, position + 1, rightCount), R.id.fragment_container);
                else if (dataBeans.get(position + 1).getAnswerType() == 0)
                    startFragment(FinalTestThreeFragment.getFinalTestThreeFragment(dataBeans, position + 1, rightCount), R.id.fragment_container);
            }
            // Reports the finished index and the updated score to the activity through a static
            // method.
            FinalTestActivity.refrshData(position, rightCount);
        } else {
            // After the last item the score is stored on the activity's level bean and passed with
            // the item list to the result screen.
            mLevelBean = activity.getLevelBean();
            mLevelBean.setRightCount(rightCount);
            QuizResultActivity.startQuizResultActivity(getActivity(), dataBeans, mLevelBean);
            // Finishing the test activity keeps the result screen from returning to a finished
            // quiz.
            getActivity().finish();
        }

    }

    @Override
    public void onClick(View v) {
        // Both buttons advance the same way; the isNext check ignores presses after the fragment
        // has already moved on.
        switch (v.getId()) {
            case R.id.btn_next:
                if (!isNext) {
                    goToNext();
                }
                break;
            case R.id.btn_continue:
                if (!isNext) {
                    goToNext();
                }
                break;
        }
    }

    /**
     * Used only to post the delayed auto-advance on the thread that created the fragment;
     * handleMessage is never given work.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending delayed goToNext must not run once the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);

        // Each player is stopped if playing and then released; the null checks cover
        // MediaPlayer.create returning null, and the catch keeps a failing player from stopping
        // the rest of onDestroy.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            if (mediaPlayer1 != null) {
                if (mediaPlayer1.isPlaying()) {
                    mediaPlayer1.stop();
                }
                mediaPlayer1.release();
            }
            if (mediaPlayer2 != null) {
                if (mediaPlayer2.isPlaying()) {
                    mediaPlayer2.stop();
                }
                mediaPlayer2.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
