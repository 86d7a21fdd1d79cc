/*
 * Shows one discover item (name, English name, picture, introduction and narration audio), lets
 * the user hold a button to say its name, and shows a pronunciation score. Item data comes from a
 * parcelable bean, from separate string extras, or from both; for network calls the bean's id and
 * name take precedence. Holding the read button starts the speech recognizer, whose results
 * collect in sentence and, on the last result, go to the presenter with the expected name;
 * calculateScoreSuccess then colors the wrong characters and plays a right or wrong sound. Sharing
 * runs from the title icon to a share URL, then the share sheet, then an RxBus event that this
 * activity's own subscription turns into a shared callback. Three players hold the narration, the
 * replay of the user's recording and the score sound; onPause pauses them and onDestroy releases
 * them.
 */
package com.zalvanor.idea.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.dialog.CustomToast;
import com.zalvanor.idea.net.bean.CalculateScoreBean;
import com.zalvanor.idea.net.bean.DisCoverBean;
import com.zalvanor.idea.net.bean.DiscoverDetailsBean;
import com.zalvanor.idea.net.bean.ShareUrlBean;
import com.zalvanor.idea.present.DiscoverDetailsPresenter;
import com.zalvanor.idea.utils.RxBus;
import com.zalvanor.idea.utils.ShareUtils;
import com.zalvanor.idea.utils.SimpleSubscriber;
import com.zalvanor.idea.utils.StringUtils;
import com.zalvanor.idea.utils.image.WXCImage;
import com.zalvanor.idea.weight.CustomTitleView;
import com.zalvanor.idea.weight.MyImageView;
import com.zalvanor.idea.weight.VoiceLineView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 发现详情界面
 */

public class DiscoverDetailsActivity extends BaseActivity<DiscoverDetailsPresenter> implements View.OnClickListener, Runnable {

    private ImageView btnReturnRead, btnPlayVedio, btnRead, btnListnerAgain;
    private TextView mTvName;
    private MyImageView mImage;
    private RelativeLayout mRlBtn, mRlDescribe;
    /**
     * Level drawn by mVoiceView: 80 while the read button is held and 0 after release; the handler
     * and run() re-apply it.
     */
    private int mDb = 0;
    /**
     * Loop flag for run(); while it is true the loop keeps posting redraw messages.
     */
    private boolean isAlive = true;
    /**
     * Narration player; each initMediaPlayer call releases it and replaces it.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Replays the user's last recording; a new instance is made on each listen-again tap.
     */
    private MediaPlayer mediaPlayer1 = new MediaPlayer();
    /**
     * Plays the right or wrong sound; a new instance is made for each score and released when its
     * sound ends.
     */
    private MediaPlayer mediaPlayer2 = new MediaPlayer();
    private VoiceLineView mVoiceView;
    /**
     * Created with the activity, so it is bound to the main looper; each message redraws
     * mVoiceView with the current mDb.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mVoiceView.setVolume(mDb);
        }
    };
    private AnimationDrawable animationDrawable;
    private AnimationDrawable anim;
    /**
     * Recognized text of the current hold; each ACTION_DOWN resets it to empty and every onResult
     * appends to it, so it stays null until the button is first pressed.
     */
    StringBuilder sentence = null;
    private boolean results;

    // 语音识别对象
    private SpeechRecognizer recognizer;
    private TextView tvDescription;
    private CustomTitleView ctv_Title;
    /**
     * Read from the "ID" extra, which is a different key from the "id" extra stored in id.
     */
    private String discoverId;
    /**
     * When non-null, its id and name are used instead of the id and name extras.
     */
    private DisCoverBean.DataBean.ArrayBean mBean;
    private TextView tvEnglish;
    /**
     * Fallback item id as a string; the share calls parse it with Long.parseLong, which throws
     * NumberFormatException on non-numeric text.
     */
    private String id;
    private String name;
    private Subscription shareSubscription;

