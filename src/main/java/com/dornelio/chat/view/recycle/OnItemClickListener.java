package com.dornelio.chat.view.recycle;

import android.view.View;

/**
 * A tap on a list item.
 */
public interface OnItemClickListener {
    void onItemClick(View view, Object item, int position);
}
