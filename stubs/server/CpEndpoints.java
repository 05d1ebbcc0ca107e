/* Part of the backend stand-in (BackendServer): CP ranks, marriage proposals, rankings, star wishes, air drops, three-stone. */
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
    }

    @Override
    public JsonObject answer(String name, Map<String, String> p, String caller) {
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
                return m == null ? BackendServer.err(404, "征婚不存在") : withData(m);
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
            case "getMarriageRecordList": {
                JsonArray list = new JsonArray();
                for (JsonObject rec : proposalRecords.getOrDefault(p.get("marriageId"), new ArrayList<>())) {
                    list.add(rec);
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
                // the app's list settings, read by InitRankConfigTask: the rank index's tabs (and the feed's, none here)
                JsonObject r = BackendServer.ok("");
                r.addProperty("ranklist", String.valueOf(rankings.has("tabs") ? rankings.get("tabs") : new JsonArray()));
                r.addProperty("blog_tabs", "[]");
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
                // (room id, rank type, offset, count): the rank's users who are members of the room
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
