/*
 * Serializable settings for the CP album: the title, the default text, the delete-confirmation
 * texts, the empty-space text, the word limit and a print entry. Every value except print_info is
 * a plain string.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * @ClassName CpAlbumConfigBean
 * @PackageName com.obdario.cp.bean
 * @Description cp---相册设置
 */

public class CpAlbumConfigBean implements Serializable {

    private String default_word;//默认内容
    private String del_text;//删除文案
    private String del_text_last;//最后一张图删除文案
    private String empty_text;//空间为空文案
    /**
     * Reuses the generic button model, so printing carries its own button text, tag, text and
     * click tips.
     */
    private CpButtonBean print_info;//打印信息
    private String title;//标题
    /**
     * Kept as a string, so callers have to parse it before using it as a number and handle a null
     * or non-numeric value.
     */
    private String word_limit;//字数限制

    public String getDefault_word() {
        return default_word;
    }

    public String getDel_text() {
        return del_text;
    }

    public String getDel_text_last() {
        return del_text_last;
    }

    public String getEmpty_text() {
        return empty_text;
    }

    public CpButtonBean getPrint_info() {
        return print_info;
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

    public void setDel_text(String del_text) {
        this.del_text = del_text;
    }

    public void setDel_text_last(String del_text_last) {
        this.del_text_last = del_text_last;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
    }

    public void setPrint_info(CpButtonBean print_info) {
        this.print_info = print_info;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWord_limit(String word_limit) {
        this.word_limit = word_limit;
    }
}
