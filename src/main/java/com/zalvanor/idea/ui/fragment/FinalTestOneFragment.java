/*
 * Shows one single-choice question page of a final test, built from the question at the given
 * index in a list of beans passed through the fragment arguments. The learner taps options until
 * the right one is picked or the tries run out. Each tap plays a short right or wrong sound, and
 * an optional local voice file plays on entry and from the speaker button. A running score moves
 * from page to page through the arguments and gains 100 when a page is answered right with no
 * wrong tap first. After a right answer, a delayed step or the inspect or next button moves to the
 * next page, or to the results screen after the last one, and the isNext flag lets that move
 * happen only once.
 */
package com.zalvanor.idea.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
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
import com.zalvanor.idea.ui.adapter.FinalTestOneAdapter;
import com.zalvanor.idea.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FinalTestOneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Plays the question's voice file. It is given a data source and prepared only when that file
     * exists, and otherwise stays unprepared.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private MediaPlayer mediaPlayer1 = new MediaPlayer();  //right
    private MediaPlayer mediaPlayer2 = new MediaPlayer();  //wrong

    private FinalTestOneAdapter mAdapter;
    private ImageView btnNext, btnPlay;
    private TextView btnInspect;
    private RecyclerView mRecycleView;
    private List<FianlTestListBean.DataBean.ChoiceListBean> mDatas = new ArrayList<>();
    private ArrayList<FianlTestListBean.DataBean> dataBeans = new ArrayList<>();
    private TextView tvPinyin;                  //解释题目——中文——拼音
    private TextView tvChinese;
    private TextView tvEnglish;                 //解释题目的英文
    private RelativeLayout rlTag;               //标记布局
    private ImageView ivTag;
    private TextView tvTag;
    private View viewDiliver;                   //分割线
    private RelativeLayout mRlTitle;
    private TextView mTvTitle;
    private LevelBean mLevelBean = new LevelBean();
    private int position;                       //这是测试内容第几页
    /**
     * Starts from the total passed in by the previous page, not from zero. Example: entering with
     * 300 and answering right on the first tap gives 400 for the next page.
     */
    private int rightCount = 0;               //累计得分
    /**
     * Counts wrong taps on this page only. It is compared with selectionCount to pick the message
     * shown.
     */
    private int wrongCount = 0;               //错误次数
    private int point = 0;                    //本页题目所得的分数
    /**
     * Cleared by the first wrong tap, so a later right tap on this page adds nothing.
     */
    private boolean isFirstTrue = true;        //本题是否是第一次答对
    private int selectionCount = 0;            //四选题有几个选项，默认为0
    private boolean isNext;                    //防止通过handler点击下一步多次跳转fragment

    private boolean haveVedio = false;          //是否有视频的标志位

    /**
     * Packs the list, the page index and the running score under the keys that initData reads
     * back. goToNext uses it to chain one page of this kind to the next.
     */
    public static FinalTestOneFragment getFinalTestOneFragment(ArrayList<FianlTestListBean.DataBean> dataBeans, int position, int rightCount) {
        FinalTestOneFragment finalTestOneFragment = new FinalTestOneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("DATABEANS", dataBeans);
        bundle.putInt("POSITION", position);
        bundle.putInt("RIGHTCOUNT", rightCount);
        finalTestOneFragment.setArguments(bundle);
        return finalTestOneFragment;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        rightCount = getArguments().getInt("RIGHTCOUNT");
        dataBeans = getArguments().getParcelableArrayList("DATABEANS");
        position = getArguments().getInt("POSITION");
        // The option count sets the wrong-tap thresholds used in the option click handler.
        selectionCount = dataBeans.get(position).getChoiceList().size();
        // initView must run before initPageData, because initView creates mAdapter, which
        // initPageData notifies.
        initView(getRootView());
        initPageData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_finaltest_one;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * 初始化布局
     */
    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mRlTitle = view.findViewById(R.id.rl_title);
        // INVISIBLE rather than GONE keeps the title's space in the layout when there is no
        // prompt.
        if (!StringUtils.isEmpty(dataBeans.get(position).getPrompt())) {
            mRlTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(dataBeans.get(position).getPrompt());
        } else {
            mRlTitle.setVisibility(View.INVISIBLE);
        }
        mRecycleView = view.findViewById(R.id.rv_view);
        btnInspect = view.findViewById(R.id.btn_inspect);   //这是每个题目中间的检查按钮
        btnInspect.setOnClickListener(this);
        btnPlay = view.findViewById(R.id.btn_play_video);   //这是那个喇叭标志的播放声音
        tvPinyin = view.findViewById(R.id.tv_pinyin);
        tvChinese = view.findViewById(R.id.tv_chinese);
        rlTag = view.findViewById(R.id.rl_tag);
        ivTag = view.findViewById(R.id.iv_tag);
        tvTag = view.findViewById(R.id.tv_tag);

        btnNext = view.findViewById(R.id.btn_next);

        viewDiliver = view.findViewById(R.id.view_dlivier);
        tvEnglish = view.findViewById(R.id.tv_other);

        // When there is Chinese text, the pinyin list is joined with single spaces and shown above
        // it.
        if (!dataBeans.get(position).getChinese().equals("")) {
            tvPinyin.setVisibility(View.VISIBLE);
            tvChinese.setVisibility(View.VISIBLE);

            tvPinyin.setText(listToString(dataBeans.get(position).getPinyin()));
            tvChinese.setText(dataBeans.get(position).getChinese());

        }

        if (!dataBeans.get(position).getEnglish().equals("")) {
            viewDiliver.setVisibility(View.VISIBLE);
            tvEnglish.setVisibility(View.VISIBLE);
            tvEnglish.setText(dataBeans.get(position).getEnglish());
        }

        btnNext.setOnClickListener(this);
        // initMediaPlayer has to run before the visibility check below, because that check reads
        // haveVedio, which only initMediaPlayer sets.
        initRecycleView();
        initMediaPlayer();

        /**
         * 点击可以重复播放音频
         */
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the voice file. Calling start() on a player whose playback has completed
                // starts again from the beginning.
                mediaPlayer.start();
            }
        });

        // With no voice id, or no prepared voice file, the speaker button is hidden and nothing is
        // played.
        if (StringUtils.isEmpty(dataBeans.get(position).getVoiceId()) || !haveVedio) {
            btnPlay.setVisibility(View.GONE);
        } else {
            btnPlay.setVisibility(View.VISIBLE);        //如果有音频文件，就播放音频
            mediaPlayer.start();
        }
    }

    /**
     * Used only to post the delayed page change. Its runnables run on the looper of the thread
     * that built the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };


    /**
     * 将集合元素用空格分隔成字符串
     *
     * @param myList 要拼接的字符串集合
     */
    public static String listToString(List<String> myList) {
        // A null list gives null, an empty list gives an empty string, and ["ni", "hao"] gives "ni
        // hao". The trailing space is removed after the loop.
        if (myList == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String string : myList) {
            sb.append(string);
            sb.append(" ");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }


    private void initMediaPlayer() {
        try {
            // MediaPlayer.create returns a player that is already prepared, so start() works
            // without prepare(). It replaces the player made in the field, which is released first.
            mediaPlayer1.release();
            mediaPlayer1 = MediaPlayer.create(getActivity(), R.raw.right);
            mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });

            mediaPlayer2.release();
            mediaPlayer2 = MediaPlayer.create(getActivity(), R.raw.wrong);
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the file is missing or preparing it fails, haveVedio stays false and the speaker
        // button is hidden.
        if (!StringUtils.isEmpty(dataBeans.get(position).getVoiceId())) {
            /**
             * 如果本地有音频文件，就准备好播放器
             */
            // Relative, as QuizStartActivity unzips it: from the app's working folder "/" this is /sdcard.
            File file = new File("sdcard/5Idea/" + dataBeans.get(position).getVoiceId());
            if (file.exists()) {
                try {
                    mediaPlayer.setDataSource(file.getAbsolutePath());
                    mediaPlayer.prepare();
                    haveVedio = true;
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initRecycleView() {
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new FinalTestOneAdapter(getActivity(), mDatas);
        mAdapter.setmListner(new FinalTestOneAdapter.onItemClickListner() {
            @Override
            public void onClick(int pos) {

                /**
                 * 标记选项状态：choose为1说明对，为2说明错，0为未选
                 */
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


                // Options are matched to the answer by comparing their name strings for equality.
                if (mDatas.get(pos).getName().equals(dataBeans.get(position).getAnswer())) {
                    CustomToast.showToastRight(getActivity(), "Great!");
                    btnInspect.setVisibility(View.VISIBLE);

                    /**
                     * 只有第一次就答对才加100分
                     */
                    if (isFirstTrue) {
                        rightCount = rightCount + 100;
                    }

                    // Swaps in a listener that does nothing, so taps on options are ignored once
                    // the right answer has been picked.
                    mAdapter.setmListner(new FinalTestOneAdapter.onItemClickListner() {
                        @Override
                        public void onClick(int position) {

                        }
                    });

                    try {
                        // A stopped MediaPlayer has to be prepared again before it can start. If
                        // the sound is still playing, this rewinds it so a quick second tap plays
                        // it from the beginning.
                        if (mediaPlayer1.isPlaying()) {
                            mediaPlayer1.stop();
                            mediaPlayer1.prepare();
                            mediaPlayer1.seekTo(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mediaPlayer1.start();

                    // Lets the delayed runnable move on unless the inspect or next button has
                    // already called goToNext in the 1.5 seconds before it fires.
                    isNext = false;
                    if (position == dataBeans.size() - 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isNext)
                                    goToNext();
                            }
                        }, 1500);
                    } else {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isNext)
                                    goToNext();
                            }
                        }, 1500);
                    }
                } else {
                    isFirstTrue = false;
                    wrongCount = wrongCount + 1;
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

                    // With four options, the first wrong tap shows "Try again!", the second "Last
                    // chance!", and the third ends the question. With three options, the first
                    // wrong tap gives "Last chance!" because 1 equals 3 - 2. With two options, the
                    // first wrong tap ends the question.
                    if (wrongCount == selectionCount - 3) {
                        CustomToast.showToastWrong(getActivity(), "Try again!");
                    } else if (wrongCount == selectionCount - 2) {
                        CustomToast.showToastWrong(getActivity(), "Last chance!");
                    } else {
                        // The question is over, so the next button is shown and option taps are
                        // disabled, leaving that button as the only way on.
                        btnNext.setVisibility(View.VISIBLE);
                        CustomToast.showToastWrong(getActivity(), "Wrong!");
                        mAdapter.setmListner(new FinalTestOneAdapter.onItemClickListner() {
                            @Override
                            public void onClick(int position) {

                            }
                        });
                    }
                    isNext = false;
                }
                // Redraws every row so the new choose marks show, including the cleared ones.
                mAdapter.notifyDataSetChanged();
            }
        });
        mRecycleView.setAdapter(mAdapter);
    }

    private void goToNext() {
        // Set first, so the pending delayed runnable and the buttons skip any further call.
        isNext = true;
        // Stops and releases the players before the page is replaced. Any exception is printed and
        // does not stop the page change.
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

        FinalTestActivity activity = (FinalTestActivity) getActivity();
        if (position != dataBeans.size() - 1) {

            // The next page type follows the next question: no options gives a reading page, and
            // answerType 1, 2 or 0 gives this fragment, the second test fragment or the third.
            // Each one gets the updated score.
            if (dataBeans.get(position + 1).getChoiceList().size() == 0) {
                startFragment(FinalReadingFragment.getFinalReadingFragment(dataBeans, position + 1, rightCount), R.id.fragment_container);
            } else if (dataBeans.get(position + 1).getAnswerType() == 1) {
                startFragment(FinalTestOneFragment.getFinalTestOneFragment(dataBeans, position + 1, rightCount), R.id.fragment_container);
            } else if (dataBeans.get(position + 1).getAnswerType() == 2) {
                startFragment(FinalTestTwoFragment.getFinalTestTwoFragment(dataBeans, position + 1, rightCount), R.id.fragment_container);
            } else if (dataBeans.get(position + 1).getAnswerType() == 0) {
                startFragment(FinalTestThreeFragment.getFinalTestThreeFragment(dataBeans, position + 1, rightCount), R.id.fragment_container);
            }
            // Reports the index just finished and the running score to the activity.
            FinalTestActivity.refrshData(position, rightCount);

        } else {
            // On the last question, the score is stored in the activity's level bean and passed
            // with the list to the results screen. The test activity is then finished, so back
            // does not return to it.
            mLevelBean = activity.getLevelBean();
            mLevelBean.setRightCount(rightCount);
            QuizResultActivity.startQuizResultActivity(getActivity(), dataBeans, mLevelBean);
            getActivity().finish();
        }

    }

    private void initPageData() {
        // Fills the list that the adapter is holding, so it can draw the options without getting a
        // new list.
        mDatas.addAll(dataBeans.get(position).getChoiceList());
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Both buttons lead to the same step. The isNext check stops a second tap, or a tap after
        // the delayed step, from starting the next page again.
        switch (v.getId()) {
            case R.id.btn_inspect:
                if (!isNext)
                    goToNext();
                break;
            case R.id.btn_next:
                if (!isNext)
                    goToNext();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending delayed goToNext must not run once the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Stops and releases all three players so none keeps playing after the fragment is gone.
        // Errors are only printed.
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
