package com.obdario.chatroom.entity.bean;

import com.obdario.ranking.entity.RankingUserEntity;

import java.io.Serializable;
import java.util.List;

public class RankListResult implements Serializable {
    public List<RankingUserEntity> data;
}
