/*
 * Holds search-panel data in public fields with no accessors: two String maps, icon references,
 * the condition, ordinary and senior lists, a dialog, display texts, and a config of the
 * SearchConfig type nested in SearchItemListBean.
 */
package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.HashMap;
import java.util.List;

// 搜索框数据bean
public class SearchParameterListBean  extends BaseBean{

    // 属性type的描述文字
    public HashMap<String, String> condition_info;
    // 属性type的图标
    public String icon;
    // 标题的文字提示
    public String option_tips;
    // 基础属性的提示标题图片url
    public String search_basie_icon;
    // 高级属性的提示标题图片url
    public String search_advanced_icon;
    public HashMap<String, String> default_value;
    // 基础属性list
    public List<SearchParameterEntity> condition;
    // 高级属性list
    public List<SearchParameterEntity> ordinary;
    /**
     * Here ordinary is a plain list beside senior, whereas in SearchItemListBean ordinary is an
     * Ordinary object that itself holds hot and senior lists.
     */
    public List<SearchParameterEntity> senior;
    // 搜索框属性type的描述文字和图标url
    public SearchItemListBean.SearchConfig search_config;
    // 搜索完显示的文案提示
    public String show_local_limit;

    public DialogButton dialog;

}
