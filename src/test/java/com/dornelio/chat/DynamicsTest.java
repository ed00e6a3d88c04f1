/*
 * Exercises the dynamics list, the dynamic video player, the album list and the paged label video
 * grid against the stub server. Paging is driven by real touch drags through drag(), which first
 * scrolls the list to the end the gesture needs. grid() opens the grid through VideoTest and waits
 * with settle(), which reads the OkHttp dispatcher behind HttpClient's private static CLIENT field
 * until no call runs and then idles the main looper so responses reach the views. One test stops
 * the stub server and restarts it on the same port to check that failed requests keep the loaded
 * page and page number.
 */
package com.dornelio.chat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.chat.activity.DynamicVideoPlayActivity;
import com.dornelio.chat.activity.FunctionActivity;
import com.dornelio.chat.activity.MyActiveActivity;
import com.dornelio.chat.activity.MyAlbumListActivity;
import com.dornelio.chat.activity.PhotoActivity;
import com.dornelio.chat.activity.UploadActivity;
import com.dornelio.chat.activity.VideoPagerActivity;
import com.dornelio.chat.bean.ActiveBean;
import com.dornelio.chat.bean.ActiveFileBean;
import com.dornelio.chat.bean.VideoBean;
import com.dornelio.chat.dialog.ChatDialog;
import com.dornelio.chat.fragment.FunctionVideoFragment;
import com.dornelio.chat.util.permission.PermissionActivity;
import com.dornelio.chat.view.recycle.RecycleAdapter;
import com.network.http.client.HttpClient;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stub.server.StubServer;

