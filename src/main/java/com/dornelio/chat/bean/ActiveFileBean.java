package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;

/**
 * A file of a dynamic (t_file_type 0 photo, 1 video).
 */
public class ActiveFileBean extends BaseBean {
    public int t_file_type;
    public String t_cover_img_url;
    public String t_file_url;
}
