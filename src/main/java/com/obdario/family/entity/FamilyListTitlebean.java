/*
 * Combines one page of family data: family_list for the list, myfamily for the user's own family,
 * member_list, the title tabs and popo_info, on top of what BaseBean carries. Each field is
 * independent and null until set, so a response may fill only some of them.
 */
package com.obdario.family.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.obdario.ranking.entity.RankingListType;

import java.io.Serializable;
import java.util.List;

public class FamilyListTitlebean extends BaseBean implements Serializable {

    private List<FamilyInfo> family_list;
    private FamilyInfo myfamily;
    private List<FamilyMember> member_list;
    private List<RankingListType> title;

    /**
     * Per its comment, only some responses fill this field; elsewhere it stays null, so check it
     * before use.
     */
    private CommonFamilyRecommendBean popo_info;//部分获取首页信息接口

    public List<FamilyInfo> getFamily_list() {
        return family_list;
    }

    public List<FamilyMember> getMember_list() {
        return member_list;
    }

    public FamilyInfo getMyfamily() {
        return myfamily;
    }

    public CommonFamilyRecommendBean getPopo_info() {
        return popo_info;
    }

    public List<RankingListType> getTitle() {
        return title;
    }

    public void setFamily_list(List<FamilyInfo> family_list) {
        this.family_list = family_list;
    }

    public void setMember_list(List<FamilyMember> member_list) {
        this.member_list = member_list;
    }

    public void setMyfamily(FamilyInfo myfamily) {
        this.myfamily = myfamily;
    }

    public void setPopo_info(CommonFamilyRecommendBean popo_info) {
        this.popo_info = popo_info;
    }

    public void setTitle(List<RankingListType> title) {
        this.title = title;
    }
}
