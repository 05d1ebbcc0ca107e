// Part of the backend stand-in (BackendServer): the "me" part's endpoints — me page counts, labels, wallet and income, recharge orders, follows/fans, friends, daily sign-in, coin tasks, medals, likes, the CP album's photos and cover.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MeEndpoints implements BackendServer.Part {

    private final BackendServer server;
    /** userid -> the users they follow */
    private final Map<String, Set<String>> follows = new LinkedHashMap<>();
    /** userid -> {"goldcoin","jifen"} */
    private final Map<String, JsonObject> wallets = new LinkedHashMap<>();
    private final List<JsonObject> products = new ArrayList<>();
    /** the VIP levels on sale ("info", each with its product_id) and the VIP rights ("rights") */
    private final JsonObject vip;
    /** recharge orders as made; none is paid, as the pay stand-ins pay nothing */
    private final List<JsonObject> orders = new ArrayList<>();
    /** userid -> the users who watch over them ("is_angel": 1 now, 0 soon, 2 before) */
    private final JsonObject watches;
    /** userid -> the noble rank they hold */
    private final JsonObject nobles;
    /** the noble ranks (the noble centre's pages), each on sale with its product ("info"), or shown without one */
    private final JsonArray nobleLevels;
    /** the guard dialog's texts and price (seed "me_guard"); the guards ordered (all unpaid) */
    private final JsonObject guard;
    private final List<JsonObject> guardOrders = new ArrayList<>();
    /** the mall's goods, each with its "type" (mall tab) */
    private final List<JsonObject> mall = new ArrayList<>();
    /** the day's reward of each of the seven sign-in days */
    private final List<JsonObject> signRewards = new ArrayList<>();
    /** userid -> days signed in a row */
    private final Map<String, Integer> signedDays = new LinkedHashMap<>();
    private final Set<String> signedToday = new LinkedHashSet<>();
    /** the coin tasks by group ("daily", "newbie"); "status" 1 claimable, 2 not done */
    private final JsonObject tasks;
    /** userid -> the tasks whose coins they took */
    private final Map<String, Set<String>> claimed = new LinkedHashMap<>();
    /** medal id -> the gifts that light it up */
    private final JsonObject medalGifts;
    /** "userid medal id" of the medals lit up */
    private final Set<String> litMedals = new LinkedHashSet<>();
    /** userid -> the users they like */
    private final Map<String, Set<String>> likes = new LinkedHashMap<>();
    /** cp id -> the CP space's two "users", its album "photos" (id, cp_id, pic_url, type, userid) and its "cover" url */
    private final JsonObject cpAlbums;
    /** the visits (userid visited "to" at visit_time), and the visit_time each user last asked for new visitors */
    private final JsonArray visits;
    private final Map<String, Long> visitsSeen = new LinkedHashMap<>();
    /** the coin store's page: title, the coins' prefix and its entries ("list": img_url, tag) */
    private final JsonObject goldStore;
    private final JsonObject credit;
    private final JsonArray realName;
    private final JsonArray boomLights;
    private final JsonArray superNums;
    /** the common settings' groups of rows (key, name, msg, status); userid -> the statuses they set by key */
    private final JsonArray commonSettings;
    private final Map<String, Map<String, String>> commonStatus = new LinkedHashMap<>();
    /** the call charge settings' groups of items (key, title, value_list or switch_value) and tips; userid -> key -> value set */
    private final JsonObject callCharge;
    private final Map<String, Map<String, String>> chargeValues = new LinkedHashMap<>();
    /** the change-mobile page's texts ("page") and the texts of a change done ("done") */
    private final JsonObject changeMobile;
    /** the props store's page: right button, tabs and sections, each section listing the stored goods named by its "from" */
    private final JsonObject propMall;
    /** the verifications passed, one per user and type (userid, type, bg_img, verify_info with is_show) */
    private final JsonArray verifyResults;
    /** the same-birthday page's pictures and texts (seed "me_same_day"); match id -> the match made */
    private final JsonObject sameDay;
    private final Map<String, JsonObject> sameDayMatches = new LinkedHashMap<>();
    /** the self-introduction editor's limits ("conf") and rewards ("reward_info"); userid -> description, pic, video_url ("users") */
    private final JsonObject aboutMe;
    /** the invite page's texts and buttons ("page") and the invites made ("invites": from, to, date, time, reward) */
    private final JsonObject invite;
    /** userid -> the auto-renew switches the user set (service key -> "1"/"0") */
    private final Map<String, Map<String, String>> renewSwitches = new LinkedHashMap<>();
    private final JsonObject seed;

    MeEndpoints(JsonObject data, BackendServer server) {
        this.server = server;
        visits = data.has("view_visits") ? data.getAsJsonArray("view_visits") : new JsonArray();
        if (data.has("me_follows")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("me_follows").entrySet()) {
                Set<String> ids = new LinkedHashSet<>();
                for (JsonElement id : e.getValue().getAsJsonArray()) {
                    ids.add(id.getAsString());
                }
                follows.put(e.getKey(), ids);
            }
        }
        if (data.has("me_wallets")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("me_wallets").entrySet()) {
                wallets.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        if (data.has("me_products")) {
            for (JsonElement e : data.getAsJsonArray("me_products")) {
                products.add(e.getAsJsonObject());
            }
        }
        nobles = data.has("me_nobles") ? data.getAsJsonObject("me_nobles") : new JsonObject();
        // each user's rank as their profile carries it (UserInfo.nobility_info: the level the noble centre starts at)
        for (Map.Entry<String, JsonElement> e : nobles.entrySet()) {
            if (server.user(e.getKey()) != null) {
                JsonObject info = new JsonObject();
                info.add("nobility_level", e.getValue().getAsJsonObject().get("level"));
                info.add("nobility_name", e.getValue().getAsJsonObject().get("name"));
                info.add("img_info", e.getValue().getAsJsonObject().get("icon"));
                server.user(e.getKey()).add("nobility_info", info);
            }
        }
        nobleLevels = data.has("me_noble_levels") ? data.getAsJsonArray("me_noble_levels") : new JsonArray();
        guard = data.has("me_guard") ? data.getAsJsonObject("me_guard") : new JsonObject();
        watches = data.has("me_watches") ? data.getAsJsonObject("me_watches") : new JsonObject();
        if (data.has("me_privacy")) {
            // each user's privacy switches, kept in their profile as "invisible_list"
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("me_privacy").entrySet()) {
                if (server.user(e.getKey()) != null) {
                    server.user(e.getKey()).add("invisible_list", e.getValue().deepCopy());
                }
            }
        }
        if (data.has("me_mall")) {
            for (JsonElement e : data.getAsJsonArray("me_mall")) {
                mall.add(e.getAsJsonObject());
            }
        }
        tasks = data.has("me_tasks") ? data.getAsJsonObject("me_tasks") : new JsonObject();
        medalGifts = data.has("me_medal_gifts") ? data.getAsJsonObject("me_medal_gifts") : new JsonObject();
        if (data.has("me_likes")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("me_likes").entrySet()) {
                Set<String> ids = new LinkedHashSet<>();
                for (JsonElement id : e.getValue().getAsJsonArray()) {
                    ids.add(id.getAsString());
                }
                likes.put(e.getKey(), ids);
            }
        }
        cpAlbums = data.has("me_cp_albums") ? data.getAsJsonObject("me_cp_albums") : new JsonObject();
        goldStore = data.has("me_gold_store") ? data.getAsJsonObject("me_gold_store") : new JsonObject();
        credit = data.has("me_credit") ? data.getAsJsonObject("me_credit") : new JsonObject();
        realName = data.has("me_real_name") ? data.getAsJsonArray("me_real_name") : new JsonArray();
        boomLights = data.has("me_boom_lights") ? data.getAsJsonArray("me_boom_lights") : new JsonArray();
        superNums = data.has("me_super_nums") ? data.getAsJsonArray("me_super_nums") : new JsonArray();
        commonSettings = data.has("me_common_settings") ? data.getAsJsonArray("me_common_settings") : new JsonArray();
        callCharge = data.has("me_call_charge") ? data.getAsJsonObject("me_call_charge") : new JsonObject();
        changeMobile = data.has("me_change_mobile") ? data.getAsJsonObject("me_change_mobile") : new JsonObject();
        propMall = data.has("me_prop_mall") ? data.getAsJsonObject("me_prop_mall") : new JsonObject();
        seed = data;
        aboutMe = data.has("me_about_me") ? data.getAsJsonObject("me_about_me") : new JsonObject();
        if (!aboutMe.has("users")) {
            aboutMe.add("users", new JsonObject());
        }
        invite = data.has("me_invite") ? data.getAsJsonObject("me_invite") : new JsonObject();
        sameDay = data.has("me_same_day") ? data.getAsJsonObject("me_same_day") : new JsonObject();
        verifyResults = data.has("me_verify_results") ? data.getAsJsonArray("me_verify_results") : new JsonArray();
        vip = data.has("me_vip") ? data.getAsJsonObject("me_vip") : new JsonObject();
        if (data.has("me_sign_rewards")) {
            for (JsonElement e : data.getAsJsonArray("me_sign_rewards")) {
                signRewards.add(e.getAsJsonObject());
            }
        }
    }

    /** whether the medal is lit up for the user */
    public boolean medalLit(String userid, String medalId) {
        synchronized (server) {
            return litMedals.contains(userid + " " + medalId);
        }
    }

    /** the ids of the photos in the CP space's album */
    public List<String> cpPhotoIds(String cpId) {
        synchronized (server) {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : cpAlbums.getAsJsonObject(cpId).getAsJsonArray("photos")) {
                ids.add(BackendServer.str(e.getAsJsonObject(), "id"));
            }
            return ids;
        }
    }

    /** the CP space's cover url ("" when none is set) */
    public String cpCover(String cpId) {
        synchronized (server) {
            return BackendServer.str(cpAlbums.getAsJsonObject(cpId), "cover");
        }
    }

    /** the guards ordered so far (a copy) */
    public List<JsonObject> guardOrders() {
        synchronized (server) {
            return new ArrayList<>(guardOrders);
        }
    }

    /** the recharge orders made so far (a copy) */
    public List<JsonObject> orders() {
        synchronized (server) {
            return new ArrayList<>(orders);
        }
    }

    @Override
    public JsonObject answer(String name, Map<String, String> p, String caller) {
        switch (name) {
            case "getVisitorNewCount": {
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject r = BackendServer.ok("");
                JsonArray top = new JsonArray();
                top.add(topShow("friend", "好友", friends(caller).size(), "obdario://intimacy_list?type=friend"));
                top.add(topShow("following", "关注", following(caller).size(), "obdario://follow"));
                top.add(topShow("followers", "粉丝", fans(caller).size(), "obdario://funs"));
                r.add("me_top_info", top);
                // visitors since the caller last asked, and the newest one's avatar
                long seen = visitsSeen.getOrDefault(caller, 0L);
                long newest = seen;
                int fresh = 0;
                String image = "";
                for (JsonElement e : visits) {
                    JsonObject v = e.getAsJsonObject();
                    long time = Long.parseLong(BackendServer.str(v, "visit_time"));
                    if (caller.equals(BackendServer.str(v, "to")) && time > seen) {
                        fresh++;
                        if (time >= newest) {
                            newest = time;
                            JsonObject visitor = server.user(BackendServer.str(v, "userid"));
                            image = visitor == null ? "" : BackendServer.str(visitor, "avatar");
                        }
                    }
                }
                visitsSeen.put(caller, newest);
                JsonObject visitme = new JsonObject();
                visitme.addProperty("new", String.valueOf(fresh));
                visitme.addProperty("image", image);
                r.add("visitme", visitme);
                return r;
            }
            case "setExtTags": {
                JsonObject user = server.user(caller);
                if (user == null) {
                    return BackendServer.err(401, "请先登录");
                }
                user.addProperty("ext_tags", p.getOrDefault("p1", ""));
                return BackendServer.ok("保存成功");
            }
            case "updateUserInfo": {
                // the text signature ("params"); "p2" = "1" asks to post it to the blog too
                JsonObject user = server.user(caller);
                if (user == null) {
                    return BackendServer.err(401, "请先登录");
                }
                String text = p.getOrDefault("params", "").trim();
                if (text.isEmpty()) {
                    return BackendServer.err(1, "签名不能为空");
                }
                user.addProperty("signtext", text);
                return BackendServer.ok("");
            }
            case "uploadAudioSign": {
                // the recorded voice signature and its length in seconds; it waits for review ("0")
                JsonObject user = server.user(caller);
                if (user == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (p.getOrDefault("audioUrl", "").isEmpty()) {
                    return BackendServer.err(1, "没有录音");
                }
                user.addProperty("signsound", p.get("audioUrl"));
                user.addProperty("signsoundtime", p.getOrDefault("audioTime", "0"));
                user.addProperty("signsoundstatus", "0");
                JsonObject r = BackendServer.ok("语音签名已提交审核");
                r.addProperty("signsound", p.get("audioUrl"));
                r.addProperty("signsoundstatus", "0");
                return r;
            }
            case "setConfigFromMap": {
                // privacy switches: id -> "1" on, "0" off
                JsonObject user = server.user(caller);
                if (user == null) {
                    return BackendServer.err(401, "请先登录");
                }
                // a common setting's row: its key -> "1" on, "0" off
                for (JsonElement group : commonSettings) {
                    for (JsonElement row : group.getAsJsonArray()) {
                        String key = BackendServer.str(row.getAsJsonObject(), "key");
                        if (p.containsKey(key)) {
                            commonStatus.computeIfAbsent(caller, k -> new LinkedHashMap<>()).put(key, "1".equals(p.get(key)) ? "1" : "0");
                        }
                    }
                }
                if (user.has("invisible_list")) {
                    for (JsonElement e : user.getAsJsonArray("invisible_list")) {
                        String id = BackendServer.str(e.getAsJsonObject(), "id");
                        if (p.containsKey(id)) {
                            e.getAsJsonObject().addProperty("status", "1".equals(p.get(id)) ? "1" : "0");
                        }
                    }
                }
                return BackendServer.ok("");
            }
            case "requestCredit": {
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject data = wallet(caller).deepCopy();
                data.addProperty("type", "goldcoin");
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "getCredit": {
                // the balances asked for ("params": "goldcoin,jifen")
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject data = new JsonObject();
                for (String kind : p.getOrDefault("params", "").split(",")) {
                    if (wallet(caller).has(kind)) {
                        data.add(kind, wallet(caller).get(kind));
                    }
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "getProductList": {
                JsonArray list = new JsonArray();
                products.forEach(list::add);
                JsonObject r = BackendServer.ok("");
                r.add("data", list);
                r.addProperty("pay_modes", "alipay,wxpay");
                r.addProperty("selected_pay", "alipay");
                return r;
            }
            case "commitPaymentOrderWithUser": {
                // the callers pass the product id first and the pay way second
                JsonObject product = product(p.get("orderid"));
                String way = p.getOrDefault("product_code", "");
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (product == null) {
                    return BackendServer.err(1, "商品不存在");
                }
                if (!way.equals("alipay") && !way.equals("wxpay")) {
                    return BackendServer.err(2, "不支持的支付方式");
                }
                JsonObject order = new JsonObject();
                order.addProperty("order_id", "M" + (orders.size() + 1));
                order.addProperty("userid", caller);
                order.addProperty("product_id", p.get("orderid"));
                order.addProperty("goldcoin", BackendServer.str(product, "goldcoin"));
                order.addProperty("pay_way", way);
                order.addProperty("paid", false);
                orders.add(order);
                JsonObject r = BackendServer.ok("");
                r.add("data", payData(way, BackendServer.str(order, "order_id"), BackendServer.str(product, "price")));
                return r;
            }
            case "requestVipInfo": {
                JsonObject r = BackendServer.ok("");
                r.add("info", vip.has("info") ? vip.get("info") : new JsonArray());
                r.add("rights", vip.has("rights") ? vip.get("rights") : new JsonArray());
                return r;
            }
            case "getWatchMe":
            case "getMyWatch": {
                // who watches over the caller, or whom the caller watches over
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonElement> e : watches.entrySet()) {
                    for (JsonElement w : e.getValue().getAsJsonArray()) {
                        String watcher = BackendServer.str(w.getAsJsonObject(), "userid");
                        if (name.equals("getWatchMe") ? e.getKey().equals(caller) : watcher.equals(caller)) {
                            JsonObject row = w.getAsJsonObject().deepCopy();
                            JsonObject other = server.user(name.equals("getWatchMe") ? watcher : e.getKey());
                            row.addProperty("userid", BackendServer.str(other, "userid"));
                            row.addProperty("nickname", BackendServer.str(other, "nickname"));
                            list.add(row);
                        }
                    }
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", list);
                JsonArray types = new JsonArray();
                String[] names = {"即将守护", "正在守护", "曾经守护"};
                for (int i = 0; i < names.length; i++) {
                    JsonObject t = new JsonObject();
                    t.addProperty("key", String.valueOf(i));
                    t.addProperty("name", names[i]);
                    types.add(t);
                }
                r.add("type", types);
                return r;
            }
            case "getMallList": {
                // the search screen sends its words as the second parameter
                String words = p.getOrDefault("start", "").trim();
                // no type (the whole mall, obdario://mall_list): goods of every type
                String type = p.getOrDefault("type", "");
                JsonArray list = new JsonArray();
                for (JsonObject item : mall) {
                    if ((type.isEmpty() || BackendServer.str(item, "type").equals(type)) && BackendServer.str(item, "name").contains(words)) {
                        list.add(item);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "getNobilityInfo": {
                // the noble centre's ranks, each with its product or none (the noble ranks are sold through commitPaymentOrderWithUser)
                JsonObject r = BackendServer.ok("");
                r.add("data", nobleLevels.deepCopy());
                return r;
            }
            case "getUserInfoGuard": {
                // the guard dialog of a user (userId): their avatar, the angel watching over them now, the texts and price
                JsonObject user = server.user(p.get("userId"));
                if (user == null) {
                    return BackendServer.err(404, "用户不存在");
                }
                JsonObject data = new JsonObject();
                data.addProperty("avatar", avatarOf(user));
                data.addProperty("watch_avatar", "");
                for (JsonElement w : watches.has(p.get("userId")) ? watches.getAsJsonArray(p.get("userId")) : new JsonArray()) {
                    if ("1".equals(BackendServer.str(w.getAsJsonObject(), "is_angel"))) {
                        data.addProperty("watch_avatar", avatarOf(server.user(BackendServer.str(w.getAsJsonObject(), "userid"))));
                        data.addProperty("watch_honor", BackendServer.str(w.getAsJsonObject(), "watch_honor"));
                    }
                }
                for (String key : new String[]{"desc", "button_desc", "button_subtitle"}) {
                    data.addProperty(key, BackendServer.str(guard, key));
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "watchUserFrom": {
                // a guard bought for a user (userId; extra: where the dialog was opened): an order, unpaid
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (server.user(p.get("userId")) == null) {
                    return BackendServer.err(404, "用户不存在");
                }
                JsonObject order = new JsonObject();
                order.addProperty("userid", caller);
                order.addProperty("to", p.get("userId"));
                order.addProperty("gold", BackendServer.str(guard, "gold"));
                order.addProperty("paid", false);
                guardOrders.add(order);
                return BackendServer.err(402, "订单未支付");
            }
            case "getMyNobility": {
                // the caller's noble rank; level "0" when they hold none
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject noble = new JsonObject();
                noble.addProperty("level", "0");
                JsonObject r = BackendServer.ok("");
                r.add("data", nobles.has(caller) ? nobles.get(caller) : noble);
                return r;
            }
            case "getFollowList":
                return userList(caller, following(caller));
            case "getFunsList":
                return userList(caller, fans(caller));
            case "getFriendList":
                return userList(caller, friends(caller));
            case "getSignInInfo": {
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                int days = signedDays.getOrDefault(caller, 0);
                JsonObject r = BackendServer.ok("");
                r.addProperty("is_sign", signedToday.contains(caller) ? "1" : "0");
                r.addProperty("sign_num", String.valueOf(days));
                r.addProperty("title", "已连续签到" + days + "天");
                JsonArray list = new JsonArray();
                for (int i = 0; i < signRewards.size(); i++) {
                    JsonObject item = signRewards.get(i).deepCopy();
                    item.addProperty("day", String.valueOf(i + 1));
                    item.addProperty("is_sign", i < days ? "1" : "0");
                    list.add(item);
                }
                r.add("sign_list", list);
                return r;
            }
            case "userSignIn": {
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (!signedToday.add(caller)) {
                    return BackendServer.err(1, "今天已签到");
                }
                signedDays.merge(caller, 1, Integer::sum);
                return BackendServer.ok("签到成功");
            }
            case "getTask": {
                // the groups asked for ("newbie,daily"), each task with the caller's status (3: coins taken)
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject data = new JsonObject();
                for (String group : p.getOrDefault("params", "").split(",")) {
                    if (tasks.has(group)) {
                        JsonArray list = new JsonArray();
                        for (JsonElement t : tasks.getAsJsonArray(group)) {
                            JsonObject task = t.getAsJsonObject().deepCopy();
                            if (claimed.getOrDefault(caller, new LinkedHashSet<>()).contains(BackendServer.str(task, "tid"))) {
                                task.addProperty("status", "3");
                            }
                            list.add(task);
                        }
                        data.add(group, list);
                    }
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "getTaskList": {
                // the task center: the caller's coins on top and every coin task, its coins as the reward
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonElement> group : tasks.entrySet()) {
                    for (JsonElement t : group.getValue().getAsJsonArray()) {
                        JsonObject task = t.getAsJsonObject();
                        JsonObject row = new JsonObject();
                        row.addProperty("id", BackendServer.str(task, "tid"));
                        row.addProperty("title", BackendServer.str(task, "name"));
                        row.addProperty("reward_desc_symbol", "+");
                        row.addProperty("reward_desc_num", BackendServer.str(task, "goldcoin"));
                        row.addProperty("reward_desc_unit", "金币");
                        row.addProperty("status", claimed.getOrDefault(caller, new LinkedHashSet<>()).contains(BackendServer.str(task, "tid"))
                                ? "3" : BackendServer.str(task, "status"));
                        list.add(row);
                    }
                }
                JsonObject credit = new JsonObject();
                credit.addProperty("number", BackendServer.str(wallet(caller), "goldcoin"));
                credit.addProperty("desc", "金币");
                JsonObject top = new JsonObject();
                top.add("credit_info", credit);
                JsonObject data = new JsonObject();
                data.add("top_info", top);
                data.add("task_list", list);
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "getCommonSetting": {
                // the rows with the statuses the caller set
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonArray config = commonSettings.deepCopy();
                Map<String, String> own = commonStatus.getOrDefault(caller, new LinkedHashMap<>());
                for (JsonElement group : config) {
                    for (JsonElement row : group.getAsJsonArray()) {
                        String key = BackendServer.str(row.getAsJsonObject(), "key");
                        if (own.containsKey(key)) {
                            row.getAsJsonObject().addProperty("status", own.get(key));
                        }
                    }
                }
                JsonObject r = BackendServer.ok("");
                r.add("config", config);
                return r;
            }
            case "getCallChargeWeb": {
                // the charge items with the values the caller set
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject r = callCharge.deepCopy();
                Map<String, String> own = chargeValues.getOrDefault(caller, new LinkedHashMap<>());
                for (JsonElement group : r.getAsJsonArray("data")) {
                    for (JsonElement e : group.getAsJsonArray()) {
                        JsonObject item = e.getAsJsonObject();
                        String value = own.get(BackendServer.str(item, "key"));
                        if (value == null) {
                            continue;
                        }
                        if (item.has("value_list")) {
                            item.addProperty("value", value);
                            for (JsonElement v : item.getAsJsonArray("value_list")) {
                                if (value.equals(BackendServer.str(v.getAsJsonObject(), "value"))) {
                                    item.addProperty("value_desc", BackendServer.str(v.getAsJsonObject(), "value_desc"));
                                }
                            }
                        } else {
                            item.addProperty("switch_value", value);
                        }
                    }
                }
                r.addProperty("errno", 0);
                return r;
            }
            case "saveCallCharge": {
                // paramOne: the item's key, paramTwo: its new value (one of its value_list, or "1"/"0" for a switch)
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                String key = p.getOrDefault("paramOne", "");
                String value = p.getOrDefault("paramTwo", "");
                for (JsonElement group : callCharge.getAsJsonArray("data")) {
                    for (JsonElement e : group.getAsJsonArray()) {
                        JsonObject item = e.getAsJsonObject();
                        if (!key.equals(BackendServer.str(item, "key"))) {
                            continue;
                        }
                        boolean allowed = !item.has("value_list") && (value.equals("1") || value.equals("0"));
                        if (item.has("value_list")) {
                            for (JsonElement v : item.getAsJsonArray("value_list")) {
                                allowed |= value.equals(BackendServer.str(v.getAsJsonObject(), "value"));
                            }
                        }
                        if (!allowed) {
                            return BackendServer.err(1, "设置失败");
                        }
                        chargeValues.computeIfAbsent(caller, k -> new LinkedHashMap<>()).put(key, value);
                        return BackendServer.ok("设置成功");
                    }
                }
                return BackendServer.err(1, "设置失败");
            }
            case "setMobile": {
                // binding a phone number: the code sent to it, and a number no other account holds
                JsonObject user = server.user(caller);
                if (user == null) {
                    return BackendServer.err(401, "请先登录");
                }
                String mobile = p.getOrDefault("mobile", "");
                if (!server.codeMatches(mobile, p.get("verifyCode"))) {
                    return BackendServer.err(305, "验证码错误");
                }
                JsonObject holder = server.userByMobile(mobile);
                if (holder != null && holder != user) {
                    return BackendServer.err(301, "该手机号已绑定其他账号");
                }
                user.addProperty("mobile", mobile);
                JsonObject r = BackendServer.ok("绑定成功");
                r.addProperty("mobile", mobile);
                return r;
            }
            case "checkChangeMobile": {
                // the change-mobile page's texts, with the caller's number
                JsonObject user = server.user(caller);
                if (user == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject d = changeMobile.getAsJsonObject("page").deepCopy();
                d.addProperty("mobile", BackendServer.str(user, "mobile"));
                JsonObject r = BackendServer.ok("");
                r.add("data", d);
                return r;
            }
            case "changeMobile": {
                // ChangeMobilePresenterImpl sends the new number as "oldMobile" and its code as "newMobile"
                JsonObject user = server.user(caller);
                if (user == null) {
                    return BackendServer.err(401, "请先登录");
                }
                String mobile = p.getOrDefault("oldMobile", "");
                if (!server.codeMatches(mobile, p.get("newMobile"))) {
                    return BackendServer.err(305, "验证码错误");
                }
                JsonObject holder = server.userByMobile(mobile);
                if (holder != null && holder != user) {
                    return BackendServer.err(301, "该手机号已绑定其他账号");
                }
                user.addProperty("mobile", mobile);
                JsonObject d = changeMobile.getAsJsonObject("done").deepCopy();
                d.addProperty("change_succeed", "1");
                d.addProperty("mobile", mobile);
                JsonObject r = BackendServer.ok("");
                r.add("data", d);
                return r;
            }
            case "getGoldStore": {
                // the coin store: the caller's coins and the store's entries (seed "me_gold_store")
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject data = goldStore.deepCopy();
                data.addProperty("gold_num", BackendServer.str(wallet(caller), "goldcoin"));
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "getPropMall": {
                // the props store (seed "me_prop_mall"): each section lists the goods of the store its "from" names
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject data = propMall.deepCopy();
                for (JsonElement e : data.getAsJsonArray("list")) {
                    JsonObject section = e.getAsJsonObject();
                    JsonElement goods = seed;
                    for (String key : section.remove("from").getAsString().split("\\.")) {
                        goods = goods.getAsJsonObject().get(key);
                    }
                    section.add("list", goods.deepCopy());
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "authenticate": {
                // the result of one verification: AuthenticationTask sends its type as "name" and the user as "idNumber"
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject found = verifyResult(p.get("idNumber"), p.get("name"));
                if (found == null) {
                    return BackendServer.err(1, "暂无认证信息");
                }
                JsonObject r = found.deepCopy();
                r.addProperty("errno", 0);
                r.addProperty("is_myself", caller.equals(BackendServer.str(found, "userid")) ? "1" : "0");
                return r;
            }
            case "setUserParam": {
                // the result screen's switch: ParamBaseBeanTask sends the user as "userId" and the type as "value"; shown turns hidden and back
                JsonObject found = verifyResult(p.get("userId"), p.get("value"));
                if (found == null || !caller.equals(p.get("userId"))) {
                    return BackendServer.err(1, "暂无认证信息");
                }
                JsonObject info = found.getAsJsonObject("verify_info");
                info.addProperty("is_show", "1".equals(BackendServer.str(info, "is_show")) ? "0" : "1");
                return BackendServer.ok("");
            }
            case "bindInviteCode": {
                // the code a friend gave (userId: "IV" + the inviter's id, as the invite page shows it): the caller
                // becomes one of the inviter's invites, once
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                String code = p.getOrDefault("userId", "").trim();
                String inviter = code.startsWith("IV") ? code.substring(2) : "";
                if (server.user(inviter) == null) {
                    return BackendServer.err(404, "邀请码不存在");
                }
                if (inviter.equals(caller)) {
                    return BackendServer.err(1, "不能填写自己的邀请码");
                }
                for (JsonElement e : invite.getAsJsonArray("invites")) {
                    if (caller.equals(BackendServer.str(e.getAsJsonObject(), "to"))) {
                        return BackendServer.err(1, "你已经填写过邀请码了");
                    }
                }
                java.util.Date now = new java.util.Date();
                JsonObject made = new JsonObject();
                made.addProperty("from", inviter);
                made.addProperty("to", caller);
                made.addProperty("date", new java.text.SimpleDateFormat("M月d日", java.util.Locale.CHINA).format(now));
                made.addProperty("time", new java.text.SimpleDateFormat("HH:mm", java.util.Locale.CHINA).format(now));
                made.addProperty("reward", BackendServer.str(invite, "reward"));
                invite.getAsJsonArray("invites").add(made);
                return BackendServer.ok("绑定成功");
            }
            case "requestRenewData":
            case "renewSetting": {
                // the auto-renewing services (seed "me_renew": list of key, renew_switch_text, default renew_switch;
                // bottom_text) with the caller's switches; renewSetting posts the changed ones (key -> "1" on, "0" off)
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject renew = seed.has("me_renew") ? seed.getAsJsonObject("me_renew").deepCopy() : new JsonObject();
                Map<String, String> mine = renewSwitches.computeIfAbsent(caller, k -> new LinkedHashMap<>());
                for (JsonElement e : renew.has("list") ? renew.getAsJsonArray("list") : new JsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    String key = BackendServer.str(item, "key");
                    if ("renewSetting".equals(name) && p.containsKey(key)) {
                        mine.put(key, "1".equals(p.get(key)) ? "1" : "0");
                    }
                    item.addProperty("renew_switch", mine.getOrDefault(key, BackendServer.str(item, "renew_switch")));
                }
                if ("renewSetting".equals(name)) {
                    return BackendServer.ok("设置成功");
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", renew);
                return r;
            }
            case "shareInvite": {
                // the invite page of the caller: their code, and the latest invites scrolling by
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject data = invite.getAsJsonObject("page").deepCopy();
                data.addProperty("invite_code", "IV" + caller);
                data.addProperty("copy_text", "IV" + caller);
                JsonArray feed = new JsonArray();
                for (JsonElement e : invite.getAsJsonArray("invites")) {
                    JsonObject line = new JsonObject();
                    line.addProperty("content", BackendServer.str(server.user(BackendServer.str(e.getAsJsonObject(), "from")), "nickname")
                            + "邀请了" + BackendServer.str(server.user(BackendServer.str(e.getAsJsonObject(), "to")), "nickname"));
                    feed.add(line);
                }
                data.add("feed_list", feed);
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "getInviteRanklist": {
                // the inviters, most invites first
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (JsonElement e : invite.getAsJsonArray("invites")) {
                    counts.merge(BackendServer.str(e.getAsJsonObject(), "from"), 1, Integer::sum);
                }
                List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
                ranked.sort((a, b) -> b.getValue() - a.getValue());
                JsonArray list = new JsonArray();
                for (Map.Entry<String, Integer> e : ranked) {
                    JsonObject u = server.user(e.getKey());
                    JsonObject row = new JsonObject();
                    row.addProperty("avatar", avatarOf(u));
                    row.addProperty("nickname", BackendServer.str(u, "nickname"));
                    row.addProperty("desc", BackendServer.str(u, "nickname") + " 邀请" + e.getValue() + "人");
                    row.addProperty("num", String.valueOf(list.size() + 1));
                    row.addProperty("tag", "obdario://userinfo?userid=" + e.getKey());
                    list.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "getInviteDetail":
            case "getInviteIncomeDetail": {
                // the caller's invites (who, when) or the reward each brought them
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonArray detail = new JsonArray();
                for (JsonElement e : invite.getAsJsonArray("invites")) {
                    JsonObject made = e.getAsJsonObject();
                    if (!caller.equals(BackendServer.str(made, "from"))) {
                        continue;
                    }
                    JsonObject to = server.user(BackendServer.str(made, "to"));
                    JsonObject row = new JsonObject();
                    row.add("date", made.get("date"));
                    if ("getInviteDetail".equals(name)) {
                        row.addProperty("avatar", avatarOf(to));
                        row.addProperty("nickname", BackendServer.str(to, "nickname"));
                        row.add("time", made.get("time"));
                        row.addProperty("tag", "obdario://userinfo?userid=" + BackendServer.str(to, "userid"));
                    } else {
                        row.addProperty("description", "邀请" + BackendServer.str(to, "nickname") + "注册");
                        row.addProperty("number", "+" + BackendServer.str(made, "reward") + "元");
                        row.add("datetime", made.get("time"));
                    }
                    detail.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("detail", detail);
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "checkSetAboutMe": {
                // the introduction may be edited by whoever is logged in
                return server.user(caller) == null ? BackendServer.err(401, "请先登录") : BackendServer.ok("");
            }
            case "getUserAboutMe": {
                // the caller's introduction as last submitted, with the editor's limits
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject r = BackendServer.ok("");
                JsonObject mine = aboutMe.getAsJsonObject("users").getAsJsonObject(caller);
                r.add("data", mine == null ? new JsonObject() : mine.deepCopy());
                r.add("conf", aboutMe.get("conf"));
                r.add("reward_info", aboutMe.get("reward_info"));
                return r;
            }
            case "submitAboutMe": {
                // SelfIntroUploadTask: the introduction, its pictures (uploaded keys or urls) and its video
                if (server.user(caller) == null || !caller.equals(p.get("userId"))) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject mine = new JsonObject();
                mine.addProperty("description", p.getOrDefault("introText", ""));
                mine.add("pic", p.getOrDefault("pics", "").isEmpty() ? new JsonArray() : com.google.gson.JsonParser.parseString(p.get("pics")));
                mine.addProperty("video_url", p.getOrDefault("cloudFodder", ""));
                aboutMe.getAsJsonObject("users").add(caller, mine);
                return BackendServer.ok("提交成功");
            }
            case "requestSameDayInit": {
                // the same-birthday page: its pictures and texts, the caller's avatar and birthday, the others' avatars on the wheel
                JsonObject me = server.user(caller);
                if (me == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject data = sameDay.deepCopy();
                data.addProperty("avatar", avatarOf(me));
                data.addProperty("birthday", BackendServer.str(me, "birthday"));
                JsonArray avatars = new JsonArray();
                for (String id : server.userIds()) {
                    if (!id.equals(caller)) {
                        avatars.add(avatarOf(server.user(id)));
                    }
                }
                data.add("avatar_list", avatars);
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "doSameDay": {
                // a match: the user whose birthday (month and day) is nearest the caller's
                JsonObject me = server.user(caller);
                if (me == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject best = null;
                int bestDays = Integer.MAX_VALUE;
                for (String id : server.userIds()) {
                    JsonObject u = server.user(id);
                    if (id.equals(caller) || BackendServer.str(u, "birthday").length() < 10) {
                        continue;
                    }
                    int days = Math.abs(dayOfYear(BackendServer.str(u, "birthday")) - dayOfYear(BackendServer.str(me, "birthday")));
                    days = Math.min(days, 365 - days);
                    if (days < bestDays) {
                        best = u;
                        bestDays = days;
                    }
                }
                if (best == null) {
                    return BackendServer.err(1, "暂时没有找到有缘人");
                }
                JsonObject match = new JsonObject();
                match.addProperty("id", caller + "-" + BackendServer.str(best, "userid"));
                match.addProperty("from_avatar", avatarOf(me));
                match.addProperty("to_avatar", avatarOf(best));
                match.addProperty("to_userid", BackendServer.str(best, "userid"));
                match.addProperty("score", String.valueOf(100 - bestDays));
                match.addProperty("score_unit", "%");
                match.addProperty("birthday", BackendServer.str(best, "birthday").substring(5));
                match.addProperty("nickname", BackendServer.str(best, "nickname"));
                match.addProperty("days", bestDays);
                sameDayMatches.put(BackendServer.str(match, "id"), match);
                JsonObject r = BackendServer.ok("");
                r.add("data", match);
                return r;
            }
            case "requestSameDayOpen": {
                // the match's result: how many days apart the two birthdays are
                JsonObject match = sameDayMatches.get(p.get("sameDayOpenKey"));
                if (match == null || !p.get("sameDayOpenKey").startsWith(caller + "-")) {
                    return BackendServer.err(1, "匹配已失效");
                }
                JsonObject data = new JsonObject();
                data.addProperty("show_right_btn", "0");
                data.addProperty("toast", "你和" + BackendServer.str(match, "nickname") + "的生日相差" + BackendServer.str(match, "days") + "天");
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "getMyCredit": {
                // the point screen's tabs (seed "me_credit")
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject data = new JsonObject();
                data.add("title", credit.get("title"));
                data.add("tag_list", credit.get("tag_list"));
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "getPointListDetail": {
                // one tab's records of the caller, 20 a page; the app sends the tab's type as "userId"
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonArray list = new JsonArray();
                int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
                int index = 0;
                for (JsonElement e : credit.has("records") ? credit.getAsJsonArray("records") : new JsonArray()) {
                    JsonObject rec = e.getAsJsonObject();
                    if (caller.equals(BackendServer.str(rec, "uid")) && BackendServer.str(rec, "type").equals(p.get("userId"))
                            && index++ / 20 == page - 1) {
                        list.add(rec);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("empty_tips", BackendServer.str(credit, "empty_tips"));
                data.add("list", list);
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "requestVerifyInfoList": {
                // the verifications the user (the caller when none is named) has done (seed "me_real_name")
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                String userid = p.getOrDefault("realNameKey", "").isEmpty() ? caller : p.get("realNameKey");
                JsonArray list = new JsonArray();
                for (JsonElement e : realName) {
                    if (userid.equals(BackendServer.str(e.getAsJsonObject(), "uid"))) {
                        list.add(e);
                    }
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", list);
                return r;
            }
            case "getHeartListSimple": {
                // (type, page): "lightme" who lit the caller up, "mylight" whom the caller lit up (seed "me_boom_lights"), 20 a page
                String type = p.getOrDefault("heartUid", "");
                if (!"lightme".equals(type) && !"mylight".equals(type)) {
                    return BackendServer.err(1, "参数错误");
                }
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                boolean mine = "mylight".equals(type);
                int page = p.getOrDefault("heartType", "").isEmpty() ? 1 : Integer.parseInt(p.get("heartType"));
                JsonArray list = new JsonArray();
                int index = 0;
                for (JsonElement e : boomLights) {
                    JsonObject light = e.getAsJsonObject();
                    JsonObject user = server.user(BackendServer.str(light, mine ? "to" : "from"));
                    if (caller.equals(BackendServer.str(light, mine ? "from" : "to")) && user != null && index++ / 20 == page - 1) {
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"userid", "nickname", "avatar", "age", "gender"}) {
                            row.addProperty(key, BackendServer.str(user, key));
                        }
                        row.addProperty("dateline", BackendServer.str(light, "dateline"));
                        list.add(row);
                    }
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", list);
                return r;
            }
            case "getMySuperNum": {
                // (page, page size): the caller's super numbers (seed "me_super_nums")
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                int page = Math.max(1, p.getOrDefault("userId", "").isEmpty() ? 1 : Integer.parseInt(p.get("userId")));
                int size = p.getOrDefault("key", "").isEmpty() ? 20 : Integer.parseInt(p.get("key"));
                JsonArray list = new JsonArray();
                int index = 0;
                for (JsonElement e : superNums) {
                    if (caller.equals(BackendServer.str(e.getAsJsonObject(), "uid")) && index++ / size == page - 1) {
                        list.add(e);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("title", "我的靓号");
                data.add("list", list);
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "getReward": {
                // the coins of a done task, once
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                JsonObject task = task(p.get("params"));
                if (task == null || !"1".equals(BackendServer.str(task, "status"))) {
                    return BackendServer.err(1, "任务未完成");
                }
                if (!claimed.computeIfAbsent(caller, k -> new LinkedHashSet<>()).add(p.get("params"))) {
                    return BackendServer.err(2, "已领取");
                }
                addCoins(caller, Long.parseLong(BackendServer.str(task, "goldcoin")));
                return BackendServer.ok("成功领取金币");
            }
            case "oneKeyLitUpMedal": {
                // lights the medal ("params") up for the user ("params2") with its gifts, paid in coins
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                String medal = p.getOrDefault("params", "");
                String to = p.getOrDefault("params2", "");
                if (!medalGifts.has(medal) || server.user(to) == null) {
                    return BackendServer.err(1, "勋章不存在");
                }
                if (litMedals.contains(to + " " + medal)) {
                    return BackendServer.err(2, "勋章已点亮");
                }
                long cost = 0;
                for (JsonElement g : medalGifts.getAsJsonArray(medal)) {
                    cost += Long.parseLong(BackendServer.str(g.getAsJsonObject(), "price"));
                }
                if (Long.parseLong(BackendServer.str(wallet(caller), "goldcoin")) < cost) {
                    return BackendServer.err(619, "金币不足");
                }
                addCoins(caller, -cost);
                litMedals.add(to + " " + medal);
                JsonObject data = new JsonObject();
                data.add("gifts", medalGifts.get(medal).deepCopy());
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
            case "getFavoriteList":
                // the users the caller likes, 20 from the offset ("userId")
                return page(caller, likes.getOrDefault(caller, new LinkedHashSet<>()), p.get("userId"));
            case "getFavoritedList": {
                // the users who like the caller back
                Set<String> matched = new LinkedHashSet<>(likes.getOrDefault(caller, new LinkedHashSet<>()));
                matched.removeIf(id -> !likes.getOrDefault(id, new LinkedHashSet<>()).contains(caller));
                return page(caller, matched, p.get("userId"));
            }
            case "deleteFavorite":
            case "delFavorite": {
                // unlike / unmatch: the caller no longer likes the user
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (!likes.getOrDefault(caller, new LinkedHashSet<>()).remove(p.get("userId"))) {
                    return BackendServer.err(1, "没有喜欢过");
                }
                return BackendServer.ok(name.equals("deleteFavorite") ? "已取消喜欢" : "已取消匹配");
            }
            case "requestCpAlbumDelete": {
                // a photo ("targetId") leaves the album of the CP space ("userId": the viewer passes the cp id)
                JsonObject album = cpAlbum(p.get("userId"), caller);
                if (album == null) {
                    return BackendServer.err(1, "CP空间不存在");
                }
                JsonArray photos = album.getAsJsonArray("photos");
                for (int i = 0; i < photos.size(); i++) {
                    if (BackendServer.str(photos.get(i).getAsJsonObject(), "id").equals(p.get("targetId"))) {
                        photos.remove(i);
                        return BackendServer.ok("删除成功");
                    }
                }
                return BackendServer.err(2, "照片不存在");
            }
            case "requestCpCoverImgPublish": {
                // the cropped photo, already put in storage ("coverPath"), becomes the CP space's cover
                JsonObject album = cpAlbum(p.get("cpId"), caller);
                if (album == null) {
                    return BackendServer.err(1, "CP空间不存在");
                }
                String url = p.getOrDefault("coverPath", "");
                if (url.isEmpty()) {
                    return BackendServer.err(2, "请选择封面");
                }
                album.addProperty("cover", url);
                JsonObject data = new JsonObject();
                data.addProperty("pic_url", url);
                data.addProperty("cover_img_text", "");
                JsonObject r = BackendServer.ok("封面设置成功");
                r.add("data", data);
                return r;
            }
            default:
                return null;
        }
    }

    /** the CP space's album, if the caller is one of its two users */
    /** a user's avatar, or their first photo when they have none */
    private static String avatarOf(JsonObject user) {
        String avatar = BackendServer.str(user, "avatar");
        if (avatar.isEmpty() && user.has("photos") && user.getAsJsonArray("photos").size() > 0) {
            return user.getAsJsonArray("photos").get(0).getAsString();
        }
        return avatar;
    }

    /** the day of the year of a birthday "yyyy-MM-dd" */
    private static int dayOfYear(String birthday) {
        return java.time.LocalDate.parse("2001" + birthday.substring(4, 10)).getDayOfYear();
    }

    private JsonObject verifyResult(String userid, String type) {
        for (JsonElement e : verifyResults) {
            JsonObject v = e.getAsJsonObject();
            if (BackendServer.str(v, "userid").equals(userid) && BackendServer.str(v, "type").equals(type)) {
                return v;
            }
        }
        return null;
    }

    JsonObject cpAlbum(String cpId, String caller) {
        if (cpId == null || !cpAlbums.has(cpId)) {
            return null;
        }
        JsonObject album = cpAlbums.getAsJsonObject(cpId);
        for (JsonElement user : album.getAsJsonArray("users")) {
            if (user.getAsString().equals(caller)) {
                return album;
            }
        }
        return null;
    }

    private JsonObject task(String tid) {
        for (Map.Entry<String, JsonElement> group : tasks.entrySet()) {
            for (JsonElement t : group.getValue().getAsJsonArray()) {
                if (BackendServer.str(t.getAsJsonObject(), "tid").equals(tid)) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** the coins in the user's wallet (the other parts' checks before a paid request) */
    long coins(String userid) {
        return Long.parseLong(BackendServer.str(wallet(userid), "goldcoin"));
    }

    /** takes the coins from the user's wallet when it holds enough (the other parts' paid requests) */
    boolean pay(String userid, long coins) {
        if (Long.parseLong(BackendServer.str(wallet(userid), "goldcoin")) < coins) {
            return false;
        }
        addCoins(userid, -coins);
        return true;
    }

    void addCoins(String userid, long coins) {
        JsonObject w = wallet(userid);
        w.addProperty("goldcoin", String.valueOf(Long.parseLong(BackendServer.str(w, "goldcoin")) + coins));
    }

    /** 20 users of the set from the offset */
    private JsonObject page(String caller, Set<String> ids, String offset) {
        int from = offset == null || offset.isEmpty() ? 0 : Integer.parseInt(offset);
        List<String> all = new ArrayList<>(ids);
        JsonObject r = userList(caller, new LinkedHashSet<>(all.subList(Math.min(from, all.size()), Math.min(from + 20, all.size()))));
        r.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        return r;
    }

    private JsonObject wallet(String userid) {
        return wallets.computeIfAbsent(userid, k -> {
            JsonObject w = new JsonObject();
            w.addProperty("goldcoin", "0");
            w.addProperty("jifen", "0");
            return w;
        });
    }

    /**
     * what each pay way's reader takes from an order's answer: the Alipay order string (alipay_sign, Base64) and
     * WeChat's pay request (wxpay_args; the stand-in holds no WeChat merchant account, so no app id or sign)
     */
    static JsonObject payData(String way, String orderId, String price) {
        JsonObject data = new JsonObject();
        data.addProperty("paymode", way);
        if (!"wxpay".equals(way)) {
            // The decoded text here holds only out_trade_no and total_fee, with no app_id or sign.
            // An order string from a real merchant backend is signed, and Alipay's SDK checks that
            // signature. So an Alipay client given this value cannot complete a payment, and the
            // order stays unpaid.
            data.addProperty("alipay_sign", Base64.getEncoder().encodeToString(
                    ("out_trade_no=" + orderId + "&total_fee=" + price).getBytes(StandardCharsets.UTF_8)));
            return data;
        }
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "");
        wx.addProperty("partnerid", "");
        wx.addProperty("prepayid", orderId);
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("sign", "");
        data.add("wxpay_args", wx);
        return data;
    }

    /** a coin product, a VIP level or a noble rank by its product_id */
    private JsonObject product(String id) {
        for (JsonObject product : products) {
            if (BackendServer.str(product, "id").equals(id)) {
                return product;
            }
        }
        if (vip.has("info") && id != null) {
            for (JsonElement e : vip.getAsJsonArray("info")) {
                if (id.equals(BackendServer.str(e.getAsJsonObject(), "product_id"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        for (JsonElement e : nobleLevels) {
            JsonObject info = e.getAsJsonObject().getAsJsonObject("info");
            if (id != null && info != null && id.equals(BackendServer.str(info, "product_id"))) {
                return info;
            }
        }
        return null;
    }

    /** the users someone follows, as stored (for the social part's follow and unfollow) */
    Set<String> follows(String userid) {
        return follows.computeIfAbsent(userid, k -> new LinkedHashSet<>());
    }

    /** the users someone likes, as stored (for the social part's card swipes) */
    Set<String> likes(String userid) {
        return likes.computeIfAbsent(userid, k -> new LinkedHashSet<>());
    }

    private Set<String> following(String userid) {
        return follows.getOrDefault(userid, new LinkedHashSet<>());
    }

    private Set<String> fans(String userid) {
        Set<String> fans = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(userid)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    /** friends follow each other */
    private Set<String> friends(String userid) {
        Set<String> friends = new LinkedHashSet<>(following(userid));
        friends.retainAll(fans(userid));
        return friends;
    }

    private JsonObject userList(String caller, Set<String> ids) {
        if (server.user(caller) == null) {
            return BackendServer.err(401, "请先登录");
        }
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject user = server.user(id);
            if (user != null) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"userid", "nickname", "avatar", "gender", "age", "signtext"}) {
                    row.addProperty(key, BackendServer.str(user, key));
                }
                list.add(row);
            }
        }
        JsonObject r = BackendServer.ok("");
        r.add("data", list);
        r.addProperty("count", list.size());
        return r;
    }

    private static JsonObject topShow(String type, String name, int num, String tag) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("name", name);
        o.addProperty("num", String.valueOf(num));
        o.addProperty("tag", tag);
        return o;
    }
}
