package com.brivilin.ecanvasser.us;

import android.widget.AbsListView;

/**
 * Scroll listener for the paged lists. It asks for the next page through onLoadMore once the last
 * visible row comes within visibleThreshold rows of the end, and then waits until the list has
 * grown before it asks again. The callers keep their own loading flag as well.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    // Rows left below the screen when the next page is asked for.
    private int visibleThreshold = 5;
    // Page index of the data loaded so far.
    private int currentPage = 0;
    // Row count after the last load.
    private int previousTotalItemCount = 0;
    // True while waiting for the list to grow after a request.
    private boolean loading = true;
    private int startingPageIndex = 0;

    public EndlessScrollListener() {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A shorter list than before means it was reloaded from the start, so paging starts again.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        // The list has grown since the last request, so that load is over.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }

        // For example, 40 rows with rows 30 to 35 visible and a threshold of 5 asks for page 2.
        if (!loading && totalItemCount > 0 && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
            onLoadMore(currentPage + 1, totalItemCount);
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Nothing to do when the scroll state changes
    }

    /**
     * Called when the next page should be appended.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
