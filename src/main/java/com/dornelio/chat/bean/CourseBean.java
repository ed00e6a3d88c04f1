/*
 * Holds one course entry and derives its display texts and viewing rights from the purchase
 * status, where 1 means bought, and from the selection flag.
 */
package com.dornelio.chat.bean;

import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.base.BaseBean;

public class CourseBean extends BaseBean {

    public int t_curriculum_id;
    public String t_curriculum_describe;
    public String t_curriculum_url;
    public String t_curriculum_cover_img;
    public String t_label_name;
    public String t_curriculum_title;
    public int t_curriculum_gold;

    //课程来源平台
    public String t_curriculum_from_adress;
    // 购买状态
    public int t_curriculum_status;


    //选择、取消
    public transient boolean isSelected;

    /**
     * 是否能看。1购买 2自己
     **/
    public final boolean canSee(int userId) {
        // A course is viewable when the given userId equals the current user's id or the status is
        // 1; any other status, including 0, stays locked unless the ids match.
        return userId == AppManager.getInstance().getUserInfo().t_id
                || t_curriculum_status == 1;
    }

    public final String getBuyStateText() {
        return t_curriculum_status == 1 ? "已购课程" : "免费试看";
    }


    public final String getStatusText() {
        return t_curriculum_status == 1 ? "已购课程" : "立即购买";
    }

    public final String getSelectedText() {
        return isSelected ? "取消添加" : "立即添加";
    }
}
