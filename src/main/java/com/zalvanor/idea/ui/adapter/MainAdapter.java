/*
 * Shows a mixed list of banner, progress and course-list rows in one RecyclerView, choosing each
 * row's view type from the class of its item. onCreateViewHolder builds the matching holder and
 * hands it what it needs at creation: the unit-change listener goes to the banner, the sechder
 * value to the progress row and the item click listener to the course list. Binding then passes
 * the item to the holder's own onBindView. The click listener is read when a course-list holder is
 * created, so setClickListner should be called before the list is first laid out for that holder
 * to get it.
 */
package com.zalvanor.idea.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseHolderRv;
import com.zalvanor.idea.net.bean.BannerBeanList;
import com.zalvanor.idea.net.bean.CourseListBean;
import com.zalvanor.idea.net.bean.LearningTalentBean;
import com.zalvanor.idea.ui.adapter.holder.BannerHolder;
import com.zalvanor.idea.ui.adapter.holder.CourseListHolder;
import com.zalvanor.idea.ui.adapter.holder.LearningTalentHolder;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends SimpleRecAdapter<Object, BaseHolderRv> {
    /**
     * Holds the caller's list itself, not a copy, so later changes to it show after a notify call.
     * getItemCount and binding read this list, not the superclass data.
     */
    private List mDatas = new ArrayList();
    private int sechder;
    private onUnitChangeListener mListener;
    private OnItemClickListner clickListner;
    public interface onUnitChangeListener {
        void onChangeUnit(int pos);
    }

    public MainAdapter(Context mContext, List list, int sechder, onUnitChangeListener mListener) {
        super(mContext);
        this.mDatas = list;
        this.mListener = mListener;
        this.sechder = sechder;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = mDatas.get(position);
        // Item class maps to type: BannerBeanList is 0, LearningTalentBean is 1 and CourseListBean
        // is 2. Any other class keeps -1, and onCreateViewHolder builds no holder for -1.
        int type = -1;
        if (object instanceof BannerBeanList) {
            type = 0;
        } else if (object instanceof LearningTalentBean) {
            type = 1;
        } else if (object instanceof CourseListBean) {
            type = 2;
        }
        return type;
    }

    @Override
    public BaseHolderRv newViewHolder(View itemView) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
    /**
     * These keep the most recently created holder of each of the two types.
     */
    private CourseListHolder listHolder;
    private LearningTalentHolder talentHolder;
    @Override
    public BaseHolderRv onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolderRv holer = null;
        switch (viewType) {
            case 0:
                holer = new BannerHolder(context, R.layout.banner_view, parent, mListener);
                break;
            case 1:
                holer = new LearningTalentHolder(context, R.layout.learning_talent_item, parent);
                talentHolder = (LearningTalentHolder) holer;
                talentHolder.setProcess(sechder);
                break;
            case 2:
                holer = new CourseListHolder(context, R.layout.item_course_list, parent);
                listHolder = (CourseListHolder) holer;
                listHolder.setOnItemClickListner(clickListner);
                break;
            default:
                break;
        }
        return holer;
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(BaseHolderRv holder, int position) {
        holder.onBindView(mDatas.get(position));
        // From index 2 on, when a unit-change listener was given, the holder is cast to
        // CourseListHolder and given the click listener again, so rows from index 2 on are assumed
        // to be course lists. This runs after onBindView, so the new listener reaches the inner
        // course adapter only on that holder's next bind.
        if (position > 1){
            if (mListener != null) {
                ((CourseListHolder) holder).setOnItemClickListner(clickListner);
            }
        }
    }


    public void setClickListner(OnItemClickListner clickListner) {
        this.clickListner = clickListner;
    }

    public interface OnItemClickListner {
        void onItemClick(int pos);
    }

}
