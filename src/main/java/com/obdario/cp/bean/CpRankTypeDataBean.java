/*
 * Holds the tab entries for a ranking screen together with an earliest string, both filled by Gson
 * from matching JSON keys.
 */
package com.obdario.cp.bean;

import com.obdario.ranking.entity.RankingListType;

import java.io.Serializable;
import java.util.List;

/**
 * @Package : com.obdario.cp.bean
 */
public class CpRankTypeDataBean  implements Serializable {
    /**
     * 最新时间
     */
    private String earliest;

    /**
     * Returned as the raw string; no date parsing or format check happens here.
     */
    public String getEarliest() {
        return earliest;
    }

    public List<RankingListType> getTab() {
        return tab;
    }

    public void setEarliest(String earliest) {
        this.earliest = earliest;
    }

    public void setTab(List<RankingListType> tab) {
        this.tab = tab;
    }

    /**
     * tab区域
     */
    private List<RankingListType> tab;
}
