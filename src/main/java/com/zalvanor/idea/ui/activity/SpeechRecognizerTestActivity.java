/*
 * Test screen for two speech SDK features. The start button runs Mandarin dictation, gathering the
 * best word of each recognition result into sentence and showing it. The end button evaluates a
 * fixed Chinese sentence with a SpeechEvaluator, saves the recording as a wav file and shows the
 * parsed XML score. Both engines are created and configured in initData before their buttons get
 * listeners, so any tap finds them ready. There is no presenter.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechRecognizer;
import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.utils.FileUtils;
import com.zalvanor.idea.utils.Result;
import com.zalvanor.idea.utils.XmlResultParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 语音转文字测试
 */

public class SpeechRecognizerTestActivity extends BaseActivity {

    private SpeechRecognizer recognizer;
    private TextView tvView;
    private Button btnStart, btnEnd;
    private SpeechEvaluator mSpeechEvaluator;
    /**
     * Set by initXunFeiCePingParams and passed to the evaluator as the recording path.
     */
    private String MyRecordPath;
    /**
     * Raw XML of the last final evaluation result, parsed right after it is stored.
     */
    private String mLastResult;
    /**
     * Null until the first onResult of a dictation. Each result appends to it, so it holds the
     * whole utterance; pressing start clears it.
     */
    StringBuilder sentence = null;

    /**
     * A non-zero init code shows a toast with the code, while 0 is only logged.
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d("TAG", "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                Toast.makeText(SpeechRecognizerTestActivity.this, "初始化失败，错误码：" + code, Toast.LENGTH_SHORT).show();
            }
        }
    };

    //语音转文字回调
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {
            Toast.makeText(SpeechRecognizerTestActivity.this, "开始录音", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onEndOfSpeech() {
            Toast.makeText(SpeechRecognizerTestActivity.this, "结束录音", Toast.LENGTH_SHORT).show();
            // Checked because speech can end before any result has created the builder.
            if (sentence != null) {
                tvView.setText(sentence.toString());
            }
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            // Parses a dictation JSON result. ws holds one entry per word, and each entry's cw
            // list holds candidates; only the first candidate's w is used. For example, ws
            // [{cw:[{w:"你"}]},{cw:[{w:"好"}]}] appends "你好". The last-result flag is not checked,
            // so every result appends. If ws is missing, JSONException skips everything. If a
            // later cw is missing, the words before it stay appended.
            String result = recognizerResult.getResultString();
            JSONObject resultJson;
            try {
                resultJson = new JSONObject(result);
                JSONArray reSultArray = resultJson.getJSONArray("ws");
                if (sentence == null) {
                    sentence = new StringBuilder("");
                }
                for (int i = 0; i < reSultArray.length(); i++) {
                    JSONArray items = reSultArray.getJSONObject(i).getJSONArray("cw");
                    String subSentence = items.getJSONObject(0).getString("w");
                    sentence.append(subSentence);
                }
                // The last result comes after onEndOfSpeech, so it is shown here too.
                tvView.setText(sentence.toString());
                Log.e("TAG", sentence.toString());
            } catch (JSONException e) {
                e.printStackTrace();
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
     * Creates the evaluator with no init listener and sets sentence reading in Chinese with UTF-8
     * text. ratioStr is passed unchanged as speech_timeout. trainingqLubiao names the file, so a
     * call with "test" records to "<cache dir>/My Recording/test.wav".
     */
    private void initXunFeiCePingParams(Context context,String ratioStr, String trainingqLubiao) {
        mSpeechEvaluator = SpeechEvaluator.createEvaluator(context, null);
        //评测语种
        String lng = "zh_cn";
        mSpeechEvaluator.setParameter("language", lng);

        //评测题型
        mSpeechEvaluator.setParameter("category", "read_sentence");
        mSpeechEvaluator.setParameter("text_encoding", "utf-8");

        mSpeechEvaluator.setParameter("vad_bos", "5000");
        mSpeechEvaluator.setParameter("vad_eos", "3000");
        mSpeechEvaluator.setParameter("speech_timeout", ratioStr);
        mSpeechEvaluator.setParameter("result_level", "complete");
        // 设置音频保存格式和路径
        mSpeechEvaluator.setParameter("audio_format", "wav");
        MyRecordPath = new StringBuffer().
                append(FileUtils.getDiskCacheDir(context, "My Recording").getAbsolutePath())
                .append("/")
                .append(trainingqLubiao)
                .append(".wav").toString();
        mSpeechEvaluator.setParameter("ise_audio_path", MyRecordPath);
    }

    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onResult(EvaluatorResult evaluatorResult, boolean b) {
            // Acts only on the final result. It shows the raw XML first, then replaces it with the
            // parsed Result's text, or with a fallback message when the parser returns null.
            if (b) {
                Log.d("YYYYYYY", "evaluator result :" + evaluatorResult.getResultString());
                if (b) {
                    StringBuilder builderResult = new StringBuilder();
                    builderResult.append(evaluatorResult.getResultString());
                    if (!TextUtils.isEmpty(builderResult)) {
                        tvView.setText(builderResult.toString());
                    }
                    mLastResult = builderResult.toString();
                    if (!TextUtils.isEmpty(mLastResult)) {
                        XmlResultParser resultParser = new XmlResultParser();
                        //成功获取评测结果，在本地对原始xml做解析
                        final Result resut = resultParser.parse(mLastResult);
                        //将解析结果用Result类封装
                        if (resut != null) {
                            tvView.setText(resut.toString());
                        } else {
                            tvView.setText("解析结果为空");
                        }
                    }
                }
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // Only the listed evaluator codes get an info log. A null error skips the switch, and
            // every error, null included, gets the debug log after it.
            if (speechError != null) {
                switch (speechError.getErrorCode()) {
                    case 11401:
                        Log.i("ExamineAdapter::::", "ERROR:" + "无语音或音量小");
                        break;
                    case 11402:
                        Log.i("ExamineAdapter::::", "ERROR:" + "信噪比低或有效语音过短");
                        Log.i("ExamineAdapter::::", "ERROR:" + "录音格式有误");
                        break;
                    case 11405:
                        Log.i("ExamineAdapter::::", "ERROR:" + "录音格式有误");
                        break;
                    case 11406:
                        Log.i("ExamineAdapter::::", "ERROR:" + "其他评测数据异常， 包括错读、 漏读、\n" +
                                "恶意录入、试卷内容等错误");
                        break;
                    case 11408:
                        Log.i("ExamineAdapter::::", "ERROR:" + "存在未登录词， 即引擎中没有该词语\n" +
                                "的信息");
                        break;
                }
            }
            Log.d("YYYYYYY", "SpeechError error :" + speechError);
        }


        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            // Logs each volume update reported during evaluation.
            Log.d("YYYYYYY", "onVolumeChanged" + i);

            Message.obtain();

        }

