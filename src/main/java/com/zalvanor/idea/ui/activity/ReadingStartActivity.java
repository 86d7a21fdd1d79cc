/*
 * Shows the speaking start screen for one class hour and makes sure its speaking archive is on the
 * device before the lesson can begin. initData reads the class hour from the launching intent and
 * builds the level bean. It subscribes to RxBus so a "speaking_finish" event closes the screen. It
 * then either trusts a copy extracted earlier, when the "readingZip" preference equals this class
 * hour's zip value, or downloads and unpacks the archive with OkHttp. Both paths end in the
 * presenter's getReadingList, and getReadingListSuccess then fills dataBeans and replaces the
 * download button with the start button. That start button passes dataBeans and mLevelBean to
 * CourseContentActivity.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.idlestar.ratingstar.RatingStarView;
import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.net.bean.ClassHourListBean;
import com.zalvanor.idea.net.bean.LevelBean;
import com.zalvanor.idea.net.bean.ReadingListBean;
import com.zalvanor.idea.present.ReadingPresenter;
import com.zalvanor.idea.utils.PreferenceManager;
import com.zalvanor.idea.utils.RxBus;
import com.zalvanor.idea.utils.SimpleSubscriber;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ReadingStartActivity extends BaseActivity<ReadingPresenter> {
    /**
     * Class hour parcelled by startReadingStartActivity; every later step reads it, so a launch
     * without the "CLASSHOUR" extra leaves it null and initData throws on its first getter.
     */
    private ClassHourListBean listBean;
    private DownloadProgressButton mDownloadProgressButton;
    private TextView btnStart;
    private ImageView btnClose;
    private List<ReadingListBean.DataBean> readingData;
    private RatingStarView rsView;
    /**
     * Appended to by getReadingListSuccess and never cleared; the start button checks it is
     * non-empty before opening the course.
     */
    private ArrayList<ReadingListBean.DataBean> dataBeans = new ArrayList<>();
    private ImageView mIvQuiz;
    /**
     * Levels copied from the class hour plus the stored speaking score, handed unchanged to
     * CourseContentActivity.
     */
    private LevelBean mLevelBean = new LevelBean();
    /**
     * Created in initData and released in onDestroy.
     */
    private Subscription finishSubscription;

    /**
     * The extra key must stay "CLASSHOUR" to match the read in initData.
     */
    public static void startReadingStartActivity(Context mContext, ClassHourListBean listBean) {
        Intent intent = new Intent(mContext, ReadingStartActivity.class);
        intent.putExtra("CLASSHOUR", listBean);
        mContext.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listBean = getIntent().getParcelableExtra("CLASSHOUR");
        mLevelBean.setLevel0(listBean.getLevel0());
        mLevelBean.setLevel1(listBean.getLevel1());
        mLevelBean.setLevel2(listBean.getLevel2());
        // Speaking stars come from the "speakingScore" preference, 0 when it was never stored, not
        // from the class hour.
        mLevelBean.setSpeakingStar(PreferenceManager.getInt("speakingScore", 0));
        // Must run before the branch below and before any download callback, since both use
        // mDownloadProgressButton and btnStart.
        initView();
        // Receives every String posted on the bus; only "speaking_finish" closes the screen, and
        // observeOn moves finish onto the main thread.
        finishSubscription = RxBus.getDefault().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        if (s.equals("speaking_finish")) {
                            finish();
                        }
                    }
                });
        // Three cases: no stored zip value, or a stored value different from this class hour's
        // (say "A" stored, "B" here), leads to a download; an equal value skips it and asks for
        // the list at once.
        if (!StringUtils.isEmpty(PreferenceManager.getString("readingZip", ""))) {
            if (PreferenceManager.getString("readingZip", "").equals(listBean.getSpeakingZip())) {
                mDownloadProgressButton.setVisibility(View.GONE);
                btnStart.setVisibility(View.VISIBLE);
                getP().getReadingList(listBean.getId() + "");
            } else {
                download();
            }
        } else {
            download();
        }
    }

    private void initView() {
        mDownloadProgressButton = findViewById(R.id.btn_download);
        btnStart = findViewById(R.id.btn_start);
        btnStart.setVisibility(View.GONE);
        btnClose = findViewById(R.id.btn_close);
        rsView = findViewById(R.id.rs_view);
        // The star rating shown comes from the class hour's own speaking score.
        rsView.setRating(listBean.getSpeakingScore());
        mDownloadProgressButton.setCurrentText(getResources().getString(R.string.download));
        mDownloadProgressButton.setShowBorder(false);
        mDownloadProgressButton.setProgress(0);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dataBeans stays empty until the reading list has loaded, so an early tap only
                // shows the toast.
                if (dataBeans.size() > 0) {
                    CourseContentActivity.statCourseContentActivity(ReadingStartActivity.this, dataBeans, mLevelBean);
                } else {
                    toastShow("Speaking data is empty,try again later!");
                }

            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvQuiz = findViewById(R.id.iv_quiz);
        mIvQuiz.setImageResource(R.mipmap.icon_download_speaking);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reading_start;
    }

    @Override
    public ReadingPresenter newP() {
        return new ReadingPresenter();
    }

    /**
     * An empty zip path skips the download and goes straight to the list. The OkHttp callbacks run
     * off the main thread, which is why the failure toast goes through runOnUiThread. A malformed
     * URL is only printed, so the screen stays on the download button.
     */
    private void download() {
        try {
            if (!StringUtils.isEmpty(listBean.getSpeakingZipPath())) {
                URL url = new URL(listBean.getSpeakingZipPath());
                // Fixed target file, reused and overwritten by every download.
                File outFile = new File("sdcard/iead5.file");
                OkHttpClient okHttpClient = new OkHttpClient();
                Request.Builder builder = new Request.Builder().url(url).get();

                Call call = okHttpClient.newCall(builder.build());
                call.enqueue(new Callback() {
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
                            // Reuses the failure callback so a non-2xx status shows the same toast
                            // as a network error.
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        ResponseBody body = response.body();
                        // Wraps the body so reading it reports progress; the listener's methods
                        // below update the button directly.
                        ResponseBody responseBody = ProgressHelper.withProgress(body, new ProgressUIListener() {

                            @Override
                            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                                Log.e("TAG", "=============start===============");
                                Log.e("TAG", "numBytes:" + numBytes);
                                Log.e("TAG", "totalBytes:" + totalBytes);
                                Log.e("TAG", "percent:" + percent);
                                Log.e("TAG", "speed:" + speed);
                                Log.e("TAG", "============= end ===============");
                                // percent is a fraction from 0 to 1, scaled for the button: 0.45
                                // becomes 45.
                                if (percent != 0.8) {
                                    mDownloadProgressButton.setProgress(percent * 100);
                                    mDownloadProgressButton.setState(1);
                                    mDownloadProgressButton.setState(0);
                                } else {
                                    mDownloadProgressButton.setProgress(80);
                                    mDownloadProgressButton.setState(1);
                                    mDownloadProgressButton.setState(0);
                                }
                            }

                            @Override
                            public void onUIProgressFinish() {
                                super.onUIProgressFinish();
                                // The archive is unpacked with this folder's path, created here if
                                // absent, and the downloaded file's path.
                                String dirName = "sdcard/5Idea/";
                                File f = new File(dirName);
                                if (!f.exists()) {
                                    f.mkdir();
                                }
                                ZipUtil.getInstance().unZip(f.getAbsolutePath(), outFile.getAbsolutePath());
                                // Recorded only after unpacking, so the next launch's check in
                                // initData sees a match and skips the download.
                                PreferenceManager.saveValue("readingZip", listBean.getSpeakingZip());
                                getP().getReadingList(listBean.getId() + "");
                            }

                            @Override
                            public void onUIProgressStart(long totalBytes) {
                                super.onUIProgressStart(totalBytes);
                                Log.e("TAG", "onUIProgressStart:" + totalBytes);

                            }

                        });
                        BufferedSource source = responseBody.source();
                        // Deleting and recreating the file first means a shorter archive never
                        // leaves bytes from an earlier, longer one behind.
                        outFile.delete();
                        outFile.getParentFile().mkdirs();
                        outFile.createNewFile();
                        BufferedSink sink = Okio.buffer(Okio.sink(outFile));
                        try {
                            // Pulling the bytes through the wrapped source is what drives the
                            // progress callbacks; a read error goes to the failure toast, and
                            // finally still closes both ends.
                            source.readAll(sink);
                            sink.flush();
                        } catch (IOException e) {
                            onFailure(call, e);
                        } finally {
                            // The sink is closed first: the finish callback comes with the
                            // source's close, once the file is complete.
                            sink.close();
                            source.close();
                        }
                    }
                });
            } else {
                // No archive path: nothing to fetch, so the list is requested directly.
                getP().getReadingList(listBean.getId() + "");
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * The parameter shadows the field of the same name, so the class hour field is left untouched.
     * readingData is replaced, while dataBeans is appended to, and the start button is revealed.
     */
    public void getReadingListSuccess(ReadingListBean listBean) {
        readingData = listBean.getData();
        mDownloadProgressButton.setVisibility(View.GONE);
        btnStart.setVisibility(View.VISIBLE);
        dataBeans.addAll(listBean.getData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bus from calling finish on this destroyed screen.
        finishSubscription.unsubscribe();
    }


}
