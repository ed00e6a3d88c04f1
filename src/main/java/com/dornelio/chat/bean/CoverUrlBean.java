package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;

/**
 * One of an actor's cover photos.
 */
public class CoverUrlBean extends BaseBean {
    public String t_img_url;
}
