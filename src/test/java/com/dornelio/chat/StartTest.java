/*
 * Checks the launcher's tab strip. It reads the five labels, then clicks each tab from last to
 * first. After each click it checks the pager's current item and that every user-visible fragment
 * with a nonzero id is the page class at that index. It ends on the last tab, waiting for the name
 * Tom to appear.
 */
package com.dornelio.chat;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dornelio.chat.activity.MainActivity;
import com.dornelio.chat.fragment.FindFragment;
import com.dornelio.chat.fragment.LiveGroupFragment;
import com.dornelio.chat.fragment.MessageGroupFragment;
import com.dornelio.chat.fragment.MineFragment;
import com.dornelio.chat.fragment.VideoGroupFragment;
import com.dornelio.chat.view.tab.TabLabelLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestCase {

    @Test
    public void launcherShowsTheMainTabsAndEachOpensItsPage() {
        MainActivity activity = start(MainActivity.class, null);
        TabLabelLayout strip = activity.findViewById(R.id.main_tab);
        ViewPager pager = activity.findViewById(R.id.main_vp);
        assertEquals("[视频, 直播, 发现, 消息, 我的]", texts(strip).toString());
        Class<?>[] pages = {VideoGroupFragment.class, LiveGroupFragment.class, FindFragment.class,
                MessageGroupFragment.class, MineFragment.class};
        for (int i = 4; i >= 0; i--) {
            strip.getChildAt(i).performClick();
            idle();
            assertEquals(i, pager.getCurrentItem());
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // A nonzero id limits the check to fragments placed in a container.
                if (fragment.getUserVisibleHint() && fragment.getId() != 0) {
                    assertEquals(pages[i], fragment.getClass());
                }
            }
        }
        strip.getChildAt(4).performClick();
        await(() -> texts(pager).contains("Tom"));
    }
}
