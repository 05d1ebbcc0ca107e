/*
 * Reports whether the listed streams were added or deleted.
 */
package com.obdario.live.sdk.entity;

import java.util.List;

public interface RoomStreamListener {

    void onRoomStreamChanged(RoomStreamState state, List<StreamInfo> info);
}
