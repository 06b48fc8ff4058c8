/*
 * Shows either the list or its empty view, based on the current adapter's item count. An observer
 * registered on that adapter checks the count after data changes, additions and removals, and so
 * do setAdapter and setEmptyView.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {

	private View emptyView;
	/**
	 * Only changes, insertions and removals trigger a check; these cover the events shown that can
	 * change the count.
	 */
	private final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			updateEmptyState();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			super.onItemRangeInserted(positionStart, itemCount);
			updateEmptyState();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			super.onItemRangeRemoved(positionStart, itemCount);
			updateEmptyState();
		}
	};

	public EmptyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void updateEmptyState() {
		// Does nothing until both an empty view and an adapter are set. For example, with a count
		// of 0 the empty view is shown and the list is hidden; with 3 the reverse.
		if (emptyView != null && getAdapter() != null) {
			emptyView.setVisibility(getAdapter().getItemCount() > 0 ? GONE : VISIBLE);
			setVisibility((getAdapter().getItemCount() > 0) ? VISIBLE : GONE);
		}
	}

	@Override
	public void setAdapter(Adapter adapter) {
		final Adapter oldAdapter = getAdapter();
		// The old adapter is unregistered so its later changes no longer toggle this view.
		if (oldAdapter != null) {
			oldAdapter.unregisterAdapterDataObserver(adapterObserver);
		}
		if (adapter != null) {
			adapter.registerAdapterDataObserver(adapterObserver);
		}
		super.setAdapter(adapter);

		updateEmptyState();

	}

	public void setEmptyView(View view) {
		// The previous empty view is hidden so it does not stay on screen after being replaced.
		if (emptyView != null) {
			emptyView.setVisibility(GONE);
		}

		emptyView = view;

		updateEmptyState();
	}
}
