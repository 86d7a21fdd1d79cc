/*
 * Builds the discover page as a header row followed by topic groups, each group showing up to two
 * or three entry cards with a rounded cover and an English name. getItemViewType sets position 0
 * as the header and alternates between two-card and three-card layouts after it.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills the row from
 * the coverBeans entry at the same position. Slots with no entry are made invisible, groups with
 * no entries hide their title and bars, and the last row drops its background section. All clicks
 * go to one OnItemClickListener: a header click, a "more" click with the group position, or a card
 * click with the group position and slot index.
 */
package com.zalvanor.idea.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalvanor.idea.R;
import com.zalvanor.idea.net.bean.GetAllTopicsBean;
import com.zalvanor.idea.utils.image.GlideRoundTransform;
import com.zalvanor.idea.utils.image.WXCImage;

import java.util.List;

/**
 * 发现页面适配器
 */
public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the header row, which only position 0 returns.
     */
    private static final int TYPE_HEADER = 0;// 头的布局的type
    /**
     * View type of a row bound as a DiscoverThreeHolder, which shows up to three entries.
     */
    private static final int TYPE_NORMAL_THREE = 2;// 三个作品的type
    /**
     * View type of a row bound as a DiscoverTwoHolder, which shows up to two entries.
     */
    private static final int TYPE_NORMAL_TWO = 1; //两个作品的type
    private Context mContext;
    /**
     * Null until setOnItemClickListener is called; every click handler checks it, so clicks made
     * before a listener is set do nothing.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Row data by adapter position. Index 0 is taken by the header row, which reads nothing from
     * it, so topic data is only shown from index 1 on.
     */
    private List<GetAllTopicsBean.DataEntity> coverBeans;

    /**
     * onHeadItemClick is for the header row, onItemClick(position) for a group's "more" area, and
     * onDiscoverItemClick(position, index) for a card, where index is the slot 0, 1 or 2 within
     * the group.
     */
    public interface OnItemClickListener {
        void onHeadItemClick();
        void onItemClick(int position);
        void onDiscoverItemClick(int position,int index);
    }


    /**
     * The list is stored as given, and both getItemCount and binding read it, so it must not be
     * null.
     */
    public DiscoverAdapter(Context context, List<GetAllTopicsBean.DataEntity> coverBeans) {
        this.mContext = context;
        this.coverBeans = coverBeans;
    }

    /**
     * The layout depends only on position, not on the data: position 0 gives the header, then odd
     * positions give three cards and even ones give two. For example, 1 gives three, 2 gives two,
     * 3 gives three and 4 gives two.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return TYPE_HEADER;
        }
        if (position % 2 == 0){
            return TYPE_NORMAL_TWO;
        }
        return TYPE_NORMAL_THREE;
    }

    /**
     * Each view type maps to exactly one holder class, and onBindViewHolder relies on this because
     * it tells rows apart with instanceof; a new view type needs a matching branch in both places.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return (viewType == TYPE_HEADER) ? new MyHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head, null, false))
                : (viewType == TYPE_NORMAL_TWO) ? new DiscoverTwoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_two, null, false))
                : new DiscoverThreeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_three, null, false));

    }

    /**
     * The branches test holder classes, and any holder that is neither a header nor a two-card
     * holder falls into the three-card branch and is cast to DiscoverThreeHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHeadHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onHeadItemClick();
                    }
                }
            });
        } else if (holder instanceof DiscoverTwoHolder) {
            // The group for this row; its discovers list is read without a null check, so it must
            // not be null.
            GetAllTopicsBean.DataEntity dataEntity = coverBeans.get(position);
            // The last row hides its background section; other rows show it again, as a recycled
            // holder may have hidden it.
            if (position == coverBeans.size() - 1) {
                ((DiscoverTwoHolder) holder).ll_background.setVisibility(View.GONE);
            } else {
                ((DiscoverTwoHolder) holder).ll_background.setVisibility(View.VISIBLE);
            }
            // The size of this list decides below how many card slots are filled, and any entries
            // past the layout's slot count are not shown.
            List<GetAllTopicsBean.DataEntity.DiscoversEntity> discovers = dataEntity.getDiscovers();
            // An empty group hides its title, background and blue bar; a group with entries shows
            // its title and blue bar again. The title text is still set below.
            if (discovers.size() == 0){
                ((DiscoverTwoHolder) holder).mTvName.setVisibility(View.GONE);
                ((DiscoverTwoHolder) holder).ll_background.setVisibility(View.GONE);
                ((DiscoverTwoHolder) holder).view_blue.setVisibility(View.GONE);
            } else {
                ((DiscoverTwoHolder) holder).mTvName.setVisibility(View.VISIBLE);
                ((DiscoverTwoHolder) holder).view_blue.setVisibility(View.VISIBLE);
            }
            ((DiscoverTwoHolder)holder).mTvName.setText(dataEntity.getName());
            ((DiscoverTwoHolder)holder).ll_more.setOnClickListener(new View.OnClickListener() {
                // Reports the group position, not a card index, so the listener can tell a "more"
                // click from a card click.
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            // Slot 0 is filled when the group has at least one entry. INVISIBLE rather than GONE
            // keeps an empty slot's space, so the remaining cards do not shift. For example, a
            // two-card row with one entry shows card 1 and an invisible card 2.
            if (discovers.size() > 0){
                ((DiscoverTwoHolder)holder).mBgImage1.setVisibility(View.VISIBLE);
                ((DiscoverTwoHolder)holder).mTvName1.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(new WXCImage(discovers.get(0).getImageUrl())).placeholder(R.mipmap.image_nomessage).crossFade().transform(new CenterCrop(mContext), new GlideRoundTransform(mContext)).into(((DiscoverTwoHolder)holder).mBgImage1);
                ((DiscoverTwoHolder)holder).mTvName1.setText(discovers.get(0).getEnglishName());
                ((DiscoverTwoHolder)holder).mBgImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDiscoverItemClick(position,0);
                        }
                    }
                });
            }else {
                ((DiscoverTwoHolder)holder).mBgImage1.setVisibility(View.INVISIBLE);
                ((DiscoverTwoHolder)holder).mTvName1.setVisibility(View.INVISIBLE);
            }

            // Slot 1 is filled only when there are at least two entries, and a click on it reports
            // index 1.
            if(discovers.size() > 1){
                ((DiscoverTwoHolder)holder).mBgImage2.setVisibility(View.VISIBLE);
                ((DiscoverTwoHolder)holder).mTvName2.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(new WXCImage(discovers.get(1).getImageUrl())).placeholder(R.mipmap.image_nomessage).crossFade().transform(new CenterCrop(mContext), new GlideRoundTransform(mContext)).into(((DiscoverTwoHolder)holder).mBgImage2);
                ((DiscoverTwoHolder)holder).mTvName2.setText(discovers.get(1).getEnglishName());
                ((DiscoverTwoHolder)holder).mBgImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDiscoverItemClick(position,1);
                        }
                    }
                });
            }else {
                ((DiscoverTwoHolder)holder).mBgImage2.setVisibility(View.INVISIBLE);
                ((DiscoverTwoHolder)holder).mTvName2.setVisibility(View.INVISIBLE);
            }
        } else {
            // Mirrors the two-card branch for three-card rows: the same last-row and empty-group
            // rules apply, plus a third slot.
            GetAllTopicsBean.DataEntity dataEntity = coverBeans.get(position);
            if (position == coverBeans.size() - 1) {
                ((DiscoverThreeHolder) holder).ll_background.setVisibility(View.GONE);
            } else {
                ((DiscoverThreeHolder) holder).ll_background.setVisibility(View.VISIBLE);
            }
            List<GetAllTopicsBean.DataEntity.DiscoversEntity> discovers = dataEntity.getDiscovers();
            // An empty group hides its title, background and blue bar; a group with entries shows
            // its title and blue bar again. The title text is still set below.
            if (discovers.size() == 0){
                ((DiscoverThreeHolder) holder).mTvName.setVisibility(View.GONE);
                ((DiscoverThreeHolder) holder).ll_background.setVisibility(View.GONE);
                ((DiscoverThreeHolder) holder).view_blue.setVisibility(View.GONE);
            } else {
                ((DiscoverThreeHolder) holder).mTvName.setVisibility(View.VISIBLE);
                ((DiscoverThreeHolder) holder).view_blue.setVisibility(View.VISIBLE);
            }
            ((DiscoverThreeHolder)holder).mTvName.setText(dataEntity.getName());
            ((DiscoverThreeHolder)holder).ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            // A click on slot 0 reports index 0 with the row position, and the listener finds the
            // entry by indexing the same group's discovers.
            if (discovers.size() > 0){
                ((DiscoverThreeHolder)holder).mBgImage1.setVisibility(View.VISIBLE);
                ((DiscoverThreeHolder)holder).mTvName1.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(new WXCImage(discovers.get(0).getImageUrl())).placeholder(R.mipmap.image_nomessage).crossFade().transform(new CenterCrop(mContext), new GlideRoundTransform(mContext)).into(((DiscoverThreeHolder)holder).mBgImage1);
                ((DiscoverThreeHolder)holder).mTvName1.setText(discovers.get(0).getEnglishName());
                ((DiscoverThreeHolder)holder).mBgImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDiscoverItemClick(position,0);
                        }
                    }
                });
            }else {
                ((DiscoverThreeHolder)holder).mBgImage1.setVisibility(View.INVISIBLE);
                ((DiscoverThreeHolder)holder).mTvName1.setVisibility(View.INVISIBLE);
            }
            // With exactly two entries, slots 0 and 1 are filled here and slot 2 below is made
            // invisible.
            if(discovers.size() > 1){
                ((DiscoverThreeHolder)holder).mBgImage2.setVisibility(View.VISIBLE);
                ((DiscoverThreeHolder)holder).mTvName2.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(new WXCImage(discovers.get(1).getImageUrl())).placeholder(R.mipmap.image_nomessage).crossFade().transform(new CenterCrop(mContext), new GlideRoundTransform(mContext)).into(((DiscoverThreeHolder)holder).mBgImage2);
                ((DiscoverThreeHolder)holder).mTvName2.setText(discovers.get(1).getEnglishName());
                ((DiscoverThreeHolder)holder).mBgImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDiscoverItemClick(position,1);
                        }
                    }
                });
            }else {
                ((DiscoverThreeHolder)holder).mBgImage2.setVisibility(View.INVISIBLE);
                ((DiscoverThreeHolder)holder).mTvName2.setVisibility(View.INVISIBLE);
            }
            // Slot 2 exists only in the three-card layout and is filled only when the group has
            // three or more entries.
            if(discovers.size() > 2){
                ((DiscoverThreeHolder)holder).mBgImage3.setVisibility(View.VISIBLE);
                ((DiscoverThreeHolder)holder).mTvName3.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(new WXCImage(discovers.get(2).getImageUrl())).placeholder(R.mipmap.image_nomessage).crossFade().transform(new CenterCrop(mContext), new GlideRoundTransform(mContext)).into(((DiscoverThreeHolder)holder).mBgImage3);
                ((DiscoverThreeHolder)holder).mTvName3.setText(discovers.get(2).getEnglishName());
                ((DiscoverThreeHolder)holder).mBgImage3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDiscoverItemClick(position,2);
                        }
                    }
                });
            }else {
                ((DiscoverThreeHolder)holder).mBgImage3.setVisibility(View.INVISIBLE);
                ((DiscoverThreeHolder)holder).mTvName3.setVisibility(View.INVISIBLE);
            }

        }

    }


    /**
     * The header holder keeps no child views, because binding only sets a click listener on the
     * whole item.
     */
    class MyHeadHolder extends RecyclerView.ViewHolder {


        public MyHeadHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Views of one item_discover_two row; the ids match those in DiscoverThreeHolder, so both
     * branches of onBindViewHolder use the same field names.
     */
    class DiscoverTwoHolder extends RecyclerView.ViewHolder{

        public LinearLayout mRlView;
        public ImageView mIvBackground;
        public TextView mTvName;
        public ImageView mBgImage1;
        public TextView mTvName1;
        public ImageView mBgImage2;
        public TextView mTvName2;
        public View ll_background;
        public View view_blue;
        public RelativeLayout ll_more;

        /**
         * Each lookup expects the id in item_discover_two; a missing id leaves the field null and
         * fails on the first bind that touches it.
         */
        public DiscoverTwoHolder(View itemView) {
            super(itemView);
            mRlView = (LinearLayout) itemView.findViewById(R.id.rl_view);
            mIvBackground = (ImageView) itemView.findViewById(R.id.iv_background);
            mTvName = (TextView) itemView.findViewById(R.id.tv_model_name);
            mBgImage1 = (ImageView) itemView.findViewById(R.id.bg_image1);
            mTvName1 = (TextView) itemView.findViewById(R.id.tv_name1);
            mBgImage2 = (ImageView) itemView.findViewById(R.id.bg_image2);
            mTvName2 = (TextView) itemView.findViewById(R.id.tv_name2);
            ll_background = itemView.findViewById(R.id.ll_background);
            view_blue = itemView.findViewById(R.id.view_blue);
            ll_more = (RelativeLayout) itemView.findViewById(R.id.ll_more);
        }
    }

    /**
     * Views of one item_discover_three row, the two-card set plus a third image and name for slot
     * 2.
     */
    class DiscoverThreeHolder extends RecyclerView.ViewHolder{

        public LinearLayout mRlView;
        public ImageView mIvBackground;
        public TextView mTvName;
        public ImageView mBgImage1;
        public TextView mTvName1;
        public ImageView mBgImage2;
        public TextView mTvName2;
        public ImageView mBgImage3;
        public TextView mTvName3;
        public View ll_background;
        public View view_blue;
        public RelativeLayout ll_more;

        /**
         * The ids are looked up in item_discover_three and must all exist there, including
         * bg_image3 and tv_name3.
         */
        public DiscoverThreeHolder(View itemView) {
            super(itemView);
            mRlView = (LinearLayout) itemView.findViewById(R.id.rl_view);
            mIvBackground = (ImageView) itemView.findViewById(R.id.iv_background);
            mTvName = (TextView) itemView.findViewById(R.id.tv_model_name);
            mBgImage1 = (ImageView) itemView.findViewById(R.id.bg_image1);
            mTvName1 = (TextView) itemView.findViewById(R.id.tv_name1);
            mBgImage2 = (ImageView) itemView.findViewById(R.id.bg_image2);
            mTvName2 = (TextView) itemView.findViewById(R.id.tv_name2);
            mBgImage3 = (ImageView) itemView.findViewById(R.id.bg_image3);
            mTvName3 = (TextView) itemView.findViewById(R.id.tv_name3);
            ll_background = itemView.findViewById(R.id.ll_background);
            view_blue = itemView.findViewById(R.id.view_blue);
            ll_more = (RelativeLayout) itemView.findViewById(R.id.ll_more);
        }
    }

    /**
     * The count includes the header, so a list of five entries gives the header plus four topic
     * rows at positions 1 to 4.
     */
    @Override
    public int getItemCount() {
        return coverBeans.size();
    }

    /**
     * Returns the current listener, which may be null if none has been set.
     */
    public DiscoverAdapter.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Replaces the listener that every click handler reads at click time, so rows that are already
     * bound use the new one without a rebind.
     */
    public void setOnItemClickListener(DiscoverAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
