/*
 * Groups filter entities into ordinary, senior and condition lists, adds string maps for default
 * values and condition info, and carries icons, a dialog button and tip texts. All fields are
 * public and stay null until assigned.
 */
package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

import java.util.HashMap;
import java.util.List;

public class SearchParameterListBean extends BaseBean{
    public List<SearchParameterEntity> ordinary;
    public List<SearchParameterEntity> senior;
    public List<SearchParameterEntity> condition;
    public HashMap<String,String> default_value;
    public HashMap<String,String> condition_info;
    public String icon;
    public DialogButton dialog;
    public String show_local_limit;
    public String option_tips;
    public String search_basie_icon;
    public String search_advanced_icon;

}
