/*
 * Sends a join-family request for a family with an invite code and optional remark, records the
 * join in FamilyCacheUtils as a JoinFamilyInfo, and parses the reply with Gson into a
 * FamilyJoinResult stamped with the family id for the callback. The nested JoinFamilyInfo holds
 * the family id plus the popup text and platform tag taken from the parsed reply.
 */
package com.obdario.family.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.family.data.bean.FamilyJoinResult;

import org.json.JSONException;

/**
 * 申请加入家族
 *
 */
@Deprecated
public class JoinFamilyTask2 extends BaseAsyncTask<String, Integer, FamilyJoinResult> {

    private String familyId;
    private String inviteCode;
    /**
     * Left null by the three-argument constructor and then passed to joinFamily as it is.
     */
    private String remark;

    public JoinFamilyTask2(String familyId, String inviteCode, AsyncTaskCallback<FamilyJoinResult> callback) {
        super(callback);
        this.familyId = familyId;
        this.inviteCode = inviteCode;

    }

    @Override
    protected FamilyJoinResult doInBackground(String... params) throws JSONException {

        HttpClient.ApiResponse joinFamily = ApiRequests.joinFamily(familyId, inviteCode, "", "", remark);

        String result = null;

        // The cache entry is created and saved as soon as the call succeeds with code 200, even if
        // the body then turns out blank or unparseable.
        if (joinFamily.success && joinFamily.code == 200) {
            result = joinFamily.content;

            JoinFamilyInfo joinFamilyInfo = new JoinFamilyInfo();
            joinFamilyInfo.setFamilyId(familyId);
            FamilyCacheUtils.save(joinFamilyInfo);

            if (StringUtils2.isBlank(result)) {
                return null;
            } else {

                FamilyJoinResult customTransportResultBean = GsonUtils.fromJson(result, FamilyJoinResult.class);

                if (customTransportResultBean != null) {
                    // Stamps the requested family id onto the result, then copies the popup text
                    // and tag into the JoinFamilyInfo that was already passed to save.
                    customTransportResultBean.setFamilyId(familyId);
                    //弹窗文案
                    joinFamilyInfo.setPopoInfo(customTransportResultBean.getPopo_info());

                    //平台标签
                    joinFamilyInfo.setTag(customTransportResultBean.getTag());
                }

                return customTransportResultBean;
            }
        }

        // Any reply other than a successful 200 returns null without touching the cache.
        return null;
    }

    public JoinFamilyTask2(String familyId, String inviteCode,String remark, AsyncTaskCallback<FamilyJoinResult> callback) {
        super(callback);
        this.familyId = familyId;
        this.inviteCode = inviteCode;
        this.remark = remark;
    }

    /**
     * Plain holder of join details; each field stays null until its setter runs.
     */
    public static class JoinFamilyInfo {

        private String familyId;
        /**
         * 弹窗文案
         */
        private CommonFamilyRecommendBean popoInfo;
        /**
         * 平台标签
         */
        private String tag;

        public void setPopoInfo(CommonFamilyRecommendBean popoInfo) {
            this.popoInfo = popoInfo;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        public String getFamilyId() {
            return familyId;
        }

        public CommonFamilyRecommendBean getPopoInfo() {
            return popoInfo;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }
    }

}
