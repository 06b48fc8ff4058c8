/*
 * Drives paged loading for a RecyclerView laid out by a LinearLayoutManager. onScrolled compares
 * the current item count with the count recorded when the last page arrived. The loading flag
 * blocks new requests until that count grows. reset restores the first-page state, and onScrolled
 * calls it itself when the list shrinks.
 */
package mailbox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once the list is scrolled to within a few rows of its end, and again only
 * after the item count has grown.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 3;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // A smaller count means the list was replaced, for example 40 rows cut to 10; without the
        // reset, 10 would never exceed 40 and paging would stop.
        if (totalItemCount < previousTotalItemCount) {
            reset();
        }
        // loading starts true, so the first scroll only records the initial count instead of
        // requesting a page.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Only downward scrolls trigger a load: with 20 rows and row 17 last visible, 17 + 3 >=
        // 20, so page 1 is requested.
        if (!loading && dy > 0 && lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public void reset() {
        currentPage = 0;
        previousTotalItemCount = 0;
        loading = true;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public abstract void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view);
}
