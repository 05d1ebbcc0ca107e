/*
 * Groups chat history dates under a title. Each DateBean pairs display text (showMonth, showDate)
 * with a realDate string, a long localId and a hasDate flag. Both classes are plain holders with
 * accessors, and the list is shared with callers rather than copied.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class ChatHistoryDateBean implements Serializable {

    /**
     * title : 时间段
     * dateBeans : [{"hasDate":false,"showMonth":"9","localId":1536762120000,"showDate":"七月十八号","realDate":"2018-07-18"},{"hasDate":true,"showMonth":"9","localId":1536762120000,"showDate":"七月十八号","realDate":"2018-07-18"}]
     */

    private String title;
    /**
     * Returned and stored by reference; it is null until setDateBeans is called.
     */
    private List<DateBean> dateBeans;

    public List<DateBean> getDateBeans() {
        return dateBeans;
    }

    public String getTitle() {
        return title;
    }

    public void setDateBeans(List<DateBean> dateBeans) {
        this.dateBeans = dateBeans;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The sample shows two entries that are the same except for hasDate, so the flag alone tells
     * such entries apart.
     */
    public static class DateBean implements Serializable {
        /**
         * hasDate : false
         * showMonth : 9
         * localId : 1536762120000
         * showDate : 七月十八号
         * realDate : 2018-07-18
         */

        private boolean hasDate;
        private String showMonth;
        /**
         * A long, because a 13-digit value such as 1536762120000 is far beyond the int maximum of
         * 2147483647 and would overflow an int.
         */
        private long localId;
        private String showDate;
        /**
         * Kept as text in the yyyy-MM-dd form shown in the sample; nothing here parses it.
         */
        private String realDate;

        public long getLocalId() {
            return localId;
        }

        public String getRealDate() {
            return realDate;
        }

        public String getShowDate() {
            return showDate;
        }

        public String getShowMonth() {
            return showMonth;
        }

        /**
         * Because the field is named hasDate, its accessors are isHasDate() and
         * setHasDate(boolean).
         */
        public boolean isHasDate() {
            return hasDate;
        }

        public void setHasDate(boolean hasDate) {
            this.hasDate = hasDate;
        }

        public void setLocalId(long localId) {
            this.localId = localId;
        }

        public void setRealDate(String realDate) {
            this.realDate = realDate;
        }

        public void setShowDate(String showDate) {
            this.showDate = showDate;
        }

        public void setShowMonth(String showMonth) {
            this.showMonth = showMonth;
        }
    }


}
