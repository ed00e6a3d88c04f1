/*
 * Gives each page one place to react when it comes into view or leaves it. onResume, onPause and
 * setUserVisibleHint all recompute the visible state. showChanged fires only when that state
 * actually changes. A change is then pushed to child BaseFragments, so nested pages follow their
 * parent. The host activity must be a BaseActivity.
 */
package com.dornelio.chat.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base page: inflates initLayout() and calls showChanged(true) when it comes into view (resumed,
 * its tab page selected, its parent page in view) and showChanged(false) when it leaves it.
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity mContext;
    private boolean mResumed;
    private boolean mShowing;

    protected abstract int initLayout();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a BaseActivity.
        mContext = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(initLayout(), container, false);
    }

    public final <T extends View> T findViewById(int id) {
        // getView() is null before onCreateView and after onDestroyView, so call this only while
        // the view exists.
        return getView().findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        // Recomputed after the flag changes so showChanged sees the new state.
        updateShowing();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        updateShowing();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can run before the page is resumed. showing then stays false, so no call is made until
        // onResume.
        updateShowing();
    }

    private void updateShowing() {
        Fragment parent = getParentFragment();
        // Visible only if resumed, the tab hint is true, and any BaseFragment parent is itself
        // visible. Example: when the parent pauses, a resumed child with the hint set becomes
        // false.
        boolean showing = mResumed && getUserVisibleHint()
                && (!(parent instanceof BaseFragment) || ((BaseFragment) parent).mShowing);
        // Repeated lifecycle events with no change produce no duplicate showChanged calls.
        if (showing == mShowing) {
            return;
        }
        mShowing = showing;
        showChanged(showing);
        // Children are recomputed after this page's own state is stored, because they read the
        // parent's mShowing.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseFragment) {
                ((BaseFragment) child).updateShowing();
            }
        }
    }

    protected void showChanged(boolean isShow) {
    }
}
