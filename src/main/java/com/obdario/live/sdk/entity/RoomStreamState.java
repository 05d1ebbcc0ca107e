/*
 * Kinds of room stream change passed to RoomStreamListener: added or deleted.
 */
package com.obdario.live.sdk.entity;

public enum RoomStreamState {
    ADD, DELETE;

}
