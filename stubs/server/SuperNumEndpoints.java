/* Part of the backend stand-in (see BackendServer): the super-number mall (its index, zones, search, hot numbers), a number's pay page and its order (answered unpaid), and the client logs the app uploads (the network check's report). */
package server;

import static server.BackendServer.err;
import static server.BackendServer.ok;
import static server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SuperNumEndpoints implements BackendServer.Part {

    private final BackendServer server;
    /** the mall's page (title, button, banners, menus, modules by key) and the zones' filters (seed "supernum") */
    private final JsonObject mall;
    /** the numbers on sale: id, type (a module key), number, cp_number, price, mark_text, mark_bg */
    private final JsonArray numbers;
    /** the orders made (userid, number id, month), all unpaid; the client logs uploaded (userid, log) */
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> logs = new ArrayList<>();

    SuperNumEndpoints(JsonObject data, BackendServer server) {
        this.server = server;
        mall = data.has("supernum") ? data.getAsJsonObject("supernum") : new JsonObject();
        numbers = mall.has("numbers") ? mall.getAsJsonArray("numbers") : new JsonArray();
    }

    @Override
    public JsonObject answer(String name, Map<String, String> p, String caller) {
        switch (name) {
            case "getSuperNumIndex": {
                // the mall: each module lists the numbers of its key (up to six), each opening its pay page
                JsonObject d = mall.getAsJsonObject("index").deepCopy();
                for (JsonElement e : d.getAsJsonArray("data_list")) {
                    JsonObject module = e.getAsJsonObject();
                    JsonArray list = new JsonArray();
                    for (JsonObject n : ofType(str(module, "key"))) {
                        if (list.size() < 6) {
                            JsonObject item = new JsonObject();
                            for (String key : new String[]{"id", "number", "cp_number", "mark_text", "mark_bg"}) {
                                item.addProperty(key, str(n, key));
                            }
                            item.addProperty("tag", payTag(n));
                            list.add(item);
                        }
                    }
                    module.add("list", list);
                }
                return data(d);
            }
            case "getSuperNumSubZone": {
                // a zone (type = module key): its numbers, filtered by the filters chosen (digits: the number's length)
                JsonObject module = module(p.getOrDefault("type", ""));
                if (module == null) {
                    return err(404, "专区不存在");
                }
                JsonObject d = new JsonObject();
                d.addProperty("title", str(module, "title_text"));
                d.addProperty("subtitle_text", str(module, "subtitle_text"));
                d.add("search_term", mall.getAsJsonArray("search_term").deepCopy());
                d.add("list", rows(ofType(str(module, "key")), p, ""));
                return data(d);
            }
            case "searchSuperNum": {
                // the numbers holding the digits typed (number), filtered by the filters chosen
                String digits = p.getOrDefault("number", "").trim();
                if (digits.isEmpty()) {
                    return err(1, "请输入要搜索的数字");
                }
                List<JsonObject> all = new ArrayList<>();
                for (JsonElement e : numbers) {
                    all.add(e.getAsJsonObject());
                }
                JsonObject d = new JsonObject();
                d.add("search_term", mall.getAsJsonArray("search_term").deepCopy());
                d.add("list", rows(all, p, digits));
                return data(d);
            }
            case "getSuperNumHotInit": {
                JsonObject d = new JsonObject();
                d.addProperty("default_text", str(mall.getAsJsonObject("index"), "search_default_text"));
                d.add("hot_term", mall.getAsJsonArray("hot_term").deepCopy());
                return data(d);
            }
            case "paySuperNumber": {
                // a number's pay page (payNumber = its id): the number and the months it can be bought for
                JsonObject n = number(p.getOrDefault("payNumber", ""));
                if (n == null) {
                    return err(404, "靓号不存在");
                }
                JsonObject info = new JsonObject();
                info.addProperty("new_username_title", "靓号 ");
                info.addProperty("new_username", str(n, "number"));
                JsonObject d = new JsonObject();
                d.addProperty("page_title", "购买靓号");
                d.add("number_info", info);
                d.addProperty("list_title", "选择时长");
                JsonArray payList = mall.getAsJsonArray("pay_list").deepCopy();
                for (JsonElement e : payList) {
                    JsonObject item = e.getAsJsonObject();
                    item.addProperty("value", Integer.parseInt(str(n, "price")) * Integer.parseInt(str(item, "month")) + "金币");
                }
                d.add("pay_list", payList);
                d.addProperty("pay_button", "立即购买");
                return data(d);
            }
            case "paySuperName": {
                // an order (SuperNumPresenterImpl.payForSuperNum hands the number id on as userId, the months as
                // extraData): recorded, and answered unpaid
                if (server.user(caller) == null) {
                    return err(401, "请先登录");
                }
                if (number(p.getOrDefault("userId", "")) == null) {
                    return err(404, "靓号不存在");
                }
                JsonObject order = new JsonObject();
                order.addProperty("userid", caller);
                order.addProperty("number_id", p.get("userId"));
                order.addProperty("month", p.getOrDefault("extraData", ""));
                order.addProperty("paid", false);
                orders.add(order);
                return err(402, "订单未支付");
            }
            case "uploadClientLog": {
                JsonObject log = new JsonObject();
                log.addProperty("userid", caller);
                log.addProperty("log", p.getOrDefault("p1", ""));
                logs.add(log);
                return ok("");
            }
            default:
                return null;
        }
    }

    private static JsonObject data(JsonObject d) {
        JsonObject r = ok("");
        r.add("data", d);
        return r;
    }

    private static String payTag(JsonObject n) {
        return "obdario://super_num_pay?id=" + str(n, "id");
    }

    private JsonObject module(String key) {
        for (JsonElement e : mall.getAsJsonObject("index").getAsJsonArray("data_list")) {
            if (key.equals(str(e.getAsJsonObject(), "key"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject number(String id) {
        for (JsonElement e : numbers) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> ofType(String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : numbers) {
            if (type.equals(str(e.getAsJsonObject(), "type"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** the result rows of these numbers that hold the digits and match the digits filter ("digits": the length) */
    private static JsonArray rows(List<JsonObject> from, Map<String, String> p, String digits) {
        String length = p.getOrDefault("digits", "");
        JsonArray list = new JsonArray();
        for (JsonObject n : from) {
            String number = str(n, "number");
            if (!number.contains(digits) || (!length.isEmpty() && !length.equals(String.valueOf(number.length())))) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "number", "price", "mark_text", "mark_bg"}) {
                row.addProperty(key, str(n, key));
            }
            if (!str(n, "cp_number").isEmpty()) {
                JsonArray love = new JsonArray();
                for (String key : new String[]{"number", "cp_number"}) {
                    JsonObject one = new JsonObject();
                    one.addProperty("number", str(n, key));
                    love.add(one);
                }
                row.add("love_numbers", love);
            }
            row.addProperty("tag", payTag(n));
            list.add(row);
        }
        return list;
    }
}
