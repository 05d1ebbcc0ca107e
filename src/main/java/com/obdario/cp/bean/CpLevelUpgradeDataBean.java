/*
 * Holds an upgrade view's data: a bottom text, a CpButtonBean, a title background string, lines of
 * content and a list of CpLevelRewardListBean rewards. All of it is set and read as-is, with no
 * logic.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpLevelUpgradeDataBean implements Serializable {

    private String bottom_desc;
    private CpButtonBean button;
    private String title_bg;
    /**
     * Text lines kept in list order. Null and an empty list are distinct states, and callers must
     * handle both.
     */
    private List<String> content;
    private List<CpLevelRewardListBean> reward_list;

    public String getBottom_desc() {
        return bottom_desc;
    }

    public CpButtonBean getButton() {
        return button;
    }

    public String getTitle_bg() {
        return title_bg;
    }

    public List<String> getContent() {
        return content;
    }

    public List<CpLevelRewardListBean> getReward_list() {
        return reward_list;
    }

    public void setBottom_desc(String bottom_desc) {
        this.bottom_desc = bottom_desc;
    }

    public void setButton(CpButtonBean button) {
        this.button = button;
    }

    public void setTitle_bg(String title_bg) {
        this.title_bg = title_bg;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setReward_list(List<CpLevelRewardListBean> reward_list) {
        this.reward_list = reward_list;
    }

}
