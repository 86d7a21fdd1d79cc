/*
 * Entry screen for the quiz of one class hour. initData copies the grade thresholds and the saved
 * best quiz score into a LevelBean. It subscribes to the event the result screen posts on its back
 * button, so that this screen closes too. It then compares the stored "quizZip" key with the
 * bean's zip key. On a match it loads the question list at once; otherwise download() fetches the
 * archive with OkHttp, unzips it, saves the key and then loads the list. getFinalTestListSuccess
 * fills dataBeans and shows the start button. That button passes dataBeans and mLevelBean to
 * FinalTestActivity.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.idlestar.ratingstar.RatingStarView;
import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.net.bean.ClassHourListBean;
import com.zalvanor.idea.net.bean.FianlTestListBean;
import com.zalvanor.idea.net.bean.LevelBean;
import com.zalvanor.idea.present.FinalTestPresenter;
import com.zalvanor.idea.utils.PreferenceManager;
import com.zalvanor.idea.utils.RxBus;
import com.zalvanor.idea.utils.SimpleSubscriber;
import com.zalvanor.idea.utils.StatusBarUtil;
import com.zalvanor.idea.utils.StringUtils;
import com.zalvanor.idea.utils.ZipUtil;
import com.zalvanor.idea.weight.DownloadProgressButton;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Quiz开始界面
 */

public class QuizStartActivity extends BaseActivity<FinalTestPresenter> {
    private TextView btnStart;
    private ImageView btnClose;
    private ImageView mIvQuiz;
    private DownloadProgressButton mDownloadProgressButton;
    private TextView mTvMessage_1;
    private TextView mTvMessage_2;
    private RatingStarView rsView;

    private ClassHourListBean listBean;
    /**
     * Empty until getFinalTestListSuccess runs, which is why the start button checks its size.
     */
    private ArrayList<FianlTestListBean.DataBean> dataBeans = new ArrayList<>();
    private LevelBean mLevelBean = new LevelBean();
    private Subscription finishSubscription;

