/*
 * Shows the user's current level, how much wealth is still needed to reach the next level, and the
 * full table of levels with their thresholds. onContentAdded requests the level info. Its reply
 * fills the icon and the start label, finds the current level in the list to work out the progress
 * bar, and then hands the list to setContentRv. CallbackBean is the shape of that reply.
 */
package com.dornelio.chat.activity;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dornelio.chat.R;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.base.BaseBean;
import com.dornelio.chat.base.BaseResponse;
import com.dornelio.chat.bean.UserLevelBean;
import com.dornelio.chat.net.ResponseCallback;
import com.dornelio.chat.util.JsonUtil;
import com.dornelio.chat.view.recycle.RecycleAdapter;
import com.dornelio.chat.view.recycle.RecycleViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.network.http.client.HttpClient;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelIntroduceActivity extends BaseActivity {

    @BindView(R.id.content_iv)
    ImageView contentIv;
    @BindView(R.id.info_tv)
    TextView infoTv;
    @BindView(R.id.level_start_tv)
    TextView levelStartTv;
    @BindView(R.id.level_end_tv)
    TextView levelEndTv;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.content_rv)
    RecyclerView contentRv;

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_level_introduce);
    }

    @Override
    protected void onContentAdded() {
        setTitle("用户升级攻略");

        Map<String, Object> map = new HashMap<>();
        map.put("userId", getUserIdString());
        HttpClient.newRequest().url("https://server.example/app/getUserLevelInfo.html")
                .addParam("param", JsonUtil.toJson(map))
                .build()
                .execute(new ResponseCallback<BaseResponse<CallbackBean>>() {
                    @Override
                    public void onResponse(BaseResponse<CallbackBean> response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(BaseResponse<CallbackBean> response, int id) {
                        if (isFinishing()) return;

                        if (response != null && response.m_istatus == 1 && response.m_object != null) {
                            CallbackBean result = response.m_object;

                            if (result.userLevelInfo != null) {
                                Glide.with(mContext)
                                        .load(result.userLevelInfo.icon_url)
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .into(contentIv);
                                levelStartTv.setText(result.userLevelInfo.level_name);

                                // Without a level list, the progress, end label and table are all
                                // left unfilled.
                                if (result.levelList != null && result.levelList.size() > 0) {
                                    // Find the user's current level and the one after it
                                    UserLevelBean levelStart = null, levelEnd = null;
                                    int i = 0;
                                    // If the user's level is not in the list, i ends at the list
                                    // size, no next level is found, and the top-level branch runs.
                                    for (UserLevelBean levelBean : result.levelList) {
                                        if (result.userLevelInfo.level == levelBean.level) {
                                            levelStart = levelBean;
                                            break;
                                        }
                                        i++;
                                    }
                                    if (i + 1 < result.levelList.size()) {
                                        levelEnd = result.levelList.get(i + 1);
                                    }
                                    // Example: levels 1, 2 and 3 need 0, 1000 and 5000 gold, and
                                    // the user is at level 2 with 2600. Then i = 1 and levelEnd is
                                    // level 3; max = 5000 - 1000 = 4000; value = 4000 - (2600 -
                                    // 1000) = 2400; the bar shows 1600 of 4000.
                                    if (levelStart != null && levelEnd != null && levelEnd.consume_gold > 0) {
                                        int max = levelEnd.consume_gold - levelStart.consume_gold;
                                        int value = max - (result.userLevelInfo.consume_gold - levelStart.consume_gold);
                                        infoTv.setText(String.format("升级到下个段位还需要%s点财富值", value));
                                        levelEndTv.setText(levelEnd.level_name);
                                        seekBar.setMax(max);
                                        seekBar.setProgress(max - value);
                                    } else {
                                        infoTv.setText("恭喜，已达到最高段位");
                                        levelEndTv.setText(result.userLevelInfo.level_name);
                                        seekBar.setMax(100);
                                        seekBar.setProgress(100);
                                    }
                                    // The table lists the levels in the order the server sent
                                    // them.
                                    setContentRv(result.levelList);
                                }
                            }
                        }
                    }
                });
    }

    private void setContentRv(List<UserLevelBean> levelList) {
        // Groups thousands, so 12500 shows as 12,500 with the default locale's separator.
        final DecimalFormat format = new DecimalFormat("###,###");
        // Each row shows the level's icon, its name and the gold it needs.
        RecycleAdapter adapter = new RecycleAdapter(new RecycleAdapter.ItemConfig(R.layout.item_user_level, UserLevelBean.class)) {
            @Override
            public void convert(RecycleViewHolder holder, Object object) {
                UserLevelBean item = (UserLevelBean) object;

                Glide.with(LevelIntroduceActivity.this.mContext)
                        .load(item.icon_url)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into((ImageView) holder.getView(R.id.content_iv));
                ((TextView) holder.getView(R.id.content_tv)).setText(item.level_name);
                ((TextView) holder.getView(R.id.gold_tv)).setText(format.format(item.consume_gold));
            }
        };
        contentRv.setAdapter(adapter);
        contentRv.setLayoutManager(new LinearLayoutManager(mContext));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getDrawable(R.drawable.divider_w_h1));
        contentRv.addItemDecoration(itemDecoration);

        // The data is set after the adapter, layout manager and divider are attached.
        adapter.setData(levelList);
    }

    /**
     * Reply body: the user's own level record (level, name, icon, accumulated consume_gold) and
     * the list of all levels.
     */
    public static class CallbackBean extends BaseBean {

        public UserLevelBean userLevelInfo;
        public List<UserLevelBean> levelList;
    }
}
