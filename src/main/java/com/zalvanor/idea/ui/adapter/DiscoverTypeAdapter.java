/*
 * Lists discover topics two per row, each showing a rounded cover image, its English name, the
 * update day, a view count and a share icon. Two kinds of tap are handed to the caller through
 * OnItemClickListner: a row tap goes to onClick and the share icon goes to shareOnClick, both with
 * the bound list entry. Neither tap does anything until setmListener has supplied a listener.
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
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalvanor.idea.R;
import com.zalvanor.idea.net.bean.DisCoverBean;
import com.zalvanor.idea.utils.image.GlideRoundTransform;
import com.zalvanor.idea.utils.image.WXCImage;

import java.util.List;

public class DiscoverTypeAdapter extends SimpleRecAdapter<Object, DiscoverTypeAdapter.DiscoverTypeHolder> {
    private List<DisCoverBean.DataBean.ArrayBean> mDatas;
    private Context mContext;

    public DiscoverTypeAdapter(Context context, List<DisCoverBean.DataBean.ArrayBean> mDatas) {
        super(context);
        this.mDatas = mDatas;
        mContext = context;
    }

    @Override
    public DiscoverTypeHolder newViewHolder(View itemView) {
        return new DiscoverTypeHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_discover_type;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(DiscoverTypeHolder holder, final int position) {
        // The cast needs the row root to carry RecyclerView.LayoutParams; even positions get a
        // 20px left margin, odd ones left and right margins, and every row gets a 30px bottom gap.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.llView.getLayoutParams();
        if (position % 2 == 0) {
            params.setMargins(20, 0, 0, 30);
        } else {
            params.setMargins(20, 0, 20, 30);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, not at bind time, so a listener set after
                // binding still receives taps.
                if (mListener != null) {

                    mListener.onClick(mDatas.get(position));
                }
            }
        });
        RequestManager glideRequest = Glide.with(mContext);
        glideRequest.load(new WXCImage(mDatas.get(position).getImageUrl())).placeholder(R.mipmap.image_nomessage)
                .crossFade()
                .transform(new CenterCrop(mContext),
                        new GlideRoundTransform(mContext))
                .into(holder.ivDiscoverType);
        holder.tvName.setText(mDatas.get(position).getEnglishName());
        // substring(5, 10) keeps characters 5 through 9, so createdAt must be at least 10
        // characters long or this throws; for a value laid out as yyyy-MM-dd it yields MM-dd.
        holder.tvTime.setText("Updated on " + mDatas.get(position).getCreatedAt().substring(5, 10));
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.shareOnClick(mDatas.get(position));

                }
            }
        });

        // Appending an empty string turns the count into a String; setText with a bare int would
        // treat it as a string resource id.
        holder.tvSeeNumber.setText(mDatas.get(position).getViewCount() + "");
    }

    public class DiscoverTypeHolder extends RecyclerView.ViewHolder {
        public LinearLayout llView;
        public ImageView ivDiscoverType;
        public TextView tvName;
        public TextView tvTime;
        public ImageView ivShare;
        public TextView tvSeeNumber;


        public DiscoverTypeHolder(View itemView) {
            super(itemView);
            llView = (LinearLayout) itemView.findViewById(R.id.ll_view);
            ivDiscoverType = (ImageView) itemView.findViewById(R.id.discover_type);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivShare = (ImageView) itemView.findViewById(R.id.iv_share);
            tvSeeNumber = (TextView) itemView.findViewById(R.id.tv_see_number);

        }
    }

    /**
     * Callback contract for the two taps; both methods receive the ArrayBean at the bound
     * position.
     */
    public interface OnItemClickListner {
        void onClick(DisCoverBean.DataBean.ArrayBean mData);

        void shareOnClick(DisCoverBean.DataBean.ArrayBean mData);


    }

    private OnItemClickListner mListener;

    public OnItemClickListner getmListener() {
        return mListener;
    }

    /**
     * May be called before or after binding; passing null turns both taps back into no-ops.
     */
    public void setmListener(OnItemClickListner mListener) {
        this.mListener = mListener;
    }
}
