/*
 * The signed-in user's page. Each time the activity is created it reads the user from AppManager
 * once and fills the body nick, toolbar nick and head image. onClick maps view ids to course,
 * level, dynamic and album screens. Both view lookups and ButterKnife need the current view, and
 * unbinder is released in onDestroyView.
 */
package com.dornelio.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dornelio.chat.R;
import com.dornelio.chat.activity.LevelIntroduceActivity;
import com.dornelio.chat.activity.MyActiveActivity;
import com.dornelio.chat.activity.MyAlbumListActivity;
import com.dornelio.chat.activity.MyCourseActivity;
import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.bean.UserCenterBean;
import com.dornelio.chat.helper.ImageLoader;

/**
 * The signed-in user's page; its toolbar fades in through TranslucentBehavior as the banner is
 * scrolled over.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.course_tv)
    TextView courseTv;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds courseTv on this view, and the binding lasts until onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read once, so changes to the stored user appear only when the view is built again.
        UserCenterBean user = AppManager.getInstance().getUserInfo();
        ((TextView) findViewById(R.id.nick_tv)).setText(user.t_nickName);
        ((TextView) findViewById(R.id.title_nick_tv)).setText(user.t_nickName);
        ImageLoader.loadImage(mContext, user.t_handImg, findViewById(R.id.head_iv));
        // Only active_ll and album_ll are given this listener here.
        findViewById(R.id.active_ll).setOnClickListener(this);
        findViewById(R.id.album_ll).setOnClickListener(this);
    }

    // visitor_ll, user_help_iv, about_android_iv, young_mode_rl and set_rl have no screen in this code.
    @Override
    public void onClick(View view) {
        // Each case opens a screen without passing extras. Any id not listed is ignored.
        switch (view.getId()) {
            case R.id.course_ll:
                startActivity(new Intent(mContext, MyCourseActivity.class));
                break;
            case R.id.level_iv:
                startActivity(new Intent(mContext, LevelIntroduceActivity.class));
                break;
            case R.id.active_ll:
                startActivity(new Intent(mContext, MyActiveActivity.class));
                break;
            case R.id.album_ll:
                startActivity(new Intent(mContext, MyAlbumListActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView after the view is torn down.
        unbinder.unbind();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_mine;
    }
}
