/*
 * Wraps a nested DataBean beside whatever BaseBean carries; the DataBean gathers title, content
 * and picture beans, a conditions bean, a days bean, a time_bottom string and a DialogButton quit
 * popup, each behind a plain getter and setter.
 */
package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class MarriageInitBean extends BaseBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer MarriageInitBean; it implements
     * Serializable, so each non-null nested bean must also be serializable for Java serialization
     * to succeed.
     */
    public static class DataBean implements Serializable{

        private TitleBean title;
        private ContentBean content;
        private PicBean pic;
        /**
         * Its list holds ListInitBean entries, and the days field's list holds ListRecycleBean
         * entries, so this DataBean sits above both nested lists.
         */
        private MarriageConditionsBean marriage_conditions;
        private DaysRecycleBean days;
        /**
         * The only plain String held directly on DataBean; every other field is a nested object
         * that may be null.
         */
        private String time_bottom;
        private DialogButton quit_pop;

        public TitleBean getTitle() {
            return title;
        }

        public void setTitle(TitleBean title) {
            this.title = title;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public PicBean getPic() {
            return pic;
        }

        public void setPic(PicBean pic) {
            this.pic = pic;
        }

        public MarriageConditionsBean getMarriage_conditions() {
            return marriage_conditions;
        }

        public void setMarriage_conditions(MarriageConditionsBean marriage_conditions) {
            this.marriage_conditions = marriage_conditions;
        }

        public DaysRecycleBean getDays() {
            return days;
        }

        public void setDays(DaysRecycleBean days) {
            this.days = days;
        }

        public String getTime_bottom() {
            return time_bottom;
        }

        public void setTime_bottom(String time_bottom) {
            this.time_bottom = time_bottom;
        }

        public DialogButton getQuit_pop() {
            return quit_pop;
        }

        public void setQuit_pop(DialogButton quit_pop) {
            this.quit_pop = quit_pop;
        }

    }
}
