/*
 * A live room as read by LiveFragment's grid and click handler.
 */
package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;

/**
 * A live room in the room lists.
 */
public class BigRoomListBean extends BaseBean {
    public int t_user_id;
    public int t_room_id;
    public int t_chat_room_id;
    public String t_nickName;
    public String t_handImg;
    public String t_cover_img;
    public String t_room_title;
    public String t_label_name;
    /**
     * Above 0, LiveFragment shows the lock icon.
     */
    public int t_room_gold;
    public int t_week_star;
    /**
     * LiveFragment shows 0 as resting and any other value as live.
     */
    public int t_is_debut;
    public int viewerCount;
}
