/*
 * Holds the data for a search panel: display texts and icon references, two String maps, a
 * SearchConfig, a DialogButton, an Ordinary group and two lists of SearchParameterEntity. Fields
 * are public and read directly; only search_conf also has accessors. SearchConfig is a static
 * nested class with three Strings. Ordinary is a non-static inner class holding hot and senior
 * lists, so creating one needs an enclosing SearchItemListBean instance.
 */
package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

// 搜索框数据bean
public class SearchItemListBean extends BaseBean{
    public String show_local_limit;     //搜索完显示弹窗文案
    /**
     * condition_info and default_value are String-to-String maps that stay null until assigned;
     * nothing here fills or checks them.
     */
    public HashMap<String, String> condition_info;
    public String icon;
    public String option_tips;  //第一搜索栏提示信息
    public String search_basie_icon;    //标题1图标url
    public String search_advanced_icon; //标题2图标url
    public HashMap<String,String> default_value;
    /**
     * SearchConfig is also the type of SearchParameterListBean.search_config, so changing its
     * fields affects both beans.
     */
    public SearchConfig search_conf;
    public DialogButton dialog;
    public Ordinary ordinary;
    /**
     * The top-level senior list and Ordinary's senior list are separate fields with no link;
     * filling one leaves the other untouched.
     */
    public List<SearchParameterEntity> condition;
    public List<SearchParameterEntity> senior;

    public SearchConfig getSearch_conf() {
        return search_conf;
    }

    public void setSearch_conf(SearchConfig search_conf) {
        this.search_conf = search_conf;
    }

    public static class SearchConfig implements Serializable {
        private String title_icon;
        private String edit_show;
        private String edit_hint;

        public String getEdit_hint() {
            return edit_hint;
        }

        public String getEdit_show() {
            return edit_show;
        }

        public String getTitle_icon() {
            return title_icon;
        }

        public void setEdit_hint(String edit_hint) {
            this.edit_hint = edit_hint;
        }

        public void setEdit_show(String edit_show) {
            this.edit_show = edit_show;
        }

        public void setTitle_icon(String title_icon) {
            this.title_icon = title_icon;
        }
    }

    public class Ordinary implements Serializable {
        public List<SearchParameterEntity> hot;
        public List<SearchParameterEntity> senior;

        public List<SearchParameterEntity> getHot() {
            return hot;
        }

        public List<SearchParameterEntity> getSenior() {
            return senior;
        }

        public void setHot(List<SearchParameterEntity> hot) {
            this.hot = hot;
        }

        public void setSenior(List<SearchParameterEntity> senior) {
            this.senior = senior;
        }
    }
}
