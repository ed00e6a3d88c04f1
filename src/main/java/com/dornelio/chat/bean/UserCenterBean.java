/*
 * The signed-in user parsed from stored JSON. It is empty, with t_id 0, when nothing is stored.
 */
package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;

/**
 * The signed-in user.
 */
public class UserCenterBean extends BaseBean {
    public int t_id;
    public int t_sex;
    public int t_role;
    public String t_nickName;
    public String t_handImg;
    public String level_name;
    public int consume_level;
    public String icon_url;
}
