/*
 * Builds a level badge from any of four message or profile types that carry level data, copying
 * the consume level, icon address and, where available, level name into a fresh bean.
 */
package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;
import com.dornelio.chat.socket.domain.SocketResponse;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.ImCustomMessage;

public class UserLevelBean extends BaseBean {
    public String level_name;
    public int level;
    public String icon_url;
    public int consume_gold; // 	消费金币

    /**
     * Unlike the other overloads, this one leaves level_name null; all four leave consume_gold at
     * 0.
     */
    public static UserLevelBean transform(CustomMessageBean messageBean) {
        UserLevelBean levelBean = new UserLevelBean();
        levelBean.level = messageBean.consume_level;
        levelBean.icon_url = messageBean.icon_url;
        return levelBean;
    }

    /**
     * Each overload returns a new instance, so later changes to the source's int fields do not
     * reach the badge.
     */
    public static UserLevelBean transform(UserCenterBean userBean) {
        UserLevelBean levelBean = new UserLevelBean();
        levelBean.level_name = userBean.level_name;
        levelBean.level = userBean.consume_level;
        levelBean.icon_url = userBean.icon_url;
        return levelBean;
    }

    public static UserLevelBean transform(ImCustomMessage messageBean) {
        UserLevelBean levelBean = new UserLevelBean();
        levelBean.level_name = messageBean.level_name;
        levelBean.level = messageBean.consume_level;
        levelBean.icon_url = messageBean.icon_url;
        return levelBean;
    }

    public static UserLevelBean transform(SocketResponse response) {
        UserLevelBean levelBean = new UserLevelBean();
        levelBean.level_name = response.level_name;
        levelBean.level = response.consume_level;
        levelBean.icon_url = response.icon_url;
        return levelBean;
    }
}
