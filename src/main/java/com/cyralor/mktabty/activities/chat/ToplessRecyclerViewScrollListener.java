package com.cyralor.mktabty.activities.chat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The top-side mirror of EndlessRecyclerViewScrollListener: calls onLoadMore when the first
 * visible item comes within visibleThreshold of the top, and waits until the item count grows
 * before allowing another call.
 */
public abstract class ToplessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Distance from the top that triggers a load. With 2, a first visible position of 0 or 1 asks
     * for the next older page.
     */
    private int visibleThreshold = 2;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true so the first count of items is taken as the baseline, and no onLoadMore fires
     * before it.
     */
    private boolean loading = true;
    private LinearLayoutManager mLayoutManager;

    public ToplessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        int totalItemCount = mLayoutManager.getItemCount();

        // An empty list stays in loading until items arrive, so onLoadMore never runs without an
        // oldest item to page back from.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = 0;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // A higher count means the last request has landed. The new total becomes the baseline for
        // the next check.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // A page that brings nothing older leaves the count unchanged, so loading stays true and
        // the top is not asked for again.
        if (!loading && firstVisibleItemPosition != RecyclerView.NO_POSITION
                && firstVisibleItemPosition < visibleThreshold) {
            // The first older page is 1. The counter goes back to 0 whenever the list shrinks.
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
