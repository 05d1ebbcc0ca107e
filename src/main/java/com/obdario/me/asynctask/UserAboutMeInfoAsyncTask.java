/*
 * Background task that fetches about-me data with userId and targetUserId, parses it into
 * UserAboutMeInfo, and saves its data section in AboutMeCache before returning it. The data
 * section holds a video url, a list of pictures, a description, a verification status, and
 * auto_play and default_content strings.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.UserAboutMeDataBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

public class UserAboutMeInfoAsyncTask extends BaseAsyncTask<String, Integer, UserAboutMeInfoAsyncTask.UserAboutMeInfo> {

    private String userId;
    private String targetUserId;

    public UserAboutMeInfoAsyncTask(AsyncTaskCallback<UserAboutMeInfo> taskCallback, String userId, String targetUserId) {
        super(taskCallback);
        this.userId = userId;
        this.targetUserId = targetUserId;
    }

    @Override
    protected UserAboutMeInfo doInBackground(String... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse resp = ApiRequests.getUserAboutMeInfo(userId, targetUserId);
        if (resp.success && resp.code == 200) {
            result = resp.body;
        }
        // Blank or failed replies return null here, so the cache is written only after a body has
        // been received.
        if (StringUtils2.isBlank(result)) {
            return null;
        }

        // Uses the beanParser field inherited from BaseAsyncTask.
        UserAboutMeInfo aboutMeInfo = beanParser.fromJson(result, UserAboutMeInfo.class);
        // The cache is written before the result is returned, so it already holds this data when
        // the caller receives the result.
        AboutMeCache.save(aboutMeInfo.getData());
        return aboutMeInfo;
    }

    /**
     * 获取用户关于我的回调bean
     */
    public static class UserAboutMeInfo extends BaseBean {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Serializable, like the VerifyBean nested in it, so the whole data section can be written
         * with Java serialization; any new field type must be serializable too.
         */
        public static class DataBean implements Serializable {

            private String video_url;
            /**
             * Picture entries reuse the PicData type from UserAboutMeDataBean, so both beans parse
             * pictures the same way.
             */
            private List<UserAboutMeDataBean.DataBean.PicData> pic;
            private String description;
            private VerifyBean verify;
            /**
             * Kept as the raw string the server sends; it is not converted to a boolean here.
             */
            private String auto_play;
            private String default_content;

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public VerifyBean getVerify() {
                return verify;
            }

            public void setVerify(VerifyBean verify) {
                this.verify = verify;
            }

            public String getAuto_play() {
                return auto_play;
            }

            public void setAuto_play(String auto_play) {
                this.auto_play = auto_play;
            }

            public List<UserAboutMeDataBean.DataBean.PicData> getPic() {
                return pic;
            }

            public void setPic(List<UserAboutMeDataBean.DataBean.PicData> pic) {
                this.pic = pic;
            }

            public String getDefault_content() {
                return default_content;
            }

            public void setDefault_content(String default_content) {
                this.default_content = default_content;
            }

            /**
             * Review state of the about-me content; status is expected to hold one of the STATUS_
             * constants below.
             */
            public static class VerifyBean implements Serializable {
                /**
                 * 审核状态
                 */
                public static final String STATUS_PASS = "1";
                /**
                 * The values are strings, so match them with equals: "1" passed, "0" waiting, "2"
                 * not passed, "-1" not submitted.
                 */
                public static final String STATUS_WAITING = "0";
                public static final String STATUS_NO_PASS = "2";
                public static final String STATUS_NOT_COMMIT = "-1";

                private String desc;
                private String status;

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }
            }
        }
    }
}
