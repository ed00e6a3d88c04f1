/*
 * A label. FindFragment's filter reads t_id and t_label_name from the picked one.
 */
package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;

/**
 * A label.
 */
public class LabelBean extends BaseBean {
    public int t_id;
    public String t_label_name;
}
