/*
 * Hosts a quiz run. It receives the question list and a LevelBean, shows the level's star rating,
 * a question counter and a progress bar, then starts the fragment matching the first question's
 * form. The list and the progress views live in static fields so that fragments can call the
 * static refrshData to move the counter forward. Leaving through the back arrow or the back key
 * opens a RetryDialog. Its OK button posts "quiz_finish" on RxBus before finishing, while its
 * retry button only finishes.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.idlestar.ratingstar.RatingStarView;
import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseFragmentActivity;
import com.zalvanor.idea.dialog.RetryDialog;
import com.zalvanor.idea.net.bean.FianlTestListBean;
import com.zalvanor.idea.net.bean.LevelBean;
import com.zalvanor.idea.ui.fragment.FinalReadingFragment;
import com.zalvanor.idea.ui.fragment.FinalTestOneFragment;
import com.zalvanor.idea.ui.fragment.FinalTestThreeFragment;
import com.zalvanor.idea.ui.fragment.FinalTestTwoFragment;
import com.zalvanor.idea.utils.RxBus;

import java.util.ArrayList;

public class FinalTestActivity extends BaseFragmentActivity
{
    private ImageView btnBack;
    /**
     * These fields are static, so each new instance overwrites them, and refrshData works on
     * whatever the latest initData and initView stored.
     */
    private static ArrayList<FianlTestListBean.DataBean> dataBeans=new ArrayList<>();
    private static LevelBean levelBean=new LevelBean();
    private static ProgressBar pbView;
    private static RatingStarView rsView;
    private static TextView tvPre;

    public static void statFinalTestActivity(Context mContext, ArrayList<FianlTestListBean.DataBean> datas, LevelBean levelBean)
    {
        Intent intent = new Intent(mContext, FinalTestActivity.class);
        intent.putParcelableArrayListExtra("DATABEANS", datas);
        intent.putExtra("LEVELBEAN", levelBean);
        mContext.startActivity(intent);
    }
    @Override
    public void initData(Bundle savedInstanceState)
    {
        // The list must be non-empty: get(0) below and the division in initView both depend on at
        // least one question.
        dataBeans=getIntent().getParcelableArrayListExtra("DATABEANS");
        levelBean=(LevelBean) getIntent().getParcelableExtra("LEVELBEAN");
        initView();
        // The starting index and the starting count are both zero and are handed to whichever
        // fragment opens first.
        int num=0;
        int trueNum=0;
        // An empty choice list selects the reading fragment whatever the answer type is; otherwise
        // answer types 1, 2 and 0 choose a fragment, and any other value starts none.
        if (dataBeans.get(num).getChoiceList().size() ==0)
        {
            FinalReadingFragment finalTestFragment = FinalReadingFragment.getFinalReadingFragment(dataBeans,num,trueNum);
            startFragment(finalTestFragment, R.id.fragment_container);
        }else if (dataBeans.get(num).getAnswerType() == 1)
        {
            FinalTestOneFragment finalTestOneFragment =FinalTestOneFragment.getFinalTestOneFragment(dataBeans,num,trueNum);
            startFragment(finalTestOneFragment, R.id.fragment_container);
        }
        else if (dataBeans.get(num).getAnswerType() == 2)
        {
            FinalTestTwoFragment finalTestTwoFragment = FinalTestTwoFragment.getFinalTestTwoFragment(dataBeans, num,trueNum);
            startFragment(finalTestTwoFragment,R.id.fragment_container);
        }else if (dataBeans.get(num).getAnswerType() == 0)
        {
            FinalTestThreeFragment followReadFragment = FinalTestThreeFragment.getFinalTestThreeFragment(dataBeans, num,trueNum);
            startFragment(followReadFragment, R.id.fragment_container);
        }
    }
    private void initView()
    {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        rsView = (RatingStarView) findViewById(R.id.rs_view);
        tvPre = (TextView) findViewById(R.id.tv_pre);
        pbView = (ProgressBar) findViewById(R.id.pb_process);

        //设置条目数
        tvPre.setText(1+"/"+dataBeans.size());
        pbView.setMax(100);
        // Integer division, so 3 questions give 33 and 7 questions give 14 for the first step.
        int pre=100/dataBeans.size();
        pbView.setProgress(pre);
        rsView.setRating(levelBean.getQuizStar());
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               final RetryDialog mDialog = new RetryDialog(FinalTestActivity.this);
                mDialog.DialogCallBack(new RetryDialog.DialogCallBack() {
                    @Override
                    public void clickOk() {

                        RxBus.getDefault().post("quiz_finish");
                        mDialog.dismiss();
                        FinalTestActivity.this.finish();
                    }
                    @Override
                    public void clickRetry() {
                        mDialog.dismiss();
                        FinalTestActivity.this.finish();
                    }
                });
                mDialog.show();

            }
        });
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_final_test;
    }

    @Override
    public Object newP()
    {
        return null;
    }
    /**
     * super is not called, so the dialog's buttons alone decide whether the screen closes.
     */
    @Override
    public void onBackPressed()
    {
        final RetryDialog mDialog = new RetryDialog(FinalTestActivity.this);
        mDialog.DialogCallBack(new RetryDialog.DialogCallBack() {
            @Override
            public void clickOk() {
                RxBus.getDefault().post("quiz_finish");
                mDialog.dismiss();
                FinalTestActivity.this.finish();
            }
            @Override
            public void clickRetry() {
                mDialog.dismiss();
                FinalTestActivity.this.finish();
            }
        });
        mDialog.show();

    }
    //刷新进度条
    public static void refrshData(int num,int trueNum)
    {
        // Worked case with 5 questions: num 0 shows "2/5" and sets the bar to 2*100/5 = 40, and
        // num 3 gives "5/5" and 100. Multiplying before dividing keeps the last step at 100.
        tvPre.setText((num+2)+"/"+dataBeans.size());
        int pre=(num+2)*100/dataBeans.size();

        pbView.setProgress(pre);

    }
    public  LevelBean getLevelBean()
    {
        // Returns the static level, which is the one set by the latest initData.
        return levelBean;
    }
}
