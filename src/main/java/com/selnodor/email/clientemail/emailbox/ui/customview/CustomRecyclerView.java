package com.selnodor.email.clientemail.emailbox.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.selnodor.email.clientemail.emailbox.R;

/**
 * A RecyclerView with a loading view over it and an empty view shown when the list has no rows.
 */
public class CustomRecyclerView extends FrameLayout {
    public enum State { LOADING, CONTENT, EMPTY }

    RecyclerView recyclerView;
    ViewGroup flLoadingView;
    TextView tvEmptyText;
    View llEmptyViewContainer;
    ViewGroup flAdsContainer;
    LinearLayout llEmpty;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged();
        }
    };

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_recycler_view, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Rows arriving end the loading state; the empty view stays until showEmptyView.
     */
    private void onDataChanged() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) setState(State.CONTENT);
    }

    public void setState(State state) {
        flLoadingView.setVisibility(state == State.LOADING ? VISIBLE : GONE);
        llEmptyViewContainer.setVisibility(state == State.EMPTY ? VISIBLE : GONE);
    }

    /**
     * Shows the empty view when the list has no rows, else just ends loading.
     */
    public void showEmptyView() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        setState(adapter == null || adapter.getItemCount() == 0 ? State.EMPTY : State.CONTENT);
    }

    public void hideLoading() {
        flLoadingView.setVisibility(GONE);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = recyclerView.getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(dataObserver);
        recyclerView.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(dataObserver);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    /**
     * Whether the list hands its scrolling on to a scrolling parent.
     */
    public void setScrollingEnabled(boolean enabled) {
        recyclerView.setNestedScrollingEnabled(enabled);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
