package com.obdario.room.task;

public class RandomRoomTask {
}
