package com.obdario.chatroom.entity.bean;

import java.io.Serializable;

public class RankListResult implements Serializable {
    public String data;
}
