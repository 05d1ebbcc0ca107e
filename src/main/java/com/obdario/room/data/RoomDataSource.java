/*
 * An empty public class; it declares no fields, constructors or methods.
 */
package com.obdario.room.data;

public class RoomDataSource {
}
