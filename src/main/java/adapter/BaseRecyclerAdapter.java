package adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter whose rows hold a swipe layout; the shape of the swipe library's
 * RecyclerSwipeAdapter.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The id of the swipe layout inside the row at position.
     */
    public abstract int getSwipeLayoutResourceId(int position);
}
