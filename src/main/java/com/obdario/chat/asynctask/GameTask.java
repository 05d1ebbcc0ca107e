/*
 * Checks with the server, through ApiRequests.checkGameSend, whether a game may be sent, and
 * parses the reply into a GameEntity. The result is null on a failed, non-200 or blank reply. The
 * two constructors fill different fields, and the fields a constructor leaves unset are sent as
 * null.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.chat.entity.GameEntity;

import org.json.JSONException;

/**
 * 请求验证是否可以游戏
 */
public class GameTask extends BaseAsyncTask<String, Void, GameEntity> {

    private String userId;
    private String gameId;
    private String gameType;
    private String roomId;

    /**
     * Sets only userId and gameId, so gameType and roomId reach checkGameSend as null.
     */
    public GameTask(String userId, String gameId, AsyncTaskCallback<GameEntity> callback) {
        super(callback);
        this.userId = userId;
        this.gameId = gameId;
    }

    /**
     * Room form: sets gameType, gameId and roomId, and leaves userId null in the request.
     */
    public GameTask(String gameType, String gameId, String roomId, AsyncTaskCallback<GameEntity> callback) {
        super(callback);
        this.gameType = gameType;
        this.gameId = gameId;
        this.roomId = roomId;
    }

    @Override
    protected GameEntity runInBackground(String... params) throws JSONException {
        String json = null;
        ApiResponse response;
        response = ApiRequests.checkGameSend(userId, gameId, gameType, roomId);
        if (response.success && response.code == 200) {
            json = response.content;
        }

        GameEntity gameEntity = null;
        if (StringUtils2.isBlank(json)) {
            return gameEntity;
        }
        gameEntity = JsonUtil.fromJson(json, GameEntity.class);
        if (gameEntity == null) {
            return gameEntity;
        }
        return gameEntity;
    }
}
