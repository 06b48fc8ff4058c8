/*
 * Adapts a list of Email items for a swipeable RecyclerView, adding one footer row while loading
 * or retrying, and maps rows to view types 0 to 4, which subclasses inflate and bind. updateItems
 * replaces the list through a DiffUtil diff, and clearItems empties it. showLoading, hideLoading
 * and onLoadFailed switch the footer with a full refresh. Counting, typing and binding all rely on
 * computeItemCount and on getItem returning null past the data.
 */
package ui;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <T> Email
 * @param <BasicVH>     RecyclerView.ViewHolder for main/basic type layout.
 * @param <LoadingVH>   RecyclerView.ViewHolder for loading.
 * @param <RetryVH>     RecyclerView.ViewHolder for retry.
 */
public abstract class EmailAdapter<T extends Email,
        BasicVH extends RecyclerView.ViewHolder,
        AdsVH extends RecyclerView.ViewHolder,
        LoadingVH extends RecyclerView.ViewHolder,
        RetryVH extends RecyclerView.ViewHolder>
        extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {


    /**
     * Type 0 rows inflate this layout and type 2 rows inflate getSecondaryLayoutId; both go
     * through createBasicHolder and bindBasic.
     */
    protected abstract int getBasicLayoutId();

    protected abstract int getAdsLayoutId();

    protected abstract int getSecondaryLayoutId();

    protected abstract int getLoadingLayoutId();

    protected abstract int getRetryLayoutId();

    public abstract BasicVH createBasicHolder(View itemView);

    public abstract void bindBasic(BasicVH holder, int position);

    public abstract AdsVH createAdsHolder(View itemView);


    public abstract void bindAds(AdsVH holder, int position);

    public abstract LoadingVH createLoadingHolder(View itemView);

    public abstract void bindLoading(LoadingVH holder, int position);

    public abstract RetryVH createRetryHolder(View itemView);

    public abstract void bindRetry(RetryVH holder, int position);

    /**
     * Set by the constructor and replaced by updateItems and clearItems; getItem throws while it
     * is null.
     */
    private List<T> items;
    /**
     * Either flag adds one footer row to a non-empty list; retry wins over loading when the
     * footer's view type is chosen.
     */
    private boolean isLoading = false;
    private boolean isRetryShown = false;

    public EmailAdapter(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * A null or empty old list, or an empty new list, gets a full refresh; otherwise DiffUtil
     * computes the changes synchronously on the calling thread.
     */
    public void updateItems(final List<T> newItems) {
        if (items == null || items.isEmpty() || newItems.isEmpty()) {
            items = newItems;
            notifyDataSetChanged();
            return;
        }

        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return computeItemCount(items);
            }

            @Override
            public int getNewListSize() {
                return computeItemCount(newItems);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // A position equal to the list size is the footer: with 3 items and a loading
                // footer the size is 4, and position 3 matches only the other list's footer.
                if (oldItemPosition == items.size() && newItemPosition == newItems.size()) {
                    return true;
                }
                if (oldItemPosition == items.size() || newItemPosition == newItems.size()) {
                    return false;
                }
                final Email newEmail = newItems.get(newItemPosition);
                final Email oldEmail = items.get(oldItemPosition);

                // Text fields compare case-insensitively except subject, which TextUtils.equals
                // compares exactly and null-tolerantly.
                return newEmail.emailId.equalsIgnoreCase(oldEmail.emailId)
                        && newEmail.folderName.equalsIgnoreCase(oldEmail.folderName)
                        && newEmail.snippet.equalsIgnoreCase(oldEmail.snippet)
                        && newEmail.isFlagged == oldEmail.isFlagged
                        && newEmail.isUnRead == oldEmail.isUnRead
                        && newEmail.dateLong == oldEmail.dateLong
                        && TextUtils.equals(newEmail.subject, oldEmail.subject);
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                if (oldItemPosition == items.size() && newItemPosition == newItems.size()) {
                    return true;
                }
                if (oldItemPosition == items.size() || newItemPosition == newItems.size()) {
                    return false;
                }
                final Email newEmail = newItems.get(newItemPosition);
                final Email oldEmail = items.get(oldItemPosition);
                // Identity is the case-insensitive emailId alone, so edits to other fields are
                // reported as changes to the same row.
                return oldEmail.emailId.equalsIgnoreCase(newEmail.emailId);
            }
        });

        // The new list is installed before dispatching, so callbacks that query getItemCount or
        // getItem see the new data.
        items = newItems;
        diffResult.dispatchUpdatesTo(this);
    }

    private int computeItemCount(List<T> items) {
        // An empty list counts 0 even while loading, so no footer shows; 20 items with a footer
        // count 21.
        if (items == null || items.isEmpty()) return 0;
        return isLoading || isRetryShown ? (items.size() + 1) : items.size();
    }

    public T getItem(int position) {
        if (items == null) throw new IllegalArgumentException("DataSet is null");
        // Positions at or past the data end return null, which getItemViewType treats as the
        // footer.
        if (position >= items.size()) return null;

        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return computeItemCount(this.items);
    }

    /**
     * Raw list size, without the footer row that getItemCount() counts.
     */
    public int getDataItemCount() {
        return items.size();
    }

    /**
     * Type 2 marks the last data row when the size is not a multiple of 15 and no footer shows:
     * with 23 items position 22 is type 2, with 30 it is type 0. Other data rows are type 0, and
     * the footer is 3 when retry shows, else 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (items != null && items.size()%15 != 0  && position == items.size() - 1 && !isLoading && !isRetryShown) {
            return 2;
        } else if (getItem(position) != null) {
            return 0;
        } else {
            return isRetryShown ? 3 : 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Types 0 and 2 both bind as basic rows; getItemViewType is recomputed for each test.
        if (getItemViewType(position) == 1) {
            bindLoading((LoadingVH) holder, position);
        } else if (getItemViewType(position) == 0) {
            bindBasic((BasicVH) holder, position);
        } else if (getItemViewType(position) == 2) {
            bindBasic((BasicVH) holder, position);
        } else if (getItemViewType(position) == 3) {
            bindRetry((RetryVH) holder, position);
        } else if (getItemViewType(position) == 4) {
            bindAds((AdsVH) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout into parent without attaching it; an unknown type
        // throws IllegalStateException.
        if (viewType == 0) {
            return createBasicHolder(LayoutInflater.from(parent.getContext()).inflate(getBasicLayoutId(), parent, false));
        } else if (viewType == 2) {
            return createBasicHolder(LayoutInflater.from(parent.getContext()).inflate(getSecondaryLayoutId(), parent, false));
        } else if (viewType == 1) {
            return createLoadingHolder(LayoutInflater.from(parent.getContext()).inflate(getLoadingLayoutId(), parent, false));
        } else if (viewType == 3) {
            return createRetryHolder(LayoutInflater.from(parent.getContext()).inflate(getRetryLayoutId(), parent, false));
        } else if (viewType == 4) {
            return createAdsHolder(LayoutInflater.from(parent.getContext()).inflate(getAdsLayoutId(), parent, false));
        } else {
            throw new IllegalStateException("Invalid type, this type ot items " + viewType + " can't be handled");
        }
    }

    /**
     * Shows the progress at the end of the list.
     */
    public void showLoading() {
        isLoading = true;
        // Clearing retry makes the footer a loading row, type 1.
        isRetryShown = false;
        notifyDataSetChanged();
    }

    /**
     * Hides the last loading row from the list.
     */
    public void hideLoading() {
        isLoading = false;
        // Leaves isRetryShown unchanged, so a shown retry footer stays.
        notifyDataSetChanged();
    }

    /**
     * Shows a retry item at the end of the list.
     */
    public void onLoadFailed() {
        // Only a loading footer turns into a retry footer; otherwise nothing changes.
        if (isLoading) {
            isRetryShown = true;
            isLoading = false;
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        // A fresh empty list, so getItem no longer throws and the count is 0.
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public int indexOfItem(T email) {
        // Matches through List.indexOf using T's equals, giving -1 when absent.
        return items.indexOf(email);
    }
}
