/*
 * Attaches a PagerSnapHelper and a child detach listener when the list attaches, and removes the
 * listener when it detaches. After a layout that has children, it reports onInitComplete at most
 * once per instance, and only once a listener is set. When scrolling goes idle it asks the snap
 * helper for the snapped page. It reports onPageSelected only when that position differs from
 * mCurrentPosition, passing a flag for the last item. Each child that detaches is reported as
 * onPageRelease.
 */
package com.dornelio.chat.view.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A LinearLayoutManager whose pages fill the list and whose scrolling snaps to one page. Tells its
 * OnPageChangeListener when the first page is laid out, when a scroll settles on another page and
 * when a page leaves.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnPageChangeListener mListener;
    /**
     * Starts at 0, so settling on page 0 without having moved reports nothing; setCurrentPosition
     * lets a caller align this base with a page chosen elsewhere, so that a later settle on that
     * page is not reported.
     */
    private int mCurrentPosition;
    private boolean mInitComplete;

    private final RecyclerView.OnChildAttachStateChangeListener mChildListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (mListener != null) {
                        mListener.onPageRelease(view);
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(mChildListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mChildListener);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // mInitComplete is set only when a listener exists, so a listener set after the first
        // layout still gets the call on the next completed layout.
        if (!mInitComplete && getChildCount() > 0 && mListener != null) {
            mInitComplete = true;
            mListener.onInitComplete();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // Idle with no view to snap, for example an empty list, means there is no page to report.
        View snapView = mSnapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            if (mListener != null) {
                // isBottom is true on the last item, for example position 4 of 5 items.
                mListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }
}
