/*
 * Lists the signed-in user's courses in a paged RecyclerView under a SmartRefreshLayout.
 * onContentAdded builds the whole screen in one pass: a divider-decorated list, an item adapter
 * wrapped in a HeaderRecyclerAdapter, and a PageRequester whose onData feeds each page to the item
 * adapter and toggles the empty view. Pull-to-refresh and load-more both drive that one requester,
 * and the first page is requested before the method returns. Tapping a row opens
 * CoursePlayActivity for that course.
 */
package com.dornelio.chat.activity;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dornelio.chat.R;
import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.bean.CourseBean;
import com.dornelio.chat.glide.RoundedCornersTransform;
import com.dornelio.chat.net.PageLoadingListener;
import com.dornelio.chat.net.PageRequester;
import com.dornelio.chat.net.RefreshLoadListener;
import com.dornelio.chat.view.recycle.HeaderRecyclerAdapter;
import com.dornelio.chat.view.recycle.RecycleViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class MyCourseActivity extends BaseActivity {
    /**
     * Assigned by MyCourseActivity_ViewBinding and set to null by its unbind, so these views are
     * only valid between binding and unbinding.
     */
    @BindView(R.id.content_rv)
    RecyclerView contentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    View emptyView;

    PageRequester<CourseBean> requester;

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_my_course);
    }

    @Override
    protected void onContentAdded() {
        setTitle("我的课程");
        contentRv.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getDrawable(R.drawable.divider5_gray));
        contentRv.addItemDecoration(itemDecoration);
        HeaderRecyclerAdapter.ItemAdapterBase itemAdapter = new HeaderRecyclerAdapter.ItemAdapterBase<CourseBean>(R.layout.item_my_post_course, true) {
            @Override
            public RecycleViewHolder createViewHolder(ViewGroup parent, int viewType) {
                return new RecycleViewHolder(RecycleViewHolder.createView(parent, viewType)) {
                    @Override
                    public void bindData(RecycleViewHolder holder, Object o) {
                        final CourseBean bean = (CourseBean) o;
                        // Glide applies the transformations in array order, so the cover is
                        // cropped before its corners are rounded. The price below is formatted
                        // with %s, so a t_curriculum_gold of 50 shows as 50金币.
                        Glide.with(MyCourseActivity.this.mContext).load(bean.t_curriculum_cover_img)
                                .transform(new Transformation[]{new CenterCrop(), new RoundedCornersTransform(3)})
                                .into((ImageView) holder.getView(R.id.content_iv));
                        ((TextView) holder.getView(R.id.title_tv)).setText(bean.t_curriculum_title);
                        ((TextView) holder.getView(R.id.describe_tv)).setText(bean.t_curriculum_describe);
                        ((TextView) holder.getView(R.id.label_tv)).setText(bean.t_label_name);
                        ((TextView) holder.getView(R.id.price_tv)).setText(String.format("%s金币", bean.t_curriculum_gold));
                        // Set again on every bind, replacing the listener left from the holder's
                        // previous item, so the captured bean always matches the row shown.
                        holder.getView(R.id.content_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CoursePlayActivity.start(MyCourseActivity.this.mContext, bean, AppManager.getInstance().getUserInfo().t_id, 4);
                            }
                        });
                    }
                };
            }
        };
        HeaderRecyclerAdapter headerAdapter = new HeaderRecyclerAdapter(itemAdapter);
        contentRv.setAdapter(headerAdapter);

        requester = new PageRequester<CourseBean>() {
            @Override
            public void onData(List<CourseBean> list, boolean reset) {
                // Pages can arrive after the user has left; once the activity is finishing, the
                // adapter and empty view are left untouched.
                if (isFinishing()) return;
                itemAdapter.setData(list, reset);
                // Decided from the adapter's count after setData, not from the size of this page,
                // so it reflects what the list holds once the page is applied.
                emptyView.setVisibility(itemAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        };
        requester.setLoadingListener(new PageLoadingListener(refreshLayout));
        requester.setUrl("https://app.example/app/getUserCurriculumList.html");
        // coverUserId limits the list to the current user's t_id; curriculum_type and t_label_id
        // are fixed and sent with every page request.
        requester.addParam("curriculum_type", 1);
        requester.addParam("coverUserId", AppManager.getInstance().getUserInfo().t_id);
        requester.addParam("t_label_id", 0);
        // Each listener setter gets its own listener, both driving the same requester.
        refreshLayout.setOnRefreshListener(new RefreshLoadListener(requester));
        refreshLayout.setOnLoadMoreListener(new RefreshLoadListener(requester));
        // SmartRefreshLayout then fires the load-more listener when the list reaches its end,
        // without needing a pull-up gesture.
        refreshLayout.setEnableAutoLoadMore(true);
        requester.refresh();
        // The empty view starts hidden; onData is what shows it.
        emptyView.setVisibility(View.GONE);
    }
}
