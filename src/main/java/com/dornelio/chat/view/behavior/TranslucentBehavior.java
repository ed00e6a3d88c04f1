/*
 * Fades in a white toolbar background and a title view as the app bar scrolls up over a banner.
 * The toolbar is made to depend on the banner view, so CoordinatorLayout calls
 * onDependentViewChanged when the banner changes. That call looks up the app bar, banner height,
 * title and toolbar, and registers this object as the app bar's offset listener. Each offset then
 * becomes an alpha that rises across the banner's height.
 */
package com.dornelio.chat.view.behavior;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.dornelio.chat.R;

/**
 * 实现一个ToolBar自定义behavior，实现Title栏在折叠区域伪透明，渐显效果
 * 1. ToolBar添加layout_behavior即可
 */
public class TranslucentBehavior extends CoordinatorLayout.Behavior<Toolbar> implements AppBarLayout.OnOffsetChangedListener {

    private View toolbarView;
    private View titleNickView;
    private int bannerHeight;
    private AppBarLayout appBarLayout;

    public TranslucentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, Toolbar child, View dependency) {
        // Only the view with the banner id is a dependency, so onDependentViewChanged runs only
        // for the banner.
        return dependency.getId() == R.id.my_banner;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, Toolbar child, View dependency) {
        // Each lookup is done once and cached, and the null check keeps the offset listener from
        // being registered twice.
        if (appBarLayout == null) {
            appBarLayout = parent.findViewById(R.id.abl_mine);
            appBarLayout.addOnOffsetChangedListener(this);
        }
        // This is retried while the height is zero, which it is before layout; until it turns
        // positive, onOffsetChanged does nothing.
        if (bannerHeight == 0) {
            bannerHeight = parent.findViewById(R.id.my_banner).getHeight();
        }
        if (titleNickView == null) {
            titleNickView = parent.findViewById(R.id.title_nick_tv);
        }
        if (toolbarView == null) {
            toolbarView = parent.findViewById(R.id.toolbar);
        }
        return true;
    }

    //根据appbarLayout的滑动来改变toolbar的变化，范围折叠区域
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Offsets past the banner leave the last alpha in place.
        if (bannerHeight <= 0 || Math.abs(offset) > bannerHeight) {
            return;
        }
        // Example: with a banner of 400 px, an offset of -100 gives 0.25, then 63.75, so the
        // background alpha is 63 and the title alpha is 0.25.
        float alpha = Math.abs(offset) / (float) bannerHeight;
        alpha = alpha >= 1 ? 1 : alpha;
        alpha *= 255;
        if (toolbarView != null) {
            toolbarView.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        }
        if (titleNickView != null) {
            titleNickView.setAlpha(alpha / 255);
        }
    }
}
