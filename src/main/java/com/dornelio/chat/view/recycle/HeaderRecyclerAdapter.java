/*
 * Joins several parts into one RecyclerView list. Each part is a single fixed row when disabled,
 * or one row per data item when enabled. Positions are mapped by walking the parts in order and
 * subtracting each part's count. The constructor links every part back to this adapter so that
 * setData can refresh the whole list.
 */
package com.dornelio.chat.view.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its parts' rows one after another: a part is one row (a header) unless enabled, then a
 * row per item of its data. The view type is the part's layout.
 */
public class HeaderRecyclerAdapter extends RecyclerView.Adapter<RecycleViewHolder> {

    /**
     * One part of the list. Its layout id doubles as its view type, so parts are told apart by
     * layout.
     */
    public static class ItemAdapterBase<T> {
        private final int mLayout;
        /**
         * A disabled part counts as one row and is never bound with data; enabling an empty part
         * removes its row.
         */
        private boolean mEnabled;
        private final List<T> mData = new ArrayList<>();
        private HeaderRecyclerAdapter mAdapter;

        public ItemAdapterBase(int layout) {
            this(layout, false);
        }

        public ItemAdapterBase(int layout, boolean enabled) {
            mLayout = layout;
            mEnabled = enabled;
        }

        public void setEnabled(boolean enabled) {
            mEnabled = enabled;
        }

        public RecycleViewHolder createViewHolder(ViewGroup parent, int viewType) {
            return new RecycleViewHolder(RecycleViewHolder.createView(parent, mLayout));
        }

        /**
         * isRefresh replaces the data, otherwise data is appended; null adds nothing but still
         * clears on refresh. Any change redraws the whole joined list.
         */
        public void setData(List<T> data, boolean isRefresh) {
            if (isRefresh) {
                mData.clear();
            }
            if (data != null) {
                mData.addAll(data);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        public List<T> getData() {
            return mData;
        }

        public int getItemCount() {
            // For example, enabled with 4 items gives 4 rows, while disabled gives 1 whatever the
            // data.
            return mEnabled ? mData.size() : 1;
        }
    }

    private final ItemAdapterBase[] mParts;

    public HeaderRecyclerAdapter(ItemAdapterBase... parts) {
        mParts = parts;
        for (ItemAdapterBase part : parts) {
            part.mAdapter = this;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (ItemAdapterBase part : mParts) {
            count += part.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with parts counting 1 and 4, position 0 takes the first part's layout, and
        // position 3 becomes 2 after subtracting 1 and falls in the second part.
        for (ItemAdapterBase part : mParts) {
            if (position < part.getItemCount()) {
                return part.mLayout;
            }
            position -= part.getItemCount();
        }
        // Reached only for a position past the last part.
        return 0;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first part whose layout matches the view type creates the holder.
        for (ItemAdapterBase part : mParts) {
            if (part.mLayout == viewType) {
                return part.createViewHolder(parent, viewType);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        for (ItemAdapterBase part : mParts) {
            if (position < part.getItemCount()) {
                // Holds the position within the part, not in the whole list; position 3 in the
                // example above is stored as 2.
                holder.mDataPosition = position;
                // A disabled part's single row keeps the view its layout made and gets no data.
                if (part.mEnabled) {
                    holder.bindData(holder, part.getData().get(position));
                }
                return;
            }
            position -= part.getItemCount();
        }
    }
}
