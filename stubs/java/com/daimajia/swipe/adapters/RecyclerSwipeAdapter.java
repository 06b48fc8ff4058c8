// Stand-in for com.daimajia.swipe.adapters.RecyclerSwipeAdapter (AndroidSwipeLayout, not served on Maven Central):
// a list adapter whose rows hold a swipe layout.
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Unlike the library's adapter, this one has no item manager to track open rows.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The id of the swipe layout inside the row at position.
     */
    public abstract int getSwipeLayoutResourceId(int position);
}
