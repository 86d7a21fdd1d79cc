/*
 * Binds at most the first two discover topics as rounded image cards with their English names, and
 * a tap opens DiscoverDetailsActivity with that topic's fields. The constructor's list is the sole
 * data source: getItemCount caps the count, and onBindViewHolder indexes the same list by
 * position.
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

public class DiscoverOneAdapter extends SimpleRecAdapter<SelectionBean, DiscoverOneAdapter.DiscoverOneHolder> {
    private List<GetAllTopicsBean.DataEntity.DiscoversEntity> coverBeans;
    private Context mContext;
    private int type;

    public DiscoverOneAdapter(Context context, List<GetAllTopicsBean.DataEntity.DiscoversEntity> coverBeans, int type) {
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
        // The count is min(size, 2): five topics show two cards, one topic shows one, and an empty
        // list shows none.
        return coverBeans.size() < 2 ? coverBeans.size() : 2;
    }

    @Override
    public void onBindViewHolder(DiscoverOneHolder holder, final int position) {
        // The cast needs a GridLayoutManager on the RecyclerView; any other layout params would
        // throw ClassCastException here.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.mRlView.getLayoutParams();
        // Margins are in pixels: even positions get 20 on the left and odd ones 20 on both sides,
        // so a two-column row reads 20, card, 20, card, 20.
        if (position % 2 == 0) {
            params.setMargins(20, 0, 0, 0);
        } else {
            params.setMargins(20, 0, 20, 0);
        }
        RequestManager glideRequest = Glide.with(mContext);

        // CenterCrop runs before GlideRoundTransform, so the corners are rounded on the cropped
        // bitmap; the placeholder shows until loading ends.
        glideRequest.load(new WXCImage(coverBeans.get(position).getImageUrl())).placeholder(R.mipmap.image_nomessage).crossFade()
                .transform(new CenterCrop(mContext),
                        new GlideRoundTransform(mContext)).into(holder.bg_image);
        holder.tv_name.setText(coverBeans.get(position).getEnglishName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The six extras use the keys voiceUrl, imageUrl, introduce, name, englishName and
                // id, which DiscoverDetailsActivity has to read under the same names.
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
     * Looks up the row views once per inflated item_discovers layout; the ll_view id must be a
     * RelativeLayout there for the cast to hold.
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
