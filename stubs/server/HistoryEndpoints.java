/* Part of the backend stand-in (stubs/server/BackendServer.java): the love-history comments and the Kotlin screens' endpoints. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HistoryEndpoints implements BackendServer.Part {

    private final BackendServer server;
    private int nextCommentId = 1;
    /** who liked which story comment: comment id -> user ids */
    private final Map<String, List<String>> commentLikers = new LinkedHashMap<>();
    /** air drops by id, and who accosted whom ({from, to, dateline, remark}), from the seed */
    private final Map<String, JsonObject> airDrops = new LinkedHashMap<>();
    private final List<JsonObject> hearts = new ArrayList<>();
    /** the gifts each user received (gift wall), by user id */
    private final Map<String, JsonArray> giftWalls = new LinkedHashMap<>();
    /** car brands ({id, name, image, models}) for the car authentication */
    private final List<JsonObject> carBrands = new ArrayList<>();
    /** the authentication centre's items (tag: the link a tap opens); a user's status of an item is its field "verify_<type>" ("0": not yet) */
    private final List<JsonObject> verifyItems = new ArrayList<>();

    HistoryEndpoints(JsonObject data, BackendServer server) {
        this.server = server;
        if (data.has("history_airdrops")) {
            for (JsonElement e : data.getAsJsonArray("history_airdrops")) {
                airDrops.put(BackendServer.str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
            }
        }
        if (data.has("history_hearts")) {
            for (JsonElement e : data.getAsJsonArray("history_hearts")) {
                hearts.add(e.getAsJsonObject());
            }
        }
        if (data.has("history_gift_walls")) {
            for (JsonElement e : data.getAsJsonArray("history_gift_walls")) {
                giftWalls.put(BackendServer.str(e.getAsJsonObject(), "userid"), e.getAsJsonObject().getAsJsonArray("gifts"));
            }
        }
        if (data.has("history_car_brands")) {
            for (JsonElement e : data.getAsJsonArray("history_car_brands")) {
                carBrands.add(e.getAsJsonObject());
            }
        }
        if (data.has("history_verify_items")) {
            for (JsonElement e : data.getAsJsonArray("history_verify_items")) {
                verifyItems.add(e.getAsJsonObject());
            }
        }
    }

    /** the user's public fields (null: no such user) */
    private JsonObject userinfo(String userid) {
        JsonObject user = server.user(userid);
        if (user == null) {
            return null;
        }
        JsonObject r = new JsonObject();
        for (String key : new String[]{"userid", "nickname", "avatar", "gender", "age"}) {
            r.addProperty(key, BackendServer.str(user, key));
        }
        return r;
    }

    @Override
    public JsonObject answer(String name, Map<String, String> p, String caller) {
        switch (name) {
            case "getFunsList": {
                // a comment on a love story (LoveHistoryTask: story id, content, replied user); the fans
                // list of the other parts sends no story id and is not answered here
                String storyId = p.getOrDefault("userId", "");
                if (storyId.isEmpty()) {
                    return null;
                }
                JsonObject story = server.story(storyId);
                if (story == null) {
                    return BackendServer.err(404, "故事不存在");
                }
                JsonObject user = server.user(caller);
                if (user == null) {
                    return BackendServer.err(401, "请先登录");
                }
                String content = p.getOrDefault("offset", "").trim();
                if (content.isEmpty()) {
                    return BackendServer.err(1, "请输入评论");
                }
                String replyTo = p.getOrDefault("params", "");
                JsonObject replied = server.user(replyTo);
                JsonObject comment = new JsonObject();
                comment.addProperty("id", String.valueOf(nextCommentId++));
                comment.addProperty("story_id", storyId);
                comment.addProperty("story_userid", BackendServer.str(story, "userid"));
                comment.addProperty("userid", caller);
                comment.addProperty("nickname", BackendServer.str(user, "nickname"));
                comment.addProperty("avatar", BackendServer.str(user, "avatar"));
                comment.addProperty("content", content);
                comment.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
                comment.addProperty("replyto_userid", replyTo);
                comment.addProperty("replyto_nickname", replied == null ? "" : BackendServer.str(replied, "nickname"));
                comment.addProperty("is_praises", "0");
                comment.addProperty("praises_sum", "0");
                List<JsonObject> comments = server.storyComments(storyId);
                comments.add(0, comment);
                story.addProperty("comments", String.valueOf(comments.size()));
                JsonObject r = BackendServer.ok("评论成功");
                r.addProperty("comment_id", BackendServer.str(comment, "id"));
                return r;
            }
            case "praiseStory": {
                // a like of a story comment (SimpleActionTask: comment id, story id), once per user
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                String commentId = p.getOrDefault("userId", "");
                for (JsonObject comment : server.storyComments(p.getOrDefault("targetId", ""))) {
                    if (BackendServer.str(comment, "id").equals(commentId)) {
                        List<String> likers = commentLikers.computeIfAbsent(commentId, k -> new ArrayList<>());
                        if (likers.contains(caller)) {
                            return BackendServer.err(1, "你已经赞过了");
                        }
                        likers.add(caller);
                        comment.addProperty("praises_sum", String.valueOf(likers.size()));
                        return BackendServer.ok("");
                    }
                }
                return BackendServer.err(404, "评论不存在");
            }
            case "getAirDropDetail": {
                // an air drop: its sender, the totals and who received which gift
                JsonObject drop = airDrops.get(p.getOrDefault("airDropId", ""));
                if (drop == null) {
                    return BackendServer.err(404, "空投不存在");
                }
                JsonObject d = new JsonObject();
                d.addProperty("total_gold", BackendServer.str(drop, "total_gold"));
                d.addProperty("total_count", BackendServer.str(drop, "total_count"));
                d.add("userinfo", userinfo(BackendServer.str(drop, "userid")));
                JsonArray received = new JsonArray();
                int gold = 0;
                for (JsonElement e : drop.getAsJsonArray("receive_list")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    JsonObject user = userinfo(BackendServer.str(item, "userid"));
                    item.addProperty("nickname", user == null ? "" : BackendServer.str(user, "nickname"));
                    item.addProperty("avatar", user == null ? "" : BackendServer.str(user, "avatar"));
                    gold += Integer.parseInt(BackendServer.str(item, "gift_price"));
                    received.add(item);
                }
                d.addProperty("receive_count", String.valueOf(received.size()));
                d.addProperty("receive_gold", String.valueOf(gold));
                d.add("receive_list", received);
                JsonObject r = BackendServer.ok("");
                r.add("data", d);
                return r;
            }
            case "getHeartList": {
                // (type, count, offset): "mylike" the users the caller accosted, "likeme" those who accosted the caller
                String type = p.getOrDefault("heartUid", "");
                if (!"mylike".equals(type) && !"likeme".equals(type)) {
                    return BackendServer.err(1, "参数错误");
                }
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                boolean mine = "mylike".equals(type);
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject h : hearts) {
                    if (caller.equals(BackendServer.str(h, mine ? "from" : "to"))) {
                        JsonObject user = userinfo(BackendServer.str(h, mine ? "to" : "from"));
                        if (user != null) {
                            user.addProperty("dateline", BackendServer.str(h, "dateline"));
                            user.addProperty("remark", BackendServer.str(h, "remark"));
                            all.add(user);
                        }
                    }
                }
                int from = Math.max(0, intOf(p.get("heartPage")));
                int count = intOf(p.get("heartType")) > 0 ? intOf(p.get("heartType")) : 20;
                JsonArray list = new JsonArray();
                for (int i = from; i < all.size() && i < from + count; i++) {
                    list.add(all.get(i));
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", list);
                r.addProperty("me_like_sum", String.valueOf(mine ? all.size() : 0));
                return r;
            }
            case "getMyGiftList": {
                // a user's gift wall (user, offset, count, scene): the gifts received and how many
                String userid = p.getOrDefault("userId", "");
                if (server.user(userid) == null) {
                    return BackendServer.err(404, "用户不存在");
                }
                JsonArray gifts = giftWalls.getOrDefault(userid, new JsonArray());
                int total = 0;
                for (JsonElement e : gifts) {
                    total += intOf(BackendServer.str(e.getAsJsonObject(), "num"));
                }
                int from = Math.max(0, intOf(p.get("targetId")));
                int count = intOf(p.get("giftId")) > 0 ? intOf(p.get("giftId")) : gifts.size();
                JsonArray page = new JsonArray();
                for (int i = from; i < gifts.size() && i < from + count; i++) {
                    page.add(gifts.get(i));
                }
                JsonObject r = BackendServer.ok("");
                r.addProperty("count", total == 0 ? "" : "共收到<b>" + total + "</b>件礼物");
                r.add("data", page);
                return r;
            }
            case "getCarBrand": {
                JsonArray list = new JsonArray();
                for (JsonObject brand : carBrands) {
                    JsonObject b = brand.deepCopy();
                    b.remove("models");
                    list.add(b);
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", list);
                return r;
            }
            case "getCarModelList": {
                for (JsonObject brand : carBrands) {
                    if (BackendServer.str(brand, "id").equals(p.get("brandId"))) {
                        JsonObject r = BackendServer.ok("");
                        r.add("data", brand.getAsJsonArray("models"));
                        return r;
                    }
                }
                return BackendServer.err(404, "没有该品牌");
            }
            case "getVerifyInfo": {
                JsonObject user = server.user(caller);
                if (user == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonArray list = new JsonArray();
                int done = 0;
                for (JsonObject item : verifyItems) {
                    JsonObject row = item.deepCopy();
                    String status = BackendServer.str(user, "verify_" + BackendServer.str(item, "type"));
                    row.addProperty("status", status.isEmpty() ? "0" : status);
                    done += "1".equals(BackendServer.str(row, "status")) ? 1 : 0;
                    list.add(row);
                }
                JsonObject r = BackendServer.ok("");
                r.addProperty("page_title", "认证中心");
                r.addProperty("tips", "完成认证，让更多人信任你");
                r.addProperty("bottom_content", "已完成" + done + "项认证");
                r.add("list", list);
                return r;
            }
            case "sendPayCallbackByProduct":
                // the recharge result of an order: pay is a stand-in that answers unpaid, so no order is ever paid here
                return BackendServer.err(402, "订单未支付");
            default:
                return null;
        }
    }

    private static int intOf(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
