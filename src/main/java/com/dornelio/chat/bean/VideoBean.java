package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;

/**
 * A video or photo of a user (t_file_type 0 photo, 1 video).
 */
public class VideoBean extends BaseBean {
    public int t_id;
    public int t_user_id;
    public String t_nickName;
    public String t_handImg;
    public String t_title;
    public String t_content;
    public String t_label_name;
    public int t_file_type;
    public String t_addres_url;
    public String t_video_img;
    public int t_is_private;
    public int is_see;
    public int t_money;
    public int t_is_first;
    public int t_auditing_type;

    /**
     * Locked: private and not yet seen.
     */
    public boolean isLock() {
        return t_is_private == 1 && is_see == 0;
    }
}
