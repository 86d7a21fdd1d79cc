/*
 * Shows a progress bar whose width setProcess sets from a percentage of the screen width, and
 * binding an item leaves the row unchanged.
 */
package com.zalvanor.idea.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseHolderRv;
import com.zalvanor.idea.net.bean.LearningTalentBean;
import com.zalvanor.idea.utils.ScreenUtils;

public class LearningTalentHolder extends BaseHolderRv<LearningTalentBean> {
    private View view;
    private Context mContext;
    public LearningTalentHolder(Context context, int layoutRes, ViewGroup parent) {
        super(context, layoutRes, parent);
        view = itemView.findViewById(R.id.view_process);
        this.mContext = context;
    }
    public void setProcess(int process) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Integer math divides before it multiplies. A 1080 px screen and a process of 50 give
        // 1080 / 100 = 10, and 10 times 50 = 500 px.
        layoutParams.width = ScreenUtils.getScreenWidth(mContext) / 100 * process;
        view.setBackgroundColor(mContext.getResources().getColor(R.color.green));
    }
    @Override
    public void onBindView(LearningTalentBean talentBean) {

    }
}
