package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;

/**
 * A custom IM message's sender level.
 */
public class CustomMessageBean extends BaseBean {
    public int consume_level;
    public String icon_url;
}
