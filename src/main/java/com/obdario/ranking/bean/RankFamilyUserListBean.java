/*
 * One page of guild ranking rows, held in data next to BaseBean's fields.
 */
package com.obdario.ranking.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.ranking.entity.RankFamilyUser;

import java.util.List;

/**
 * 公会榜一页
 */
public class RankFamilyUserListBean extends BaseBean {
    public List<RankFamilyUser> data;
}
