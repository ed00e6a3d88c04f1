/*
 * Shows the signed-in host's room screen with two buttons. The add-course button opens
 * AddCourseActivity with the current picks, and its callback replaces picks and rewrites the
 * course list text. The end button starts LiveEndActivity and closes this room. The picks field is
 * the only state, and both the add-course launch and showPicks use it.
 */
package com.dornelio.chat.activity;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.dornelio.chat.R;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.bean.CourseBean;
import com.dornelio.chat.listener.Callback;

/**
 * The signed-in host's own room. Streaming is not rebuilt; the room picks the courses it sells
 * through AddCourseActivity and ends the live into LiveEndActivity.
 */
public class BigHouseActivity extends BaseActivity {

    TextView coursesTv;

    /**
     * The picked courses keyed by course id; opening AddCourseActivity again starts from them.
     */
    SparseArray<CourseBean> picks;

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_big_house);
    }

    @Override
    protected void onContentAdded() {
        setTitle("我的直播间");
        coursesTv = findViewById(R.id.courses_tv);
        findViewById(R.id.add_course_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // picks stays null until the first callback arrives, so the first launch hands
                // null to AddCourseActivity as the starting selection.
                AddCourseActivity.start(BigHouseActivity.this, 0, picks, new Callback<SparseArray<CourseBean>>() {
                    @Override
                    public void onResult(SparseArray<CourseBean> result) {
                        picks = result;
                        showPicks();
                    }
                });
            }
        });
        findViewById(R.id.end_live_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, LiveEndActivity.class));
                // Finishing right after starting the end screen takes this room off the back
                // stack, so pressing back there does not return to a live room.
                finish();
            }
        });
    }

    /**
     * Joins the picked titles one per line in SparseArray order, which is ascending course id; for
     * example {7: B, 3: A} gives "A\nB". With zero picks the builder stays empty and the not-added
     * text is shown instead.
     */
    private void showPicks() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < picks.size(); i++) {
            if (i > 0) builder.append("\n");
            builder.append(picks.valueAt(i).t_curriculum_title);
        }
        coursesTv.setText(builder.length() > 0 ? builder.toString() : "未添加售课");
    }
}
