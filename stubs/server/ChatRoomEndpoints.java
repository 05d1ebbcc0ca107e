/* Part of the backend stand-in (see BackendServer): who is in each chat room, its gift ranking and red packets, and the families (detail, joining, members, livers, invite cards, info, join condition). */
package server;

import static server.BackendServer.err;
import static server.BackendServer.ok;
import static server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class ChatRoomEndpoints implements BackendServer.Part {

    private final BackendServer server;
    /** the rooms of the seed's room list, by id; each gets its kind (msgtype) and a "users" summary (count, max, colour when full) */
    private final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    private final Map<String, List<String>> roomMembers = new LinkedHashMap<>();
    /** families by id: id, name, logo, introduce, patriarch (user id), messageroomid, members (user ids) */
    private final Map<String, JsonObject> families = new LinkedHashMap<>();
    private final Random random = new Random();
    /** what each user gave in each room (room id -> user id -> gold), ranked by getGiftSendList */
    private final Map<String, Map<String, Integer>> roomGifts = new LinkedHashMap<>();
    /** red packets by id: room id, sender, shares left, who opened one */
    private final Map<String, JsonObject> packets = new LinkedHashMap<>();
    /** the banners by place (getAd's type); the room ranking's tabs */
    private final JsonObject ads;
    private final JsonArray rankTabs;

    ChatRoomEndpoints(JsonObject data, BackendServer server) {
        this.server = server;
        JsonObject members = data.has("chatroom_members") ? data.getAsJsonObject("chatroom_members") : new JsonObject();
        if (data.has("rooms")) {
            for (JsonElement e : data.getAsJsonArray("rooms")) {
                JsonObject room = e.getAsJsonObject();
                String id = str(room, "room_id");
                List<String> ids = new ArrayList<>();
                if (members.has(id)) {
                    for (JsonElement m : members.getAsJsonArray(id)) {
                        ids.add(m.getAsString());
                    }
                }
                // the kind of room that entering it (getGroupInit) reports: a family's room or a chat hall
                room.addProperty("msgtype", "family".equals(str(room, "type")) ? "myfamily" : "chat");
                rooms.put(id, room);
                roomMembers.put(id, ids);
                countUsers(id);
            }
        }
        if (data.has("chatroom_gift_rank")) {
            for (Map.Entry<String, JsonElement> room : data.getAsJsonObject("chatroom_gift_rank").entrySet()) {
                Map<String, Integer> given = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : room.getValue().getAsJsonObject().entrySet()) {
                    given.put(e.getKey(), e.getValue().getAsInt());
                }
                roomGifts.put(room.getKey(), given);
            }
        }
        ads = data.has("chatroom_ads") ? data.getAsJsonObject("chatroom_ads") : new JsonObject();
        rankTabs = data.has("chatroom_ranklist_conf") ? data.getAsJsonArray("chatroom_ranklist_conf") : new JsonArray();
        if (data.has("chatroom_families")) {
            for (JsonElement e : data.getAsJsonArray("chatroom_families")) {
                JsonObject family = e.getAsJsonObject().deepCopy();
                families.put(str(family, "id"), family);
            }
        }
    }

    @Override
    public JsonObject answer(String name, Map<String, String> p, String caller) {
        switch (name) {
            case "requestGroupMessageCheck":
                // may the caller enter the room (token = room id)
                return rooms.containsKey(p.get("token")) ? ok("") : err(404, "房间不存在");
            case "getMyRoomRandom": {
                // a room picked at random; type "0" marks a hall
                if (rooms.isEmpty()) {
                    return err(404, "暂无可进入的房间");
                }
                JsonObject room = new ArrayList<>(rooms.values()).get(random.nextInt(rooms.size()));
                JsonObject r = ok("");
                r.addProperty("room_id", str(room, "room_id"));
                r.addProperty("type", "hall".equals(str(room, "type")) ? "0" : "1");
                return r;
            }
            case "getRoomUsers": {
                // the members of a room, in one group "users"
                List<String> ids = roomMembers.get(p.get("strings"));
                if (ids == null) {
                    return err(404, "房间不存在");
                }
                JsonObject type = new JsonObject();
                type.addProperty("key", "users");
                type.addProperty("name", "在线用户");
                JsonArray types = new JsonArray();
                types.add(type);
                JsonObject groups = new JsonObject();
                groups.add("users", users(ids));
                JsonObject r = ok("");
                r.add("type", types);
                r.add("data", groups);
                return r;
            }
            case "getGiftSendList": {
                // params = room id: who gave the most in the room, most first (the first is the room's top giver)
                if (!rooms.containsKey(p.get("params"))) {
                    return err(404, "房间不存在");
                }
                List<Map.Entry<String, Integer>> given = new ArrayList<>(roomGifts.getOrDefault(p.get("params"), new LinkedHashMap<>()).entrySet());
                given.sort((a, b) -> b.getValue() - a.getValue());
                List<String> ids = new ArrayList<>();
                given.forEach(e -> ids.add(e.getKey()));
                JsonArray list = users(ids);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).getAsJsonObject().addProperty("giftgold", String.valueOf(given.get(i).getValue()));
                }
                JsonObject r = ok("");
                r.add("data", list);
                r.addProperty("title", "本期土豪榜");
                r.addProperty("expired", "604800");
                return r;
            }
            case "getRoomRanklist": {
                // (room id, a tab of the room's ranking, offset, count): the room's givers, most first; other
                // rankings are the CP part's
                boolean roomTab = false;
                for (JsonElement tab : rankTabs) {
                    roomTab |= str(tab.getAsJsonObject(), "name").equals(p.get("searchKey"));
                }
                if (!rooms.containsKey(p.get("keyword")) || !roomTab) {
                    return null;
                }
                List<Map.Entry<String, Integer>> given = new ArrayList<>(roomGifts.getOrDefault(p.get("keyword"), new LinkedHashMap<>()).entrySet());
                given.sort((a, b) -> b.getValue() - a.getValue());
                int from = Math.max(0, intOf(p.get("pageNum")));
                List<String> ids = new ArrayList<>();
                for (int i = from; i < given.size() && ids.size() < Math.max(1, intOf(p.get("pageSize"))); i++) {
                    ids.add(given.get(i).getKey());
                }
                JsonArray list = users(ids);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).getAsJsonObject().addProperty("desc", String.valueOf(given.get(from + i).getValue()));
                }
                JsonObject r = ok("");
                r.add("data", list);
                return r;
            }
            case "putPackets": {
                // a red packet in a room: room id, gold in all (from the sender's wallet, MeEndpoints), number of
                // shares, greeting (then the source)
                String roomId = p.get("argsValue");
                int total = intOf(p.get("argsValue2"));
                int count = intOf(p.get("argsValue3"));
                if (!rooms.containsKey(roomId)) {
                    return err(404, "房间不存在");
                }
                if (server.user(caller) == null) {
                    return err(401, "请先登录");
                }
                if (count <= 0 || total < count) {
                    return err(110, "红包个数不可大于金币总数");
                }
                if (!server.part(MeEndpoints.class).pay(caller, total)) {
                    return err(108, "金币不足，请充值");
                }
                JsonObject sender = server.user(caller);
                JsonObject packet = new JsonObject();
                packet.addProperty("packetsid", String.valueOf(50001 + packets.size()));
                packet.addProperty("roomid", roomId);
                packet.addProperty("userid", caller);
                packet.addProperty("nickname", sender == null ? "" : str(sender, "nickname"));
                packet.addProperty("avatar", sender == null ? "" : str(sender, "avatar"));
                packet.addProperty("num", String.valueOf(count));
                packet.addProperty("moneysum", String.valueOf(total));
                packet.addProperty("content", p.getOrDefault("argsValue4", ""));
                packet.addProperty("packetstype", "0");
                packets.put(str(packet, "packetsid"), packet);
                JsonObject state = new JsonObject();
                state.addProperty("gold", total);
                state.addProperty("shares", count);
                state.add("opened", new JsonArray());
                packet.add("state", state);
                JsonObject d = packet.deepCopy();
                d.remove("state");
                JsonObject r = ok("红包已发出");
                r.add("data", d);
                return r;
            }
            case "openPackets": {
                // firstArg = packet id: the caller takes an even share (the last one takes what is left)
                JsonObject packet = packets.get(p.get("firstArg"));
                if (packet == null) {
                    return null; // not a room's packet: the system packets (StartEndpoints) answer
                }
                if (server.user(caller) == null) {
                    return err(401, "请先登录");
                }
                JsonObject state = packet.getAsJsonObject("state");
                JsonArray opened = state.getAsJsonArray("opened");
                for (JsonElement e : opened) {
                    if (e.getAsString().equals(caller)) {
                        return err(107, "你已经领取过该红包");
                    }
                }
                int shares = state.get("shares").getAsInt();
                if (shares == 0) {
                    return err(109, "红包已被抢完");
                }
                int left = state.get("gold").getAsInt();
                int share = shares == 1 ? left : left / shares;
                state.addProperty("gold", left - share);
                state.addProperty("shares", shares - 1);
                opened.add(caller);
                server.part(MeEndpoints.class).addCoins(caller, share);
                JsonObject d = new JsonObject();
                d.addProperty("goldnum", String.valueOf(share));
                d.addProperty("fromtp", "0");
                d.addProperty("packetstp", "0");
                d.addProperty("moneysum", str(packet, "moneysum"));
                d.addProperty("content", "恭喜你抢到红包");
                JsonObject r = ok("");
                r.add("data", d);
                return r;
            }
            case "getFamilyList": {
                // FamilyDataTask's order: offset (ownerId), page size (pageNo), tab type, position
                List<JsonObject> all = new ArrayList<>(families.values());
                int from = Math.min(all.size(), Math.max(0, intOf(p.get("ownerId"))));
                int count = intOf(p.get("pageNo")) > 0 ? intOf(p.get("pageNo")) : 20;
                JsonArray list = new JsonArray();
                for (JsonObject family : all.subList(from, Math.min(all.size(), from + count))) {
                    JsonObject f = family.deepCopy();
                    f.remove("members");
                    f.remove("patriarch");
                    JsonObject patriarch = server.user(str(family, "patriarch"));
                    f.addProperty("patriarch_nickname", patriarch == null ? "" : str(patriarch, "nickname"));
                    f.addProperty("membercount", String.valueOf(memberIds(family).size()));
                    list.add(f);
                }
                JsonObject r = ok("");
                r.add("family_list", list);
                // the caller's own family, which the family page keeps as the user's
                for (JsonObject family : all) {
                    if (memberIds(family).contains(caller)) {
                        JsonObject mine = family.deepCopy();
                        mine.remove("members");
                        mine.remove("patriarch");
                        r.add("myfamily", mine);
                    }
                }
                return r;
            }
            case "requestOpenFamilyList": {
                // the chat square: one page of the families' rooms (sortType: the square's tab, pageIndex: offset)
                List<JsonObject> all = new ArrayList<>(families.values());
                int from = Math.min(all.size(), Math.max(0, intOf(p.get("pageIndex"))));
                int count = intOf(p.get("pageSize")) > 0 ? intOf(p.get("pageSize")) : 20;
                JsonArray list = new JsonArray();
                for (JsonObject family : all.subList(from, Math.min(all.size(), from + count))) {
                    JsonObject f = new JsonObject();
                    for (String key : new String[]{"id", "name", "logo", "introduce", "prestige"}) {
                        f.addProperty(key, str(family, key));
                    }
                    f.addProperty("room_id", str(family, "messageroomid"));
                    f.addProperty("membercount", String.valueOf(memberIds(family).size()));
                    f.addProperty("max_users", 500);
                    f.addProperty("is_inroom", memberIds(family).contains(caller) ? "1" : "0");
                    list.add(f);
                }
                JsonObject r = ok("");
                r.add("room_list", list);
                return r;
            }
            case "getAd": {
                // the banner of a place in the app (params: its type), where the seed has one
                if (!ads.has(p.getOrDefault("params", ""))) {
                    return null;
                }
                JsonObject r = ok("");
                r.add("data", ads.get(p.get("params")).deepCopy());
                return r;
            }
            case "getFamilyDetail": {
                JsonObject family = families.get(p.get("param"));
                if (family == null) {
                    return err(404, "家族不存在");
                }
                JsonObject d = family.deepCopy();
                d.remove("members");
                d.remove("patriarch");
                d.remove("prestige"); // the list's figure; the detail's prestige is another record
                boolean in = memberIds(family).contains(caller);
                d.addProperty("in_family", in ? "1" : "0");
                d.addProperty("role", !in ? "0" : caller.equals(str(family, "patriarch")) ? "15" : "5");
                d.addProperty("member_num", String.valueOf(memberIds(family).size()));
                d.add("member_list", users(memberIds(family)));
                JsonObject r = ok("");
                r.add("data", d);
                r.addProperty("is_follow", "0");
                return r;
            }
            case "checkJoinFamily":
            case "joinFamily": {
                // checkJoinFamily asks whether the caller may apply; joinFamily makes them a member
                JsonObject family = families.get(p.get("familyId"));
                if (family == null) {
                    return err(404, "家族不存在");
                }
                if (server.user(caller) == null) {
                    return err(401, "请先登录");
                }
                if (memberIds(family).contains(caller)) {
                    return err(109, "你已经是该家族成员");
                }
                if ("joinFamily".equals(name)) {
                    family.getAsJsonArray("members").add(caller);
                    return ok("已加入家族");
                }
                return ok("");
            }
            case "getFamilyMemberList": {
                // param = family id, p2 = offset, p3 = page size: the patriarch, then the members
                JsonObject family = families.get(p.get("param"));
                if (family == null) {
                    return err(404, "家族不存在");
                }
                List<String> others = new ArrayList<>(memberIds(family));
                others.remove(str(family, "patriarch"));
                int from = Math.min(others.size(), Math.max(0, intOf(p.get("p2"))));
                int count = intOf(p.get("p3")) > 0 ? intOf(p.get("p3")) : 20;
                JsonObject d = new JsonObject();
                d.addProperty("roomid", str(family, "messageroomid"));
                JsonObject titles = new JsonObject();
                titles.addProperty("patriarch", "族长");
                titles.addProperty("member", "成员");
                d.add("title", titles);
                List<String> patriarch = new ArrayList<>();
                patriarch.add(str(family, "patriarch"));
                d.add("patriarch", users(patriarch).get(0));
                d.add("member", users(others.subList(from, Math.min(others.size(), from + count))));
                JsonObject r = ok("");
                r.add("data", d);
                return r;
            }
            case "updateFamilyIntroduce": {
                // param = family id; param2 "1": the name in param4, "2": the declaration in param3
                JsonObject family = families.get(p.get("param"));
                if (family == null) {
                    return err(404, "家族不存在");
                }
                if (caller == null || !caller.equals(str(family, "patriarch"))) {
                    return err(403, "只有族长可以修改家族资料");
                }
                if ("true".equals(p.get("flag")) && rooms.containsKey(str(family, "messageroomid"))) {
                    // flag: the family's chat room (SetFamilyInfoActivity's chat-room mode) takes the name
                    rooms.get(str(family, "messageroomid")).addProperty("name", p.get("param4"));
                } else if ("1".equals(p.get("param2"))) {
                    family.addProperty("name", p.get("param4"));
                } else {
                    family.addProperty("introduce", p.get("param3"));
                }
                return ok("保存成功");
            }
            case "getFamilyJoinConf": {
                // param = family id: the join condition the patriarch saved (status "0": anyone may apply, "1": custom levels)
                JsonObject family = families.get(p.get("param"));
                if (family == null) {
                    return err(404, "家族不存在");
                }
                JsonObject conf = family.has("join_conf") ? family.getAsJsonObject("join_conf").deepCopy() : new JsonObject();
                if (!conf.has("status")) {
                    conf.addProperty("status", "0");
                    conf.addProperty("allow", "1");
                    conf.addProperty("custom", "0");
                }
                JsonObject r = ok("");
                r.add("data", conf);
                return r;
            }
            case "setFamilyJoinConf": {
                // param = family id, param2 = status, param3 = allow, param4 = custom; charmLevel, tuhaoLevel for custom
                JsonObject family = families.get(p.get("param"));
                if (family == null) {
                    return err(404, "家族不存在");
                }
                if (caller == null || !caller.equals(str(family, "patriarch"))) {
                    return err(403, "只有族长可以修改加入条件");
                }
                JsonObject conf = new JsonObject();
                conf.addProperty("status", p.get("param2"));
                conf.addProperty("allow", p.get("param3"));
                conf.addProperty("custom", p.get("param4"));
                conf.addProperty("charm_level", p.getOrDefault("charmLevel", ""));
                conf.addProperty("tuhao_level", p.getOrDefault("tuhaoLevel", ""));
                family.add("join_conf", conf);
                return ok("保存成功");
            }
            case "getFamilyLiverList": {
                // param = family id, param2 = offset, param3 = page size: the members who host a live room
                JsonObject family = families.get(p.get("param"));
                if (family == null) {
                    return err(404, "家族不存在");
                }
                List<String> livers = livers(family);
                int from = Math.min(livers.size(), Math.max(0, intOf(p.get("param2"))));
                int count = intOf(p.get("param3")) > 0 ? intOf(p.get("param3")) : 20;
                JsonObject r = ok("");
                r.add("liver_list", users(livers.subList(from, Math.min(livers.size(), from + count))));
                r.addProperty("liver_num", String.valueOf(livers.size()));
                return r;
            }
            case "requestInviteJoinFamily": {
                // param = family id, param2 = the friend invited: the invite card the chat sends (the family's share text)
                JsonObject family = families.get(p.get("param"));
                if (family == null) {
                    return err(404, "家族不存在");
                }
                if (caller == null || !memberIds(family).contains(caller)) {
                    return err(403, "只有家族成员可以邀请");
                }
                JsonObject card = new JsonObject();
                card.addProperty("family_id", str(family, "id"));
                card.addProperty("invite_id", str(family, "id") + "_" + caller + "_" + p.getOrDefault("param2", ""));
                card.addProperty("logo", str(family, "logo"));
                card.addProperty("title", str(family, "name"));
                card.addProperty("title_sub", str(family, "introduce"));
                card.addProperty("message", str(family.getAsJsonObject("share_obdario_friend"), "body"));
                card.addProperty("button", "加入家族");
                card.addProperty("is_admin", caller.equals(str(family, "patriarch")) ? "1" : "0");
                JsonObject r = ok("");
                r.add("card_info", card);
                return r;
            }
            default:
                return null;
        }
    }

    /** the family a user is a member of (id, name, logo, role), for the user's profile; null: none */
    JsonObject familyOf(String userid) {
        for (JsonObject family : families.values()) {
            if (memberIds(family).contains(userid)) {
                JsonObject f = new JsonObject();
                for (String key : new String[]{"id", "name", "logo", "level_icon", "introduce"}) {
                    f.addProperty(key, str(family, key));
                }
                f.addProperty("role", userid.equals(str(family, "patriarch")) ? "15" : "5");
                return f;
            }
        }
        return null;
    }

    /** a family's members who host a live room */
    private List<String> livers(JsonObject family) {
        List<String> livers = new ArrayList<>();
        for (String id : memberIds(family)) {
            if (server.part(LiveEndpoints.class).hosts(id)) {
                livers.add(id);
            }
        }
        return livers;
    }

    /** entering a room (getGroupInit): its top giver (gift_send_top, none while nobody gave) and its ranking's tabs */
    void addRanking(String roomId, JsonObject reply) {
        String top = null;
        for (Map.Entry<String, Integer> e : roomGifts.getOrDefault(roomId, new LinkedHashMap<>()).entrySet()) {
            if (top == null || e.getValue() > roomGifts.get(roomId).get(top)) {
                top = e.getKey();
            }
        }
        if (top != null) {
            List<String> ids = new ArrayList<>();
            ids.add(top);
            reply.add("gift_send_top", users(ids).get(0));
        }
        reply.add("ranklist_conf", rankTabs.deepCopy());
    }

    /** a gift sent in a chat room (sendGift with the room's id): counted to the giver in the room's ranking */
    void countGift(String roomId, String giver, int gold) {
        if (rooms.containsKey(roomId) && giver != null) {
            roomGifts.computeIfAbsent(roomId, k -> new LinkedHashMap<>()).merge(giver, gold, Integer::sum);
        }
    }

    private void countUsers(String roomId) {
        JsonObject users = new JsonObject();
        users.addProperty("count", String.valueOf(roomMembers.get(roomId).size()));
        users.addProperty("max", "500");
        users.addProperty("color", "#FF5A5A");
        rooms.get(roomId).add("users", users);
    }

    private static List<String> memberIds(JsonObject family) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : family.getAsJsonArray("members")) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    /** the public records of these users (id, nickname, avatar, gender, age) */
    private JsonArray users(List<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject user = server.user(id);
            JsonObject u = new JsonObject();
            u.addProperty("userid", id);
            for (String key : new String[]{"nickname", "avatar", "gender", "age"}) {
                u.addProperty(key, user == null ? "" : str(user, key));
            }
            list.add(u);
        }
        return list;
    }

    private static int intOf(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
