/*
 * Background task that fetches the verification-centre page from ApiRequests.getVerifyInfo and
 * parses it into a GetVerifyInfoBean. The bean holds page-level texts plus a list of rows, each
 * with its own texts, icons, status, reward tips and popup data. A failed request, a non-200
 * status or a blank body gives null; otherwise a new GsonParser builds the bean.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

/**
 * 获取认证中心项
 */

public class GetVerifyinfoAsyncTask extends BaseAsyncTask<String, Integer, GetVerifyinfoAsyncTask.GetVerifyInfoBean> {

    public GetVerifyinfoAsyncTask(AsyncTaskCallback<GetVerifyInfoBean> taskCallback) {
        super(taskCallback);
    }

    @Override
    protected GetVerifyInfoBean doInBackground(String... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse resp = ApiRequests.getVerifyInfo();
        if (resp.success && resp.code == 200) {
            result = resp.body;
        }
        if (StringUtils2.isBlank(result)) {
            return null;
        }
        return new GsonParser().fromJson(result, GetVerifyInfoBean.class);
    }

    /**
     * Top-level reply. The field names are the JSON keys the parser fills by name, so renaming a
     * field leaves it empty.
     */
    public static class GetVerifyInfoBean extends BaseBean {

        private String bottom_content; // 认证成功小提示
        private String page_title;     // app头部标题
        private String tips;           // 底部 功能说明
        private List<AuthenticationCenterBean> list; // 列表

        public String getBottom_content() {
            return bottom_content;
        }

        public void setBottom_content(String bottom_content) {
            this.bottom_content = bottom_content;
        }

        public String getPage_title() {
            return page_title;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public List<AuthenticationCenterBean> getList() {
            return list;
        }

        public void setList(List<AuthenticationCenterBean> list) {
            this.list = list;
        }

        /**
         * One row of the verification centre. It is Serializable, so every type it holds must be
         * serializable too; PopopInfo implements Serializable as well, and a non-serializable
         * field added here would make writing the object fail with NotSerializableException.
         */
        public static class AuthenticationCenterBean implements Serializable {

            private String button_after;
            private String button_desc;
            private String desc;
            private String err_content;
            private String icon;
            private String icon_checked;
            /**
             * status is kept as the raw string from the reply, so compare it with equals, not with
             * ==.
             */
            private String status;
            private String tag;
            private String title;
            /**
             * Because sort is a String, it orders as text unless parsed first: "10" comes before
             * "9".
             */
            private String sort;                              // 排序
            private List<String> reward_desc_tips;
            /**
             * Popup content for this row: a message plus one button's text and tag.
             */
            private PopopInfo popop_info;

            public String getButton_after() {
                return button_after;
            }

            public void setButton_after(String button_after) {
                this.button_after = button_after;
            }

            public String getButton_desc() {
                return button_desc;
            }

            public void setButton_desc(String button_desc) {
                this.button_desc = button_desc;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getErr_content() {
                return err_content;
            }

            public void setErr_content(String err_content) {
                this.err_content = err_content;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIcon_checked() {
                return icon_checked;
            }

            public void setIcon_checked(String icon_checked) {
                this.icon_checked = icon_checked;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public List<String> getReward_desc_tips() {
                return reward_desc_tips;
            }

            public void setReward_desc_tips(List<String> reward_desc_tips) {
                this.reward_desc_tips = reward_desc_tips;
            }

            public PopopInfo getPopop_info() {
                return popop_info;
            }

            public void setPopop_info(PopopInfo popop_info) {
                this.popop_info = popop_info;
            }

            /**
             * Nested in the row so it is serialized along with it; its three string fields are
             * filled by key in the same way as the row's fields.
             */
            public static class PopopInfo implements Serializable {

                private String message;
                private String button_text;
                private String button_tag;


                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                public String getButton_text() {
                    return button_text;
                }

                public void setButton_text(String button_text) {
                    this.button_text = button_text;
                }

                public String getButton_tag() {
                    return button_tag;
                }

                public void setButton_tag(String button_tag) {
                    this.button_tag = button_tag;
                }
            }
        }

    }

}
