/* Part of the backend stand-in (BackendServer): the social part's endpoints (nearby search, profile, discover, matching, feed). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SocialEndpoints implements BackendServer.Part {

    private final BackendServer server;
    /** the nearby search's filter rows, from the seed's "social_search" */
    private final JsonObject search;
    /** the discover page's menu groups, from the seed's "social_discover" */
    private final JsonObject discover;
    /** the feed's poster topics by type, from the seed's "social_topics" */
    private final JsonObject topics;
    /** users waiting for a match, by kind ("audio"/"video"), oldest first */
    private final Map<String, List<String>> waiting = new LinkedHashMap<>();
    /** who praised each blog, by blog id */
    private final Map<String, Set<String>> praises = new LinkedHashMap<>();
    /** each blog's comments, oldest first, by blog id */
    private final Map<String, List<JsonObject>> comments = new LinkedHashMap<>();
    private int nextCommentId = 1;
    /** praises and comments by others on each user's blogs, newest first, by the blog owner's id */
    private final Map<String, List<JsonObject>> notices = new LinkedHashMap<>();
    /** each user's album photos, from the seed's "social_albums" */
    private final JsonObject albums;
    /** the gifts each user received (id, name, num), by user id: the seed's "social_gifts" and the accosts' gifts */
    private final Map<String, List<JsonObject>> gifts = new LinkedHashMap<>();
    /** the greeting an accost gets back for the next one (gift, message, dialog), from the seed's "social_accost" */
    private final JsonObject accost;
    /** the app's settings (getDistributerAfter: search_enable, ...), from the seed's "social_after" */
    private final JsonObject after;
    /** the gift catalogue (id, name, image, price) that an accost's gift id is looked up in: the seed's "chat_gifts" */
    private final JsonArray giftCatalogue;
    /** the ranks (tabs and each one's list), the seed's "cp_rankings" that the CP part answers too */
    private final JsonObject rankings;
    /** the feed's tabs (name, title) that the server config carries as blog_tabs, from the seed's "social_blog_tabs" */
    private final JsonArray blogTabs;
    /** the friend requests each user has not answered yet (userid of the sender, text, time), newest first, by the user asked */
    private final Map<String, List<JsonObject>> applies = new LinkedHashMap<>();

    SocialEndpoints(JsonObject seed, BackendServer server) {
        this.server = server;
        this.search = seed.has("social_search") ? seed.getAsJsonObject("social_search") : new JsonObject();
        this.topics = seed.has("social_topics") ? seed.getAsJsonObject("social_topics") : new JsonObject();
        this.discover = seed.has("social_discover") ? seed.getAsJsonObject("social_discover") : new JsonObject();
        this.albums = seed.has("social_albums") ? seed.getAsJsonObject("social_albums") : new JsonObject();
        this.accost = seed.has("social_accost") ? seed.getAsJsonObject("social_accost") : new JsonObject();
        this.after = seed.has("social_after") ? seed.getAsJsonObject("social_after") : new JsonObject();
        this.giftCatalogue = seed.has("chat_gifts") ? seed.getAsJsonArray("chat_gifts") : new JsonArray();
        this.rankings = seed.has("cp_rankings") ? seed.getAsJsonObject("cp_rankings") : new JsonObject();
        this.blogTabs = seed.has("social_blog_tabs") ? seed.getAsJsonArray("social_blog_tabs") : new JsonArray();
        // the seed's posts (id, userid, description, dateline), after the ones published here, with their author's name
        for (JsonElement e : seed.has("social_blogs") ? seed.getAsJsonArray("social_blogs") : new JsonArray()) {
            JsonObject blog = e.getAsJsonObject();
            JsonObject user = server.user(BackendServer.str(blog, "userid"));
            for (String key : new String[] {"nickname", "avatar", "gender"}) {
                blog.addProperty(key, user == null ? "" : BackendServer.str(user, key));
            }
            blog.add("pictures", new JsonArray());
            blog.addProperty("pic_nums", 0);
            blog.addProperty("praises", "0");
            blog.addProperty("comments", "0");
            server.blogs().add(blog);
        }
        // the voice posts' sounds (the seed's "social_sounds": file name -> its bytes in base64), kept in the object
        // store; a post's "sound" names its file, answered as the address the store serves it at (soundAddress)
        if (seed.has("social_sounds")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("social_sounds").entrySet()) {
                server.putObject("/media/sound/" + e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
            }
        }
        if (seed.has("social_gifts")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("social_gifts").entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                e.getValue().getAsJsonArray().forEach(g -> list.add(g.getAsJsonObject()));
                gifts.put(e.getKey(), list);
            }
        }
    }

    @Override
    public JsonObject answer(String name, Map<String, String> p, String caller) {
        switch (name) {
            case "requestSearchData": {
                JsonObject r = BackendServer.ok("");
                r.add("data", search.deepCopy());
                return r;
            }
            case "requestSearchDataNew": {
                // the search screen's rows (SearchItemTask): the ordinary rows as its "hot" ones, then the senior rows
                JsonObject ordinary = new JsonObject();
                ordinary.add("hot", search.has("ordinary") ? search.get("ordinary").deepCopy() : new JsonArray());
                ordinary.add("senior", search.has("senior") ? search.get("senior").deepCopy() : new JsonArray());
                JsonObject d = new JsonObject();
                d.add("ordinary", ordinary);
                JsonObject r = BackendServer.ok("");
                r.add("data", d);
                return r;
            }
            case "getDistributerAfter": {
                JsonObject r = after.deepCopy();
                r.addProperty("errno", 0);
                return r;
            }
            case "getDynamicNotices": {
                // a page of the caller's notices: the app sends the offset as type and the count as pageIndex
                List<JsonObject> all = notices.getOrDefault(caller, new ArrayList<>());
                int from = Math.max(0, intOf(p.get("type")));
                int count = intOf(p.get("pageIndex")) > 0 ? intOf(p.get("pageIndex")) : 20;
                JsonArray list = new JsonArray();
                for (int i = from; i < all.size() && i < from + count; i++) {
                    list.add(all.get(i));
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", list);
                return r;
            }
            case "getTopicInit": {
                JsonElement topic = topics.get(p.getOrDefault("topicType", ""));
                if (topic == null) {
                    return BackendServer.err(404, "话题不存在");
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", topic.deepCopy());
                return r;
            }
            case "getDiscover": {
                JsonObject r = BackendServer.ok("");
                r.addProperty("refresh", 60);
                r.add("data", discover.deepCopy());
                return r;
            }
            case "getRankListTop3": {
                // the discover page's rank row: each rank's title and name with its first three users
                JsonArray ranks = new JsonArray();
                JsonObject lists = rankings.has("lists") ? rankings.getAsJsonObject("lists") : new JsonObject();
                for (JsonElement tab : rankings.has("tabs") ? rankings.getAsJsonArray("tabs") : new JsonArray()) {
                    String rank = BackendServer.str(tab.getAsJsonObject(), "name");
                    JsonObject row = new JsonObject();
                    row.addProperty("title", BackendServer.str(tab.getAsJsonObject(), "title"));
                    row.addProperty("name", rank);
                    row.addProperty("type", rank);
                    JsonArray top = new JsonArray();
                    for (JsonElement e : lists.has(rank) ? lists.getAsJsonArray(rank) : new JsonArray()) {
                        JsonObject user = server.user(BackendServer.str(e.getAsJsonObject(), "userid"));
                        if (top.size() < 3 && user != null) {
                            JsonObject u = new JsonObject();
                            u.addProperty("userid", BackendServer.str(user, "userid"));
                            u.addProperty("avatar", BackendServer.str(user, "avatar"));
                            top.add(u);
                        }
                    }
                    row.add("data", top);
                    ranks.add(row);
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", ranks);
                return r;
            }
            case "getSearchList": {
                // (filters by key, offset, count, timestamp): the app sends the offset as pageSize and
                // the count as pageNum. Filters: gender ("0" any), age "from|to", keyword in the nickname.
                int from = Math.max(0, intOf(p.get("pageSize")));
                int count = intOf(p.get("pageNum")) > 0 ? intOf(p.get("pageNum")) : 20;
                String gender = p.getOrDefault("gender", "");
                String[] age = p.getOrDefault("age", "").split("\\|");
                String keyword = p.getOrDefault("keyword", "");
                List<JsonObject> found = new ArrayList<>();
                for (String id : server.userIds()) {
                    JsonObject u = server.user(id);
                    int years = intOf(BackendServer.str(u, "age"));
                    if (id.equals(caller) || !"0".equals(BackendServer.str(u, "isblank"))
                            || (!gender.isEmpty() && !"0".equals(gender) && !gender.equals(BackendServer.str(u, "gender")))
                            || (age.length == 2 && (years < intOf(age[0]) || years > intOf(age[1])))
                            || (!keyword.isEmpty() && !BackendServer.str(u, "nickname").contains(keyword))) {
                        continue;
                    }
                    JsonObject row = u.deepCopy();
                    row.remove("password");
                    found.add(row);
                }
                JsonArray list = new JsonArray();
                for (int i = from; i < found.size() && i < from + count; i++) {
                    list.add(found.get(i));
                }
                JsonObject r = BackendServer.ok("");
                r.addProperty("count", list.size());
                r.addProperty("timestamp", System.currentTimeMillis() / 1000);
                r.add("data", list);
                return r;
            }
            case "updateUserLocation": {
                // (userid, longitude, latitude, source): the profile page's load of a user
                JsonObject user = server.user(p.get("params"));
                if (user == null) {
                    return BackendServer.err(404, "用户不存在");
                }
                JsonObject r = user.deepCopy();
                r.remove("password");
                r.addProperty("errno", 0);
                r.addProperty("isfollowed", followState(caller, p.get("params")));
                return r;
            }
            case "addFollow":
            case "deleteFollow": {
                // (params / p1 = the user): the caller follows or unfollows them, in the follows the
                // "me" part lists back; the answer carries the follow state the profile shows
                String target = "addFollow".equals(name) ? p.getOrDefault("params", "") : p.getOrDefault("p1", "");
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (server.user(target) == null || target.equals(caller)) {
                    return BackendServer.err(404, "用户不存在");
                }
                Set<String> follows = server.part(MeEndpoints.class).follows(caller);
                if ("addFollow".equals(name) ? !follows.add(target) : !follows.remove(target)) {
                    return BackendServer.err(1, "addFollow".equals(name) ? "已经关注过了" : "还没有关注");
                }
                JsonObject r = BackendServer.ok("addFollow".equals(name) ? "关注成功" : "已取消关注");
                r.addProperty("isfollowed", followState(caller, target));
                r.addProperty("clear_remark", "");
                return r;
            }
            case "startAudioMatch":
                return startMatch("audio", caller);
            case "startVideoMatch":
                return startMatch("video", caller);
            case "quitAudioMatch":
                return quitMatch("audio", caller);
            case "quitVideoMatch":
                return quitMatch("video", caller);
            case "praiseBlog":
            case "getDynamicPraises": {
                // the picture view's like (params) and the feed's (dynamicId)
                JsonObject blog = blog(p.getOrDefault("params", p.get("dynamicId")));
                if (blog == null) {
                    return BackendServer.err(404, "动态不存在");
                }
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (!praises.computeIfAbsent(BackendServer.str(blog, "id"), k -> new LinkedHashSet<>()).add(caller)) {
                    return BackendServer.err(1, "已经赞过了");
                }
                blog.addProperty("praises", String.valueOf(praises.get(BackendServer.str(blog, "id")).size()));
                notify(blog, caller, 1, "");
                JsonObject r = BackendServer.ok("");
                r.addProperty("praises", BackendServer.str(blog, "praises"));
                return r;
            }
            case "cancelBlogPraises": {
                // (dynamicId): the caller takes back their like
                JsonObject blog = blog(p.get("dynamicId"));
                if (blog == null) {
                    return BackendServer.err(404, "动态不存在");
                }
                if (!praises.getOrDefault(BackendServer.str(blog, "id"), new LinkedHashSet<>()).remove(caller)) {
                    return BackendServer.err(1, "还没有赞过");
                }
                blog.addProperty("praises", String.valueOf(praises.get(BackendServer.str(blog, "id")).size()));
                JsonObject r = BackendServer.ok("");
                r.addProperty("praises", BackendServer.str(blog, "praises"));
                return r;
            }
            case "applyFriend": {
                // (userId, tagId = the greeting): the caller asks the user to be friends; a new request replaces an older one
                String target = p.getOrDefault("userId", "");
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (server.user(target) == null || target.equals(caller)) {
                    return BackendServer.err(404, "用户不存在");
                }
                if ("1".equals(followState(caller, target))) {
                    return BackendServer.err(1, "你们已经是好友了");
                }
                List<JsonObject> asked = applies.computeIfAbsent(target, k -> new ArrayList<>());
                asked.removeIf(a -> caller.equals(BackendServer.str(a, "userid")));
                JsonObject apply = new JsonObject();
                apply.addProperty("userid", caller);
                apply.addProperty("text", p.getOrDefault("tagId", ""));
                apply.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
                asked.add(0, apply);
                return BackendServer.ok("好友申请已发送");
            }
            case "requestApplyList": {
                // (pageSize, pageNo from 1, lastId): a page of the requests to the caller, each with its sender and the accept link
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                List<JsonObject> all = applies.getOrDefault(caller, new ArrayList<>());
                int count = intOf(p.get("pageSize")) > 0 ? intOf(p.get("pageSize")) : 20;
                int from = Math.max(0, intOf(p.get("pageNo")) - 1) * count;
                JsonArray list = new JsonArray();
                for (int i = from; i < all.size() && i < from + count; i++) {
                    String sender = BackendServer.str(all.get(i), "userid");
                    JsonObject user = server.user(sender);
                    JsonObject row = new JsonObject();
                    for (String key : new String[] {"userid", "nickname", "avatar", "gender", "age"}) {
                        row.addProperty(key, BackendServer.str(user, key));
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("title", "申请加你为好友");
                    data.addProperty("body", BackendServer.str(all.get(i), "text"));
                    data.addProperty("button_text", "同意");
                    data.addProperty("button_tag", "obdario://accept_friends_apply?userid=" + sender);
                    row.add("apply_data", data);
                    list.add(row);
                }
                JsonObject r = BackendServer.ok("");
                r.add("data", list);
                return r;
            }
            case "addFriend": {
                // (params = the accept link's query, userid=...): the caller accepts that user's request, and the two follow each other
                String sender = "";
                for (String pair : p.getOrDefault("params", "").split("&")) {
                    if (pair.startsWith("userid=")) {
                        sender = pair.substring("userid=".length());
                    }
                }
                final String from = sender;
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (!applies.getOrDefault(caller, new ArrayList<>()).removeIf(a -> from.equals(BackendServer.str(a, "userid")))) {
                    return BackendServer.err(404, "好友申请不存在");
                }
                server.part(MeEndpoints.class).follows(caller).add(from);
                server.part(MeEndpoints.class).follows(from).add(caller);
                return BackendServer.ok("已添加为好友");
            }
            case "getBlogDetail": {
                JsonObject blog = blog(p.get("blogId"));
                if (blog == null) {
                    return BackendServer.err(404, "动态不存在");
                }
                JsonObject r = soundAddress(blog.deepCopy());
                r.addProperty("errno", 0);
                r.addProperty("is_praise", praises.getOrDefault(BackendServer.str(blog, "id"), new LinkedHashSet<>()).contains(caller) ? "1" : "0");
                return r;
            }
            case "publishComment": {
                // (blogId, input, the user replied to as localIds, the first-level comment replied under
                // as location): a first-level comment on a blog, or a reply under one of its comments
                JsonObject blog = blog(p.get("blogId"));
                String text = p.getOrDefault("input", "").trim();
                if (blog == null) {
                    return BackendServer.err(404, "动态不存在");
                }
                JsonObject user = server.user(caller);
                if (user == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (text.isEmpty()) {
                    return BackendServer.err(1, "请输入评论内容");
                }
                String parent = p.getOrDefault("location", "");
                if (!parent.isEmpty() && !"0".equals(parent) && comment(parent) == null) {
                    return BackendServer.err(404, "评论不存在");
                }
                JsonObject replyTo = server.user(p.get("localIds"));
                JsonObject c = new JsonObject();
                c.addProperty("id", String.valueOf(nextCommentId++));
                c.addProperty("blog_id", BackendServer.str(blog, "id"));
                c.addProperty("blog_userid", BackendServer.str(blog, "userid"));
                c.addProperty("comment_id", parent.isEmpty() ? "0" : parent);
                c.addProperty("userid", caller);
                c.addProperty("nickname", BackendServer.str(user, "nickname"));
                c.addProperty("avatar", BackendServer.str(user, "avatar"));
                c.addProperty("replyto_userid", replyTo == null ? "" : BackendServer.str(replyTo, "userid"));
                c.addProperty("replyto_nickname", replyTo == null ? "" : BackendServer.str(replyTo, "nickname"));
                c.addProperty("content", text);
                // shown as it is under the comment
                c.addProperty("dateline", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date()));
                List<JsonObject> list = comments.computeIfAbsent(BackendServer.str(blog, "id"), k -> new ArrayList<>());
                list.add(c);
                blog.addProperty("comments", String.valueOf(list.size()));
                notify(blog, caller, 2, text);
                JsonObject r = BackendServer.ok("评论成功");
                r.addProperty("comment_id", BackendServer.str(c, "id"));
                r.addProperty("dateline", BackendServer.str(c, "dateline"));
                return r;
            }
            case "deleteComment": {
                // (commentId): by its writer or the blog's owner; a first-level comment goes with its replies
                JsonObject c = comment(p.get("commentId"));
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (c == null) {
                    return BackendServer.err(404, "评论不存在");
                }
                JsonObject blog = blog(BackendServer.str(c, "blog_id"));
                if (!caller.equals(BackendServer.str(c, "userid")) && !caller.equals(BackendServer.str(c, "blog_userid"))) {
                    return BackendServer.err(403, "不能删除别人的评论");
                }
                List<JsonObject> list = comments.get(BackendServer.str(c, "blog_id"));
                list.removeIf(o -> o == c || BackendServer.str(c, "id").equals(BackendServer.str(o, "comment_id")));
                if (blog != null) {
                    blog.addProperty("comments", String.valueOf(list.size()));
                }
                JsonObject r = BackendServer.ok("删除成功");
                r.addProperty("count", String.valueOf(list.size()));
                return r;
            }
            case "deleteBlog": {
                // (params = the blog id): the owner's own blog, with its comments and praises
                JsonObject blog = blog(p.get("params"));
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (blog == null) {
                    return BackendServer.err(404, "动态不存在");
                }
                if (!caller.equals(BackendServer.str(blog, "userid"))) {
                    return BackendServer.err(403, "不能删除别人的动态");
                }
                server.blogs().remove(blog);
                comments.remove(BackendServer.str(blog, "id"));
                praises.remove(BackendServer.str(blog, "id"));
                return BackendServer.ok("删除成功");
            }
            case "sendDynamicComment": {
                // (dynamicId, offset as commentContent, count as replyToId): a page of who praised the blog,
                // the detail's praise list
                List<String> all = new ArrayList<>(praises.getOrDefault(p.get("dynamicId"), new LinkedHashSet<>()));
                int from = Math.max(0, intOf(p.get("commentContent")));
                int count = intOf(p.get("replyToId")) > 0 ? intOf(p.get("replyToId")) : 20;
                JsonArray list = new JsonArray();
                for (int i = all.size() - 1 - from; i >= 0 && list.size() < count; i--) {
                    JsonObject u = server.user(all.get(i));
                    JsonObject row = new JsonObject();
                    row.addProperty("userid", all.get(i));
                    row.addProperty("nickname", u == null ? "" : BackendServer.str(u, "nickname"));
                    row.addProperty("avatar", u == null ? "" : BackendServer.str(u, "avatar"));
                    list.add(row);
                }
                JsonObject r = BackendServer.ok("");
                r.addProperty("count", String.valueOf(all.size()));
                r.add("data", list);
                return r;
            }
            case "getTopicList": {
                // (topicType, offset as page, pageSize, keyword): a page of the blogs published under the topic, newest first
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject blog : server.blogs()) {
                    if (BackendServer.str(blog, "topic_type").equals(p.getOrDefault("topicType", ""))) {
                        all.add(blog);
                    }
                }
                int from = Math.max(0, intOf(p.get("page")));
                int count = intOf(p.get("pageSize")) > 0 ? intOf(p.get("pageSize")) : 20;
                JsonArray list = new JsonArray();
                for (int i = from; i < all.size() && i < from + count; i++) {
                    JsonObject row = all.get(i).deepCopy();
                    row.addProperty("in_audit", "0");
                    list.add(row);
                }
                JsonObject r = BackendServer.ok("");
                r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                r.add("data", list);
                return r;
            }
            case "getAvatarList": {
                // (rensavioName = the user id): the profile's album
                if (server.user(p.get("rensavioName")) == null) {
                    return BackendServer.err(404, "用户不存在");
                }
                JsonObject r = BackendServer.ok("");
                r.add("photos", albums.has(p.get("rensavioName")) ? albums.get(p.get("rensavioName")).deepCopy() : new JsonArray());
                return r;
            }
            case "getMyGift": {
                // (user id, offset, count, where from): a page of the gifts the user received
                List<JsonObject> all = gifts.getOrDefault(p.get("params"), new ArrayList<>());
                int from = Math.max(0, intOf(p.get("params2")));
                int count = intOf(p.get("params3")) > 0 ? intOf(p.get("params3")) : 20;
                JsonArray list = new JsonArray();
                for (int i = from; i < all.size() && i < from + count; i++) {
                    list.add(all.get(i));
                }
                JsonObject r = BackendServer.ok("");
                r.addProperty("count", String.valueOf(all.size()));
                r.addProperty("show_giftwall", "1");
                r.add("data", list);
                return r;
            }
            case "accostUser": {
                // (target, gift id, message id, source): the caller greets the target with a gift,
                // which the target receives; the answer is the greeting for the next accost
                String target = p.getOrDefault("userId", "");
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (server.user(target) == null || target.equals(caller)) {
                    return BackendServer.err(404, "用户不存在");
                }
                JsonObject gift = new JsonObject();
                gift.addProperty("id", p.get("userId2"));
                for (JsonElement g : giftCatalogue) {
                    if (BackendServer.str(g.getAsJsonObject(), "id").equals(p.get("userId2"))) {
                        gift = g.getAsJsonObject();
                    }
                }
                // the first ask (no gift yet) only fetches the greeting; the send that follows carries the gift
                if (!p.getOrDefault("userId2", "").isEmpty()) {
                    receiveGift(target, gift, 1);
                }
                JsonObject r = BackendServer.ok("搭讪成功");
                r.add("data", accost.deepCopy());
                return r;
            }
            case "buildAddFavorite":
            case "getUnfavorite": {
                // the home tab's cards (userid): a right swipe or an accost likes the user, a left swipe
                // takes the like back, in the likes the "me" part lists; isfavorited 1: the two like each other
                String target = p.getOrDefault("userid", "");
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (server.user(target) == null || target.equals(caller)) {
                    return BackendServer.err(404, "用户不存在");
                }
                Set<String> likes = server.part(MeEndpoints.class).likes(caller);
                if ("buildAddFavorite".equals(name)) {
                    likes.add(target);
                } else {
                    likes.remove(target);
                }
                JsonObject r = BackendServer.ok("");
                r.addProperty("isfavorited", likes.contains(target) && server.part(MeEndpoints.class).likes(target).contains(caller) ? 1 : 0);
                return r;
            }
            case "loadDynamicComments": {
                // (dynamicId, offset as commentContent): a page of 20 first-level comments from the offset,
                // each with its replies (child_list); the count is of all comments and replies
                List<JsonObject> all = comments.getOrDefault(p.get("dynamicId"), new ArrayList<>());
                List<JsonObject> first = new ArrayList<>();
                for (JsonObject c : all) {
                    if ("0".equals(BackendServer.str(c, "comment_id")) || BackendServer.str(c, "comment_id").isEmpty()) {
                        first.add(c);
                    }
                }
                int from = Math.max(0, intOf(p.get("commentContent")));
                JsonArray list = new JsonArray();
                for (int i = from; i < first.size() && i < from + 20; i++) {
                    JsonObject row = first.get(i).deepCopy();
                    JsonArray replies = new JsonArray();
                    for (JsonObject c : all) {
                        if (BackendServer.str(row, "id").equals(BackendServer.str(c, "comment_id"))) {
                            replies.add(c);
                        }
                    }
                    row.add("child_list", replies);
                    row.addProperty("show_child_num", String.valueOf(replies.size()));
                    list.add(row);
                }
                JsonObject r = BackendServer.ok("");
                r.addProperty("count", String.valueOf(all.size()));
                r.addProperty("next_page", from + list.size() < first.size() ? "1" : "0");
                r.add("data", list);
                return r;
            }
            case "checkSetRemark":
            case "checkCall": {
                // a profile's checks before its remark editor (userId) or a call (uri: caller, uri2: callee, uri3: the
                // kind): another known user; a call as the call buttons tell (getCallButton), unless his record turns calls off
                String other = "checkCall".equals(name) ? p.get("uri2") : p.get("userId");
                if (server.user(caller) == null) {
                    return BackendServer.err(401, "请先登录");
                }
                if (server.user(other) == null || caller.equals(other)) {
                    return BackendServer.err(404, "用户不存在");
                }
                if ("checkCall".equals(name) && "0".equals(BackendServer.str(server.user(other), "voip_switch"))) {
                    return BackendServer.err(1, "对方已关闭通话");
                }
                return BackendServer.ok("");
            }
            default:
                return null;
        }
    }

    /** joins the caller to the queue of a kind; someone of the other gender already waiting is matched at once */
    private JsonObject startMatch(String kind, String caller) {
        JsonObject me = server.user(caller);
        if (me == null) {
            return BackendServer.err(401, "请先登录");
        }
        List<String> queue = waiting.computeIfAbsent(kind, k -> new ArrayList<>());
        JsonObject data = new JsonObject();
        for (String other : queue) {
            JsonObject u = server.user(other);
            if (!other.equals(caller) && u != null && !BackendServer.str(u, "gender").equals(BackendServer.str(me, "gender"))) {
                queue.remove(other);
                data.addProperty("status", "matched");
                data.addProperty("userid", other);
                data.addProperty("nickname", BackendServer.str(u, "nickname"));
                JsonObject r = BackendServer.ok("");
                r.add("data", data);
                return r;
            }
        }
        if (!queue.contains(caller)) {
            queue.add(caller);
        }
        JsonArray avatars = new JsonArray();
        for (String id : queue) {
            avatars.add(BackendServer.str(server.user(id), "avatar"));
        }
        data.addProperty("status", "searching");
        data.add("avatar_list", avatars);
        JsonObject r = BackendServer.ok("");
        r.add("data", data);
        // the video page reads the waiting users' avatars beside the status
        r.add("avatar_list", avatars.deepCopy());
        return r;
    }

    private JsonObject quitMatch(String kind, String caller) {
        List<String> queue = waiting.computeIfAbsent(kind, k -> new ArrayList<>());
        return queue.remove(caller) ? BackendServer.ok("已取消匹配") : BackendServer.err(1, "未在匹配中");
    }

    /** tells a blog's owner that someone else praised (type 1) or commented on it (type 2) */
    private void notify(JsonObject blog, String from, int type, String text) {
        String owner = BackendServer.str(blog, "userid");
        if (owner.equals(from)) {
            return;
        }
        JsonObject n = new JsonObject();
        n.addProperty("id", String.valueOf(notices.values().stream().mapToInt(List::size).sum() + 1));
        n.addProperty("type", type);
        n.addProperty("blog_id", BackendServer.str(blog, "id"));
        n.addProperty("f_id", BackendServer.str(blog, "id"));
        n.addProperty("userid", from);
        n.addProperty("nickname", BackendServer.str(server.user(from), "nickname"));
        n.addProperty("content", text);
        n.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        notices.computeIfAbsent(owner, k -> new ArrayList<>()).add(0, n);
    }

    /** a gift the user received through another part's request (a chat gift): counted on their gift list */
    void receiveGift(String userid, JsonObject gift, int num) {
        List<JsonObject> received = gifts.computeIfAbsent(userid, k -> new ArrayList<>());
        for (JsonObject g : received) {
            if (BackendServer.str(g, "id").equals(BackendServer.str(gift, "id"))) {
                g.addProperty("num", String.valueOf(intOf(BackendServer.str(g, "num")) + num));
                return;
            }
        }
        JsonObject g = new JsonObject();
        for (String key : new String[] {"id", "name", "image", "price"}) {
            g.addProperty(key, BackendServer.str(gift, key));
        }
        g.addProperty("num", String.valueOf(num));
        received.add(g);
    }

    /** "0" neither follows, "2" the caller follows, "3" the other follows the caller, "1" both */
    private String followState(String caller, String other) {
        MeEndpoints me = server.part(MeEndpoints.class);
        boolean mine = me.follows(caller).contains(other);
        boolean theirs = me.follows(other).contains(caller);
        return mine ? (theirs ? "1" : "2") : (theirs ? "3" : "0");
    }

    /** whether the tag of a blog list request is one of the feed's tabs (which list everyone's posts) */
    boolean feedTab(String tag) {
        for (JsonElement tab : blogTabs) {
            if (BackendServer.str(tab.getAsJsonObject(), "name").equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /** the feed's tabs, for the server config's blog_tabs */
    JsonArray blogTabs() {
        return blogTabs;
    }

    /** a page of pageSize blogs from the offset "page" (all when no size is given), each with whether the caller liked it */
    JsonArray page(List<JsonObject> blogs, Map<String, String> p, String caller) {
        int from = Math.max(0, intOf(p.get("page")));
        int count = intOf(p.get("pageSize")) > 0 ? intOf(p.get("pageSize")) : blogs.size();
        JsonArray list = new JsonArray();
        for (int i = from; i < blogs.size() && i < from + count; i++) {
            JsonObject row = soundAddress(blogs.get(i).deepCopy());
            row.addProperty("is_praise", praises.getOrDefault(BackendServer.str(row, "id"), new LinkedHashSet<>()).contains(caller) ? "1" : "0");
            list.add(row);
        }
        return list;
    }

    /** a post's sound file as the address the object store serves it at */
    private JsonObject soundAddress(JsonObject blog) {
        if (blog.has("sound")) {
            blog.addProperty("sound", server.ossAddress(BackendServer.str(blog, "sound")));
        }
        return blog;
    }

    private JsonObject comment(String id) {
        for (List<JsonObject> list : comments.values()) {
            for (JsonObject c : list) {
                if (BackendServer.str(c, "id").equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    private JsonObject blog(String id) {
        for (JsonObject blog : server.blogs()) {
            if (BackendServer.str(blog, "id").equals(id)) {
                return blog;
            }
        }
        return null;
    }

    private static int intOf(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
