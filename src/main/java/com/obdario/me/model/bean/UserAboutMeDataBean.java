/*
 * Carries a response with three parts: a ConfBean of limits and options, a DataBean holding video
 * details, a description and a list of PicData images, and a list of reward_info strings. ConfBean
 * is the only class here with field defaults (push_model, the two video time values and
 * tips_text), so an instance built without those values still returns them, while every other
 * field is null until set. The PicData tag getter is the only accessor that changes what it
 * returns. The Gson SerializedName annotation maps the "default" key onto a field that cannot
 * carry that name in Java.
 */
package com.obdario.me.model.bean;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserAboutMeDataBean extends BaseBean{

    /**
     * conf and data are null until set, and their getters do no fallback, so callers check them
     * before reading their fields.
     */
    private ConfBean conf;

    private DataBean data;

    /**
     * 奖励说明
     */
    private List<String> reward_info;

    public ConfBean getConf() {
        return conf;
    }

    public DataBean getData() {
        return data;
    }

    public List<String> getReward_info() {
        return reward_info;
    }

    public void setConf(ConfBean conf) {
        this.conf = conf;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setReward_info(List<String> reward_info) {
        this.reward_info = reward_info;
    }

    public static class ConfBean implements Serializable {

        // push_model 的取值，默认为4
        public static final String PUSH_MODEL_VIDEO = "2";
        /**
         * These values are Strings, so compare push_model with equals; == compares references and
         * can fail for a parsed value even when the text matches.
         */
        public static final String PUSH_MODEL_IMAGE = "1";
        public static final String PUSH_MODEL_ALL_DEFAULT_VIDEO = "4";
        public static final String PUSH_MODEL_ALL_DEFAULT_IMAGE = "3";

        /**
         * default is a reserved word in Java, so the field is named default_ and the annotation
         * binds it to the key "default" for Gson.
         */
        @SerializedName("default")
        private String default_;

        /**
         * Starts at PUSH_MODEL_ALL_DEFAULT_VIDEO; setPush_model stores whatever it gets, including
         * null or a value outside the four constants, so readers should handle those cases.
         */
        private String push_model = PUSH_MODEL_ALL_DEFAULT_VIDEO;

        private String show_sync;

        private String default_tick_sync;

        /**
         * text_max, text_min, pic_max and pic_min have no defaults, so a caller parsing them as
         * numbers must handle null as well as non-numeric text.
         */
        private String text_max;

        private String text_min;

        private String pic_max;

        private String pic_min;

        /**
         * These numeric bounds are held as text; with the defaults, parsing gives 1 and 60. A
         * caller checking a video against them should parse both bounds first, because "9" orders
         * after "60" when compared as text.
         */
        private String video_min_time = "1";

        private String video_max_time = "60";

        /**
         * getTips_text returns this default text until setTips_text replaces it, even with null.
         */
        private String tips_text = "真实清晰的视频更有吸引力哦~~";

        private String dialog_content;

        private String top_tag;

        public String getDefault_() {
            return default_;
        }

        public String getDefault_tick_sync() {
            return default_tick_sync;
        }

        public String getDialog_content() {
            return dialog_content;
        }

        public String getPic_max() {
            return pic_max;
        }

        public String getPic_min() {
            return pic_min;
        }

        public String getPush_model() {
            return push_model;
        }

        public String getShow_sync() {
            return show_sync;
        }

        public String getText_max() {
            return text_max;
        }

        public String getText_min() {
            return text_min;
        }

        public String getTips_text() {
            return tips_text;
        }

        public String getTop_tag() {
            return top_tag;
        }

        public String getVideo_max_time() {
            return video_max_time;
        }

        public String getVideo_min_time() {
            return video_min_time;
        }

        public void setDefault_(String default_) {
            this.default_ = default_;
        }

        public void setDefault_tick_sync(String default_tick_sync) {
            this.default_tick_sync = default_tick_sync;
        }

        public void setDialog_content(String dialog_content) {
            this.dialog_content = dialog_content;
        }

        public void setPic_max(String pic_max) {
            this.pic_max = pic_max;
        }

        public void setPic_min(String pic_min) {
            this.pic_min = pic_min;
        }

        public void setPush_model(String push_model) {
            this.push_model = push_model;
        }

        public void setShow_sync(String show_sync) {
            this.show_sync = show_sync;
        }

        public void setText_max(String text_max) {
            this.text_max = text_max;
        }

        public void setText_min(String text_min) {
            this.text_min = text_min;
        }

        public void setTips_text(String tips_text) {
            this.tips_text = tips_text;
        }

        public void setTop_tag(String top_tag) {
            this.top_tag = top_tag;
        }

        public void setVideo_max_time(String video_max_time) {
            this.video_max_time = video_max_time;
        }

        public void setVideo_min_time(String video_min_time) {
            this.video_min_time = video_min_time;
        }
    }

    public static class DataBean implements Serializable {
        private String video_url;
        private String video_time;
        private String description;
        private String auto_play;
        /**
         * This is the only camelCase field in the class, so a mapper that binds by field name
         * expects the key videoLocalPath rather than a snake_case one.
         */
        private String videoLocalPath;
        private List<PicData> pic;
        public String getAuto_play() {
            return auto_play;
        }

        public String getDescription() {
            return description;
        }

        public List<PicData> getPic() {
            return pic;
        }

        public String getVideoLocalPath() { return videoLocalPath; }

        public String getVideo_time() { return video_time; }

        public String getVideo_url() { return video_url; }

        public void setAuto_play(String auto_play) {
            this.auto_play = auto_play;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPic(List<PicData> pic) {
            this.pic = pic;
        }

        public void setVideoLocalPath(String videoLocalPath) { this.videoLocalPath = videoLocalPath; }

        public void setVideo_time(String video_time) { this.video_time = video_time; }

        public void setVideo_url(String video_url) { this.video_url = video_url; }


        /**
         * One image entry; height, width and url are Strings with no defaults, so any size
         * arithmetic needs parsing and a null check.
         */
        public static class PicData implements Serializable {
            private String height;
            private String url;
            private String width;
            private String boomlight_tag;

            public String getBoomlight_tag() {
                // Returns an empty string for any tag that StringUtils2.isBlank reports as blank.
                // The field keeps the raw value, since the setter stores input as given and only
                // this getter normalises it.
                if (StringUtils2.isBlank(boomlight_tag)) {
                    return "";
                }
                return boomlight_tag;
            }

            public String getHeight() {
                return height;
            }

            public String getUrl() {
                return url;
            }

            public String getWidth() {
                return width;
            }

            public void setBoomlight_tag(String boomlight_tag) {
                this.boomlight_tag = boomlight_tag;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWidth(String width) {
                this.width = width;
            }
        }
    }
}
