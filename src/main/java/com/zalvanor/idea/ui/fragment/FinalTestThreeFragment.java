/*
 * Runs one question of a final test as a fragment: it shows the prompt, the pinyin, Chinese and
 * English text, and a two-column grid of answer choices. It plays the question's audio when a file
 * is found for it, and plays a right or wrong sound after each pick. The whole question list, this
 * question's index and the running score arrive as arguments. A correct pick, or running out of
 * tries, leads to goToNext. goToNext releases the three players and either opens the fragment for
 * the next question, carrying the list, the next index and the score, or opens the result screen
 * after the last question.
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
import com.zalvanor.idea.ui.adapter.FinalTestThreeAdapter;
import com.zalvanor.idea.ui.adapter.FinalTestTwoAdapter;
import com.zalvanor.idea.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The views come from findViewById in initView, and the answer logic lives in the adapter's click
 * listener built there.
 */
public class FinalTestThreeFragment extends BaseFragment implements View.OnClickListener {
    private ImageView btnPlay;
    private RelativeLayout mRlPlayVideo;
    private RecyclerView mRecycleView;
    private ImageView btnNexts;
    private TextView btnContiune;
    private FinalTestThreeAdapter mAdapter;
    /**
     * Holds the choices the grid shows and shares them with the adapter, so each choice's choose
     * state is set here and then redrawn with notifyDataSetChanged.
     */
    private List<FianlTestListBean.DataBean.ChoiceListBean> mDatas = new ArrayList<>();
    /**
     * The full question list for the test, passed along unchanged to whichever fragment shows the
     * next question.
     */
    private ArrayList<FianlTestListBean.DataBean> dataBeans = new ArrayList<FianlTestListBean.DataBean>();
    private TextView mTvTitle;
    private RelativeLayout mRlTitle;
    private RelativeLayout mRlContinue;
    /**
     * Index of the current question in dataBeans; the last index sends goToNext to the result
     * screen.
     */
    private int position;
    private RelativeLayout rlTag;
    private ImageView ivTag;
    private TextView tvTag;
    private TextView tvPinyin;
    private TextView tvChinese;
    private View viewDiliver;
    private TextView tvEnglish;
    private LevelBean mLevelBean = new LevelBean();
    /**
     * Running score from earlier questions, read from the arguments; it rises by 100 here only for
     * a correct first pick.
     */
    private int rightCount = 0;
    /**
     * Plays the question's audio; mediaPlayer1 plays the right sound and mediaPlayer2 the wrong
     * sound.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private MediaPlayer mediaPlayer1 = new MediaPlayer();
    private MediaPlayer mediaPlayer2 = new MediaPlayer();
    private int wrongCount = 0;
    /**
     * Cleared by the first wrong pick, so a later correct pick earns no points.
     */
    private boolean isFirstTrue = true;
    /**
     * Guards goToNext so it runs at most once, whether reached from the delayed task or from
     * either button; goToNext sets it to true before doing anything else.
     */
    private boolean isNext;
    // Set once the prompt audio is prepared, so start() is only called on a ready player.
    private boolean haveVedio = false;
    /**
     * The number of choices; the wrong-pick count is measured against it to decide how many tries
     * remain.
     */
    private int selectionCount = 0;
    /**
     * Used only for postDelayed; its message handler does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    private int point = 0;

    /**
     * Packs the arguments under the keys that initData reads back, so the key strings in both
     * places must match.
     */
    public static FinalTestThreeFragment getFinalTestThreeFragment(ArrayList<FianlTestListBean.DataBean> dataBeans,
                                                                   int position, int rightCount) {
        FinalTestThreeFragment fragment = new FinalTestThreeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("DATABEANS", dataBeans);
        bundle.putInt("POSITION", position);
        bundle.putInt("RIGHTCOUNT", rightCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // The views looked up in initView, such as rv_view, btn_play_video and tv_pinyin, must
        // exist in this layout.
        return R.layout.fragment_finaltest_two;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters here: the arguments must be read before initView, which indexes dataBeans
        // by position. initView must also run before initHttpData, which uses the adapter that
        // initView creates.
        dataBeans = getArguments().getParcelableArrayList("DATABEANS");
        position = getArguments().getInt("POSITION");
        rightCount = getArguments().getInt("RIGHTCOUNT");
        selectionCount = dataBeans.get(position).getChoiceList().size();
        initView(getRootView());
        initHttpData();
    }

    private void initView(View v) {
        mTvTitle = v.findViewById(R.id.tv_title);
        mRlTitle = v.findViewById(R.id.rl_title);
        // With no prompt the title bar is made INVISIBLE rather than GONE, so it keeps its space
        // in the layout.
        if(!StringUtils.isEmpty(dataBeans.get(position).getPrompt())){
            mRlTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(dataBeans.get(position).getPrompt());
        }else {
            mRlTitle.setVisibility(View.INVISIBLE);
        }
        mRlPlayVideo = v.findViewById(R.id.rl_play_video);
        mRlContinue = v.findViewById(R.id.rl_continue);
        btnNexts = v.findViewById(R.id.btn_next);
        mRecycleView = v.findViewById(R.id.rv_view);
        btnContiune = v.findViewById(R.id.btn_continue);
        btnContiune.setOnClickListener(this);
        btnPlay = v.findViewById(R.id.btn_play_video);
        rlTag = v.findViewById(R.id.rl_tag);
        ivTag = v.findViewById(R.id.iv_tag);
        tvTag = v.findViewById(R.id.tv_tag);
        tvPinyin = v.findViewById(R.id.tv_pinyin);
        tvChinese = v.findViewById(R.id.tv_chinese);
        viewDiliver = v.findViewById(R.id.view_dlivier);
        tvEnglish = v.findViewById(R.id.tv_other);
        initMediaPlayer();
        // The text views are only switched to VISIBLE here; when a field is empty, the layout's
        // own visibility is kept.
        if(!dataBeans.get(position).getChinese().equals("")){
            tvPinyin.setVisibility(View.VISIBLE);
            tvChinese.setVisibility(View.VISIBLE);
            tvPinyin.setText(listToString(dataBeans.get(position).getPinyin()));
            tvChinese.setText(dataBeans.get(position).getChinese());
        }
        if(!dataBeans.get(position).getEnglish().equals("")){
            viewDiliver.setVisibility(View.VISIBLE);
            tvEnglish.setVisibility(View.VISIBLE);
            tvEnglish.setText(dataBeans.get(position).getEnglish());
        }
        btnNexts.setOnClickListener(this);
        // Each row holds two choices, so four choices fill two rows.
        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new FinalTestThreeAdapter(getActivity(), mDatas);
        mAdapter.setmListener(new FinalTestTwoAdapter.OnItemClickListener() {
                                  @Override
                                  public void onItemClick(int pos) {
                                      // Only the picked item is marked, with 1 when its name
                                      // equals the answer and 2 when it does not; every other item
                                      // is reset to 0, so an earlier wrong mark is cleared by the
                                      // next pick.
                                      for(int i = 0; i < mDatas.size(); i++){
                                          if(i == pos){
                                              if(mDatas.get(pos).getName().equals(dataBeans.get(position).getAnswer())){
                                                  mDatas.get(i).setChoose(1);
                                              }else {
                                                  mDatas.get(i).setChoose(2);
                                              }
                                          }else {
                                              mDatas.get(i).setChoose(0);
                                          }
                                      }
                                      mAdapter.notifyDataSetChanged();
                                      if (mDatas.get(pos).getName().equals(dataBeans.get(position).getAnswer())) {
                                          CustomToast.showToastRight(getActivity(), "Great!");
                                          mRlContinue.setVisibility(View.VISIBLE);
                                          btnContiune.setVisibility(View.VISIBLE);
                                          // Points are only added when no wrong pick came first,
                                          // so one question gives at most 100.
                                          if (isFirstTrue) {
                                              rightCount = rightCount + 100;
                                          }
                                          // Swapping in a listener that does nothing locks the
                                          // grid, so a second tap cannot score again or play more
                                          // sounds.
                                          mAdapter.setmListener(new FinalTestTwoAdapter.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(int position) {

                                              }
                                          });
                                          // A player that is still sounding is stopped, prepared
                                          // again and rewound so start replays the sound from the
                                          // beginning; start cannot be called on a stopped player
                                          // until it has been prepared.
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
                                          // Reset just before the delayed task is posted. If the
                                          // Continue button is pressed within the 1500 ms,
                                          // goToNext has already set the flag, and the task then
                                          // does nothing.
                                          isNext = false;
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
                                          isFirstTrue = false;
                                          wrongCount++;
                                          // The tries allowed follow the choice count. With 4
                                          // choices, the first wrong pick gives 1 = 4-3, "Try
                                          // again!", the second gives 2 = 4-2, "Last chance!", and
                                          // the third locks the grid. With 3 choices the first
                                          // wrong pick already hits 3-2, and with 2 choices it
                                          // locks at once.
                                          if (wrongCount == selectionCount - 3) {
                                              CustomToast.showToastWrong(getActivity(), "Try again!");
                                          } else if (wrongCount == selectionCount - 2) {
                                              CustomToast.showToastWrong(getActivity(), "Last chance!");
                                          } else {
                                              // Out of tries: the Next button is shown, and picks
                                              // are locked in the same way as after a correct
                                              // answer.
                                              mRlContinue.setVisibility(View.VISIBLE);
                                              btnNexts.setVisibility(View.VISIBLE);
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
                              }
        );
        // Each tap replays the prepared question audio.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaPlayer.start();
            }
        });
        mRecycleView.setAdapter(mAdapter);
        // With no voice id, or no prepared prompt audio, the play button is hidden; otherwise the
        // prompt plays as soon as the view is built.
        if (StringUtils.isEmpty(dataBeans.get(position).getVoiceId()) || !haveVedio) {
            btnPlay.setVisibility(View.GONE);
        } else {
            btnPlay.setVisibility(View.VISIBLE);
            mediaPlayer.start();
        }
    }