    /**
     * 开启QuizStartActivity
     *
     * @param mContext 上下文
     */
    public static void startQuizStartActivity(Context mContext, ClassHourListBean listBean) {
        Intent intent = new Intent(mContext, QuizStartActivity.class);
        // The key holds the whole ClassHourListBean, not an id, and must match the read in
        // initData.
        intent.putExtra("classHourId", listBean);
        mContext.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listBean = this.getIntent().getParcelableExtra("classHourId");
        mLevelBean.setLevel0(listBean.getLevel0());
        mLevelBean.setLevel1(listBean.getLevel1());
        mLevelBean.setLevel2(listBean.getLevel2());
        // "quizScore" is a single key, not kept per class hour.
        // QuizResultActivity.getResultSuccess raises it when a better star count arrives.
        mLevelBean.setQuizStar(PreferenceManager.getInt("quizScore", 0));
        ImmersionBar.with(this).init();
        StatusBarUtil.StatusBarLightMode(this);
        finishSubscription = RxBus.getDefault().toObservable(String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                if (s.equals("quiz_finish")) {
                    QuizStartActivity.this.finish();
                }
            }
        });
        initView();
        // An empty stored key and a stored key that differs from getFinalTestZip both lead to
        // download(). Only an exact match skips it.
        if (!StringUtils.isEmpty(PreferenceManager.getString("quizZip", ""))) {
            if (PreferenceManager.getString("quizZip", "").equals(listBean.getFinalTestZip())) {
                // On this path the buttons are swapped at once. The download path swaps them only
                // in getFinalTestListSuccess.
                mDownloadProgressButton.setVisibility(View.GONE);
                btnStart.setVisibility(View.VISIBLE);
                getP().getFinalTestList(listBean.getId() + "");
            } else {
                download();
            }
        } else {
            download();
        }
    }

    private void initView() {
        mDownloadProgressButton = (DownloadProgressButton) findViewById(R.id.btn_download);
        btnStart = (TextView) findViewById(R.id.btn_start);
        btnStart.setVisibility(View.GONE);
        btnClose = (ImageView) findViewById(R.id.btn_close);
        rsView = (RatingStarView) findViewById(R.id.rs_view);
        rsView.setRating(listBean.getQuizScore());
        mDownloadProgressButton.setCurrentText(getResources().getString(R.string.download));
        mDownloadProgressButton.setShowBorder(false);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap before the list has loaded or when it came back empty.
                if (dataBeans.size() > 0) {
                    FinalTestActivity.statFinalTestActivity(QuizStartActivity.this, dataBeans, mLevelBean);
                } else {
                    toastShow("Quiz data is empty,try again later!");
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuizStartActivity.this.finish();
            }
        });
        mIvQuiz = (ImageView) findViewById(R.id.iv_quiz);
        mIvQuiz.setImageResource(R.mipmap.icon_download_quiz);
        mTvMessage_1 = (TextView) findViewById(R.id.tv_message_1);
        mTvMessage_2 = (TextView) findViewById(R.id.tv_message_2);
        mTvMessage_1.setText(R.string.quiz_1);
        mTvMessage_2.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reading_start;
    }

    @Override
    public FinalTestPresenter newP() {
        return new FinalTestPresenter();
    }

    /**
     * With an empty zip path nothing is fetched and "quizZip" is not updated, so the check in
     * initData will call download() again next time. A MalformedURLException is only printed,
     * which leaves the download button on screen.
     */
    private void download() {
        try {
            if (!StringUtils.isEmpty(listBean.getFinalTestZipPath())) {
                URL url = new URL(listBean.getFinalTestZipPath());
                // Each download deletes and recreates this file before writing, and
                // onUIProgressFinish unzips from it.
                final java.io.File outFile = new java.io.File("sdcard/iead5.file");
                OkHttpClient okHttpClient = new OkHttpClient();
                Request.Builder builder = new Request.Builder().url(url).get();
                Call call = okHttpClient.newCall(builder.build());
                // enqueue runs these callbacks off the main thread, so the failure toast is posted
                // through runOnUiThread.
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("TAG", "=============onFailure===============");
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toastShow("Download failed, try again later!");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.e("TAG", "=============onResponse===============");
                        Log.e("TAG", "request headers:" + response.request().headers());
                        Log.e("TAG", "response headers:" + response.headers());
                        // An error page is not the archive: nothing is saved or marked downloaded.
                        if (!response.isSuccessful()) {
                            response.close();
                            // Reuses onFailure so that an HTTP error shows the same toast as a
                            // network failure.
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        ResponseBody body = response.body();
                        // Wraps the body so that reading it below drives the progress callbacks.
                        ResponseBody responseBody = ProgressHelper.withProgress(body, new ProgressUIListener() {

                            @Override
                            public void onUIProgressStart(long totalBytes) {
                                super.onUIProgressStart(totalBytes);
                                Log.e("TAG", "onUIProgressStart:" + totalBytes);
                            }

                            @Override
                            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                                Log.e("TAG", "=============start===============");
                                Log.e("TAG", "numBytes:" + numBytes);
                                Log.e("TAG", "totalBytes:" + totalBytes);
                                Log.e("TAG", "percent:" + percent);
                                Log.e("TAG", "speed:" + speed);
                                Log.e("TAG", "============= end ===============");
                                // percent runs from 0 to 1 and is scaled to the button's 0–100
                                // range, so 0.42 becomes 42. At exactly 1.0 the bar is held at 95.
                                // The button is hidden in getFinalTestListSuccess once the list
                                // has loaded.
                                if (percent != 1.0) {
                                    mDownloadProgressButton.setProgress(percent * 100);
                                    mDownloadProgressButton.setState(1);
                                    mDownloadProgressButton.setState(0);
                                } else {
                                    mDownloadProgressButton.setProgress(95);
                                    mDownloadProgressButton.setState(1);
                                    mDownloadProgressButton.setState(0);
                                }

                            }

                            @Override
                            public void onUIProgressFinish() {
                                super.onUIProgressFinish();
                                String dirName = "sdcard/5Idea/";
                                java.io.File f = new File(dirName);
                                if (!f.exists()) {
                                    f.mkdir();
                                }
                                ZipUtil.getInstance().unZip(f.getAbsolutePath(), outFile.getAbsolutePath());
                                PreferenceManager.saveValue("quizZip", listBean.getFinalTestZip());
                                getP().getFinalTestList(listBean.getId() + "");
                            }
                        });

                        // The file is deleted and recreated, with its parent directories made, so
                        // that no old content is left. readAll then copies the whole body into it.
                        BufferedSource source = responseBody.source();
                        outFile.delete();
                        outFile.getParentFile().mkdirs();
                        outFile.createNewFile();
                        BufferedSink sink = Okio.buffer(Okio.sink(outFile));

                        try {
                            source.readAll(sink);
                            sink.flush();
                        } catch (IOException e) {
                            // A read error goes to the same failure toast. The finally block
                            // closes both sink and source in either case.
                            onFailure(call, e);
                        } finally {
                            sink.close();
                            source.close();
                        }

                    }
                });
            } else {
                getP().getFinalTestList(listBean.getId() + "");
            }


        } catch (MalformedURLException e) {
            e.printStackTrace();

        }
    }

    /**
     * The parameter shadows the listBean field, and only the response is read here. Clearing
     * before addAll means a repeated response replaces the list rather than appending to it.
     */
    public void getFinalTestListSuccess(FianlTestListBean listBean) {
        mDownloadProgressButton.setVisibility(View.GONE);
        btnStart.setVisibility(View.VISIBLE);
        dataBeans.clear();
        dataBeans.addAll(listBean.getData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finishSubscription is always set in initData before this can run.
        finishSubscription.unsubscribe();
    }
}
