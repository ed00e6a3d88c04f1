/*
 * Robolectric tests that drive the app's own views through public calls and check what the screen
 * would show. They cover the play screen's time labels and player options, a frame's padding and
 * content height for each offered size, and the tab strip's selection after a tap, a swipe or a
 * pager change. The last test checks the notes the music animation draws, frame by frame.
 * Activities come from start in AppTestCase, and later(ms) sits between an action and any check
 * that needs time to pass.
 */
package com.dornelio.chat;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornelio.chat.activity.CoursePlayActivity;
import com.dornelio.chat.activity.MainActivity;
import com.dornelio.chat.bean.CourseBean;
import com.dornelio.chat.view.IVideoView;
import com.dornelio.chat.view.MusicView;
import com.dornelio.chat.view.VideoSeekBar;
import com.dornelio.chat.view.recycle.VideoFrameLayout;
import com.dornelio.chat.view.tab.TabAdapter;
import com.dornelio.chat.view.tab.TabBuilder;
import com.dornelio.chat.view.tab.TabLabelLayout;
import com.dornelio.chat.view.tab.TabLayoutBinder;
import com.dornelio.chat.view.tab.TabViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

public class ViewsTest extends AppTestCase {

    @Test
    public void seekBarTimesFollowThePlayerThatGetsItsOptions() {
        CourseBean course = new CourseBean();
        course.t_curriculum_url = "https://media.invalid/course/1.mp4";
        CoursePlayActivity activity = start(CoursePlayActivity.class,
                new Intent().putExtra("bean", course).putExtra("userId", 2).putExtra("sale_type", 4));
        TextView at = activity.findViewById(R.id.start_time_tv), end = activity.findViewById(R.id.end_time_tv);
        // The start label shows minutes and seconds, with spaces around the colon, while the
        // position is under an hour.
        later(3500);
        assertEquals("00 : 03", at.getText().toString());
        activity.findViewById(R.id.click_view).performClick();
        IVideoView video = activity.findViewById(R.id.video_view);
        // 3,600,000 ms is one hour, so after this seek the label gains an hours field.
        video.seekTo(3600000);
        later(1000);
        assertEquals("01 : 00 : 00", at.getText().toString());
        ((VideoSeekBar) activity.findViewById(R.id.seek)).setMax(3725000);
        // No wait is needed here: the setMax call just above has already rewritten the end label,
        // and 3,725,000 ms is 1 h 2 min 5 s.
        assertEquals("01 : 02 : 05", end.getText().toString());
        // Each comma-separated entry is a category number, a name and a value, split on single
        // spaces, so a value may not contain a space; the player from createPlayer(0) must hold
        // every value under that category and name.
        IjkMediaPlayer player = (IjkMediaPlayer) video.createPlayer(0);
        for (String option : ("1 rtsp_flags prefer_tcp,1 allowed_media_types video,1 timeout 10000,1 buffer_size 1024,"
                + "1 infbuf 1,1 analyzemaxduration 100,1 flush_packets 1,4 packet-buffering 0,1 probesize 10240,"
                + "1 analyzeduration 1,4 reconnect 5,4 framedrop 5,4 enable-accurate-seek 1").split(",")) {
            String[] o = option.split(" ");
            // The whole entry is the failure message, so a mismatch names the option.
            assertEquals(option, o[2], player.getOption(Integer.parseInt(o[0]), o[1]));
        }
    }

