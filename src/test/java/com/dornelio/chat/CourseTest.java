/*
 * Drives the course screens against the stub server: the course tab on a profile, the
 * bought-courses list, the course store and the course player with its timed free preview. Each
 * test starts an activity, waits for its list or views to fill, then taps and checks what
 * Robolectric recorded: the next started Intent, the latest AlertDialog or the latest toast.
 * Purchases are made twice in places, once before and once after server.creditGold(2, 50), so the
 * same click is seen ending in the refusal toast and then in the success toast. The private
 * helpers at the end build the player Intent and wrap the click, read and assert steps.
 */
package com.dornelio.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.chat.activity.AddCourseActivity;
import com.dornelio.chat.activity.CoursePlayActivity;
import com.dornelio.chat.activity.MyCourseActivity;
import com.dornelio.chat.activity.PersonInfoActivity;
import com.dornelio.chat.bean.CourseBean;
import com.dornelio.chat.fragment.CourseStoreFragment;
import com.dornelio.chat.fragment.MyCourseFragment;
import com.dornelio.chat.fragment.PersonCourseFragment;
import com.dornelio.chat.view.IVideoView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test in this class runs with the h2000dp resource qualifier, a screen 2000dp high.
 */
@Config(qualifiers = "h2000dp")
public class CourseTest extends AppTestCase {

    @Test
    public void profileCoursesPreviewAndPurchase() {
        // actor_id 1 picks the profile; getBean() stays null until that profile has loaded, so the
        // swipe below is not sent to an empty screen.
        PersonInfoActivity p = start(PersonInfoActivity.class, new Intent().putExtra("actor_id", 1));
        await(() -> p.getBean() != null);
        View pager = p.findViewById(R.id.pager_vv);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            // Seven events share downTime t; action 0 (DOWN) at i=0, 1 (UP) at i=6 and 2 (MOVE)
            // between, 10 ms apart at x=100 while y falls 500, 440, ..., 140, an upward swipe
            // after which the pager must be on item 1.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? 0 : i == 6 ? 1 : 2, 100, 500 - i * 60, 0));
        }
        idle();
        assertEquals(1, ((ViewPager) pager).getCurrentItem());
        ((ViewGroup) p.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        idle();
        // The RecyclerView of the PersonCourseFragment that the fourth tab click brought up.
        RecyclerView rv = list(p.getSupportFragmentManager(), PersonCourseFragment.class);
        await(() -> shows(rv, "舞蹈基础"));
        // The preview button of row 0 must start the player for the course titled here, with
        // userId 1 and sale_type 4.
        assertStarts(p, cell(rv, 0, R.id.look_btn), "声乐入门", 1, 4);
        // Gold is credited before buying so the 50-gold confirmation ends in the success toast.
        server.creditGold(2, 50);
        buy(cell(rv, 0, R.id.buy_tv), "确定花费50金币购买该课程吗？");
        await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both labels are joined into one string so one assertion shows both states after the
        // purchase.
        assertEquals("[已购课程, 观看视频]", "[" + text(cell(rv, 0, R.id.buy_tv)) + ", " + text(cell(rv, 0, R.id.look_btn)) + "]");
    }

