/*
 * Static pass-through that opens an accepted game from a chat room by handing the activity, game
 * info and room type to GameJumpUtil.startGameFromRoom.
 */
package com.obdario.game.helper;

import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.gamecall.GameJumpUtil;

/**
 * 从聊天室启动已接受邀请的小游戏，走 GameJumpUtil 的房间入口。
 */
public class GameLauncher {
    public static void launch(ChatRoomChatActivity activity, GameInfoEntity.GameInfo info, int roomType) {
        GameJumpUtil.startGameFromRoom(activity, info, roomType);
    }
}
