// Part of the backend stand-in (BackendServer): the live part's endpoints (live rooms, cars, gifts, stickers, avatar frames, rings).
package server;

import static server.BackendServer.err;
import static server.BackendServer.ok;
import static server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.LocalStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class LiveEndpoints implements BackendServer.Part {

    private final BackendServer server;
    /** live rooms by room id: anchor, title, status (connected / disconnected), start time, viewers, gifts */
    private final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    private int nextRoomId = 50001;
    /** who has watched each room */
    private final Map<String, Set<String>> viewers = new LinkedHashMap<>();
    /** the car store: category key -> cars */
    private final JsonObject cars;
    /** owned cars by user id (isshow "1": the car shown) */
    private final Map<String, List<JsonObject>> ownedCars = new LinkedHashMap<>();
    /** the gift panel's gifts (paid from the sender's wallet, MeEndpoints) */
    private final JsonArray gifts;
    /** each user's added stickers, newest first */
    private final Map<String, List<JsonObject>> stickers = new LinkedHashMap<>();
    /** the avatar frame mall's groups */
    private final JsonArray frameGroups;
    /** a frame's pay page (its titles and the days on sale); the frames ordered (all unpaid) */
    private final JsonObject framePay;
    private final List<JsonObject> frameOrders = new ArrayList<>();
    /** PK invitations: invited anchor -> inviting anchor */
    private final Map<String, String> pkInvites = new LinkedHashMap<>();
    /** the friends each user invited for red packets, and what they brought in */
    private final JsonObject invites;
    /** the identity numbers sent for a check, by user; the car orders made (all unpaid) */
    private final Map<String, String> idNumbers = new LinkedHashMap<>();
    private final List<JsonObject> carOrders = new ArrayList<>();
    /** the ring store; the rings bought (the buyer's ring orders) */
    private final JsonArray rings;
    private final List<JsonObject> ringOrders = new ArrayList<>();

    LiveEndpoints(JsonObject data, BackendServer server) {
        this.server = server;
        cars = data.has("live_cars") ? data.getAsJsonObject("live_cars") : new JsonObject();
        if (data.has("live_owned_cars")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("live_owned_cars").entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement c : e.getValue().getAsJsonArray()) {
                    // the store's car with the owner's own fields (isshow, endtime)
                    JsonObject mine = car(str(c.getAsJsonObject(), "id")).deepCopy();
                    c.getAsJsonObject().entrySet().forEach(f -> mine.add(f.getKey(), f.getValue()));
                    list.add(mine);
                }
                ownedCars.put(e.getKey(), list);
            }
        }
        gifts = data.has("live_gifts") ? data.getAsJsonArray("live_gifts") : new JsonArray();
        if (data.has("live_stickers")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("live_stickers").entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement c : e.getValue().getAsJsonArray()) {
                    list.add(c.getAsJsonObject());
                }
                stickers.put(e.getKey(), list);
            }
        }
        frameGroups = data.has("live_avatar_frames") ? data.getAsJsonArray("live_avatar_frames") : new JsonArray();
        framePay = data.has("live_avatar_frame_pay") ? data.getAsJsonObject("live_avatar_frame_pay") : new JsonObject();
        invites = data.has("live_invites") ? data.getAsJsonObject("live_invites") : new JsonObject();
        rings = data.has("live_rings") ? data.getAsJsonArray("live_rings") : new JsonArray();
        if (data.has("live_rooms")) {
            for (JsonElement e : data.getAsJsonArray("live_rooms")) {
                rooms.put(str(e.getAsJsonObject(), "roomid"), e.getAsJsonObject());
            }
        }
    }

    @Override
    public JsonObject answer(String name, Map<String, String> p, String caller) {
        switch (name) {
            case "requestLiveInit": {
                // the anchor's start page: where the anchor is, and what a share of the show carries
                JsonObject share = new JsonObject();
                share.addProperty("title", "{anchor_name}正在直播");
                share.addProperty("body", "快来看直播");
                share.addProperty("url", "/live/share?roomid={roomid}&from={from_userid}&anchor={anchor_userid}");
                share.addProperty("imgurl", "");
                JsonObject d = new JsonObject();
                d.addProperty("address", "杭州");
                d.add("live_share_main", share);
                return data(d);
            }
            case "getStreamList": {
                // (tab name, offset, page size, ...): the rooms on air, a page of them; room id and
                // stream address Base64-coded as ServerInfoParser.parseLiveList decodes them
                List<JsonObject> onAir = new ArrayList<>();
                for (JsonObject room : rooms.values()) {
                    if ("connected".equals(str(room, "status"))) {
                        onAir.add(room);
                    }
                }
                int from = Math.min(onAir.size(), Math.max(0, intOf(p.get("pageNum"))));
                int to = Math.min(onAir.size(), from + Math.max(0, intOf(p.get("pageSize"))));
                JsonArray list = new JsonArray();
                for (JsonObject room : onAir.subList(from, to)) {
                    JsonObject anchor = server.user(str(room, "userid"));
                    JsonObject item = new JsonObject();
                    item.addProperty("roomid", base64(str(room, "roomid")));
                    item.addProperty("roomname", str(room, "title"));
                    item.addProperty("userid", str(room, "userid"));
                    item.addProperty("nickname", anchor == null ? "" : str(anchor, "nickname"));
                    item.addProperty("avatar", anchor == null ? "" : str(anchor, "avatar"));
                    item.addProperty("pic", anchor == null ? "" : str(anchor, "avatar"));
                    item.addProperty("usernum", str(room, "usernum"));
                    item.addProperty("status", "1");
                    item.addProperty("playurl", base64("rtc://" + str(room, "roomid")));
                    list.add(item);
                }
                JsonObject r = ok("");
                r.add("data", list);
                return r;
            }
            case "createRoom": {
                // (userid, title, ...): the caller opens a live room
                if (server.user(caller) == null || !caller.equals(p.get("agoraId"))) {
                    return err(401, "请先登录");
                }
                String roomid = String.valueOf(nextRoomId++);
                JsonObject room = new JsonObject();
                room.addProperty("roomid", roomid);
                room.addProperty("userid", caller);
                room.addProperty("title", p.getOrDefault("recId", ""));
                room.addProperty("status", "connected");
                room.addProperty("started", System.currentTimeMillis() / 1000);
                room.addProperty("usernum", 0);
                room.addProperty("xingguang", 0);
                rooms.put(roomid, room);
                JsonObject d = new JsonObject();
                d.addProperty("roomid", roomid);
                d.addProperty("roomtoken", "token-" + roomid);
                d.addProperty("push_method", "rtc");
                return data(d);
            }
            case "joinLiveRoom": {
                // a viewer enters (room id, anchor id): the room's state, counted while it is on air
                JsonObject room = rooms.get(p.get("params"));
                if (room == null) {
                    return err(404, "直播间不存在");
                }
                if ("connected".equals(str(room, "status")) && !str(room, "userid").equals(caller)) {
                    viewers.computeIfAbsent(str(room, "roomid"), k -> new LinkedHashSet<>()).add(caller);
                    room.addProperty("usernum", viewers.get(str(room, "roomid")).size());
                }
                JsonObject d = new JsonObject();
                d.addProperty("roomid", str(room, "roomid"));
                d.addProperty("userid", str(room, "userid"));
                d.addProperty("status", str(room, "status"));
                d.addProperty("playurl", "rtmp://127.0.0.1/live/" + str(room, "roomid"));
                // the caller's role in the room: its anchor ("10") or the audience ("0"); a room with a role shows its messages
                d.addProperty("role", str(room, "userid").equals(caller) ? "10" : "0");
                // the anchor's name and picture (its avatar, else its first photo): the gift panel's receiver
                JsonObject host = server.user(str(room, "userid"));
                d.addProperty("nickname", str(host, "nickname"));
                d.addProperty("avatar", !str(host, "avatar").isEmpty() || !host.has("photos") ? str(host, "avatar") : host.getAsJsonArray("photos").get(0).getAsString());
                JsonObject r = data(d);
                r.addProperty("live_model", "0");
                r.addProperty("pull_method", "3");
                return r;
            }
            case "requestLiveUsers": {
                // (room id, offset, count, "1" the managers / "0" the viewers): the viewers who joined, and how many
                JsonObject room = rooms.get(p.get("argsValue"));
                if (room == null) {
                    return err(404, "直播间不存在");
                }
                List<String> joined = new ArrayList<>("1".equals(p.get("p4")) ? Collections.<String>emptySet()
                        : viewers.getOrDefault(str(room, "roomid"), Collections.emptySet()));
                int from = Math.min(joined.size(), Math.max(0, intOf(p.get("p2"))));
                int to = Math.min(joined.size(), from + Math.max(0, intOf(p.get("p3"))));
                JsonArray list = new JsonArray();
                for (String id : joined.subList(from, to)) {
                    JsonObject user = new JsonObject();
                    for (String key : new String[]{"userid", "nickname", "avatar", "gender", "age"}) {
                        user.addProperty(key, str(server.user(id), key));
                    }
                    list.add(user);
                }
                JsonObject r = data(list);
                r.addProperty("count", String.valueOf(joined.size()));
                return r;
            }
            case "getLiveField": {
                // the anchor ends the show (paramOne: room id)
                JsonObject room = rooms.get(p.get("paramOne"));
                if (room == null || !str(room, "userid").equals(caller)) {
                    return err(404, "直播间不存在");
                }
                room.addProperty("status", "disconnected");
                room.addProperty("ended", System.currentTimeMillis() / 1000);
                pushAnchorQuit(room);
                return ok("直播已结束");
            }
            case "getLiveEndInfo": {
                // a viewer's page of an ended show: the anchor, and the shows still on
                JsonObject room = rooms.get(p.get("roomId"));
                if (room == null) {
                    return err(404, "直播间不存在");
                }
                JsonObject d = server.user(str(room, "userid")).deepCopy();
                d.remove("password");
                d.addProperty("username", str(d, "mobile"));
                JsonArray recommend = new JsonArray();
                for (JsonObject other : rooms.values()) {
                    if (other != room && "connected".equals(str(other, "status"))) {
                        recommend.add(other.deepCopy());
                    }
                }
                d.add("recommend", recommend);
                return data(d);
            }
            case "endStream": {
                // the anchor's figures of the show ended
                JsonObject room = rooms.get(p.get("params"));
                if (room == null) {
                    return err(404, "直播间不存在");
                }
                long end = room.has("ended") ? room.get("ended").getAsLong() : System.currentTimeMillis() / 1000;
                long minutes = (end - room.get("started").getAsLong()) / 60;
                JsonObject d = new JsonObject();
                d.addProperty("xingguangnum", str(room, "xingguang"));
                d.addProperty("jifen", str(room, "xingguang"));
                d.addProperty("usernum", str(room, "usernum"));
                d.addProperty("timelong", minutes + "分钟");
                d.addProperty("status", str(room, "status"));
                return data(d);
            }
            case "requestCarShoppingList": {
                JsonObject d = cars.deepCopy();
                return data(d);
            }
            case "getCarShopingDetail": {
                JsonObject car = car(p.get("params"));
                if (car == null) {
                    return err(404, "座驾不存在");
                }
                JsonObject d = car.deepCopy();
                JsonArray price = new JsonArray();
                price.add(car.deepCopy());
                d.add("price", price);
                for (JsonObject mine : ownedCars.getOrDefault(caller, new ArrayList<>())) {
                    if ("1".equals(str(mine, "isshow"))) {
                        d.add("my_index_car", mine.deepCopy());
                    }
                }
                return data(d);
            }
            case "getMyCarList": {
                // a user's garage: the car shown and the others
                JsonArray shown = new JsonArray();
                JsonArray others = new JsonArray();
                // no user named: the caller's own garage
                String owner = p.getOrDefault("params", "").isEmpty() ? caller : p.get("params");
                for (JsonObject mine : ownedCars.getOrDefault(owner, new ArrayList<>())) {
                    ("1".equals(str(mine, "isshow")) ? shown : others).add(mine.deepCopy());
                }
                JsonObject d = new JsonObject();
                d.add("myshowcar", shown);
                d.add("mycarlist", others);
                return data(d);
            }
            case "setCarVisibility": {
                // (car id, "1" show / "0" hide) for the caller's own car
                JsonObject target = null;
                for (JsonObject mine : ownedCars.getOrDefault(caller, new ArrayList<>())) {
                    if (str(mine, "id").equals(p.get("userId"))) {
                        target = mine;
                    }
                }
                if (target == null) {
                    return err(404, "你没有这辆座驾");
                }
                boolean show = "1".equals(p.get("extraParam"));
                for (JsonObject mine : ownedCars.get(caller)) {
                    if (show || mine == target) {
                        mine.addProperty("isshow", mine == target && show ? "1" : "0");
                    }
                }
                return ok("");
            }
            case "getGiftList": {
                // the gift panel (roomId: the panel's scene, live or gift_wall)
                JsonObject r = data(gifts.deepCopy());
                r.addProperty("window_type", "1");
                return r;
            }
            case "sendGift": {
                // (receiver, gift id, count, blog, room id, ...): paid from the sender's wallet, counted to the room
                JsonObject gift = find(gifts, "id", p.get("id"));
                int count = intOf(p.get("giftNumber"));
                if (gift == null || count <= 0) {
                    return err(404, "礼物不存在");
                }
                if (server.user(p.get("userid")) == null) {
                    return err(404, "用户不存在");
                }
                int cost = intOf(str(gift, "price")) * count;
                if (!server.part(MeEndpoints.class).pay(caller, cost)) {
                    return err(502, "金币不足");
                }
                JsonObject room = rooms.get(p.get("roomId"));
                if (room != null && str(room, "userid").equals(p.get("userid"))) {
                    room.addProperty("xingguang", room.get("xingguang").getAsInt() + cost);
                }
                server.part(ChatRoomEndpoints.class).countGift(p.get("roomId"), caller, cost);
                return ok("赠送成功");
            }
            case "getExpressionList": {
                // the caller's stickers: page, size
                List<JsonObject> mine = stickers.getOrDefault(caller, new ArrayList<>());
                int from = Math.max(0, intOf(p.get("expressNumber")));
                int size = intOf(p.get("expressCompany")) > 0 ? intOf(p.get("expressCompany")) : mine.size();
                JsonArray list = new JsonArray();
                for (int i = from * size; i < mine.size() && i < (from + 1) * size; i++) {
                    list.add(mine.get(i));
                }
                return data(list);
            }
            case "addExpression": {
                // the stickers sent (a JSON list of src_url, file_md5, e_id) go to the front
                List<JsonObject> mine = stickers.computeIfAbsent(caller, k -> new ArrayList<>());
                JsonArray added = new JsonArray();
                for (JsonElement e : JsonParser.parseString(p.getOrDefault("expressCompany", "[]")).getAsJsonArray()) {
                    JsonObject sticker = new JsonObject();
                    sticker.addProperty("expression_id", str(e.getAsJsonObject(), "e_id"));
                    sticker.addProperty("large", str(e.getAsJsonObject(), "src_url"));
                    sticker.addProperty("thumb", str(e.getAsJsonObject(), "src_url"));
                    sticker.addProperty("time", System.currentTimeMillis() / 1000);
                    sticker.addProperty("file_md5", str(e.getAsJsonObject(), "file_md5"));
                    mine.add(0, sticker);
                    added.add(sticker);
                }
                return data(added);
            }
            case "deleteExpressions":
            case "setExpressionOrder": {
                // the sticker ids (a JSON list): taken out, or moved to the front in the order given
                List<JsonObject> mine = stickers.computeIfAbsent(caller, k -> new ArrayList<>());
                List<JsonObject> picked = new ArrayList<>();
                for (JsonElement id : JsonParser.parseString(p.getOrDefault("expressNumbers", "[]")).getAsJsonArray()) {
                    JsonObject sticker = find(mine, "expression_id", id.getAsString());
                    if (sticker == null) {
                        return err(404, "表情不存在");
                    }
                    picked.add(sticker);
                }
                mine.removeAll(picked);
                if ("setExpressionOrder".equals(name)) {
                    Collections.reverse(picked);
                    mine.addAll(0, picked);
                }
                JsonArray list = new JsonArray();
                mine.forEach(list::add);
                return data(list);
            }
            case "getAvatarFrameMall": {
                JsonObject d = new JsonObject();
                d.add("list", frameGroups.deepCopy());
                return data(d);
            }
            case "getMyAvatarFrameInfo": {
                JsonObject frame = frame(p.get("frameId"));
                if (frame == null) {
                    return err(404, "头像框不存在");
                }
                return data(frame.deepCopy());
            }
            case "getAvatarFrameDetail": {
                // a frame's pay page (the avatar_frame_pay link's query, frame_id=..): the frame and its price for each term
                JsonObject frame = frame(query(p.getOrDefault("frameId", "")).getOrDefault("frame_id", ""));
                if (frame == null) {
                    return err(404, "头像框不存在");
                }
                JsonObject d = new JsonObject();
                d.addProperty("page_title", str(framePay, "page_title"));
                d.addProperty("list_title", str(framePay, "list_title"));
                d.addProperty("pay_button", str(framePay, "pay_button"));
                d.addProperty("avatar_frame_image", str(frame, "image"));
                JsonObject info = new JsonObject();
                info.addProperty("avatar_frame_name", str(frame, "name"));
                d.add("number_info", info);
                JsonArray list = new JsonArray();
                for (JsonElement e : framePay.has("days") ? framePay.getAsJsonArray("days") : new JsonArray()) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("gold", String.valueOf(intOf(str(frame, "gold")) * intOf(str(item, "day")) / 30));
                    item.addProperty("value", str(item, "gold") + "金币");
                    list.add(item);
                }
                d.add("pay_list", list);
                return data(d);
            }
            case "buyAvatarFrame": {
                // (the pay link's query, term value, days, gold, the user given to): an order, unpaid
                if (server.user(caller) == null) {
                    return err(401, "请先登录");
                }
                JsonObject frame = frame(query(p.getOrDefault("paramOne", "")).getOrDefault("frame_id", ""));
                if (frame == null) {
                    return err(404, "头像框不存在");
                }
                JsonObject order = new JsonObject();
                order.addProperty("userid", caller);
                order.addProperty("frame_id", str(frame, "id"));
                order.addProperty("day", p.getOrDefault("paramThree", ""));
                order.addProperty("gold", p.getOrDefault("paramFour", ""));
                order.addProperty("paid", false);
                frameOrders.add(order);
                return err(402, "订单未支付");
            }
            case "getLivePkList": {
                // the anchor's PK panel (roomId): the other anchors on air, each with an invite button
                JsonArray list = new JsonArray();
                for (JsonObject room : rooms.values()) {
                    JsonObject anchor = server.user(str(room, "userid"));
                    if (!"connected".equals(str(room, "status")) || str(room, "roomid").equals(p.get("roomId"))) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("userid", str(anchor, "userid"));
                    item.addProperty("nickname", str(anchor, "nickname"));
                    item.addProperty("avatar", str(anchor, "avatar"));
                    item.addProperty("roomid", str(room, "roomid"));
                    item.addProperty("status", "1");
                    item.addProperty("button_text", "邀请PK");
                    item.addProperty("button_tag", "obdario://invite_pk?userid=" + str(anchor, "userid"));
                    list.add(item);
                }
                JsonObject group = new JsonObject();
                group.addProperty("name", "正在直播");
                group.add("list", list);
                JsonArray groups = new JsonArray();
                groups.add(group);
                JsonObject d = new JsonObject();
                d.add("pk_list", groups);
                d.addProperty("title", "发起PK");
                return data(d);
            }
            case "requestBaseBean": {
                // the identity check's first step (params: the encoded id number): kept for the caller
                if (server.user(caller) == null) {
                    return err(401, "请先登录");
                }
                if (p.getOrDefault("params", "").isEmpty()) {
                    return err(1, "请输入身份证号码");
                }
                idNumbers.put(caller, p.get("params"));
                return ok("");
            }
            case "commitPaymentOrderWithUser": {
                // a car bought (orderid: the car's product id, product_code: the pay way): an order, unpaid
                JsonObject car = null;
                for (Map.Entry<String, JsonElement> e : cars.entrySet()) {
                    for (JsonElement c : e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : new JsonArray()) {
                        if (c.getAsJsonObject().has("product_id") && str(c.getAsJsonObject(), "product_id").equals(p.get("orderid"))) {
                            car = c.getAsJsonObject();
                        }
                    }
                }
                if (car == null) {
                    return null; // not a car: the recharge products (MeEndpoints) answer
                }
                if (server.user(caller) == null) {
                    return err(401, "请先登录");
                }
                JsonObject order = new JsonObject();
                order.addProperty("order_id", "C" + (carOrders.size() + 1));
                order.addProperty("userid", caller);
                order.addProperty("carid", str(car, "id"));
                order.addProperty("pay_way", p.getOrDefault("product_code", ""));
                order.addProperty("paid", false);
                carOrders.add(order);
                return data(MeEndpoints.payData(str(order, "pay_way"), str(order, "order_id"), str(car, "pric")));
            }
            case "requestSearchPkList": {
                // anchors on air (other than the caller) whose name or id holds the words typed
                String words = p.getOrDefault("paramOne", "").trim();
                JsonArray list = new JsonArray();
                for (JsonObject room : rooms.values()) {
                    JsonObject anchor = server.user(str(room, "userid"));
                    if (!"connected".equals(str(room, "status")) || str(room, "userid").equals(caller)
                            || words.isEmpty() || !(str(anchor, "nickname").contains(words) || str(anchor, "userid").equals(words))) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("userid", str(anchor, "userid"));
                    item.addProperty("nickname", str(anchor, "nickname"));
                    item.addProperty("username_desc", "ID:" + str(anchor, "userid"));
                    item.addProperty("roomid", str(room, "roomid"));
                    item.addProperty("status", "1");
                    item.addProperty("button_text", "邀请PK");
                    item.addProperty("button_tag", "obdario://invite_pk?userid=" + str(anchor, "userid"));
                    list.add(item);
                }
                JsonObject d = new JsonObject();
                d.add("list", list);
                d.addProperty("empty_tips", "没有找到正在直播的主播");
                d.addProperty("empty_tips_desc", "换个昵称试试");
                return data(d);
            }
            case "invitePk": {
                // (the invite link's query: userid=...): both anchors must be on air
                String invited = p.getOrDefault("firstArg", "").replaceFirst("^.*userid=([^&]*).*$", "$1");
                if (roomOf(caller) == null || roomOf(invited) == null || invited.equals(caller)) {
                    return err(404, "对方不在直播");
                }
                if (pkInvites.containsKey(invited)) {
                    return err(105, "对方正在PK中");
                }
                pkInvites.put(invited, caller);
                JsonObject r = ok("PK邀请已发出");
                r.addProperty("time_text", "10");
                r.addProperty("text", "等待中");
                return r;
            }
            case "getInviteList": {
                // the caller's invited friends (packetstime: seconds until their red packet opens)
                JsonObject mine = invites.has(caller) ? invites.getAsJsonObject(caller) : new JsonObject();
                JsonArray list = mine.has("data") ? mine.getAsJsonArray("data") : new JsonArray();
                JsonObject r = data(list.deepCopy());
                r.addProperty("usernum", String.valueOf(list.size()));
                r.addProperty("moneynum", mine.has("moneynum") ? str(mine, "moneynum") : "0");
                return r;
            }
            case "getRingInfo": {
                // (type, oid, rid, oid_a, oid_b, from): a ring of the store by rid
                JsonObject ring = find(rings, "rid", p.get("ringType"));
                if (ring == null) {
                    return err(404, "戒指不存在");
                }
                return data(ring.deepCopy());
            }
            case "requestRingBuyCheck":
            case "buyRing": {
                // the ring detail's buy check (userId: the ring's rid), then the buy the props mall sends once it passed
                // (MinePresenterImpl.loadRingOperation: the buyer, token: the rid): paid from the buyer's wallet
                // (MeEndpoints) and kept as the buyer's ring order (oid); 112 when the coins don't reach, its popup's
                // second button the recharge page (where an order stays unpaid)
                boolean buy = "buyRing".equals(name);
                JsonObject ring = find(rings, "rid", p.get(buy ? "token" : "userId"));
                if (ring == null) {
                    return err(404, "戒指不存在");
                }
                if (server.user(caller) == null) {
                    return err(619, "请先登录");
                }
                MeEndpoints me = server.part(MeEndpoints.class);
                if (!buy && me.coins(caller) >= intOf(str(ring, "price"))) {
                    JsonObject r = ok("");
                    r.addProperty("go_buy", "0");
                    return r;
                }
                if (buy && me.pay(caller, intOf(str(ring, "price")))) {
                    JsonObject order = new JsonObject();
                    order.addProperty("oid", String.valueOf(8001 + ringOrders.size()));
                    order.addProperty("rid", str(ring, "rid"));
                    order.addProperty("userid", caller);
                    ringOrders.add(order);
                    JsonObject r = ok("购买成功");
                    r.addProperty("oid", str(order, "oid"));
                    return r;
                }
                JsonObject popup = new JsonObject();
                popup.addProperty("title", "金币不足");
                popup.addProperty("title_sub", "购买" + str(ring, "name") + "需要" + str(ring, "price_text") + "，去充值吧");
                JsonArray buttons = new JsonArray();
                for (String[] b : new String[][]{{"取消", ""}, {"去充值", "obdario://payment"}}) {
                    JsonObject button = new JsonObject();
                    button.addProperty("text", b[0]);
                    button.addProperty("tag", b[1]);
                    buttons.add(button);
                }
                popup.add("button", buttons);
                JsonObject d = new JsonObject();
                d.add("popup_info", popup);
                JsonObject r = err(112, "金币不足");
                r.add("data", d);
                return r;
            }
            default:
                return null;
        }
    }

    /**
     * the anchor's quit of the room's IM group as the anchor's app sends it leaving the show (ContentFragment: a
     * quit_room to roomchat_<room id>_<anchor id>, ChatMessageManager.buildQuitRoomMsg), which the IM hands to the
     * room's viewers: a custom notification ({body, from, timestr}, as ImServiceImpl reads one) to each
     */
    private void pushAnchorQuit(JsonObject room) {
        String anchor = str(room, "userid");
        JsonObject quit = new JsonObject();
        quit.addProperty("roomid", str(room, "roomid"));
        quit.addProperty("userid", anchor);
        quit.addProperty("nickname", server.user(anchor) == null ? "" : str(server.user(anchor), "nickname"));
        JsonObject body = new JsonObject();
        body.addProperty("cmd", "quit_room");
        body.addProperty("MsgID", anchor + System.currentTimeMillis());
        body.add("Message", quit);
        JsonObject notification = new JsonObject();
        notification.addProperty("body", body.toString());
        notification.addProperty("from", "roomchat_" + str(room, "roomid") + "_" + anchor);
        notification.addProperty("timestr", String.valueOf(System.currentTimeMillis()));
        for (String viewer : viewers.getOrDefault(str(room, "roomid"), Collections.emptySet())) {
            LocalStore.push(viewer, notification.toString());
        }
    }

    /** whether the user hosts a live room (a family's livers) */
    boolean hosts(String userid) {
        for (JsonObject room : rooms.values()) {
            if (str(room, "userid").equals(userid)) {
                return true;
            }
        }
        return false;
    }

    /** a car of the store by id, or null */
    private JsonObject car(String id) {
        for (Map.Entry<String, JsonElement> e : cars.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement c : e.getValue().getAsJsonArray()) {
                    if (c.isJsonObject() && c.getAsJsonObject().has("carname") && str(c.getAsJsonObject(), "id").equals(id)) {
                        return c.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** the anchor's room on air, or null */
    private JsonObject roomOf(String anchor) {
        for (JsonObject room : rooms.values()) {
            if (str(room, "userid").equals(anchor) && "connected".equals(str(room, "status"))) {
                return room;
            }
        }
        return null;
    }

    /** a link's query (a=1&b=2) by name */
    private static Map<String, String> query(String query) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : query.substring(query.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return values;
    }

    private JsonObject frame(String id) {
        for (JsonElement group : frameGroups) {
            JsonObject frame = find(group.getAsJsonObject().getAsJsonArray("list"), "id", id);
            if (frame != null) {
                return frame;
            }
        }
        return null;
    }

    private static JsonObject find(Iterable<? extends JsonElement> list, String key, String value) {
        for (JsonElement e : list) {
            if (e.isJsonObject() && str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String base64(String value) {
        return java.util.Base64.getEncoder().encodeToString(value.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static int intOf(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject data(JsonElement d) {
        JsonObject r = ok("");
        r.add("data", d);
        return r;
    }
}
