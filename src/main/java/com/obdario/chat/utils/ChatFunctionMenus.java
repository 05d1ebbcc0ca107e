/*
 * Builds the "more functions" menu for private chat, group chat and family chat, and decides which
 * entries carry a red dot. loadMenuList takes a JSON menu list from CacheManager, keyed by scene
 * type. If that list is absent, unparsable or empty, it falls back to a server-delivered list or
 * to hard-coded defaults. buildFunctionList then turns each MenuData into a FunctionEntity that
 * has either a local drawable or a remote icon. Red-dot state joins the server's redpoint_set_list
 * from ApplicationBase.getAfterBean() with local PreferenceStore booleans that default to true,
 * and only clearRedPoint and clearRedPointStyle set those booleans to false.
 */
package com.obdario.chat.utils;

import androidx.annotation.NonNull;

import com.rensavio.android.data.db.cache.CacheManager;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.common.entity.MenuData;
import com.obdario.common.entity.RedPointBean;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多功能菜单
 * 读缓存（后台动态配置）或使用硬编码默认值
 */
public class ChatFunctionMenus {
    /**
     * Scene type codes passed as type or chatType. The values "0", "1" and "2" each pick a cache
     * key suffix, a default menu, a server red-point list and a builder.
     */
    public static final String TYPE_CHAT = "0";
    public static final String TYPE_ROOMCHAT = "1";
    public static final String TYPE_FAMILY = "2";
    public static final String TYPE_CP = "cp";

    /**
     * 从缓存加载后台动态配置的菜单列表
     */
    private static List<MenuData> loadMenuList(String type, String scene) {
        List<MenuData> list = null;
        // The generic cache key is "KEY_BOTTOM_MENU_" plus the type, so group chat reads
        // "KEY_BOTTOM_MENU_1".
        String json = CacheManager.getInstance().getString("KEY_BOTTOM_MENU_" + type);
        // 如果是私聊消息并且scene不为空字符串，则读取用户单独配置的底部功能栏
        if ("0".equals(type) && StringUtils2.isNotEmpty(scene)){
            // For type "0" with scene "abc", the key becomes "KEY_BOTTOM_MENU_0abc" and fully
            // replaces the generic value. If this per-scene entry is empty, the code goes to the
            // defaults and does not fall back to "KEY_BOTTOM_MENU_0".
            json = CacheManager.getInstance().getString("KEY_BOTTOM_MENU_" + type + scene);
        }
        if (StringUtils2.isNotEmpty(json)) {
            // The TypeToken keeps the generic element type, so Gson builds MenuData objects rather
            // than untyped maps.
            list = new GsonParser().fromJson(json, new TypeToken<List<MenuData>>() {}.getType());
            // When parsing yields null, the cached strings are overwritten with "". Later calls
            // then fail the isNotEmpty check and go straight to the defaults without parsing
            // again. For private chat with a scene, both the generic key and the per-scene key are
            // blanked.
            if (list == null) {
                CacheManager.getInstance().putString("KEY_BOTTOM_MENU_" + type, "");
                if (StringUtils2.isNotEmpty(scene) && "0".equals(type)){
                    CacheManager.getInstance().putString("KEY_BOTTOM_MENU_" + type + scene, "");
                }
            }
        }

        // A null from a missing cache entry or a failed parse becomes an empty list, so the
        // defaults branch below always gets a list it can append to.
        if (list == null) {
            list = new ArrayList<>();
        }

        // 缓存不存在时，使用硬编码默认值
        if (EmptyUtils.isEmpty(list)) {
            if ("0".equals(type)) {
                // 私聊默认配置，优先使用接口下发的底部功能栏
                List<MenuData> userchat_bottom_menu = ApplicationBase.getAfterBean().getUserchat_bottom_menu();
                if (EmptyUtils.isNotEmpty(userchat_bottom_menu)){
                    list.addAll(userchat_bottom_menu);
                    return list;
                }else{
                    // These are eight hard-coded private-chat entries. Most have an empty third
                    // argument; only family invite, goods and nobility carry a target.
                    list.add(new MenuData("chatterbox", "话匣子", ""));
                    list.add(new MenuData("family_invite", "家族邀请", "obdario://invite_join_family"));
                    list.add(new MenuData("love_tree", "爱情树", ""));
                    list.add(new MenuData("watch", "守护", ""));
                    list.add(new MenuData("position", "位置", ""));
                    list.add(new MenuData("game", "游戏", ""));
                    list.add(new MenuData("giving_goods", "赠送好物",
                            "webview://http://m." + ApiRequests.getBaseDomain() + "/points_mall/index.php?screentype=full"));
                    list.add(new MenuData("giving_nobility", "赠送贵族", "obdario://noble_buy"));
                }
            } else if ("1".equals(type)) {
                // 群聊默认配置
                list.add(new MenuData("giving_goods", "赠送好物",
                        "webview://http://m." + ApiRequests.getBaseDomain() + "/points_mall/index.php?screentype=full"));
                // Group chat defaults have seven entries, and family adds "notice" to the same
                // seven. Any other type, such as TYPE_CP, falls through with an empty list.
                list.add(new MenuData("true_words", "真心话", ""));
                list.add(new MenuData("dice", "骰子", ""));
                list.add(new MenuData("guessing", "猜拳", ""));
                list.add(new MenuData("position", "位置", ""));
                list.add(new MenuData("game", "游戏", ""));
                list.add(new MenuData("at_msg", "@消息", ""));
            } else if ("2".equals(type)) {
                // 家族默认配置
                list.add(new MenuData("giving_goods", "赠送好物",
                        "webview://http://m." + ApiRequests.getBaseDomain() + "/points_mall/index.php?screentype=full"));
                list.add(new MenuData("true_words", "真心话", ""));
                list.add(new MenuData("dice", "骰子", ""));
                list.add(new MenuData("guessing", "猜拳", ""));
                list.add(new MenuData("position", "位置", ""));
                list.add(new MenuData("game", "游戏", ""));
                list.add(new MenuData("at_msg", "@消息", ""));
                list.add(new MenuData("notice", "公告", ""));
            }
        }

        // The result is never null, but it can be empty for types other than "0", "1" and "2".
        return list;
    }

