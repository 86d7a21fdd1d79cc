// Stands in for the XRecyclerView library's XRecyclerContentLayout.
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A pull-to-refresh XRecyclerView with a text over it for the error and empty states. Pulling
 * down hides the text and refreshes.
 */
public class XRecyclerContentLayout extends FrameLayout {
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final XRecyclerView recyclerView;
    private final TextView stateView;

    public XRecyclerContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new XRecyclerView(context);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.addView(recyclerView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                stateView.setVisibility(GONE);
                recyclerView.onRefresh();
            }
        });
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setVisibility(GONE);
        addView(swipeRefreshLayout);
        addView(stateView);
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void showError() {
        showState("Failed to load. Pull down to retry.");
    }

    public void showEmpty() {
        showState("No data");
    }

    private void showState(String text) {
        swipeRefreshLayout.setRefreshing(false);
        stateView.setText(text);
        stateView.setVisibility(VISIBLE);
    }
}
