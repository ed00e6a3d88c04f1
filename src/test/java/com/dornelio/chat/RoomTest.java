/*
 * Robolectric tests for the level guide, the host's live room with its course picker, and the
 * live-end summary. Level figures are driven by buy, which buys courses straight through the stub
 * server's HTTP API and credits gold first so each purchase can go through. The guide then shows
 * the current and next level, the wealth still needed, and a seek bar of progress within the
 * current band. One test restarts the shared stub server on trimmed data and another swaps in a
 * bare JDK HttpServer; each repoints the chat.server property.
 */
package com.dornelio.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dornelio.chat.activity.AddCourseActivity;
import com.dornelio.chat.activity.BigHouseActivity;
import com.dornelio.chat.activity.LevelIntroduceActivity;
import com.dornelio.chat.activity.LiveEndActivity;
import com.dornelio.chat.fragment.CourseStoreFragment;
import com.dornelio.chat.fragment.MyCourseFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A 2000dp-tall screen gives the lists room to lay out all their rows, which the assertions over
 * texts() rely on.
 */
@Config(qualifiers = "h2000dp")
public class RoomTest extends AppTestCase {

    @Test
    public void levelGuideShowsWealthNeededProgressTableAndTopLevel() throws Exception {
        // With no purchases, wealth is 0: the current level starts at 0 and the next at 100. So
        // 100 is needed and the bar reads 0/100.
        LevelIntroduceActivity a = level("白银");
        assertEquals("青铜", text(a, R.id.level_start_tv));
        assertEquals("升级到下个段位还需要100点财富值", text(a, R.id.info_tv));
        assertBar(a, 0, 100);
        assertEquals("[青铜, 0, 白银, 100, 黄金, 500, 铂金, 2,000, 钻石, 10,000]", texts(a.findViewById(R.id.content_rv)).toString());
        // data with two levels, the top one reachable by buying course 3 (100 gold)
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // Only the first two levels are kept. The result goes to a temp file that is deleted when
        // the JVM exits.
        JsonArray levels = data.getAsJsonArray("levels");
        while (levels.size() > 2) levels.remove(2);
        Path file = Files.createTempFile("data", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The shared server is restarted with chat.data naming the trimmed file. The property is
        // cleared right after the start, and chat.server is updated because the new server has a
        // new port.
        server.stop();
        System.setProperty("chat.data", file.toString());
        server = StubServer.start(0);
        System.clearProperty("chat.data");
        System.setProperty("chat.server", server.getUrl());
        // Course 3 brings wealth to the top kept level, so the guide shows the top-level message
        // and a full bar of 100/100.
        buy(3);
        a = level("白银");
        assertEquals("恭喜，已达到最高段位", text(a, R.id.info_tv));
        assertEquals("白银", text(a, R.id.level_start_tv));
        assertBar(a, 100, 100);
    }

    @Test
    public void levelGuideKeepsItsViewsOnASuccessWithoutPayload() throws Exception {
        // Answers every path with a success status and no payload. This checks that the guide
        // leaves its end-level text empty.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            byte[] body = "{\"m_istatus\":1}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        empty.start();
        System.setProperty("chat.server", "http://127.0.0.1:" + empty.getAddress().getPort());
        try {
            LevelIntroduceActivity a = start(LevelIntroduceActivity.class, null);
            // Waits for the answer, then idles for its callback before reading the view. The
            // finally block stops the server whatever the outcome.
            await(AppTestCase::answered);
            idle();
            assertEquals("", text(a, R.id.level_end_tv));
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void levelMathsCountsFromTheCurrentThreshold() throws Exception {
        // After course 3, wealth is 100, inside the 100–500 band: 400 is needed and the bar is
        // 100-100 = 0 of 500-100 = 400. Courses 9, 8 and 4 bring wealth to 570, inside 500–2000:
        // 2000-570 = 1430 is needed and the bar is 570-500 = 70 of 1500.
        buy(3);
        LevelIntroduceActivity a = level("黄金");
        assertEquals("白银", text(a, R.id.level_start_tv));
        assertEquals("升级到下个段位还需要400点财富值", text(a, R.id.info_tv));
        assertBar(a, 0, 400);
        buy(9, 8, 4);
        a = level("铂金");
        assertEquals("黄金", text(a, R.id.level_start_tv));
        assertEquals("升级到下个段位还需要1430点财富值", text(a, R.id.info_tv));
        assertBar(a, 70, 1500);
    }

    @Test
    public void ownRoomPicksCoursesAndEndsTheLive() {
        signIn(1);
        // from_type 1 with actor_id equal to the signed-in user 1 opens the user's own room.
        BigHouseActivity room = start(BigHouseActivity.class, new Intent().putExtra("from_type", 1).putExtra("actor_id", 1));
        AddCourseActivity add = addCourse(room);
        ViewPager pager = add.findViewById(R.id.content_vp);
        RecyclerView store = list(add.getSupportFragmentManager(), CourseStoreFragment.class);
        await(() -> shows(store, "声乐入门"));
        // The radio buttons and the pager follow each other both ways. A click moves the pager,
        // and a 200 px drag to the right returns to page 0 and checks the store button.
        add.findViewById(R.id.my_course_rb).performClick();
        assertEquals(1, pager.getCurrentItem());
        swipe(pager, 200);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) add.findViewById(R.id.course_store_rb)).isChecked());
        swipe(pager, -200);
        assertTrue(((RadioButton) add.findViewById(R.id.my_course_rb)).isChecked());
        RecyclerView mine = list(add.getSupportFragmentManager(), MyCourseFragment.class);
        await(() -> shows(mine, "舞蹈基础"));
        // The fourth pick is refused with the limit toast, and the count stays at 3.
        pick(mine, 1, 2, 3, 4);
        assertEquals("最多只能添加3个课程", ShadowToast.getTextOfLatestToast());
        assertEquals("确认添加(3)", text(add, R.id.add_count_tv));
        add.findViewById(R.id.add_count_tv).performClick();
        assertTrue(add.isFinishing());
        // Confirming finishes the picker, and the room lists the picked courses one per line.
        assertEquals("声乐入门\n气息训练\n高音技巧", text(room, R.id.courses_tv));
        room.findViewById(R.id.end_live_btn).performClick();
        assertEquals(LiveEndActivity.class.getName(), nextStarted(room).getComponent().getClassName());
    }

