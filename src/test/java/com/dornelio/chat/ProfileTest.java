/*
 * Robolectric tests for the actor profile screen and the photo viewer it opens. Each test launches
 * PersonInfoActivity through its static start method and waits for the profile to fill the pager.
 * It then finds views inside nested fragments with frag and drives them with taps and synthetic
 * drags. Network failure is simulated by pointing the chat.server property at a stub server that
 * has already stopped; pointing it back at the shared server restores it. Outgoing screens are
 * checked through the intents read back with nextStarted, not by running them.
 */
package com.dornelio.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.chat.activity.CloseRankActivity;
import com.dornelio.chat.activity.GiftPackActivity;
import com.dornelio.chat.activity.LevelIntroduceActivity;
import com.dornelio.chat.activity.PersonInfoActivity;
import com.dornelio.chat.activity.ReportActivity;
import com.dornelio.chat.activity.SlidePhotoActivity;
import com.dornelio.chat.activity.VideoPagerActivity;
import com.dornelio.chat.adapter.holder.VideoPagerViewHolder;
import com.dornelio.chat.dialog.ChatDialog;
import com.dornelio.chat.fragment.CoverVideoFragment;
import com.dornelio.chat.fragment.PersonDataFragment;
import com.dornelio.chat.fragment.PersonInfoFragment;
import com.dornelio.chat.fragment.PersonVideoFragment;
import com.dornelio.chat.im.ChatStubActivity;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTestCase {

    /**
     * A bare activity that only serves as the context for the screens' static start methods, so
     * the intent they build can be read back with nextStarted.
     */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Points the app at a closed port: requests made from now on fail. */
    private static void cutNetwork() {
        // Port 0 lets the stub take a free port. Stopping it right away leaves a URL on which
        // nothing listens.
        StubServer dead = StubServer.start(0);
        dead.stop();
        System.setProperty("chat.server", dead.getUrl());
    }

    /**
     * Builds the intent the way app code would, via PersonInfoActivity.start, then starts the
     * activity from that captured intent. It does not wait for the profile to load; open does.
     */
    private PersonInfoActivity launch(int actorId) {
        Activity caller = caller();
        PersonInfoActivity.start(caller, actorId);
        return start(PersonInfoActivity.class, nextStarted(caller));
    }

    private PersonInfoActivity open(int actorId) {
        PersonInfoActivity a = launch(actorId);
        ViewPager pager = a.findViewById(R.id.pager_vv);
        // Ready means the pager has an adapter and a PersonDataFragment exists somewhere in the
        // fragment tree.
        await(() -> pager.getAdapter() != null && frag(a.getSupportFragmentManager(), PersonDataFragment.class, -1) != null);
        return a;
    }

    /** The fragment of that class under fm, its "fileType" argument equal to fileType unless -1. */
    private static Fragment frag(FragmentManager fm, Class<?> type, int fileType) {
        // Depth-first search: each fragment is tested before its children, and the children are
        // searched only when the fragment is added. For fileType >= 0, a fragment of the right
        // class must carry arguments, since getArguments() is read without a null check. A value
        // of -1 matches any arguments.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && (fileType < 0 || f.getArguments().getInt("fileType") == fileType)) {
                return f;
            }
            Fragment child = f.isAdded() ? frag(f.getChildFragmentManager(), type, fileType) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static View view(PersonInfoActivity a, Class<?> type, int id) {
        return frag(a.getSupportFragmentManager(), type, -1).getView().findViewById(id);
    }

    private static void assertStarted(Activity a, Class<?> type, int actorId) {
        Intent intent = nextStarted(a);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // An actorId of 0 or less skips the extra check, for screens that carry no actor.
        if (actorId > 0) {
            assertEquals(actorId, intent.getIntExtra("actor_id", 0));
        }
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still showing; its texts are gathered from the whole
        // decor view.
        assertTrue(dialog.isShowing());
        return texts(dialog.getWindow().getDecorView());
    }

    /** A drag through the given x,y points, with pauses short enough to fling. */
    private static void drag(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        // xy holds x,y pairs, so n points give n events 10 ms apart under one down time: DOWN
        // first, UP last, MOVE in between. An odd trailing value is ignored.
        for (int i = 0, n = xy.length / 2; i < n; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xy[2 * i], xy[2 * i + 1], 0));
        }
        idle();
    }

    private static void swipeUp(View pager) {
        // Moves 300 px upward in 20 ms, quick enough for the pager to settle on the next page.
        drag(pager, 50, 400, 50, 300, 50, 100);
    }

    @Test
    public void profileRetriesAfterAFailureThenPagesFollowsReportsAndOpensPhotosAndLevel() {
        // The first load fails, so the retry button must show and the progress bar must hide.
        cutNetwork();
        PersonInfoActivity a = launch(3);
        View progress = a.findViewById(R.id.load_pb), retry = a.findViewById(R.id.error_btn);
        await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, progress.getVisibility());
        // The working server is restored before retrying. Right after the click, progress is shown
        // and retry hidden with no waiting, so this switch happens before any answer arrives.
        System.setProperty("chat.server", server.getUrl());
        retry.performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
        ViewPager pager = a.findViewById(R.id.pager_vv);
        await(() -> pager.getAdapter() != null);
        assertEquals(View.GONE, progress.getVisibility());
        // A loaded profile has two pages, the cover video page and the info page, and swiping up
        // moves to page 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(frag(a.getSupportFragmentManager(), CoverVideoFragment.class, -1) != null && frag(a.getSupportFragmentManager(), PersonInfoFragment.class, -1) != null);
        swipeUp(pager);
        assertEquals(1, pager.getCurrentItem());

        TextView follow = (TextView) view(a, PersonInfoFragment.class, R.id.follow_btn);
        // Each tap flips the follow text only once the server answers, hence an await after each
        // tap.
        assertEquals("已关注", follow.getText().toString());
        tap(follow);
        await(() -> follow.getText().toString().equals("关注"));
        tap(follow);
        await(() -> follow.getText().toString().equals("已关注"));
        tap(view(a, PersonInfoFragment.class, R.id.dian_black_iv));
        assertStarted(a, ReportActivity.class, 3);
        tap(view(a, PersonInfoFragment.class, R.id.head_iv));
        // The head image opens the photo viewer with the actor's three image URLs.
        Intent photos = nextStarted(a);
        assertEquals(SlidePhotoActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(3, photos.getStringArrayListExtra("image_urls").size());
        tap(view(a, PersonInfoFragment.class, R.id.level_iv));
        assertStarted(a, LevelIntroduceActivity.class, 0);
        tap(view(a, PersonInfoFragment.class, R.id.chat_btn));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChatDialog);
        // chat_btn shows a ChatDialog whose texts include the video price line.
        assertTrue(dialogTexts().contains("视频 40金币/分钟"));
    }

    @Test
    public void coverPageShowsTheActorPlaysFollowsChatsGivesReportsAndPausesOffItsPage() {
        PersonInfoActivity a = open(3);
        View cover = frag(a.getSupportFragmentManager(), CoverVideoFragment.class, -1).getView();
        // The full text order of actor 3's cover page, from the name down to the chat label.
        assertEquals(Arrays.asList("Anna", "22", "空闲", "ID：10003", "杭州", "视频 40金币/分钟 语音 25金币/分钟", "粉丝 2", "视频聊天"), texts(cover));
        PLVideoTextureView plv = cover.findViewById(R.id.plv);
        assertTrue(plv.isPlaying());
        assertEquals("https://media.invalid/video/cover_3.mp4", plv.getVideoPath());
        View like = cover.findViewById(R.id.like_iv);
        // like_iv starts selected and clears once the server has answered the tap.
        assertTrue(like.isSelected());
        tap(like);
        await(() -> !like.isSelected());
        tap(cover.findViewById(R.id.chat_tv));
        assertStarted(a, ChatStubActivity.class, 0);
        tap(cover.findViewById(R.id.gift_iv));
        assertTrue(dialogTexts().toString().contains("ID 3"));
        tap(cover.findViewById(R.id.function_iv));
        assertStarted(a, ReportActivity.class, 3);
        ViewPager pager = a.findViewById(R.id.pager_vv);
        // Leaving page 0 must pause the cover video, and returning to it must resume playback.
        swipeUp(pager);
        assertFalse(plv.isPlaying());
        pager.setCurrentItem(0);
        idle();
        assertTrue(plv.isPlaying());

        // For actor 13 the chat tap only shows a toast and starts no screen.
        PersonInfoActivity male = open(13);
        tap(frag(male.getSupportFragmentManager(), CoverVideoFragment.class, -1).getView().findViewById(R.id.chat_tv));
        assertEquals("同性用户之间不能视频聊天", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(male));
    }

    @Test
    public void dataPageShowsDetailsTagsTenCommentsAndOpensRankAndGiftScreens() {
        PersonInfoActivity a = open(3);
        View data = frag(a.getSupportFragmentManager(), PersonDataFragment.class, -1).getView();
        RecyclerView comments = data.findViewById(R.id.comment_rv);
        // Comments load after the page itself, so the test waits for the list's adapter before
        // reading texts.
        await(() -> comments.getAdapter() != null);
        List<String> shown = texts(data);
        assertTrue(shown.containsAll(Arrays.asList("杭州", "93%", "巨蟹座", "48kg", "161cm")));
        assertEquals(Arrays.asList("甜美", "跳舞"), texts(data.findViewById(R.id.self_tag_ll)));
        // Ten comments are shown, numbered 3 through 12. The twelfth and the third appear, while
        // the second is left out.
        assertEquals(10, comments.getAdapter().getItemCount());
        assertTrue(shown.contains("第12条评价：很好聊") && shown.contains("第3条评价：很好聊") && !shown.contains("第2条评价：很好聊"));
        tap(data.findViewById(R.id.close_rl));
        assertStarted(a, CloseRankActivity.class, 3);
        tap(data.findViewById(R.id.gift_rl));
        assertStarted(a, GiftPackActivity.class, 3);
    }

    @Test
    public void photoAndVideoTabsShowRowsWithLocksAndOpenThePagerAtTheTappedItem() throws Exception {
        PersonInfoActivity a = open(3);
        swipeUp(a.findViewById(R.id.pager_vv));
        ViewGroup tabs = (ViewGroup) view(a, PersonInfoFragment.class, R.id.tab_layout);
        // Per fileType, the entry holds the row count, the index of the row with the top sign and
        // the index of the row with the lock; -1 matches no row. Photos (0) have 3 rows, the sign
        // on row 0 and the lock on row 2. Videos (1) have 2 rows, no sign and the lock on row 1.
        int[][] expected = {{3, 0, 2}, {2, -1, 1}};
        for (int fileType = 0; fileType < 2; fileType++) {
            // Tab children are offset by one from fileType, so fileType 0 is child 1.
            tap(tabs.getChildAt(fileType + 1));
            // A final copy of the loop variable, for use inside the lambdas.
            final int type = fileType;
            RecyclerView rows = frag(a.getSupportFragmentManager(), PersonVideoFragment.class, type).getView().findViewById(R.id.content_rv);
            await(() -> rows.getChildCount() == expected[type][0]);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                assertEquals(i == expected[type][1], row.findViewById(R.id.top_sign_tv).getVisibility() == View.VISIBLE);
                assertEquals(i == expected[type][2], row.findViewById(R.id.lock_iv).getVisibility() == View.VISIBLE);
            }
            // Tapping row 1 must open the pager at position 1, with every row of that tab and the
            // params needed to query the same list.
            tap(rows.getChildAt(1));
            Intent intent = nextStarted(a);
            VideoPagerActivity.VideoPagerArgs args = (VideoPagerActivity.VideoPagerArgs) intent.getSerializableExtra("args");
            assertEquals(1, args.position);
            assertEquals(expected[type][0], args.list.size());
            assertEquals(type, args.params.get("fileType"));
            assertEquals(3, args.params.get("coverUserId"));
            // Only the photo list is opened. Its page at position 1 shows the image through Glide
            // and sets no video path.
            if (type == 0) {
                RecyclerView pages = start(VideoPagerActivity.class, intent).findViewById(R.id.content_rv);
                VideoPagerViewHolder page = (VideoPagerViewHolder) pages.findViewHolderForAdapterPosition(1);
                assertEquals("https://media.invalid/photo/31.jpg", glideModel(page.itemView.findViewById(R.id.cover_iv)));
                assertNull(page.videoView.getVideoPath());
            }
        }
    }

    /** What Glide was last asked to load into the view. */
    private static Object glideModel(View image) throws Exception {
        // Glide keeps its request as the view's tag. The request's private field named model is
        // read by reflection, so this depends on that field's name.
        Object request = image.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void slidePhotoShowsIndexAsPagesChange() {
        Activity caller = caller();
        // Three URLs starting at index 1, so the index reads 2/3.
        SlidePhotoActivity.start(caller, new ArrayList<>(Arrays.asList("https://p.invalid/1.jpg", "https://p.invalid/2.jpg", "https://p.invalid/3.jpg")), 1);
        SlidePhotoActivity a = start(SlidePhotoActivity.class, nextStarted(caller));
        TextView index = a.findViewById(R.id.index_tv);
        assertEquals("2/3", index.getText().toString());
        // A 280 px leftward drag in 20 ms advances one page, to 3/3.
        drag(a.findViewById(R.id.content_vp), 300, 200, 200, 200, 20, 200);
        assertEquals("3/3", index.getText().toString());
        tap(a.findViewById(R.id.finish_btn));
        assertTrue(a.isFinishing());
    }

    @Test
    public void fewerCommentsShowWholeAndNoneShowTheNoCommentText() {
        // Actor 4 has two comments, shown whole; actor 5 has none.
        for (int actor : new int[]{4, 5}) {
            View data = frag(open(actor).getSupportFragmentManager(), PersonDataFragment.class, -1).getView();
            RecyclerView comments = data.findViewById(R.id.comment_rv);
            View none = data.findViewById(R.id.no_comment_tv);
            // Either signal ends the wait: the adapter for actor 4, or the empty-state text for
            // actor 5.
            await(() -> comments.getAdapter() != null || none.getVisibility() == View.VISIBLE);
            assertEquals(actor == 5, none.getVisibility() == View.VISIBLE);
            // With no comments the list is INVISIBLE rather than GONE.
            assertEquals(actor == 5 ? View.INVISIBLE : View.VISIBLE, comments.getVisibility());
            if (actor == 4) {
                assertEquals(Arrays.asList("很专业", "声音好听"), texts(comments));
            }
        }
    }

    @Test
    public void aFailedFollowLeavesTheIconAndTheButtonAsTheyWere() {
        PersonInfoActivity a = open(3);
        // The network is cut only after the profile has loaded, so only the two follow requests
        // fail.
        cutNetwork();
        View like = view(a, CoverVideoFragment.class, R.id.like_iv);
        TextView follow = (TextView) view(a, PersonInfoFragment.class, R.id.follow_btn);
        tap(like);
        tap(follow);
        // Two log lines under ResponseCallback, one per failed request, show that both failures
        // were handled before the states are checked.
        await(() -> ShadowLog.getLogsForTag("ResponseCallback").size() == 2);
        assertTrue(like.isSelected());
        assertEquals("已关注", follow.getText().toString());
    }
}
