/*
 * Loads a user's visitor list and parses it into the nested GetVisitorListBean. It then syncs each
 * visitor into the local UserDao before the bean goes to the callback. The UserDao is chosen by
 * the "userid" stored in shared preferences rather than by this task's userId. As a result, the
 * request and the local cache can refer to different users.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.cache2.dao.UserDao;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

/**
 * Extends BaseAsyncTask with the nested GetVisitorListBean as its result type. The String varargs
 * of execute are not used.
 */
public class GetVisitorListAsynacTaskNew extends BaseAsyncTask<String, Integer, GetVisitorListAsynacTaskNew.GetVisitorListBean> {
    private String userId;

    public GetVisitorListAsynacTaskNew(String userId, AsyncTaskCallback<GetVisitorListBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected GetVisitorListBean doInBackground(String... strings) throws JSONException {
        // Paging is fixed at index 0 with size 100, so at most one page of up to 100 entries is
        // requested per run.
        ApiResponse response = ApiRequests.getVisitorList(userId, 0, 100);
        String body = null;
        if (response.success && response.code == 200) {
            body = response.body;
        }
        // A failed or non-200 response leaves body null, and any blank body returns null before
        // the parse and the cache work.
        if (StringUtil.isBlank(body)) {
            return null;
        }
        GetVisitorListBean bean = jsonHelper.fromJson(body, GetVisitorListBean.class);
        if (bean != null) {
            // This lookup reads the "userid" preference through the application instance, so the
            // DAO is tied to the stored value, not to the userId field.
            UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            // An empty or null visitor list skips the cache loop but still returns the parsed
            // bean.
            if (ObjectUtils.isNotEmpty(bean.getData())) {
                for (VisitorEntity visitorEntity : bean.getData()) {
                    // A UserInfo is built and inserted only when removeUser returns false for that
                    // visitor id. When it returns true, the record is removed and nothing is
                    // inserted for it.
                    if (!userDao.removeUser(visitorEntity.getUserid())) {
                        // Copies nine visitor fields into the new UserInfo: id, nickname, avatar,
                        // age, gender, username, nobility level, real-name flag and avatar-verify
                        // flag.
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserid(visitorEntity.getUserid());
                        userInfo.setNickname(visitorEntity.getNickname());
                        userInfo.setAvatar(visitorEntity.getAvatar());
                        userInfo.setAge(visitorEntity.getAge());
                        userInfo.setGender(visitorEntity.getGender());
                        userInfo.setUsername(visitorEntity.getUsername());
                        userInfo.setNobility_level(visitorEntity.getNobility_level());
                        userInfo.setTruenameverify(visitorEntity.getTruenameverify());
                        userInfo.setAvatar_verify(visitorEntity.getAvatar_verify());
                        userDao.insertUserSafely(userInfo);
                    }
                }
            }
        }
        return bean;
    }

    /**
     * Holds the visitor-list reply: the button info block, the visitor entities, the nobility
     * flag, the default nobility level and the total. The total is kept as a String, exactly as
     * parsed.
     */
    public static class GetVisitorListBean extends BaseBean {
        /**
         * Two fixed list-type strings exposed as constants. Nothing in this task reads them.
         */
        public static final String MYVISIT = "myvisit";
        public static final String VISITME = "visitme";
        private ButtonInfo button_info;
        private List<VisitorEntity> data;
        private String is_nobility;
        private String nobility_default_level;
        private String total;

        public ButtonInfo getButton_info() {
            return this.button_info;
        }

        public List<VisitorEntity> getData() {
            return this.data;
        }

        public String getIs_nobility() {
            return this.is_nobility;
        }

        public String getNobility_default_level() {
            return this.nobility_default_level;
        }

        public String getTotal() {
            return this.total;
        }

        public void setButton_info(ButtonInfo buttonInfo) {
            this.button_info = buttonInfo;
        }

        public void setData(List<VisitorEntity> list) {
            this.data = list;
        }

        public void setIs_nobility(String is_nobility) {
            this.is_nobility = is_nobility;
        }

        public void setNobility_default_level(String nobility_default_level) {
            this.nobility_default_level = nobility_default_level;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Holds the four text fields of the button block in the reply. It is Serializable, so it
         * can be passed on together with the list.
         */
        public static class ButtonInfo implements Serializable {
            private String button_desc;
            private String desc_1;
            private String desc_2;
            private String tag;

            public String getButton_desc() {
                return this.button_desc;
            }

            public String getDesc_1() {
                return this.desc_1;
            }

            public String getDesc_2() {
                return this.desc_2;
            }

            public String getTag() {
                return this.tag;
            }

            public void setButton_desc(String button_desc) {
                this.button_desc = button_desc;
            }

            public void setDesc_1(String desc_1) {
                this.desc_1 = desc_1;
            }

            public void setDesc_2(String desc_2) {
                this.desc_2 = desc_2;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
