/*
 * Binds LevelIntroduceActivity's six annotated view fields to the views with the matching ids
 * inside a given root view, and sets them back to null on unbind. Each lookup goes through
 * findRequiredViewAsType, which throws when the view is missing or has the wrong type, so a layout
 * without one of these ids fails here rather than later.
 */
package com.dornelio.chat.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelio.chat.R;

public class LevelIntroduceActivity_ViewBinding<T extends LevelIntroduceActivity> implements Unbinder {
    protected T target;

    public LevelIntroduceActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.contentIv = Utils.findRequiredViewAsType(source, R.id.content_iv, "field 'contentIv'", ImageView.class);
        target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
        target.levelStartTv = Utils.findRequiredViewAsType(source, R.id.level_start_tv, "field 'levelStartTv'", TextView.class);
        target.levelEndTv = Utils.findRequiredViewAsType(source, R.id.level_end_tv, "field 'levelEndTv'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
        target.contentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'contentRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.contentIv = null;
        target.infoTv = null;
        target.levelStartTv = null;
        target.levelEndTv = null;
        target.seekBar = null;
        target.contentRv = null;

        this.target = null;
    }
}
