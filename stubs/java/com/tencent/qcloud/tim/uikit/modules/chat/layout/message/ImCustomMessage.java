package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

/**
 * Stand-in for the Tencent IM UI kit's custom message: the level fields UserLevelBean reads.
 */
public class ImCustomMessage {

    public String level_name;
    public int consume_level;
    public String icon_url;
}
