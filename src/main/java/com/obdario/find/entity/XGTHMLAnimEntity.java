/*
 * Mutable serializable bean that carries one level-up animation request. It holds an int type that
 * selects the animation kind, the new level and its text, and optional upgrade data.
 */
package com.obdario.find.entity;

import java.io.Serializable;

/**
 * 星光/土豪/魅力升级动画的数据：type 0 为星光升级，其它为土豪/魅力升级（带 upgradeInfoBean 时
 * 播放升级特效）；level 为新等级，description 为说明文字。
 */
public class XGTHMLAnimEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An int that is never set stays 0, which the class comment maps to the starlight upgrade.
     */
    private int type;
    private String level;
    private String description;
    /**
     * May stay null; the class comment plays the upgrade effect only when it is present.
     */
    private UpgradeInfoBean upgradeInfoBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public UpgradeInfoBean getUpgradeInfoBean() {
        return upgradeInfoBean;
    }

    public void setUpgradeInfoBean(UpgradeInfoBean upgradeInfoBean) {
        this.upgradeInfoBean = upgradeInfoBean;
    }
}
