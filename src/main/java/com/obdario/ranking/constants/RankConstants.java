/*
 * Groups ranking string constants in nested interfaces, whose fields are implicitly public static
 * final. Tab-type values are plain strings compared with equals, as RankPresenterImpl does with
 * FAMILY_LIST. SHOW_TYPE_KEY evaluates to "rank_rank_list_show_type". RULE_URL is not a
 * compile-time constant, so it is built once from CommonUtils.getWebsiteUrl() when RuleUrls is
 * first initialized.
 */
package com.obdario.ranking.constants;

import com.rensavio.obdario.commonlibrary.utils.CommonUtils;

/**
 * 排行榜相关常量管理类
 * 统一管理 key、URL、分类、tab type、展示类型等常量
 */
public class RankConstants {
    
    /**
     * 排行榜前缀
     */
    public static final String RANK_PREFIX = "rank_";
    
    /**
     * 展示类型相关常量
     */
    public interface ShowTypeKeys {
        /**
         * 列表展示类型key
         */
        String SHOW_TYPE_KEY =  RANK_PREFIX + "rank_list_show_type";
    }
    
    /**
     * 排行榜tab类型常量
     */
    public interface RankTabTypes {
        /**
         * 真爱排行榜
         */
        String LOVE_NEW = "love_new";
        
        /**
         * 豪客榜
         */
        String TUHAO = "tuhao";
        
        /**
         * 礼物榜
         */
        String GIFT = "gift";
        
        String GIFT_MALE = "giftmale";
        
        /**
         * 魅力榜
         */
        String CHARM = "charm";
        
        String SOUND_SIGN = "soundsign";
        
        /**
         * 家族榜
         */
        String FAMILY_LIST = "family_list";
    }
    
    /**
     * 威望值标签常量
     */
    public interface PrestigeLabels {
        /**
         * 威望值标签
         */
        String PRESTIGE_LABEL = "威望值：";
    }
    
    /**
     * 排行榜URL常量
     */
    public interface RuleUrls {
        /**
         * 排行榜规则说明URL
         */
        String RULE_URL = "http://m." + CommonUtils.getWebsiteUrl() + "/guide/rule.php";
    }
    
    /**
     * 家族排行榜类型常量
     */
    public interface FamilyListTypes {
        /**
         * 家族周榜
         */
        String FAMILY_LIST_WEEK = "family_list_week";
        
        /**
         * 家族总榜
         */
        String FAMILY_LIST_ALL = "family_list_all";
    }
}
