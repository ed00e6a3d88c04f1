/*
 * Discover tab. It inflates fragment_find, binds ButterKnife to the view, and hosts one
 * ActorFragment child in actor_fl. onClick sends the search button to the search screen and the
 * filter button through a label menu to a filtered list. unbinder is created in onCreateView and
 * released in onDestroyView, so it covers exactly one view's lifetime.
 */
package com.dornelio.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dornelio.chat.R;
import com.dornelio.chat.activity.FunctionActivity;
import com.dornelio.chat.activity.FunctionLabelActivity;
import com.dornelio.chat.activity.SearchDataActivity;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.bean.LabelMenuBean;
import com.dornelio.chat.listener.Callback;

/**
 * The discover tab: ActorFragment's actor grid with search and filter.
 */
public class FindFragment extends BaseFragment {
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens on the inflated view because a fragment has no content view of its own
        // for ButterKnife.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child stays in the child manager when the page's view is rebuilt.
        if (getChildFragmentManager().findFragmentById(R.id.actor_fl) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.actor_fl, new ActorFragment()).commit();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                // The search screen is told which fragment class to host for results.
                SearchDataActivity.start(mContext, SearchLiveFragment.class);
                break;
            case R.id.filter_btn:
                // The menu is opened with 1, and the chosen category comes back in the callback.
                FunctionLabelActivity.startMenu(getActivity(), 1, new Callback<LabelMenuBean>() {
                    @Override
                    public void onResult(LabelMenuBean bean) {
                        // With no label picked, the title is the category name and the label id is
                        // 0. Example: category id 5 with nothing picked opens with ids 5 and 0.
                        FunctionActivity.start(getActivity(),
                                bean.selectedBean == null ? bean.t_label_category_name : bean.selectedBean.t_label_name,
                                bean.t_id, bean.selectedBean == null ? 0 : bean.selectedBean.t_id,
                                R.layout.activity_live);
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbound on every view teardown so bound fields do not point at the destroyed view.
        unbinder.unbind();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_find;
    }
}
