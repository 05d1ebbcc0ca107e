/*
 * Extends RankingUser with CP ranking display fields and implements MultiItemEntity so a
 * multi-item adapter from the chad library can pick a row layout per item. getItemType returns
 * rankUserMode, so the same class renders as a normal row or as the current user's row depending
 * on that one field.
 */
package com.obdario.cp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.ranking.entity.RankingUser;

/**
 * @Package : com.obdario.cp.bean
 */
public class CpRankUser extends RankingUser implements MultiItemEntity {
    /**
     * 普通
     */
    public static final int RANK_USER_NORMAL = 0;
    /**
     * 我的
     */
    public static final int RANK_USER_MY = 1;
    
    /**
     * Starts at RANK_USER_NORMAL (0); a caller sets RANK_USER_MY (1) for the user's own row, and
     * any other int passes through getItemType unchanged, so the adapter needs a layout registered
     * for every value used.
     */
    private int rankUserMode = RANK_USER_NORMAL;

    public int getRankUserMode() {
        return rankUserMode;
    }

    public void setRankUserMode(int rankUserMode) {
        this.rankUserMode = rankUserMode;
    }

    /**
     * The adapter reads this to choose a view type; for example, after
     * setRankUserMode(RANK_USER_MY) it returns 1.
     */
    @Override
    public int getItemType() {
        return rankUserMode;
    }

    public String getClick_tag() {
        return click_tag;
    }

    public String getClick_tag_from() {
        return click_tag_from;
    }

    public String getDesc_text() {
        return desc_text;
    }

    public String getDesc_title() {
        return desc_title;
    }

    public String getMark_tag() {
        return mark_tag;
    }

    public String getMark_text() {
        return mark_text;
    }

    public String getOrder() {
        return order;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public void setClick_tag(String click_tag) {
        this.click_tag = click_tag;
    }

    public void setClick_tag_from(String click_tag_from) {
        this.click_tag_from = click_tag_from;
    }

    public void setDesc_text(String desc_text) {
        this.desc_text = desc_text;
    }

    public void setDesc_title(String desc_title) {
        this.desc_title = desc_title;
    }

    public void setMark_tag(String mark_tag) {
        this.mark_tag = mark_tag;
    }

    public void setMark_text(String mark_text) {
        this.mark_text = mark_text;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    /**
     * Rank position and its description are kept as strings; nothing here converts them to
     * numbers.
     */
    private String order;
    private String order_desc;
    private String desc_title;
    private String desc_text;
    private String click_tag;
    private String click_tag_from;
    private String mark_tag;
    private String mark_text;
}
