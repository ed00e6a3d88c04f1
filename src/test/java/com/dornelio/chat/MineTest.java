/*
 * Robolectric UI test for the fifth main tab. It taps each entry and checks which screen, if any,
 * gets started. It then drags the content up and checks that the title and the toolbar fade in by
 * the same fraction that the app bar has scrolled past the banner. The drag helper feeds one
 * synthetic touch gesture straight into a view.
 */
package com.dornelio.chat;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dornelio.chat.activity.LevelIntroduceActivity;
import com.dornelio.chat.activity.MainActivity;
import com.dornelio.chat.activity.MyActiveActivity;
import com.dornelio.chat.activity.MyAlbumListActivity;
import com.dornelio.chat.activity.MyCourseActivity;
import com.dornelio.chat.view.tab.TabLabelLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MineTest extends AppTestCase {

    @Test
    public void entriesOpenTheirScreensAndTheBarFadesInAsTheBannerScrolls() {
        MainActivity activity = start(MainActivity.class, null);
        ((TabLabelLayout) activity.findViewById(R.id.main_tab)).getChildAt(4).performClick();
        idle();
        // ids and screens are paired by index. The first four entries must start the matching
        // activity, and the last two ids must start nothing, which is why i is compared with
        // screens.length.
        int[] ids = {R.id.course_ll, R.id.level_iv, R.id.active_ll, R.id.album_ll, R.id.visitor_ll, R.id.set_rl};
        Class<?>[] screens = {MyCourseActivity.class, LevelIntroduceActivity.class, MyActiveActivity.class, MyAlbumListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            idle();
            if (i < screens.length) {
                assertEquals(screens[i].getName(), nextStarted(activity).getComponent().getClassName());
            } else {
                assertNull(nextStarted(activity));
            }
        }
        TextView title = activity.findViewById(R.id.title_nick_tv);
        View bar = activity.findViewById(R.id.toolbar), abl = activity.findViewById(R.id.abl_mine);
        assertEquals("Tom", title.getText().toString());
        assertEquals(0f, title.getAlpha(), 0f);
        // The gesture goes to the grandparent of course_ll and moves from y 300 up to 230. This
        // collapses the app bar only partly, so the fraction lands strictly between 0 and 1.
        drag((View) activity.findViewById(R.id.course_ll).getParent().getParent(), 300, 280, 250, 230, 230);
        // The app bar's top goes negative as it collapses. For example, top -100 over a 400 px
        // banner gives 0.25, so the title alpha must be 0.25 and the toolbar drawable alpha
        // (int)(0.25 * 255) = 63.
        float shown = -abl.getTop() / (float) activity.findViewById(R.id.my_banner).getHeight();
        assertTrue(shown > 0 && shown < 1);
        assertEquals(shown, title.getAlpha(), 0.001f);
        assertEquals((int) (shown * 255), ((ColorDrawable) bar.getBackground()).getAlpha());
    }

    /**
     * Sends one event per y value at x 50, 10 ms apart and sharing one down time: DOWN first, UP
     * last, MOVE in between. At least two values are needed to get both a DOWN and an UP.
     */
    private static void drag(View view, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 50, ys[i], 0);
            view.dispatchTouchEvent(e);
        }
        idle();
    }
}
