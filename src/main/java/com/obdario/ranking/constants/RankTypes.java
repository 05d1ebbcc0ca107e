package com.obdario.ranking.constants;

/**
 * 排行榜类型常量
 */
public final class RankTypes {
    
    /** 排行榜类型前缀 */
    private static final String RANK_PREFIX = "rank_";
    
    /** 排行榜类型1 */
    public static final String RANK_TYPE_1 = RANK_PREFIX + "001";
    
    /** 排行榜类型2 */
    public static final String RANK_TYPE_2 = RANK_PREFIX + "002";
    
    /** 排行榜类型3 */
    public static final String RANK_TYPE_3 = RANK_PREFIX + "003";
    
    /** 排行榜类型4 */
    public static final String RANK_TYPE_4 = RANK_PREFIX + "004";

}
