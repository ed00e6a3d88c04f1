package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;

import java.util.List;

/**
 * A label category with its labels; selectedBean is the label picked in it, or null.
 */
public class LabelMenuBean extends BaseBean {
    public int t_id;
    public String t_label_category_name;
    public List<LabelBean> labels;
    public LabelBean selectedBean;
}
