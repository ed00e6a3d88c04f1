package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;

import java.util.List;

/**
 * One page of a paged list.
 */
public class PageBean<T> extends BaseBean {
    public List<T> data;
}