    /**
     * 获取完整的功能列表
     *
     * @param type  场景类型
     * @param scene 场景标识
     * @return 完整的功能列表（包含 logoResId, isNew, isNewStyle 等 UI 属性）
     */
    public static List<FunctionEntity> getFunctionList(String type, String scene) {
        // Each call reads the cache and parses JSON again; nothing is memoised here.
        List<MenuData> menuList = loadMenuList(type, scene);
        // Returns null for any type other than the three handled codes, so callers must check for
        // null.
        return buildFunctionList(type, menuList);
    }

    /**
     * 判断指定场景是否有任何功能显示红点
     */
    public static boolean hasRedPoint(String type, String scene) {
        // The list is rebuilt from scratch, so the isNew and isNewStyle values it already holds
        // are ignored and both checks are recomputed below.
        List<FunctionEntity> functionList = getFunctionList(type, scene);
        if (functionList != null) {
            for (FunctionEntity function : functionList) {
                // A null function list (for example type "cp") skips the loop and gives false.
                if (function == null)
                    continue;
                // 检查红点（isNew）和新样式红点（isNewStyle）
                if (isRedPointShown(function.key, type) || isNewStyleRedPointShown(function.key, type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断功能是否应该显示红点
     *
     * 服务器红点控制规则：
     * - is_show = "1": 显示红点
     * - is_show = "2": 只显示新样式的红点
     * - 其他值: 不显示红点
     *
     * 本地红点规则：
     * - 话匣子、爱情树、私聊中的游戏：使用各自独立的本地 key
     * - 其他功能：使用按功能和场景区分的本地 key
     *
     * @param key 功能key
     * @param type 场景类型
     * @return 是否显示红点
     */
    private static boolean isRedPointShown(@NonNull String key, @NonNull String type) {
        // 获取服务器红点配置
        boolean serverRedPoint = false;
        // The server config is read again on every call; a null redpoint_set_list means no server
        // red dot and a result of false.
        RedPointBean user_list = ApplicationBase.getAfterBean().getRedpoint_set_list();
        if (user_list != null) {
            List<RedPointBean.DataBean> list = new ArrayList<>();
            int key_type = -1;
            // Type codes map to list slots out of order: "0" maps to 0 (chat), "2" to 1 (family),
            // and "1" to 2 (roomchat). Any other type keeps -1, collects nothing and leaves
            // serverRedPoint false.
            switch (type) {
                case "0":
                    key_type = 0;
                    break;
                case "2":
                    key_type = 1;
                    break;
                case "1":
                    key_type = 2;
                    break;
            }
            // Copying into a fresh list lets a null sub-list act like an empty one.
            switch (key_type) {
                case 0:
                    if (user_list.getChat() != null) {
                        list.addAll(user_list.getChat());
                    }
                    break;
                case 1:
                    if (user_list.getFamily() != null) {
                        list.addAll(user_list.getFamily());
                    }
                    break;
                case 2:
                    if (user_list.getRoomchat() != null) {
                        list.addAll(user_list.getRoomchat());
                    }
                    break;
                default:
                    break;
            }
            if (EmptyUtils.isNotEmpty(list)) {
                // Only the first entry whose key matches decides the result, and later duplicates
                // are ignored. An is_show of "2" or anything else besides "1" gives false here.
                for (RedPointBean.DataBean dataBean : list) {
                    if (dataBean == null)
                        continue;
                    // 红点只处理 is_show="1" 的情况
                    if (key.equals(dataBean.getKey())) {
                        serverRedPoint = "1".equals(dataBean.getIs_show());
                        break;
                    }
                }
            }
        }

        // 本地红点规则
        boolean localRedPoint = true;
        // Local flags default to true when nothing is stored, so a function the server marks "1"
        // shows a dot until it is cleared. The result needs both the server flag and the local
        // flag.
        switch (key) {
            case "chatterbox":
                // 话匣子：使用独立的本地 key
                localRedPoint = PreferenceStore.getInstance().getBoolean("chat_KEY_CHATTER_BOX_FUNC_NEW", true);
                break;
            case "game":
                // 游戏：私聊使用独立的本地 key
                if ("0".equals(type)) {
                    // The game key uses its own flag only in private chat. In group chat, key
                    // "game" with type "1" reads "chat_KEY_MORE_RED_POINT_game_1".
                    localRedPoint = PreferenceStore.getInstance().getBoolean("chat_KEY_GAME_FUNC_NEW", true);
                } else {
                    localRedPoint = PreferenceStore.getInstance().getBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + type, true);
                }
                break;
            case "love_tree":
                // 爱情树：使用独立的本地 key
                localRedPoint = PreferenceStore.getInstance().getBoolean("chat_KEY_LOVE_TREE_FUNC_NEW", true);
                break;
            default:
                // 其他功能：使用按功能和场景区分的本地 key，默认为 true
                localRedPoint = PreferenceStore.getInstance().getBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + type, true);
                break;
        }

        // 最终显示规则：服务器和本地都要满足
        return serverRedPoint && localRedPoint;
    }

    /**
     * 判断功能是否应该显示新样式红点
     *
     * 只有 is_show="2" 时才显示新样式红点
     *
     * @param key 功能key
     * @param type 场景类型
     * @return 是否显示新样式红点
     */
    private static boolean isNewStyleRedPointShown(@NonNull String key, @NonNull String type) {
        // 获取服务器红点配置
        boolean serverNewStyleRedPoint = false;
        // This uses the same list choice and first-match lookup as isRedPointShown but tests for
        // "2". A key's first entry has a single is_show value, so at most one of the two server
        // checks can be true for it.
        RedPointBean user_list = ApplicationBase.getAfterBean().getRedpoint_set_list();
        if (user_list != null) {
            List<RedPointBean.DataBean> list = new ArrayList<>();
            int key_type = -1;
            switch (type) {
                case "0":
                    key_type = 0;
                    break;
                case "2":
                    key_type = 1;
                    break;
                case "1":
                    key_type = 2;
                    break;
            }
            switch (key_type) {
                case 0:
                    if (user_list.getChat() != null) {
                        list.addAll(user_list.getChat());
                    }
                    break;
                case 1:
                    if (user_list.getFamily() != null) {
                        list.addAll(user_list.getFamily());
                    }
                    break;
                case 2:
                    if (user_list.getRoomchat() != null) {
                        list.addAll(user_list.getRoomchat());
                    }
                    break;
                default:
                    break;
            }
            if (EmptyUtils.isNotEmpty(list)) {
                for (RedPointBean.DataBean dataBean : list) {
                    if (dataBean == null)
                        continue;
                    // 新样式红点只处理 is_show="2" 的情况
                    if (key.equals(dataBean.getKey())) {
                        serverNewStyleRedPoint = "2".equals(dataBean.getIs_show());
                        break;
                    }
                }
            }
        }

        // 本地红点规则
        boolean localNewStyleRedPoint = true;
        // These local keys are the isRedPointShown keys with a style suffix, so clearing one kind
        // of dot leaves the other kind's flag untouched.
        switch (key) {
            case "chatterbox":
                localNewStyleRedPoint = PreferenceStore.getInstance().getBoolean("chat_KEY_CHATTER_BOX_FUNC_NEW_STYLE", true);
                break;
            case "game":
                if ("0".equals(type)) {
                    localNewStyleRedPoint = PreferenceStore.getInstance().getBoolean("chat_KEY_GAME_FUNC_NEW_STYLE", true);
                } else {
                    // For example, "game" in type "1" reads
                    // "chat_KEY_MORE_RED_POINT_game_1_STYLE".
                    localNewStyleRedPoint = PreferenceStore.getInstance().getBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + type + "_STYLE", true);
                }
                break;
            case "love_tree":
                localNewStyleRedPoint = PreferenceStore.getInstance().getBoolean("chat_KEY_LOVE_TREE_FUNC_NEW_STYLE", true);
                break;
            default:
                localNewStyleRedPoint = PreferenceStore.getInstance().getBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + type + "_STYLE", true);
                break;
        }

        // 最终显示规则：服务器是 "2" 且本地是 true
        return serverNewStyleRedPoint && localNewStyleRedPoint;
    }

    /**
     * 清除功能的红点状态
     *
     * @param key  功能key
     * @param type 场景类型
     */
    public static void clearRedPoint(@NonNull String key, @NonNull String type) {
        // This writes false to exactly the key that isRedPointShown reads for the same key and
        // type, so the two switches must stay in step. Only local state changes, and nothing here
        // sets the flag back to true.
        switch (key) {
            case "chatterbox":
                PreferenceStore.getInstance().putBoolean("chat_KEY_CHATTER_BOX_FUNC_NEW", false);
                break;
            case "game":
                if ("0".equals(type)) {
                    PreferenceStore.getInstance().putBoolean("chat_KEY_GAME_FUNC_NEW", false);
                } else {
                    PreferenceStore.getInstance().putBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + type, false);
                }
                break;
            case "love_tree":
                PreferenceStore.getInstance().putBoolean("chat_KEY_LOVE_TREE_FUNC_NEW", false);
                break;
            default:
                PreferenceStore.getInstance().putBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + type, false);
                break;
        }
    }

    /**
     * 清除功能的新样式红点状态
     *
     * @param key  功能key
     * @param type 场景类型
     */
    public static void clearRedPointStyle(@NonNull String key, @NonNull String type) {
        // This mirrors the keys read by isNewStyleRedPointShown, and it leaves the plain red-dot
        // flags alone.
        switch (key) {
            case "chatterbox":
                PreferenceStore.getInstance().putBoolean("chat_KEY_CHATTER_BOX_FUNC_NEW_STYLE", false);
                break;
            case "game":
                if ("0".equals(type)) {
                    PreferenceStore.getInstance().putBoolean("chat_KEY_GAME_FUNC_NEW_STYLE", false);
                } else {
                    PreferenceStore.getInstance().putBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + type + "_STYLE", false);
                }
                break;
            case "love_tree":
                PreferenceStore.getInstance().putBoolean("chat_KEY_LOVE_TREE_FUNC_NEW_STYLE", false);
                break;
            default:
                PreferenceStore.getInstance().putBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + type + "_STYLE", false);
                break;
        }
    }

    /**
     * 构建家族功能列表
     */
    private static List<FunctionEntity> buildFamilyFunctions(List<MenuData> menuList) {
        // The caller gets a new list each time, and a null menuList yields an empty one.
        List<FunctionEntity> functionList = new ArrayList<>();
        if (menuList == null)
            return functionList;

        for (MenuData menu : menuList) {
            FunctionEntity function = new FunctionEntity();
            function.titleName = menu.getName();
            function.key = menu.getKey();
            function.tag = menu.getTag();
            // 使用 isRedPointShown 同时考虑服务器和本地红点状态
            function.isNew = isRedPointShown(function.key, ChatFunctionMenus.TYPE_FAMILY);
            function.path = menu.getIcon();
            function.path_h = menu.getIcon_h();
            // 为标准功能设置本地资源 ID
            switch (menu.getKey()) {
                case "giving_goods":
                    function.logoResId = R.drawable.selector_menu_add_thing;
                    break;
                case "position":
                    function.logoResId = R.drawable.selector_location_open;
                    break;
                case "true_words": // 真心话
                    function.logoResId = R.drawable.selector_sincere_open;
                    break;
                case "dice": // 骰子
                    function.logoResId = R.drawable.selector_dice_open;
                    break;
                case "guessing": // 猜拳
                    function.logoResId = R.drawable.selector_finger_open;
                    break;
                case "game":
                    function.logoResId = R.drawable.selector_game_open;
                    break;
                case "notice":
                    function.logoResId = R.drawable.selector_notice_open;
                    break;
                case "at_msg":
                    function.logoResId = R.drawable.selector_menu_at_msg;
                    break;
                case "summon":
                    function.logoResId = R.drawable.selector_menu_add_summon;
                    break;
                case "points_draw":
                    function.logoResId = R.drawable.selector_menu_add_points;
                    break;
                case "karma_stone":
                    function.logoResId = R.drawable.selector_menu_add_krama_stone;
                    break;
            }
            // An entry with a local drawable is always kept. Any other entry is kept only when it
            // has a non-empty icon URL. A server key "karma_stone" gets its local drawable, while
            // an unknown key with an empty icon is dropped.
            if (function.logoResId != 0) {
                // 标准功能，使用本地资源
                functionList.add(function);
            } else {
                // 非标准功能，使用网络 URL
                if (StringUtils2.isNotEmpty(function.path)) {
                    functionList.add(function);
                }
            }
        }
        return functionList;
    }

    /**
     * 构建群聊功能列表
     */
    private static List<FunctionEntity> buildRoomChatFunctions(List<MenuData> menuList) {
        // This has the same structure as the family builder, but red-dot lookups use the roomchat
        // server list and "_1" local keys.
        List<FunctionEntity> functionList = new ArrayList<>();
        if (menuList == null)
            return functionList;

        for (MenuData menu : menuList) {
            FunctionEntity function = new FunctionEntity();
            function.titleName = menu.getName();
            function.key = menu.getKey();
            // 从服务器数据获取 tag
            function.tag = menu.getTag();
            // 使用 isRedPointShown 同时考虑服务器和本地红点状态
            function.isNew = isRedPointShown(function.key, ChatFunctionMenus.TYPE_ROOMCHAT);
            function.path = menu.getIcon();
            function.path_h = menu.getIcon_h();
            // 为标准功能设置本地资源 ID
            switch (menu.getKey()) {
                case "giving_goods":
                    function.logoResId = R.drawable.selector_menu_add_thing;
                    break;
                case "position":
                    function.logoResId = R.drawable.selector_location_open;
                    break;
                case "true_words": // 真心话
                    function.logoResId = R.drawable.selector_sincere_open;
                    break;
                case "dice": // 骰子
                    function.logoResId = R.drawable.selector_dice_open;
                    break;
                case "guessing": // 猜拳
                    function.logoResId = R.drawable.selector_finger_open;
                    break;
                case "game":
                    function.logoResId = R.drawable.selector_game_open;
                    break;
                case "at_msg":
                    function.logoResId = R.drawable.selector_menu_at_msg;
                    break;
                case "notice":
                    function.logoResId = R.drawable.selector_notice_open;
                    break;
                case "summon":
                    function.logoResId = R.drawable.selector_menu_add_summon;
                    break;
                case "points_draw":
                    function.logoResId = R.drawable.selector_menu_add_points;
                    break;
                case "karma_stone":
                    function.logoResId = R.drawable.selector_menu_add_krama_stone;
                    break;
            }
            // Unmapped keys survive only with an icon URL, just as in the family builder.
            if (function.logoResId != 0) {
                // 标准功能，使用本地资源
                functionList.add(function);
            } else {
                // 非标准功能，使用网络 URL
                if (StringUtils2.isNotEmpty(function.path)) {
                    functionList.add(function);
                }
            }
        }
        return functionList;
    }

    /**
     * 构建私聊功能列表
     */
    private static List<FunctionEntity> buildChatFunctions(List<MenuData> menuList) {
        // A null menuList yields an empty list.
        List<FunctionEntity> functionList = new ArrayList<>();
        if (menuList == null)
            return functionList;

        for (MenuData menu : menuList) {
            FunctionEntity function = new FunctionEntity();
            function.titleName = menu.getName();
            function.key = menu.getKey();
            // 从服务器数据获取 tag
            function.tag = menu.getTag();
            // 使用 isRedPointShown 同时考虑服务器和本地红点状态
            function.isNew = isRedPointShown(function.key, ChatFunctionMenus.TYPE_CHAT);
            // 使用 isNewStyleRedPointShown 判断新样式红点状态
            function.isNewStyle = isNewStyleRedPointShown(function.key, ChatFunctionMenus.TYPE_CHAT);
            function.path = menu.getIcon();
            function.path_h = menu.getIcon_h();
            // 为标准功能设置本地资源 ID
            switch (menu.getKey()) {
                case "giving_nobility":
                    function.logoResId = R.drawable.selector_menu_add_noble;
                    break;
                case "giving_goods":
                    function.logoResId = R.drawable.selector_menu_add_thing;
                    break;
                case "position":
                    function.logoResId = R.drawable.selector_location_open;
                    break;
                case "family_invite":
                    function.logoResId = R.drawable.selector_menu_family_invite;
                    break;
                case "watch":
                    function.logoResId = R.drawable.selector_menu_add_guard;
                    break;
                case "chatterbox":
                    function.logoResId = R.drawable.selector_chat_box_open;
                    break;
                case "game":
                    function.logoResId = R.drawable.selector_game_open;
                    break;
                case "love_tree":
                    function.logoResId = R.drawable.selector_love_tree_open;
                    break;
                case "summon":
                    function.logoResId = R.drawable.selector_menu_add_summon;
                    break;
                case "points_draw":
                    function.logoResId = R.drawable.selector_menu_add_points;
                    break;
                case "karma_stone":
                    function.logoResId = R.drawable.selector_menu_add_krama_stone;
                    break;
            }
            // The keep-or-drop rule matches the other two builders.
            if (function.logoResId != 0) {
                // 标准功能，使用本地资源
                functionList.add(function);
            } else {
                // 非标准功能，使用网络 URL
                if (StringUtils2.isNotEmpty(function.path)) {
                    functionList.add(function);
                }
            }
        }
        return functionList;
    }

    /**
     * Dispatches on the scene code, so the same menu data gives different drawables and red-dot
     * state per scene.
     */
    public static List<FunctionEntity> buildFunctionList(String chatType, List<MenuData> menuList) {
        List<FunctionEntity> functionList = null;
        if (ChatFunctionMenus.TYPE_CHAT.equals(chatType)) {
            functionList = buildChatFunctions(menuList);
        } else if (ChatFunctionMenus.TYPE_ROOMCHAT.equals(chatType)) {
            functionList = buildRoomChatFunctions(menuList);
        } else if (ChatFunctionMenus.TYPE_FAMILY.equals(chatType)) {
            functionList = buildFamilyFunctions(menuList);
        }

        // Stays null for unmatched types such as TYPE_CP.
        return functionList;
    }
}
