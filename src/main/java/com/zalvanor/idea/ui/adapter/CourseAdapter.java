/*
 * Binds a list of lesson entries into course rows, each with a rounded, center-cropped cover
 * image, a name, a two-digit index, a studied count and a lock or completed badge. The badge comes
 * from the entry's complete, unlocked, studied and tourist flags, combined with the current user
 * from UserManager and whether that user has a mail address. The row count and the row data both
 * come from the list given to the constructor, which is stored as given, not copied. A row click
 * is passed on with its position to the listener set through setmListener.
 */
package com.zalvanor.idea.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalvanor.idea.R;
import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.net.bean.ClassHourListBean;
import com.zalvanor.idea.net.bean.CourseBean;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.utils.StringUtils;
import com.zalvanor.idea.utils.image.GlideRoundTransform;
import com.zalvanor.idea.utils.image.WXCImage;

import java.util.List;

/**
 * Although typed on CourseBean, the rows are drawn from the ClassHourListBean list, because both
 * getItemCount and onBindViewHolder read courseBeans directly.
 */
public class CourseAdapter extends SimpleRecAdapter<CourseBean, CourseAdapter.CourseHolder> {

    /**
     * The single source of rows: its size is the row count, and each bind indexes it by adapter
     * position, so it must not be null.
     */
    private List<ClassHourListBean> courseBeans;
    private Context mContext;
    /**
     * Null until setmListener is called; the click handler checks it on each click, so clicks made
     * before a listener is set are dropped.
     */
    private MainAdapter.OnItemClickListner mListener;

    /**
     * The context goes both to the base adapter and to Glide and its transforms in
     * onBindViewHolder.
     */
    public CourseAdapter(Context context, List<ClassHourListBean> courseBeans) {
        super(context);
        this.courseBeans = courseBeans;
        this.mContext = context;
    }

    public void setmListener(MainAdapter.OnItemClickListner mListener) {
        this.mListener = mListener;
    }

    /**
     * Wraps an inflated item view in a CourseHolder, which looks up its child views once so later
     * binds reuse them.
     */
    @Override
    public CourseHolder newViewHolder(View itemView) {
        return new CourseHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course;
    }

    /**
     * Counts courseBeans, so the row count follows that list.
     */
    @Override
    public int getItemCount() {
        return courseBeans.size();
    }

