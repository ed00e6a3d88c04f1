/*
 * Robolectric tests that drive the app against the stub server. actors opens the actor grid for a
 * category the way the app does, and the first test checks row states, indicator icons and where
 * taps lead. Other tests open main tabs through the LiveTest helpers. They cover the discover
 * tab's search and filter, the message group's three pages, and paging the actor list with drags
 * and scrolls until it ends. They also check that a failed load keeps the rows, that search
 * results survive a refresh, and that a quick return keeps the chosen live tab.
 */
package com.dornelio.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dornelio.chat.activity.BigHouseUserActivity;
import com.dornelio.chat.activity.FunctionActivity;
import com.dornelio.chat.activity.PersonInfoActivity;
import com.dornelio.chat.activity.SearchDataActivity;
import com.dornelio.chat.fragment.MessageFragment;
import com.dornelio.chat.fragment.OrderFragment;
import com.dornelio.chat.fragment.RandomChatFragment;
import com.dornelio.chat.fragment.SearchLiveFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static com.dornelio.chat.LiveTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Actors by label, the discover tab, the message tab, and the rules the live screens rest on. */
@Config(qualifiers = "h1200dp")
public class ActorTest extends AppTestCase {

    /** FunctionActivity with ActorFragment's grid for that category. */
    FunctionActivity actors(String title, int categoryId) {
        // A bare host lets FunctionActivity.start run as it would in the app; the Intent it
        // started is read back and used to launch the real screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FunctionActivity.start(host, title, categoryId, 0, R.layout.activity_live);
        // start builds the activity from that Intent and idles the main looper before returning
        // it.
        return start(FunctionActivity.class, nextStarted(host));
    }

    @Test
    public void actorsByLabelShowTheirStateAndOpenAProfileOrARoom() {
        // Category 1, titled 颜值: the stub data puts Ella, Iris, Dora and Coco in it and Fiona
        // outside it.
        FunctionActivity a = actors("颜值", 1);
        View root = a.getWindow().getDecorView();
        // Rows come from a server answer, so the test waits for one name before reading the rest.
        await(() -> shown(a).contains("Iris"));
        assertTrue(shown(a).contains("颜值"));
        assertFalse(shown(a).contains("Fiona"));
        // Paired by index: each actor's expected status text and the drawable its icon was created
        // from; Coco's 直播 shares the free indicator.
        String[] names = {"Ella", "Iris", "Dora", "Coco"}, states = {"空闲", "忙碌", "休息", "直播"};
        int[] icons = {R.drawable.shape_free_indicator, R.drawable.shape_busy_indicator,
                R.drawable.shape_offline_indicator, R.drawable.shape_free_indicator};
        for (int i = 0; i < 4; i++) {
            TextView status = row(root, names[i]).findViewById(R.id.status_tv);
            assertEquals(states[i], status.getText().toString());
            // Index 0 of the relative compound drawables is the start drawable.
            assertEquals(icons[i], shadowOf(status.getCompoundDrawablesRelative()[0]).getCreatedFromResId());
        }
        // A tap on a live actor's row opens room 104 with chat room 10400 for actor 4, and a tap
        // on the info area of the same row opens the profile instead.
        row(root, "Coco").performClick();
        started(nextStarted(a), BigHouseUserActivity.class, "from_type", 0, "actor_id", 4, "room_id", 104, "chat_room_id", 10400);
        row(root, "Coco").findViewById(R.id.info_ll).performClick();
        started(nextStarted(a), PersonInfoActivity.class, "actor_id", 4);
        // Iris, who is 忙碌 and not live, opens the profile on a row tap.
        row(root, "Iris").performClick();
        started(nextStarted(a), PersonInfoActivity.class, "actor_id", 10);
    }

    @Test
    public void discoverTabShowsActorsWithSearchAndFilter() {
        // Index 2 of the main strip is the discover tab.
        Fragment find = mainTab(this, 2);
        await(() -> texts(find.getView()).contains("Lily"));
        Activity a = find.getActivity();
        find.getView().findViewById(R.id.search_btn).performClick();
        Intent search = nextStarted(a);
        started(search, SearchDataActivity.class);
        // The search screen learns which fragment to host from the class extra.
        assertEquals(SearchLiveFragment.class, search.getSerializableExtra("class"));
        // Runs posted work, including the re-enable of ButterKnife clicks, so the next tap is not
        // ignored.
        idle();
        Intent fn = filter(this, a, find.getView().findViewById(R.id.filter_btn), "颜值");
        // Picking 颜值 in the filter opens the live-layout grid for category 1 with label 0.
        started(fn, FunctionActivity.class, "layout", R.layout.activity_live, "t_label_category_id", 1, "t_label_id", 0);
        assertEquals("颜值", fn.getStringExtra("title"));
    }

