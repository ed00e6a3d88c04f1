/*
 * Lists the label categories of one type, fetched from the server, as rows that each hold a
 * category name and a grid of its labels. startMenu stores the caller's callback in a static field
 * and passes the type as an extra; onContentAdded sends that type with the user id. A tap on a
 * category or a label hands that row's LabelMenuBean to the callback and finishes the screen.
 * selectedBean on the returned bean is null for a category tap and the tapped label for a label
 * tap.
 */
package com.dornelio.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.dornelio.chat.R;
import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.base.BaseListResponse;
import com.dornelio.chat.bean.LabelBean;
import com.dornelio.chat.bean.LabelMenuBean;
import com.dornelio.chat.listener.Callback;
import com.dornelio.chat.net.ResponseCallback;
import com.dornelio.chat.util.DensityUtil;
import com.dornelio.chat.util.JsonUtil;
import com.dornelio.chat.view.recycle.RecycleAdapter;
import com.dornelio.chat.view.recycle.RecycleViewHolder;
import com.network.http.client.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Label menu: the label categories of a type with their labels. A tap on a category or on one of
 * its labels answers the callback given to startMenu and closes the screen.
 */
public class FunctionLabelActivity extends BaseActivity {

    /**
     * Held statically because an Intent cannot carry a callback object; each startMenu call
     * overwrites it, so only the most recent caller is answered.
     */
    private static Callback<LabelMenuBean> callback;

    public static void startMenu(Activity activity, int type, Callback<LabelMenuBean> callback) {
        FunctionLabelActivity.callback = callback;
        Intent intent = new Intent(activity, FunctionLabelActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_function_label);
    }

    @Override
    protected void onContentAdded() {
        setTitle("筛选");
        RecyclerView contentRv = findViewById(R.id.content_rv);
        contentRv.setLayoutManager(new LinearLayoutManager(mContext));
        final RecycleAdapter adapter = new RecycleAdapter(new RecycleAdapter.ItemConfig(R.layout.item_label_menu, LabelMenuBean.class)) {
            @Override
            public void convert(RecycleViewHolder holder, Object o) {
                final LabelMenuBean bean = (LabelMenuBean) o;
                TextView nameTv = (TextView) holder.getView(R.id.name_tv);
                nameTv.setText(bean.t_label_category_name);
                nameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared so a category tap always means the whole category, even if an
                        // earlier label tap set selectedBean on this same bean object.
                        bean.selectedBean = null;
                        answer(bean);
                    }
                });
                GridLayout labelsGl = (GridLayout) holder.getView(R.id.labels_gl);
                // Rows are recycled, so the previous category's label views are removed before
                // this one's are added; a null label list leaves the grid empty.
                labelsGl.removeAllViews();
                if (bean.labels == null) {
                    return;
                }
                // Converts 8dp to pixels for this device's density, so the label padding looks the
                // same on every screen.
                int padding = DensityUtil.dp2px(mContext, 8);
                for (final LabelBean label : bean.labels) {
                    TextView labelTv = new TextView(mContext);
                    labelTv.setPadding(padding, padding, padding, padding);
                    labelTv.setText(label.t_label_name);
                    labelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bean.selectedBean = label;
                            answer(bean);
                        }
                    });
                    labelsGl.addView(labelTv);
                }
            }
        };
        contentRv.setAdapter(adapter);

        Map<String, Object> map = new HashMap<>();
        map.put("userId", AppManager.getInstance().getUserInfo().t_id);
        map.put("type", getIntent().getIntExtra("type", 0));
        HttpClient.newRequest().url("https://app.sample.example/app/getLabelList.html")
                .addParam("param", JsonUtil.toJson(map))
                .build()
                .execute(new ResponseCallback<BaseListResponse<LabelMenuBean>>() {
                    @Override
                    public void onResponse(BaseListResponse<LabelMenuBean> response, int id) {
                        // The reply can arrive after a tap has already answered and finished the
                        // screen; in that case the adapter is left alone.
                        if (isFinishing()) return;
                        // Only status 1 fills the list; a null response or any other status leaves
                        // it empty with no message.
                        if (response != null && response.m_istatus == 1) {
                            adapter.setData(response.m_object, true);
                        }
                    }
                });
    }

    /**
     * The callback runs before finish, so the caller gets the bean while this screen is still in
     * place; with no callback the screen just closes.
     */
    private void answer(LabelMenuBean bean) {
        if (callback != null) {
            callback.onResult(bean);
        }
        finish();
    }
}
