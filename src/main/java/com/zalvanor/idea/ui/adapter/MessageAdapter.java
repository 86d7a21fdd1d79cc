/*
 * Lists notices as rows, each with a read or unread dot, a title, the content and a date cut from
 * its creation time, and reports row taps to the caller. Rows are inflated from message_item, and
 * ViewHolder looks their views up once. Each bind fills the views from the entry at that position.
 */
package com.zalvanor.idea.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvanor.idea.R;
import com.zalvanor.idea.net.tool.PageMessageBean;
import com.zalvanor.idea.utils.StringUtils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder>{
    private Activity mActivity;
    /**
     * Holds the caller's list by reference, and getItemCount and binding read it directly.
     */
    private List<PageMessageBean.DataEntity.ArrayEntity> lists;
    private MyClickListener mListener;
    private String text;
    public MessageAdapter(Activity activity, List<PageMessageBean.DataEntity.ArrayEntity> lists,MyClickListener mListener) {

        mActivity = activity;
        this.lists = lists;
        this.mListener = mListener;
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, null);
        MessageAdapter.ViewHolder viewHolder = new MessageAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MessageAdapter.ViewHolder holder, final int position) {
        final PageMessageBean.DataEntity.ArrayEntity arrayEntity = lists.get(position);
        // A read entry gets the gray dot and an unread one gets the red dot. Both branches set an
        // image, so a recycled row never keeps the other state.
        if (arrayEntity.getReaded()){
            holder.mIvDot.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.gray_dot));
        }else{
            holder.mIvDot.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.red_dot));
        }
        // The listener is called without a null check, so it must be given. The position passed is
        // the one captured at this bind, while the ids, link and title are read from the captured
        // entry when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.clickListener(view,position,arrayEntity.getId(),arrayEntity.getNotice().getId(),arrayEntity.getNotice().getActivityLink(),arrayEntity.getNotice().getTitle());
            }
        });
        // An empty title or content is shown empty, so a recycled row keeps no earlier notice's
        // text.
        if (!StringUtils.isEmpty(arrayEntity.getNotice().getTitle())){
            holder.mTvTitle.setText(arrayEntity.getNotice().getTitle());
        }else{
            holder.mTvTitle.setText("");
        }
        if (!StringUtils.isEmpty(arrayEntity.getNotice().getContent())){
            holder.mTvNotice.setText(arrayEntity.getNotice().getContent());
        }else{
            holder.mTvNotice.setText("");
        }
        // Shows only the first ten characters of createdAt, and a value shorter than ten
        // characters makes substring throw.
        holder.mTvTime.setText(arrayEntity.getNotice().getCreatedAt().substring(0,10));

    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView mIvDot;
        private TextView mTvTitle;
        private TextView mTvNotice;
        private TextView mTvTime;
        ViewHolder(View itemView) {
            super(itemView);
            mIvDot = (ImageView) itemView.findViewById(R.id.iv_dot);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvNotice = (TextView) itemView.findViewById(R.id.tv_notice);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public interface MyClickListener{
        void clickListener(View view, int pos,String id,String noticeId,String activityLink,String title);
    }
}
