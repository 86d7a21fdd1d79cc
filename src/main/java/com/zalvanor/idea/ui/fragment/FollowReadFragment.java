/*
 * Runs one read-aloud exercise. It shows a sentence from the list with its pinyin and optional
 * English line, plays the prompt recording, and lets the learner hold a button to speak into the
 * iFlytek recognizer. The recognized text, the expected sentence and the summed speaking time go
 * to SpeakingPresenter, and calculateScoreSuccess takes the resulting score. That method colours
 * wrong characters and either advances by itself on a perfect base score or offers a retry or
 * next. goToNext chains fragments: each one is replaced by a new instance for the following
 * position that carries the running total, and the last one hands results to
 * SpeakingResultActivity.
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
import com.zalvanor.idea.dialog.SpeakingDailogOne;
import com.zalvanor.idea.dialog.SpeakingDailogTwo;
import com.zalvanor.idea.net.bean.CalculateScoreBean;
import com.zalvanor.idea.net.bean.LevelBean;
import com.zalvanor.idea.net.bean.ReadingListBean;
import com.zalvanor.idea.present.SpeakingPresenter;
import com.zalvanor.idea.ui.activity.CourseContentActivity;
import com.zalvanor.idea.ui.activity.SpeakingResultActivity;
import com.zalvanor.idea.utils.PreferenceManager;
import com.zalvanor.idea.utils.StringUtils;
import com.zalvanor.idea.utils.TimeUtils;
import com.zalvanor.idea.weight.VoiceLineView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowReadFragment extends BaseFragment<SpeakingPresenter> implements Runnable {
    private VoiceLineView mVoiceView;
    private Button btnSpeech;
    private ImageView btnListenOwn;
    private TextView tvResult;
    private TextView tvPinYin;
    private TextView tvChinese;
    private RelativeLayout rlResultView;
    private ImageView btnNext;
    private TextView tvOther;
    private ImageView btnPlayVedio;
    private View view_dlivier;

    /**
     * Collects recognized words for the current attempt; it is replaced by a new empty builder on
     * each press, so attempts never mix.
     */
    StringBuilder sentence = new StringBuilder("");

    /**
     * Written on the main thread in onDestroy and read by the polling thread in run, hence
     * volatile.
     */
    private volatile boolean isAlive = true;
    /**
     * Volume shown by the waveform: 80 while the speech button is held and 0 otherwise; run's
     * messages copy it to the view.
     */
    private int mDb = 0;
    /**
     * Plays the sentence's prompt audio.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Replays the learner's own recording.
     */
    private MediaPlayer mediaPlayer1 = new MediaPlayer();
    /**
     * Plays the right or wrong sound after scoring, and is replaced by a new player for each
     * sound.
     */
    private MediaPlayer mediaPlayer2 = new MediaPlayer();
    /**
     * Running total of points across sentences, handed from fragment to fragment through the
     * arguments.
     */
    private int rightCount = 0;
    private LevelBean mLevelBean = new LevelBean();
    /**
     * Time-weighted score of the latest attempt; goToNext adds it to rightCount, and it stays 0 if
     * no score has arrived.
     */
    private int point;

    /**
     * Each fragment keeps its own. userTimes adds up the seconds of all attempts on one
     * sentence and is only reset in goToNext.
     */
    private long startTime;
    private long endTime;
    private long userTime;
    private long userTimes;

    private ArrayList<ReadingListBean.DataBean> dataBeans = new ArrayList<>();
    private int position;
    /**
     * Checked by the delayed auto-advance, which calls goToNext only while this is false; a
     * perfect score sets it false before scheduling that advance.
     */
    private boolean isNext;
    private boolean isFirstTrue = true;
    // Set once the prompt audio is prepared; start() needs a prepared player.
    private boolean haveVedio = false;

    /**
     * Bound to the looper of the thread that constructs the fragment; each message from run
     * applies the current mDb to the waveform view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mVoiceView.setVolume(mDb);
        }
    };

    /**
     * Used only to post the delayed advance after a perfect score; its own handleMessage does
     * nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    private double basicsTime = 0;
    private SpeechRecognizer recognizer;

    /**
     * A non-zero init code is shown to the user in a toast together with the code.
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d("TAG", "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                Toast.makeText(getActivity(), "初始化失败，错误码：" + code, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // The result is JSON whose "ws" array holds one entry per word; only the first
            // candidate in each "cw" list is kept and appended to sentence.
            String result = recognizerResult.getResultString();
            try {
                JSONObject object = new JSONObject(result);
                JSONArray itemArray = object.getJSONArray("ws");
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject itemObject = itemArray.getJSONObject(i);
                    JSONArray judgeArray = itemObject.getJSONArray("cw");
                    JSONObject judgeObject = judgeArray.getJSONObject(0);
                    String character = judgeObject.getString("w");
                    sentence.append(character);
                }
                Log.e("TAG", sentence.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Scoring waits for the last chunk, so sentence holds the whole attempt; the presenter
            // gets the expected sentence, the recognized text and the total seconds spent.
            if (isLast) {
                btnSpeech.setClickable(true);
                getP().getRecognizeResult(dataBeans.get(position).getChinese(), sentence.toString(), userTimes);

            }
        }

        @Override
        public void onError(SpeechError speechError) {
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };

    /**
     * 创建fragment
     */
    public static FollowReadFragment getFollowReadFragment(ArrayList<ReadingListBean.DataBean> dataBeans, int position, int rightCount) {
        // Packs the shared list, the index to show and the running score into arguments; initData
        // reads them back under the same keys, and arguments survive fragment recreation.
        FollowReadFragment fragment = new FollowReadFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("DATABEANS", dataBeans);
        bundle.putInt("POSITION", position);
        bundle.putInt("RIGHTCOUNT", rightCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public SpeakingPresenter newP() {
        return new SpeakingPresenter();
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        mVoiceView = (VoiceLineView) view.findViewById(R.id.wv_view);
        btnSpeech = (Button) view.findViewById(R.id.btn_speech);
        btnListenOwn = (ImageView) view.findViewById(R.id.btn_listen_own);
        tvResult = (TextView) view.findViewById(R.id.tv_result);
        tvPinYin = (TextView) view.findViewById(R.id.tv_pinyin);
        tvChinese = (TextView) view.findViewById(R.id.tv_chinese);
        rlResultView = (RelativeLayout) view.findViewById(R.id.rl_result_view);
        btnNext = (ImageView) view.findViewById(R.id.btn_next);
        tvOther = (TextView) view.findViewById(R.id.tv_other);
        btnPlayVedio = (ImageView) view.findViewById(R.id.btn_play_video);
        view_dlivier = view.findViewById(R.id.view_dlivier);

        // The English line and its divider are hidden when there is no English text; INVISIBLE
        // keeps their space in the layout.
        if (StringUtils.isEmpty(dataBeans.get(position).getEnglish())) {
            tvOther.setVisibility(View.INVISIBLE);
            view_dlivier.setVisibility(View.INVISIBLE);
        }
        tvOther.setText(dataBeans.get(position).getEnglish());
        tvChinese.setText(dataBeans.get(position).getChinese());
        tvPinYin.setText(listToString(dataBeans.get(position).getPinyin()));
    }

    /**
     * 将pinyin由list转为字符串
     */
    public static String listToString(List<String> list) {
        // Joins syllables with single spaces, so ["ni", "hao"] gives "ni hao"; an empty list gives
        // an empty string and null gives null.
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (String string : list) {
            result.append(string);
            result.append(" ");
        }
        //去掉末尾多余的空格
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments must be read before initView, which indexes dataBeans by position.
        rightCount = getArguments().getInt("RIGHTCOUNT");
        position = getArguments().getInt("POSITION");
        dataBeans = getArguments().getParcelableArrayList("DATABEANS");
        initView(getRootView());
        // Starts the polling loop in run, which keeps updating the waveform until onDestroy.
        Thread thread = new Thread(this);
        thread.start();
        recognizer = SpeechRecognizer.createRecognizer(getActivity(), mInitListener);
        recognizer.setParameter("params", null);
        recognizer.setParameter("vad_bos", "10000");
        recognizer.setParameter("vad_eos", "10000");
        // 设置引擎类型
        recognizer.setParameter("engine_type", "cloud");
        // 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
        recognizer.setParameter("asr_ptt", "0");
        // 设置听写引擎
        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin");
        recognizer.setParameter("audio_format", "wav");
        // The recognizer writes its audio to this path, and the listen-own button plays the same
        // path back, so it replays the latest attempt.
        recognizer.setParameter("asr_audio_path", "/sdcard/idea.wav");

        // Press-to-talk: listening lasts from finger down to finger up, and returning true
        // consumes every event on the button.
        btnSpeech.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnPlayVedio.setEnabled(false);
                        // The prompt is paused and rewound, so the next tap on the prompt button
                        // plays it from the beginning.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            mediaPlayer.seekTo(0);
                        }
                        mVoiceView.setVisibility(View.VISIBLE);
                        mDb = 80;
                        rlResultView.setVisibility(View.GONE);
                        btnSpeech.setClickable(false);
                        sentence = new StringBuilder("");
                        recognizer.startListening(recognizerListener);
                        btnSpeech.setBackgroundResource(R.mipmap.readings);
                        startTime = TimeUtils.getNowStamp();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (recognizer.isListening()) {
                            recognizer.stopListening();
                        }
                        btnPlayVedio.setEnabled(true);
                        btnSpeech.setBackgroundResource(R.mipmap.followreads);
                        mVoiceView.setVisibility(View.INVISIBLE);
                        mDb = 0;
                        endTime = TimeUtils.getNowStamp();
                        // Whole seconds held, by integer division: a stamp difference of 2700
                        // gives 2. Each attempt's seconds add to userTimes, which is sent with the
                        // result.
                        userTime = (endTime - startTime) / 1000;
                        userTimes = userTimes + userTime;
                        Log.d("userTime", "" + userTimes);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        initMediaPlayer();
        btnListenOwn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The earlier playback player is released and a new one is built, because a
                // released MediaPlayer cannot be reused.
                mediaPlayer1.release();
                try {
                    mediaPlayer1 = new MediaPlayer();
                    mediaPlayer1.setDataSource("/sdcard/idea.wav");
                    // prepare is synchronous, so start can follow at once; any failure, such as a
                    // missing file, lands in the catch and nothing plays.
                    mediaPlayer1.prepare();
                    mediaPlayer1.start();
                    mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer1.release();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnPlayVedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the prompt player as it stands; when no prompt was prepared this button
                // has already been hidden.
                mediaPlayer.start();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNext();
            }
        });

        // The prompt plays automatically on entry, if initMediaPlayer found and prepared the file.
        // Otherwise its button is hidden.
        if (haveVedio) {
            mediaPlayer.start();
        } else {
            btnPlayVedio.setVisibility(View.INVISIBLE);
        }
        // The guide dialogs keep appearing on entry until the flag below has been stored as "1".
        if (!"1".equals(PreferenceManager.getString("speaking_masking", ""))) {
            showMasking();
        }
    }

    /**
     * 初始化录音
     */
    private void initMediaPlayer() {
        // The prompt audio is looked up by voiceId. If the file is absent, no data source is set.
        // Relative, as ReadingStartActivity unzips it: from the app's working folder "/" this is /sdcard.
        File file = new File("sdcard/5Idea/" + dataBeans.get(position).getVoiceId());
        if (file.exists()) {
            try {
                mediaPlayer.setDataSource(file.getAbsolutePath());
                mediaPlayer.prepare();
                // Reached only when setDataSource and prepare both returned without an exception.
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

    /**
     * 跳转到下一题
     */
    private void goToNext() {
        // Ends the current sentence: time is reset and the latest score is added, so rightCount
        // 170 with point 85 becomes 255. Every player is then stopped and released before leaving.
        userTimes = 0;
        rightCount = rightCount + point;
        Log.d("points", "" + rightCount);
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

        // The cast requires the host to be CourseContentActivity; the reference is used only for
        // the last sentence.
        CourseContentActivity activity = (CourseContentActivity) getActivity();
        // Before the last sentence, this fragment is replaced by one for position + 1 that carries
        // the new total. On the last sentence, the total goes into the activity's level bean and
        // the result screen opens.
        if (position != dataBeans.size() - 1) {
            startFragment(getFollowReadFragment(dataBeans, (position + 1), rightCount), R.id.fragment_container);
            CourseContentActivity.refrshData(position, rightCount);
        } else {
            mLevelBean = activity.getmLevelBean();
            mLevelBean.setRightCount(rightCount);
            SpeakingResultActivity.startPassedActivity(getActivity(), dataBeans, mLevelBean, rightCount);
            getActivity().finish();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow_read;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets run's loop end after its current sleep.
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

    //获取音调
    private int getYindiao(String pinyin) {
        // Rows hold the vowels a, o, e, i, u and ü, and columns are tones 1 to 4. The first marked
        // vowel found gives the tone, so a syllable containing ǎ returns 3, and a syllable with no
        // mark returns 1.
        String[][] yindiao = new String[][]{{"ā", "á", "ǎ", "à"},
                {"ō", "ó", "ǒ", "ò"},
                {"ē", "é", "ě", "è"},
                {"ī", "í", "ǐ", "ì"},
                {"ū", "ú", "ǔ", "ù"},
                {"ǖ", "ǘ", "ǚ", "ǜ"}};
        int resultYinDiao = 1;
        for (int i = 0; i < yindiao.length; i++) {
            String[] yindiaoItems = yindiao[i];
            for (int j = 0; j < yindiaoItems.length; j++) {
                if (-1 != pinyin.indexOf(String.valueOf(yindiaoItems[j]))) {
                    resultYinDiao = j + 1;
                    return resultYinDiao;
                }
            }
        }
        return resultYinDiao;
    }

    //获取声母
    private String getShengmu(String pinyin) {
        // Two-letter initials are listed first, so "zhong" matches "zh" rather than "z"; a
        // syllable that starts with a vowel, such as "an", returns an empty string.
        String[] shengyu = new String[]{"zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h", "j", "q", "x", "r", "z", "c", "s", "y", "w"};
        String resultShengmu = "";
        for (int i = 0; i < shengyu.length; i++) {
            if (pinyin.startsWith(shengyu[i])) {
                resultShengmu = shengyu[i];
                break;
            }
        }
        return resultShengmu;
    }

    private String getResultToastContent(int score) {
        String resultToastContent = "";
        // Bands are exactly 100, 80 to 99, 40 to 79, and anything else, including values above
        // 100. Within a band, one of two words is picked at random, since Math.random() * 2
        // truncates to 0 or 1.
        if (score == 100) {
            String[] goodArrays = {"Excellent", "Great"};
            int index = (int) (Math.random() * goodArrays.length);
            resultToastContent = goodArrays[index];
        } else if (score >= 80 && score < 100) {
            String[] goodArrays = {"Good", "Fine"};
            int index = (int) (Math.random() * goodArrays.length);
            resultToastContent = goodArrays[index];
        } else if (score >= 40 && score < 80) {
            String[] goodArrays = {"Fair", "Average"};
            int index = (int) (Math.random() * goodArrays.length);
            resultToastContent = goodArrays[index];
        } else {
            String[] goodArrays = {"Try Again", "You're very close"};
            int index = (int) (Math.random() * goodArrays.length);
            resultToastContent = goodArrays[index];
        }
        return resultToastContent;
    }

    @Override
    public void run() {
        // Posts a message every 50 ms, so the waveform is refreshed from mDb about 20 times a
        // second.
        while (isAlive) {
            handler.sendEmptyMessage(0);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void showMasking() {
        // The second dialog opens only after the first is confirmed, and only confirming the
        // second stores the flag.
        SpeakingDailogOne speakingDailogOne = new SpeakingDailogOne(getActivity(), new SpeakingDailogOne.DialogCallBack() {
            @Override
            public void clickOk() {
                SpeakingDailogTwo speakingDailogTwo = new SpeakingDailogTwo(getActivity(), new SpeakingDailogTwo.DialogCallBack() {
                    @Override
                    public void clickOk() {
                        PreferenceManager.saveValue("speaking_masking", "1");
                    }
                });
                speakingDailogTwo.show();
            }
        });
        speakingDailogOne.show();
    }

    public void toastShow(String message) {
        // Shows a short toast through the base view delegate.
        getvDelegate().toastShort(message);
    }

    public void calculateScoreSuccess(CalculateScoreBean calculateScoreBean) {
        CalculateScoreBean.DataBean data = calculateScoreBean.getData();
        String ssStr1 = "";
        String ssStr2 = "";
        String chinese = dataBeans.get(position).getChinese();
        List<String> pinyin = dataBeans.get(position).getPinyin();
        // The time-weighted score is kept for goToNext; the base score below decides between pass
        // and retry.
        point = data.getResultScoreWithTime();
        // Characters and pinyin are paired by index, and a syllable is blank if the pinyin list is
        // shorter. A pair whose index is in wrongIndexList is wrapped in a colour tag, so for a
        // two-character sentence with wrongIndexList [1] only the second character and its
        // syllable are coloured.
        for (int j = 0; j < chinese.length(); j++) {
            String str = chinese.substring(j, j + 1);
            String pinyinStr = "";
            if (pinyin.size() > j) {
                pinyinStr = pinyin.get(j);
            }
            List<Integer> wrongIndexList = data.getWrongIndexList();
            //该标记是否在wrongIndexList中
            boolean isWrong = isWrong(wrongIndexList, j);
            if (!isWrong) {
                ssStr1 += str;
                ssStr2 += pinyinStr + " ";
            } else {
                ssStr1 += "<font color=\"#FE6026\">" + str + "</font>";
                ssStr2 += "<font color=\"#FE6026\">" + pinyinStr + "</font> ";
            }
        }
        // Html.fromHtml turns the font tags into coloured spans.
        tvPinYin.setText(Html.fromHtml(ssStr2));
        tvChinese.setText(Html.fromHtml(ssStr1));
        int basePoint = data.getBaseScore();
        // Only a base score of exactly 100 passes: the retry controls are hidden, the speech
        // button is disabled and the next sentence loads on its own.
        if (basePoint == 100) {
            CustomToast.showToastRightGreen(getActivity(), getResultToastContent(basePoint));
            btnListenOwn.setVisibility(View.GONE);
            btnNext.setVisibility(View.GONE);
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
                    // Each sound player releases itself when it finishes.
                    mp.release();
                }
            });

            if (position == dataBeans.size() - 1) {
                // After 1500 ms the fragment moves on by itself, unless isNext is true by then.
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
            // Any other base score shows the blue toast and offers replaying the recording or
            // skipping ahead; the speech button stays enabled for another try.
            CustomToast.showToastRightBlue(getActivity(), getResultToastContent(basePoint));
            btnListenOwn.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.VISIBLE);
            mediaPlayer2.release();
            mediaPlayer2 = MediaPlayer.create(getActivity(), R.raw.wrong);
            mediaPlayer2.start();
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }
    }

    private boolean isWrong(List<Integer> wrongIndexList, int index) {
        for (int i = 0; i < wrongIndexList.size(); i++) {
            // The Integer is unboxed for ==, so values are compared, not references.
            if (wrongIndexList.get(i) == index) {
                return true;
            }
        }
        return false;
    }
}
