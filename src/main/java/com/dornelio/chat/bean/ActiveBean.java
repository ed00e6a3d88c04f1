package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;

import java.util.List;

/**
 * A dynamic: its author (t_id, head, nick), text, likes and files.
 */
public class ActiveBean<T> extends BaseBean {
    public int dynamicId;
    public int t_id;
    public String t_handImg;
    public String t_nickName;
    public String t_content;
    public int praiseCount;
    public int isPraise;
    public int isFollow;
    public List<T> dynamicFiles;
}