    /**
     * Joins the syllables with single spaces, so ["ni", "hao"] becomes "ni hao"; an empty list
     * gives "" and null gives null.
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (String string : list) {
            result.append(string).append(" ");
        }
        // drop the trailing separator
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    private void initMediaPlayer() {
        try {
            // MediaPlayer.create returns an already prepared player, so these sounds can start
            // without a prepare call. They replace the instances made at field initialisation,
            // which are released first.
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
        }catch (Exception e){
            e.printStackTrace();
        }

        // The prompt audio is looked up by voice id under sdcard/5Idea/, relative as QuizStartActivity
        // unzips it (from the working folder "/" this is /sdcard); if the file is missing, no data
        // source is set.
        if (!StringUtils.isEmpty(dataBeans.get(position).getVoiceId())) {
            File file = new File("sdcard/5Idea/" + dataBeans.get(position).getVoiceId());
            if (file.exists()) {
                try {

                    mediaPlayer.setDataSource(file.getAbsolutePath());
                    // setDataSource leaves the player unprepared, so prepare is needed before any
                    // start; haveVedio is set only when prepare returns without throwing.
                    mediaPlayer.prepare();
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

    private void initHttpData() {
        // Copies the current question's choices into the list the adapter already holds, then
        // redraws the grid.
        mDatas.clear();
        mDatas.addAll(dataBeans.get(position).getChoiceList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public Object newP() {
        return null;
    }


    private void goToNext() {
        // Set first, so a button press or the delayed task that arrives while this runs will not
        // call goToNext a second time.
        isNext = true;
        // The players are stopped and released before leaving the question, so no sound from this
        // question carries on into the next screen.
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
        FinalTestActivity finalTestActivity = (FinalTestActivity) getActivity();
        // For any question but the last, the next screen is chosen by the next question. An empty
        // choice list opens the reading fragment; otherwise answer type 1, 2 or 0 chooses test
        // fragment One, Two or Three. Any other type starts no fragment.
        if (position != dataBeans.size() - 1) {

            if (dataBeans.get(position + 1).getChoiceList().size() == 0) {
                startFragment(FinalReadingFragment.getFinalReadingFragment(dataBeans,
                        position + 1, rightCount), R.id.fragment_container);
            } else if(dataBeans.get(position + 1).getAnswerType() == 1){
                startFragment(FinalTestOneFragment.getFinalTestOneFragment(dataBeans,
                        position + 1, rightCount), R.id.fragment_container);
            }else if(dataBeans.get(position + 1).getAnswerType() == 2){
                startFragment(FinalTestTwoFragment.getFinalTestTwoFragment(dataBeans,
                        position + 1, rightCount), R.id.fragment_container);
            }else if(dataBeans.get(position + 1).getAnswerType() == 0){
                startFragment(FinalTestThreeFragment.getFinalTestThreeFragment(dataBeans,
                        position + 1, rightCount), R.id.fragment_container);
            }
            // Reports the index just finished and the updated score to the activity.
            FinalTestActivity.refrshData(position, rightCount);
        } else {

            // The last question writes the final score into the activity's level data, then opens
            // the result screen and closes the test activity.
            mLevelBean = finalTestActivity.getLevelBean();
            mLevelBean.setRightCount(rightCount);
            QuizResultActivity.startQuizResultActivity(getActivity(), dataBeans, mLevelBean);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Both buttons lead to goToNext only if it has not run yet.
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


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending delayed goToNext must not run once the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);

        // Each player is stopped if it is playing and then released. Any exception is only
        // printed, so the fragment still finishes being destroyed.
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
