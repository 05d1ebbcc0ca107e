/*
 * Joins a family through ApiRequests.autoJoinFamily with a family id, user id and token, and
 * parses a successful 200 reply into a JoinFamilyEntity. A failed request, an empty body or a null
 * parse returns null.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.common.util.StringUtil;

import org.json.JSONException;

public class JoinFamilyTask extends BaseAsyncTask<String, Integer, JoinFamilyEntity> {

    private String familyId, userId, token;

    public JoinFamilyTask(AsyncTaskCallback<JoinFamilyEntity> callback, String familyId, String userId, String token) {
        super(callback);
        this.familyId = familyId;
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected JoinFamilyEntity runInBackground(String... strings) throws JSONException {
        ApiResponse result = ApiRequests.autoJoinFamily(familyId, userId, token);
        String jsonStr = null;
        if (result.success && result.code == 200) {
            jsonStr = result.content;
        }
        if (StringUtil.isEmptyValue(jsonStr)) {
            return null;
        }
        JoinFamilyEntity entity = JsonUtil.fromJson(jsonStr, JoinFamilyEntity.class);
        if (entity == null) {
            return null;
        }
        // The family id comes from the task, not the reply, and is set before ResultHandler.handle
        // sees the entity.
        entity.setFamilyId(familyId);
        // Every parsed entity goes to ResultHandler.handle whatever its errno, unlike the
        // errno-gated handling in the light tasks.
        ResultHandler.handle(entity);
        return entity;
    }
}
