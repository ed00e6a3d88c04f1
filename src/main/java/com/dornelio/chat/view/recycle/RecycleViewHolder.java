package com.dornelio.chat.view.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row. Adapters call bindData with the row's item; getDataPosition is its index in the
 * data (header rows left out).
 */
public class RecycleViewHolder extends RecyclerView.ViewHolder {

    int mDataPosition;

    public RecycleViewHolder(View itemView) {
        super(itemView);
    }

    public static View createView(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public void bindData(RecycleViewHolder holder, Object data) {
    }

    public int getDataPosition() {
        return mDataPosition;
    }
}
