/*
 * Shows a two-page pager, a course store page first and a my-courses page second, and keeps a
 * radio group in step with it in both directions. A tap on a radio button moves the pager, and a
 * swipe checks the button at the same child index. Callers open it through start(), which passes
 * the label id as an extra and hands the result callback and the preselected courses to
 * MyCourseFragment through its static fields.
 */
package com.dornelio.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.dornelio.chat.R;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.bean.CourseBean;
import com.dornelio.chat.listener.Callback;
import com.dornelio.chat.fragment.CourseStoreFragment;
import com.dornelio.chat.fragment.MyCourseFragment;
import com.dornelio.chat.view.tab.TabAdapter;
import com.dornelio.chat.view.tab.TabBuilder;
import com.dornelio.chat.view.tab.TabItem;

public class AddCourseActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.add_course_rg)
    RadioGroup addCourseRg;

    @BindView(R.id.content_vp)
    ViewPager contentVp;

    /**
     * Launches with request code 1000. The callback and preselection go into static fields, so a
     * later call to start() replaces the values for every MyCourseFragment instance.
     */
    public static void start(Activity activity,
                             int labelId,
                             SparseArray<CourseBean> preSparseArray,
                             Callback<SparseArray<CourseBean>> callback) {
        Intent intent = new Intent(activity, AddCourseActivity.class);
        intent.putExtra("t_label_id", labelId);
        activity.startActivityForResult(intent, 1000);
        MyCourseFragment.callback = callback;
        MyCourseFragment.preSparseArray = preSparseArray;
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_add_course);
    }

    @Override
    protected void onContentAdded() {
        setTitle("添加售课");
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), contentVp);
        // The order of the array sets the page index, so the store page is 0 and the my-courses
        // page is 1. The radio buttons' tags and child order must match these indexes.
        adapter.setup(0, new TabItem[]{TabBuilder.create().setFragment(CourseStoreFragment.class).build()
                , TabBuilder.create().setFragment(MyCourseFragment.class).build()});
        addCourseRg.setOnCheckedChangeListener(this);
        contentVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Assumes every child of the group is a RadioButton placed in page order. The
                // button at child index i is checked and all the others are unchecked.
                int count = addCourseRg.getChildCount();
                for (int j = 0; j < count; j++) {
                    RadioButton radioButton = (RadioButton) addCourseRg.getChildAt(j);
                    radioButton.setChecked(i == j);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The checked button's tag is parsed as the page index, so each button needs an integer
        // tag. For example, a tag of "1" selects the my-courses page.
        contentVp.setCurrentItem(Integer.parseInt(findViewById(i).getTag().toString()));
    }
}
