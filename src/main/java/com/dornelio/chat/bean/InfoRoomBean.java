package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;

/**
 * An actor's live room (t_is_debut 1: live now).
 */
public class InfoRoomBean extends BaseBean {
    public int t_is_debut;
    public int t_room_id;
    public int t_chat_room_id;
}
