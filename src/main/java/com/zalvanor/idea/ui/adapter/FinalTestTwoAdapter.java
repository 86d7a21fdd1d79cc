/*
 * Shows image-and-text answer choices two per row: each image comes from a local file, the
 * description comes from the choice's content, and the image background marks the isChoose state.
 * Taps report the row's position through OnItemClickListener, the interface FinalTestThreeAdapter
 * also accepts, so one listener can drive both adapters.
 */
package com.zalvanor.idea.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.bumptech.glide.Glide;
import com.zalvanor.idea.R;
import com.zalvanor.idea.net.bean.FianlTestListBean;
import com.zalvanor.idea.net.bean.SelectionTwoBean;

import java.io.File;
import java.util.List;

public class FinalTestTwoAdapter extends SimpleRecAdapter<SelectionTwoBean, FinalTestTwoAdapter.FinalTestTwoHoder> {

    /**
     * The constructor's list, read by position in every bind; the adapter never changes it.
     */
    private List<FianlTestListBean.DataBean.ChoiceListBean> mDatas;

    public FinalTestTwoAdapter(Context context, List<FianlTestListBean.DataBean.ChoiceListBean> mDatas) {
        super(context);
        this.mDatas = mDatas;
    }

    @Override
    public FinalTestTwoHoder newViewHolder(View itemView) {
        return new FinalTestTwoHoder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_finaltest_two;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(FinalTestTwoHoder holder, final int position) {
        // Requires RecyclerView.LayoutParams on the row root; even positions get 40 left and 20
        // top, and odd ones get 40 on both sides, so two columns share 40px gutters.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.ll_view.getLayoutParams();
        if (position % 2 == 0) {
            params.setMargins(40, 20, 0, 0);
        } else {
            params.setMargins(40, 20, 40, 0);
        }

        // The path is sdcard/5Idea/ plus getImage(), relative as QuizStartActivity unzips it: from
        // the working folder "/", "a.png" gives /sdcard/5Idea/a.png.
        Glide.with(context).load(new File("sdcard/5Idea/"+mDatas.get(position).getImage())).into(holder.ivView);
        holder.tvDescription.setText(mDatas.get(position).getContent());

        // isChoose 1 is green, 2 is red and other values are white, always written so recycled
        // rows carry no stale color; only the image background changes, not the description.
        if (mDatas.get(position).isChoose() == 1){
            holder.ivView.setBackgroundColor(context.getResources().getColor(R.color.green));
        } else if (mDatas.get(position).isChoose() == 2 ){
            holder.ivView.setBackgroundColor(context.getResources().getColor(R.color.red_btn));
        } else {
            holder.ivView.setBackgroundColor(context.getResources().getColor(R.color.white_color));
        }

        // The listener field is read on tap, so it may be set after binding; with none set, the
        // tap is a no-op.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    public class FinalTestTwoHoder extends RecyclerView.ViewHolder {
        public LinearLayout ll_view;
        public ImageView ivView;
        public TextView tvDescription;

        public FinalTestTwoHoder(View itemView) {
            super(itemView);
            ll_view = (LinearLayout) itemView.findViewById(R.id.ll_view);
            ivView = (ImageView) itemView.findViewById(R.id.iv_view);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
        }
    }

    private OnItemClickListener mListener;

    /**
     * Receives the bound adapter position of the tapped row.
     */
    public interface OnItemClickListener{
        void  onItemClick(int postion);
    }

    public void setmListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
