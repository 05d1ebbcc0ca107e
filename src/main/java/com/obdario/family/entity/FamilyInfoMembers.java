/*
 * Groups the current user's family (myfamily), the tab titles (title, as RankingListType entries)
 * and the member list in one serializable object, following the key sample on the fields.
 */
package com.obdario.family.entity;

import com.obdario.ranking.entity.RankingListType;

import java.io.Serializable;
import java.util.List;

public class FamilyInfoMembers implements Serializable {

    /**
     * member_list : []
     * myfamily : {"role":"","membercount":"","id":"","logo":"","name":"","level_icon":"","level_bg":"","introduce":"","patriarch_nickname":"","prestige":"","patriarch_userid":""}
     * title : [{"title_key":"","title":""}]
     */
    private FamilyInfo myfamily;
    private List<RankingListType> title;
    /**
     * The getter returns the stored list as is; it is null until set, not an empty list.
     */
    private List<FamilyMember> member_list;

    public List<FamilyMember> getMember_list() {
        return member_list;
    }

    public FamilyInfo getMyfamily() {
        return myfamily;
    }

    public List<RankingListType> getTitle() {
        return title;
    }

    public void setMember_list(List member_list) {
        this.member_list = member_list;
    }

    public void setMyfamily(FamilyInfo myfamily) {
        this.myfamily = myfamily;
    }

    public void setTitle(List<RankingListType> title) {
        this.title = title;
    }
}