import static com.dornelio.chat.VideoTest.count;
import static com.dornelio.chat.VideoTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DynamicsTest extends AppTestCase {

    /** A drag on the refresh layout: down (dy > 0) from the top refreshes, up at the end loads more. */
    static void drag(SmartRefreshLayout layout, float dy) {
        ((RecyclerView) layout.getChildAt(0)).scrollBy(0, dy > 0 ? -100000 : 100000);
        // The scroll above puts the list at its top for a downward drag or its bottom for an
        // upward one; the three events share downTime t, 500 ms apart, moving y from 200 to 200 +
        // dy at x 50.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, 200 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
    }

    /**
     * Fails with ClassCastException when the view with that id is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static boolean shown(View row, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void myDynamicsPagesOfTenRefreshAndNoMore() {
        // Dynamics come ten per page: 10 on first load, the last 2 on load-more with no-more-data
        // set, and a refresh back to 10 that clears it.
        MyActiveActivity activity = start(MyActiveActivity.class, null);
        SmartRefreshLayout layout = activity.findViewById(R.id.refreshLayout);
        RecyclerView list = activity.findViewById(R.id.content_rv);
        await(() -> count(list) == 10);
        // Row 0 holds entry 12, the highest of the twelve, so the list starts from the last entry.
        assertEquals("Tom的第12条动态", text(row(list, 0), R.id.content_tv));
        ((ViewGroup) row(list, 0).findViewById(R.id.files_ll)).getChildAt(0).performClick();
        // Tapping row 0's first file opens the dynamic video player.
        assertEquals(DynamicVideoPlayActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // A negative dy is the upward drag at the bottom, the load-more gesture.
        drag(layout, -300);
        await(() -> count(list) == 12);
        assertTrue(layout.isNoMoreData());
        // A positive dy is the downward drag at the top, the refresh gesture.
        drag(layout, 300);
        // Waiting for the refresh to finish as well makes the flag check below see its final
        // state.
        await(() -> count(list) == 10 && !layout.isRefreshing());
        assertFalse(layout.isNoMoreData());
    }

    @Test
    public void dynamicVideoPlaysLikesOnceFollowsChatsAndShares() {
        // One file of type 1 whose URL the player is expected to play; dynamic 15 of user 1 with 5
        // likes.
        ActiveBean<ActiveFileBean> bean = new ActiveBean<>();
        bean.dynamicId = 15;
        bean.t_id = 1;
        bean.praiseCount = 5;
        ActiveFileBean file = new ActiveFileBean();
        file.t_file_type = 1;
        file.t_file_url = "https://media.invalid/dynamic/15_1.mp4";
        bean.dynamicFiles = Collections.singletonList(file);
        // start() is called from a plain activity so the Intent it sends can be read with
        // nextStarted and started for real.
        Activity from = Robolectric.setupActivity(Activity.class);
        DynamicVideoPlayActivity.start(from, bean);
        DynamicVideoPlayActivity activity = start(DynamicVideoPlayActivity.class, nextStarted(from));
        PLVideoTextureView video = activity.findViewById(R.id.video_view);
        assertTrue(video.isPlaying());
        assertEquals(file.t_file_url, video.getVideoPath());

        TextView love = activity.findViewById(R.id.love_tv);
        // The first tap waits until the like shows as selected; the second is expected to change
        // nothing, so the count ends at 6, one above the bean's 5.
        love.performClick();
        await(love::isSelected);
        love.performClick();
        later(500);
        assertEquals("6", love.getText().toString());

        // The label text shows the owner's data has loaded before the follow button is checked.
        await(() -> "甜美".equals(text(activity.getWindow().getDecorView(), R.id.label_tv)));
        View focus = activity.findViewById(R.id.focus_tv);
        assertEquals(View.VISIBLE, focus.getVisibility());
        focus.performClick();
        // A successful follow hides the button as INVISIBLE, not GONE.
        await(() -> focus.getVisibility() == View.INVISIBLE);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.chat_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChatDialog);
        // Share starts a chooser whose wrapped Intent carries the video URL as EXTRA_TEXT.
        activity.findViewById(R.id.share_btn).performClick();
        Intent share = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(file.t_file_url, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void myAlbumRowsDeleteSetFirstUploadAndTaps() {
        // Four rows: row 0 is pinned (sign shown, no pin button), row 1 is a locked video with a
        // pin button, row 3 shows a status and no pin button.
        MyAlbumListActivity activity = start(MyAlbumListActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.content_rv);
        await(() -> count(list) == 4);
        assertEquals("标题: Tom的照片1", text(row(list, 0), R.id.title_tv));
        assertTrue(shown(row(list, 0), R.id.top_sign_tv) && !shown(row(list, 0), R.id.top_btn));
        assertTrue(shown(row(list, 1), R.id.lock_iv) && shown(row(list, 1), R.id.play_iv) && shown(row(list, 1), R.id.top_btn));
        assertTrue(shown(row(list, 3), R.id.status_tv) && !shown(row(list, 3), R.id.top_btn));

        row(list, 1).performClick();
        // The pager starts at position 1, the tapped row's index, for userId 2 and the album API.
        VideoPagerActivity.VideoPagerArgs args = (VideoPagerActivity.VideoPagerArgs) nextStarted(activity).getSerializableExtra("args");
        assertEquals(1, args.position);
        assertEquals(2, args.userId);
        assertTrue(args.api.endsWith("/app/getMyAnnualAlbum.html"));
        row(list, 0).performClick();
        Intent photo = nextStarted(activity);
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("https://media.invalid/photo/35.jpg", photo.getStringExtra("image_url"));

        // Pinning row 1 moves that video to row 0, and the pin sign then shows on row 0 only.
        row(list, 1).findViewById(R.id.top_btn).performClick();
        await(() -> text(row(list, 0), R.id.title_tv).equals("标题: Tom的私密视频"));
        assertTrue(shown(row(list, 0), R.id.top_sign_tv) && !shown(row(list, 1), R.id.top_sign_tv));

        // After the delete is confirmed three rows remain and the former row 3 moves up to index
        // 2.
        row(list, 2).findViewById(R.id.delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> count(list) == 3);
        assertEquals("标题: Tom的审核中照片", text(row(list, 2), R.id.title_tv));

        // Both storage permissions are denied so the upload button has to go through
        // PermissionActivity.
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(activity.getApplication()).denyPermissions(storage);
        activity.findViewById(R.id.base_right_tv).performClick();
        // The permission screen is started from the Intent the album screen sent; its second
        // requested permission must be the write permission.
        PermissionActivity ask = start(PermissionActivity.class, nextStarted(activity));
        assertEquals(storage[1], shadowOf(ask).getLastRequestedPermission().requestedPermissions[1]);
        nextStarted(ask);
        // Both permissions are reported denied for request code 1.
        ask.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("未获取到存储空间权限", ShadowToast.getTextOfLatestToast());
        // After the denial the album screen starts nothing, so no upload screen opens.
        assertNull(nextStarted(activity));
        // Once granted, the same button starts UploadActivity directly.
        shadowOf(activity.getApplication()).grantPermissions(storage);
        activity.findViewById(R.id.base_right_tv).performClick();
        assertEquals(UploadActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void pagingStopsAtTheLastPageAndRefreshStartsOver() {
        // Pages hold 10: one load-more reaches 20 with more left, a second reaches 21 and sets
        // no-more-data, and a refresh returns to 10 and clears it.
        SmartRefreshLayout layout = grid();
        RecyclerView list = layout.findViewById(R.id.video_rv);
        drag(layout, -300);
        settle();
        assertEquals(20, count(list));
        assertFalse(layout.isNoMoreData());
        drag(layout, -300);
        settle();
        assertEquals(21, count(list));
        assertTrue(layout.isNoMoreData());
        drag(layout, 300);
        settle();
        assertEquals(10, count(list));
        assertFalse(layout.isNoMoreData());
    }

    @Test
    public void failedRequestEndsLoadingKeepsDataAndPage() {
        SmartRefreshLayout layout = grid();
        RecyclerView list = layout.findViewById(R.id.video_rv);
        // The port is kept so the server can come back where the app already sends its requests.
        int port = server.getPort();
        server.stop();
        // With the server down a refresh still starts and then ends once the failed call is
        // handled.
        drag(layout, 300);
        assertTrue(layout.isRefreshing());
        settle();
        assertFalse(layout.isRefreshing());
        // A failed load-more also ends, without setting no-more-data and without dropping the 10
        // rows.
        drag(layout, -300);
        assertTrue(layout.isLoading());
        settle();
        assertFalse(layout.isLoading() || layout.isNoMoreData());
        assertEquals(10, count(list));
        server = StubServer.start(port);
        // Item 10 is the first of page two, so the failed load-more did not move the page forward.
        drag(layout, -300);
        settle();
        assertEquals("Leo的视频", ((VideoBean) ((RecycleAdapter) list.getAdapter()).getData().get(10)).t_title);
    }

    /** The label grid with its first page, after every request the app sent has come back. */
    private SmartRefreshLayout grid() {
        FunctionActivity grid = VideoTest.function(this, 0, 0);
        settle();
        SmartRefreshLayout layout = VideoTest.view(grid, FunctionVideoFragment.class, R.id.refreshLayout);
        // The first page must hold 10 items before any test drags.
        assertEquals(10, count((RecyclerView) layout.findViewById(R.id.video_rv)));
        return layout;
    }

    /** Waits until no request is under way and their answers have run on the main looper. */
    private void settle() {
        try {
            // CLIENT is a private static field, hence setAccessible and get(null).
            Field client = HttpClient.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
            // When the dispatcher runs no call, idle() then runs the main-looper work the
            // callbacks left.
            await(() -> dispatcher.runningCallsCount() == 0);
            idle();
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked so tests need not declare them.
            throw new IllegalStateException(e);
        }
    }
}
