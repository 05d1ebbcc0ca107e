/*
 * Declares an empty public class with no fields or methods.
 */
package com.obdario.room.bean;

public class RoomState {
}
