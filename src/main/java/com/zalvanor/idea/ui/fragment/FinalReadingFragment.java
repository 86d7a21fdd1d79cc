/*
 * Runs one read-aloud question of a final test. It shows the sentence's Chinese text, pinyin and
 * optional English, plays the prompt audio, and records the learner while the speech button is
 * held down. Recognizer results are appended to a shared StringBuilder, and on the final result
 * the text, the target Chinese and the accumulated press time go to the presenter, which replies
 * through calculateScoreSuccess. That method marks wrong characters, plays a right or wrong sound,
 * and then either advances on its own after 1500 ms on a full score or shows a next button.
 * goToNext adds the score to the running count and swaps in the fragment type of the next
 * question, or opens the result screen after the last question.
 */
package com.zalvanor.idea.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseFragment;
import com.zalvanor.idea.dialog.CustomToast;
import com.zalvanor.idea.net.bean.CalculateScoreBean;
import com.zalvanor.idea.net.bean.FianlTestListBean;
import com.zalvanor.idea.net.bean.LevelBean;
import com.zalvanor.idea.present.FinalReadingPresent;
import com.zalvanor.idea.ui.activity.FinalTestActivity;
import com.zalvanor.idea.ui.activity.QuizResultActivity;
import com.zalvanor.idea.utils.StringUtils;
import com.zalvanor.idea.utils.TimeUtils;
import com.zalvanor.idea.weight.VoiceLineView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 随声读
 */
public class FinalReadingFragment extends BaseFragment<FinalReadingPresent> implements Runnable {

    private Button btnSpeech;//语音识别
    private RelativeLayout rlResultView;//结果显示视图
    private TextView tvPinYin;//拼音
    private TextView tvChinese;//中文
    private TextView tvEnglish;
    private VoiceLineView mVoiceView;//语音波纹
    /**
     * Each instance of this fragment keeps its own time fields.
     */
    private long startTime;
    private long endTime;
    /**
     * Seconds of the latest press only. Integer division drops the remainder, so a stamp
     * difference of 2900 yields 2.
     */
    private long userTime;
    private long userTimes;
    /**
     * Set by calculateScoreSuccess and cast to int when added in goToNext: a count of 3 plus 0.8
     * gives (int) 3.8 = 3.
     */
    private double point;//识别结果分数
    /**
     * Written on the main thread in onDestroy and read by the polling thread in run; volatile
     * makes the write visible there, so the loop ends.
     */
    private volatile boolean isAlive = true;
    /**
     * Level drawn by the wave view on every poll: 80 while the button is held and 0 after release.
     * onVolumeChanged is empty, so no live volume reaches it.
     */
    private int mDb = 0;
    private ImageView btnPlayVedio;//播放题目音频
    private ImageView btnListenOwn;//播放录音
    /**
     * The whole question list is handed from fragment to fragment; position selects this
     * fragment's entry.
     */
    private ArrayList<FianlTestListBean.DataBean> dataBeans = new ArrayList<>();
    private int position;
    private ImageView btnNext;//下一题
    /**
     * Plays the question's prompt audio. It is prepared in initMediaPlayer and released in
     * goToNext and onDestroy.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Plays back the learner's own recording from the recognizer's save path.
     */
    private MediaPlayer mediaPlayer1 = new MediaPlayer();
    /**
     * Plays the right or wrong sound. It is replaced on each score, and the old instance is
     * released first.
     */
    private MediaPlayer mediaPlayer2 = new MediaPlayer();
    private TextView tvResult;
    /**
     * Running total of correct answers, carried to each next fragment through its arguments.
     */
    private int rightCount = 0;
    private View view_dlivier;
    /**
     * Set only after prepare succeeds, so the play button is shown only when start can work.
     */
    private boolean haveVedio = false;//题目音频是否已准备好

    /**
     * The framework recreates fragments through a public no-argument constructor, so all state
     * comes from the arguments set in the factory.
     */
    public FinalReadingFragment() {
    }

