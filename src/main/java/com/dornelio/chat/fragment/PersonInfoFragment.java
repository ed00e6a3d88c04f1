/*
 * Builds the actor profile page inside PersonInfoActivity. Once the activity exists, it reads the
 * actor id from the activity's intent and the actor bean the activity holds. It fills the
 * nickname, head image and follow button, and sets up a four-tab pager of data, photos, videos and
 * courses. Header clicks post a follow change through FollowResponseHandler, open the chat dialog,
 * the report screen, the photo slider or the level screen, or close the activity. The follow
 * button's selected state is the only follow state kept, and it changes only after the server
 * answers success.
 */
package com.dornelio.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dornelio.chat.R;
import com.dornelio.chat.activity.LevelIntroduceActivity;
import com.dornelio.chat.activity.PersonInfoActivity;
import com.dornelio.chat.activity.ReportActivity;
import com.dornelio.chat.activity.SlidePhotoActivity;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.base.BaseResponse;
import com.dornelio.chat.bean.ActorInfoBean;
import com.dornelio.chat.bean.ChargeBean;
import com.dornelio.chat.bean.CoverUrlBean;
import com.dornelio.chat.bean.InfoRoomBean;
import com.dornelio.chat.bean.LabelBean;
import com.dornelio.chat.dialog.ChatDialog;
import com.dornelio.chat.helper.FollowResponseHandler;
import com.dornelio.chat.helper.ImageLoader;
import com.dornelio.chat.view.tab.TabAdapter;
import com.dornelio.chat.view.tab.TabBuilder;
import com.dornelio.chat.view.tab.TabItem;
import com.dornelio.chat.view.tab.TabLabelLayout;
import com.dornelio.chat.view.tab.TabLayoutBinder;

import java.util.ArrayList;

/**
 * The profile's second page: the actor's header from PersonInfoActivity's bean over tabs of data,
 * photos, videos and courses.
 */
public class PersonInfoFragment extends BaseFragment {

    /**
     * Set in onCreateView and released in onDestroyView, so the click bindings last exactly as
     * long as the view.
     */
    Unbinder unbinder;
    /**
     * Taken from PersonInfoActivity in onActivityCreated. The header, the chat dialog and the
     * photo slider all read it, so it must be non-null by then.
     */
    private ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean> bean;
    /**
     * 0 when the intent has no "actor_id" extra. It is sent as it stands to follow, chat and
     * report.
     */
    private int mActorId;
    private TextView followBtn;

    @Override
    protected int initLayout() {
        return R.layout.fragment_person_info;
    }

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
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActorId = getActivity().getIntent().getIntExtra("actor_id", 0);
        // The cast ties this fragment to PersonInfoActivity; any other host makes it throw
        // ClassCastException.
        bean = ((PersonInfoActivity) getActivity()).getBean();
        ((TextView) findViewById(R.id.nick_tv)).setText(bean.t_nickName);
        ImageLoader.loadImage(getActivity(), bean.t_handImg, findViewById(R.id.head_iv));
        followBtn = findViewById(R.id.follow_btn);
        // isFollow of 1 shows the followed state; any other value shows the unfollowed one.
        setFollow(bean.isFollow == 1);

        ViewPager contentVp = findViewById(R.id.content_vp);
        TabLabelLayout tabLayout = findViewById(R.id.tab_layout);
        TabAdapter adapter = new TabAdapter(getChildFragmentManager(), contentVp);
        // Page 0 (资料) is shown first. 相册 and 视频 both use PersonVideoFragment and differ only by
        // fileType, 0 for photos and 1 for videos.
        adapter.setup(0, new TabItem[]{
                TabBuilder.create().setTitle("资料").setFragment(PersonDataFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build(),
                TabBuilder.create().setTitle("相册").putArg("fileType", 0).setFragment(PersonVideoFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build(),
                TabBuilder.create().setTitle("视频").putArg("fileType", 1).setFragment(PersonVideoFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build(),
                TabBuilder.create().setTitle("课程").setFragment(PersonCourseFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build()});
        // Ties the labels to contentVp, the same pager the adapter fills.
        tabLayout.setViewPager(contentVp);
    }

    /**
     * The selected state drives the button's look. The text is 已关注 when followed and 关注 otherwise.
     */
    private void setFollow(boolean follow) {
        followBtn.setSelected(follow);
        followBtn.setText(follow ? "已关注" : "关注");
    }

    @OnClick({R.id.follow_btn, R.id.chat_btn, R.id.back_iv, R.id.dian_black_iv, R.id.head_iv, R.id.level_iv})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.follow_btn:
                // The button changes only to the state the server confirmed.
                final boolean follow = !view.isSelected();
                new FollowResponseHandler() {
                    @Override
                    public void onFollowResult(BaseResponse response, boolean success) {
                        // The answer can come after the screen is left, so the button is touched
                        // only while the activity is still there and not finishing.
                        if (success && getActivity() != null && !getActivity().isFinishing()) {
                            setFollow(follow);
                        }
                    }
                }.request(mActorId, follow);
                break;
            case R.id.chat_btn:
                new ChatDialog(getActivity(), mActorId).setActorInfo(bean).show();
                break;
            case R.id.back_iv:
                getActivity().finish();
                break;
            case R.id.dian_black_iv:
                intent = new Intent(getActivity(), ReportActivity.class);
                intent.putExtra("actor_id", mActorId);
                startActivity(intent);
                break;
            case R.id.head_iv:
                // Collects the cover image URLs in order and opens the slider at the first; with
                // no covers, nothing opens.
                ArrayList<String> urls = new ArrayList<>();
                if (bean.coverList != null) {
                    for (CoverUrlBean cover : bean.coverList) {
                        urls.add(cover.t_img_url);
                    }
                }
                if (urls.size() > 0) {
                    SlidePhotoActivity.start(getActivity(), urls, 0);
                }
                break;
            case R.id.level_iv:
                startActivity(new Intent(getActivity(), LevelIntroduceActivity.class));
                break;
        }
    }
}
