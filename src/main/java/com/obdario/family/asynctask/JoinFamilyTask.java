/*
 * Sends a request to join a family and parses the reply into a JoinFamilyEntity. The entity is
 * tagged with the family id and passed to resultHandler before being returned. The three
 * constructors fill different optional fields: a join reason, or a join type with a message. Any
 * field not set stays null and is still sent.
 */
package com.obdario.family.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.common.asynctask.TagPopupAsyncTask;

import org.json.JSONException;

public class JoinFamilyTask extends TagPopupAsyncTask<String, Integer, JoinFamilyEntity> {
    private String familyId;
    private String userId;
    private String joinType;
    private String joinMessage;
    private String joinReason;

    /**
     * The join type, message and reason all stay null with this constructor.
     */
    public JoinFamilyTask(String familyId, String userId, AsyncTaskCallback<JoinFamilyEntity> callback) {
        super(callback);
        this.familyId = familyId;
        this.userId = userId;
    }

    /**
     * The join type and message stay null, and only the reason is added.
     */
    public JoinFamilyTask(String familyId, String userId, String joinReason, AsyncTaskCallback<JoinFamilyEntity> callback) {
        super(callback);
        this.familyId = familyId;
        this.userId = userId;
        this.joinReason = joinReason;
    }

    /**
     * The join reason stays null with this constructor.
     */
    public JoinFamilyTask(String familyId, String userId, String joinType, String joinMessage, AsyncTaskCallback<JoinFamilyEntity> callback) {
        super(callback);
        this.familyId = familyId;
        this.userId = userId;
        this.joinType = joinType;
        this.joinMessage = joinMessage;
    }

    @Override
    protected JoinFamilyEntity doInBackground(String... param) throws JSONException {
        HttpClient.ApiResponse httpResult = ApiRequests.joinFamily(familyId, userId, joinType, joinMessage, joinReason);
        // Only a successful 200 response is parsed. Every other outcome returns null without
        // calling resultHandler.
        if (httpResult.success && httpResult.statusCode == 200) {
            String result = httpResult.content;
            if (StringUtils2.isBlank(result)) return null;
            JoinFamilyEntity joinFamilyEntity = jsonParser.parse(result, JoinFamilyEntity.class);
            if (joinFamilyEntity != null) {
                // The reply alone may not name the family, so the requested id is stored on the
                // entity for whoever consumes it.
                joinFamilyEntity.setFamilyId(familyId);
                // Unlike CheckJoinFamilyTask, every parsed reply goes to resultHandler, whether it
                // reports success or an error.
                resultHandler.handle(joinFamilyEntity);
            }
            return joinFamilyEntity;
        }
        return null;
    }
}
