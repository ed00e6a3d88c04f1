package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;

/**
 * An actor's video and voice chat prices.
 */
public class ChargeBean extends BaseBean {
    public int t_video_gold;
    public int t_voice_gold;
}
