package com.dornelio.chat.bean;

import com.dornelio.chat.base.BaseBean;

import java.util.List;

/**
 * An actor's profile (getUserData): cover photos C, labels L, prices G and live room R.
 */
public class ActorInfoBean<C, L, G, R> extends BaseBean {
    public String t_nickName;
    public String t_handImg;
    public int t_sex;
    public int t_age;
    public String t_idcard;
    public String t_city;
    public int t_onLine;
    public int isFollow;
    public int totalCount;
    public float score;
    public String t_addres_url;
    public String t_reception;
    public String t_constellation;
    public int t_weight;
    public int t_height;
    public List<C> coverList;
    public List<L> lable;
    public List<G> anchorSetup;
    public R bigRoomData;
}
