/*
 * Wraps another RecyclerView adapter and can add a load-more footer. Every position below the
 * inner count passes through to the inner adapter, and the one extra position after it is the
 * footer. The footer flag, its layout and the listener are plain fields that the caller sets, and
 * no setter notifies the RecyclerView.
 */
package com.zalvanor.idea.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a list adapter and, while setIsShowFoot(true), adds one footer row from the layout given
 * to setLoadMoreView. Binding the footer, that is scrolling it into view, asks the listener for
 * the next page.
 */
public class MyLoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for the footer, a large value kept apart from the inner adapter's types; an inner
     * type equal to it would be inflated as a footer.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;

    private RecyclerView.Adapter mInnerAdapter;
    private int mLoadMoreLayoutId;
    private boolean isShowFoot;
    private OnLoadMoreListener mOnLoadMoreListener;

    public MyLoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.mInnerAdapter = adapter;
    }

    /**
     * Changes getItemCount by one, and the list shows the change only after the caller notifies
     * this adapter.
     */
    public void setIsShowFoot(boolean isShowFoot) {
        this.isShowFoot = isShowFoot;
    }

    /**
     * Must be set before the footer is first shown, because onCreateViewHolder inflates this id.
     */
    public void setLoadMoreView(int layoutId) {
        this.mLoadMoreLayoutId = layoutId;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    private boolean isFooter(int position) {
        // With 10 inner items, positions 0 to 9 are inner rows and position 10 is the footer, but
        // only while the flag is on.
        return isShowFoot && position == mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLoadMoreLayoutId, parent, false);
            // An empty anonymous subclass, because ViewHolder is abstract and the footer needs no
            // fields.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooter(position)) {
            if (mOnLoadMoreListener != null) {
                // Runs on every bind of the footer, including each rebind after it scrolls out of
                // view and back in.
                mOnLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (isShowFoot ? 1 : 0);
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
