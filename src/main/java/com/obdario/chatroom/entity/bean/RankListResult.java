/*
 * Response wrapper that adds a public list of RankingUserEntity rows to BaseBean.
 */
package com.obdario.chatroom.entity.bean;

import com.obdario.ranking.entity.RankingUserEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

public class RankListResult extends BaseBean {
    public List<RankingUserEntity> data;
}
