package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;

/**
 * An actor's play page (getAnchorPlayPage): the cover video.
 */
public class ActorPlayBean<L, R> extends BaseBean {
    public String t_addres_url;
}
