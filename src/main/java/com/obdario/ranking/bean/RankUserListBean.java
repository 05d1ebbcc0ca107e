/*
 * One page of user ranking rows, held in data next to BaseBean's fields.
 */
package com.obdario.ranking.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.ranking.entity.RankingUser;

import java.util.List;

/**
 * 用户榜一页
 */
public class RankUserListBean extends BaseBean {
    public List<RankingUser> data;
}
