/*
 * Builds the same topic card grid as the two-item variant, but for three columns: it shows at most
 * the first three discover topics, each as a rounded image with its English name, and a tap opens
 * DiscoverDetailsActivity with the topic's fields. getItemCount caps the count, and
 * onBindViewHolder reads the constructor's list at the bound position.
 */
package com.zalvanor.idea.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalvanor.idea.R;
import com.zalvanor.idea.net.bean.GetAllTopicsBean;
import com.zalvanor.idea.net.bean.SelectionBean;
import com.zalvanor.idea.ui.activity.DiscoverDetailsActivity;
import com.zalvanor.idea.utils.image.GlideRoundTransform;
import com.zalvanor.idea.utils.image.WXCImage;

import java.util.List;

public class DiscoverOneAdapters extends SimpleRecAdapter<SelectionBean, DiscoverOneAdapters.DiscoverOneHolder> {
    private List<GetAllTopicsBean.DataEntity.DiscoversEntity> coverBeans;
    private Context mContext;
    private int type;

    public DiscoverOneAdapters(Context context, List<GetAllTopicsBean.DataEntity.DiscoversEntity> coverBeans, int type) {
        super(context);
        mContext = context;
        this.coverBeans = coverBeans;
        this.type = type;
    }

    @Override
    public DiscoverOneHolder newViewHolder(View itemView) {
        return new DiscoverOneHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_discovers;
    }

    @Override
    public int getItemCount() {
        // The count is min(size, 3): seven topics show three cards, two topics show two, and an
        // empty list shows none.
        return coverBeans.size() < 3 ? coverBeans.size() : 3;
    }

    @Override
    public void onBindViewHolder(DiscoverOneHolder holder, final int position) {
        // Casting to GridLayoutManager.LayoutParams needs a GridLayoutManager; other layout params
        // throw ClassCastException.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.mRlView.getLayoutParams();
        // Columns 0 and 1 get a 20px left margin and column 2 also gets a 20px right one, so three
        // cards sit as 20, card, 20, card, 20, card, 20.
        if (position % 3 == 0) {
            params.setMargins(20, 0, 0, 0);
        } else if (position % 3 == 1) {
            params.setMargins(20, 0, 0, 0);
        } else {
            params.setMargins(20, 0, 20, 0);
        }
        RequestManager glideRequest = Glide.with(mContext);

        // Loads through WXCImage with a placeholder and a cross-fade, then applies CenterCrop and
        // GlideRoundTransform in that order, so the rounding applies to the cropped image.
        glideRequest.load(new WXCImage(coverBeans.get(position).getImageUrl())).placeholder(R.mipmap.image_nomessage).crossFade()
                .transform(new CenterCrop(mContext),
                        new GlideRoundTransform(mContext))
                .into(holder.bg_image);

        holder.tv_name.setText(coverBeans.get(position).getEnglishName());
        // When tapped, the click handler reads the list again at the bind-time position, then
        // starts DiscoverDetailsActivity with six extras keyed voiceUrl, imageUrl, introduce,
        // name, englishName and id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, DiscoverDetailsActivity.class);
                intent.putExtra("voiceUrl", coverBeans.get(position).getVoiceUrl());
                intent.putExtra("imageUrl", coverBeans.get(position).getImageUrl());
                intent.putExtra("introduce", coverBeans.get(position).getIntroduce());
                intent.putExtra("name", coverBeans.get(position).getName());
                intent.putExtra("englishName", coverBeans.get(position).getEnglishName());
                intent.putExtra("id", coverBeans.get(position).getId());


                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Holds the three row views, found once per inflated item_discovers; ll_view has to be a
     * RelativeLayout for the cast to hold.
     */
    public class DiscoverOneHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRlView;
        public ImageView bg_image;
        public TextView tv_name;


        public DiscoverOneHolder(View itemView) {
            super(itemView);
            mRlView = (RelativeLayout) itemView.findViewById(R.id.ll_view);
            bg_image = (ImageView) itemView.findViewById(R.id.bg_image);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
