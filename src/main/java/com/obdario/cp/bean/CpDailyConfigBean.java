/*
 * Groups the settings for the daily screen: a title, a tab list, hint and print buttons, a word
 * limit, a default word and the empty-state texts in CpEmptyInfoBean. Fields are filled and read
 * through plain accessors.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 日常config
 */
public class CpDailyConfigBean implements Serializable {

    private String title;
    /**
     * The list reference is stored and returned as passed in, so callers share it; it is null
     * until setTab runs.
     */
    private List<CpTabBean> tab;
    private CpButtonBean header_hint;
    /**
     * Kept as a string, so any numeric use needs parsing and must cope with null or non-numeric
     * text.
     */
    private String word_limit;
    private String default_word;
    private CpButtonBean print_info;
    private CpEmptyInfoBean empty_info;

    public String getDefault_word() {
        return default_word;
    }

    public CpEmptyInfoBean getEmpty_info() {
        return empty_info;
    }

    public CpButtonBean getHeader_hint() {
        return header_hint;
    }

    public CpButtonBean getPrint_info() {
        return print_info;
    }

    public List<CpTabBean> getTab() {
        return tab;
    }

    public String getTitle() {
        return title;
    }

    public String getWord_limit() {
        return word_limit;
    }

    public void setDefault_word(String default_word) {
        this.default_word = default_word;
    }

    public void setEmpty_info(CpEmptyInfoBean empty_info) {
        this.empty_info = empty_info;
    }

    public void setHeader_hint(CpButtonBean header_hint) {
        this.header_hint = header_hint;
    }

    public void setPrint_info(CpButtonBean print_info) {
        this.print_info = print_info;
    }

    public void setTab(List<CpTabBean> tab) {
        this.tab = tab;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWord_limit(String word_limit) {
        this.word_limit = word_limit;
    }
}
