/* Part of the backend stand-in (BackendServer): CP ranks, marriage proposals, rankings, star wishes, air drops, three-stone,
   and the CP pages of a couple (home, clock-in, memorial days, sweet questions, love locks, invites, dissolving). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CpEndpoints implements BackendServer.Part {

    private final BackendServer server;
    private final JsonObject cpRanks;
    private final JsonObject rankings;
    private final JsonArray searchConditions;
    private final JsonObject airdrops;
    private final JsonObject threeStone;
    /** each room's members, from the seed's "chatroom_members" */
    private final JsonObject roomMembers;
    private final JsonObject marriageForm;
    private final JsonObject wishForm;
    /** proposals, newest first; their records by proposal id */
    private final List<JsonObject> proposals = new ArrayList<>();
    private final Map<String, List<JsonObject>> proposalRecords = new LinkedHashMap<>();
    /** star wishes, newest first; karma stones posted */
    private final List<JsonObject> wishes = new ArrayList<>();
    private final List<JsonObject> stones = new ArrayList<>();
    /** air drops launched, by id */
    private final Map<String, JsonObject> launched = new LinkedHashMap<>();
    private int nextId = 1;
    /** couples by cp id (seed "cp_couples"); the CP pages' settings (seed "cp_home") */
    private final JsonObject couples;
    private final JsonObject cpHome;
    /** per couple: clock-in dates by user, memorial days, answers by question and user */
    private final Map<String, Map<String, List<String>>> clocks = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> memorials = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> answers = new LinkedHashMap<>();
    /** per couple: the index of today's sweet question (changed on request) */
    private final Map<String, Integer> questionIndex = new LinkedHashMap<>();
    /** the gifts a confession offers (seed chat_gifts) */
    private final JsonArray chatGifts;
    /** CP invites sent, newest first */
    private final List<JsonObject> invites = new ArrayList<>();
    /** per couple: the diaries published, newest first */
    private final Map<String, List<JsonObject>> diaries = new LinkedHashMap<>();
    /** the rings given (seed "cp_rings") and the ring store they come from (seed "live_rings") */
    private final JsonArray cpRings;
    private final JsonArray ringStore;

    CpEndpoints(JsonObject data, BackendServer server) {
        this.server = server;
        cpRanks = data.has("cp_ranks") ? data.getAsJsonObject("cp_ranks") : new JsonObject();
        rankings = data.has("cp_rankings") ? data.getAsJsonObject("cp_rankings") : new JsonObject();
        searchConditions = data.has("cp_marriage_search") ? data.getAsJsonArray("cp_marriage_search") : new JsonArray();
        airdrops = data.has("cp_airdrops") ? data.getAsJsonObject("cp_airdrops") : new JsonObject();
        marriageForm = data.has("cp_marriage_form") ? data.getAsJsonObject("cp_marriage_form") : new JsonObject();
        wishForm = data.has("cp_star_wish_init") ? data.getAsJsonObject("cp_star_wish_init") : new JsonObject();
        threeStone = data.has("cp_three_stone") ? data.getAsJsonObject("cp_three_stone") : new JsonObject();
        roomMembers = data.has("chatroom_members") ? data.getAsJsonObject("chatroom_members") : new JsonObject();
        couples = data.has("cp_couples") ? data.getAsJsonObject("cp_couples") : new JsonObject();
        cpHome = data.has("cp_home") ? data.getAsJsonObject("cp_home") : new JsonObject();
        chatGifts = data.has("chat_gifts") ? data.getAsJsonArray("chat_gifts") : new JsonArray();
        cpRings = data.has("cp_rings") ? data.getAsJsonArray("cp_rings") : new JsonArray();
        ringStore = data.has("live_rings") ? data.getAsJsonArray("live_rings") : new JsonArray();
    }

    @Override
    public JsonObject answer(String name, Map<String, String> p, String caller) {
        JsonObject cp = answerCouple(name, p, caller);
        if (cp != null) {
            return cp;
        }
        switch (name) {
            case "getCpRankTab": {
                // the CP rank's tabs (its main ranks and their sub-ranks) and the earliest date that has a rank
                JsonObject d = new JsonObject();
                d.addProperty("earliest", BackendServer.str(cpRanks, "earliest"));
                d.add("tab", cpRanks.has("tab") ? cpRanks.get("tab") : new JsonArray());
                return withData(d);
            }
            case "getCpRankList": {
                // (date, sub-rank name, offset, page size): one page of the couples of that sub-rank
                JsonObject lists = cpRanks.has("lists") ? cpRanks.getAsJsonObject("lists") : new JsonObject();
                if (!lists.has(p.getOrDefault("rankKey", ""))) {
                    return BackendServer.err(404, "榜单不存在");
                }
                JsonObject d = new JsonObject();
                d.add("list", page(lists.getAsJsonArray(p.get("rankKey")), intOf(p.get("page")), intOf(p.get("pageSize"))));
                d.addProperty("empty_tips", "暂无CP上榜");
                return withData(d);
            }
            case "getMarriage":
                return withData(new JsonObject());
            case "initMarriage":
                // the publish form's settings (title, content, days), for a signed-in user
                return server.user(caller) == null ? BackendServer.err(401, "请先登录") : withData(marriageForm);
            case "publishMarriage": {
                // the proposal's fields arrive as form keys; "check" only checks them
                JsonObject user = server.user(caller);
                if (user == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (BackendServer.str(user, "nickname").isEmpty()) {
                    return BackendServer.err(1, "请先完善资料");
                }
                if ("check".equals(p.get("action"))) {
                    return BackendServer.ok("");
                }
                JsonObject m = new JsonObject();
                for (Map.Entry<String, String> e : p.entrySet()) {
                    m.addProperty(e.getKey(), e.getValue());
                }
                m.addProperty("id", String.valueOf(nextId++));
                m.addProperty("userid", caller);
                m.addProperty("nickname", BackendServer.str(user, "nickname"));
                m.addProperty("avatar", BackendServer.str(user, "avatar"));
                m.addProperty("gender", BackendServer.str(user, "gender"));
                m.addProperty("age", BackendServer.str(user, "age"));
                m.addProperty("status", "1");
                m.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
                proposals.add(0, m);
                JsonObject r = BackendServer.ok("发布成功");
                r.addProperty("tag", "");
                return r;
            }
            case "getMarriageSquareList": {
                // shown proposals of others, newest first, 10 a page (page from 1)
                JsonArray list = new JsonArray();
                for (JsonObject m : proposals) {
                    if ("1".equals(BackendServer.str(m, "status")) && !BackendServer.str(m, "userid").equals(caller)) {
                        list.add(m);
                    }
                }
                int page = 1;
                try {
                    page = Math.max(1, new com.google.gson.Gson().fromJson(p.get("request"), JsonObject.class).get("page").getAsInt());
                } catch (RuntimeException ignored) {
                }
                JsonObject d = new JsonObject();
                d.add("list", page(list, (page - 1) * 10, 10));
                return withData(d);
            }
            case "getMarriageMyList": {
                JsonArray list = new JsonArray();
                for (JsonObject m : proposals) {
                    if (BackendServer.str(m, "userid").equals(caller)) {
                        list.add(m);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("list", page(list, (Math.max(1, intOf(p.get("pageNo"))) - 1) * 10, 10));
                return withData(d);
            }
            case "getMarriageDetails": {
                JsonObject m = proposal(p.get("targetId"));
                if (m == null) {
                    return BackendServer.err(404, "征婚不存在");
                }
                // the photos published with it (picList: their keys in the object store) as the details show them
                JsonObject d = m.deepCopy();
                JsonArray pictures = new JsonArray();
                for (JsonElement e : BackendServer.str(m, "picList").isEmpty() ? new JsonArray() : com.google.gson.JsonParser.parseString(BackendServer.str(m, "picList")).getAsJsonArray()) {
                    JsonObject pic = e.getAsJsonObject().deepCopy();
                    String url = BackendServer.str(pic, "url");
                    String address = url.startsWith("http") ? url : server.ossAddress(url);
                    pic.addProperty("thumb", address);
                    pic.addProperty("large", address);
                    pictures.add(pic);
                }
                d.add("pictures", pictures);
                return withData(d);
            }
            case "marriageAction": {
                // a proposal's owner closes/reopens it ("status"); others can't
                JsonObject m = proposal(p.get("marriageId"));
                if (m == null) {
                    return BackendServer.err(404, "征婚不存在");
                }
                if (!BackendServer.str(m, "userid").equals(caller)) {
                    return BackendServer.err(403, "无权操作");
                }
                m.addProperty("status", p.getOrDefault("status", ""));
                return BackendServer.ok("操作成功");
            }
            case "submitMarriageRecord": {
                // a reply to a proposal (recordId = the proposal's id)
                JsonObject m = proposal(p.get("recordId"));
                JsonObject user = server.user(caller);
                if (m == null || user == null) {
                    return BackendServer.err(404, "征婚不存在");
                }
                if (p.getOrDefault("content", "").trim().isEmpty()) {
                    return BackendServer.err(1, "请输入内容");
                }
                JsonObject rec = new JsonObject();
                rec.addProperty("id", String.valueOf(nextId++));
                rec.addProperty("userid", caller);
                rec.addProperty("nickname", BackendServer.str(user, "nickname"));
                rec.addProperty("avatar", BackendServer.str(user, "avatar"));
                rec.addProperty("content", p.get("content"));
                rec.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
                proposalRecords.computeIfAbsent(BackendServer.str(m, "id"), k -> new ArrayList<>()).add(0, rec);
                JsonObject r = BackendServer.ok("回复成功");
                r.add("data", new JsonObject());
                return r;
            }
            case "checkMarriage": {
                // before replying to a proposal: the reply form's settings; one's own proposal can't be replied to
                JsonObject m = proposal(p.get("marriageId"));
                if (m == null || server.user(caller) == null) {
                    return BackendServer.err(404, "征婚不存在");
                }
                if (BackendServer.str(m, "userid").equals(caller)) {
                    return BackendServer.err(1, "不能回复自己的征婚");
                }
                JsonObject d = new JsonObject();
                d.addProperty("title", "回复" + BackendServer.str(m, "nickname"));
                d.addProperty("empty_text", "说点什么吧");
                d.addProperty("min_text_num", "2");
                d.addProperty("max_text_num", "200");
                d.addProperty("min_text_num_toast", "至少输入2个字");
                d.addProperty("max_text_num_toast", "最多输入200个字");
                d.addProperty("button_text", "发送");
                return withData(d);
            }
            case "getMarriageRecordList": {
                // the records of one proposal; for anything else (a list's scene) those of all the caller's proposals
                JsonArray list = new JsonArray();
                for (JsonObject m : proposals) {
                    String id = BackendServer.str(m, "id");
                    if (proposal(p.get("marriageId")) == null ? BackendServer.str(m, "userid").equals(caller) : id.equals(p.get("marriageId"))) {
                        for (JsonObject rec : proposalRecords.getOrDefault(id, new ArrayList<>())) {
                            list.add(rec);
                        }
                    }
                }
                JsonObject d = new JsonObject();
                d.add("list", page(list, (Math.max(1, intOf(p.get("pageIndex"))) - 1) * 10, 10));
                d.addProperty("empty_tips", "还没有人回复");
                return withData(d);
            }
            case "search": {
                // the marriage search's conditions (the keyword may be empty: then all of them)
                String keyword = p.getOrDefault("keyword", "");
                JsonArray conditions = new JsonArray();
                for (JsonElement e : searchConditions) {
                    if (keyword.isEmpty() || keyword.equals(BackendServer.str(e.getAsJsonObject(), "key"))) {
                        conditions.add(e);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("condition", conditions);
                d.addProperty("icon", "");
                return withData(d);
            }
            case "getRanklistConf": {
                JsonObject r = BackendServer.ok("");
                r.add("data", rankings.has("tabs") ? rankings.get("tabs") : new JsonArray());
                return r;
            }
            case "getDistributorConfig": {
                // the app's list settings, read by InitRankConfigTask: the rank index's tabs and the feed's (the social part's)
                JsonObject r = BackendServer.ok("");
                r.addProperty("ranklist", String.valueOf(rankings.has("tabs") ? rankings.get("tabs") : new JsonArray()));
                r.addProperty("blog_tabs", String.valueOf(server.part(SocialEndpoints.class).blogTabs()));
                return r;
            }
            case "getFriendRanklist": {
                // (rank type, offset, limit)
                JsonObject lists = rankings.has("lists") ? rankings.getAsJsonObject("lists") : new JsonObject();
                if (!lists.has(p.getOrDefault("params", ""))) {
                    return BackendServer.err(404, "榜单不存在");
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", page(lists.getAsJsonArray(p.get("params")), intOf(p.get("params2")), intOf(p.get("params3"))));
                return r;
            }
            case "getStarWishInit": {
                // the publish form (lamp types, length limits) and the wish count
                JsonObject d = wishForm.deepCopy();
                d.addProperty("star_wish_num", String.valueOf(wishes.size()));
                return withData(d);
            }
            case "publishStarWish": {
                // (lamp type, content, wish id): the app's ApiRequests sends the lamp type first
                JsonObject user = server.user(caller);
                if (user == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (p.getOrDefault("content", "").trim().isEmpty() || p.getOrDefault("userId", "").isEmpty()) {
                    return BackendServer.err(1, "请输入心愿内容");
                }
                JsonObject w = new JsonObject();
                w.addProperty("id", String.valueOf(nextId++));
                w.addProperty("userid", caller);
                w.addProperty("nickname", BackendServer.str(user, "nickname"));
                w.addProperty("avatar", BackendServer.str(user, "avatar"));
                w.addProperty("gender", BackendServer.str(user, "gender"));
                w.addProperty("age", BackendServer.str(user, "age"));
                w.addProperty("content", p.get("content"));
                w.addProperty("type", p.get("userId"));
                w.addProperty("is_praises", "0");
                w.addProperty("is_flicker", "0");
                w.add("praises_users_avatar", new JsonArray());
                w.add("praisers", new JsonArray());
                wishes.add(0, w);
                return BackendServer.ok("心愿已发布");
            }
            case "getStarWishList": {
                JsonArray list = new JsonArray();
                for (JsonObject w : wishes) {
                    JsonObject copy = w.deepCopy();
                    copy.addProperty("is_praises", copy.getAsJsonArray("praisers").contains(new com.google.gson.JsonPrimitive(String.valueOf(caller))) ? "1" : "0");
                    copy.remove("praisers");
                    list.add(copy);
                }
                JsonObject d = new JsonObject();
                d.addProperty("star_wish_num", String.valueOf(wishes.size()));
                d.add("list", page(list, (Math.max(1, intOf(p.get("page"))) - 1) * 20, 20));
                return withData(d);
            }
            case "getStarWishMy": {
                // (user id, page from 1, page size, keyword): that user's own wishes, newest first
                JsonArray list = new JsonArray();
                for (JsonObject w : wishes) {
                    if (BackendServer.str(w, "userid").equals(p.get("userId"))
                            && BackendServer.str(w, "content").contains(p.getOrDefault("keyword", ""))) {
                        JsonObject copy = w.deepCopy();
                        copy.remove("praisers");
                        list.add(copy);
                    }
                }
                int size = intOf(p.get("pageSize")) > 0 ? intOf(p.get("pageSize")) : 20;
                JsonObject d = new JsonObject();
                d.addProperty("star_wish_num", String.valueOf(list.size()));
                d.add("list", page(list, (Math.max(1, intOf(p.get("page"))) - 1) * size, size));
                return withData(d);
            }
            case "getRoomRanklist": {
                // (room id, rank type, offset, count): the rank's users who are members of the room (the room's
                // own tabs, its ranklist_conf, are the chat room part's)
                JsonObject lists = rankings.has("lists") ? rankings.getAsJsonObject("lists") : new JsonObject();
                JsonArray members = roomMembers.has(p.getOrDefault("keyword", "")) ? roomMembers.getAsJsonArray(p.get("keyword")) : null;
                if (members == null || !lists.has(p.getOrDefault("searchKey", ""))) {
                    return BackendServer.err(404, "榜单不存在");
                }
                JsonArray inRoom = new JsonArray();
                for (JsonElement u : lists.getAsJsonArray(p.get("searchKey"))) {
                    if (members.contains(u.getAsJsonObject().get("userid"))) {
                        inRoom.add(u);
                    }
                }
                return withData(page(inRoom, intOf(p.get("pageNum")), intOf(p.get("pageSize"))));
            }
            case "getStarWishPraises": {
                // blessing a wish: once per user; the wish lights up
                JsonObject w = null;
                for (JsonObject x : wishes) {
                    if (BackendServer.str(x, "id").equals(p.get("wishId"))) {
                        w = x;
                    }
                }
                JsonObject user = server.user(caller);
                if (w == null || user == null) {
                    return BackendServer.err(404, "心愿不存在");
                }
                com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(caller);
                if (w.getAsJsonArray("praisers").contains(me)) {
                    return BackendServer.err(1, "已经祝福过了");
                }
                w.getAsJsonArray("praisers").add(me);
                w.getAsJsonArray("praises_users_avatar").add(BackendServer.str(user, "avatar"));
                w.addProperty("is_flicker", "1");
                w.addProperty("praises_desc", w.getAsJsonArray("praisers").size() + "人送上祝福");
                JsonObject info = new JsonObject();
                info.addProperty("is_flicker", "1");
                info.addProperty("praises_desc", BackendServer.str(w, "praises_desc"));
                info.add("praises_users_avatar", w.get("praises_users_avatar"));
                JsonObject d = new JsonObject();
                d.addProperty("send_message", "祝福已送出");
                d.add("update_info", info);
                return withData(d);
            }
            case "getAirDropList":
                return withData(airdrops);
            case "callAirDrop": {
                // launching an air drop in a room: one of the listed levels, with its gender and time settings
                JsonObject user = server.user(caller);
                if (user == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject req = new com.google.gson.Gson().fromJson(p.getOrDefault("request", "{}"), JsonObject.class);
                JsonObject level = null;
                for (JsonElement e : airdrops.has("airdrop_list") ? airdrops.getAsJsonArray("airdrop_list") : new JsonArray()) {
                    if (BackendServer.str(e.getAsJsonObject(), "level").equals(BackendServer.str(req, "level"))) {
                        level = e.getAsJsonObject();
                    }
                }
                if (level == null) {
                    return BackendServer.err(1, "请选择空投礼物");
                }
                JsonObject drop = new JsonObject();
                drop.addProperty("airdrop_id", String.valueOf(nextId++));
                drop.addProperty("level", BackendServer.str(level, "level"));
                drop.addProperty("roomid", BackendServer.str(req, "roomid"));
                drop.addProperty("gender_limit", BackendServer.str(req, "gender_limit"));
                drop.addProperty("time_set", BackendServer.str(req, "time_set"));
                drop.addProperty("total_count", BackendServer.str(level, "total_count"));
                drop.addProperty("total_gold", BackendServer.str(level, "total_price"));
                drop.addProperty("owner", caller);
                drop.add("gifts", level.get("gift_list"));
                drop.add("receive_list", new JsonArray());
                launched.put(BackendServer.str(drop, "airdrop_id"), drop);
                JsonObject d = new JsonObject();
                for (String key : new String[]{"airdrop_id", "level", "time_set", "gender_limit"}) {
                    d.addProperty(key, BackendServer.str(drop, key));
                }
                return withData(d);
            }
            case "requestAirDropAction": {
                // grabbing a gift of an air drop: once per user, while gifts are left
                JsonObject drop = launched.get(p.get("airDropId"));
                JsonObject user = server.user(caller);
                if (drop == null || user == null) {
                    return BackendServer.err(404, "空投不存在");
                }
                JsonArray got = drop.getAsJsonArray("receive_list");
                for (JsonElement e : got) {
                    if (BackendServer.str(e.getAsJsonObject(), "userid").equals(caller)) {
                        return BackendServer.err(1, "你已经抢过了");
                    }
                }
                if (got.size() >= intOf(BackendServer.str(drop, "total_count"))) {
                    return BackendServer.err(2, "空投已被抢完");
                }
                JsonObject gift = drop.getAsJsonArray("gifts").get(0).getAsJsonObject();
                JsonObject r = new JsonObject();
                r.addProperty("userid", caller);
                r.addProperty("nickname", BackendServer.str(user, "nickname"));
                r.addProperty("avatar", BackendServer.str(user, "avatar"));
                r.addProperty("gift_id", BackendServer.str(gift, "gift_id"));
                r.addProperty("gift_image", BackendServer.str(gift, "image"));
                r.addProperty("receive_time", String.valueOf(System.currentTimeMillis() / 1000));
                got.add(r);
                return BackendServer.ok("抢到了");
            }
            case "getAirDropDetail": {
                JsonObject drop = launched.get(p.get("airDropId"));
                if (drop == null) {
                    return null; // not launched here: the seeded air drops (HistoryEndpoints) answer
                }
                JsonObject owner = server.user(BackendServer.str(drop, "owner"));
                JsonObject info = new JsonObject();
                info.addProperty("userid", BackendServer.str(owner, "userid"));
                info.addProperty("nickname", BackendServer.str(owner, "nickname"));
                info.addProperty("avatar", BackendServer.str(owner, "avatar"));
                JsonObject d = new JsonObject();
                d.addProperty("total_count", BackendServer.str(drop, "total_count"));
                d.addProperty("total_gold", BackendServer.str(drop, "total_gold"));
                d.addProperty("receive_count", String.valueOf(drop.getAsJsonArray("receive_list").size()));
                d.add("userinfo", info);
                d.add("receive_list", drop.get("receive_list"));
                return withData(d);
            }
            case "initKarmaStone":
                return server.user(p.get("userId")) == null ? BackendServer.err(401, "请先登录") : withData(threeStone);
            case "fetchThreeStone": {
                // (user id, token, page from 1, page size, sort, filter): the names carved, newest first,
                // with the home's texts from the init settings
                JsonObject d = new JsonObject();
                d.addProperty("button_text", BackendServer.str(threeStone, "button"));
                d.addProperty("button_tag", "obdario://three_stone_publish");
                d.addProperty("has_data", stones.isEmpty() ? "0" : "1");
                JsonObject empty = new JsonObject();
                empty.addProperty("content", "还没有人刻下名字");
                d.add("empty_tips", empty);
                JsonArray list = new JsonArray();
                for (JsonObject stone : stones) {
                    JsonObject row = new JsonObject();
                    row.addProperty("from_id", BackendServer.str(stone, "userid"));
                    row.addProperty("from_name", BackendServer.str(stone, "nickname"));
                    row.addProperty("to_name", BackendServer.str(stone, "content"));
                    row.addProperty("is_my", BackendServer.str(stone, "userid").equals(caller) ? "1" : "0");
                    list.add(row);
                }
                int size = intOf(p.get("pageSize")) > 0 ? intOf(p.get("pageSize")) : 20;
                d.add("list", page(list, (Math.max(1, intOf(p.get("page"))) - 1) * size, size));
                return withData(d);
            }
            case "publishKarmaStone": {
                if (server.user(p.get("userId")) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (p.getOrDefault("content", "").trim().isEmpty()) {
                    return BackendServer.err(1, "请写下你的三生石");
                }
                JsonObject s = new JsonObject();
                s.addProperty("id", String.valueOf(nextId++));
                s.addProperty("userid", p.get("userId"));
                s.addProperty("nickname", BackendServer.str(server.user(p.get("userId")), "nickname"));
                s.addProperty("content", p.get("content"));
                s.addProperty("title", p.get("title"));
                stones.add(0, s);
                return withData(s);
            }
            default:
                return null;
        }
    }

    /** the couple of that id that the caller is one of (null: none, or dissolved) */
    private JsonObject couple(String cpId, String caller) {
        if (cpId == null || !couples.has(cpId) || caller == null) {
            return null;
        }
        JsonObject c = couples.getAsJsonObject(cpId);
        return c.getAsJsonArray("users").contains(new com.google.gson.JsonPrimitive(caller)) && !c.has("relieved") ? c : null;
    }

    /** whether the user is one of a couple not relieved */
    private boolean inCp(String userid) {
        for (String cpId : couples.keySet()) {
            if (couple(cpId, userid) != null) {
                return true;
            }
        }
        return false;
    }

    private String partner(JsonObject c, String caller) {
        for (JsonElement e : c.getAsJsonArray("users")) {
            if (!e.getAsString().equals(caller)) {
                return e.getAsString();
            }
        }
        return "";
    }

    private JsonObject cpUser(String userid) {
        JsonObject user = server.user(userid);
        JsonObject u = new JsonObject();
        u.addProperty("userid", userid);
        u.addProperty("nickname", user == null ? "" : BackendServer.str(user, "nickname"));
        u.addProperty("avatar", user == null ? "" : BackendServer.str(user, "avatar"));
        u.addProperty("gender", user == null ? "" : BackendServer.str(user, "gender"));
        return u;
    }

    private JsonObject userinfo(JsonObject c, String caller) {
        JsonObject info = new JsonObject();
        info.add("my", cpUser(caller));
        info.add("to", cpUser(partner(c, caller)));
        return info;
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
    }

    private static String meetingStr(JsonObject c) {
        try {
            long since = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(BackendServer.str(c, "meeting_date")).getTime();
            return "在一起" + ((System.currentTimeMillis() - since) / 86400000L + 1) + "天";
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    /** the CP pages of a couple; null when the name isn't one of them */
    private JsonObject answerCouple(String name, Map<String, String> p, String caller) {
        switch (name) {
            case "requestCpHome": {
                String cpId = p.getOrDefault("cpId", "");
                JsonObject c = couple(cpId, caller);
                if (c == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                JsonObject d = userinfo(c, caller);
                d.addProperty("cp_id", cpId);
                d.addProperty("meeting_str", meetingStr(c));
                d.addProperty("level_name", BackendServer.str(c, "level_name"));
                JsonArray interact = new JsonArray();
                for (JsonElement e : cpHome.has("interact_list") ? cpHome.getAsJsonArray("interact_list") : new JsonArray()) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("tag", BackendServer.str(item, "tag") + "?cp_id=" + cpId);
                    interact.add(item);
                }
                d.add("interact_list", interact);
                return withData(d);
            }
            case "requestCpEntrance": {
                // the CP entry (obdario://cp_entrance, its query in param): the couple of its cp_id, or the caller's own
                // (the me tab's comefrom=my), opens on its CP home; a caller without a CP is led to the users to invite
                String cpId = query(p.getOrDefault("param", "")).getOrDefault("cp_id", "");
                for (String id : couples.keySet()) {
                    cpId = cpId.isEmpty() && couple(id, caller) != null ? id : cpId;
                }
                JsonObject d = new JsonObject();
                if (couple(cpId, caller) != null) {
                    d.addProperty("tag", "obdario://cp_home?cp_id=" + cpId);
                } else {
                    d.addProperty("tag", "obdario://cp_invite_userlist");
                    d.addProperty("toast", "你还没有CP，快去邀请吧");
                }
                return withData(d);
            }
            case "requestCpClockPage": {
                String cpId = p.getOrDefault("param", "");
                JsonObject c = couple(cpId, caller);
                if (c == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                Map<String, List<String>> byUser = clocks.computeIfAbsent(cpId, k -> new LinkedHashMap<>());
                JsonObject info = userinfo(c, caller);
                for (String side : new String[]{"my", "to"}) {
                    JsonObject u = info.getAsJsonObject(side);
                    List<String> days = byUser.getOrDefault(BackendServer.str(u, "userid"), new ArrayList<>());
                    boolean done = days.contains(today());
                    u.addProperty("clock_days_num", String.valueOf(days.size()));
                    u.addProperty("clock_days_str", "已打卡" + days.size() + "天");
                    u.addProperty("clock_status", done ? "1" : "0");
                    u.addProperty("clock_button_text", done ? "今日已打卡" : ("my".equals(side) ? "打卡" : "提醒TA打卡"));
                }
                JsonObject reward = new JsonObject();
                reward.addProperty("title", "连续打卡奖励");
                reward.addProperty("continuous_clock_days", String.valueOf(byUser.getOrDefault(caller, new ArrayList<>()).size()));
                reward.add("list", new JsonArray());
                JsonObject d = new JsonObject();
                d.addProperty("clock_list_title", "打卡日历");
                d.add("reward_info", reward);
                d.add("userinfo", info);
                return withData(d);
            }
            case "getCpClockMonth": {
                // (cp id, yyyyMM): every day of the month, "1" where both clocked in, "2" one of them, "5" today
                String cpId = p.getOrDefault("userId", "");
                JsonObject c = couple(cpId, caller);
                if (c == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                Map<String, List<String>> byUser = clocks.computeIfAbsent(cpId, k -> new LinkedHashMap<>());
                String month = p.getOrDefault("p2", "");
                JsonArray list = new JsonArray();
                try {
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    cal.setTime(new java.text.SimpleDateFormat("yyyyMM", java.util.Locale.US).parse(month));
                    int last = cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
                    for (int day = 1; day <= last; day++) {
                        String date = month + String.format(java.util.Locale.US, "%02d", day);
                        int n = 0;
                        for (List<String> days : byUser.values()) {
                            n += days.contains(date) ? 1 : 0;
                        }
                        JsonObject b = new JsonObject();
                        b.addProperty("cp_id", cpId);
                        b.addProperty("clock_date", date);
                        b.addProperty("status", n >= 2 ? "1" : n == 1 ? "2" : date.equals(today()) ? "5" : "4");
                        list.add(b);
                    }
                } catch (java.text.ParseException e) {
                    return BackendServer.err(1, "月份不对");
                }
                JsonObject d = new JsonObject();
                d.add("date_list", list);
                return withData(d);
            }
            case "doCpClock": {
                String cpId = p.getOrDefault("uid", "");
                if (couple(cpId, caller) == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                List<String> days = clocks.computeIfAbsent(cpId, k -> new LinkedHashMap<>()).computeIfAbsent(caller, k -> new ArrayList<>());
                if (days.contains(today())) {
                    return BackendServer.err(1, "今天已经打过卡了");
                }
                days.add(today());
                return BackendServer.ok("打卡成功");
            }
            case "getCpCommemorationDay": {
                String cpId = p.getOrDefault("param", "");
                JsonObject c = couple(cpId, caller);
                if (c == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                JsonArray list = new JsonArray();
                for (JsonObject m : memorials.getOrDefault(cpId, new ArrayList<>())) {
                    list.add(m);
                }
                JsonObject d = new JsonObject();
                d.add("userinfo", userinfo(c, caller));
                d.addProperty("meeting_date", BackendServer.str(c, "meeting_date"));
                d.addProperty("meeting_str", meetingStr(c));
                d.addProperty("botton_text", "添加纪念日");
                d.addProperty("botton_tag", "obdario://cp_commemoration_day_edit?cp_id=" + cpId);
                d.add("list", list);
                return withData(d);
            }
            case "getCpCommemorationDetails": {
                for (List<JsonObject> list : memorials.values()) {
                    for (JsonObject m : list) {
                        if (BackendServer.str(m, "id").equals(p.get("param"))) {
                            return withData(m);
                        }
                    }
                }
                return BackendServer.err(404, "纪念日不存在");
            }
            case "doCpCommemorationDay": {
                // (cp_id, id: empty for a new one, title, day yyyy-MM-dd, notice_status)
                String cpId = p.getOrDefault("cp_id", "");
                if (couple(cpId, caller) == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                String title = p.getOrDefault("title", "").trim();
                if (title.isEmpty()) {
                    return BackendServer.err(1, "请输入纪念日名称");
                }
                if (!p.getOrDefault("day", "").matches("\\d{4}-\\d{2}-\\d{2}")) {
                    return BackendServer.err(1, "请选择日期");
                }
                List<JsonObject> list = memorials.computeIfAbsent(cpId, k -> new ArrayList<>());
                JsonObject m = null;
                for (JsonObject x : list) {
                    if (BackendServer.str(x, "id").equals(p.get("id"))) {
                        m = x;
                    }
                }
                if (m == null) {
                    m = new JsonObject();
                    m.addProperty("id", String.valueOf(nextId++));
                    list.add(m);
                }
                m.addProperty("title", title);
                m.addProperty("day", p.get("day"));
                m.addProperty("notice_status", p.getOrDefault("notice_status", "0"));
                m.addProperty("desc", "");
                return BackendServer.ok("保存成功");
            }
            case "getCpSweetQaIndex":
            case "requestCpSweetQaInfo": {
                // today's question of the couple (or the one asked for) with both answers
                String cpId = p.containsKey("param") ? p.get("param") : p.getOrDefault("cpId", "");
                JsonObject c = couple(cpId, caller);
                JsonArray questions = cpHome.has("questions") ? cpHome.getAsJsonArray("questions") : new JsonArray();
                if (c == null || questions.size() == 0) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                JsonObject question = p.containsKey("questionId") ? question(p.get("questionId"))
                        : questions.get(questionIndex.getOrDefault(cpId, 0) % questions.size()).getAsJsonObject();
                if (question == null) {
                    return BackendServer.err(404, "问题不存在");
                }
                String questionId = BackendServer.str(question, "question_id");
                Map<String, String> given = answers.getOrDefault(cpId + "/" + questionId, new LinkedHashMap<>());
                JsonArray list = new JsonArray();
                for (String userid : new String[]{caller, partner(c, caller)}) {
                    JsonObject a = cpUser(userid);
                    if (userid.equals(caller)) {
                        a.addProperty("content", given.getOrDefault(caller, "还没有回答"));
                        a.addProperty("botton_text", given.containsKey(caller) ? "" : "去回答");
                        a.addProperty("botton_tag", "obdario://cp_sweet_answer?cp_id=" + cpId + "&question_id=" + questionId + "&question=" + BackendServer.str(question, "question"));
                    } else {
                        a.addProperty("content", given.containsKey(caller) ? given.getOrDefault(userid, "TA还没有回答") : "回答后才能看到TA的答案");
                    }
                    list.add(a);
                }
                JsonObject d = new JsonObject();
                d.addProperty("question_id", questionId);
                d.addProperty("question", BackendServer.str(question, "question"));
                d.addProperty("daytime", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date()));
                d.addProperty("change_questions", given.isEmpty() ? "换一题" : "");
                d.add("answer_list", list);
                return withData(d);
            }
            case "requestCpSweetQaAnswerChange": {
                String cpId = p.getOrDefault("userId", "");
                if (couple(cpId, caller) == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                questionIndex.put(cpId, questionIndex.getOrDefault(cpId, 0) + 1);
                return BackendServer.ok("");
            }
            case "getCpSweetQaAnswerDetails": {
                // the answer page's link query: cp_id=..&question_id=..
                Map<String, String> q = query(p.getOrDefault("answerId", ""));
                JsonObject c = couple(q.get("cp_id"), caller);
                JsonObject question = question(q.get("question_id"));
                if (c == null || question == null) {
                    return BackendServer.err(404, "问题不存在");
                }
                Map<String, String> given = answers.computeIfAbsent(q.get("cp_id") + "/" + q.get("question_id"), k -> new LinkedHashMap<>());
                JsonObject me = cpUser(caller);
                JsonObject to = cpUser(partner(c, caller));
                JsonObject d = new JsonObject();
                d.addProperty("cp_id", q.get("cp_id"));
                d.addProperty("question_id", q.get("question_id"));
                d.addProperty("question", BackendServer.str(question, "question"));
                d.addProperty("nickname", BackendServer.str(me, "nickname"));
                d.addProperty("avatar", BackendServer.str(me, "avatar"));
                d.addProperty("default_text", "写下你的答案");
                d.addProperty("text_max", "100");
                d.addProperty("content", given.getOrDefault(caller, ""));
                to.addProperty("content", given.containsKey(caller) ? given.getOrDefault(BackendServer.str(to, "userid"), "TA还没有回答") : "回答后才能看到TA的答案");
                d.add("to_info", to);
                return withData(d);
            }
            case "submitSweetQaAnswer": {
                if (couple(p.get("cp_id"), caller) == null || question(p.get("question_id")) == null) {
                    return BackendServer.err(404, "问题不存在");
                }
                if (p.getOrDefault("content", "").trim().isEmpty()) {
                    return BackendServer.err(1, "请输入答案");
                }
                answers.computeIfAbsent(p.get("cp_id") + "/" + p.get("question_id"), k -> new LinkedHashMap<>()).put(caller, p.get("content").trim());
                return BackendServer.ok("回答成功");
            }
            case "getCpUnfoldIndex": {
                // the couple's open-screen page: the templates (seed cp_home.unfold_templates), each opening the editor for this couple, and the rules
                String cpId = p.getOrDefault("param", "");
                if (couple(cpId, caller) == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                JsonArray templates = new JsonArray();
                for (JsonElement e : cpHome.has("unfold_templates") ? cpHome.getAsJsonArray("unfold_templates") : new JsonArray()) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    JsonObject button = new JsonObject();
                    button.addProperty("tag", "obdario://cp_unfold_screen_edit?cp_id=" + cpId + "&type=" + BackendServer.str(t, "type"));
                    t.add("button", button);
                    templates.add(t);
                }
                JsonObject list = new JsonObject();
                list.addProperty("title", "选择开屏模板");
                list.add("list", templates);
                JsonObject right = new JsonObject();
                right.addProperty("text", "规则");
                JsonObject d = new JsonObject();
                d.add("data_list", list);
                d.add("right_button", right);
                d.add("rule_desc", cpHome.has("unfold_rule") ? cpHome.get("unfold_rule") : new JsonObject());
                return withData(d);
            }
            case "getCpSweetQaList": {
                // the couple's answered questions, newest first, a page of extra1 from page extra2; each with both answers
                String cpId = p.getOrDefault("param", "");
                JsonObject c = couple(cpId, caller);
                if (c == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                List<String> asked = new ArrayList<>();
                for (String key : answers.keySet()) {
                    if (key.startsWith(cpId + "/")) {
                        asked.add(0, key.substring(cpId.length() + 1));
                    }
                }
                int size = Integer.parseInt(p.getOrDefault("extra1", "20"));
                int page = Integer.parseInt(p.getOrDefault("extra2", "1"));
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(asked.size(), page * size); i++) {
                    JsonObject question = question(asked.get(i));
                    Map<String, String> given = answers.get(cpId + "/" + asked.get(i));
                    JsonArray answerList = new JsonArray();
                    for (String userid : new String[]{caller, partner(c, caller)}) {
                        JsonObject a = cpUser(userid);
                        a.addProperty("content", given.containsKey(caller) ? given.getOrDefault(userid, "TA还没有回答") : "回答后才能看到TA的答案");
                        answerList.add(a);
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("question_id", asked.get(i));
                    item.addProperty("question", question == null ? "" : BackendServer.str(question, "question"));
                    item.addProperty("order_num_title", "第" + (asked.size() - i) + "题");
                    item.add("answer_list", answerList);
                    list.add(item);
                }
                return withData(list);
            }
            case "getCpLoveLock": {
                String cpId = p.getOrDefault("lockId", "");
                JsonObject c = couple(cpId, caller);
                if (c == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : cpHome.has("locks") ? cpHome.getAsJsonArray("locks") : new JsonArray()) {
                    JsonObject lock = e.getAsJsonObject();
                    JsonObject pop = lock.deepCopy();
                    pop.addProperty("status", "0");
                    pop.addProperty("button_text", "解锁");
                    JsonObject item = new JsonObject();
                    item.addProperty("name", BackendServer.str(lock, "name"));
                    item.addProperty("desc", BackendServer.str(lock, "desc"));
                    item.addProperty("bottom_desc", "未解锁");
                    item.addProperty("status", "0");
                    item.add("pop_info", pop);
                    list.add(item);
                }
                JsonObject d = new JsonObject();
                d.add("userinfo", userinfo(c, caller));
                d.addProperty("subtitle_text", "爱情锁");
                d.add("list", list);
                return withData(d);
            }
            case "getCpLoveLockDetails": {
                for (JsonElement e : cpHome.has("locks") ? cpHome.getAsJsonArray("locks") : new JsonArray()) {
                    if (BackendServer.str(e.getAsJsonObject(), "location_id").equals(p.get("lockId"))) {
                        JsonObject r = BackendServer.ok("");
                        r.add("data", e.getAsJsonObject().get("detail_list"));
                        return r;
                    }
                }
                return BackendServer.err(404, "爱情锁不存在");
            }
            case "payCpLoveLock":
                // the pay stand-in: nothing is ever paid
                return BackendServer.err(619, "金币不足，请先充值");
            case "requestCpFromInvite": {
                // the invite page for another user (the link's query, to_userid=..): both avatars, the rules and the send button
                String to = query(p.getOrDefault("uid", "")).getOrDefault("to_userid", "");
                if (server.user(to) == null || to.equals(caller)) {
                    return BackendServer.err(404, "用户不存在");
                }
                JsonObject d = new JsonObject();
                d.addProperty("title", "邀请TA组CP");
                d.add("my_user", cpUser(caller));
                d.add("to_user", cpUser(to));
                JsonObject rule = new JsonObject();
                rule.addProperty("title", "CP规则");
                JsonArray rules = new JsonArray();
                rules.add("每人同时只能有一位CP");
                rules.add("对方同意后即组成CP");
                rule.add("desc_list", rules);
                d.add("cp_rule_desc", rule);
                JsonObject play = new JsonObject();
                play.addProperty("title", "CP玩法");
                JsonArray plays = new JsonArray();
                for (JsonElement e : cpHome.has("interact_list") ? cpHome.getAsJsonArray("interact_list") : new JsonArray()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("title", BackendServer.str(e.getAsJsonObject(), "name"));
                    plays.add(item);
                }
                play.add("desc_list", plays);
                d.add("cp_play_desc", play);
                JsonObject button = new JsonObject();
                button.addProperty("tag", "obdario://cp_invite_send?to_userid=" + to + "&gift_id=1&gift_num=1");
                d.add("button", button);
                return withData(d);
            }
            case "getCpInviteUserList": {
                // the users the caller can invite (everyone else not in a CP), each opening the invite page
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonArray list = new JsonArray();
                for (String userid : server.userIds()) {
                    if (userid.equals(caller) || inCp(userid)) {
                        continue;
                    }
                    JsonObject u = cpUser(userid);
                    u.addProperty("age", BackendServer.str(server.user(userid), "age"));
                    u.addProperty("tag", "obdario://cp_from_invite?to_userid=" + userid);
                    list.add(u);
                }
                return withData(list);
            }
            case "getCpInviteInfo": {
                // the confession page before an invite (the link's query, to_userid=..): the two users and the gifts to send
                String to = query(p.getOrDefault("param", "")).getOrDefault("to_userid", "");
                JsonObject toUser = server.user(to);
                if (server.user(caller) == null || toUser == null || to.equals(caller)) {
                    return BackendServer.err(404, "用户不存在");
                }
                JsonArray gifts = new JsonArray();
                for (JsonElement e : chatGifts) {
                    JsonObject g = e.getAsJsonObject().deepCopy();
                    g.addProperty("is_default", gifts.size() == 0 ? "1" : "0");
                    gifts.add(g);
                }
                JsonObject d = new JsonObject();
                d.add("my_user", cpUser(caller));
                d.add("to_user", cpUser(to));
                d.addProperty("cp_desc", "向" + BackendServer.str(toUser, "nickname") + "表白");
                d.addProperty("gift_title", "选一件礼物");
                d.addProperty("gift_send_button", "送出礼物并邀请");
                d.add("gift_list", gifts);
                return withData(d);
            }
            case "sendCpInvite": {
                // (the invited user, gift count, gift id)
                String to = p.getOrDefault("cpId", "");
                JsonObject from = server.user(caller);
                if (from == null || server.user(to) == null || to.equals(caller)) {
                    return BackendServer.err(404, "用户不存在");
                }
                JsonObject invite = new JsonObject();
                invite.addProperty("id", String.valueOf(nextId++));
                invite.addProperty("from_userid", caller);
                invite.addProperty("to_userid", to);
                invite.addProperty("from_nickname", BackendServer.str(from, "nickname"));
                invite.addProperty("to_nickname", BackendServer.str(server.user(to), "nickname"));
                invite.addProperty("title", "CP邀请");
                invite.addProperty("content", "等待对方同意");
                invites.add(0, invite);
                JsonObject d = new JsonObject();
                d.addProperty("invite_desc", "已向" + BackendServer.str(invite, "to_nickname") + "发出CP邀请");
                d.add("my_user", cpUser(caller));
                d.add("to_user", cpUser(to));
                JsonObject r = withData(d);
                r.addProperty("gift_num", p.getOrDefault("giftNum", ""));
                return r;
            }
            case "getCpInviteList": {
                // the invites the caller sent or received, 20 a page (page from 1)
                JsonArray list = new JsonArray();
                for (JsonObject invite : invites) {
                    if (BackendServer.str(invite, "from_userid").equals(caller) || BackendServer.str(invite, "to_userid").equals(caller)) {
                        list.add(invite);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("list", page(list, (Math.max(1, intOf(p.get("page"))) - 1) * 20, 20));
                return withData(d);
            }
            case "inviteCp": {
                // the page of an invite the caller received (the link's query, invite_id=..): the inviter, the rules and the two answers
                JsonObject invite = invite(query(p.getOrDefault("inviteId", "")).get("invite_id"), caller);
                if (invite == null) {
                    return BackendServer.err(404, "邀请不存在");
                }
                String id = BackendServer.str(invite, "id");
                JsonObject d = new JsonObject();
                d.addProperty("title", "CP邀请");
                d.add("userinfo", cpUser(BackendServer.str(invite, "from_userid")));
                JsonObject info = new JsonObject();
                info.addProperty("desc", BackendServer.str(invite, "from_nickname") + "邀请你组CP");
                d.add("invite_info", info);
                JsonArray buttons = new JsonArray();
                for (String[] b : new String[][]{{"拒绝", "obdario://cp_refuse?invite_id=" + id}, {"同意", "obdario://cp_accept?invite_id=" + id}}) {
                    JsonObject button = new JsonObject();
                    button.addProperty("text", b[0]);
                    button.addProperty("tag", b[1]);
                    buttons.add(button);
                }
                d.add("button", buttons);
                return withData(d);
            }
            case "requestCpAccept":
            case "refuseCp": {
                // answering an invite the caller received: accepting makes the two a CP
                JsonObject invite = invite(query(p.containsKey("cpId") ? p.get("cpId") : p.getOrDefault("targetId", "")).get("invite_id"), caller);
                if (invite == null || !"等待对方同意".equals(BackendServer.str(invite, "content"))) {
                    return BackendServer.err(404, "邀请不存在");
                }
                JsonObject d = new JsonObject();
                if ("refuseCp".equals(name)) {
                    invite.addProperty("content", "已拒绝");
                    JsonObject r = BackendServer.ok("已拒绝");
                    r.add("data", d);
                    return r;
                }
                invite.addProperty("content", "已同意");
                JsonObject couple = new JsonObject();
                JsonArray users = new JsonArray();
                users.add(BackendServer.str(invite, "from_userid"));
                users.add(caller);
                couple.add("users", users);
                couple.addProperty("meeting_date", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date()));
                String cpId = String.valueOf(40000 + nextId++);
                couples.add(cpId, couple);
                d.addProperty("cp_id", cpId);
                d.addProperty("status", "1");
                JsonObject r = BackendServer.ok("你们已组成CP");
                r.add("data", d);
                return r;
            }
            case "deleteCpInvite": {
                // the caller removes an invite they sent or received
                for (JsonObject invite : invites) {
                    if (BackendServer.str(invite, "id").equals(p.get("uid")) && (BackendServer.str(invite, "from_userid").equals(caller) || BackendServer.str(invite, "to_userid").equals(caller))) {
                        invites.remove(invite);
                        return BackendServer.ok("已删除");
                    }
                }
                return BackendServer.err(404, "邀请不存在");
            }
            case "getCpAchieve": {
                // the couple's achievements, counted from what they did: clock-ins and memorial days
                String cpId = p.getOrDefault("cpId", "");
                JsonObject c = couple(cpId, caller);
                if (c == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                int clocked = 0;
                for (List<String> days : clocks.getOrDefault(cpId, new LinkedHashMap<>()).values()) {
                    clocked += days.size();
                }
                JsonArray list = new JsonArray();
                String[][] rows = {{"打卡达人", String.valueOf(clocked), "7", "obdario://cp_clock_in?cp_id=" + cpId},
                        {"纪念日收藏家", String.valueOf(memorials.getOrDefault(cpId, new ArrayList<>()).size()), "3", "obdario://cp_memorial_day?cp_id=" + cpId}};
                for (String[] row : rows) {
                    boolean done = intOf(row[1]) >= intOf(row[2]);
                    JsonObject a = new JsonObject();
                    a.addProperty("name", row[0]);
                    a.addProperty("sub_name", "(" + Math.min(intOf(row[1]), intOf(row[2])) + "/" + row[2] + ")");
                    a.addProperty("button_status", done ? "1" : "0");
                    a.addProperty("button_text", done ? "已达成" : "去完成");
                    a.addProperty("tag", done ? "" : row[3]);
                    list.add(a);
                }
                JsonObject d = new JsonObject();
                d.add("userinfo", userinfo(c, caller));
                d.addProperty("meeting_str", meetingStr(c));
                d.add("list", list);
                return withData(d);
            }
            case "requestLoveHut": {
                // the love home of two users (receiver, love user): their names and the love index,
                // the clock-ins of their CP if they are one
                JsonObject a = server.user(p.get("paramOne"));
                JsonObject b = server.user(p.get("paramTwo"));
                if (a == null || b == null) {
                    return BackendServer.err(404, "用户不存在");
                }
                int love = 0;
                for (Map.Entry<String, JsonElement> e : couples.entrySet()) {
                    JsonArray users = e.getValue().getAsJsonObject().getAsJsonArray("users");
                    if (users.contains(a.get("userid")) && users.contains(b.get("userid"))) {
                        for (List<String> days : clocks.getOrDefault(e.getKey(), new LinkedHashMap<>()).values()) {
                            love += days.size();
                        }
                    }
                }
                JsonObject d = new JsonObject();
                d.add("userinfo", cpUser(BackendServer.str(a, "userid")));
                d.add("userinfo_friend", cpUser(BackendServer.str(b, "userid")));
                d.addProperty("love_index_text", "爱意值");
                d.addProperty("love_index", String.valueOf(love));
                d.addProperty("bless_index_text", "祝福值");
                d.addProperty("bless_index", "0");
                d.addProperty("gift_list_title", "收到的礼物");
                return withData(d);
            }
            case "getLovehutGiftList": {
                // no gifts between the two are kept here: the empty page's texts
                if (server.user(p.get("paramOne")) == null) {
                    return BackendServer.err(404, "用户不存在");
                }
                JsonObject d = new JsonObject();
                d.add("list", new JsonArray());
                d.addProperty("empty_text_1", "还没有收到礼物");
                d.addProperty("empty_text_2", "");
                return withData(d);
            }
            case "getCpHomeLevel": {
                // the couple's level from its CP value (10 a clock-in, 20 a memorial day) and the tasks that raise it
                String cpId = p.getOrDefault("levelId", "");
                JsonObject c = couple(cpId, caller);
                if (c == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                int clocked = 0;
                for (List<String> days : clocks.getOrDefault(cpId, new LinkedHashMap<>()).values()) {
                    clocked += days.size();
                }
                int memorialDays = memorials.getOrDefault(cpId, new ArrayList<>()).size();
                int value = clocked * 10 + memorialDays * 20;
                JsonObject info = new JsonObject();
                info.addProperty("level", String.valueOf(1 + value / 100));
                info.addProperty("level_name", "Lv." + (1 + value / 100));
                info.addProperty("value", "CP值 " + value);
                JsonArray values = new JsonArray();
                for (String[] v : new String[][]{{"打卡", String.valueOf(clocked)}, {"纪念日", String.valueOf(memorialDays)}}) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", v[0]);
                    item.addProperty("value", v[1]);
                    values.add(item);
                }
                JsonObject level = new JsonObject();
                level.add("level_info", info);
                level.add("level_value_list", values);
                boolean clockedToday = clocks.getOrDefault(cpId, new LinkedHashMap<>()).getOrDefault(caller, new ArrayList<>()).contains(today());
                JsonObject clockTask = new JsonObject();
                clockTask.addProperty("title", "每日打卡");
                clockTask.addProperty("reward_desc", "CP值+10");
                clockTask.addProperty("button_text", clockedToday ? "已完成" : "去完成");
                clockTask.addProperty("button_status", clockedToday ? "1" : "0");
                clockTask.addProperty("tag", clockedToday ? "" : "obdario://cp_clock_in?cp_id=" + cpId);
                JsonArray tasks = new JsonArray();
                tasks.add(clockTask);
                JsonObject daily = new JsonObject();
                daily.addProperty("name", "每日任务");
                daily.add("list", tasks);
                JsonArray groups = new JsonArray();
                groups.add(daily);
                JsonObject task = new JsonObject();
                task.addProperty("title", "升级任务");
                task.add("list", groups);
                JsonObject d = new JsonObject();
                d.add("level", level);
                d.add("task", task);
                return withData(d);
            }
            case "getCpConfig":
            case "getCpRanklistConfig":
            case "getCpConfigName": {
                // the couple's settings page, its rank-list switches and its CP title, from the couple's record
                String cpId = p.getOrDefault(name.equals("getCpConfigName") ? "titleId" : "cpId", "");
                JsonObject c = couple(cpId, caller);
                if (c == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                JsonObject d = new JsonObject();
                if (name.equals("getCpConfigName")) {
                    d.addProperty("title", "CP称号");
                    d.addProperty("name", BackendServer.str(c, "level_name"));
                    return withData(d);
                }
                JsonArray rows = new JsonArray();
                String[][] list = name.equals("getCpConfig")
                        ? new String[][]{{"CP称号", "", "obdario://cp_set_name?cp_id=" + cpId}, {"榜单设置", "", "obdario://cp_set_ranklist?cp_id=" + cpId}, {"解除CP", "", "obdario://cp_relieve_page?cp_id=" + cpId}}
                        : new String[][]{{"参与CP榜单", "关闭后不在榜单中展示", "1"}};
                for (String[] r : list) {
                    JsonObject row = new JsonObject();
                    row.addProperty("name", r[0]);
                    row.addProperty("sub_name", r[1]);
                    row.addProperty("key", name.equals("getCpConfig") ? "" : "ranklist");
                    row.addProperty("val", r[2]);
                    rows.add(row);
                }
                d.addProperty("title", name.equals("getCpConfig") ? "CP设置" : "榜单设置");
                d.add("set_list", rows);
                return withData(d);
            }
            case "relieveCpPage": {
                String cpId = p.getOrDefault("cpId", "");
                JsonObject c = couple(cpId, caller);
                if (c == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                JsonObject d = new JsonObject();
                d.addProperty("title", "解除CP关系");
                d.addProperty("sub_title", "解除后，你们的CP记录将被清空");
                d.add("userinfo", userinfo(c, caller));
                d.addProperty("meeting_str", meetingStr(c));
                JsonObject cancel = new JsonObject();
                cancel.addProperty("text", "再想想");
                d.add("cancel_button", cancel);
                JsonObject pop = new JsonObject();
                pop.addProperty("title", "确定解除CP关系吗？");
                pop.addProperty("sub_title", "解除后不可恢复");
                JsonArray buttons = new JsonArray();
                for (String[] b : new String[][]{{"取消", ""}, {"确定解除", ""}}) {
                    JsonObject button = new JsonObject();
                    button.addProperty("text", b[0]);
                    button.addProperty("tag", b[1]);
                    buttons.add(button);
                }
                pop.add("button_list", buttons);
                JsonObject confirm = new JsonObject();
                confirm.addProperty("text", "解除关系");
                confirm.add("confirm_pop", pop);
                d.add("confirm_button", confirm);
                JsonArray ach = new JsonArray();
                JsonObject together = new JsonObject();
                together.addProperty("name", "相伴时光");
                together.addProperty("sub_name", meetingStr(c));
                ach.add(together);
                d.add("ach_list", ach);
                return withData(d);
            }
            case "relieveCpDo": {
                JsonObject c = couple(p.get("uid"), caller);
                if (c == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                c.addProperty("relieved", "1");
                JsonObject d = new JsonObject();
                d.addProperty("cp_id", p.get("uid"));
                d.addProperty("status", "1");
                JsonObject r = BackendServer.ok("已解除CP关系");
                r.add("data", d);
                return r;
            }
            case "requestCpDiaryPage": {
                // the diary editor's settings (seed cp_home.diary: word_limit, default_word)
                if (couple(p.get("param"), caller) == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                return withData(cpHome.has("diary") ? cpHome.getAsJsonObject("diary").deepCopy() : new JsonObject());
            }
            case "publishCpDiary": {
                // (memberId: the cp id, sessionKey: the writer, content, pathList: the photos' keys in the object store, videoUrl)
                String cpId = p.getOrDefault("memberId", "");
                if (couple(cpId, caller) == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                String content = p.getOrDefault("content", "").trim();
                JsonArray pictures = p.getOrDefault("pathList", "").isEmpty() ? new JsonArray() : com.google.gson.JsonParser.parseString(p.get("pathList")).getAsJsonArray();
                if (content.isEmpty() && pictures.size() == 0) {
                    return BackendServer.err(1, "写点什么再发布吧");
                }
                java.util.Date now = new java.util.Date();
                JsonObject diary = cpUser(caller);
                diary.addProperty("id", String.valueOf(nextId++));
                diary.addProperty("cp_id", cpId);
                diary.addProperty("user_id", caller);
                diary.addProperty("title_date", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(now));
                diary.addProperty("title_week", new java.text.SimpleDateFormat("EEEE", java.util.Locale.CHINA).format(now));
                diary.addProperty("description", content);
                diary.add("pictures", pictures);
                diary.addProperty("video_url", p.getOrDefault("videoUrl", ""));
                diary.addProperty("width", "0");
                diary.addProperty("height", "0");
                diary.addProperty("is_like", "0");
                diaries.computeIfAbsent(cpId, k -> new ArrayList<>()).add(0, diary);
                JsonObject r = BackendServer.ok("发布成功");
                r.addProperty("blog_id", BackendServer.str(diary, "id"));
                r.addProperty("dateline", String.valueOf(now.getTime() / 1000));
                return r;
            }
            case "getCpDiaryList": {
                // (param: the cp id, extra1: the page, 20 a page, newest first)
                String cpId = p.getOrDefault("param", "");
                if (couple(cpId, caller) == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                List<JsonObject> all = diaries.getOrDefault(cpId, new ArrayList<>());
                int from = Math.min(all.size(), (Math.max(1, intOf(p.get("extra1"))) - 1) * 20);
                JsonArray list = new JsonArray();
                for (JsonObject diary : all.subList(from, Math.min(all.size(), from + 20))) {
                    list.add(diary);
                }
                JsonObject d = new JsonObject();
                d.add("list", list);
                return withData(d);
            }
            case "getCpRingBox": {
                // the rings the two gave each other (seed cp_rings: oid, rid of the ring store, from, to, layer_text)
                JsonObject c = couple(p.get("cpId"), caller);
                if (c == null) {
                    return BackendServer.err(404, "CP关系不存在");
                }
                String to = partner(c, caller);
                JsonObject receive = ringPage(to);
                JsonObject send = ringPage(to);
                for (JsonElement e : cpRings) {
                    JsonObject given = e.getAsJsonObject();
                    String from = BackendServer.str(given, "from");
                    String toUser = BackendServer.str(given, "to");
                    JsonObject page = from.equals(to) && toUser.equals(caller) ? receive : from.equals(caller) && toUser.equals(to) ? send : null;
                    if (page == null) {
                        continue;
                    }
                    JsonObject ring = new JsonObject();
                    for (JsonElement s : ringStore) {
                        if (BackendServer.str(s.getAsJsonObject(), "rid").equals(BackendServer.str(given, "rid"))) {
                            ring = s.getAsJsonObject().deepCopy();
                        }
                    }
                    ring.addProperty("rid", BackendServer.str(given, "rid"));
                    ring.addProperty("oid", BackendServer.str(given, "oid"));
                    ring.addProperty("ring_image", BackendServer.str(ring, "image"));
                    ring.addProperty("layer_text", BackendServer.str(given, "layer_text"));
                    page.getAsJsonArray("list").add(ring);
                }
                JsonObject d = new JsonObject();
                d.addProperty("title", "戒指盒");
                d.addProperty("default_show_page", "receive");
                d.addProperty("receive_num_text", "收到的戒指(" + receive.getAsJsonArray("list").size() + ")");
                d.addProperty("send_num_text", "送出的戒指(" + send.getAsJsonArray("list").size() + ")");
                d.add("receive_page", receive);
                d.add("send_page", send);
                d.add("userinfo", userinfo(c, caller));
                return withData(d);
            }
            case "getCpAlbumPhotos": {
                // (albumId: the cp id): the photos of the couple's album (kept by the me part), newest first
                JsonObject album = server.part(MeEndpoints.class).cpAlbum(p.get("albumId"), caller);
                if (album == null) {
                    return BackendServer.err(404, "CP空间不存在");
                }
                JsonObject d = new JsonObject();
                d.add("list", album.getAsJsonArray("photos").deepCopy());
                return withData(d);
            }
            case "publishCpBlog": {
                // (userId: the cp id, mediaUrlList: the photos' addresses in the object store, remark): the photos join the album as one upload
                JsonObject album = server.part(MeEndpoints.class).cpAlbum(p.get("userId"), caller);
                if (album == null) {
                    return BackendServer.err(404, "CP空间不存在");
                }
                JsonArray urls = p.getOrDefault("mediaUrlList", "").startsWith("[") ? com.google.gson.JsonParser.parseString(p.get("mediaUrlList")).getAsJsonArray() : new JsonArray();
                if (urls.size() == 0) {
                    return BackendServer.err(1, "请选择照片");
                }
                int next = 1;
                for (JsonElement e : album.getAsJsonArray("photos")) {
                    next = Math.max(next, intOf(BackendServer.str(e.getAsJsonObject(), "id")) + 1);
                }
                String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date());
                // newest first: this upload's photos before the ones there
                JsonArray photos = new JsonArray();
                for (int i = 0; i < urls.size(); i++) {
                    JsonObject photo = new JsonObject();
                    photo.addProperty("id", String.valueOf(next + i));
                    photo.addProperty("cp_id", p.get("userId"));
                    photo.addProperty("blog_id", "cpb" + next);
                    photo.addProperty("pic_url", urls.get(i).getAsString());
                    photo.addProperty("type", "3");
                    photo.addProperty("userid", caller);
                    photo.addProperty("content", p.getOrDefault("remark", ""));
                    photo.addProperty("dateline", now);
                    photos.add(photo);
                }
                photos.addAll(album.getAsJsonArray("photos"));
                album.add("photos", photos);
                return BackendServer.ok("上传成功");
            }
            case "getCpAlbumTimeline": {
                // (userId: the cp id, targetId: the page from 1, 20 a page): the album's uploads, newest first, each with its photos
                JsonObject album = server.part(MeEndpoints.class).cpAlbum(p.get("userId"), caller);
                if (album == null) {
                    return BackendServer.err(404, "CP空间不存在");
                }
                Map<String, JsonObject> uploads = new LinkedHashMap<>();
                for (JsonElement e : album.getAsJsonArray("photos")) {
                    JsonObject photo = e.getAsJsonObject();
                    JsonObject upload = uploads.get(BackendServer.str(photo, "blog_id"));
                    if (upload == null) {
                        JsonObject user = cpUser(BackendServer.str(photo, "userid"));
                        upload = new JsonObject();
                        upload.addProperty("id", BackendServer.str(photo, "blog_id"));
                        upload.addProperty("avatar", BackendServer.str(user, "avatar"));
                        upload.addProperty("dateline", BackendServer.str(photo, "dateline"));
                        upload.addProperty("content", BackendServer.str(photo, "content"));
                        upload.add("pic_list", new JsonArray());
                        uploads.put(BackendServer.str(photo, "blog_id"), upload);
                    }
                    upload.getAsJsonArray("pic_list").add(photo);
                }
                List<JsonObject> all = new ArrayList<>(uploads.values());
                int from = Math.min(all.size(), (Math.max(1, intOf(p.get("targetId"))) - 1) * 20);
                JsonArray list = new JsonArray();
                for (JsonObject upload : all.subList(from, Math.min(all.size(), from + 20))) {
                    list.add(upload);
                }
                JsonObject d = new JsonObject();
                d.add("list", list);
                return withData(d);
            }
            default:
                return null;
        }
    }

    /** a page of the ring box, its rings still to add; its button opens the ring store for the partner */
    private static JsonObject ringPage(String to) {
        JsonObject page = new JsonObject();
        page.addProperty("empty_text", "暂无戒指");
        page.addProperty("button_text", "送戒指");
        page.addProperty("button_tag", "obdario://ring_mall?to_userid=" + to);
        page.add("list", new JsonArray());
        return page;
    }

    /** the invite of that id that the caller received (null: none) */
    private JsonObject invite(String id, String caller) {
        for (JsonObject invite : invites) {
            if (BackendServer.str(invite, "id").equals(id) && BackendServer.str(invite, "to_userid").equals(caller)) {
                return invite;
            }
        }
        return null;
    }

    /** a link's query (a=1&b=2) as a map */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return q;
    }

    private JsonObject question(String id) {
        for (JsonElement e : cpHome.has("questions") ? cpHome.getAsJsonArray("questions") : new JsonArray()) {
            if (BackendServer.str(e.getAsJsonObject(), "question_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject proposal(String id) {
        for (JsonObject m : proposals) {
            if (BackendServer.str(m, "id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static JsonArray page(JsonArray all, int from, int count) {
        JsonArray list = new JsonArray();
        int to = count > 0 ? Math.min(all.size(), from + count) : all.size();
        for (int i = Math.max(0, from); i < to; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private static JsonObject withData(JsonElement data) {
        JsonObject r = BackendServer.ok("");
        r.add("data", data);
        return r;
    }

    private static int intOf(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
