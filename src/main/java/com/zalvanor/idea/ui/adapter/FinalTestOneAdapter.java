/*
 * Shows the answer choices of a text question as rows whose colors reflect each choice's isChoose
 * state, and reports a tap on a choice's text to the caller by position. The adapter only paints
 * state and never changes isChoose itself, so a new look after a tap needs the list updated and
 * rebound from outside.
 */
package com.zalvanor.idea.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.zalvanor.idea.R;
import com.zalvanor.idea.net.bean.FianlTestListBean;
import com.zalvanor.idea.net.bean.SelectionBean;

import java.util.List;

public class FinalTestOneAdapter extends SimpleRecAdapter<SelectionBean, FinalTestOneAdapter.FinalTestOneHolder> {


    private List<FianlTestListBean.DataBean.ChoiceListBean> mDatas;


    public FinalTestOneAdapter(Context context, List<FianlTestListBean.DataBean.ChoiceListBean> mDatas) {
        super(context);
        this.mDatas = mDatas;


    }

    @Override
    public FinalTestOneHolder newViewHolder(View itemView) {
        return new FinalTestOneHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fianltestone_selection;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(FinalTestOneHolder holder, final int position) {
        holder.tVSelection.setText(mDatas.get(position).getContent());
        // isChoose 1 paints the row blue, 2 paints it red, and anything else paints it gray; each
        // branch sets both background and text color, so a recycled row never keeps an earlier
        // row's colors.
        if (mDatas.get(position).isChoose() == 1) {
            // context is the field inherited from SimpleRecAdapter, filled in by super(context).
            holder.llView.setBackgroundColor(context.getResources().getColor(R.color.blue));
            holder.tVSelection.setTextColor(context.getResources().getColor(R.color.white_color));
        } else if (mDatas.get(position).isChoose() == 2){
            holder.llView.setBackgroundColor(context.getResources().getColor(R.color.red_btn));
            holder.tVSelection.setTextColor(context.getResources().getColor(R.color.white_color));
        } else {
            holder.llView.setBackgroundColor(context.getResources().getColor(R.color.gray_btn_bg_color));
            holder.tVSelection.setTextColor(context.getResources().getColor(R.color.gray_text_color));
        }
        // Only the text view is clickable, not the whole row; with no listener set, the tap does
        // nothing.
        holder.tVSelection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListner != null) {
                    mListner.onClick(position);
                }

            }
        });
    }

    public class FinalTestOneHolder extends RecyclerView.ViewHolder {
        public TextView tVSelection;
        private LinearLayout llView;

        public FinalTestOneHolder(View itemView) {
            super(itemView);
            llView = (LinearLayout) itemView.findViewById(R.id.ll_view);
            tVSelection = (TextView) itemView.findViewById(R.id.tv_selection);
        }
    }

    private onItemClickListner mListner;


    /**
     * Receives the adapter position bound to the tapped row.
     */
    public interface onItemClickListner {
        void onClick(int position);
    }

    public onItemClickListner getmListner() {
        return mListner;
    }

    public void setmListner(onItemClickListner mListner) {
        this.mListner = mListner;
    }
}
