/*
 * Holds one tip entry: a content string and an optional list of reward strings, tagged with an
 * item type so a multi-type list adapter can choose a layout for it.
 */
package com.obdario.view.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class AblumTipsBean implements Serializable, MultiItemEntity {
    private String content;

    public String getContent() {
        return content;
    }

    /**
     * Returns whatever setItemType stored. Neither constructor assigns itemType, so it stays 0
     * until set.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public List<String> getReward_value() {
        return reward_value;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setReward_value(List<String> reward_value) {
        this.reward_value = reward_value;
    }

    private int itemType;
    private List<String> reward_value;

    /**
     * Sets only content. itemType keeps its default of 0 and reward_value stays null.
     */
    public AblumTipsBean(String content) {
        this.content = content;
    }

    public AblumTipsBean() {
    }
}
