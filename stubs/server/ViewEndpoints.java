/* Part of the backend stand-in (BackendServer): the endpoints of the view part's jobs (settings, profile pickers, visitors, ...). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ViewEndpoints implements BackendServer.Part {

    private final JsonObject seed;
    private final BackendServer server;
    /** each user's settings as last posted by setConfig */
    private final Map<String, Map<String, String>> configs = new LinkedHashMap<>();
    /** each user's own quick messages */
    private final Map<String, List<JsonObject>> quickMessages = new LinkedHashMap<>();
    private int nextQuickId = 1;
    /** the reports received, oldest first */
    private final List<JsonObject> reports = new ArrayList<>();
    /** whom each user follows */
    private final Map<String, List<String>> follows = new LinkedHashMap<>();
    /** each user's album photos */
    private final Map<String, List<JsonObject>> albums = new LinkedHashMap<>();
    private long nextPhotoId = 50001;

    ViewEndpoints(JsonObject seed, BackendServer server) {
        this.seed = seed;
        this.server = server;
    }

    @Override
    public JsonObject answer(String name, Map<String, String> p, String caller) {
        switch (name) {
            case "checkUpgrade": {
                // the newest version the seed names; "upgrade" 0 = this one is current
                JsonObject r = BackendServer.ok("");
                r.add("data", seed.getAsJsonObject("view_upgrade").deepCopy());
                return r;
            }
            case "setConfig": {
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                configs.computeIfAbsent(caller, k -> new LinkedHashMap<>()).putAll(p);
                return BackendServer.ok("设置成功");
            }
            case "getConfig": {
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                // the stored settings under the names UserSettingHelper.parseUserSet reads
                Map<String, String> c = configs.getOrDefault(caller, new LinkedHashMap<>());
                JsonObject d = new JsonObject();
                for (Map.Entry<String, String> e : c.entrySet()) {
                    d.addProperty(e.getKey(), e.getValue());
                }
                String[][] names = {{"msgaccept", "m_receive_message", "1"}, {"msgdetail", "m_receive_message_nomessage", "1"},
                        {"dndenable", "p5", "0"}, {"dndtype", "m_not_disturb_all", "1"}, {"dndstarttime", "m_not_disturb_start", "22:00"},
                        {"dndendtime", "m_not_disturb_end", "08:00"}, {"video_switch", "video_switch", "1"},
                        {"msg_price_enable", "msg_price_enable", "0"}, {"voice_video_notice", "voice_video_notice", "1"},
                        {"summon_msg_notice", "summon_msg_notice", "1"}};
                for (String[] n : names) {
                    String v = c.get(n[1]);
                    d.addProperty(n[0], v == null || v.isEmpty() ? n[2] : v);
                }
                for (String key : new String[]{"hidden_position", "invisible", "msg_style", "anonymous", "live_invisible",
                        "chatroom_invisible", "ranking_invisible", "badge_invisible", "user_count_invisible", "user_gift_invisible"}) {
                    d.addProperty(key, "0");
                }
                d.addProperty("logout_account_status", "");
                JsonObject r = BackendServer.ok("");
                r.add("data", d);
                // the settings screen's menu (the start part's seed)
                r.addProperty("setting_menu", server.part(StartEndpoints.class).settingMenu());
                // the network check's settings (CheckNetworkActivity), from the seed
                if (seed.has("view_check_network_config")) {
                    r.addProperty("check_network_config", seed.get("view_check_network_config").toString());
                }
                return r;
            }
            case "requestWithDefaults": {
                // key "1": add the caller's own quick message (params3 = its text)
                if (!"1".equals(p.get("params"))) {
                    return null;
                }
                String text = p.getOrDefault("params3", "").trim();
                if (text.isEmpty()) {
                    return BackendServer.err(1, "自定义内容不能为空");
                }
                JsonObject m = new JsonObject();
                m.addProperty("id", String.valueOf(nextQuickId++));
                m.addProperty("content", text);
                m.addProperty("type", "1");
                quickMessages.computeIfAbsent(caller, k -> new ArrayList<>()).add(m);
                return BackendServer.ok("添加成功");
            }
            case "getQuickMessage": {
                // the caller's own quick messages, then the ones every user has (the chat's panel lists both)
                JsonArray list = new JsonArray();
                for (JsonObject m : quickMessages.getOrDefault(caller, new ArrayList<>())) {
                    list.add(m);
                }
                if (seed.has("chat_quick_messages")) {
                    list.addAll(seed.getAsJsonArray("chat_quick_messages").deepCopy());
                }
                JsonObject r = BackendServer.ok("");
                r.addProperty("page_title", "快捷消息");
                r.addProperty("add_page_title", "添加快捷消息");
                r.addProperty("add_page_tips", "最多50字");
                r.add("data", list);
                return r;
            }
            case "requestWatchList": {
                // GuardListActivity's order: the user whose guards are listed, offset, count
                List<JsonObject> all = listOf("view_guards", p.get("userId"));
                JsonObject r = page(all, p.get("userid"), p.get("totype"));
                r.addProperty("watch_price", "0");
                r.addProperty("message", "");
                r.addProperty("tips_message", "");
                r.addProperty("data_num", String.valueOf(all.size()));
                return r;
            }
            case "getMedalList": {
                // one user's medals (is_own "1": lit)
                JsonObject user = server.user(p.get("userId"));
                if (user == null) {
                    return BackendServer.err(404, "用户不存在");
                }
                List<JsonObject> medals = listOf("view_medals", p.get("userId"));
                JsonObject r = page(medals, "0", String.valueOf(medals.size()));
                r.addProperty("nickname", BackendServer.str(user, "nickname"));
                r.addProperty("avatar", BackendServer.str(user, "avatar"));
                long lit = medals.stream().filter(m -> "1".equals(BackendServer.str(m, "is_own"))).count();
                r.addProperty("text", "已点亮" + lit + "枚勋章");
                return r;
            }
            case "getUserMedalList": {
                // a profile's 勋章 section (GetMedalListUserAsyncTask.MedalListBean): the lit medals and their count, the others apart
                JsonArray lit = new JsonArray();
                JsonArray unlit = new JsonArray();
                for (JsonObject m : listOf("view_medals", p.get("params"))) {
                    ("1".equals(BackendServer.str(m, "is_own")) ? lit : unlit).add(m);
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", lit);
                r.addProperty("count", String.valueOf(lit.size()));
                r.addProperty("lightup_num", String.valueOf(lit.size()));
                r.add("nolightup_list", unlit);
                return r;
            }
            case "getVisitorList": {
                // VisitorPresenter sends the tab ("visitme": who visited the caller, "myvisit": whom the caller visited)
                boolean visitMe = !"myvisit".equals(p.get("userId"));
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject v : array("view_visits")) {
                    String other = BackendServer.str(v, visitMe ? "userid" : "to");
                    JsonObject user = server.user(other);
                    if (user != null && BackendServer.str(v, visitMe ? "to" : "userid").equals(caller)) {
                        JsonObject row = user.deepCopy();
                        row.remove("password");
                        row.remove("mobile");
                        row.addProperty("visit_time", BackendServer.str(v, "visit_time"));
                        all.add(row);
                    }
                }
                JsonObject r = page(all, p.get("pageIndex"), p.get("pageSize"));
                r.addProperty("total", String.valueOf(all.size()));
                r.addProperty("visitor_num", String.valueOf(all.size()));
                return r;
            }
            case "getPropMallTab": {
                List<JsonObject> tabs = new ArrayList<>(array("view_prop_tabs"));
                return page(tabs, "0", String.valueOf(tabs.size()));
            }
            case "getPointLottery": {
                // the points draw page: the prizes and the caller's points
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject d = new JsonObject();
                JsonArray prizes = new JsonArray();
                array("view_point_prizes").forEach(prizes::add);
                d.add("prize_list", prizes);
                d.addProperty("button_text", "立即抽奖");
                d.addProperty("button_subtext", "剩余积分" + points(caller));
                d.addProperty("rule_text", "活动规则");
                d.addProperty("prize_record_text", "中奖记录");
                d.addProperty("latest_time", String.valueOf(System.currentTimeMillis() / 1000));
                JsonObject r = BackendServer.ok("");
                r.add("data", d);
                return r;
            }
            case "getTvList": {
                // the TV wall: gifts shown on it, newest first; TVWallListActivity asks with searchType "init"
                List<JsonObject> all = array("view_tv_wall");
                JsonObject list = page(all, p.get("pageNo"), p.get("pageSize"));
                JsonObject d = new JsonObject();
                d.add("list", list.get("data"));
                d.addProperty("title", "上电视");
                d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                JsonObject r = BackendServer.ok("");
                r.add("data", d);
                return r;
            }
            case "uploadAlbumPhoto": {
                // a photo already put in storage joins the caller's album, waiting for review (status "0")
                String key = p.getOrDefault("upload_file_name", "");
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (key.isEmpty()) {
                    return BackendServer.err(1, "请选择照片");
                }
                JsonObject photo = new JsonObject();
                photo.addProperty("id", nextPhotoId++);
                photo.addProperty("large", key);
                photo.addProperty("thumb", key);
                photo.addProperty("description", "");
                photo.addProperty("status", "0");
                albums.computeIfAbsent(caller, k -> new ArrayList<>()).add(photo);
                JsonObject r = BackendServer.ok("上传成功");
                r.add("data", photo);
                return r;
            }
            case "setUserExtConf": {
                // the real-person photo screen's popup (area "show_your_photo"): what a real-person photo earns
                JsonObject d = new JsonObject();
                if (!"show_your_photo".equals(p.get("area"))) {
                    // the label setting (obdario://label_setting, no area) and the profile: the labels to pick from and the caller's own (as setExtTags stored them)
                    JsonObject user = server.user(caller);
                    if (user == null) {
                        return BackendServer.err(401, "请先登录");
                    }
                    JsonObject tags = new JsonObject();
                    tags.add("list", seed.getAsJsonObject("view_labels").get("list"));
                    tags.add("max_select_count", seed.getAsJsonObject("view_labels").get("max_select_count"));
                    d.add("ext_tags", tags);
                    // the hobby categories to pick from (ext_sport, ext_music, ...)
                    if (seed.getAsJsonObject("view_labels").has("hobbies")) {
                        seed.getAsJsonObject("view_labels").getAsJsonObject("hobbies").entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
                    }
                    // the profile items to complete (obdario://new_setinfo), each with the caller's own value
                    if (seed.has("view_improve_items")) {
                        JsonArray items = seed.getAsJsonArray("view_improve_items").deepCopy();
                        items.forEach(e -> e.getAsJsonObject().addProperty("value", BackendServer.str(user, BackendServer.str(e.getAsJsonObject(), "key"))));
                        d.add("item_list", items);
                    }
                    String own = BackendServer.str(user, "ext_tags");
                    d.add("user_tag", own.startsWith("[") ? com.google.gson.JsonParser.parseString(own) : new JsonArray());
                    JsonObject r = BackendServer.ok("");
                    r.add("data", d);
                    return r;
                }
                JsonArray rewards = new JsonArray();
                array("view_avatar_rewards").forEach(e -> rewards.add(BackendServer.str(e, "text")));
                d.add("avatar_reward_info", rewards);
                JsonObject r = BackendServer.ok("");
                r.add("data", d);
                return r;
            }
            case "getNewsList": {
                // the real-time news by day (seed "view_news"); RealTimeInfoListActivity sends its link's type first ("userId"):
                // only that type's days, every day when it has none
                String type = p.getOrDefault("userId", "");
                JsonArray list = new JsonArray();
                for (JsonObject day : array("view_news")) {
                    if (type.isEmpty() || type.equals(BackendServer.str(day, "type"))) {
                        list.add(day);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("list", list);
                JsonObject r = BackendServer.ok("");
                r.add("data", d);
                return r;
            }
            case "verifyAvatar": {
                // the real-person photo (photoType "2") joins the caller's record, waiting for review (avatar_verify "3")
                JsonObject user = server.user(caller);
                if (user == null) {
                    return BackendServer.err(401, "请先登录");
                }
                String photo = p.getOrDefault("imgPath", "");
                if (photo.isEmpty()) {
                    return BackendServer.err(1, "请上传真人照片");
                }
                user.addProperty("real_photo", photo);
                user.addProperty("avatar_verify", "3");
                JsonObject r = BackendServer.ok("提交成功，请等待审核");
                r.addProperty("avatar", photo);
                return r;
            }
            case "addFollowByQuery": {
                // the recommended people to follow, as "userid[]=1&userid[]=2"
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                List<String> ids = new ArrayList<>();
                for (String pair : p.getOrDefault("params", "").split("&")) {
                    String id = pair.startsWith("userid[]=") ? pair.substring("userid[]=".length()) : "";
                    if (server.user(id) == null) {
                        return BackendServer.err(404, "用户不存在");
                    }
                    ids.add(id);
                }
                follows.computeIfAbsent(caller, k -> new ArrayList<>()).addAll(ids);
                return BackendServer.ok("关注成功");
            }
            case "requestReportOption": {
                // the reasons a user can be reported for, and the report page's words
                List<JsonObject> types = array("view_report_types");
                JsonObject r = page(types, "0", String.valueOf(types.size()));
                JsonObject pageData = new JsonObject();
                pageData.addProperty("page_title", "举报");
                pageData.addProperty("report_reason_title", "举报原因");
                pageData.addProperty("report_reason_edit_hint", "请描述举报内容");
                pageData.addProperty("report_pic_title", "证据截图");
                pageData.addProperty("report_pic_desc", "最多上传4张");
                r.add("page_data", pageData);
                return r;
            }
            case "reportUser": {
                // ReportParams as JSON: the reported user, the reason type, the photos
                JsonObject report = new com.google.gson.Gson().fromJson(p.getOrDefault("params", "{}"), JsonObject.class);
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (server.user(BackendServer.str(report, "userid")) == null) {
                    return BackendServer.err(404, "用户不存在");
                }
                boolean known = array("view_report_types").stream().anyMatch(t -> BackendServer.str(t, "type").equals(BackendServer.str(report, "type")));
                if (!known) {
                    return BackendServer.err(1, "请选择举报原因");
                }
                report.addProperty("from", caller);
                reports.add(report);
                return BackendServer.ok("举报成功，我们会尽快处理");
            }
            default:
                return null;
        }
    }

    private List<JsonObject> array(String key) {
        List<JsonObject> list = new ArrayList<>();
        if (seed.has(key)) {
            seed.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        }
        return list;
    }

    private int points(String userid) {
        JsonObject all = seed.getAsJsonObject("view_points");
        return all != null && all.has(userid) ? all.get(userid).getAsInt() : 0;
    }

    /** the seed's list under key (an object of lists by user id) for one user */
    private List<JsonObject> listOf(String key, String userid) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject byUser = seed.has(key) ? seed.getAsJsonObject(key) : new JsonObject();
        if (userid != null && byUser.has(userid)) {
            byUser.getAsJsonArray(userid).forEach(e -> list.add(e.getAsJsonObject()));
        }
        return list;
    }

    /** one page of a list as {"errno":0,"data":[...]} */
    private static JsonObject page(List<JsonObject> all, String offset, String count) {
        int from = Math.max(0, intOf(offset));
        int size = intOf(count) > 0 ? intOf(count) : 20;
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            list.add(all.get(i));
        }
        JsonObject r = BackendServer.ok("");
        r.add("data", list);
        return r;
    }

    private static int intOf(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
