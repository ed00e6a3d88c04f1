/*
 * Checks the main screen's live tab: its three category tabs over a ViewPager, the label filter
 * menu, the host button, room lists by live type, the followed page and the live search screen.
 * The static helpers take an AppTestCase so other test classes can reuse them; they reach a page
 * by tapping a tab strip and idling, then look up views and rows by their visible text with a
 * depth-first search. Started Intents are checked by target class and int extras, and screen
 * contents are compared as lists of texts read from a window or page.
 */
package com.dornelio.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.chat.activity.BigHouseActivity;
import com.dornelio.chat.activity.BigHouseUserActivity;
import com.dornelio.chat.activity.FunctionActivity;
import com.dornelio.chat.activity.FunctionLabelActivity;
import com.dornelio.chat.activity.MainActivity;
import com.dornelio.chat.activity.SearchDataActivity;
import com.dornelio.chat.fragment.SearchLiveFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LiveTest extends AppTestCase {

    /** The launcher's page of main tab i, tapped. */
    static Fragment mainTab(AppTestCase t, int i) {
        MainActivity a = t.start(MainActivity.class, null);
        tap(a.findViewById(R.id.main_tab), i);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // getId() is 0 for a fragment not placed in a container, so only a visible page
            // fragment can match.
            if (f.getUserVisibleHint() && f.getId() != 0) return f;
        }
        // No visible page means the tap selected nothing; the test fails here.
        throw new AssertionError();
    }

    static void tap(View strip, int i) {
        ((ViewGroup) strip).getChildAt(i).performClick();
        // Idling after the click lets fragment transactions and posted work run before the caller
        // reads the page.
        idle();
    }

    /** The live tab's page of that live_type. */
    static View livePage(Fragment group, int type) {
        for (Fragment f : group.getChildFragmentManager().getFragments()) {
            // Each child fragment must have arguments; one without them throws
            // NullPointerException here.
            if (f.getArguments().getInt("live_type") == type) return f.getView();
        }
        throw new AssertionError();
    }

    static View find(View root, String text) {
        // Depth-first in child order, returning the first TextView whose whole text equals text,
        // or null when none does; only ViewGroups have children searched.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** The list row that shows text. */
    static View row(View root, String text) {
        // Climbing stops at the view whose parent is a RecyclerView, the row itself; a text not
        // found gives NullPointerException.
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static void started(Intent intent, Class<?> type, Object... extras) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // extras alternate key and expected int; each key is read with default -1, and the boxed
        // expected value is compared by equals.
        for (int k = 0; k < extras.length; k += 2) {
            assertEquals(extras[k + 1], intent.getIntExtra((String) extras[k], -1));
        }
    }

    static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Taps the filter button, then text in the label menu it starts; gives what the host starts then. */
    static Intent filter(AppTestCase t, Activity host, View button, String text) {
        button.performClick();
        FunctionLabelActivity menu = t.start(FunctionLabelActivity.class, nextStarted(host));
        t.await(() -> find(menu.getWindow().getDecorView(), text) != null);
        find(menu.getWindow().getDecorView(), text).performClick();
        // The tap in the menu must finish it; the host's next Intent is what the caller checks.
        assertTrue(menu.isFinishing());
        return nextStarted(host);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, so a tab cut short shows
    public void liveTabHasThreeTabsLabelFilterHostButtonAndReturnsToRecommended() {
        // Signed in as 1 the live tab opens on page 1.
        signIn(1);
        Fragment group = mainTab(this, 1);
        View view = group.getView();
        ViewPager vp = view.findViewById(R.id.content_vp);
        assertEquals("[关注, 推荐, 开课]", texts(view.findViewById(R.id.category_rg)).toString());
        ViewGroup strip = view.findViewById(R.id.category_rg);
        assertEquals("the third tab is as wide as the first", strip.getChildAt(0).getWidth(), strip.getChildAt(2).getWidth());
        assertEquals(1, vp.getCurrentItem());
        Activity a = group.getActivity();
        // Choosing this label starts the grid with the live layout, category 2 and label 3.
        Intent fn = filter(this, a, view.findViewById(R.id.filter_btn), "唱歌");
        started(fn, FunctionActivity.class, "layout", R.layout.activity_live, "t_label_category_id", 2, "t_label_id", 3);
        FunctionActivity grid = start(FunctionActivity.class, fn);
        await(() -> shown(grid).contains("Coco"));
        assertTrue(shown(grid).containsAll(Arrays.asList("唱歌", "Lily", "Fiona")));
        // The grid shows only hosts under that label.
        assertFalse(shown(grid).contains("Anna"));

        // The host button starts BigHouseActivity as host for actor 1; in the next test, without
        // signIn, the same button is GONE.
        view.findViewById(R.id.live_tv).performClick();
        started(nextStarted(a), BigHouseActivity.class, "from_type", 1, "actor_id", 1);

        // With the first tab selected, leaving to main tab 2: 200 ms later the pager is still on
        // 0, 200 ms after that it is back on 1.
        tap(view.findViewById(R.id.category_rg), 0);
        tap(a.findViewById(R.id.main_tab), 2);
        later(200);
        assertEquals(0, vp.getCurrentItem());
        later(200);
        assertEquals(1, vp.getCurrentItem());
    }

    @Test
    public void followedTabShowsTheFollowedHostsRooms() {
        Fragment group = mainTab(this, 1);
        assertEquals(View.GONE, group.getView().findViewById(R.id.live_tv).getVisibility());
        tap(group.getView().findViewById(R.id.category_rg), 0);
        View page = livePage(group, 1);
        // The followed page lists only rooms of followed hosts.
        await(() -> texts(page).contains("Coco的声乐课"));
        assertTrue(texts(page).contains("Anna的直播间"));
        assertFalse(texts(page).contains("Lily的歌房"));
    }

    @Test
    public void followedTabWithNoFollowedRoomsShowsTheActorGrid() {
        // For user 16 the followed page shows the actor grid with its notice instead of rooms.
        signIn(16);
        Fragment group = mainTab(this, 1);
        tap(group.getView().findViewById(R.id.category_rg), 0);
        View page = livePage(group, 1);
        await(() -> texts(page).contains("Lily"));
        assertTrue(texts(page).contains("你还没有关注的主播在直播，为你推荐以下主播"));
    }

    @Test
    public void roomsByTypeOpenAsViewerAndTheOwnRoomAsHost() {
        signIn(1);
        Fragment group = mainTab(this, 1);
        // The hot page fills without a tap; the course page fills only after its tab is tapped.
        View hot = livePage(group, 2), course = livePage(group, 3);
        await(() -> texts(hot).contains("Anna的直播间"));
        assertFalse(texts(hot).contains("Coco的声乐课"));
        tap(group.getView().findViewById(R.id.category_rg), 2);
        await(() -> texts(course).contains("Coco的声乐课"));
        assertFalse(texts(course).contains("Anna的直播间"));
        // Another host's course room opens as viewer, with that room's actor, room and chat room
        // ids.
        row(course, "Coco的声乐课").performClick();
        started(nextStarted(group.getActivity()), BigHouseUserActivity.class, "actor_id", 4, "room_id", 104, "chat_room_id", 10400);
        tap(group.getView().findViewById(R.id.category_rg), 1);
        // The signed-in user's own room opens BigHouseActivity as host.
        row(hot, "Lily的歌房").performClick();
        started(nextStarted(group.getActivity()), BigHouseActivity.class, "from_type", 1, "actor_id", 1);
    }

    /** The search screen that the live tab's search button starts. */
    static SearchDataActivity search(AppTestCase t) {
        Fragment group = mainTab(t, 1);
        group.getView().findViewById(R.id.search_btn).performClick();
        Intent intent = nextStarted(group.getActivity());
        // The search screen is told which fragment to show through the class extra.
        assertEquals(SearchLiveFragment.class, intent.getSerializableExtra("class"));
        return t.start(SearchDataActivity.class, intent);
    }

    static void search(SearchDataActivity a, String text) {
        ((EditText) a.findViewById(R.id.search_et)).setText(text);
        // Empty text only clears the field; no search is sent.
        if (!text.isEmpty()) a.findViewById(R.id.search_tv).performClick();
    }

    @Test
    public void searchFindsRoomsByTypedTextOrSaysNone() {
        SearchDataActivity a = search(this);
        TextView button = a.findViewById(R.id.search_tv);
        // With an empty field the button reads as cancel; typed text turns it into the search
        // label.
        assertEquals("取消", button.getText().toString());
        search(a, "Gina");
        assertEquals("搜索", button.getText().toString());
        await(() -> shown(a).contains("Gina聊天室"));
        assertFalse(shown(a).contains("Anna的直播间"));
        search(a, "nobody");
        await(() -> shown(a).contains("暂无搜索结果"));
        assertFalse(shown(a).contains("Gina聊天室"));
        // Clearing the field turns it back to cancel, and tapping it then finishes the screen.
        search(a, "");
        assertEquals("取消", button.getText().toString());
        button.performClick();
        assertTrue(a.isFinishing());
    }
}
