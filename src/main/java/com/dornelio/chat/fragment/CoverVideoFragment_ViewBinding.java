/*
 * Connects CoverVideoFragment's view fields and click handler to a view tree. The constructor
 * finds each required view by id, assigns it to the fragment's field, and routes clicks on six
 * views to target.onClick through debounced listeners. unbind reverses both steps, and the
 * fragment relies on the fields becoming null after that. Each clickable view is kept in its own
 * field so its listener can be removed later.
 */
package com.dornelio.chat.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelio.chat.R;
import com.dornelio.chat.view.StarView;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class CoverVideoFragment_ViewBinding<T extends CoverVideoFragment> implements Unbinder {
    protected T target;

    /**
     * Each clickable view is held here only so unbind can detach its listener.
     */
    private View viewGiftIv;

    private View viewLikeIv;

    private View viewTextChatIv;

    private View viewChatTv;

    private View viewBackIv;

    private View viewFunctionIv;

    public CoverVideoFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field in its message, when the id is missing
        // from the layout or the view has another type.
        target.plv = Utils.findRequiredViewAsType(source, R.id.plv, "field 'plv'", PLVideoTextureView.class);
        target.nickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'nickTv'", TextView.class);
        target.ageTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'ageTv'", TextView.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
        target.idTv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'idTv'", TextView.class);
        target.cityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'cityTv'", TextView.class);
        target.starView = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'starView'", StarView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
        target.fansTv = Utils.findRequiredViewAsType(source, R.id.fans_tv, "field 'fansTv'", TextView.class);
        // like_iv is both a field and a click target, so it is looked up once, cast for the field,
        // and reused for the listener.
        view = Utils.findRequiredView(source, R.id.like_iv, "field 'likeIv' and method 'onClick'");
        target.likeIv = Utils.castView(view, R.id.like_iv, "field 'likeIv'", ImageView.class);
        viewLikeIv = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still pending, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_chat_iv, "method 'onClick'");
        viewTextChatIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.gift_iv, "method 'onClick'");
        viewGiftIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_tv, "method 'onClick'");
        viewChatTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        viewBackIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.function_iv, "method 'onClick'");
        viewFunctionIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // CoverVideoFragment's null checks on plv after onDestroyView depend on these fields being
        // set to null.
        target.plv = null;
        target.nickTv = null;
        target.ageTv = null;
        target.statusTv = null;
        target.idTv = null;
        target.cityTv = null;
        target.starView = null;
        target.priceTv = null;
        target.fansTv = null;
        target.likeIv = null;

        // Removing the listeners stops the views from calling back into a fragment whose fields
        // are already cleared.
        viewLikeIv.setOnClickListener(null);
        viewLikeIv = null;
        viewTextChatIv.setOnClickListener(null);
        viewTextChatIv = null;
        viewGiftIv.setOnClickListener(null);
        viewGiftIv = null;
        viewChatTv.setOnClickListener(null);
        viewChatTv = null;
        viewBackIv.setOnClickListener(null);
        viewBackIv = null;
        viewFunctionIv.setOnClickListener(null);
        viewFunctionIv = null;

        this.target = null;
    }
}
