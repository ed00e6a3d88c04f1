/*
 * Robolectric tests for the video lists: the follow feed, the full-screen feed, label grids and
 * the pager they open. Static helpers find fragments anywhere in the fragment tree, read
 * RecyclerView rows and find the holder that is playing. call posts straight to the stub server to
 * check state, such as a view count, without going through the UI. One test holds the server's
 * lock while detaching fragments, so that every answer arrives after its view is gone.
 */
package com.dornelio.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dornelio.chat.activity.AddCourseActivity;
import com.dornelio.chat.activity.FunctionActivity;
import com.dornelio.chat.activity.MainActivity;
import com.dornelio.chat.activity.VideoPagerActivity;
import com.dornelio.chat.adapter.VideoPageAdapter;
import com.dornelio.chat.adapter.holder.VideoPagerViewHolder;
import com.dornelio.chat.fragment.CourseStoreFragment;
import com.dornelio.chat.fragment.FunctionVideoFragment;
import com.dornelio.chat.fragment.LiveFollowFragment;
import com.dornelio.chat.fragment.MyCourseFragment;
import com.dornelio.chat.fragment.VideoFollowFragment;
import com.dornelio.chat.fragment.VideoGroupFragment;
import com.dornelio.chat.fragment.VideoPagerFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VideoTest extends AppTestCase {

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T frag(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            T found = type.isInstance(f) ? (T) f : frag(f.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }

    static <T extends View> T view(Activity a, Class<? extends Fragment> type, int id) {
        return frag(((FragmentActivity) a).getSupportFragmentManager(), type).getView().findViewById(id);
    }

    /**
     * Returns 0 while no adapter is set, so await conditions can poll before the first answer.
     */
    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * The position must already be laid out; otherwise the holder lookup returns null and this
     * throws.
     */
    static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A holder counts only when its playing flag is set and its video view reports playing. The
     * first such holder among the laid-out children wins, or null if there is none.
     */
    static VideoPagerViewHolder playing(RecyclerView rv) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            VideoPagerViewHolder h = (VideoPagerViewHolder) rv.getChildViewHolder(rv.getChildAt(i));
            if (h.playing && h.videoView.isPlaying()) return h;
        }
        return null;
    }

    static void assertPlays(RecyclerView rv, int position, int videoId) {
        assertEquals(position, playing(rv).position);
        assertEquals("https://media.invalid/video/" + videoId + ".mp4", playing(rv).videoView.getVideoPath());
    }

    static FunctionActivity function(AppTestCase test, int category, int label) {
        // FunctionActivity.start needs a source activity. Its intent is read back and started
        // through the given test's start.
        Activity from = Robolectric.setupActivity(Activity.class);
        FunctionActivity.start(from, "label", category, label, R.layout.activity_function_video);
        return test.start(FunctionActivity.class, nextStarted(from));
    }

    JsonObject call(String name, String param) {
        Request request = new Request.Builder().url(server.getUrl() + "/app/" + name + ".html")
                .post(new FormBody.Builder().add("param", param).build()).build();
        try {
            // IOException is rethrown unchecked, so call can run inside await lambdas.
            return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private RecyclerView followTab() {
        MainActivity main = start(MainActivity.class, null);
        ((ViewGroup) view(main, VideoGroupFragment.class, R.id.category_rg)).getChildAt(0).performClick();
        return view(main, VideoFollowFragment.class, R.id.video_rv);
    }

    @Test
    public void pagesWhoseViewsAreGoneBeforeTheirAnswerDropIt() {
        synchronized (server) { // the stub server answers once this lock is let go
            MainActivity main = start(MainActivity.class, null);
            AddCourseActivity add = start(AddCourseActivity.class, new Intent().putExtra("t_label_id", 0));
            // Both screens are built and these fragments detached while the lock still holds back
            // every answer.
            dropViews(main, VideoFollowFragment.class, VideoPagerFragment.class, LiveFollowFragment.class);
            dropViews(add, CourseStoreFragment.class, MyCourseFragment.class);
        }
        // Once the lock is released, the test waits for the answers and lets their callbacks reach
        // the detached fragments. It asserts nothing beyond not failing.
        await(AppTestCase::answered);
        idle();
    }

    @SafeVarargs
    private static void dropViews(FragmentActivity a, Class<? extends Fragment>... types) {
        for (Class<? extends Fragment> type : types) {
            Fragment f = frag(a.getSupportFragmentManager(), type);
            // commitNow applies the detach at once, before the lock is let go.
            f.getFragmentManager().beginTransaction().detach(f).commitNow();
        }
    }

    @Test
    public void followedVideosOrTheActorGridUnderItsHeader() {
        RecyclerView list = followTab();
        // The default user's follow list has six rows, among them videos by three named actors.
        await(() -> count(list) == 6);
        assertTrue(texts(list).containsAll(Arrays.asList("Anna的视频", "Coco的视频", "Dora的视频")));
        // User 16 gets eleven items, the header text first and then recommended actors.
        signIn(16);
        RecyclerView none = followTab();
        await(() -> count(none) == 11);
        assertEquals("你关注的人还没有发布视频，为你推荐以下主播", texts(none).get(0));
        assertTrue(texts(none).contains("Lily"));
    }

    @Test
    public void feedPlaysCountsTheViewPagesOnAndLoadsMore() {
        RecyclerView list = view(start(MainActivity.class, null), VideoPagerFragment.class, R.id.rv);
        await(() -> playing(list) != null);
        // Position 0 plays video 1, and the server then counts one view for it.
        assertPlays(list, 0, 1);
        await(() -> call("getVideoList", "{\"userId\":2}").getAsJsonObject("m_object").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("t_see_count").getAsInt() == 1);
        // Each scroll to position i must move playback there, to video i + 1; later(1000) gives
        // the smooth scroll time to finish.
        for (int i = 1; i <= 4; i++) {
            list.smoothScrollToPosition(i);
            later(1000);
            assertPlays(list, i, i + 1);
        }
        // The list then grows to 20 items, a second page.
        await(() -> count(list) == 20);
    }

    @Test
    public void pagerOpensAtTheTappedVideoAndContinuesTheList() {
        FunctionActivity grid = function(this, 0, 0);
        RecyclerView list = view(grid, FunctionVideoFragment.class, R.id.video_rv);
        await(() -> count(list) == 10);
        // Scrolling first lays out row 5 before row() looks it up.
        list.scrollToPosition(5);
        idle();
        row(list, 5).performClick();
        Intent intent = nextStarted(grid);
        VideoPagerActivity.VideoPagerArgs args = (VideoPagerActivity.VideoPagerArgs) intent.getSerializableExtra("args");
        // The pager receives the tapped position, the ten loaded rows, the API and the query
        // params, so it can continue the same list.
        assertEquals(5, args.position);
        assertEquals(10, args.list.size());
        assertTrue(args.api.endsWith("/app/getVideoList.html"));
        assertEquals(0, args.params.get("queryType"));
        RecyclerView pages = start(VideoPagerActivity.class, intent).findViewById(R.id.content_rv);
        assertPlays(pages, 5, 6);
        await(() -> count(pages) == 20);
        // Item 10 is the first of the continued list, from the second page.
        assertEquals("Leo的视频", ((VideoPageAdapter) pages.getAdapter()).getItem(10).t_title);
    }

    @Test
    public void videosByLabelWithFirstLayoutAndLockOnPrivateUnseen() {
        // Category 2 with label 3 gives three videos.
        RecyclerView list = view(function(this, 2, 3), FunctionVideoFragment.class, R.id.video_rv);
        await(() -> count(list) == 3);
        assertEquals("[唱歌, Hana的视频, ID: 10009, 唱歌, Lily的歌, ID: 10001, 唱歌, 20金币, Lily的私密视频, ID: 10001]",
                texts(list).toString());
        // Row 0 uses the first-item layout and the others the regular one. The lock overlay shows
        // only on the private video.
        assertEquals(R.layout.item_home_video_first, list.findViewHolderForAdapterPosition(0).getItemViewType());
        assertEquals(R.layout.item_home_video_recycler_layout, list.findViewHolderForAdapterPosition(1).getItemViewType());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.lock_fl).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.lock_fl).getVisibility());
    }
}
