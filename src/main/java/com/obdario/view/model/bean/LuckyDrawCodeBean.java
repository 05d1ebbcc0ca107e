package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class LuckyDrawCodeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private List<ListData> list;
        private NowIssue now_issue;

        public List<ListData> getList() {
            return list;
        }

        public NowIssue getNow_issue() {
            return now_issue;
        }

        public void setList(List<ListData> list) {
            this.list = list;
        }

        public void setNow_issue(NowIssue now_issue) {
            this.now_issue = now_issue;
        }
    }

    /**
     * Has the same three fields as NowIssue but is a separate type, so neither can be passed where
     * the other is expected.
     */
    public static class ListData implements Serializable {

        private List<CodeList> code_list;
        private String issue;
        private String text;

        public List<CodeList> getCode_list() {
            return code_list;
        }

        public String getIssue() {
            return issue;
        }

        public String getText() {
            return text;
        }

        public void setCode_list(List<CodeList> code_list) {
            this.code_list = code_list;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class NowIssue implements Serializable {

        private List<CodeList> code_list;
        private String issue;
        private String text;
        /**
         * max_code_get is a String, so any numeric limit taken from it must be parsed by the
         * reader, which also has to cope with null or non-numeric text.
         */
        private String max_code_get;

        public List<CodeList> getCode_list() {
            return code_list;
        }

        public String getIssue() {
            return issue;
        }

        public String getMax_code_get() {
            return max_code_get;
        }

        public String getText() {
            return text;
        }

        public void setCode_list(List<CodeList> code_list) {
            this.code_list = code_list;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public void setMax_code_get(String max_code_get) {
            this.max_code_get = max_code_get;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Declaring this two-argument constructor removes Java's implicit no-argument one, so new
     * CodeList() does not compile; an instance made here starts with tag null and isLast false
     * until the setters run.
     */
    public static class CodeList implements Serializable {

        public CodeList(String code,String prize_level){
            this.code = code;
            this.prize_level = prize_level;
        }

        private String code;
        private String prize_level;
        private String tag;
        private boolean isLast;

        public String getCode() {
            return code;
        }

        public String getPrize_level() {
            return prize_level;
        }

        public String getTag() {
            return tag;
        }

        public boolean isLast() {
            return isLast;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * isLast() and setLast() pair up as a bean property named last, not isLast, for any tool
         * that reads accessor names.
         */
        public void setLast(boolean last) {
            isLast = last;
        }

        public void setPrize_level(String prize_level) {
            this.prize_level = prize_level;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
