/*
 * Keeps the rows' items in one list and picks each row's layout by testing the item against the
 * ItemConfig array in order, using that layout id as the view type. onCreateViewHolder inflates
 * the layout and wires a click that looks up the row's current item. It then lets a subclass add
 * its own listeners through setViewHolder. onBindViewHolder records the position and hands the
 * item to convert. Every setData call redraws the whole list.
 */
package com.dornelio.chat.view.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items whose row layout comes from the first ItemConfig of the item's class.
 * Subclasses fill rows in convert and add listeners in setViewHolder.
 */
public abstract class RecycleAdapter extends RecyclerView.Adapter<RecycleViewHolder> {

    public static class ItemConfig {
        final int layout;
        final Class beanClass;

        public ItemConfig(int layout, Class beanClass) {
            this.layout = layout;
            this.beanClass = beanClass;
        }
    }

    private final ItemConfig[] mConfigs;
    private final List mData = new ArrayList();
    private OnItemClickListener mListener;

    public RecycleAdapter(ItemConfig... configs) {
        mConfigs = configs;
    }

    public abstract void convert(RecycleViewHolder holder, Object item);

    public void setViewHolder(RecycleViewHolder holder) {
    }

    public void setData(List list) {
        setData(list, true);
    }

    /**
     * When isRefresh is true the new list replaces the old one, and when it is false it is
     * appended; a null list only clears or keeps the data, and the list is still redrawn.
     */
    public void setData(List list, boolean isRefresh) {
        if (isRefresh) {
            mData.clear();
        }
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mData.get(position);
        for (ItemConfig config : mConfigs) {
            if (config.beanClass.isInstance(item)) {
                // The layout resource id doubles as the view type, and onCreateViewHolder inflates
                // it directly.
                return config.layout;
            }
        }
        // No class matched, for example an item of a class missing from the configs, so the first
        // config's layout is used.
        return mConfigs[0].layout;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecycleViewHolder holder = new RecycleViewHolder(RecycleViewHolder.createView(parent, viewType));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so that a row moved or reused since binding
                // reports its current index; NO_POSITION means a pending removal or change, and
                // that click is dropped.
                int position = holder.getAdapterPosition();
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(v, mData.get(position), position);
                }
            }
        });
        setViewHolder(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        // Stored for RecycleViewHolder.getDataPosition; here it equals the adapter position
        // because this adapter adds no header rows.
        holder.mDataPosition = position;
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
