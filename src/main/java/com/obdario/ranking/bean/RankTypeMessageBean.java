/*
 * Carries a sub-ranking's first-place user, its type and its parent type to the ranking home page.
 */
package com.obdario.ranking.bean;

import com.obdario.ranking.entity.RankingUser;

/**
 * 子榜单加载出第一名后发给榜单首页的消息 (rank_003): 首页据此刷新背景头像
 */
public class RankTypeMessageBean {
    public RankingUser rankingUser;
    public String type;
    public String parentType;
}
