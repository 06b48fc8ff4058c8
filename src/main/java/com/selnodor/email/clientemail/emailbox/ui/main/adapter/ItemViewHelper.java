/*
 * Closes a swipe row that is being reused for a different position. The row's swipe layout stores
 * its last bound position as a tag, and each bind compares against it.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.adapter;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;

import com.selnodor.email.clientemail.emailbox.R;

/**
 * Per-row swipe bookkeeping, as the swipe library's item manager does it: a row bound to a new
 * position starts closed.
 */
class ItemViewHelper {
    static void onBind(View itemView, int position) {
        SwipeLayout swipeLayout = itemView.findViewById(R.id.swipe_layout);
        // Rows without a swipe layout are skipped.
        if (swipeLayout == null) return;
        Object boundPosition = swipeLayout.getTag(R.id.swipe_layout);
        // A first bind (no tag yet) or a rebind to the same position keeps any open state.
        // close(false) closes the row without animation.
        if (boundPosition != null && (int) boundPosition != position && swipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
            swipeLayout.close(false);
        }
        swipeLayout.setTag(R.id.swipe_layout, position);
    }
}