    @Test
    public void messageTabHasThreePagesAndReturnsToMessages() {
        // Index 3 is the message group, whose strip lists 随机, 消息 and 选聊 over pages 0, 1 and 2.
        Fragment group = mainTab(this, 3);
        View strip = group.getView().findViewById(R.id.category_rg);
        ViewPager vp = group.getView().findViewById(R.id.content_vp);
        assertEquals("[随机, 消息, 选聊]", texts(strip).toString());
        Class<?>[] pages = {OrderFragment.class, MessageFragment.class, RandomChatFragment.class};
        // Walks from the last page to the first so that every tap changes the page, and checks
        // that every fragment holding the visible hint is that page's class.
        for (int i = 2; i >= 0; i--) {
            tap(strip, i);
            assertEquals(i, vp.getCurrentItem());
            for (Fragment f : group.getChildFragmentManager().getFragments()) {
                if (f.getUserVisibleHint()) assertEquals(pages[i], f.getClass());
            }
        }
        // Leaving for main tab 4 moves the pager in two steps: page 0 after 200 ms, then page 1
        // (消息) after 200 ms more.
        tap(group.getActivity().findViewById(R.id.main_tab), 4);
        later(200);
        assertEquals(0, vp.getCurrentItem());
        later(200);
        assertEquals(1, vp.getCurrentItem());
    }

    /** A drag on the refresh layout: down pulls to refresh, up at the end loads more. */
    static void drag(View layout, int dy) {
        // All three events share one timestamp and x stays at 100; only y moves, so a positive dy
        // drags down.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN lands at y 300, while MOVE and UP land at 300 + dy; dy −200 gives 100, an
            // upward drag.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, action == MotionEvent.ACTION_DOWN ? 300 : 300 + dy, 0));
        }
    }

    @Test
    public void actorPagesStopAtTheLastAndAFailedLoadKeepsTheList() {
        // Category 0, titled 全部: the stub serves its 14 actors 10 per page.
        FunctionActivity a = actors("全部", 0);
        SmartRefreshLayout layout = a.findViewById(R.id.refreshLayout);
        RecyclerView rv = a.findViewById(R.id.content_rv);
        await(() -> rv.getAdapter().getItemCount() == 10);
        // Scrolling far past the end starts load-more; the second page adds the last 4 and flags
        // that no more data follows.
        rv.scrollBy(0, 5000);
        assertTrue(layout.isLoading());
        await(() -> !layout.isLoading());
        assertEquals(14, rv.getAdapter().getItemCount());
        assertTrue(layout.isNoMoreData());
        // After that flag, an upward drag starts no load.
        drag(layout, -200);
        assertFalse(layout.isLoading());
        rv.scrollBy(0, -5000);
        // Pulling down at the top refreshes back to the first 10 and clears the flag.
        drag(layout, 200);
        await(() -> !layout.isRefreshing());
        assertEquals(10, rv.getAdapter().getItemCount());
        assertFalse(layout.isNoMoreData());
        // With the server stopped, both the refresh and the load fail, and the list keeps its 10
        // rows without being marked as ended.
        server.stop();
        drag(layout, 200);
        assertTrue(layout.isRefreshing());
        await(() -> !layout.isRefreshing());
        rv.scrollBy(0, 5000);
        assertTrue(layout.isLoading());
        await(() -> !layout.isLoading());
        assertEquals(10, rv.getAdapter().getItemCount());
        assertFalse(layout.isNoMoreData());
    }

    @Test
    public void searchTextStaysOnRefreshAndTheNoResultTextClears() {
        SearchDataActivity a = search(this);
        SmartRefreshLayout layout = a.findViewById(R.id.refreshLayout);
        search(a, "Gina");
        await(() -> shown(a).contains("Gina聊天室"));
        // The refresh must reuse the typed query, so the result stays at one row.
        drag(layout, 200);
        await(() -> !layout.isRefreshing());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.content_rv)).getAdapter().getItemCount());
        // A query with no match shows the empty text, and the next matching query must hide it
        // again.
        search(a, "nobody");
        await(() -> shown(a).contains("暂无搜索结果"));
        search(a, "Anna");
        await(() -> shown(a).contains("Anna的直播间"));
        assertFalse(shown(a).contains("暂无搜索结果"));
    }

    @Test
    public void returningWithin300msKeepsTheChosenLiveTab() {
        // On main tab 1 the test picks inner tab 2, leaves for main tab 2 and returns after 100
        // ms; 500 ms later the inner pager must still be on 2.
        Fragment group = mainTab(this, 1);
        ViewPager vp = group.getView().findViewById(R.id.content_vp);
        tap(group.getView().findViewById(R.id.category_rg), 2);
        View mainStrip = group.getActivity().findViewById(R.id.main_tab);
        tap(mainStrip, 2);
        later(100);
        tap(mainStrip, 1);
        later(500);
        assertEquals(2, vp.getCurrentItem());
    }
}