    @Test
    public void reopenedPickerStartsFromThePicksAndKeepsTheLimit() {
        signIn(1);
        BigHouseActivity room = start(BigHouseActivity.class, new Intent().putExtra("from_type", 1).putExtra("actor_id", 1));
        AddCourseActivity add = addCourse(room);
        RecyclerView mine = list(add.getSupportFragmentManager(), MyCourseFragment.class);
        await(() -> shows(mine, "舞蹈基础"));
        pick(mine, 1, 2, 3);
        add.findViewById(R.id.add_count_tv).performClick();
        // The reopened picker starts from the current picks: the count already reads 3, and row 3
        // offers removal.
        AddCourseActivity again = addCourse(room);
        assertEquals("确认添加(3)", text(again, R.id.add_count_tv));
        RecyclerView rows = list(again.getSupportFragmentManager(), MyCourseFragment.class);
        await(() -> shows(rows, "舞蹈基础"));
        assertEquals("取消添加", ((TextView) cell(rows, 3, R.id.add_tv)).getText().toString());
        // Resetting ensures the next toast check cannot match the toast from the first round.
        ShadowToast.reset();
        pick(rows, 4);
        assertEquals("最多只能添加3个课程", ShadowToast.getTextOfLatestToast());
        // Tapping row 2 again removes it and frees a slot, so row 4 can then be added.
        pick(rows, 2, 4);
        again.findViewById(R.id.add_count_tv).performClick();
        assertEquals("声乐入门\n高音技巧\n流行唱法", text(room, R.id.courses_tv));
    }

    @Test
    public void liveEndShowsTheFiguresOrFailsAndFinishes() {
        // Without sign-in, the figures request ends in the failure toast.
        start(LiveEndActivity.class, null);
        await(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
        signIn(1);
        LiveEndActivity end = start(LiveEndActivity.class, null);
        await(() -> text(end, R.id.gold_tv).equals("320"));
        assertEquals("[直播已结束, 直播时长01:00:00, 320, 收获金币, 5, 新增关注, 128, 观众, 完成]",
                texts(end.findViewById(R.id.finish_btn).getRootView()).toString());
        end.findViewById(R.id.finish_btn).performClick();
        assertTrue(end.isFinishing());
    }

    private LevelIntroduceActivity level(String endLevel) {
        LevelIntroduceActivity a = start(LevelIntroduceActivity.class, null);
        await(() -> shows(a.findViewById(R.id.level_end_tv), endLevel));
        return a;
    }

    private static void assertBar(LevelIntroduceActivity a, int progress, int max) {
        SeekBar bar = a.findViewById(R.id.seek_bar);
        assertEquals(progress + "/" + max, bar.getProgress() + "/" + bar.getMax());
    }

    /**
     * Each purchase first credits user 2 with 200 gold, then posts the purchase form directly to
     * the stub server. close() releases the response.
     */
    private void buy(int... courses) throws Exception {
        for (int c : courses) {
            server.creditGold(2, 200);
            new OkHttpClient().newCall(new Request.Builder().url(server.getUrl() + "/app/userBuyCurriculum.html").post(new FormBody.Builder()
                    .add("param", "{\"userId\":2,\"t_curriculum_id\":" + c + "}").build()).build()).execute().close();
        }
    }

    private AddCourseActivity addCourse(BigHouseActivity room) {
        room.findViewById(R.id.add_course_btn).performClick();
        return start(AddCourseActivity.class, nextStarted(room));
    }

    /**
     * Taps each row's add control in turn; tapping a picked row removes it again.
     */
    private static void pick(RecyclerView rv, int... positions) {
        for (int p : positions) cell(rv, p, R.id.add_tv).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A horizontal drag through the view's centre: DOWN (action 0), five MOVE events (action 2) of
     * dx/5 each at 10 ms steps, then UP (action 1) at 60 ms. A positive dx drags right, toward the
     * previous page.
     */
    private static void swipe(View v, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, 0, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, 2, x + dx * i / 5, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, 1, x + dx, y, 0));
        idle();
    }
}
