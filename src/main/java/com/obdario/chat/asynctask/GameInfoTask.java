/*
 * Starts a game through ApiRequests.agreeGameStart, sending user, game, room, name, extra info and
 * description, and returns the parsed GameInfoEntity. A failed call, a non-200 code or a blank
 * body yields null. No errno handling happens here, so the callback gets the entity as the server
 * sent it.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.chat.entity.GameInfoEntity;

import org.json.JSONException;

public class GameInfoTask extends BaseAsyncTask<String, Void, GameInfoEntity> {
    public static final String KIND_ONE = "1";
    public static final String KIND_TWO = "2";
    public static final String KIND_THREE = "3";

    /**
     * All six values are fixed in the constructor; runInBackground ignores the params given to
     * execute.
     */
    private String userId;
    private String gameId;
    private String roomId;
    private String gameName;
    private String gameDesc;
    private String extraInfo;

    /**
     * extraInfo comes before gameDesc in this parameter list, and agreeGameStart takes them in the
     * same order, so callers must keep that order when passing arguments.
     */
    public GameInfoTask(String userId, String gameId, String roomId, String gameName, String extraInfo, String gameDesc, AsyncTaskCallback<GameInfoEntity> callback) {
        super(callback);
        this.userId = userId;
        this.gameId = gameId;
        this.roomId = roomId;
        this.gameName = gameName;
        this.gameDesc = gameDesc;
        this.extraInfo = extraInfo;
    }

    @Override
    protected GameInfoEntity runInBackground(String... params) throws JSONException {
        String json = null;
        ApiResponse response = ApiRequests.agreeGameStart(userId, gameId, roomId, gameName, extraInfo, gameDesc);
        if (response.success && response.code == 200) {
            json = response.content;
        }

        GameInfoEntity gameInfoEntity = null;
        if (StringUtils2.isBlank(json)) {
            return gameInfoEntity;
        }
        gameInfoEntity = JsonUtil.fromJson(json, GameInfoEntity.class);
        if (gameInfoEntity == null) {
            return gameInfoEntity;
        }
        return gameInfoEntity;
    }


}
