/*
 * Stores one cached item as a string key paired with its JSON text, plus a nullable row id. The
 * long run of constants supplies the key strings. Those whose values end in an underscore act as
 * prefixes that the inline comments say get a user id, page, type or other suffix added; the rest
 * serve as whole keys. The entity does no parsing or checking, and the JSON text is kept and
 * returned exactly as given.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class AppCacheEntity extends DBEntity {

	/**
	 * Boxed so it can be null; the empty constructor leaves it null, and the full constructor
	 * keeps whatever is passed.
	 */
	private Long _id;
	
	/**
	 * Holds a complete key, either one of the constants below or a prefix constant with its suffix
	 * added. For example, KEY_USER_CACHE_EXT followed by user id 123 gives
	 * "KEY_USER_CACHE_EXT_123".
	 */
	private String key;
	/**
	 * Raw JSON text for the key; nothing here parses it, so a malformed string is stored and
	 * returned unchanged.
	 */
	private String json;
	
	/**
	 * The string value, not the constant's name, is what goes into the key field. Changing a value
	 * therefore makes keys built from it differ from keys built from the old string, while
	 * renaming a constant alone changes no key.
	 */
	public static final String KEY_SETTING = "KEY_SETTING";
	
	public static final String KEY_FAMILYJOINCONF = "KEY_SETTING";

	/**
	 * Marked deprecated; its neighbour KEY_FAMILYLIST_TAB_CACHE ends in an underscore and is used
	 * as a prefix instead of a whole key.
	 */
	@Deprecated
	public static final String KEY_FAMILYLIST_TAB = "KEY_FAMILYLIST_TAB";
	public static final String KEY_FAMILYLIST_TAB_CACHE = "KEY_FAMILYLIST_TAB_CACHE_";
	public static final String KEY_FAMILYLIST_TYPE = "KEY_FAMILYLIST_TYPE_";

	public static final String KEY_REDPACKET_ = "KEY_REDPACKET_";
	public static final String KEY_REDPACKET_DETAIL_ = "KEY_REDPACKET_DETAIL_";// +userid+Min_id

	public static final String KEY_GET_SIGNIN_INFO = "KEY_GET_SIGNIN_INFO";
	
	public static final String KEY_REPORT_DESC = "KEY_REPORT_DESC";
	public static final String KEY_RENEW_DATA = "KEY_RENEW_DATA";

	public static final String KEY_GET_TV_INFO_ = "KEY_GET_TV_INFO_";

	public static final String KEY_GET_MY_ADV_INFO_ = "KEY_GET_MY_ADV_INFO_";
	
	/**
	 * The stored value ends in NEW_, which the constant's name does not show, so every key built
	 * from it starts with "KEY_GET_VISITOR_LIST_NEW_".
	 */
	public static final String KEY_GET_VISITOR_LIST_ = "KEY_GET_VISITOR_LIST_NEW_";
	
	public static final String KEY_AVATAR_FRAME_PAGE = "KEY_AVATAR_FRAME_PAGE";
	
	public static final String KEY_PROPS_HOME = "KEY_PROPS_HOME";
	public static final String KEY_PROPS_MY = "KEY_PROPS_MY";
	/**
	 * These four per-user values have no trailing underscore. A user id added straight after one
	 * runs into its last word: user 42 with KEY_PROPS_ME_RING reads "KEY_PROPS_ME_RING42".
	 */
	public static final String KEY_PROPS_ME_SUPER_NUM = "KEY_PROPS_ME_SUPER_NUM";//+userid
	public static final String KEY_PROPS_ME_RING = "KEY_PROPS_ME_RING";//+userid
	public static final String KEY_PROPS_ME_AVATAR_FRAME = "KEY_PROPS_ME_AVATAR_FRAME";//+userid
	public static final String KEY_PROPS_ME_CAR = "KEY_PROPS_ME_CAR";//+userid
	
	/**
	 * Both names lack the trailing underscore that both values carry, so they act as prefixes
	 * despite how the names look.
	 */
	public static final String KEY_GET_BOOM_LIST = "KEY_GET_BOOM_LIST_";
	public static final String KEY_GET_HEART_LIST = "KEY_GET_HEART_LIST_";

	public static final String KEY_GET_LOVE_HISTORY_CACHE_ = "KEY_GET_LOVE_HISTORY_CACHE_";
	public static final String KEY_GET_LOVE_HISTORY_AD_CACHE_ = "KEY_GET_LOVE_HISTORY_AD_CACHE_";
	
	public static final String KEY_MY_MARRIAGE = "KEY_MY_MARRIAGE";
	public static final String KEY_MARRIAGE_SQUARE = "KEY_MARRIAGE_SQUARE";
	public static final String KEY_MARRIAGE_RECORD = "KEY_MARRIAGE_RECORD";
	public static final String KEY_MARRIAGE_DRAT = "KEY_MARRIAGE_DRAT";
	public static final String KEY_MARRIAGE_INIT = "KEY_MARRIAGE_INIT";
	public static final String KEY_MARRIAGE_SEARCH = "KEY_MARRIAGE_SEARCH";
	public static final String KEY_MARRIAGE_SUBMIT_DATA = "KEY_MARRIAGE_SUBMIT_DATA";
	
	public static final String KEY_REAL_TIME_INFO_CACHE = "KEY_REAL_TIME_INFO_CACHE";
	
	// 聊天背景
	public static final String KEY_CHARGE_CHAT_BG = "KEY_CHARGE_CHAT_BG_";// +userid

	/**
	 * Prefix completed by a state value, so each state gets its own key and its own cached page.
	 */
	public static final String KEY_MOBILE_IDENTITY_PAGE_ = "KEY_MOBILE_IDENTITY_PAGE_";// +state
	
	public static final String KEY_MALL_DATA = "KEY_MALL_DATA";
	public static final String KEY_MALL_LIST_DATA_ = "KEY_MALL_LIST_DATA_";//商品列表缓存 +key
	public static final String KEY_REAL_NAME_DATA = "KEY_REAL_NAME_DATA_";//商品实名认证cache +id
	
	public static final String KEY_TV_LIST_DATA = "KEY_TV_LIST_DATA";
	/**
	 * Prefix for one cached album list per type. The LISY spelling is part of the stored string,
	 * so it must stay as written for keys built from it to stay the same.
	 */
	public static final String KEY_TV_LISY_TYPE_DATA_ = "KEY_TV_LISY_TYPE_DATA_";//缓存专辑列表TYPE
	
	public static final String KEY_UNFOLD_SCREEN_HISTORY = "KEY_UNFOLD_SCREEN_HISTORY";//折叠屏——历史
	public static final String KEY_UNFOLD_SCREEN_EDIT = "KEY_UNFOLD_SCREEN_EDIT";//折叠屏——编辑
	public static final String KEY_UNFOLD_SCREEN_DETAILS = "KEY_UNFOLD_SCREEN_DETAILS";//折叠屏——详情
	
	public static final String KEY_CHAT_ROOM_ENTITY = "KEY_CHAT_ROOM_ENTITY";//对应实体
	public static final String KEY_BUBBLE_GIFT = "KEY_BUBBLE_GIFT";
	
	/**
	 * Unlike most constants here this value is lower case, and it differs from
	 * "KEY_CHAT_ROOM_AT_ME" under any case-sensitive comparison.
	 */
	public static final String KEY_CHAT_ROOM_AT_ME = "key_chat_room_at_me";
	
	public static final String KEY_MIX_DATA_LIST = "KEY_MIX_DATA_LIST";//聊一聊 混合数据缓存
	
	public static final String KEY_SEARCH_NEW_PARMEAR = "KEY_SEARCH_NEW_PARMEAR";//搜索条件
	public static final String KEY_SEARCH_SAMPLE_PARMEAR = "KEY_SEARCH_SAMPLE_PARMEAR";//快捷搜索条件
	public static final String KEY_SEARCH_PARMEAR = "KEY_SEARCH_PARMEAR";//搜索条件:旧版本
	
	public static final String KEY_CCC_PARMEAR = "KEY_CCC_PARMEAR";//聊一聊 搜索、更多缓存条件
	public static final String KEY_ROOM_LIST_PARMEAR = "KEY_ROOM_LIST_PARMEAR";//附近-房间缓存条件
	public static final String KEY_NEAR_LIST_TOP_LIST = "KEY_NEAR_LIST_TOP_LIST";//附近-关注缓存
	public static final String KEY_MSG_LIST_AD_ENTITY = "KEY_MSG_LIST_AD_ENTITY";//消息列表-广告内容
	public static final String KEY_MSG_LIST_CFG_PARMEAR = "KEY_MSG_LIST_CFG_PARMEAR";//消息列表-筛选缓存
	
	/**
	 * Another lower-case value; the exact casing of each constant is part of the key it produces.
	 */
	public static final String KEY_FAMILY_MEMBER_LIST = "key_family_member_list";
	
	/**
	 * Mixes an upper-case prefix with a lower-case word, and both parts are kept as written in the
	 * key.
	 */
	public static final String KEY_CHAT_SQUARE = "KEY_chat_square";
	public static final String KEY_GET_USER_ABOUT_ME_DATA = "KEY_GET_USER_ABOUT_ME_DATA";//个人中心 关于我 实体
	public static final String KEY_GET_USER_ABOUT_ME_CONFIG = "KEY_GET_USER_ABOUT_ME_CONFIG";//个人中心 关于我 配置
	
	public static final String KEY_ACCOST_GIFT = "KEY_ACCOST_GIFT";
	public static final String KEY_ACCOST_GIFT_MALE = "KEY_ACCOST_GIFT_MALE";
	public static final String KEY_ACCOST_GIFT_FEMALE = "KEY_ACCOST_GIFT_FEMALE";
	
	public static final String KEY_BOTTOM_MENU_ = "KEY_BOTTOM_MENU_";// 底部菜单按钮聊一聊

	public static final String KEY_STAR_LIST_CACHE = "KEY_STAR_LIST_CACHE";//动态广场头缓存
	public static final String KEY_STAR_NOTICE_CACHE = "KEY_STAR_NOTICE_CACHE";//动态我的 -消息列表缓存
	public static final String KEY_STAR_MY_LIST_CACHE = "KEY_STAR_MY_LIST_CACHE";//动态我的 - 我的动态列表缓存
	public static final String KEY_STAR_PUBLISH_CACHE = "KEY_STAR_PUBLISH_CACHE";//编辑发布动态内容缓存
	public static final String KEY_STAR_SEARCH_CACHE = "KEY_STAR_SEARCH_CACHE";//发现- 最近搜索缓存
	public static final String KEY_STAR_INIT = "KEY_STAR_INIT";//动态初始化

	public static final String KEY_TASK_LIST = "key_task_list";//每日任务接口缓存
	
	/**
	 * The value ends in an underscore that the name lacks, so the user id added per the comment
	 * follows it: user 42 gives "KEY_POINTS_HOME_42".
	 */
	public static final String KEY_POINTS_HOME = "KEY_POINTS_HOME_";//积分中心 +userid
	public static final String KEY_POINTS_ADDRESS = "KEY_POINTS_ADDRESS_";//积分中心配置列表，省市区列表
	public static final String KEY_POINT_LIST_DATA = "KEY_POINT_LIST_DATA";
	public static final String KEY_POINT_LIST_DETAIL_DATA_ = "KEY_POINT_LIST_DETAIL_DATA_";

	/**
	 * Same pattern as the points keys above: the name has no underscore, but the value does, so
	 * whatever is added follows it directly.
	 */
	public static final String KEY_CREDIT_CACHE = "KEY_CREDIT_CACHE_";//信用分配置列表
	
	public static final String KEY_USER_CACHE_EXT = "KEY_USER_CACHE_EXT_";//+userid
	public static final String KEY_CALL_INVITE_CLICK_COUNT_ = "KEY_CALL_INVITE_CLICK_COUNT_";//+userid
	
	public static final String KEY_LOVE_HOME = "key_love_home";//姻缘-推荐页
	public static final String KEY_LOVE_HOME_LIST = "key_love_home_list";//姻缘-推荐页-列表页
	
	public static final String KEY_INTIMACY_LIST = "key_intimacy_list";//亲密关系-亲密列表
	public static final String KEY_INTIMACY_HOME = "key_intimacy_home";//亲密关系-首页
	
	public static final String KEY_CHATROOM_SHOWICON_ = "key_chatroom_showicon_";//是否展示喇叭表情
	public static final String KEY_CHATROOM_SHOWROLE_ = "key_chatroom_showrole_";//房间角色信息菜单：0:用户视角，1：房主与房管；

	public static final String KEY_SERVICE_CHAT_SETTING = "key_service_chat_setting";//+userid
	
	public static final String KEY_INVITE_FRIEND = "key_invite_friend";
	public static final String KEY_INVITE_PROFIT = "key_invite_profit";
	
	public static final String KEY_LOTTERY_HOME = "key_lottery_home";
	public static final String KEY_LOTTERY_MINE = "key_lottery_mine";
	public static final String KEY_LOTTERY_RECORD = "key_lottery_record";
	
	public static final String KEY_RING_CMD = "key_ring_cmd";
	public static final String KEY_RING_ME_LIST = "key_ring_me_list";
	public static final String KEY_RING_STORE = "key_ring_store";

	public static final String KEY_CHARGE_LIST = "KEY_CHARGE_LIST";
	public static final String KEY_GAME_LIST = "KEY_GAME_LIST";
	public static final String KEY_GOLD_STORE = "KEY_GOLD_STORE";
	
	public static final String KEY_GIFT_USERS_ = "KEY_GIFT_USERS_";
	public static final String KEY_RECEIVE_GIFT_LIST_ = "KEY_RECEIVE_GIFT_LIST_";
	
	public static final String KEY_FAMILY_FORBIDDEN_CONFIG = "KEY_FAMILY_FORBIDDEN_CONFIG";//禁言配置数据缓存
	
	public static final String KEY_USER_BLACK_LIST = "KEY_USER_BLACK_LIST";
	
	public static final String KEY_FINISH_INFO_DATA = "KEY_FINISH_INFO_DATA";
	public static final String KEY_GET_AIRDROP_LIST_DATA = "KEY_GET_AIRDROP_LIST_DATA";
	
	//珍爱相关
	public static final String KEY_MATCH_WM = "KEY_MATCH_WM";//珍爱匹配语录列表
	public static final String KEY_FIT_DEGREE_BEST_INDEX = "KEY_FIT_DEGREE_BEST_INDEX";//最佳契合度缓存
	public static final String KEY_FIT_DEGREE_BEST_DO = "KEY_FIT_DEGREE_BEST_DO";//最佳契合度缓存条件
	/**
	 * Unlike the two BEST constants above, which are whole keys, this value ends in an underscore
	 * and takes a user id, giving one cached entry per user.
	 */
	public static final String KEY_FIT_DEGREE_INDEX = "KEY_FIT_DEGREE_INDEX_";//最佳契合度缓存 +userid
	
	public static final String KEY_LUCKY_DRAW_DIALOG_CODE_DATA = "KEY_LUCKY_DRAW_DIALOG_CODE_DATA";//抽奖邀请码弹窗缓存
	public static final String KEY_LUCKY_DRAW_DIALOG_PRICE_DATA = "KEY_LUCKY_DRAW_DIALOG_PRICE_DATA";//抽奖获奖记录弹窗缓存

	public static final String KEY_SM_RECOMMENG_LIST = "KEY_SM_RECOMMENG_LIST";//直播推荐列表缓存

	public static final String KEY_MASK_USERIDS = "KEY_MASK_USERIDS";//屏蔽用户ids
	
	public static final String KEY_FRIEND_APPLY_LIST = "KEY_FRIEND_APPLY_LIST";//好友申请列表
	
	public static final String KEY_THREE_STONE_HOME_CACHE = "KEY_THREE_STONE_HOME_CACHE";//三行情书 首页缓存
	public static final String KEY_THREE_STONE_INIT_CACHE = "KEY_THREE_STONE_INIT_CACHE";//三行情书 初始化
	
	/**
	 * The name has no trailing underscore but the value does. Per its comment, the feature type,
	 * room id and gift type follow in that order, so each combination gets its own key.
	 */
	public static final String KEY_LIVE_GIFT_LIST_CACHE = "KEY_LIVE_GIFT_LIST_CACHE_";//直播间送礼缓存 +FeatureType+RoomId+GiftType
	public static final String KEY_LIVE_NOBLE_GIFT_LIST_CACHE_ = "KEY_LIVE_NOBLE_GIFT_LIST_CACHE_";//直播间送礼-爵位缓存

	public static final String KEY_ME_SUPER_NUM = "KEY_ME_SUPER_NUM";// 当前用户靓号数据+userid
	public static final String KEY_SUPER_NUM_INDEX = "KEY_SUPER_NUM_INDEX";
	public static final String KEY_SUPER_NUM_SEARCH = "KEY_SUPER_NUM_SEARCH";
	public static final String KEY_SUPER_NUM_SUBZONE = "KEY_SUPER_NUM_SUBZONE_";

	/**
	 * Prefix completed by a category and a page number, so each page of each category is held
	 * under a separate key.
	 */
	public static final String KEY_PRODUCT_LIST_CACHE = "KEY_PRODUCT_LIST_CACHE_";//爱聊商城-选购页：Category+页码
	
	public static final String KEY_RENSAVIO_EMOJI_LIST = "KEY_RENSAVIO_EMOJI_LIST";//AI聊天表情
	
	public static final String KEY_ROOM_MEMBER_LIST = "KEY_ROOM_MEMBER_LIST_";
	/**
	 * Among the CP constants from here on, only KEY_CP_DAILY_LIST_, KEY_CP_HISTORY and
	 * KEY_CP_RANK_LIST_DATA_ have values ending in an underscore. The others have none, even where
	 * their comments list a user id, CP id or sender id to add.
	 */
	public static final String KEY_CP_HOME_PAGE = "KEY_CP_HOME_PAGE";//CP首页数据 userId+cpId
	public static final String KEY_CP_QUESTION_ANSWERS = "KEY_CP_QUESTION_ANSWERS";//CP答题当前答案 userId
	public static final String KEY_CP_QUESTION_TO_ANSWERS = "KEY_CP_QUESTION_TO_ANSWERS";//CP答题question_id
	public static final String KEY_CP_QUESTION_ANSWERS_HISTORY = "KEY_CP_QUESTION_ANSWERS_HISTORY";//CP历史问答 userId
	public static final String KEY_CP_DAILY_LIST_ = "KEY_CP_DAILY_LIST_";//CP的同心日记
	public static final String KEY_CP_GIFT_LIST = "KEY_CP_GIFT_LIST";//CP的礼物数据
	public static final String KEY_CP_LEVEL = "KEY_CP_LEVEL";//CP的等级调整数据
	public static final String KEY_CP_CLOCK_PAGE = "KEY_CP_CLOCK_PAGE";//一起打卡数据 userId+cpId
	public static final String KEY_CP_TITLE_SETTING = "KEY_CP_TITLE_SETTING";//debug模式下CP相关参数设置
	public static final String KEY_CP_ACHIEVE = "KEY_CP_ACHIEVE";//CP成就数据
	/**
	 * Adding the current date in yyyy-MM-dd form, as the comment gives, yields a distinct key for
	 * each calendar day for the same user and CP pair.
	 */
	public static final String KEY_CP_CLOCK_PAGE_DATE = "KEY_CP_CLOCK_PAGE_DATE";//一起打卡数据 userId+cpId+当前时间yyyy-MM-dd
	public static final String KEY_CP_VALUE_DETAIL_DATA = "KEY_CP_VALUE_DETAIL_DATA";//CP值详情数据 userId
	public static final String KEY_CP_RELIEVE = "KEY_CP_RELIEVE";//解除CP userId
	public static final String KEY_CP_BE_INVITE = "KEY_CP_BE_INVITE";//邀请他同步状态数据 senderId
	public static final String KEY_CP_HISTORY = "KEY_CP_HISTORY_";//CP历史数据 userId
	public static final String KEY_CP_RANK_SETTING = "KEY_CP_RANK_SETTING";//CP榜单描述
	public static final String KEY_CP_RANK_LIST_DATA_ = "KEY_CP_RANK_LIST_DATA_";//CP榜单对应的tab
	public static final String KEY_CP_LOCK = "KEY_CP_LOCK";//用户配置数据
	public static final String KEY_CP_SETTING_LIST = "KEY_CP_SETTING_LIST";//开启CP配置 userId
	public static final String KEY_CP_DAILY_CONFIG = "KEY_CP_DAILY_CONFIG";//同心日记主题 guardian
	public static final String KEY_CP_MEMORIAL_DAY = "KEY_CP_MEMORIAL_DAY";//解锁相遇纪念日相关数据 userId
	public static final String KEY_CP_ALBUM_CONFIG = "KEY_CP_ALBUM_CONFIG";//解锁CP相册相关配置 userId
	public static final String KEY_CP_RING_BOX = "KEY_CP_RING_BOX";//购买专属戒指盒 userId
	public static final String KEY_CP_CLOCK_STATUS = "KEY_CP_CLOCK_STATUS";//是否有未打卡金额 userId
	public static final String KEY_CP_MEMORIAL_FIRST = "KEY_CP_MEMORIAL_FIRST";//是否已经解锁相遇纪念日 userId
	public static final String KEY_CP_INVITE = "KEY_CP_INVITE";//是否有CP的邀请 userId+senderId
	public static final String KEY_CP_ALBUM_PHOTOS = "KEY_CP_ALBUM_PHOTOS";//CP相册 userId
	public static final String KEY_CP_ALBUM_TIMELINE = "KEY_CP_ALBUM_TIMELINE";//CP相册 userId+时间戳

	//CP - 私密相册
	public static final String KEY_CP_UNFOLD_SCREEN_DRAFT = "KEY_CP_UNFOLD_SCREEN_DRAFT";//折叠屏编辑图片缓存
	public static final String KEY_CP_UNFOLD_SCREEN_INTRODUCE = "KEY_CP_UNFOLD_SCREEN_INTRODUCE";//折叠屏引导窗口
	//首页
	public static final String KEY_MATING_GAME_LIST = "KEY_MATING_GAME_LIST";//匹配小游戏 缓存
	//动态解锁
	public static final String KEY_DIVORCE_CERTIFICATE_ = "KEY_DIVORCE_CERTIFICATE_";//离婚证书 +id
	//爱聊返利
	public static final String KEY_INVITE_DYNAMIC = "KEY_INVITE_DYNAMIC";//动态解锁配置
	public static final String KEY_INVITE_POSTER_DATA_ = "KEY_INVITE_POSTER_DATA_";//分享海报缓存
	//潘多拉宝藏
	public static final String KEY_LOVE_SELECT_PEOPLE_DATA_ = "KEY_LOVE_SELECT_PEOPLE_DATA_";//甄选异性 +type

	/**
	 * Copies the three arguments as given; a null key or null JSON is kept rather than replaced.
	 */
	public AppCacheEntity(Long _id, String key, String json) {
		this._id = _id;
		this.key = key;
		this.json = json;
	}

	/**
	 * Leaves all three fields null until setters fill them.
	 */
	public AppCacheEntity() {
	}

	public String getJson() {
		return this.json;
	}

	public String getKey() {
		return this.key;
	}

	public Long get_id() {
		return this._id;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}
	
}
