/*
 * Shows image answer choices two per row, each loaded from a local file, with the background
 * behind the image colored by the choice's isChoose state. A tap on a row reports its position
 * through a listener of FinalTestTwoAdapter's OnItemClickListener type, so one listener
 * implementation can serve both image adapters.
 */
package com.zalvanor.idea.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.bumptech.glide.Glide;
import com.zalvanor.idea.R;
import com.zalvanor.idea.net.bean.FianlTestListBean;
import com.zalvanor.idea.net.bean.SelectionTwoBean;

import java.io.File;
import java.util.List;

public class FinalTestThreeAdapter extends SimpleRecAdapter<SelectionTwoBean, FinalTestThreeAdapter.FinalTestThreeHoder> {
    private List<FianlTestListBean.DataBean.ChoiceListBean> mDatas;
    private FinalTestTwoAdapter.OnItemClickListener mListener;

    public FinalTestThreeAdapter(Context context, List<FianlTestListBean.DataBean.ChoiceListBean> mDatas) {
        super(context);
        this.mDatas = mDatas;
    }

    @Override
    public FinalTestThreeHoder newViewHolder(View itemView) {
        return new FinalTestThreeHoder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_finaltest_three;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(FinalTestThreeHoder holder, final int position) {
        // Even positions get margins of 40 left and 20 top, and odd ones also get 40 right, giving
        // equal 40px gutters in a two-column grid.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.ll_view.getLayoutParams();
        if (position % 2 == 0) {
            params.setMargins(40, 20, 0, 0);
        } else {
            params.setMargins(40, 20, 40, 0);
        }
        // getImage() is a file name under sdcard/5Idea/, relative as QuizStartActivity unzips it
        // (/sdcard/5Idea/ from the working folder "/"); the file must already exist to be shown.
        Glide.with(context).load(new File("sdcard/5Idea/"+mDatas.get(position).getImage())).into(holder.ivView);

        // A value of 1 gives green, 2 gives red, and any other value gives white; every branch
        // sets a color, so a recycled view drops the earlier row's state.
        if (mDatas.get(position).isChoose() == 1){
            holder.ivView.setBackgroundColor(context.getResources().getColor(R.color.green));
        } else if (mDatas.get(position).isChoose() == 2 ){
            holder.ivView.setBackgroundColor(context.getResources().getColor(R.color.red_btn));
        } else {
            holder.ivView.setBackgroundColor(context.getResources().getColor(R.color.white_color));
        }

        // The whole row is the tap target; taps are ignored until setmListener is called.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
            }
        });
    }

    /**
     * Can be set before or after binding, because the click handler reads the field only when
     * tapped.
     */
    public void setmListener(FinalTestTwoAdapter.OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Holds the row root, whose margins are set, and the image view, whose background shows the
     * choice state.
     */
    public class FinalTestThreeHoder extends RecyclerView.ViewHolder {
        public LinearLayout ll_view;
        public ImageView ivView;

        public FinalTestThreeHoder(View itemView) {
            super(itemView);
            ll_view = (LinearLayout) itemView.findViewById(R.id.ll_view);
            ivView = (ImageView) itemView.findViewById(R.id.iv_view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int poition);
    }
}