    /**
     * Only the bean is placed in the intent, under DETAILSBEAN, so on this path initData finds no
     * string extras and fills the screen from the bean.
     */
    public static void startDiscoverDetailsActivty(Context mContext, String Id, DisCoverBean.DataBean.ArrayBean mBean) {
        Intent intent = new Intent(mContext, DiscoverDetailsActivity.class);
        intent.putExtra("DETAILSBEAN", mBean);
        mContext.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //获得从发现列表传过来的数据
        mBean = getIntent().getParcelableExtra("DETAILSBEAN");
        discoverId = getIntent().getStringExtra("ID");
        String voiceUrl = getIntent().getStringExtra("voiceUrl");
        name = getIntent().getStringExtra("name");
        String english = getIntent().getStringExtra("englishName");
        String introduce = getIntent().getStringExtra("introduce");
        String imageUrl = getIntent().getStringExtra("imageUrl");
        id = getIntent().getStringExtra("id");
        // initView runs first and fills the views from mBean when it is present; the non-empty
        // extras below then overwrite those texts and the image, and a voiceUrl extra replaces the
        // narration player.
        initView();

        if (!StringUtils.isEmpty(name)) {
            mTvName.setText(name);
        }

        if (!StringUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(new WXCImage(imageUrl)).into(mImage);
        }

        if (!StringUtils.isEmpty(introduce)) {
            tvDescription.setText(introduce);
        }

        if (!StringUtils.isEmpty(english)) {
            tvEnglish.setText(english);
        }

        if (!StringUtils.isEmpty(voiceUrl)) {
            initMediaPlayer(voiceUrl);
        }
        initHttpData();

        // Receives every String posted on the RxBus; only discover_share_success is handled, and
        // it is reported with the bean id or else the parsed id, or not at all when both are
        // missing.
        shareSubscription = RxBus.getDefault().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<String>() {

                    @Override
                    public void onNext(String s) {

                        if (s.equals("discover_share_success")) {

                            if (mBean != null) {
                                getP().sharedCallback(mBean.getId());
                            } else {
                                if (!StringUtils.isEmpty(id)) {
                                    getP().sharedCallback(Long.parseLong(id));
                                }
                            }

                        }
                    }
                });
    }


    /**
     * Binds views and listeners, copies the bean into the views, configures the recognizer and
     * sets the starting state of listen-again.
     */
    private void initView() {
        mVoiceView = (VoiceLineView) findViewById(R.id.wv_view);
        ctv_Title = (CustomTitleView) findViewById(R.id.ctv_title);
        mImage = (MyImageView) findViewById(R.id.iv_View);
        mTvName = (TextView) findViewById(R.id.tv_name);
        btnReturnRead = (ImageView) findViewById(R.id.return_read);
        btnListnerAgain = (ImageView) findViewById(R.id.iv_listne_again);
        btnRead = (ImageView) findViewById(R.id.btn_read);
        mRlDescribe = (RelativeLayout) findViewById(R.id.ll_describe);
        mRlBtn = (RelativeLayout) findViewById(R.id.ll_btn_view);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        btnPlayVedio = (ImageView) findViewById(R.id.btn_play_video);
        tvEnglish = (TextView) findViewById(R.id.tv_english);

        btnReturnRead.setOnClickListener(this);
        btnListnerAgain.setOnClickListener(this);
        // btnRead's real input comes from the touch listener set below; onClick only handles
        // return_read.
        btnRead.setOnClickListener(this);

        ctv_Title.setTvTitle("Discover");
        ctv_Title.setOnItemClickListener(new CustomTitleView.onItemClickListener() {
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

            // Asks the presenter for a share URL with type 1 and the item id;
            // discoverShareUrlSuccess takes the result.
            @Override
            public void onRightIconOnClick(View v) {
                if (mBean != null) {
                    getP().getDiscoverShareUrl(1, mBean.getId());
                } else {
                    if (!StringUtils.isEmpty(id)) {
                        getP().getDiscoverShareUrl(1, Long.parseLong(id));
                    }
                }
            }
        });

        if (mBean != null) {
            Glide.with(context).load(new WXCImage(mBean.getImageUrl())).into(mImage);
            mTvName.setText(mBean.getName());
            tvDescription.setText(mBean.getIntroduce());
            initMediaPlayer(mBean.getVoiceUrl());
            tvEnglish.setText(mBean.getEnglishName());
        }

        //初始化识别对象
        recognizer = SpeechRecognizer.createRecognizer(this, mInitListener);
        //设置语音识别参数
        // 清空参数
        recognizer.setParameter("params", null);
        // 语音前端点：静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_bos", "10000");
        // 语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不在输入， 自动停止录音
        recognizer.setParameter("vad_eos", "10000");
        // 引擎类型
        recognizer.setParameter("engine_type", "cloud");
        // 设置听写引擎
        recognizer.setParameter("domain", "iat");
        // 设置语言
        recognizer.setParameter("language", "zh_cn");

        // Together with the audio format and save path set below, each recording is written to
        // /sdcard/idea.wav, the file the listen-again button replays.
        recognizer.setParameter("asr_ptt", "0");
        // 设置语言区域
        recognizer.setParameter("accent", "mandarin");
        //设置音频保存格式
        recognizer.setParameter("audio_format", "wav");
        //设置音频保存路径
        recognizer.setParameter("asr_audio_path", "/sdcard/idea.wav");

        //设置按住说话
        btnRead.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pausing and seeking to 0 rewinds the narration so it does not play into
                        // the microphone; the play button stays disabled until release.
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                            btnPlayVedio.setImageResource(R.mipmap.btn_discover_play);
                            mMediaPlayer.seekTo(0);
                        }
                        btnPlayVedio.setEnabled(false);
                        // A fresh builder per hold, so results from an earlier attempt are not
                        // carried into the new score request.
                        sentence = new StringBuilder("");
                        btnRead.setClickable(false);
                        recognizer.startListening(recognizerListener);
                        mVoiceView.setVisibility(View.VISIBLE);
                        mDb = 80;
                        mVoiceView.setVolume(mDb);

                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The check covers a session the recognizer has already ended on its own,
                        // for example after its silence timeout.
                        if (recognizer.isListening()) {
                            recognizer.stopListening();
                        }
                        // Marks that a recording exists, so listen-again becomes usable from now
                        // on.
                        isAgain = true;
                        btnListnerAgain.setEnabled(true);
                        //设置除了录音功能都可以操作
                        btnListnerAgain.setImageResource(R.mipmap.blue_listen_again);
                        btnPlayVedio.setEnabled(true);
                        mVoiceView.setVisibility(View.INVISIBLE);
                        mDb = 0;
                        mVoiceView.setVolume(mDb);

                        break;
                }
                // Consuming every event keeps ACTION_UP coming to this listener, and the
                // recognizer is stopped on release or cancel.
                return true;

            }
        });

        btnPlayVedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    btnPlayVedio.setImageResource(R.mipmap.btn_discover_play);
                } else {
                    mMediaPlayer.start();
                    btnPlayVedio.setImageResource(R.mipmap.btn_discover_pause);
                }
            }
        });

        //点击重新监听
        btnListnerAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A 1000 ms full turn of the listen-again icon while the recording plays.
                ObjectAnimator anim = ObjectAnimator.ofFloat(btnListnerAgain, "rotation", 0f, 360f);
                anim.setDuration(1000);
                anim.start();
                // The previous replay player is released before a new one is made, then the last
                // recording is prepared synchronously and played.
                mediaPlayer1.release();
                try {
                    mediaPlayer1 = new MediaPlayer();
                    mediaPlayer1.setDataSource("/sdcard/idea.wav");
                    mediaPlayer1.prepare();
                    mediaPlayer1.start();
                    mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Stopped, not released: onPause and onDestroy still call isPlaying on it.
                            mediaPlayer1.stop();
                            btnListnerAgain.setImageResource(R.mipmap.blue_listen_again);
                        }
                    });
                } catch (Exception e) {
                    // Failures, such as no recording file yet, are only logged.
                    e.printStackTrace();
                }
            }
        });

        // isAgain is still false during the first initView, so listen-again starts disabled until
        // the first release of the read button.
        if (isAgain) {
            btnListnerAgain.setEnabled(true);
        } else {
            btnListnerAgain.setEnabled(false);
        }
    }

    /**
     * Releases and replaces mMediaPlayer each time it is called. When both the bean and the
     * voiceUrl extra are present, the player made from the extra is the one kept. Playback starts
     * automatically once preparation completes.
     */
    private void initMediaPlayer(String Url) {
        try {
            // Releasing the current player first means each call leaves only one narration player
            // alive.
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(Url);
            // prepareAsync returns at once; onPrepared later starts playback and shows the pause
            // icon, and completion restores the play icon.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                    btnPlayVedio.setImageResource(R.mipmap.btn_discover_pause);
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    btnPlayVedio.setImageResource(R.mipmap.btn_discover_play);
                }
            });
        } catch (Exception e) {
            // An empty or invalid URL only logs here and leaves the new player unprepared.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_read:
                // Hides the description panel and shows the button panel again.
                mRlDescribe.setVisibility(View.GONE);
                mRlBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void getDataSuccess(DiscoverDetailsBean.DataBean mData) {


    }

    @Override
    public void run() {
        // Posts a redraw every 50 ms, about 20 per second, for as long as isAlive is true; this
        // only happens once run() is started on a thread.
        while (isAlive) {
            handler.sendEmptyMessage(0);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops share events posted after this screen is gone from reaching its
        // presenter.
        shareSubscription.unsubscribe();
        // Player calls inside are wrapped so that an IllegalStateException from a player in the
        // wrong state is logged rather than thrown out of onDestroy.
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            if (mediaPlayer1.isPlaying()) {
                mediaPlayer1.stop();
            }
            mediaPlayer1.release();
            if (mediaPlayer2.isPlaying()) {
                mediaPlayer2.stop();
            }
            mediaPlayer2.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The narration button is switched back to the play icon so it matches the paused
            // player when the user returns.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                btnPlayVedio.setImageResource(R.mipmap.btn_discover_play);
            }
            if (mediaPlayer1.isPlaying()) {
                mediaPlayer1.pause();
            }

            if (mediaPlayer2.isPlaying()) {
                mediaPlayer2.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报浏览记录
     */
    private void initHttpData() {
        // Reports the view with the bean id when there is a bean, otherwise with the id extra;
        // with neither, nothing is sent.
        if (mBean != null) {
            getP().uploadViewAction(String.valueOf(mBean.getId()));
        } else {
            if (!StringUtils.isEmpty(id)) {
                getP().uploadViewAction(id);
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discover_details;
    }

    @Override
    public DiscoverDetailsPresenter newP() {
        return new DiscoverDetailsPresenter();
    }

    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d("TAG", "SpeechRecognizer init() code = " + code);
            // Any init code other than 0 is shown to the user in a toast.
            if (code != 0) {
                Toast.makeText(DiscoverDetailsActivity.this, "初始化失败，错误码：" + code, Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * 听写监听器。
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        // The reported volume is ignored; the wave level comes only from mDb.
        public void onVolumeChanged(int volume, byte[] data) {
        }

        //开始说话
        @Override
        public void onBeginOfSpeech() {
            // Swaps in the record_frame animation; the callbacks below cast getDrawable back to
            // AnimationDrawable and reset it to frame 0.
            btnRead.setImageResource(R.drawable.record_frame);
            animationDrawable = (AnimationDrawable) btnRead.getDrawable();
            animationDrawable.start();
        }

        //结束说话
        public void onEndOfSpeech() {
            animationDrawable = (AnimationDrawable) btnRead.getDrawable();
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
        }

        //获取结果
        public void onResult(RecognizerResult result, boolean isLast) {
            animationDrawable = (AnimationDrawable) btnRead.getDrawable();
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            String text;
            text = result.getResultString();
            try {
                // Takes the first candidate of each word and appends it, for example ws =
                // [{cw:[{w:"ap"}]},{cw:[{w:"ple"}]}] adds "apple" to sentence.
                JSONObject jsonObject = new JSONObject(text);
                JSONArray array = jsonObject.getJSONArray("ws");
                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonobject = array.getJSONObject(i);
                    JSONArray arrayL2 = jsonobject.getJSONArray("cw");
                    JSONObject jsonobject2 = arrayL2.getJSONObject(0);

                    String textFinal = jsonobject2.getString("w");

                    sentence.append(textFinal);

                }

                Log.e("TAG", sentence.toString());

            } catch (JSONException e) {
                // A malformed result is logged and adds nothing, but the isLast handling below
                // still runs.
                e.printStackTrace();
            }

            // Only the final result re-enables the read button and sends the whole sentence for
            // scoring.
            if (isLast) {
                btnRead.setClickable(true);
                btnListnerAgain.setVisibility(View.VISIBLE);
                if (mBean != null) {
                    // Sends the expected name, the recognized text and 0; with no bean and an
                    // empty name, no score is requested.
                    getP().getRecognizeResult(mBean.getName(), sentence.toString(), 0);
                } else {
                    if (!StringUtils.isEmpty(name)) {
                        getP().getRecognizeResult(name, sentence.toString(), 0);
                    }
                }
            }

        }

        //识别出错
        public void onError(SpeechError speechError) {

            // Only the recording animation is reset here.
            animationDrawable = (AnimationDrawable) btnRead.getDrawable();
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }

    };

    private boolean isAgain = false;

    /**
     * Opens the share sheet with the title, subtitle and URL from the result; a completed share
     * posts discover_share_success on the RxBus, which the subscription in initData turns into a
     * shared callback.
     */
    public void discoverShareUrlSuccess(ShareUrlBean shareUrlBean) {
        ShareUrlBean.DataEntity data = shareUrlBean.getData();
        String shareUrl = data.getShareUrl();
        ShareUtils.showShare(shareUrlBean.getData().getTitle(), "",
                shareUrlBean.getData().getSubtitle(), shareUrl, "我是评论文本", new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        RxBus.getDefault().post("discover_share_success");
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

    public void calculateScoreSuccess(CalculateScoreBean calculateScoreBean) {
        CalculateScoreBean.DataBean data = calculateScoreBean.getData();


        // Same precedence as elsewhere: the bean name, else the name extra, else an empty string,
        // which leaves the name view empty.
        String discoverName = "";
        if (mBean != null) {
            discoverName = mBean.getName();
        } else {
            if (!StringUtils.isEmpty(name)) {
                discoverName = name;
            }
        }

        String ssStr1 = "";

        // Builds HTML one character at a time, for example name "apple" with wrong indexes [1, 3]
        // gives a<font>p</font>p<font>l</font>e with the wrapped letters in orange.
        for (int i = 0; i < discoverName.length(); i++) {
            String str = discoverName.substring(i, i + 1);
            boolean isWrong = isWrong(data.getWrongIndexList(), i);
            if (!isWrong) {
                ssStr1 = ssStr1 + str;
            } else {
                ssStr1 = ssStr1 + "<font color=\"#FE6026\">" + str + "</font>";
            }
        }
        // Html.fromHtml turns the font tags into colored spans in the name view.
        mTvName.setText(Html.fromHtml(ssStr1));

        // Only a perfect 100 plays the right sound and shows a green Excellent or Great toast.
        if (data.getBaseScore() == 100) {

            //正确播放音频
            mediaPlayer2 = MediaPlayer.create(this, R.raw.right);
            mediaPlayer2.start();
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Released once the sound ends; the onPause and onDestroy checks on this
                    // player are inside their try blocks.
                    mediaPlayer2.release();
                }
            });

            //展示成功的提示
            String[] goodArrays = {"Excellent", "Great"};
            // Math.random() is in [0, 1), so times 2 the cast gives index 0 or 1.
            int index = (int) (Math.random() * goodArrays.length);
            String rand = goodArrays[index];
            CustomToast.showToastRightGreen(DiscoverDetailsActivity.this, rand);

        } else {

            // Any score below 100 shows listen-again and plays the wrong sound before the band
            // message.
            btnListnerAgain.setVisibility(View.VISIBLE);
            mediaPlayer2 = MediaPlayer.create(this, R.raw.wrong);
            mediaPlayer2.start();
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer2.release();
                }
            });
            // For example 85 gives a green Good or Fine, 55 a blue Fair or Average, and 20 a blue
            // Try Again or You're very close.
            int point = data.getBaseScore();

            //good 80-99  pass 40-79  其余为 bad
            if (point >= 80 && point < 100) {
                String[] goodArrays = {"Good", "Fine"};
                int index = (int) (Math.random() * goodArrays.length);
                String rand = goodArrays[index];
                CustomToast.showToastRightGreen(DiscoverDetailsActivity.this, rand);
            } else if (point >= 40 && point < 80) {
                String[] goodArrays = {"Fair", "Average"};
                int index = (int) (Math.random() * goodArrays.length);
                String rand = goodArrays[index];
                CustomToast.showToastRightBlue(DiscoverDetailsActivity.this, rand);
            } else {
                String[] goodArrays = {"Try Again", "You're very close"};
                int index = (int) (Math.random() * goodArrays.length);
                String rand = goodArrays[index];
                CustomToast.showToastRightBlue(DiscoverDetailsActivity.this, rand);
            }
        }
    }

    /**
     * Linear scan of the wrong-index list; each Integer is unboxed for the == comparison, and an
     * empty list gives false.
     */
    private boolean isWrong(List<Integer> wrongIndexList, int index) {
        boolean flag = false;
        for (int i = 0; i < wrongIndexList.size(); i++) {
            if (wrongIndexList.get(i) == (index)) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
