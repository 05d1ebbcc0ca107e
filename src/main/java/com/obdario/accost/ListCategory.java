package com.obdario.accost;

/**
 * String keys naming the list or page an accost was made from; the trailing comments give each
 * screen's meaning and the values must not be renamed.
 */
public interface ListCategory {

     String SEARCH_LIST   = "searchlist";  // 搜索列表
     String LIGHT_LIST    = "lightlist";   // 点亮列表
     String NEAR_LIST     = "nearlist";   // 附近
     String VISITOR_LIST  = "visitorlist"; // 访客
     String LIKE_LIST     = "likelist";   // 喜欢
     String RECHARGE      = "recharge";   // 充值
     String AVATAR        = "avatar";     // 头像
     String BLOG          = "blog";       // 动态
     String ALBUM         = "album";      // 相册
     String MESSAGE       = "message";    // 私信
     String USER_INFO     = "userinfo";    // 用户详情
     String HEHUN         = "hehun";       // 合婚
     String BEST_HEHUN    = "best_hehun";  // 最佳合婚
     String SVIDEO        = "svideo";     // 短视频


}