    @Test
    public void myCoursesListOrEmptyAndARowOpensThePlayer() {
        // Before signIn the screen is expected to end with its empty view shown.
        MyCourseActivity none = start(MyCourseActivity.class, null);
        await(() -> none.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        signIn(1);
        // A fresh activity after signIn(1) loads that user's courses.
        MyCourseActivity mine = start(MyCourseActivity.class, null);
        RecyclerView rv = mine.findViewById(R.id.content_rv);
        await(() -> shows(rv, "舞蹈基础"));
        assertEquals(View.GONE, mine.findViewById(R.id.empty_view).getVisibility());
        // Tapping row 1's content area, not a button, also opens the player, again with userId 1
        // and sale_type 4.
        assertStarts(mine, cell(rv, 1, R.id.content_ll), "气息训练", 1, 4);
    }

    @Test
    public void courseStorePreviewsAndBuysOnlyAfterGoldIsCredited() {
        AddCourseActivity a = start(AddCourseActivity.class, new Intent().putExtra("t_label_id", 0));
        RecyclerView rv = list(a.getSupportFragmentManager(), CourseStoreFragment.class);
        await(() -> shows(rv, "声乐入门"));
        // From the store the preview starts the player with userId 0 and sale_type 1, unlike the
        // profile and my-courses screens.
        assertStarts(a, cell(rv, 1, R.id.look_btn), "声乐入门", 0, 1);
        // With no gold yet the dialog still appears and is accepted, but the refusal toast follows
        // and the label stays the buy label.
        buy(cell(rv, 1, R.id.buy_tv), "确定花费50金币购买该课程吗？");
        await(() -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("立即购买", text(cell(rv, 1, R.id.buy_tv)));
        server.creditGold(2, 50);
        AlertDialog dialog = buy(cell(rv, 1, R.id.buy_tv), "确定花费50金币购买该课程吗？");
        await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已购课程", text(cell(rv, 1, R.id.buy_tv)));
        // Once bought, the label click opens no dialog: the latest one is still the dialog from
        // the purchase.
        cell(rv, 1, R.id.buy_tv).performClick();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // The my-courses fragment does not show the new course until its radio tab is clicked.
        RecyclerView mine = list(a.getSupportFragmentManager(), MyCourseFragment.class);
        assertFalse(shows(mine, "声乐入门"));
        a.findViewById(R.id.my_course_rb).performClick();
        await(() -> shows(mine, "声乐入门"));
    }

    @Test
    public void coursePlayerPreviewsThirtySecondsSellsAndReplaysUnlocked() {
        // A one-element array lets the lambda store the result, as captured locals must be
        // effectively final.
        boolean[] told = {false};
        // The callback is set through a static setter on the class before the activity is started.
        CoursePlayActivity.setBuyCallback(result -> told[0] = result);
        CoursePlayActivity a = start(CoursePlayActivity.class, course(1, 50));
        IVideoView video = a.findViewById(R.id.video_view);
        assertEquals("免费试看剩余30秒", text(a.findViewById(R.id.free_time_tv)));
        // At 29 s the preview still plays and no dialog is up; at 31 s it has stopped at 30 000 ms
        // or later.
        later(29000);
        assertTrue(video.isPlaying());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        later(2000);
        assertEquals(a.getString(R.string.free_end), text(a.findViewById(R.id.free_time_tv)));
        assertFalse(video.isPlaying());
        assertTrue(video.getCurrentPosition() >= 30000);
        server.creditGold(2, 50);
        // The dialog the preview end opened; gold was credited just before its positive button is
        // pressed, so the purchase succeeds.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定花费 50 金币购买该课程？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> told[0]);
        // After the purchase playback restarts from position 0, read in whole seconds.
        assertEquals("true 0", video.isPlaying() + " " + video.getCurrentPosition() / 1000);
        // Counts edits of the elapsed-time label; 2500 ms of playback must change it exactly
        // twice, once per full second.
        int[] ticks = {0};
        ((TextView) a.findViewById(R.id.start_time_tv)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                ticks[0]++;
            }
        });
        later(2500);
        assertEquals(2, ticks[0]);
        // After the purchase the buy button and the preview label are both gone.
        assertEquals(View.GONE, a.findViewById(R.id.course_btn).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.free_time_tv).getVisibility());
        // A further minute plays past the 30 s limit with no new dialog.
        later(60000);
        assertTrue(video.isPlaying() && video.getCurrentPosition() >= 60000);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        a.findViewById(R.id.click_view).performClick();
        // The first tap on the click area pauses and shows the pause icon (0 is VISIBLE); the
        // second resumes and hides it (8 is GONE).
        assertEquals("false 0", video.isPlaying() + " " + a.findViewById(R.id.pause_iv).getVisibility());
        a.findViewById(R.id.click_view).performClick();
        assertEquals("true 8", video.isPlaying() + " " + a.findViewById(R.id.pause_iv).getVisibility());
    }

    @Test
    public void refusedPurchaseKeepsTheCourseLocked() {
        boolean[] told = {false};
        // This callback sets true for any result, so told stays false only if it is never called.
        CoursePlayActivity.setBuyCallback(result -> told[0] = true);
        CoursePlayActivity a = start(CoursePlayActivity.class, course(2, 80));
        // Course 2 costs 80 but only 50 is credited, so the purchase is refused.
        server.creditGold(2, 50);
        buy(a.findViewById(R.id.course_btn), "确定花费 80 金币购买该课程？");
        await(() -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // Five seconds on the callback has not run, the buy button is still shown and the preview
        // label still reads its full 30 s.
        later(5000);
        assertFalse(told[0]);
        assertEquals(View.VISIBLE, a.findViewById(R.id.course_btn).getVisibility());
        assertEquals("免费试看剩余30秒", text(a.findViewById(R.id.free_time_tv)));
        // After a tap on the click area and 31 s more the preview ends and a dialog is showing
        // again.
        a.findViewById(R.id.click_view).performClick();
        later(31000);
        assertEquals(a.getString(R.string.free_end), text(a.findViewById(R.id.free_time_tv)));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Player Intent for a course with only id, price and video URL set, for userId 1 and sale_type
     * 4; the title stays unset.
     */
    private static Intent course(int id, int gold) {
        CourseBean c = new CourseBean();
        c.t_curriculum_id = id;
        c.t_curriculum_gold = gold;
        c.t_curriculum_url = "https://media.invalid/course/" + id + ".mp4";
        return new Intent().putExtra("bean", c).putExtra("userId", 1).putExtra("sale_type", 4);
    }

    /**
     * Clicks, checks the confirmation message and accepts it; the dialog is returned so callers
     * can later compare dialogs by identity.
     */
    private static AlertDialog buy(View button, String message) {
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /**
     * Missing int extras read as -1, so an absent userId or sale_type fails the single combined
     * comparison.
     */
    private static void assertStarts(Activity from, View tap, String title, int userId, int saleType) {
        tap.performClick();
        Intent i = nextStarted(from);
        assertEquals(CoursePlayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(title + " " + userId + " " + saleType, ((CourseBean) i.getSerializableExtra("bean")).t_curriculum_title
                + " " + i.getIntExtra("userId", -1) + " " + i.getIntExtra("sale_type", -1));
    }

    /**
     * Fails with ClassCastException when v is not a TextView.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
