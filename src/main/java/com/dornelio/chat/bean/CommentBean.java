package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;

/**
 * A comment on an actor: its score and text.
 */
public class CommentBean extends BaseBean {
    public float t_score;
    public String t_content;
}
