/*
 * Family list response: BaseBean's fields plus the user's own family, a show_my_family string, a
 * list title, section titles and member entries. Fields sit between their accessors rather than at
 * the top, so look for each one near its getter. Getters return the stored references as they are,
 * with no copying or checks, and each list is null until it is set.
 */
package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyMember;

import java.io.Serializable;
import java.util.List;

/**
 * Title: FamilyListBean
 * Description: 家族列表数据
 *
 */
public class FamilyListBean extends BaseBean {

    /**
     * Section title entries; each TitleBean holds a name, a title and a show_loc string.
     */
    private List<TitleBean> title;

    public String getFamily_list_title() {
        return family_list_title;
    }

    private String family_list_title;

    public List<FamilyMember> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<FamilyMember> member_list) {
        this.member_list = member_list;
    }

    private List<FamilyMember> member_list;

    public List<TitleBean> getTitle() {
        return title;
    }

    public void setTitle(List<TitleBean> title) {
        this.title = title;
    }


    public FamilyInfo getMyfamily() {
        return myfamily;
    }

    public void setMyfamily(FamilyInfo myfamily) {
        this.myfamily = myfamily;
    }

    private FamilyInfo myfamily;

    public String getShow_my_family() {
        return show_my_family;
    }

    public void setShow_my_family(String show_my_family) {
        this.show_my_family = show_my_family;
    }

    /**
     * Stored as a string rather than a boolean, so callers compare it as text.
     */
    private String show_my_family;

    public void setFamily_list_title(String family_list_title) {
        this.family_list_title = family_list_title;
    }




    /**
     * Serializable section title entry; show_loc is stored as a string and this class does not
     * interpret it.
     */
    public static class TitleBean implements Serializable{


        public String getShow_loc() {
            return show_loc;
        }

        public void setShow_loc(String show_loc) {
            this.show_loc = show_loc;
        }

        private String show_loc;

        private String title;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String name;
    }
}
