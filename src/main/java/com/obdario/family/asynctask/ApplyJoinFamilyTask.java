package com.obdario.family.asynctask;

import android.os.AsyncTask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.android.sdk.net.ApiError;

/**
 * 通过好友发来的家族邀请卡申请加入家族：邀请人 friendId、邀请记录 recordId、卡片上的成员信息 members。
 */
public class ApplyJoinFamilyTask extends AsyncTask<String, Integer, JoinFamilyEntity> {

    private final AsyncTaskCallback<JoinFamilyEntity> callback;

    private final String friendId;
    private final String familyId;
    private final String recordId;
    private final String members;

    public ApplyJoinFamilyTask(String friendId, String familyId, String recordId, String members, AsyncTaskCallback<JoinFamilyEntity> callback) {
        this.callback = callback;
        this.friendId = friendId;
        this.familyId = familyId;
        this.recordId = recordId;
        this.members = members;
    }

    public void executeTask(String... params) {
        execute(params);
    }

    @Override
    protected JoinFamilyEntity doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.joinFamily(familyId, friendId, "invite", recordId, members);
        if (response.success && StringUtils2.isNotEmpty(response.content)) {
            JoinFamilyEntity entity = new com.google.gson.Gson().fromJson(response.content, JoinFamilyEntity.class);
            if (entity != null) {
                entity.setFamilyId(familyId);
            }
            return entity;
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.dobeforeAscTask();
        }
    }

    @Override
    protected void onPostExecute(JoinFamilyEntity result) {
        if (callback == null) {
            return;
        }
        if (result != null && result.getErrno() == 0) {
            callback.doAfterAscTaskSuccess(result);
        } else {
            callback.doAfterAscTaskError(new ApiError(result == null ? 404 : result.getErrno(),
                    result == null ? "网络异常，请检查网络" : result.getContent()));
        }
    }
}
