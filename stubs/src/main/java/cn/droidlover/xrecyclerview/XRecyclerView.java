// Stands in for the XRecyclerView library's XRecyclerView.
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when scrolled to the bottom while setPage says more pages exist.
 */
public class XRecyclerView extends RecyclerView {
    private OnRefreshAndLoadMoreListener listener;
    private int currentPage = 1;
    private int totalPage = 1;
    private boolean loadingMore;

    public XRecyclerView(Context context) {
        super(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !loadingMore && listener != null && currentPage < totalPage
                        && !canScrollVertically(1)) {
                    loadingMore = true;
                    // No load-more footer is shown here, whereas the library's XRecyclerView adds
                    // a footer view at the end of the list while the next page loads.
                    listener.onLoadMore(currentPage + 1);
                }
            }
        });
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Records the page just loaded and ends a running refresh or load-more.
     */
    public void setPage(int currentPage, int totalPage) {
        this.currentPage = currentPage;
        this.totalPage = totalPage;
        loadingMore = false;
        if (getParent() instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) getParent()).setRefreshing(false);
        }
    }

    void onRefresh() {
        loadingMore = false;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh();

        void onLoadMore(int page);
    }
}
