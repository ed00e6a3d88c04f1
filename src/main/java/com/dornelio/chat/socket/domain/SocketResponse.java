package com.dornelio.chat.socket.domain;

import com.dornelio.chat.base.BaseBean;

/**
 * A socket message's sender level.
 */
public class SocketResponse extends BaseBean {
    public String level_name;
    public int consume_level;
    public String icon_url;
}
