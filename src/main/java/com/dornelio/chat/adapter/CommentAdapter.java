/*
 * Fills item_comment rows from CommentBean items through RecycleAdapter's convert hook. The
 * comment's t_score sets the stars on the StarView and t_content fills the text view.
 */
package com.dornelio.chat.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.dornelio.chat.R;
import com.dornelio.chat.bean.CommentBean;
import com.dornelio.chat.view.StarView;
import com.dornelio.chat.view.recycle.RecycleAdapter;
import com.dornelio.chat.view.recycle.RecycleViewHolder;

/**
 * A row per comment on a profile: its score in stars and its text.
 */
public class CommentAdapter extends RecycleAdapter {

    public CommentAdapter(Activity activity) {
        super(new RecycleAdapter.ItemConfig(R.layout.item_comment, CommentBean.class));
    }

    @Override
    public void convert(RecycleViewHolder holder, Object o) {
        CommentBean bean = (CommentBean) o;
        ((StarView) holder.getView(R.id.star_view)).setStar(bean.t_score);
        ((TextView) holder.getView(R.id.content_tv)).setText(bean.t_content);
    }
}
