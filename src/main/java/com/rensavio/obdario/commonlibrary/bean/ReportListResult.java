/*
 * Report page data extending BaseBean: data lists the selectable report reasons and page_data
 * carries the page's text. The nested ReportListBean and PageData classes implement Serializable
 * themselves.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;
import java.util.List;

public class ReportListResult extends BaseBean {
    /**
     * Each entry pairs a display name with a type string; the list is null until it is set.
     */
    private List<ReportListBean> data;
    private PageData page_data;

    public List<ReportListBean> getData() {
        return data;
    }

    public PageData getPage_data() {
        return page_data;
    }

    public void setData(List<ReportListBean> data) {
        this.data = data;
    }

    public void setPage_data(PageData page_data) {
        this.page_data = page_data;
    }

    /**
     * One report option: name is the shown label and type the value that goes with it.
     */
    public static class ReportListBean implements Serializable {
        private String name;
        private String type;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Text shown on the report page: the page title, the title and description of the picture
     * section, and the title and edit hint of the reason input; every field is null until set.
     */
    public static class PageData implements Serializable {
        private String page_title;
        private String report_pic_desc;
        private String report_pic_title;
        private String report_reason_edit_hint;
        private String report_reason_title;

        public String getPage_title() {
            return page_title;
        }

        public String getReport_pic_desc() {
            return report_pic_desc;
        }

        public String getReport_pic_title() {
            return report_pic_title;
        }

        public String getReport_reason_edit_hint() {
            return report_reason_edit_hint;
        }

        public String getReport_reason_title() {
            return report_reason_title;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        public void setReport_pic_desc(String report_pic_desc) {
            this.report_pic_desc = report_pic_desc;
        }

        public void setReport_pic_title(String report_pic_title) {
            this.report_pic_title = report_pic_title;
        }

        public void setReport_reason_edit_hint(String report_reason_edit_hint) {
            this.report_reason_edit_hint = report_reason_edit_hint;
        }

        public void setReport_reason_title(String report_reason_title) {
            this.report_reason_title = report_reason_title;
        }
    }
}
