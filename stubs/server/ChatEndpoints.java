/* Part of the backend stand-in (stubs/server/BackendServer.java): the one-to-one chat's endpoints. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class ChatEndpoints implements BackendServer.Part {

    private final JsonArray games;
    private final JsonArray giftTypes;
    private final JsonArray gifts;
    private final JsonObject msgListConfig;
    private final JsonObject accost;
    /** the emoji search's pictures and hot words */
    private final JsonObject emojis;
    /** the users a batch greeting may go to (the seed's users and the chat's extra ones), and the greetings sent */
    private final JsonArray accostUsers = new JsonArray();
    private final JsonArray greetings = new JsonArray();
    /** the red packets sent in one-to-one chats, by id: sender, receiver ("to"), gold, who opened it */
    private final Map<String, JsonObject> packets = new LinkedHashMap<>();

    /** the users each user blocked (addToBlacklist), and the remarks each user gave others (the remark editor's save) */
    private final Map<String, Set<String>> blocked = new HashMap<>();
    private final Map<String, Map<String, String>> remarks = new HashMap<>();

    private final BackendServer server;
    /** the intimacy of each pair of users, by "a_b" (the smaller id first) */
    private final Map<String, String> intimacy = new HashMap<>();

    ChatEndpoints(JsonObject data, BackendServer server) {
        this.server = server;
        // the intimacy of two users ("friendly"), seeded per pair ("a_b", the smaller id first)
        JsonObject friendly = data.has("chat_friendly") ? data.getAsJsonObject("chat_friendly") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : friendly.entrySet()) {
            intimacy.put(e.getKey(), e.getValue().getAsString());
        }
        games = data.has("chat_games") ? data.getAsJsonArray("chat_games") : new JsonArray();
        giftTypes = data.has("chat_gift_types") ? data.getAsJsonArray("chat_gift_types") : new JsonArray();
        gifts = data.has("chat_gifts") ? data.getAsJsonArray("chat_gifts") : new JsonArray();
        msgListConfig = data.has("chat_msg_list_config") ? data.getAsJsonObject("chat_msg_list_config") : new JsonObject();
        accost = data.has("chat_accost") ? data.getAsJsonObject("chat_accost") : new JsonObject();
        emojis = data.has("chat_emojis") ? data.getAsJsonObject("chat_emojis") : new JsonObject();
        accostUsers.addAll(data.getAsJsonArray("users"));
        if (data.has("chat_accost_users")) {
            accostUsers.addAll(data.getAsJsonArray("chat_accost_users"));
        }
    }

    @Override
    public JsonObject answer(String name, Map<String, String> p, String caller) {
        switch (name) {
            case "getCallButton": {
                // the chat's call button (params: me, params2: the peer): both kinds of call are offered for a known
                // peer, and callable unless his record turns calls off (voip_switch "0")
                JsonObject peer = server.user(p.get("params2"));
                if (peer == null) {
                    return BackendServer.err(1, "用户不存在");
                }
                int callable = "0".equals(BackendServer.str(peer, "voip_switch")) ? 0 : 1;
                JsonObject d = new JsonObject();
                for (String kind : new String[]{"video_button", "voice_button"}) {
                    JsonObject button = new JsonObject();
                    button.addProperty("is_show", "1");
                    button.addProperty("is_call", callable);
                    d.add(kind, button);
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", d);
                return r;
            }
            case "getRecommendList": {
                if (!"search_fuction_emoji".equals(p.get("cityCode"))) {
                    return null;
                }
                // the emoji search's hot list: from genderCode (the first item), ageRange (how many) of the pictures
                JsonArray gifs = emojis.has("gifs") ? emojis.getAsJsonArray("gifs") : new JsonArray();
                int from = number(p.get("genderCode"));
                int count = number(p.get("ageRange"));
                JsonArray page = new JsonArray();
                for (int i = from; i < gifs.size() && i < from + count; i++) {
                    page.add(gifs.get(i));
                }
                JsonObject d = new JsonObject();
                d.add("hot_tags", emojis.has("hot_tags") ? emojis.get("hot_tags").deepCopy() : new JsonArray());
                d.add("hot_imgs", page);
                JsonObject r = BackendServer.ok("");
                r.add("data", d);
                return r;
            }
            case "getGifList": {
                // the emoji search: the pictures whose name holds the keyword
                String keyword = p.containsKey("keyword") ? p.get("keyword") : "";
                JsonArray found = new JsonArray();
                for (JsonElement g : emojis.has("gifs") ? emojis.getAsJsonArray("gifs") : new JsonArray()) {
                    if (!keyword.isEmpty() && BackendServer.str(g.getAsJsonObject(), "name").contains(keyword)) {
                        found.add(g);
                    }
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", found);
                r.addProperty("keyword", keyword);
                return r;
            }
            case "getGameList2": {
                // the games of the chat's game panel: {"data":{"game_list":[...]}}
                JsonObject d = new JsonObject();
                d.add("game_list", games.deepCopy());
                JsonObject r = BackendServer.ok("");
                r.add("data", d);
                return r;
            }
            case "getGiftList": {
                if (p.containsKey("roomId")) {
                    // the live gift panel's form of the call (LiveEndpoints); in the one-to-one chat's panel (its scene
                    // "userinfo") the red packet tab shows too (show_hongbao)
                    JsonObject r = "userinfo".equals(p.get("roomId")) ? server.part(LiveEndpoints.class).answer(name, p, caller) : null;
                    if (r != null) {
                        r.addProperty("show_hongbao", "1");
                    }
                    return r;
                }
                // the gift shop: the types, and under "data" each type's gifts (a JSON array as text)
                JsonObject byType = new JsonObject();
                for (JsonElement t : giftTypes) {
                    String key = BackendServer.str(t.getAsJsonObject(), "key");
                    JsonArray list = new JsonArray();
                    for (JsonElement g : gifts) {
                        if (key.equals(BackendServer.str(g.getAsJsonObject(), "gift_type"))) {
                            list.add(g);
                        }
                    }
                    byType.addProperty(key, list.toString());
                }
                JsonObject r = BackendServer.ok("");
                r.add("type", giftTypes.deepCopy());
                r.add("data", byType);
                r.addProperty("window_type", "0");
                return r;
            }
            case "getMessageListConfig": {
                // the recent list's settings (page size, sort choices), read by MsgConfigTask into MsgListCfg
                JsonObject r = BackendServer.ok("");
                for (Map.Entry<String, JsonElement> e : msgListConfig.entrySet()) {
                    r.add(e.getKey(), e.getValue().deepCopy());
                }
                return r;
            }
            case "batchAccost": {
                // the batch greeting dialog: its texts and the numbers of users to choose from
                JsonObject r = BackendServer.ok("");
                for (Map.Entry<String, JsonElement> e : accost.entrySet()) {
                    r.add(e.getKey(), e.getValue().deepCopy());
                }
                return r;
            }
            case "batchAccostSend": {
                // userId carries the greeting, targetId how many users: it goes to that many users of the other gender
                String text = p.getOrDefault("userId", "");
                int count = 0;
                try {
                    count = Integer.parseInt(p.getOrDefault("targetId", ""));
                } catch (NumberFormatException e) {
                    return BackendServer.err(1, "人数不对");
                }
                JsonObject me = server.user(caller);
                if (me == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (text.isEmpty()) {
                    return BackendServer.err(303, "请先输入打招呼信息");
                }
                int sent = 0;
                for (JsonElement e : accostUsers) {
                    JsonObject to = e.getAsJsonObject();
                    if (sent < count && !BackendServer.str(to, "userid").equals(caller)
                            && !BackendServer.str(to, "gender").equals(BackendServer.str(me, "gender"))) {
                        JsonObject g = new JsonObject();
                        g.addProperty("from", caller);
                        g.addProperty("to", BackendServer.str(to, "userid"));
                        g.addProperty("text", text);
                        greetings.add(g);
                        sent++;
                    }
                }
                if (sent == 0) {
                    return BackendServer.err(303, "附近暂时没有可以打招呼的人");
                }
                return BackendServer.ok("已向" + sent + "人打招呼");
            }
            case "sendGift": {
                // a gift of the chat's gift shop (the room's gifts are LiveEndpoints'): paid from the sender's
                // wallet, counted on the receiver's gift list; 502 when the coins don't reach
                JsonObject gift = null;
                for (JsonElement g : gifts) {
                    if (BackendServer.str(g.getAsJsonObject(), "id").equals(p.get("id"))) {
                        gift = g.getAsJsonObject();
                    }
                }
                if (gift == null || !p.getOrDefault("roomId", "").isEmpty()) {
                    return null;
                }
                int count;
                try {
                    count = Integer.parseInt(p.getOrDefault("giftNumber", ""));
                } catch (NumberFormatException e) {
                    count = 0;
                }
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                String to = p.getOrDefault("userid", "");
                if (count <= 0 || server.user(to) == null) {
                    return BackendServer.err(404, "用户不存在");
                }
                if (!server.part(MeEndpoints.class).pay(caller, (long) count * Long.parseLong(BackendServer.str(gift, "price")))) {
                    return BackendServer.err(502, "金币不足");
                }
                server.part(SocialEndpoints.class).receiveGift(to, gift, count);
                return BackendServer.ok("赠送成功");
            }
            case "putPackets": {
                // a red packet in a one-to-one chat (LiveRedPacketSendFragment, source "chat"): the peer's id, the gold,
                // the number of shares (one), the greeting; the gold leaves the sender's wallet
                if (!"chat".equals(p.get("extraParam"))) {
                    return null; // a room's packet (ChatRoomEndpoints)
                }
                JsonObject me = server.user(caller);
                if (me == null) {
                    return BackendServer.err(401, "请先登录");
                }
                String to = p.getOrDefault("argsValue", "");
                int gold = number(p.get("argsValue2"));
                int count = number(p.get("argsValue3"));
                if (server.user(to) == null || to.equals(caller)) {
                    return BackendServer.err(404, "用户不存在");
                }
                if (count <= 0 || gold < count) {
                    return BackendServer.err(110, "红包个数不可大于金币总数");
                }
                if (!server.part(MeEndpoints.class).pay(caller, gold)) {
                    return BackendServer.err(108, "金币不足，请充值");
                }
                JsonObject packet = new JsonObject();
                packet.addProperty("packetsid", String.valueOf(80001 + packets.size()));
                packet.addProperty("userid", caller);
                packet.addProperty("fromUserid", caller);
                packet.addProperty("nickname", BackendServer.str(me, "nickname"));
                packet.addProperty("avatar", BackendServer.str(me, "avatar"));
                packet.addProperty("num", String.valueOf(count));
                packet.addProperty("moneysum", String.valueOf(gold));
                packet.addProperty("content", p.getOrDefault("argsValue4", ""));
                packet.addProperty("packetstype", "0");
                JsonObject kept = packet.deepCopy();
                kept.addProperty("to", to);
                kept.add("opened", new JsonArray());
                packets.put(BackendServer.str(packet, "packetsid"), kept);
                JsonObject r = BackendServer.ok("红包已发出");
                r.add("data", packet);
                return r;
            }
            case "openPackets": {
                // firstArg = a chat packet's id: its receiver takes the whole of it, once
                JsonObject packet = packets.get(p.get("firstArg"));
                if (packet == null) {
                    return null; // a room's or the system's packet
                }
                if (!BackendServer.str(packet, "to").equals(caller)) {
                    return BackendServer.err(403, "这个红包是发给对方的");
                }
                JsonArray opened = packet.getAsJsonArray("opened");
                if (opened.size() > 0) {
                    return BackendServer.err(107, "你已经领取过该红包");
                }
                opened.add(caller);
                server.part(MeEndpoints.class).addCoins(caller, number(BackendServer.str(packet, "moneysum")));
                JsonObject d = new JsonObject();
                d.addProperty("goldnum", BackendServer.str(packet, "moneysum"));
                d.addProperty("moneysum", BackendServer.str(packet, "moneysum"));
                d.addProperty("content", BackendServer.str(packet, "content"));
                d.addProperty("fromtp", "0");
                d.addProperty("packetstp", "0");
                JsonObject r = BackendServer.ok("");
                r.add("data", d);
                return r;
            }
            // the chat's settings (ChatSettingActivity) and its video call
            case "requestCommonTag": {
                if (!p.containsKey("tagId")) {
                    return null; // the one-argument form (the friend part's common tags)
                }
                // a chat's history deleted (userId: me, tagType: the peer, tagId "all"; "one" a message of it): the
                // messages kept between the two go
                String me = p.getOrDefault("userId", ""), peer = p.getOrDefault("tagType", "");
                if ("all".equals(p.get("tagId"))) {
                    server.messages().removeIf(m -> (BackendServer.str(m, "from").equals(me) && BackendServer.str(m, "to").equals(peer))
                            || (BackendServer.str(m, "from").equals(peer) && BackendServer.str(m, "to").equals(me)));
                }
                return BackendServer.ok("");
            }
            case "addToBlacklist":
            case "requestRevertBlack": {
                // the caller blocks p1 (BlacklistTask) or takes userId off his blacklist (RemoveUserTask)
                String other = "addToBlacklist".equals(name) ? p.getOrDefault("p1", "") : p.getOrDefault("userId", "");
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (server.user(other) == null) {
                    return BackendServer.err(404, "用户不存在");
                }
                Set<String> list = blocked.computeIfAbsent(caller, k -> new HashSet<>());
                if ("addToBlacklist".equals(name)) {
                    list.add(other);
                    return BackendServer.ok("拉黑成功");
                }
                list.remove(other);
                return BackendServer.ok("已移出黑名单");
            }
            case "praisePhotoByType": {
                // the remark editor's save (SetRemarkTask: p1 the user, params the remark, params2 where it came from);
                // the share counts' form of the call (a photo or blog id, its owner, type "1"/"2") isn't this part's
                String userid = p.getOrDefault("p1", "");
                if (server.user(userid) == null || "1".equals(p.get("params2")) || "2".equals(p.get("params2"))) {
                    return null;
                }
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                String remark = p.getOrDefault("params", "").trim();
                if (remark.isEmpty()) {
                    remarks.computeIfAbsent(caller, k -> new HashMap<>()).remove(userid);
                } else {
                    remarks.computeIfAbsent(caller, k -> new HashMap<>()).put(userid, remark);
                }
                return BackendServer.ok("备注设置成功");
            }
            case "requestReportUpload": {
                // a report's screenshot, uploaded as a file (the stand-in keeps it in its object store): its address
                String address = p.getOrDefault("uploadFilePath", "");
                if (!address.startsWith("http://")) {
                    return BackendServer.err(1, "图片上传失败");
                }
                JsonObject r = BackendServer.ok("");
                r.addProperty("src_url", address);
                return r;
            }
            case "getBeautyConfig": {
                // the beauty bundles a video call waits for (UpLoadingActivity), served by the stand-in: plain
                // placeholder files (the FaceUnity engine isn't here), with their md5 the app checks
                JsonObject r = BackendServer.ok("");
                for (String kind : new String[]{"model", "graphics"}) {
                    String file = "model".equals(kind) ? "ai_face_processor_lite.bundle" : "face_beautification.bundle";
                    byte[] data = ("placeholder " + file).getBytes(StandardCharsets.UTF_8);
                    r.addProperty(kind + "_bundle", server.putObject("/app/bundle/" + file, data));
                    r.addProperty(kind + "_bundle_md5", md5(data));
                }
                return r;
            }
            default:
                return null;
        }
    }

    /** the intimacy of two users, as a profile carries it for its viewer: "0" when the stand-in keeps none */
    String friendly(String a, String b) {
        String key = a != null && b != null && a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
        return intimacy.getOrDefault(key, "0");
    }

    /** the remark the user gave the other ("": none) */
    String remark(String userid, String other) {
        return remarks.getOrDefault(userid, new HashMap<>()).getOrDefault(other, "");
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