    @Test
    public void framesMeasureTheirContentFromTheOfferedSize() {
        Application app = RuntimeEnvironment.getApplication();
        View album = LayoutInflater.from(app).inflate(R.layout.item_actor_video_album, null);
        // At an exact width of 300 with no height limit, the album item takes 400, four thirds of
        // its width.
        album.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(400, album.getMeasuredHeight());
        int label = (int) app.getResources().getDimension(R.dimen.label_bottom_height);
        // Each row, at width 300, holds the offered height, 1 if top padding is expected, and the
        // expected bottom padding: 700 gets both, 620 only the label strip at the bottom, and 600
        // neither.
        for (int[] c : new int[][]{{700, 1, label}, {620, 0, label}, {600, 0, 0}}) {
            VideoFrameLayout frame = new VideoFrameLayout(app, null);
            View content = new View(app);
            // -1 is MATCH_PARENT, so the content gets whatever height the padding leaves.
            frame.addView(content, new FrameLayout.LayoutParams(-1, -1));
            frame.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(c[0], EXACTLY));
            assertEquals(c[1] == 1, frame.getPaddingTop() > 0);
            assertEquals(c[2], frame.getPaddingBottom());
            // For example, at 620 the content measures 620 minus the label height, since the top
            // padding is 0.
            assertEquals(c[0] - frame.getPaddingTop() - c[2], content.getMeasuredHeight());
        }
    }

    @Test
    public void tabStripSelectsOnTapAndFollowsASwipe() {
        MainActivity activity = start(MainActivity.class, null);
        TabLabelLayout strip = activity.findViewById(R.id.main_tab);
        ViewPager pager = activity.findViewById(R.id.main_vp);
        strip.getChildAt(4).performClick();
        later(1000);
        pager.computeScroll(); // the frame a device draws once the smooth scroll is over
        assertSelected(strip, pager, 4);
        long t = SystemClock.uptimeMillis();
        // The drag goes from 10% to 90% of the pager's width in eight 10 ms moves; moving the
        // finger right pages back from 4 to 3.
        int y = pager.getHeight() / 2, w = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 10, y, 0));
        for (int i = 2; i <= 9; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * i / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * 9 / 10, y, 0));
        later(1000);
        assertSelected(strip, pager, 3);
    }

    @Test
    public void tabHooksFireOnceAndATabWithoutAViewIsSkipped() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TabLabelLayout strip = new TabLabelLayout(activity, null);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(strip);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(pager);
        List<String> hooks = new ArrayList<>();
        // The binder keeps the default label view and records each hook as + or - followed by the
        // label text.
        TabLayoutBinder binder = new TabLayoutBinder(strip) {
            @Override
            public TabViewHolder createViewHolder() {
                return new TabViewHolder(super.createViewHolder().view) {
                    @Override
                    public void onTabSelected() {
                        hooks.add("+" + ((TextView) view).getText());
                    }

                    @Override
                    public void onTabUnselected() {
                        hooks.add("-" + ((TextView) view).getText());
                    }
                };
            }
        };
        new TabAdapter(activity.getSupportFragmentManager(), pager).setup(0,
                TabBuilder.create().setTitle("a").setFragment(Fragment.class).build(),
                TabBuilder.create().setTitle("b").setFragment(Fragment.class).setBinder(binder).build(),
                TabBuilder.create().setTitle("c").setFragment(Fragment.class).setBinder(binder).build());
        strip.setViewPager(pager);
        // The strip holds labels only for b and c, because tab a has no binder; page 0 therefore
        // selects neither label and fires no hook, and later page changes add exactly one entry
        // each.
        assertEquals("false false", strip.getChildAt(0).isSelected() + " " + strip.getChildAt(1).isSelected());
        strip.getChildAt(1).performClick();
        assertEquals("false true [+c]", strip.getChildAt(0).isSelected() + " " + strip.getChildAt(1).isSelected() + " " + hooks);
        pager.setCurrentItem(0);
        assertEquals("false false [+c, -c]", strip.getChildAt(0).isSelected() + " " + strip.getChildAt(1).isSelected() + " " + hooks);
    }

    /**
     * Checks the pager's item, and that only the label at index is both selected and bold; a null
     * typeface counts as not bold.
     */
    private static void assertSelected(TabLabelLayout strip, ViewPager pager, int index) {
        assertEquals(index, pager.getCurrentItem());
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            assertEquals(i == index, tab.isSelected());
            assertEquals(i == index, tab.getTypeface() != null && tab.getTypeface().getStyle() == Typeface.BOLD);
        }
    }

    @Test
    public void musicViewDrawsTwoGrowingNotesHalfACycleApart() {
        MusicView music = new MusicView(RuntimeEnvironment.getApplication(), null);
        music.layout(0, 0, 300, 300);
        assertEquals("yinfu_2:4", frame(music));
        // Each frame call draws once, and the test counts on every draw advancing the animation by
        // one step; this loop draws frames 2 to 88.
        for (int i = 2; i < 89; i++) {
            frame(music);
        }
        // Frame 89 shows only the first note, at width 40; frame 90 adds the second note at width
        // 4.
        assertEquals("yinfu_2:40", frame(music));
        assertEquals("yinfu_2:41 yinfu_1:4", frame(music));
        // This loop draws frames 91 to 180; at frame 182 the first note restarts at 4 while the
        // second is at 42, so the two notes stay about half a cycle apart.
        for (int i = 91; i < 181; i++) {
            frame(music);
        }
        assertEquals("yinfu_2:79 yinfu_1:41", frame(music));
        assertEquals("yinfu_2:4 yinfu_1:42", frame(music));
    }

    /** The notes one frame draws, as icon:side. */
    private static String frame(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // With (?s), the lazy .*? skips over earlier lines, so each recorded draw of a mipmap
        // bitmap becomes icon:width and the text before it is dropped; the notes keep their draw
        // order.
        return ShadowCanvas.visualize(canvas).replaceAll("(?s).*?mipmap/(\\w+) scaled to (\\d+) x \\d+[^\\n]*", "$1:$2 ").trim();
    }
}
