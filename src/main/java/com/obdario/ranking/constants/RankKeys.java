/*
 * Three string keys held as interface constants, implicitly public static final.
 */
package com.obdario.ranking.constants;

/**
 * 排行榜相关Key常量
 */
public interface RankKeys {
    
    String RANK_KEY = "KEY_RANK";
    String PARENT_TYPE_KEY = "KEY_PARENT_TYPE";
    String URL_KEY = "url";
}