    /**
     * @description 实例化方法    题库集合
     */
    public static FinalReadingFragment getFinalReadingFragment(ArrayList<FianlTestListBean.DataBean> datas, int position, int rightCount) {
        // The keys written here must match the ones initData reads back.
        FinalReadingFragment fragment = new FinalReadingFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("DATABEANS", datas);
        args.putInt("POSITION", position);
        args.putInt("RIGHTCOUNT", rightCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @description 控件初始化
     */
    private void initView(View rootView) {
        // initView runs from initData after dataBeans and position are read, because
        // initMediaPlayer indexes dataBeans by position.
        mVoiceView = (VoiceLineView) rootView.findViewById(R.id.wv_view);
        btnSpeech = (Button) rootView.findViewById(R.id.btn_speech);
        btnListenOwn = (ImageView) rootView.findViewById(R.id.btn_listen_own);
        tvResult = (TextView) rootView.findViewById(R.id.tv_result);
        tvPinYin = (TextView) rootView.findViewById(R.id.tv_pinyin);
        tvChinese = (TextView) rootView.findViewById(R.id.tv_chinese);
        rlResultView = (RelativeLayout) rootView.findViewById(R.id.rl_result_view);
        btnNext = (ImageView) rootView.findViewById(R.id.btn_next);
        tvEnglish = (TextView) rootView.findViewById(R.id.tv_other);
        btnPlayVedio = (ImageView) rootView.findViewById(R.id.btn_play_video);
        view_dlivier = rootView.findViewById(R.id.view_dlivier);

        initMediaPlayer();
        // Only a prepared player can start; without the prompt audio its button is hidden.
        if (haveVedio) {
            mediaPlayer.start();
        } else {
            btnPlayVedio.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Joins the items with single spaces. For example, ["ni","hao"] becomes "ni hao". An empty
     * list yields "" and a null list yields null.
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (String string : list) {
            result.append(string);
            result.append(" ");
        }
        //去掉最后一个空格
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }


    /**
     * @description 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The arguments are read first because every later step indexes dataBeans at position.
        rightCount = getArguments().getInt("RIGHTCOUNT");
        position = getArguments().getInt("POSITION");
        dataBeans = getArguments().getParcelableArrayList("DATABEANS");
        initView(getRootView());
        // An empty English line hides both the text and its divider. The setText below still runs
        // either way.
        if (StringUtils.isEmpty(dataBeans.get(position).getEnglish())) {
            tvEnglish.setVisibility(View.INVISIBLE);
            view_dlivier.setVisibility(View.INVISIBLE);
        }
        tvEnglish.setText(dataBeans.get(position).getEnglish());
        tvPinYin.setText(listToString(dataBeans.get(position).getPinyin()));
        tvChinese.setText(dataBeans.get(position).getChinese());
        // The next button stays hidden until a score below 100 arrives.
        btnNext.setVisibility(View.GONE);
        // Starts the polling loop in run, which updates the wave view about every 50 ms.
        Thread thread = new Thread(this);
        thread.start();

        // Dictation in Mandarin. The audio is saved as wav to the same fixed path that the
        // listen-own button plays back.
        recognizer = SpeechRecognizer.createRecognizer(getActivity(), mInitListener);
        recognizer.setParameter("domain", "iat");//领域
        recognizer.setParameter("language", "zh_cn");//语言
        recognizer.setParameter("accent", "mandarin");//方言

        recognizer.setParameter("audio_format", "wav");//设置 保存音频的格式
        recognizer.setParameter("asr_ptt", "0");//设置标点符号，设置为”0”返回结果无标点
        recognizer.setParameter("asr_audio_path", "/sdcard/idea.wav");//录音的保存路径

        btnSpeech.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press and hold: DOWN starts listening and UP stops it. Returning true consumes
                // the gesture, so this view keeps receiving the UP.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        //显示波纹
                        mVoiceView.setVisibility(View.VISIBLE);
                        mDb = 80;

                        // Rewinding keeps the prompt out of the recording, and the next tap on the
                        // play button starts it from the beginning.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            mediaPlayer.seekTo(0);  // 设置当前播放位置为开头
                        }

                        // A fresh builder on each press means the listener's appends drop the
                        // words of any earlier attempt.
                        sentence = new StringBuilder("");
                        btnPlayVedio.setEnabled(false);
                        rlResultView.setVisibility(View.GONE);
                        btnSpeech.setClickable(false);//识别结果返回之前，不能点击
                        recognizer.startListening(recognizerListener);
                        btnSpeech.setBackgroundResource(R.mipmap.readings);
                        startTime = TimeUtils.getNowStamp();
                        break;
                    case MotionEvent.ACTION_UP:
                        // The recognizer may already have stopped by itself, so stopListening is
                        // called only while it is still listening.
                        if (recognizer.isListening()) {
                            recognizer.stopListening();
                        }
                        btnPlayVedio.setEnabled(true);
                        btnSpeech.setBackgroundResource(R.mipmap.followreads);
                        mVoiceView.setVisibility(View.INVISIBLE);
                        mDb = 0;
                        endTime = TimeUtils.getNowStamp();
                        userTime = (endTime - startTime) / 1000;
                        // Adds up the seconds of every press on this question and is sent with the
                        // text for scoring. goToNext resets it to 0.
                        userTimes = userTimes + userTime;
                        break;
                }
                return true;
            }
        });

        // Each tap releases the old player and builds a new one, since a released MediaPlayer
        // cannot be reused. A missing or unreadable file only prints a stack trace.
        btnListenOwn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer1.release();
                try {
                    mediaPlayer1 = new MediaPlayer();
                    mediaPlayer1.setDataSource("/sdcard/idea.wav");
                    mediaPlayer1.prepare();
                    mediaPlayer1.start();
                    // Frees the playback player as soon as the recording finishes.
                    mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mediaPlayer1.release();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Starts the prompt again. After the pause and seekTo(0) on a press, it plays from the
        // beginning.
        btnPlayVedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.start();
            }
        });

        // isNext keeps this button and the delayed runnable from both advancing the same question.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNext) {
                    goToNext();
                }
            }
        });

    }

    /**
     * Replaced by the activity's level bean in goToNext. Only the last-question branch writes the
     * count into it.
     */
    private LevelBean mLevelBean = new LevelBean();

    /**
     * The prompt file name is the question's voice id. When the file is missing, nothing is
     * prepared, haveVedio stays false and the play button is hidden.
     */
    private void initMediaPlayer() {
        // Relative, as QuizStartActivity unzips it: from the app's working folder "/" this is /sdcard.
        String appDir = "sdcard/5Idea/";
        File fileByPath = new File(appDir + dataBeans.get(position).getVoiceId());
        if (fileByPath.exists()) {
            try {
                // prepare blocks until ready. If it throws, haveVedio stays false.
                mediaPlayer.setDataSource(fileByPath.getAbsolutePath());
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

            // The recording player is preloaded only when the prompt file exists. Failures are
            // printed and ignored.
            try {
                mediaPlayer1.setDataSource("/sdcard/idea.wav");
                mediaPlayer1.prepare();
                mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves on from this question. It banks the score, frees the players and then picks the next
     * screen.
     */
    private void goToNext() {
        // The fractional part of point is truncated once it is added to the running count.
        rightCount = (int) (rightCount + point);
        // Set before anything else, so later taps or a pending delayed runnable skip a second
        // advance.
        isNext = true;
        userTimes = 0;
        // isPlaying throws IllegalStateException on a player already released, for example by a
        // completion listener; the catch absorbs it.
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
        FinalTestActivity pActivity = (FinalTestActivity) getActivity();
        mLevelBean = pActivity.getLevelBean();
        // Not the last question: an empty choice list means another reading question, and
        // otherwise answerType 1, 2 or 0 picks the matching fragment. For example, position 2 of 5
        // whose next question has choices and type 2 opens FinalTestTwoFragment at position 3. Any
        // other answerType starts no fragment.
        if (position != dataBeans.size() - 1) {
            if (dataBeans.get(position + 1).getChoiceList().size() == 0) {
                startFragment(getFinalReadingFragment(dataBeans, position + 1, rightCount), R.id.fragment_container);
            } else {
                if (dataBeans.get(position + 1).getAnswerType() == 1) {
                    startFragment(FinalTestOneFragment.getFinalTestOneFragment(dataBeans, position + 1, rightCount), R.id.fragment_container);
                } else if (dataBeans.get(position + 1).getAnswerType() == 2) {
                    startFragment(FinalTestTwoFragment.getFinalTestTwoFragment(dataBeans, position + 1, rightCount), R.id.fragment_container);
                } else if (dataBeans.get(position + 1).getAnswerType() == 0) {
                    startFragment(FinalTestThreeFragment.getFinalTestThreeFragment(dataBeans, position + 1, rightCount), R.id.fragment_container);
                }
            }
            // Reports the finished position and the updated count to the activity.
            FinalTestActivity.refrshData(position, rightCount);
        } else {
            // After the last question, the count goes into the level bean, the result screen opens
            // and this activity finishes.
            mLevelBean.setRightCount(rightCount);
            QuizResultActivity.startQuizResultActivity(getActivity(), dataBeans, mLevelBean);
            getActivity().finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow_read;
    }

    @Override
    public FinalReadingPresent newP() {
        return new FinalReadingPresent();
    }

    /**
     * Ends the polling loop and frees the prompt and recording players.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isAlive = false;
        // A pending delayed goToNext must not run once the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();

            if (mediaPlayer1.isPlaying()) {
                mediaPlayer1.stop();
            }
            mediaPlayer1.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 语音识别初始化的监听
     */
    private InitListener mInitListener = new InitListener() {
        // Code 0 means the recognizer initialized. Any other code is logged and shown in a toast.
        @Override
        public void onInit(int code) {
            Log.d("TAG", "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                Toast.makeText(getActivity(), "初始化失败，错误码：" + code, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 语音识别结果的监听
     */
    StringBuilder sentence = null;
    private SpeechRecognizer recognizer;
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            // Each partial result holds a "ws" array of words, and each word holds "cw" candidates
            // with text in "w". For example, {"ws":[{"cw":[{"w":"你好"}]}]} appends 你好.
            String result = recognizerResult.getResultString();
            try {
                JSONArray wsArray = new JSONObject(result).getJSONArray("ws");
                for (int i = 0; i < wsArray.length(); i++) {
                    //每个词只取第一个候选
                    String word = wsArray.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w");
                    sentence.append(word);
                }
                Log.e("TAGs", sentence.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //是否是最后结果
            if (b) {
                // Only the last chunk re-enables the button and sends the text for scoring. The
                // reply arrives in calculateScoreSuccess.
                btnSpeech.setClickable(true);
                getP().getRecognizeResult(dataBeans.get(position).getChinese(), sentence.toString(), userTimes);
            }
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }

        // Errors are not handled, so the button stays set unclickable until a final result
        // arrives.
        @Override
        public void onError(SpeechError i) {
        }
    };


    /**
     * Posts one message every 50 ms, about 20 wave updates per second, until onDestroy clears
     * isAlive.
     */
    @Override
    public void run() {
        while (isAlive) {
            handler.sendEmptyMessage(0);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the current mDb into the wave view for each message from the polling thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mVoiceView.setVolume(mDb);
        }
    };


    public void toastShow(String s) {
        getvDelegate().toastShort(s);
    }


    private boolean isFirstTrue = true;
    /**
     * Used only to post the delayed advance. Its messages do nothing, and onDestroy clears its
     * pending posts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    private boolean isNext;

    /**
     * Builds two HTML strings one character at a time and wraps each wrong index in a font tag.
     * For example, chinese "你好", pinyin ["ni","hao"] and wrong list [1] give ssStr1
     * "你<font…>好</font>" and ssStr2 "ni <font…>hao</font> ".
     */
    public void calculateScoreSuccess(CalculateScoreBean calculateScoreBean) {
        CalculateScoreBean.DataBean data = calculateScoreBean.getData();
        String ssStr1 = "";
        String ssStr2 = "";
        String chinese = dataBeans.get(position).getChinese();
        List<String> pinyin = dataBeans.get(position).getPinyin();
        // Stored before branching, so an advance through the next button also adds this score.
        point = data.getResultScoreWithTime();
        for (int i = 0; i < chinese.length(); i++) {
            String str = chinese.substring(i, i + 1);//每个字
            String pystr = "";
            // When the pinyin list is shorter than the text, the extra characters get an empty
            // pinyin.
            if (pinyin.size() > i) {
                pystr = pinyin.get(i);//每个拼音
            }
            boolean isWrong = isWrong(data.getWrongIndexList(), i);
            if (!isWrong) {
                ssStr1 = ssStr1 + str;
                ssStr2 = ssStr2 + pystr + " ";
            } else {
                ssStr1 = ssStr1 + "<font color=\"#FE6026\">" + str + "</font>";
                ssStr2 = ssStr2 + "<font color=\"#FE6026\">" + pystr + "</font> ";
            }
        }
        tvPinYin.setText(Html.fromHtml(ssStr2));
        tvChinese.setText(Html.fromHtml(ssStr1));
        int baseScore = data.getBaseScore();
        //正确
        if (baseScore == 100) {
            CustomToast.showToastRightGreen(getActivity(), getResultToastContent(baseScore));
            btnNext.setVisibility(View.GONE);
            btnListenOwn.setVisibility(View.GONE);
            // Disables speech so no new attempt starts during the 1500 ms wait.
            btnSpeech.setEnabled(false);
            if (isFirstTrue) {
                isFirstTrue = false;
            }
            // The previous sound's player is released before it is replaced.
            mediaPlayer2.release();
            mediaPlayer2 = MediaPlayer.create(getActivity(), R.raw.right);
            mediaPlayer2.start();
            isNext = false;
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

            // Either branch waits 1500 ms and then calls goToNext, unless isNext already shows an
            // advance.
            if (position == dataBeans.size() - 1) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FinalTestActivity pActivity = (FinalTestActivity) getActivity();
                        if (!isNext) {
                            goToNext();
                        }
                    }
                }, 1500);
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FinalTestActivity pActivity = (FinalTestActivity) getActivity();
                        if (!isNext) {
                            goToNext();
                        }
                    }
                }, 1500);
            }
        } else {
            // Below 100, the learner can listen to their own recording, retry, or move on with the
            // next button.
            btnNext.setVisibility(View.VISIBLE);
            btnListenOwn.setVisibility(View.VISIBLE);
            mediaPlayer2.release();
            mediaPlayer2 = MediaPlayer.create(getActivity(), R.raw.wrong);
            mediaPlayer2.start();
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            CustomToast.showToastRightBlue(getActivity(), getResultToastContent(baseScore));
        }
    }

    /**
     * A linear scan of the wrong-index list. The Integer is unboxed for the comparison, and an
     * empty list returns false.
     */
    private boolean isWrong(List<Integer> wrongIndexList, int index) {
        boolean isWrong = false;
        for (int i = 0; i < wrongIndexList.size(); i++) {
            if (wrongIndexList.get(i) == index) {
                isWrong = true;
                break;
            }
        }
        return isWrong;
    }


    /**
     * @description 文字描述
     */
    private String getResultToastContent(int baseScore) {
        String string;
        if (baseScore == 100) {
            String[] goodArrays = {"Excellent", "Great"};
            int index = (int) (Math.random() * goodArrays.length);
            string = goodArrays[index];
        } else if (baseScore >= 80 && baseScore < 100) {
            String[] goodArrays = {"Good", "Fine"};
            int index = (int) (Math.random() * goodArrays.length);
            string = goodArrays[index];
        } else if (baseScore >= 40 && baseScore < 80) {
            String[] goodArrays = {"Fair", "Average"};
            int index = (int) (Math.random() * goodArrays.length);
            string = goodArrays[index];
        } else {
            String[] goodArrays = {"Try Again", "You're very close"};
            int index = (int) (Math.random() * goodArrays.length);
            string = goodArrays[index];
        }
        return string;
    }


}
