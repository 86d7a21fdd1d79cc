/*
 * Shows chapters as course cards and reports taps by position. Each card has a two-digit number, a
 * name, a rounded cover image and a lock state. The superclass inflates rows from getLayoutId and
 * wraps them with newViewHolder, but counting and binding read the chapter list given to the
 * constructor, not the superclass data. A tap reaches the listener set through setmListener only
 * once one is set.
 */
package com.zalvanor.idea.ui.adapter;

import android.content.Context;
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
import com.zalvanor.idea.net.bean.CourseBean;
import com.zalvanor.idea.net.bean.SwitchCourseBean;
import com.zalvanor.idea.utils.image.GlideRoundTransform;
import com.zalvanor.idea.utils.image.WXCImage;

import java.util.List;

public class SwitchCourseAdapter extends SimpleRecAdapter<CourseBean,SwitchCourseAdapter.SwitchCourseHolder> {
    /**
     * Holds the chapters shown, by reference to the caller's list.
     */
    private List<SwitchCourseBean.DataBean.ChapterListBean> listBeans;
    private onItemClickListener mListener;
    private Context mContext;
    public SwitchCourseAdapter(Context context, List<SwitchCourseBean.DataBean.ChapterListBean> listBeans) {
        super(context);
        this.listBeans = listBeans;
        mContext = context;
    }

    @Override
    public SwitchCourseHolder newViewHolder(View itemView) {
        return new SwitchCourseAdapter.SwitchCourseHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_switch_course;
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    @Override
    public void onBindViewHolder(SwitchCourseHolder holder, final int position) {

        // Numbers start at 1 and get a leading zero below 10. Position 0 shows "01", position 8
        // shows "09" and position 9 shows "10".
        if(position<9){
            holder.tvCouseNum.setText("0"+(position+1));
        }else{
            holder.tvCouseNum.setText(""+(position+1));
        }
        holder.tvCouseName.setText(listBeans.get(position).getName());
        // Even positions get only a 20 px top margin, and odd ones also get a 20 px left margin.
        // setMargins sets all four sides in both branches, so a recycled row keeps none of the
        // other case's margins.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.llView.getLayoutParams();
        if (position % 2 == 0){
            layoutParams.setMargins(0,20,0,0);
        }else{
            layoutParams.setMargins(20,20,0,0);
        }
        // Glide shows the placeholder until the cover arrives. It then crops the cover to fill the
        // view before the rounding transform is applied.
        RequestManager glideRequest = Glide.with(mContext);
        glideRequest.load(new WXCImage(listBeans.get(position).getImage()))
                .placeholder(R.mipmap.image_nomessage)
                .crossFade()
                .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext))
                .into(holder.bgImage);
        // The position is fixed at bind time, but mListener is read at tap time, so a listener set
        // after binding still gets taps on rows already shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClick(position);
                }
            }
        });
        // A schedule of 100 shows the notselecteds icon whatever the unlock state is. Otherwise an
        // unlocked chapter hides the icon, and a locked one shows the lock over a tinted
        // background. The tint is cleared first, so a recycled row keeps no earlier lock.
        holder.viewBackground.setBackground(null);
        if (listBeans.get(position).getSchedule()==100){
            holder.ivLock.setVisibility(View.VISIBLE);
            holder.ivLock.setImageResource(R.mipmap.notselecteds);
        }else{
            if (listBeans.get(position).isUnlocked()){
                holder.ivLock.setVisibility(View.GONE);
            }else{
                holder.viewBackground.setBackgroundColor(mContext.getResources().getColor(R.color.color_background));
                holder.ivLock.setVisibility(View.VISIBLE);
                holder.ivLock.setImageResource(R.mipmap.lock);
            }
        }

    }

    public void setmListener(onItemClickListener mListener) {
        this.mListener = mListener;
    }


    public class SwitchCourseHolder extends RecyclerView.ViewHolder{
        public TextView tvCouseName;
        public TextView tvCouseNum;
        public ImageView bgImage;
        public View viewBackground;
        public RelativeLayout llView;
        public ImageView ivLock;
        public SwitchCourseHolder(View itemView) {
            super(itemView);
            tvCouseName = (TextView) itemView.findViewById(R.id.tv_course_name);
            tvCouseNum = (TextView) itemView.findViewById(R.id.tv_course_num);
            llView = (RelativeLayout) itemView.findViewById(R.id.ll_view);
            bgImage = (ImageView) itemView.findViewById(R.id.bg_image);
            ivLock = (ImageView) itemView.findViewById(R.id.iv_lock);
            viewBackground = itemView.findViewById(R.id.view_background);

        }
    }

    public interface onItemClickListener{
        void onItemClick(int pos);
    }
}