        @Override
        public void onBeginOfSpeech() {
            Log.d("YYYYYYY", "onBeginOfSpeech");

        }

        @Override
        public void onEndOfSpeech() {

        }

        public void onVolumeChanged(int volume) {
            Log.i("volume:?????", "" + volume);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }

    };


    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
        //1.创建SpeechRecognizer对象，第一个参数：本地听写时传InitListener
        recognizer = SpeechRecognizer.createRecognizer(this, mInitListener);
        //2.设置听写参数
        //2.1 语音域
        recognizer.setParameter("domain", "iat");
        //2.2 设置听写语言
        recognizer.setParameter("language", "zh_cn");
        //2.3 设置语言区域
        recognizer.setParameter("accent", "mandarin");
        // Clears the previous text before each dictation so results do not append to the last one.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //3.开始听写
                sentence = null;
                recognizer.startListening(recognizerListener);
            }
        });
        // Configures the evaluator once, before the end button gets its listener, with "-1" as the
        // timeout and "test" as the file name.
        initXunFeiCePingParams(context,"-1","test");
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始评测
                mSpeechEvaluator.startEvaluating("大家好，我是渣渣辉。", null, mEvaluatorListener);
            }
        });

    }


    private void initView() {
        tvView = (TextView) findViewById(R.id.tv_str);
        btnStart = (Button) findViewById(R.id.btn_start);
        btnEnd = (Button) findViewById(R.id.btn_end);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void setIsSetStatus() {
        super.setIsSetStatus();
    }

    /**
     * Returns no presenter. Nothing in this activity calls getP().
     */
    @Override
    public Object newP() {
        return null;
    }
}
