/*
 * Shows a paged list of courses and lets the user pick at most three of them, keeping the picks in
 * sparseArray keyed by course id. A PageRequester fetches pages; its onData marks each arriving
 * item as selected if its id is already in sparseArray, then hands the page to the item adapter.
 * Each row's add button toggles the item and updates the confirm count shown in the host activity.
 * Tapping confirm passes sparseArray to the static callback, sets result 1000 and finishes the
 * activity. The static preSparseArray must be set before onActivityCreated to preselect courses,
 * and onDestroyView clears both statics.
 */
package com.dornelio.chat.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dornelio.chat.R;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.bean.CourseBean;
import com.dornelio.chat.glide.RoundedCornersTransform;
import com.dornelio.chat.listener.Callback;
import com.dornelio.chat.net.PageLoadingListener;
import com.dornelio.chat.net.PageRequester;
import com.dornelio.chat.net.RefreshLoadListener;
import com.dornelio.chat.util.ToastUtil;
import com.dornelio.chat.view.recycle.HeaderRecyclerAdapter;
import com.dornelio.chat.view.recycle.RecycleViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class MyCourseFragment extends BaseFragment {

    /**
     * Set in onCreateView and released in onDestroyView, so the bound view fields are valid only
     * between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.content_rv)
    RecyclerView contentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_ll)
    LinearLayout emptyLl;

    /**
     * Looked up in the host activity's layout rather than this fragment's, so it exists only once
     * the activity's views are built.
     */
    TextView addCountTv;

    // Selected courses keyed by course id
    SparseArray<CourseBean> sparseArray = new SparseArray<>();

    /**
     * When true, showChanged reloads the list each time this page becomes visible.
     */
    public static boolean needRefresh;

    /**
     * Static, so it outlives any single fragment instance and is read only when confirm is tapped.
     */
    public static Callback<SparseArray<CourseBean>> callback;
    /**
     * Read once in onActivityCreated; when set, this fragment adopts that same array object, so
     * later toggles change the caller's array too.
     */
    public static SparseArray<CourseBean> preSparseArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Clearing the statics keeps a later fragment from starting with an old selection or
        // reporting to an old receiver.
        preSparseArray = null;
        callback = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        addCountTv = getActivity().findViewById(R.id.add_count_tv);
        addCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.onResult(sparseArray);
                }
                // Result code 1000 is set whether or not a callback was registered.
                getActivity().setResult(1000);
                getActivity().finish();
            }
        });

        if(preSparseArray != null){
            sparseArray = preSparseArray;
            // For example, a preselection holding two courses shows 确认添加(2) before any data loads.
            refreshCount(sparseArray.size());
        }

        contentRv.setLayoutManager(new LinearLayoutManager(mContext));

        DividerItemDecoration divider = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(getActivity().getDrawable(R.drawable.divider5_gray));
        contentRv.addItemDecoration(divider);

        final HeaderRecyclerAdapter.ItemAdapterBase<CourseBean> adapter = new HeaderRecyclerAdapter.ItemAdapterBase<CourseBean>(R.layout.item_my_course, true) {

            // Selected items show the subtract icon on a dark background; unselected items show
            // the add icon on a red background, with the item's own label text.
            private void bindAddState(RecycleViewHolder holder, CourseBean item) {
                ((TextView) holder.getView(R.id.add_tv)).setText(item.getSelectedText());
                int resId = item.isSelected ? R.drawable.my_course_subtract : R.drawable.my_course_add;
                ((TextView) holder.getView(R.id.add_tv)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0);
                holder.getView(R.id.add_tv).setBackgroundResource(item.isSelected ? R.drawable.corner3_solid_black3e : R.drawable.corner3_solid_red);
            }

            @Override
            public RecycleViewHolder createViewHolder(ViewGroup parent, int viewType) {
                final RecycleViewHolder viewHolder = new RecycleViewHolder(RecycleViewHolder.createView(parent, viewType)) {

                    @Override
                    public void bindData(RecycleViewHolder holder, Object itemData) {
                        CourseBean item = ((CourseBean) itemData);

                        Glide.with(mContext).load(item.t_curriculum_cover_img)
                                .transform(new CenterCrop(), new RoundedCornersTransform(3))
                                .into((ImageView) holder.getView(R.id.content_iv));

                        ((TextView) holder.getView(R.id.title_tv)).setText(item.t_curriculum_title);
                        ((TextView) holder.getView(R.id.describe_tv)).setText(item.t_curriculum_describe);
                        ((TextView) holder.getView(R.id.label_tv)).setText(item.t_label_name);
                        ((TextView) holder.getView(R.id.price_tv)).setText(String.format("%s金币", item.t_curriculum_gold));

                        bindAddState(holder, item);
                    }
                };
                // The listener is attached once per holder and reads the holder's current position
                // at click time, so a recycled holder acts on the item it now shows.
                viewHolder.getView(R.id.add_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseBean item = getData().get(viewHolder.getDataPosition());
                        // With three courses already selected, tapping an unselected one only
                        // shows a toast; tapping a selected one still goes through and removes it.
                        if (sparseArray.size() == 3 && !item.isSelected) {
                            ToastUtil.showToast("最多只能添加3个课程");
                            return;
                        }
                        item.isSelected = !item.isSelected;
                        if (item.isSelected) {
                            sparseArray.put(item.t_curriculum_id, item);
                        } else {
                            sparseArray.remove(item.t_curriculum_id);
                        }
                        bindAddState(viewHolder, item);
                        refreshCount(sparseArray.size());
                    }
                });
                return viewHolder;
            }
        };
        // The list is wrapped with a separate header layout in front of the course rows.
        contentRv.setAdapter(new HeaderRecyclerAdapter(new HeaderRecyclerAdapter.ItemAdapterBase(R.layout.item_my_course_header), adapter));

        requester = new PageRequester<CourseBean>() {
            @Override
            public void onData(List<CourseBean> data, boolean isRefresh) {
                // Results that arrive after the activity is finishing, or after this page's views
                // are gone, are dropped, so no torn-down views are touched.
                if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
                    return;
                }
                if (data != null) {
                    for (CourseBean item : data) {
                        // Selection survives reloads by id: if course 7 is in sparseArray and a
                        // refresh returns a new object with id 7, that object is marked selected
                        // and replaces the stored one, so sparseArray holds the instance on
                        // screen.
                        item.isSelected = sparseArray.get(item.t_curriculum_id) != null;
                        if (item.isSelected) {
                            sparseArray.put(item.t_curriculum_id, item);
                        }
                    }
                }
                adapter.setData(data, isRefresh);
                // The empty view appears only when the adapter reports no items after the page is
                // applied.
                emptyLl.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        };
        requester.setLoadingListener(new PageLoadingListener(refreshLayout));
        requester.setUrl("https://app.example/app/getUserCurriculumList.html");
        requester.addParam("curriculum_type", 2);
        requester.addParam("coverUserId", 0);
        // The label filter comes from the launching intent, defaulting to 0 when absent.
        requester.addParam("t_label_id", getActivity().getIntent().getIntExtra("t_label_id", 0));

        // The listener implements both listener types, so it serves both setters
        refreshLayout.setOnRefreshListener(new RefreshLoadListener(requester));
        refreshLayout.setOnLoadMoreListener(new RefreshLoadListener(requester));
        refreshLayout.setEnableAutoLoadMore(true);

        // Loads the first page; results arrive later through onData.
        requester.refresh();
        // Hides the empty view while the first load runs; onData decides its final state.
        emptyLl.setVisibility(View.GONE);
    }



    /**
     * Used both for the preselected count and after every toggle, always passing sparseArray's
     * current size.
     */
    final void refreshCount(int count){
        addCountTv.setText(String.format("确认添加(%s)", count));
    }

    /**
     * Created in onActivityCreated; showChanged calls refresh on it, so it assumes that setup has
     * already run.
     */
    PageRequester<CourseBean> requester;

    @Override
    protected int initLayout() {
        return R.layout.fragment_my_course;
    }

    @Override
    protected void showChanged(boolean isShow) {
        // Reloads only when both the page is being shown and the static flag asks for it; hiding
        // the page does nothing.
        if(isShow && needRefresh){
            requester.refresh();
        }
    }
}
