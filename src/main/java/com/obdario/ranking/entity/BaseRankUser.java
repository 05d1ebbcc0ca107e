package com.obdario.ranking.entity;

import java.io.Serializable;

/**
 * 排行榜一行 (用户或公会) 的共同父类
 */
public class BaseRankUser implements Serializable {
}
