/*
 * Upload response that extends BaseBean with a DataBean block, a time value and an md5 string. The
 * nested DataBean carries the uploaded photo's fields. It is a static class, so it can be built
 * and deserialized without an outer instance. Apart from id, every DataBean field is kept as a
 * String, so values that look numeric, such as price, praise, egg and status, stay text.
 */
package com.obdario.model.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class PhotoUploadBean extends BaseBean {

    /**
     * time : 0
     * md5 :
     */

    private DataBean data;
    /**
     * Defaults to 0 when never set.
     */
    private long time;
    /**
     * Stored as given, with no check of its format or length.
     */
    private String md5;



    public long getTime() {
        return time;
    }

    public String getMd5() {
        return md5;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Implements Serializable on its own, since a static nested class does not inherit that from
     * the outer class.
     */
    public static class DataBean implements Serializable{
        /**
         * description :
         * price : 0
         * praise : 0
         * egg : 1
         * created_at : 2018-01-03 16:15:58
         * status : 0
         */

        private String large;
        /**
         * The only numeric field. It defaults to 0 when no id was set.
         */
        private long id;
        private String thumb;
        private String description;
        private String price;
        private String praise;
        private String egg;
        /**
         * Held as unparsed text, so any date handling happens elsewhere.
         */
        private String created_at;
        private String status;



        public String getLarge() {
            return large;
        }

        public long getId() {
            return id;
        }

        public String getThumb() {
            return thumb;
        }

        public String getDescription() {
            return description;
        }

        public String getPrice() {
            return price;
        }

        public String getPraise() {
            return praise;
        }

        public String getEgg() {
            return egg;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getStatus() {
            return status;
        }

        public void setLarge(String large) {
            this.large = large;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public void setEgg(String egg) {
            this.egg = egg;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
