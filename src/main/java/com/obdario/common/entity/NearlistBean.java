/*
 * Carries nearby-list extras: a default filter and search limits, a banner list,
 * marriage-condition data with its popup, a notice, a popup info block and a left icon set. Each
 * is stored and returned by reference with no default, so any of them reads null when not set.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.NearbyBannerBean;
import com.obdario.nearby.entity.NearlistRightIconSetBean;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.model.DefaultSearchData;
import com.obdario.nearby.model.DefaultSearchLimitData;
import com.obdario.nearby.model.MarriageConditionsNearlist;
import com.obdario.nearby.model.MarriageConditionsPopupData;

import java.util.ArrayList;

public class NearlistBean extends BaseBean {

    private DefaultSearchData default_search;//附近默认筛选条件
    private DefaultSearchLimitData default_search_limit;//附近默认搜索条件
    /**
     * The getter returns this same ArrayList instance, so a caller that removes banners changes
     * this object. Banners keep the order they were supplied in.
     */
    private ArrayList<NearbyBannerBean> ad_list;//增加"附近"列表，轮播banner
    /**
     * marriage_conditions and marriage_conditions_popup are separate objects of different types;
     * setting one does not fill the other.
     */
    private MarriageConditionsNearlist marriage_conditions;
    private MarriageConditionsPopupData marriage_conditions_popup;
    private NoticeInfoBean notice_info;

    public CupidPopupInfo getCupid_popup_info() {
        return cupid_popup_info;
    }

    public void setCupid_popup_info(CupidPopupInfo cupid_popup_info) {
        this.cupid_popup_info = cupid_popup_info;
    }

    private CupidPopupInfo cupid_popup_info;

    public NoticeInfoBean getNotice_info() {
        return notice_info;
    }

    public void setNotice_info(NoticeInfoBean notice_info) {
        this.notice_info = notice_info;
    }
    public MarriageConditionsNearlist getMarriage_conditions() {
        return marriage_conditions;
    }

    public void setMarriage_conditions(MarriageConditionsNearlist marriage_conditions) {
        this.marriage_conditions = marriage_conditions;
    }


    public MarriageConditionsPopupData getMarriage_conditions_popup() {
        return marriage_conditions_popup;
    }

    public void setMarriage_conditions_popup(MarriageConditionsPopupData marriage_conditions_popup) {
        this.marriage_conditions_popup = marriage_conditions_popup;
    }


    public DefaultSearchData getDefault_search() {
        return default_search;
    }

    public void setDefault_search(DefaultSearchData default_search) {
        this.default_search = default_search;
    }

    public DefaultSearchLimitData getDefault_search_limit() {
        return default_search_limit;
    }

    public void setDefault_search_limit(DefaultSearchLimitData default_search_limit) {
        this.default_search_limit = default_search_limit;
    }

    public ArrayList<NearbyBannerBean> getAd_list() {
        return ad_list;
    }

    public void setAd_list(ArrayList<NearbyBannerBean> ad_list) {
        this.ad_list = ad_list;
    }

    /**
     * Holds a NearlistRightIconSetBean under the name nearlist_left_icon_set. Changing the type
     * means updating the field, the getter and the setter together.
     */
    private NearlistRightIconSetBean nearlist_left_icon_set;

    public NearlistRightIconSetBean getNearlist_left_icon_set() {
        return nearlist_left_icon_set;
    }

    public void setNearlist_left_icon_set(NearlistRightIconSetBean nearlist_left_icon_set) {
        this.nearlist_left_icon_set = nearlist_left_icon_set;
    }
}
