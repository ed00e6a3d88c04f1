package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;

/**
 * An actor in the actor grids (t_state 0 free, 1 busy, 2 rest; big_room_status 1 live).
 */
public class GirlListBean extends BaseBean {
    public int t_id;
    public String t_nickName;
    public int t_sex;
    public int t_age;
    public int t_state;
    public String labels;
    public String t_cover_img;
    public double t_video_gold;
    public int big_room_status;
    public int t_room_id;
    public int t_chat_room_id;
}
