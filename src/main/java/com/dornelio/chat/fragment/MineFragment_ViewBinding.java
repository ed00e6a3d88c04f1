/*
 * Binds MineFragment's courseTv and gives seven clickable views a debouncing listener that
 * forwards to the fragment's single onClick, so that method tells them apart by view id. Each
 * clickable view is kept in a field only so unbind can remove its listener. Any missing id makes
 * the constructor throw with the field or method name; unbind works once, and a second call throws
 * IllegalStateException.
 */
package com.dornelio.chat.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelio.chat.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
    protected T target;
    /**
     * Kept for unbind, which clears each view's listener; nothing else reads these fields.
     */
    private View courseLayout;
    private View levelImage;
    private View visitorLayout;
    private View userHelpImage;
    private View aboutAndroidImage;
    private View youngModeLayout;
    private View setLayout;

    public MineFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.courseTv = Utils.findRequiredViewAsType(source, R.id.course_tv, "field 'courseTv'", TextView.class);
        View view;
        // The local view is reused: each required lookup reassigns it before its field is stored
        // and its listener set.
        view = Utils.findRequiredView(source, R.id.course_ll, "method 'onClick'");
        courseLayout = view;
        // Butter Knife's debouncing listener drops a second click that lands before the first has
        // been handled on the main thread, so a double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.level_iv, "method 'onClick'");
        levelImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.visitor_ll, "method 'onClick'");
        visitorLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_help_iv, "method 'onClick'");
        userHelpImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_android_iv, "method 'onClick'");
        aboutAndroidImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.young_mode_rl, "method 'onClick'");
        youngModeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_rl, "method 'onClick'");
        setLayout = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.courseTv = null;

        // Removing the listeners drops the anonymous classes that hold target, so the old views no
        // longer keep a reference to the fragment.
        courseLayout.setOnClickListener(null);
        courseLayout = null;
        levelImage.setOnClickListener(null);
        levelImage = null;
        visitorLayout.setOnClickListener(null);
        visitorLayout = null;
        userHelpImage.setOnClickListener(null);
        userHelpImage = null;
        aboutAndroidImage.setOnClickListener(null);
        aboutAndroidImage = null;
        youngModeLayout.setOnClickListener(null);
        youngModeLayout = null;
        setLayout.setOnClickListener(null);
        setLayout = null;

        // Nulling target last lets the guard above reject a repeat unbind.
        this.target = null;
    }
}
