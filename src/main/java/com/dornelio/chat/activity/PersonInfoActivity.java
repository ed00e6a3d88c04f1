/*
 * Fetches one actor's profile for the signed-in user. On success, fills a vertical pager with two
 * fragments. While the request runs a progress bar shows; a failed or rejected request replaces it
 * with an error button that reruns the same request. The loaded data stays in the bean field,
 * exposed by getBean. The pager is built only after bean is set, so anything it creates that calls
 * getBean sees the loaded data.
 */
package com.dornelio.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornelio.chat.R;
import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.base.BaseResponse;
import com.dornelio.chat.bean.ActorInfoBean;
import com.dornelio.chat.bean.ChargeBean;
import com.dornelio.chat.bean.CoverUrlBean;
import com.dornelio.chat.bean.InfoRoomBean;
import com.dornelio.chat.bean.LabelBean;
import com.dornelio.chat.fragment.CoverVideoFragment;
import com.dornelio.chat.fragment.PersonInfoFragment;
import com.dornelio.chat.net.ResponseCallback;
import com.dornelio.chat.util.JsonUtil;
import com.dornelio.chat.view.viewpager.YViewPager;
import com.network.http.client.HttpClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * An actor's profile: loads the actor's data, then shows two vertical pages, the cover video and
 * the info page. The actor id is the intent extra "actor_id".
 */
public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.load_pb)
    ProgressBar loadPb;
    @BindView(R.id.error_btn)
    View errorBtn;

    /**
     * Null until the first successful load; a later successful retry replaces it.
     */
    private ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean> bean;

    /**
     * The actor id travels as extra "actor_id"; loadData reads it back and defaults to 0 if it is
     * missing.
     */
    public static void start(Context context, int actorId) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        intent.putExtra("actor_id", actorId);
        context.startActivity(intent);
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_person_info);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        // Retrying reruns the whole load, which hides this button again and shows the progress
        // bar.
        errorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean> getBean() {
        return bean;
    }

    /**
     * Resets the view to its loading state before every request, so a retry never shows the error
     * button next to the spinner.
     */
    private void loadData() {
        loadPb.setVisibility(View.VISIBLE);
        errorBtn.setVisibility(View.GONE);
        Map<String, Object> params = new HashMap<>();
        // userId is the viewer and coverUserId is the actor being viewed; both are sent as one
        // JSON string in the "param" field.
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        params.put("coverUserId", getIntent().getIntExtra("actor_id", 0));
        HttpClient.newRequest()
                .url("https://app.sample.example/app/getUserData.html")
                .addParam("param", JsonUtil.toJson(params))
                .build()
                .execute(new ResponseCallback<BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean>>>() {
                    @Override
                    public void onResponse(BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean>> response, int id) {
                        // Skips all view changes when the reply lands after the screen has started
                        // finishing.
                        if (isFinishing()) return;
                        loadPb.setVisibility(View.GONE);
                        // Success needs status 1 and a non-null object; anything else counts as
                        // failure and shows the retry button.
                        if (response != null && response.m_istatus == 1 && response.m_object != null) {
                            bean = response.m_object;
                            showPages();
                        } else {
                            errorBtn.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base callback's error handling runs first, whether or not the screen
                        // is finishing.
                        super.onError(call, e, id);
                        if (isFinishing()) return;
                        loadPb.setVisibility(View.GONE);
                        errorBtn.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * The cover video page first, the info page below it.
     */
    private void showPages() {
        YViewPager pagerVv = findViewById(R.id.pager_vv);
        // getItem returns the cover fragment for position 0 and the info fragment for every other
        // position; getCount limits the pager to those two.
        pagerVv.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new CoverVideoFragment() : new PersonInfoFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    /**
     * Closes the profile from the back icon bound in the layout.
     */
    @OnClick(R.id.back_iv)
    void onClick() {
        finish();
    }
}