    @Override
    public void onBindViewHolder(CourseHolder holder, final int position) {
        // The cover is center-cropped first and then rounded by GlideRoundTransform, in that
        // order; the placeholder shows until the load finishes or if it fails.
        Glide.with(mContext).load(new WXCImage(courseBeans.get(position).getImage1())).placeholder(R.mipmap.image_nomessage).crossFade().transform(new CenterCrop(mContext), new GlideRoundTransform(mContext)).into(holder.ivImage);
        holder.tvCourseName.setText(courseBeans.get(position).getName());
        // The badge depends on login state. A completed lesson always shows the notselecteds badge
        // first. For a user with a mail address, being unlocked is enough to hide the lock.
        // Without a mail address, or when not logged in, an unlocked lesson stays locked unless it
        // is studied or marked for tourists. The lock background is cleared first, so a recycled
        // row keeps no earlier lock.
        holder.viewBackground.setBackground(null);
        // A null user takes the not-logged-in branch; a non-null user must return non-null data,
        // since its mail is read without a check.
        UserBean userBean = UserManager.getInstance().getPersonalUser();
        if (userBean != null){
            if (StringUtils.isEmpty(userBean.getData().getMail())){
                //没有邮箱的用户
                if (courseBeans.get(position).isComplete()){
                    holder.ivLock.setVisibility(View.VISIBLE);
                    holder.ivLock.setImageResource(R.mipmap.notselecteds);
                }else {
                    if (courseBeans.get(position).isUnlocked()){
                        if (courseBeans.get(position).isStudied()){
                            holder.ivLock.setVisibility(View.GONE);
                        }else if (courseBeans.get(position).isForTourist()){
                            holder.ivLock.setVisibility(View.GONE);
                        }else {
                            holder.viewBackground.setBackground(getDrawable(R.drawable.lock_course_background));
                            holder.ivLock.setVisibility(View.VISIBLE);
                            holder.ivLock.setImageResource(R.mipmap.lock);
                        }
                    }else {
                        holder.viewBackground.setBackground(getDrawable(R.drawable.lock_course_background));
                        holder.ivLock.setVisibility(View.VISIBLE);
                        holder.ivLock.setImageResource(R.mipmap.lock);
                    }
                }
            }else {
                //有邮箱的用户
                if (courseBeans.get(position).isComplete()){
                    holder.ivLock.setVisibility(View.VISIBLE);
                    holder.ivLock.setImageResource(R.mipmap.notselecteds);
                }else {
                    if (courseBeans.get(position).isUnlocked()){
                        holder.ivLock.setVisibility(View.GONE);
                    }else {
                        holder.viewBackground.setBackground(getDrawable(R.drawable.lock_course_background));
                        holder.ivLock.setVisibility(View.VISIBLE);
                        holder.ivLock.setImageResource(R.mipmap.lock);
                    }
                }

            }
        }else {
        //未登录
            if (courseBeans.get(position).isComplete()){
                holder.ivLock.setVisibility(View.VISIBLE);
                holder.ivLock.setImageResource(R.mipmap.notselecteds);
            }else {
                if (courseBeans.get(position).isUnlocked()){
                    if (courseBeans.get(position).isStudied()){
                        holder.ivLock.setVisibility(View.GONE);
                    }else {
                        if (courseBeans.get(position).isForTourist()){
                            holder.ivLock.setVisibility(View.GONE);
                        }else {
                            holder.viewBackground.setBackground(getDrawable(R.drawable.lock_course_background));
                            holder.ivLock.setVisibility(View.VISIBLE);
                            holder.ivLock.setImageResource(R.mipmap.lock);
                        }
                    }
                }else {
                    holder.viewBackground.setBackground(getDrawable(R.drawable.lock_course_background));
                    holder.ivLock.setVisibility(View.VISIBLE);
                    holder.ivLock.setImageResource(R.mipmap.lock);
                }
            }
        }

        // Pads one-digit indexes to two digits: position 0 shows "01", position 8 shows "09", and
        // position 9 shows "10" with no padding.
        if (position < 9){
            holder.tvCoursePosition.setText("0"+(position+1));
        }else {
            holder.tvCoursePosition.setText(""+(position+1));
        }
        // The listener keeps the position of this bind, and each rebind of a recycled holder
        // replaces it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onItemClick(position);
                }
            }
        });
        // Concatenating with an empty string passes a String to setText, so the count is shown as
        // text and not taken as a resource id.
        holder.tvReadNumber.setText(""+courseBeans.get(position).getStudiedCount());
        // Only the last row shows the bottom spacer; a recycled row hides it again.
        if (position == courseBeans.size()-1){
            holder.view_bottom.setVisibility(View.VISIBLE);
        }else {
            holder.view_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views of one item_course row, found once in the constructor.
     */
    public class CourseHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage;
        private TextView tvCourseName;
        private ImageView ivLock;
        private View viewBackground;
        private TextView tvCoursePosition;
        private TextView tvReadNumber;
        private View view_bottom;


        /**
         * Each lookup expects the matching id in item_course; a missing id leaves the field null
         * and fails on the first bind.
         */
        public CourseHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvCourseName = (TextView) itemView.findViewById(R.id.tv_course_name);
            ivLock = (ImageView) itemView.findViewById(R.id.iv_lock);
            viewBackground = itemView.findViewById(R.id.view_background);
            tvCoursePosition = (TextView) itemView.findViewById(R.id.tv_course_position);
            tvReadNumber = (TextView) itemView.findViewById(R.id.tv_read_number);
            view_bottom = itemView.findViewById(R.id.view_bottom);
        }
    }
}
