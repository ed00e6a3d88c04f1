/*
 * Checks bean rules with Gson and the signed-in stub user. UserLevelBean.transform builds a badge
 * from a custom message, a socket response and the user info. CourseBean gives visibility and
 * button texts for an unbought course and for a bought, added one.
 */
package com.dornelio.chat;

import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.bean.CourseBean;
import com.dornelio.chat.bean.CustomMessageBean;
import com.dornelio.chat.bean.UserLevelBean;
import com.dornelio.chat.socket.domain.SocketResponse;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class BeansTest extends AppTestCase {

    @Test
    public void levelBadgesComeFromEachKindOfMessage() {
        // The same JSON goes through two types: only the socket response carries level_name into
        // the badge, so the custom message yields null.
        String message = "{\"level_name\":\"黄金\",\"consume_level\":3,\"icon_url\":\"https://media.invalid/level/3.png\"}";
        assertEquals("null 3 https://media.invalid/level/3.png",
                badge(UserLevelBean.transform(new Gson().fromJson(message, CustomMessageBean.class))));
        assertEquals("黄金 3 https://media.invalid/level/3.png",
                badge(UserLevelBean.transform(new Gson().fromJson(message, SocketResponse.class))));
        // In the stub data, user 2's own level is 青铜, level 1.
        assertEquals("青铜 1 https://media.invalid/level/1.png",
                badge(UserLevelBean.transform(AppManager.getInstance().getUserInfo())));
    }

    private static String badge(UserLevelBean level) {
        return level.level_name + " " + level.level + " " + level.icon_url;
    }

    @Test
    public void aCourseIsSeenByItsOwnerOrOnceBought() {
        CourseBean course = new CourseBean();
        assertEquals("[true, false, 免费试看, 立即购买, 立即添加]", rules(course));
        // Status 1 marks the course as bought, so user 3 may also see it, and isSelected turns the
        // add button into 取消添加.
        course.t_curriculum_status = 1;
        course.isSelected = true;
        assertEquals("[true, true, 已购课程, 已购课程, 取消添加]", rules(course));
    }

    /** canSee with the signed-in user (2), then another user (3), as the owner; then the texts. */
    private static String rules(CourseBean c) {
        return Arrays.asList(c.canSee(2), c.canSee(3), c.getBuyStateText(), c.getStatusText(), c.getSelectedText()).toString();
    }
}
