/*
 * Models a user info card response. data holds one InfoCardBean, which groups basic, city, verify
 * and photo sections with a photos list, a score block, a sign sound and a few Strings. Each
 * section class pairs a title with an info list, but the element types differ: plain Strings for
 * basic and city, PhotoInfoBean for photo, InfoBean for verify. Five int constants at the top give
 * request and click types for the card. No method computes anything, and every reference field
 * stays null until its setter is called.
 */
package com.obdario.chat.model.bean;

import com.rensavio.android.data.entity.SignsoundBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ChatInfoCardResultBean extends BaseBean {

    /**
     * The five constants run from 0 to 4 without gaps, so a switch over them covers every value
     * defined here. A new type needs a fresh number so it does not collide with an existing case.
     */
    public static final int GET_USER_INFO_CARD_VALUE = 0;//获取用户资料卡片信息的请求类型
    public static final int INVITATION_VERIFY_VALUE = 1;//发起邀请请求资料卡片的请求类型
    public static final int INFO_CARD_BIG_PHOTO = 2; //点击相册查看大图
    public static final int LOOK_USER_INFO= 3;//点击查看更多
    public static final int GO_TAG= 4;//点击资料标签
    /**
     * Null until setData is called, so check it before reaching any section.
     */
    private InfoCardBean data;

    public InfoCardBean getData() {
        return data;
    }

    public void setData(InfoCardBean data) {
        this.data = data;
    }

    public static class InfoCardBean implements Serializable {

        /**
         * The section fields are independent, and any of them may be null while others are set.
         * Check each one before using its getTitle or getInfo.
         */
        private BasicBean basic_info;
        private CityBean city_info;
        private PhotoBean photo_info;
        /**
         * photos and photo_info's info both hold PhotoInfoBean lists, but as separate references.
         * Nothing here keeps them in step, so editing one leaves the other unchanged unless both
         * were set to the same list.
         */
        private List<PhotoInfoBean> photos;
        private ScoreBean score;
        /**
         * show_spouse_matching is a String, so its value is read by comparing text outside this
         * class.
         */
        private String show_spouse_matching;
        /**
         * SignsoundBean comes from another package and is stored by reference, exactly as given to
         * the setter.
         */
        private SignsoundBean signsound;
        private String sys_tips;
        /**
         * userId uses camel case, unlike the snake case names around it. Field names are part of
         * the serialized form, so renaming it to match would change that form.
         */
        private String userId;
        private VerifyBean verify;

        public BasicBean getBasic_info() {
            return basic_info;
        }

        public CityBean getCity_info() {
            return city_info;
        }

        public PhotoBean getPhoto_info() {
            return photo_info;
        }

        public List<PhotoInfoBean> getPhotos() {
            return photos;
        }

        public ScoreBean getScore() {
            return score;
        }

        public String getShow_spouse_matching() {
            return show_spouse_matching;
        }

        public SignsoundBean getSignsound() {
            return signsound;
        }

        public String getSys_tips() {
            return sys_tips;
        }

        public String getUserId() {
            return userId;
        }

        public VerifyBean getVerify() {
            return verify;
        }

        public void setBasic_info(BasicBean basic_info) {
            this.basic_info = basic_info;
        }

        public void setCity_info(CityBean city_info) {
            this.city_info = city_info;
        }

        public void setPhoto_info(PhotoBean photo_info) {
            this.photo_info = photo_info;
        }

        public void setPhotos(List<PhotoInfoBean> photos) {
            this.photos = photos;
        }

        public void setScore(ScoreBean score) {
            this.score = score;
        }

        public void setShow_spouse_matching(String show_spouse_matching) {
            this.show_spouse_matching = show_spouse_matching;
        }

        public void setSignsound(SignsoundBean signsound) {
            this.signsound = signsound;
        }

        public void setSys_tips(String sys_tips) {
            this.sys_tips = sys_tips;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setVerify(VerifyBean verify) {
            this.verify = verify;
        }

        /**
         * The three SCORE_ constants are plain String values. setType accepts any String and
         * nothing in this class checks type against them, so a caller that compares must use
         * equals, since == on Strings tests identity.
         */
        public static class ScoreBean implements Serializable {

            public static final String SCORE_HEHUN = "hehun";
            public static final String SCORE_SAME_DAY = "same_day";
            public static final String SCORE_SPOUSE = "spouse";
            private String bg_img;
            /**
             * color and bg_img are kept as raw text; any color parsing, and any failure on bad
             * input, happens in the caller.
             */
            private String color;
            /**
             * score and unit are separate Strings that nothing here joins or parses. A value such
             * as "86" has to be parsed by the caller before any arithmetic, with null handled.
             */
            private String score;
            private String tag;
            private String title;
            private String type;
            private String unit;

            public String getBg_img() {
                return bg_img;
            }

            public String getColor() {
                return color;
            }

            public String getScore() {
                return score;
            }

            public String getTag() {
                return tag;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getUnit() {
                return unit;
            }

            public void setBg_img(String bg_img) {
                this.bg_img = bg_img;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }
        }

        /**
         * Every PhotoInfoBean field is a String, including width, height, price, praise and
         * unlock_times. Sizes and counts therefore need parsing before use and can be null or
         * non-numeric.
         */
        public static class PhotoInfoBean implements Serializable {

            private String description;
            private String egg;
            private String face_num;
            /**
             * A caller computing an aspect ratio from width and height, for example "1080" and
             * "1440" giving 1080 / 1440 = 0.75, must also guard against a zero or missing height.
             */
            private String height;
            private String id;
            /**
             * is_praise is a String beside the praise field, and the two are not tied together
             * here, so updating one leaves the other as it was.
             */
            private String is_praise;
            private String large;
            private String praise;
            private String price;
            private String share;
            private String status;
            /**
             * thumb and large are separate Strings with no fallback between them; when one is null
             * the caller decides what to show.
             */
            private String thumb;
            private String unlock_times;
            private String width;


            public String getDescription() {
                return description;
            }

            public String getEgg() {
                return egg;
            }

            public String getFace_num() {
                return face_num;
            }

            public String getHeight() {
                return height;
            }

            public String getId() {
                return id;
            }

            public String getIs_praise() {
                return is_praise;
            }

            public String getLarge() {
                return large;
            }

            public String getPraise() {
                return praise;
            }

            public String getPrice() {
                return price;
            }

            public String getShare() {
                return share;
            }

            public String getStatus() {
                return status;
            }

            public String getThumb() {
                return thumb;
            }

            public String getUnlock_times() {
                return unlock_times;
            }

            public String getWidth() {
                return width;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setEgg(String egg) {
                this.egg = egg;
            }

            public void setFace_num(String face_num) {
                this.face_num = face_num;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_praise(String is_praise) {
                this.is_praise = is_praise;
            }

            public void setLarge(String large) {
                this.large = large;
            }

            public void setPraise(String praise) {
                this.praise = praise;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setShare(String share) {
                this.share = share;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setUnlock_times(String unlock_times) {
                this.unlock_times = unlock_times;
            }

            public void setWidth(String width) {
                this.width = width;
            }
        }

        /**
         * Holds a title and a PhotoInfoBean info list. invite_type_classify appears at this level
         * and again on each verify InfoBean, and the two copies are not linked.
         */
        public static class PhotoBean implements Serializable {

            private List<PhotoInfoBean> info;
            private String invite_type_classify;
            private String title;

            public List<PhotoInfoBean> getInfo() {
                return info;
            }

            public String getInvite_type_classify() {
                return invite_type_classify;
            }

            public String getTitle() {
                return title;
            }

            public void setInfo(List<PhotoInfoBean> info) {
                this.info = info;
            }

            public void setInvite_type_classify(String invite_type_classify) {
                this.invite_type_classify = invite_type_classify;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * CityBean and BasicBean have the same shape, a title and a list of Strings, but are
         * separate types, so code written for one does not accept the other.
         */
        public static class CityBean implements Serializable {

            /**
             * The list is stored and returned as the same reference and is null when never set, so
             * mutating the list from getInfo changes the bean.
             */
            private List<String> info;
            private String title;

            public List<String> getInfo() {
                return info;
            }

            public String getTitle() {
                return title;
            }

            public void setInfo(List<String> info) {
                this.info = info;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * The info list holds InfoBean entries, each with its own type, status and text Strings;
         * nothing here orders or filters them.
         */
        public static class VerifyBean implements Serializable {

            private List<InfoBean> info;
            private String title;

            public List<InfoBean> getInfo() {
                return info;
            }

            public String getTitle() {
                return title;
            }

            public void setInfo(List<InfoBean> info) {
                this.info = info;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * All four fields are unchecked Strings, so a status or type value has meaning only to
             * code that compares it outside this class.
             */
            public static class InfoBean implements Serializable {

                private String invite_type_classify;
                private String status;
                private String text;
                private String type;

                public String getInvite_type_classify() {
                    return invite_type_classify;
                }

                public String getStatus() {
                    return status;
                }

                public String getText() {
                    return text;
                }

                public String getType() {
                    return type;
                }

                public void setInvite_type_classify(String invite_type_classify) {
                    this.invite_type_classify = invite_type_classify;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }

        /**
         * Same shape as CityBean: a title and a list of plain Strings, each null until set.
         */
        public static class BasicBean implements Serializable {

            private List<String> info;
            private String title;

            public List<String> getInfo() {
                return info;
            }

            public String getTitle() {
                return title;
            }

            public void setInfo(List<String> info) {
                this.info = info;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
