/*
 * Loads one page of the visitors for a user into a VisitorMeResult, then syncs each visitor into
 * the local UserDao before the result goes to the callback. The page index and size come from the
 * four-argument constructor. The two-argument constructor leaves both at 0, so that request is
 * sent with index 0 and size 0. The DAO is chosen by the "userid" stored in shared preferences,
 * not by this task's userId.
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
import com.obdario.view.model.bean.VisitorMeResult;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

public class VisitorMeListAsyncTask extends BaseAsyncTask<String, Integer, VisitorMeResult> {
    private String userId;
    /**
     * Set only by the four-argument constructor; otherwise this stays at the int default of 0.
     */
    private int pageIndex;
    private int pageSize;

    /**
     * Holds a visitor-list reply: the button block, the visitor entities, the nobility flag, the
     * default level and the total. doInBackground parses into VisitorMeResult, not into this type.
     */
    public static class GetVisitorListBean extends BaseBean {
        public static final String MYVISIT = "myvisit";
        public static final String VISITME = "visitme";
        private ButtonInfo button_info;
        private List<VisitorEntity> data;
        private String is_nobility;
        private String nobility_default_level;
        private String total;

        /**
         * Holds the four text fields of the button block in the reply. It is Serializable, so it
         * can be carried with the list.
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
    }

    /**
     * Leaves pageIndex and pageSize at 0, and both values are passed to getVisitorList as they
     * are.
     */
    public VisitorMeListAsyncTask(String userId, AsyncTaskCallback<VisitorMeResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected VisitorMeResult doInBackground(String... strings) throws JSONException {
        // The varargs of execute are not read; only the three fields are sent.
        ApiResponse response = ApiRequests.getVisitorList(userId, pageIndex, pageSize);
        String body = null;
        if (response.success && response.code == 200) {
            body = response.body;
        }
        // A failed or non-200 response leaves body null, and a blank body returns null before the
        // parse and the cache work.
        if (StringUtil.isBlank(body)) {
            return null;
        }
        VisitorMeResult bean = jsonHelper.fromJson(body, VisitorMeResult.class);
        if (bean != null) {
            // The DAO is keyed by the stored "userid" preference read through the application
            // instance.
            UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            // An empty or null data list skips the cache sync but still returns the parsed result.
            if (ObjectUtils.isNotEmpty(bean.getData())) {
                for (VisitorEntity visitorEntity : bean.getData()) {
                    // A visitor is copied into a new UserInfo and inserted only when removeUser
                    // returns false for its id. When removal returns true, nothing is inserted for
                    // that visitor.
                    if (!userDao.removeUser(visitorEntity.getUserid())) {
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
     * Sets the paging used by getVisitorList. For example, index 2 with size 20 sends exactly
     * those two values, with no check or adjustment here.
     */
    public VisitorMeListAsyncTask(String userId, int pageIndex, int pageSize, AsyncTaskCallback<VisitorMeResult> callback) {
        super(callback);
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
