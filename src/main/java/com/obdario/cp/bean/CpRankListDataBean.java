/*
 * Carries one page of a CP ranking: the tab list, the ranked CpRankUser rows, the current user's
 * own row and a text for an empty list. Gson fills it from JSON keys matching the field names.
 */
package com.obdario.cp.bean;

import com.obdario.ranking.entity.RankingListType;

import java.io.Serializable;
import java.util.List;

/**
 * @Package : com.obdario.cp.bean
 */
public class CpRankListDataBean implements Serializable {
    private List<RankingListType> tab;//tab
    /**
     * 列表信息
     */
    private List<CpRankUser>list;
    /**
     * 我的
     */
    private CpRankUser my;

    public String getEmpty_tips() {
        return empty_tips;
    }

    public List<CpRankUser> getList() {
        return list;
    }

    /**
     * Returns the user's own entry; nothing in this class sets it to RANK_USER_MY, so that mode
     * has to be set separately if it is shown as its own item type.
     */
    public CpRankUser getMy() {
        return my;
    }

    public List<RankingListType> getTab() {
        return tab;
    }

    public void setEmpty_tips(String empty_tips) {
        this.empty_tips = empty_tips;
    }

    public void setList(List<CpRankUser> list) {
        this.list = list;
    }

    public void setMy(CpRankUser my) {
        this.my = my;
    }

    public void setTab(List<RankingListType> tab) {
        this.tab = tab;
    }

    /**
     * 空界面提示
     */
    private String empty_tips;

}
