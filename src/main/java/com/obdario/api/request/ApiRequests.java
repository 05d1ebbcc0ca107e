package com.obdario.api.request;

import com.google.gson.Gson;
import com.obdario.control.init.PrefsStore;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 后台接口: 每个方法把参数以表单 POST 到后台的 /api/方法名，回应交给调用方。
 * 后台地址来自设置 "baseUrl"（HostInitActivity 中修改），见 getDomain()。
 */
public class ApiRequests {

    /**
     * One Gson instance serializes every value that text cannot print directly. Gson instances are
     * thread-safe, so concurrent requests can share it.
     */
    private static final Gson GSON = new Gson();

    /** 后台域名（可带端口），取自设置 "baseUrl" */
    public static String getDomain() {
        // A missing setting, or one holding only spaces, falls back to the built-in host below,
        // because the check trims before it tests for emptiness.
        String host = PrefsStore.getString("baseUrl", "");
        if (host == null || host.trim().isEmpty()) {
            host = "app-host.example";
        }
        host = host.trim().replaceFirst("^[a-zA-Z]+://", "");
        // Removes every trailing slash, not just one: "host//" becomes "host". This keeps
        // getServerUrl from producing a double slash before api.
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    public static String getServerUrl(String path) {
        return "http://" + getDomain() + "/api/" + path;
    }

    /** 参数名、参数值交替；Map 参数展开为各自的键值，其它对象以 JSON 提交 */
    static Map<String, String> params(Object... namesAndValues) {
        // A LinkedHashMap keeps the fields in argument order. A repeated name overwrites the
        // earlier value but keeps the first position.
        Map<String, String> params = new LinkedHashMap<>();
        // Reads pairs only while both halves exist, so an odd trailing name with no value is
        // skipped. No arguments give an empty map.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            // String.valueOf turns a null name into the key "null" instead of failing.
            String name = String.valueOf(namesAndValues[i]);
            Object value = namesAndValues[i + 1];
            // A Map value is flattened: its own keys become fields and the pair's name is dropped.
            // ("params", {uid: 5, sex: null}) gives uid=5 and sex="".
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    // Flattened entries can overwrite fields of the same name from earlier pairs.
                    // A Map nested one level deeper is JSON-encoded by text.
                    params.put(String.valueOf(e.getKey()), text(e.getValue()));
                }
            } else {
                params.put(name, text(value));
            }
        }
        return params;
    }

    static String text(Object value) {
        // Null becomes an empty string, so a null argument still sends its field, with no value,
        // instead of leaving it out.
        if (value == null) {
            return "";
        }
        // Scalars print as themselves: 7 gives "7", true gives "true", the Double 0.00001 gives
        // "1.0E-5", and an enum goes through its toString.
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return String.valueOf(value);
        }
        // Anything else becomes JSON, such as a List, an array or a bean. A String[] {a, b} is
        // sent as ["a","b"], and a byte[] as an array of numbers.
        return GSON.toJson(value);
    }

    /**
     * Resolves the address at call time and returns the response unread, leaving status and body
     * handling to each caller.
     */
    static HttpClient.HttpResponse post(String path, Object... namesAndValues) {
        return HttpClient.post(getServerUrl(path), params(namesAndValues));
    }

    /** GET 地址（参数在查询串中） */
    static String url(String path, Object... namesAndValues) {
        // HttpUrl.get throws IllegalArgumentException when the built address is not a valid http
        // URL, for example when the saved host contains a space.
        HttpUrl.Builder url = HttpUrl.get(getServerUrl(path)).newBuilder();
        for (Map.Entry<String, String> e : params(namesAndValues).entrySet()) {
            // addQueryParameter percent-encodes each name and value. Flattened Map entries become
            // separate query fields, just as they do in post.
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        return url.build().toString();
    }

    /** 消息里的文件（语音、图片、视频）的下载地址；body 已是地址时原样返回。thumb 为 "1" 时取缩略图 */
    public static String getUrl(Object body, Object thumb) {
        // A null or empty body gives an empty string, which is returned at once instead of being
        // turned into a file address.
        String name = text(body);
        if (name.startsWith("http://") || name.startsWith("https://") || name.isEmpty()) {
            return name;
        }
        // Body "a1" with thumb "1" gives …/api/file?name=a1&thumb=1. A null thumb adds thumb with
        // an empty value.
        return url("file", "name", name, "thumb", thumb);
    }

    /**
     * Gives the same result as getUrl. Both slots accept any object and go through text.
     */
    public static String buildFileUrl(Object body, Object thumb) {
        return getUrl(body, thumb);
    }

    /**
     * Fixes thumb to "0", so a stored name always resolves to the full file and not the thumbnail.
     */
    public static String getMessageUrl(Object body) {
        return getUrl(body, "0");
    }

    /**
     * 视频封面：发视频时封面图与视频放在同一处，对象名为视频的加 ".jpg"（NewChatMessageHelper.uploadMessage），
     * 所以 body 为视频地址时封面地址为其后加 ".jpg"
     */
    public static String getCoverUrl(Object body) {
        // Asks for the thumbnail variant when body is a stored file name.
        String url = getUrl(body, "1");
        // .jpg is appended only when getUrl returned body unchanged, meaning body was already an
        // http(s) address: …/v.mp4 becomes …/v.mp4.jpg. A name such as "v1" gets the thumb=1
        // address with no suffix, and an empty result stays empty.
        return !url.isEmpty() && url.equals(text(body)) ? url + ".jpg" : url;
    }

    /**
     * Same as getMessageUrl: thumb is "0", and an http(s) address in mid comes back unchanged.
     */
    public static String getVideoUrl(Object mid) {
        return getUrl(mid, "0");
    }

    /** 网页带上登录信息的查询串 */
    public static String buildLoginQuery(Object userLoginInfo) {
        // The cast throws ClassCastException for a non-null object of any other type. Null is
        // accepted and leaves both query values empty.
        com.obdario.user.model.UserLoginInfo info = (com.obdario.user.model.UserLoginInfo) userLoginInfo;
        // Builds the page address only to take its encoded query, so the result has no host or
        // path, for example "_userid=7&_token=ab".
        return HttpUrl.get(url("page")).newBuilder()
                .addQueryParameter("_userid", info == null ? "" : info.getUserid())
                .addQueryParameter("_token", info == null ? "" : info.getToken())
                .build().encodedQuery();
    }

    /**
     * Returns the address of /api/share as a string and sends nothing. The three-argument
     * getShareUrl is a separate POST to /api/getShareUrl.
     */
    public static String getShareUrl() {
        return url("share");
    }

    /**
     * Only builds a GET address on the getUnfavorite path. userid 9 and timeStamp 123L appear as
     * userid=9&timeStamp=123, and no request is sent.
     */
    public static String getUnfavoriteUrl(Object userid, Object timeStamp) {
        return url("getUnfavorite", "userid", userid, "timeStamp", timeStamp);
    }

    /**
     * Builds an address the same way as getUnfavoriteUrl but on the buildAddFavorite path. The
     * caller decides whether to load it.
     */
    public static String buildAddFavoriteUrl(Object userid, Object timeStamp) {
        return url("buildAddFavorite", "userid", userid, "timeStamp", timeStamp);
    }

    /**
     * The field names are literally firstArg through fourthArg, in that order. A null in any slot
     * still sends its key with an empty value.
     */
    public static HttpClient.HttpResponse acceptInvitePk(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg) {
        return post("acceptInvitePk", "firstArg", firstArg, "secondArg", secondArg, "thirdArg", thirdArg, "fourthArg", fourthArg);
    }

    /**
     * Same firstArg-style naming as acceptInvitePk, but with three fields, so no fourthArg key is
     * sent.
     */
    public static HttpClient.HttpResponse acceptPkInteractionInvite(Object firstArg, Object secondArg, Object thirdArg) {
        return post("acceptPkInteractionInvite", "firstArg", firstArg, "secondArg", secondArg, "thirdArg", thirdArg);
    }

    /**
     * popup_data keeps its underscore as the key. A Map there is spread into its own keys, and a
     * bean goes as one JSON string.
     */
    public static HttpClient.HttpResponse acceptRestartPk(Object roomid, Object mode, Object pk_id, Object popup_data) {
        return post("acceptRestartPk", "roomid", roomid, "mode", mode, "pk_id", pk_id, "popup_data", popup_data);
    }

    /**
     * userId and userId2 are separate keys, so passing the same id twice still sends both fields.
     */
    public static HttpClient.HttpResponse accostUser(Object userId, Object userId2, Object token, Object accostType) {
        return post("accostUser", "userId", userId, "userId2", userId2, "token", token, "accostType", accostType);
    }

    /**
     * Six fixed slots. An imei or androidId passed as null goes out as an empty field rather than
     * being dropped from the form.
     */
    public static HttpClient.HttpResponse activateUser(Object channel, Object imei, Object androidId, Object clientVersion, Object platform, Object signature) {
        return post("activateUser", "channel", channel, "imei", imei, "androidId", androidId, "clientVersion", clientVersion, "platform", platform, "signature", signature);
    }

    /**
     * A numeric expressNumber such as 12 is sent as the text "12". getExpressionList sends the
     * same two keys to another path.
     */
    public static HttpClient.HttpResponse addExpression(Object expressNumber, Object expressCompany) {
        return post("addExpression", "expressNumber", expressNumber, "expressCompany", expressCompany);
    }

    /**
     * With a Map argument the name "params" disappears and the map's keys are sent instead. A
     * String or number is sent as one field called params.
     */
    public static HttpClient.HttpResponse addFavorite(Object params) {
        return post("addFavorite", "params", params);
    }

    /**
     * Single-field form of addFollow. Both overloads post to the same path and differ only in
     * whether a params2 field is present.
     */
    public static HttpClient.HttpResponse addFollow(Object params) {
        return post("addFollow", "params", params);
    }

    /**
     * params2 is flattened after params, so its keys overwrite any keys of the same name that came
     * from a Map in params.
     */
    public static HttpClient.HttpResponse addFollow(Object params, Object params2) {
        return post("addFollow", "params", params, "params2", params2);
    }

    /**
     * A query-like String in params is sent whole as one field value and is not split into keys.
     * Only a Map is split.
     */
    public static HttpClient.HttpResponse addFollowByQuery(Object params) {
        return post("addFollowByQuery", "params", params);
    }

    /**
     * Follows the params rule: Map {uid: 3} sends uid=3, not params={…}.
     */
    public static HttpClient.HttpResponse addFriend(Object params) {
        return post("addFriend", "params", params);
    }

    /**
     * Uses the lowercase key userid, the same spelling revertIntimacyBlack sends, unlike the
     * userId key most calls use.
     */
    public static HttpClient.HttpResponse addIntimacyBlack(Object userid) {
        return post("addIntimacyBlack", "userid", userid);
    }

    /**
     * p1 is put first, so a Map in params that holds a p1 key replaces the value passed as p1.
     */
    public static HttpClient.HttpResponse addToBlacklist(Object p1, Object params) {
        return post("addToBlacklist", "p1", p1, "params", params);
    }

    /**
     * Six keys in fixed order. An extraInfo bean is serialized to one JSON string, while the ids
     * and names print as text.
     */
    public static HttpClient.HttpResponse agreeGameStart(Object userId, Object gameId, Object roomId, Object gameName, Object extraInfo, Object gameDesc) {
        return post("agreeGameStart", "userId", userId, "gameId", gameId, "roomId", roomId, "gameName", gameName, "extraInfo", extraInfo, "gameDesc", gameDesc);
    }

    /**
     * The keys are param, param2 and param3; the first has no numeric suffix.
     */
    public static HttpClient.HttpResponse agreeJoinFamily(Object param, Object param2, Object param3) {
        return post("agreeJoinFamily", "param", param, "param2", param2, "param3", param3);
    }

    /**
     * Two fields. A Map in either slot is flattened, and params2's keys win on collision because
     * they are put later.
     */
    public static HttpClient.HttpResponse agreeMic(Object params, Object params2) {
        return post("agreeMic", "params", params, "params2", params2);
    }

    /**
     * Four param-style keys. A null value keeps its key and is sent with an empty value.
     */
    public static HttpClient.HttpResponse agreeQuitFamily(Object param, Object param2, Object param3, Object param4) {
        return post("agreeQuitFamily", "param", param, "param2", param2, "param3", param3, "param4", param4);
    }

    /**
     * A byte[] in photoData would go out as a JSON array of numbers, since text prints only
     * strings and scalars directly. A String passes through unchanged.
     */
    public static HttpClient.HttpResponse aliYunVerify(Object realName, Object idNumber, Object phone, Object photoData, Object token) {
        return post("aliYunVerify", "realName", realName, "idNumber", idNumber, "phone", phone, "photoData", photoData, "token", token);
    }

    /**
     * params and params2 each follow the params rule: a Map is flattened, and anything else is one
     * text or JSON field.
     */
    public static HttpClient.HttpResponse answerTruth(Object params, Object params2) {
        return post("answerTruth", "params", params, "params2", params2);
    }

    /**
     * tagId of any numeric type prints through String.valueOf, so 5L is sent as "5".
     */
    public static HttpClient.HttpResponse applyFriend(Object userId, Object tagId) {
        return post("applyFriend", "userId", userId, "tagId", tagId);
    }

    /**
     * Same field layout as agreeMic, sent to its own path.
     */
    public static HttpClient.HttpResponse applyMic(Object params, Object params2) {
        return post("applyMic", "params", params, "params2", params2);
    }

    /**
     * name and idNumber are sent as given, with no trimming or checking here. checkAuthenticity
     * sends the same kind of pair under other keys.
     */
    public static HttpClient.HttpResponse authenticate(Object name, Object idNumber) {
        return post("authenticate", "name", name, "idNumber", idNumber);
    }

    /**
     * token travels as an ordinary form field after familyId and userId.
     */
    public static HttpClient.HttpResponse autoJoinFamily(Object familyId, Object userId, Object token) {
        return post("autoJoinFamily", "familyId", familyId, "userId", userId, "token", token);
    }

    /**
     * A List in targetId is sent as one JSON array field, such as [1,2,3], not as repeated
     * targetId fields.
     */
    public static HttpClient.HttpResponse batchAccost(Object userId, Object targetId) {
        return post("batchAccost", "userId", userId, "targetId", targetId);
    }

    /**
     * Same fields as batchAccost plus flag. A Boolean flag is sent as "true" or "false".
     */
    public static HttpClient.HttpResponse batchAccostSend(Object userId, Object targetId, Object flag) {
        return post("batchAccostSend", "userId", userId, "targetId", targetId, "flag", flag);
    }

    /**
     * Only userId goes out. Nothing else is added to the form here.
     */
    public static HttpClient.HttpResponse bindInviteCode(Object userId) {
        return post("bindInviteCode", "userId", userId);
    }

    /**
     * Ten keys in argument order, with p1 first. Each null profile value, such as sex or cityName,
     * is still sent as an empty field.
     */
    public static HttpClient.HttpResponse bindWithdraw(Object p1, Object unionId, Object token, Object openId, Object nickname, Object sex, Object headimgurl, Object provinceName, Object cityName, Object countryName) {
        return post("bindWithdraw", "p1", p1, "unionId", unionId, "token", token, "openId", openId, "nickname", nickname, "sex", sex, "headimgurl", headimgurl, "provinceName", provinceName, "cityName", cityName, "countryName", countryName);
    }

    /**
     * The keys are literally paramOne through paramFive, in argument order.
     */
    public static HttpClient.HttpResponse buyAvatarFrame(Object paramOne, Object paramTwo, Object paramThree, Object paramFour, Object paramFive) {
        return post("buyAvatarFrame", "paramOne", paramOne, "paramTwo", paramTwo, "paramThree", paramThree, "paramFour", paramFour, "paramFive", paramFive);
    }

    /**
     * userId and token are sent as two form fields. requestRingBuyCheck and setRingWear send the
     * same pair to other paths.
     */
    public static HttpClient.HttpResponse buyRing(Object userId, Object token) {
        return post("buyRing", "userId", userId, "token", token);
    }

    /**
     * A bean in request is serialized by Gson into one field named request. A Map would instead be
     * spread into its own keys.
     */
    public static HttpClient.HttpResponse callAirDrop(Object request) {
        return post("callAirDrop", "request", request);
    }

    /**
     * A phoneNumber passed as a Long loses any leading zero. A String keeps leading zeros and a
     * plus sign.
     */
    public static HttpClient.HttpResponse callPlanYunxinCode(Object typeCode, Object phoneNumber) {
        return post("callPlanYunxinCode", "typeCode", typeCode, "phoneNumber", phoneNumber);
    }

    /**
     * A rid of 0 is sent as "0"; only a null rid becomes an empty field.
     */
    public static HttpClient.HttpResponse cancelApplyMic(Object rid) {
        return post("cancelApplyMic", "rid", rid);
    }

    /**
     * dynamicId comes first, then userId. getBlogCommentPraises sends the same pair plus
     * praiseType.
     */
    public static HttpClient.HttpResponse cancelBlogCommentPraises(Object dynamicId, Object userId) {
        return post("cancelBlogCommentPraises", "dynamicId", dynamicId, "userId", userId);
    }

    /**
     * Unlike cancelBlogCommentPraises, only dynamicId is sent here, with no userId.
     */
    public static HttpClient.HttpResponse cancelBlogPraises(Object dynamicId) {
        return post("cancelBlogPraises", "dynamicId", dynamicId);
    }

    /**
     * A single userId field. deleteCpUnfoldScreen sends the same field to a different path.
     */
    public static HttpClient.HttpResponse cancelCpUnfoldScreen(Object userId) {
        return post("cancelCpUnfoldScreen", "userId", userId);
    }

    /**
     * objectId and actionId are two fields. A null actionId still sends its key.
     */
    public static HttpClient.HttpResponse cancelPhotoPraise(Object objectId, Object actionId) {
        return post("cancelPhotoPraise", "objectId", objectId, "actionId", actionId);
    }

    /**
     * No other value is passed here; the form holds userId alone.
     */
    public static HttpClient.HttpResponse changeGender(Object userId) {
        return post("changeGender", "userId", userId);
    }

    /**
     * oldMobile precedes newMobile. Numbers given as Long lose leading zeros, while Strings keep
     * them.
     */
    public static HttpClient.HttpResponse changeMobile(Object oldMobile, Object newMobile) {
        return post("changeMobile", "oldMobile", oldMobile, "newMobile", newMobile);
    }

    /**
     * Four fields, with token last after actionId. doAction sends the same ids plus actionParam.
     */
    public static HttpClient.HttpResponse checkAction(Object userId, Object targetId, Object actionId, Object token) {
        return post("checkAction", "userId", userId, "targetId", targetId, "actionId", actionId, "token", token);
    }

    /**
     * authName and authNumber are sent as given. authenticate carries a similar pair under the
     * keys name and idNumber.
     */
    public static HttpClient.HttpResponse checkAuthenticity(Object authName, Object authNumber) {
        return post("checkAuthenticity", "authName", authName, "authNumber", authNumber);
    }

    /**
     * uri, uri2 and uri3 are separate keys. An object that is not a CharSequence or a scalar is
     * not printed as its string form, because text hands it to Gson.
     */
    public static HttpClient.HttpResponse checkCall(Object uri, Object uri2, Object uri3, Object roomId, Object tag) {
        return post("checkCall", "uri", uri, "uri2", uri2, "uri3", uri3, "roomId", roomId, "tag", tag);
    }

    /**
     * Same two fields as checkCallVoip, sent to a different path.
     */
    public static HttpClient.HttpResponse checkCallAct(Object userId, Object targetId) {
        return post("checkCallAct", "userId", userId, "targetId", targetId);
    }

    /**
     * userId then targetId. A null id is sent as an empty value.
     */
    public static HttpClient.HttpResponse checkCallVoip(Object userId, Object targetId) {
        return post("checkCallVoip", "userId", userId, "targetId", targetId);
    }

    /**
     * No arguments, so params returns an empty map and the POST form has no fields.
     */
    public static HttpClient.HttpResponse checkChangeMobile() {
        return post("checkChangeMobile");
    }

    /**
     * Numeric bgId and checkType print through String.valueOf. setChatBg sends userId and bgId to
     * its own path.
     */
    public static HttpClient.HttpResponse checkChatBackground(Object userId, Object bgId, Object checkType) {
        return post("checkChatBackground", "userId", userId, "bgId", bgId, "checkType", checkType);
    }

    /**
     * One field, tagKey. requestCheckCommon uses userId instead.
     */
    public static HttpClient.HttpResponse checkCommon(Object tagKey) {
        return post("checkCommon", "tagKey", tagKey);
    }

    /**
     * familyId precedes userId in the form, the same order followFamily uses.
     */
    public static HttpClient.HttpResponse checkFamily(Object familyId, Object userId) {
        return post("checkFamily", "familyId", familyId, "userId", userId);
    }

    /**
     * Four fields. A gameType passed as an enum is sent through its toString.
     */
    public static HttpClient.HttpResponse checkGameSend(Object userId, Object gameId, Object gameType, Object roomId) {
        return post("checkGameSend", "userId", userId, "gameId", gameId, "gameType", gameType, "roomId", roomId);
    }

    /**
     * Only familyId; no user field is added here.
     */
    public static HttpClient.HttpResponse checkJoinFamily(Object familyId) {
        return post("checkJoinFamily", "familyId", familyId);
    }

    /**
     * sessionId travels as an ordinary form field after userId and tagType.
     */
    public static HttpClient.HttpResponse checkKarmaStone(Object userId, Object tagType, Object sessionId) {
        return post("checkKarmaStone", "userId", userId, "tagType", tagType, "sessionId", sessionId);
    }

    /**
     * Three ids. getLight sends four, with roomId added second.
     */
    public static HttpClient.HttpResponse checkLight(Object userId, Object targetId, Object sourceId) {
        return post("checkLight", "userId", userId, "targetId", targetId, "sourceId", sourceId);
    }

    /**
     * Only roomId. getLiveStatus takes a strings value instead.
     */
    public static HttpClient.HttpResponse checkLiveStatus(Object roomId) {
        return post("checkLiveStatus", "roomId", roomId);
    }

    /**
     * Doubles print through String.valueOf, so 0.00001 goes out as "1.0E-5" while 31.2 stays
     * "31.2".
     */
    public static HttpClient.HttpResponse checkLocation(Object latitude, Object longitude) {
        return post("checkLocation", "latitude", latitude, "longitude", longitude);
    }

    /**
     * password is sent as a plain form field next to mobile and sign; nothing is hashed here.
     */
    public static HttpClient.HttpResponse checkLogin(Object mobile, Object sign, Object password) {
        return post("checkLogin", "mobile", mobile, "sign", sign, "password", password);
    }

    /**
     * The same activityId and drawCode pair also goes to getLuckyDrawCode, getLuckyDrawPrize and
     * getLuckyDrawPrizeInfo, each on its own path.
     */
    public static HttpClient.HttpResponse checkLuckyDrawCode(Object activityId, Object drawCode) {
        return post("checkLuckyDrawCode", "activityId", activityId, "drawCode", drawCode);
    }

    /**
     * marriageId then token. A null token is sent as an empty field.
     */
    public static HttpClient.HttpResponse checkMarriage(Object marriageId, Object token) {
        return post("checkMarriage", "marriageId", marriageId, "token", token);
    }

    /**
     * activity is an Object slot. Anything other than text or a scalar is handed to Gson instead
     * of being printed.
     */
    public static HttpClient.HttpResponse checkMobile(Object activity, Object phone_certify_key) {
        return post("checkMobile", "activity", activity, "phone_certify_key", phone_certify_key);
    }

    /**
     * userId and targetUserId. A null target still sends its key.
     */
    public static HttpClient.HttpResponse checkNobilityLevel(Object userId, Object targetUserId) {
        return post("checkNobilityLevel", "userId", userId, "targetUserId", targetUserId);
    }

    /**
     * The userId and tagType pair. reportCdnHost and requestDisturbSetting send the same two keys.
     */
    public static HttpClient.HttpResponse checkOfflineCall(Object userId, Object tagType) {
        return post("checkOfflineCall", "userId", userId, "tagType", tagType);
    }

    /**
     * A Map in extraParam is flattened after userId and giftId, and can overwrite either one.
     */
    public static HttpClient.HttpResponse checkPat(Object userId, Object giftId, Object extraParam) {
        return post("checkPat", "userId", userId, "giftId", giftId, "extraParam", extraParam);
    }

    /**
     * redPacketId then extraKey, in that order.
     */
    public static HttpClient.HttpResponse checkRedPacket(Object redPacketId, Object extraKey) {
        return post("checkRedPacket", "redPacketId", redPacketId, "extraKey", extraKey);
    }

    /**
     * fieldA, fieldB and fieldC are sent under those literal names, after userId.
     */
    public static HttpClient.HttpResponse checkRingGiving(Object userId, Object fieldA, Object fieldB, Object fieldC) {
        return post("checkRingGiving", "userId", userId, "fieldA", fieldA, "fieldB", fieldB, "fieldC", fieldC);
    }

    /**
     * Takes no arguments, so the form is empty.
     */
    public static HttpClient.HttpResponse checkSetAboutMe() {
        return post("checkSetAboutMe");
    }

    /**
     * Only userId. A null value still sends the key.
     */
    public static HttpClient.HttpResponse checkSetRemark(Object userId) {
        return post("checkSetRemark", "userId", userId);
    }

    /**
     * A String[] in strings is sent as one JSON array field, such as ["3","4"].
     */
    public static HttpClient.HttpResponse checkStatus(Object strings) {
        return post("checkStatus", "strings", strings);
    }

    /**
     * mode goes last. An Integer mode of 2 is sent as "2".
     */
    public static HttpClient.HttpResponse checkStoryPublish(Object userId, Object storyKey, Object mode) {
        return post("checkStoryPublish", "userId", userId, "storyKey", storyKey, "mode", mode);
    }

    /**
     * url is only posted as a form value; nothing is fetched from it here.
     */
    public static HttpClient.HttpResponse checkUpgrade(Object url) {
        return post("checkUpgrade", "url", url);
    }

    /**
     * category and keyword. An empty keyword is sent as an empty field, not left out.
     */
    public static HttpClient.HttpResponse clearBlogNoticeList(Object category, Object keyword) {
        return post("clearBlogNoticeList", "category", category, "keyword", keyword);
    }

    /**
     * param, param2 and flag. A Boolean flag becomes "true" or "false".
     */
    public static HttpClient.HttpResponse clearFamily(Object param, Object param2, Object flag) {
        return post("clearFamily", "param", param, "param2", param2, "flag", flag);
    }

    /**
     * Six fields. amount prints through String.valueOf, so a Double 6.0 goes out as "6.0", not
     * "6".
     */
    public static HttpClient.HttpResponse commitPaymentOrderWithUser(Object orderid, Object product_code, Object payType, Object channel, Object amount, Object extra) {
        return post("commitPaymentOrderWithUser", "orderid", orderid, "product_code", product_code, "payType", payType, "channel", channel, "amount", amount, "extra", extra);
    }

    /**
     * basePrice prints the same way, so 10.5 stays "10.5". mRensavioName is sent as a key exactly
     * as spelled.
     */
    public static HttpClient.HttpResponse complainPhoto(Object ailiaoid, Object comment, Object basePrice, Object mRensavioName) {
        return post("complainPhoto", "ailiaoid", ailiaoid, "comment", comment, "basePrice", basePrice, "mRensavioName", mRensavioName);
    }

    /**
     * params through params6 are six separate keys. Map values are flattened in order and can
     * overwrite each other.
     */
    public static HttpClient.HttpResponse createPk(Object params, Object params2, Object params3, Object params4, Object params5, Object params6) {
        return post("createPk", "params", params, "params2", params2, "params3", params3, "params4", params4, "params5", params5, "params6", params6);
    }

    /**
     * Seven keys. secretPwd and passWord are separate keys, both sent as plain values.
     */
    public static HttpClient.HttpResponse createRoom(Object agoraId, Object recId, Object enterDatei, Object name, Object secretPwd, Object passWord, Object roomId) {
        return post("createRoom", "agoraId", agoraId, "recId", recId, "enterDatei", enterDatei, "name", name, "secretPwd", secretPwd, "passWord", passWord, "roomId", roomId);
    }

    /**
     * Sends only userId. deleteFavorite builds the same form for its own path.
     */
    public static HttpClient.HttpResponse delFavorite(Object userId) {
        return post("delFavorite", "userId", userId);
    }

    /**
     * A Map in params sends its keys directly. A plain id sends params=id.
     */
    public static HttpClient.HttpResponse deleteBlacklist(Object params) {
        return post("deleteBlacklist", "params", params);
    }

    /**
     * Same params rule: Map {blogid: 8} becomes blogid=8.
     */
    public static HttpClient.HttpResponse deleteBlog(Object params) {
        return post("deleteBlog", "params", params);
    }

    /**
     * commentId only. deleteStoryComment uses the same key on another path.
     */
    public static HttpClient.HttpResponse deleteComment(Object commentId) {
        return post("deleteComment", "commentId", commentId);
    }

    /**
     * uid then targetUid. doCpClock sends the same pair.
     */
    public static HttpClient.HttpResponse deleteCpDiary(Object uid, Object targetUid) {
        return post("deleteCpDiary", "uid", uid, "targetUid", targetUid);
    }

    /**
     * A single uid field. A null uid is sent with an empty value.
     */
    public static HttpClient.HttpResponse deleteCpInvite(Object uid) {
        return post("deleteCpInvite", "uid", uid);
    }

    /**
     * Only userId, the same form cancelCpUnfoldScreen sends.
     */
    public static HttpClient.HttpResponse deleteCpUnfoldScreen(Object userId) {
        return post("deleteCpUnfoldScreen", "userId", userId);
    }

    /**
     * A List of expressNumbers is sent as one JSON array such as [11,12]. A comma-joined String
     * passes through unchanged.
     */
    public static HttpClient.HttpResponse deleteExpressions(Object expressNumbers) {
        return post("deleteExpressions", "expressNumbers", expressNumbers);
    }

    /**
     * params follows the Map-flattening rule.
     */
    public static HttpClient.HttpResponse deleteFans(Object params) {
        return post("deleteFans", "params", params);
    }

    /**
     * The same form as delFavorite; only the path differs.
     */
    public static HttpClient.HttpResponse deleteFavorite(Object userId) {
        return post("deleteFavorite", "userId", userId);
    }

    /**
     * The key is literally p1.
     */
    public static HttpClient.HttpResponse deleteFollow(Object p1) {
        return post("deleteFollow", "p1", p1);
    }

    /**
     * Only userId is sent.
     */
    public static HttpClient.HttpResponse deleteFriend(Object userId) {
        return post("deleteFriend", "userId", userId);
    }

    /**
     * token is the only field.
     */
    public static HttpClient.HttpResponse deleteMyRoomEntrance(Object token) {
        return post("deleteMyRoomEntrance", "token", token);
    }

    /**
     * A List of Longs in ids is sent as [1,2]. An array gives the same result through Gson.
     */
    public static HttpClient.HttpResponse deletePhotos(Object ids) {
        return post("deletePhotos", "ids", ids);
    }

    /**
     * commentId only, the same key deleteComment sends.
     */
    public static HttpClient.HttpResponse deleteStoryComment(Object commentId) {
        return post("deleteStoryComment", "commentId", commentId);
    }

    /**
     * Arrays in strings and strings2 each become one JSON field. flag prints as text.
     */
    public static HttpClient.HttpResponse disableUser(Object strings, Object strings2, Object flag) {
        return post("disableUser", "strings", strings, "strings2", strings2, "flag", flag);
    }

    /**
     * Only userId is sent.
     */
    public static HttpClient.HttpResponse dissolveWatch(Object userId) {
        return post("dissolveWatch", "userId", userId);
    }

    /**
     * Takes no arguments, so the POST form is empty.
     */
    public static HttpClient.HttpResponse distributerCallback() {
        return post("distributerCallback");
    }

    /**
     * Five fields. A bean in actionParam goes as JSON, while token stays a plain string.
     */
    public static HttpClient.HttpResponse doAction(Object userId, Object targetId, Object actionId, Object actionParam, Object token) {
        return post("doAction", "userId", userId, "targetId", targetId, "actionId", actionId, "actionParam", actionParam, "token", token);
    }

    /**
     * uid and targetUid, the pair deleteCpDiary also sends.
     */
    public static HttpClient.HttpResponse doCpClock(Object uid, Object targetUid) {
        return post("doCpClock", "uid", uid, "targetUid", targetUid);
    }

    /**
     * A Map in params is spread into its own keys.
     */
    public static HttpClient.HttpResponse doCpCommemorationDay(Object params) {
        return post("doCpCommemorationDay", "params", params);
    }

    /**
     * Two-field form of doHehun. The seven-argument overload posts to the same path with different
     * keys.
     */
    public static HttpClient.HttpResponse doHehun(Object degreeUserId, Object degreeOtherId) {
        return post("doHehun", "degreeUserId", degreeUserId, "degreeOtherId", degreeOtherId);
    }

    /**
     * Seven keys from userId to measureArg4. measureFlag sits between measureArg2 and
     * measureTarget in the form order.
     */
    public static HttpClient.HttpResponse doHehun(Object userId, Object measureArg1, Object measureArg2, Object measureFlag, Object measureTarget, Object measureArg3, Object measureArg4) {
        return post("doHehun", "userId", userId, "measureArg1", measureArg1, "measureArg2", measureArg2, "measureFlag", measureFlag, "measureTarget", measureTarget, "measureArg3", measureArg3, "measureArg4", measureArg4);
    }

    /**
     * measureKey is sent whole, even if it looks like a query string.
     */
    public static HttpClient.HttpResponse doHehunFromQuery(Object measureKey) {
        return post("doHehunFromQuery", "measureKey", measureKey);
    }

    /**
     * userId then prizeId.
     */
    public static HttpClient.HttpResponse doPointLottery(Object userId, Object prizeId) {
        return post("doPointLottery", "userId", userId, "prizeId", prizeId);
    }

    /**
     * sameDayFromId then sameDayToId.
     */
    public static HttpClient.HttpResponse doSameDay(Object sameDayFromId, Object sameDayToId) {
        return post("doSameDay", "sameDayFromId", sameDayFromId, "sameDayToId", sameDayToId);
    }

    /**
     * The keys are aiid, mRensavioName and val, exactly as spelled.
     */
    public static HttpClient.HttpResponse editPhoto(Object aiid, Object mRensavioName, Object val) {
        return post("editPhoto", "aiid", aiid, "mRensavioName", mRensavioName, "val", val);
    }

    /**
     * argValue is the only key.
     */
    public static HttpClient.HttpResponse endPk(Object argValue) {
        return post("endPk", "argValue", argValue);
    }

    /**
     * params rule: a Map is flattened, and anything else is one field.
     */
    public static HttpClient.HttpResponse endPlay(Object params) {
        return post("endPlay", "params", params);
    }

    /**
     * A Boolean fmVoice is sent as "true" or "false".
     */
    public static HttpClient.HttpResponse endStream(Object params, Object fmVoice) {
        return post("endStream", "params", params, "fmVoice", fmVoice);
    }

    /**
     * frontImage and backImage are sent as values. If they hold file paths, only the path text
     * goes; no file is read.
     */
    public static HttpClient.HttpResponse exchangePointLottery(Object userId, Object realName, Object idNumber, Object frontImage, Object backImage) {
        return post("exchangePointLottery", "userId", userId, "realName", realName, "idNumber", idNumber, "frontImage", frontImage, "backImage", backImage);
    }

    /**
     * A Boolean enabled prints "true" or "false", and an int prints its digits.
     */
    public static HttpClient.HttpResponse familyAnnounce(Object param, Object param2, Object enabled) {
        return post("familyAnnounce", "param", param, "param2", param2, "enabled", enabled);
    }

    /**
     * page and pageSize print as digits, so page 1 with pageSize 20 gives "1" and "20".
     */
    public static HttpClient.HttpResponse fetchThreeStone(Object userId, Object token, Object page, Object pageSize, Object sortType, Object filter) {
        return post("fetchThreeStone", "userId", userId, "token", token, "page", page, "pageSize", pageSize, "sortType", sortType, "filter", filter);
    }

    /**
     * loginName, password and country. flashLogin2 uses the keys userName and loginType instead.
     */
    public static HttpClient.HttpResponse flashLogin(Object loginName, Object password, Object country) {
        return post("flashLogin", "loginName", loginName, "password", password, "country", country);
    }

    /**
     * The keys differ from flashLogin, although both send a password field.
     */
    public static HttpClient.HttpResponse flashLogin2(Object userName, Object password, Object loginType) {
        return post("flashLogin2", "userName", userName, "password", password, "loginType", loginType);
    }

    /**
     * familyId precedes userId, as in checkFamily.
     */
    public static HttpClient.HttpResponse followFamily(Object familyId, Object userId) {
        return post("followFamily", "familyId", familyId, "userId", userId);
    }

    /**
     * params rule. requestAd sends the same shape to another path.
     */
    public static HttpClient.HttpResponse getAd(Object params) {
        return post("getAd", "params", params);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getAdMessage() {
        return post("getAdMessage");
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getAdNearList() {
        return post("getAdNearList");
    }

    /**
     * adType and adPosition follow userId.
     */
    public static HttpClient.HttpResponse getAdVideo(Object userId, Object adType, Object adPosition) {
        return post("getAdVideo", "userId", userId, "adType", adType, "adPosition", adPosition);
    }

    /**
     * Only airDropId. requestAirDropAction sends the same key.
     */
    public static HttpClient.HttpResponse getAirDropDetail(Object airDropId) {
        return post("getAirDropDetail", "airDropId", airDropId);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getAirDropList() {
        return post("getAirDropList");
    }

    /**
     * params rule applies.
     */
    public static HttpClient.HttpResponse getAnimList(Object params) {
        return post("getAnimList", "params", params);
    }

    /**
     * animId only. A null value still sends the key.
     */
    public static HttpClient.HttpResponse getAnimOne(Object animId) {
        return post("getAnimOne", "animId", animId);
    }

    /**
     * params then p2. The keys from a Map in params come before p2.
     */
    public static HttpClient.HttpResponse getApplyMicList(Object params, Object p2) {
        return post("getApplyMicList", "params", params, "p2", p2);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getAuthCountryInit() {
        return post("getAuthCountryInit");
    }

    /**
     * frameId only. getAvatarFrameMall, getMyAvatarFrameInfo and useAvatarFrame send the same key
     * to their own paths.
     */
    public static HttpClient.HttpResponse getAvatarFrameDetail(Object frameId) {
        return post("getAvatarFrameDetail", "frameId", frameId);
    }

    /**
     * frameId alone, the same form as getAvatarFrameDetail.
     */
    public static HttpClient.HttpResponse getAvatarFrameMall(Object frameId) {
        return post("getAvatarFrameMall", "frameId", frameId);
    }

    /**
     * The key rensavioName starts in lowercase here, unlike the mRensavioName key other calls
     * send.
     */
    public static HttpClient.HttpResponse getAvatarList(Object rensavioName) {
        return post("getAvatarList", "rensavioName", rensavioName);
    }

    /** 后台域名，同 getDomain()（聊天功能菜单的赠送好物链接） */
    public static String getBaseDomain() {
        return getDomain();
    }

    /**
     * param is the only key, flattened when it is a Map.
     */
    public static HttpClient.HttpResponse getBeautyConfig(Object param) {
        return post("getBeautyConfig", "param", param);
    }

    /**
     * praiseType follows the same dynamicId and userId pair that cancelBlogCommentPraises sends.
     */
    public static HttpClient.HttpResponse getBlogCommentPraises(Object dynamicId, Object userId, Object praiseType) {
        return post("getBlogCommentPraises", "dynamicId", dynamicId, "userId", userId, "praiseType", praiseType);
    }

    /**
     * blogId only.
     */
    public static HttpClient.HttpResponse getBlogDetail(Object blogId) {
        return post("getBlogDetail", "blogId", blogId);
    }

    /**
     * userId, blogId and tag, in that order.
     */
    public static HttpClient.HttpResponse getBlogGeneral(Object userId, Object blogId, Object tag) {
        return post("getBlogGeneral", "userId", userId, "blogId", blogId, "tag", tag);
    }

    /**
     * Six fields. page and pageSize print as digits, and a bean in extraParam goes as JSON.
     */
    public static HttpClient.HttpResponse getBlogList(Object targetUserId, Object tag, Object filter, Object page, Object pageSize, Object extraParam) {
        return post("getBlogList", "targetUserId", targetUserId, "tag", tag, "filter", filter, "page", page, "pageSize", pageSize, "extraParam", extraParam);
    }

    /**
     * params and params2, each under the Map rule.
     */
    public static HttpClient.HttpResponse getBlogMessage(Object params, Object params2) {
        return post("getBlogMessage", "params", params, "params2", params2);
    }

    /**
     * roomId with two flags. Boolean flags print "true" or "false".
     */
    public static HttpClient.HttpResponse getBottomMenu(Object roomId, Object sourceFlag, Object extraFlag) {
        return post("getBottomMenu", "roomId", roomId, "sourceFlag", sourceFlag, "extraFlag", extraFlag);
    }

    /**
     * extraParam is last, so a Map there can overwrite keys from params or params2.
     */
    public static HttpClient.HttpResponse getCallButton(Object params, Object params2, Object extraParam) {
        return post("getCallButton", "params", params, "params2", params2, "extraParam", extraParam);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getCallChargeWeb() {
        return post("getCallChargeWeb");
    }

    /**
     * userId then targetId.
     */
    public static HttpClient.HttpResponse getCallInviteInfo(Object userId, Object targetId) {
        return post("getCallInviteInfo", "userId", userId, "targetId", targetId);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getCarBrand() {
        return post("getCarBrand");
    }

    /**
     * carInfoKey only.
     */
    public static HttpClient.HttpResponse getCarInfo(Object carInfoKey) {
        return post("getCarInfo", "carInfoKey", carInfoKey);
    }

    /**
     * brandId only. A null value still sends the key.
     */
    public static HttpClient.HttpResponse getCarModelList(Object brandId) {
        return post("getCarModelList", "brandId", brandId);
    }

    /**
     * params rule applies.
     */
    public static HttpClient.HttpResponse getCarShopingDetail(Object params) {
        return post("getCarShopingDetail", "params", params);
    }

    /**
     * A type passed as an enum is sent through its toString.
     */
    public static HttpClient.HttpResponse getChatEmoji(Object type) {
        return post("getChatEmoji", "type", type);
    }

    /**
     * userId only. sendChatterboxInfo posts the same field.
     */
    public static HttpClient.HttpResponse getChatterboxInfo(Object userId) {
        return post("getChatterboxInfo", "userId", userId);
    }

    /**
     * authKey only.
     */
    public static HttpClient.HttpResponse getCheckVerifyStatus(Object authKey) {
        return post("getCheckVerifyStatus", "authKey", authKey);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse getCloseApplyData(Object userId) {
        return post("getCloseApplyData", "userId", userId);
    }

    /**
     * dynamicId then userId.
     */
    public static HttpClient.HttpResponse getCommentChildList(Object dynamicId, Object userId) {
        return post("getCommentChildList", "dynamicId", dynamicId, "userId", userId);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getCommonSetting() {
        return post("getCommonSetting");
    }

    /**
     * Two-key form. The three-argument overload posts to the same path with firstArg-style keys
     * instead.
     */
    public static HttpClient.HttpResponse getCommonTag(Object params, Object params2) {
        return post("getCommonTag", "params", params, "params2", params2);
    }

    /**
     * firstArg, secondArg and thirdArg as literal keys.
     */
    public static HttpClient.HttpResponse getCommonTag(Object firstArg, Object secondArg, Object thirdArg) {
        return post("getCommonTag", "firstArg", firstArg, "secondArg", secondArg, "thirdArg", thirdArg);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getConfig() {
        return post("getConfig");
    }

    /**
     * params followed by p2, p3 and p4. A Map in params puts its keys first.
     */
    public static HttpClient.HttpResponse getContributionList(Object params, Object p2, Object p3, Object p4) {
        return post("getContributionList", "params", params, "p2", p2, "p3", p3, "p4", p4);
    }

    /**
     * cpId only.
     */
    public static HttpClient.HttpResponse getCpAchieve(Object cpId) {
        return post("getCpAchieve", "cpId", cpId);
    }

    /**
     * cpId only, the same form as getCpAchieve.
     */
    public static HttpClient.HttpResponse getCpAlbumPage(Object cpId) {
        return post("getCpAlbumPage", "cpId", cpId);
    }

    /**
     * albumId only.
     */
    public static HttpClient.HttpResponse getCpAlbumPhotos(Object albumId) {
        return post("getCpAlbumPhotos", "albumId", albumId);
    }

    /**
     * userId and targetId. requestCpAlbumDelete sends the same pair.
     */
    public static HttpClient.HttpResponse getCpAlbumTimeline(Object userId, Object targetId) {
        return post("getCpAlbumTimeline", "userId", userId, "targetId", targetId);
    }

    /**
     * userId and p2.
     */
    public static HttpClient.HttpResponse getCpClockMonth(Object userId, Object p2) {
        return post("getCpClockMonth", "userId", userId, "p2", p2);
    }

    /**
     * param only, flattened when it is a Map.
     */
    public static HttpClient.HttpResponse getCpCommemorationDay(Object param) {
        return post("getCpCommemorationDay", "param", param);
    }

    /**
     * param only, like getCpCommemorationDay.
     */
    public static HttpClient.HttpResponse getCpCommemorationDetails(Object param) {
        return post("getCpCommemorationDetails", "param", param);
    }

    /**
     * param only.
     */
    public static HttpClient.HttpResponse getCpConclockReward(Object param) {
        return post("getCpConclockReward", "param", param);
    }

    /**
     * cpId only. getCpRanklistConfig and getCpRingBox send the same key.
     */
    public static HttpClient.HttpResponse getCpConfig(Object cpId) {
        return post("getCpConfig", "cpId", cpId);
    }

    /**
     * titleId only.
     */
    public static HttpClient.HttpResponse getCpConfigName(Object titleId) {
        return post("getCpConfigName", "titleId", titleId);
    }

    /**
     * param, extra1 and extra2.
     */
    public static HttpClient.HttpResponse getCpDiaryList(Object param, Object extra1, Object extra2) {
        return post("getCpDiaryList", "param", param, "extra1", extra1, "extra2", extra2);
    }

    /**
     * param only.
     */
    public static HttpClient.HttpResponse getCpFirstList(Object param) {
        return post("getCpFirstList", "param", param);
    }

    /**
     * levelId is also the key for getCpLevelDesc and getCpUpgradeMethod, so one value can feed all
     * three calls.
     */
    public static HttpClient.HttpResponse getCpHomeLevel(Object levelId) {
        return post("getCpHomeLevel", "levelId", levelId);
    }

    /**
     * param is flattened when it is a Map; otherwise it is sent under the key param.
     */
    public static HttpClient.HttpResponse getCpInviteInfo(Object param) {
        return post("getCpInviteInfo", "param", param);
    }

    /**
     * The same cpId, uid and page trio that requestCpRelieveList sends, on a different path.
     */
    public static HttpClient.HttpResponse getCpInviteList(Object cpId, Object uid, Object page) {
        return post("getCpInviteList", "cpId", cpId, "uid", uid, "page", page);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getCpInviteUserList() {
        return post("getCpInviteUserList");
    }

    /**
     * A null levelId sends levelId with an empty value rather than leaving it out.
     */
    public static HttpClient.HttpResponse getCpLevelDesc(Object levelId) {
        return post("getCpLevelDesc", "levelId", levelId);
    }

    /**
     * lockId only. getCpLoveLockDetails adds userId in front of it.
     */
    public static HttpClient.HttpResponse getCpLoveLock(Object lockId) {
        return post("getCpLoveLock", "lockId", lockId);
    }

    /**
     * userId is placed before lockId in the form.
     */
    public static HttpClient.HttpResponse getCpLoveLockDetails(Object userId, Object lockId) {
        return post("getCpLoveLockDetails", "userId", userId, "lockId", lockId);
    }

    /**
     * page and pageSize print as plain digits, so a Long page of 2 becomes "2".
     */
    public static HttpClient.HttpResponse getCpRankList(Object uid, Object rankKey, Object page, Object pageSize) {
        return post("getCpRankList", "uid", uid, "rankKey", rankKey, "page", page, "pageSize", pageSize);
    }

    /**
     * Just uid, the short lowercase key the cp rank and invite calls use.
     */
    public static HttpClient.HttpResponse getCpRankTab(Object uid) {
        return post("getCpRankTab", "uid", uid);
    }

    /**
     * cpId, the key shared with getCpConfig and getCpRingBox.
     */
    public static HttpClient.HttpResponse getCpRanklistConfig(Object cpId) {
        return post("getCpRanklistConfig", "cpId", cpId);
    }

    /**
     * A null cpId still sends the key, empty.
     */
    public static HttpClient.HttpResponse getCpRingBox(Object cpId) {
        return post("getCpRingBox", "cpId", cpId);
    }

    /**
     * answerId only. requestCpSweetQaInfo uses cpId and questionId instead.
     */
    public static HttpClient.HttpResponse getCpSweetQaAnswerDetails(Object answerId) {
        return post("getCpSweetQaAnswerDetails", "answerId", answerId);
    }

    /**
     * param rule: a Map is spread into its own keys.
     */
    public static HttpClient.HttpResponse getCpSweetQaIndex(Object param) {
        return post("getCpSweetQaIndex", "param", param);
    }

    /**
     * param plus extra1 to extra3, the same layout as getCpUnfoldScreenHistory.
     */
    public static HttpClient.HttpResponse getCpSweetQaList(Object param, Object extra1, Object extra2, Object extra3) {
        return post("getCpSweetQaList", "param", param, "extra1", extra1, "extra2", extra2, "extra3", extra3);
    }

    /**
     * param only, like openCpUnfoldScreen and publishUnfoldScreen.
     */
    public static HttpClient.HttpResponse getCpUnfoldIndex(Object param) {
        return post("getCpUnfoldIndex", "param", param);
    }

    /**
     * An int pageId prints as digits.
     */
    public static HttpClient.HttpResponse getCpUnfoldScreenCurrent(Object pageId) {
        return post("getCpUnfoldScreenCurrent", "pageId", pageId);
    }

    /**
     * param is JSON-encoded when it is a bean and flattened when it is a Map.
     */
    public static HttpClient.HttpResponse getCpUnfoldScreenEdit(Object param) {
        return post("getCpUnfoldScreenEdit", "param", param);
    }

    /**
     * Four fields with extra3 last. Later Map keys overwrite earlier ones of the same name.
     */
    public static HttpClient.HttpResponse getCpUnfoldScreenHistory(Object param, Object extra1, Object extra2, Object extra3) {
        return post("getCpUnfoldScreenHistory", "param", param, "extra1", extra1, "extra2", extra2, "extra3", extra3);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getCpUnfoldScreenInfo() {
        return post("getCpUnfoldScreenInfo");
    }

    /**
     * levelId, as in getCpHomeLevel.
     */
    public static HttpClient.HttpResponse getCpUpgradeMethod(Object levelId) {
        return post("getCpUpgradeMethod", "levelId", levelId);
    }

    /**
     * param then extra1.
     */
    public static HttpClient.HttpResponse getCpValueDetail(Object param, Object extra1) {
        return post("getCpValueDetail", "param", param, "extra1", extra1);
    }

    /**
     * params rule. requestCredit and getMyCredit use userId keys instead.
     */
    public static HttpClient.HttpResponse getCredit(Object params) {
        return post("getCredit", "params", params);
    }

    /**
     * Sends an empty form. openCupid is the call that carries a userId.
     */
    public static HttpClient.HttpResponse getCupidPopup() {
        return post("getCupidPopup");
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getCustomPush() {
        return post("getCustomPush");
    }

    /**
     * A Map in requestParam is flattened, so the name requestParam is not sent in that case.
     */
    public static HttpClient.HttpResponse getDiscover(Object requestParam) {
        return post("getDiscover", "requestParam", requestParam);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getDistributerAfter() {
        return post("getDistributerAfter");
    }

    /**
     * No arguments and an empty form, like distributerCallback.
     */
    public static HttpClient.HttpResponse getDistributorConfig() {
        return post("getDistributorConfig");
    }

    /**
     * A position passed as an enum goes through its toString.
     */
    public static HttpClient.HttpResponse getDynamicBanner(Object position) {
        return post("getDynamicBanner", "position", position);
    }

    /**
     * startTime and endTime print as digits when they are Long values.
     */
    public static HttpClient.HttpResponse getDynamicNotices(Object type, Object pageIndex, Object startTime, Object endTime) {
        return post("getDynamicNotices", "type", type, "pageIndex", pageIndex, "startTime", startTime, "endTime", endTime);
    }

    /**
     * dynamicId, the key the blog praise calls share.
     */
    public static HttpClient.HttpResponse getDynamicPraises(Object dynamicId) {
        return post("getDynamicPraises", "dynamicId", dynamicId);
    }

    /**
     * An empty form. getChatEmoji is the variant that takes a type.
     */
    public static HttpClient.HttpResponse getEmoji() {
        return post("getEmoji");
    }

    /**
     * The same two keys as addExpression.
     */
    public static HttpClient.HttpResponse getExpressionList(Object expressNumber, Object expressCompany) {
        return post("getExpressionList", "expressNumber", expressNumber, "expressCompany", expressCompany);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getFamilyAd() {
        return post("getFamilyAd");
    }

    /**
     * param and flag. familyAnnounce sends param, param2 and enabled.
     */
    public static HttpClient.HttpResponse getFamilyAnnounce(Object param, Object flag) {
        return post("getFamilyAnnounce", "param", param, "flag", flag);
    }

    /**
     * Four param-style keys, param through param4.
     */
    public static HttpClient.HttpResponse getFamilyAtMeMessages(Object param, Object param2, Object param3, Object param4) {
        return post("getFamilyAtMeMessages", "param", param, "param2", param2, "param3", param3, "param4", param4);
    }

    /**
     * param, p2 and flag, in that order.
     */
    public static HttpClient.HttpResponse getFamilyDetail(Object param, Object p2, Object flag) {
        return post("getFamilyDetail", "param", param, "p2", p2, "flag", flag);
    }

    /**
     * familyId only. setFamilyForbiddenConf adds userId.
     */
    public static HttpClient.HttpResponse getFamilyForbiddenConf(Object familyId) {
        return post("getFamilyForbiddenConf", "familyId", familyId);
    }

    /**
     * param only. setFamilyJoinConf takes six values.
     */
    public static HttpClient.HttpResponse getFamilyJoinConf(Object param) {
        return post("getFamilyJoinConf", "param", param);
    }

    /**
     * pageNo prints as digits, and an enum tabType goes through toString.
     */
    public static HttpClient.HttpResponse getFamilyList(Object ownerId, Object pageNo, Object tabType, Object targetId) {
        return post("getFamilyList", "ownerId", ownerId, "pageNo", pageNo, "tabType", tabType, "targetId", targetId);
    }

    /**
     * The same four keys as getFamilyAtMeMessages.
     */
    public static HttpClient.HttpResponse getFamilyLiverList(Object param, Object param2, Object param3, Object param4) {
        return post("getFamilyLiverList", "param", param, "param2", param2, "param3", param3, "param4", param4);
    }

    /**
     * The key order is param, p2, p3, param2, extra, following the arguments.
     */
    public static HttpClient.HttpResponse getFamilyMemberList(Object param, Object p2, Object p3, Object param2, Object extra) {
        return post("getFamilyMemberList", "param", param, "p2", p2, "p3", p3, "param2", param2, "extra", extra);
    }

    /**
     * A null userId sends an empty userId field.
     */
    public static HttpClient.HttpResponse getFavoriteList(Object userId) {
        return post("getFavoriteList", "userId", userId);
    }

    /**
     * userId and userId_new are separate keys, both sent even when they hold the same value.
     */
    public static HttpClient.HttpResponse getFavoritedList(Object p1, Object userId, Object userId_new) {
        return post("getFavoritedList", "p1", p1, "userId", userId, "userId_new", userId_new);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getFilterClearMessageList() {
        return post("getFilterClearMessageList");
    }

    /**
     * An int offset prints as digits, so 20 is sent as "20".
     */
    public static HttpClient.HttpResponse getFollowList(Object offset) {
        return post("getFollowList", "offset", offset);
    }

    /**
     * Three strings slots. Arrays become JSON arrays, and flag prints as text.
     */
    public static HttpClient.HttpResponse getForbiddenMessages(Object strings, Object strings2, Object strings3, Object flag) {
        return post("getForbiddenMessages", "strings", strings, "strings2", strings2, "strings3", strings3, "flag", flag);
    }

    /**
     * The same shape as getForbiddenMessages, without strings3.
     */
    public static HttpClient.HttpResponse getForbiddenStatus(Object strings, Object strings2, Object flag) {
        return post("getForbiddenStatus", "strings", strings, "strings2", strings2, "flag", flag);
    }

    /**
     * param rule applies.
     */
    public static HttpClient.HttpResponse getFriendList(Object param) {
        return post("getFriendList", "param", param);
    }

    /**
     * Three params keys, each under the Map rule.
     */
    public static HttpClient.HttpResponse getFriendRanklist(Object params, Object params2, Object params3) {
        return post("getFriendRanklist", "params", params, "params2", params2, "params3", params3);
    }

    /**
     * userId then targetId.
     */
    public static HttpClient.HttpResponse getFriendlyDetail(Object userId, Object targetId) {
        return post("getFriendlyDetail", "userId", userId, "targetId", targetId);
    }

    /**
     * params is last, so a Map there can overwrite userId or offset.
     */
    public static HttpClient.HttpResponse getFunsList(Object userId, Object offset, Object params) {
        return post("getFunsList", "userId", userId, "offset", offset, "params", params);
    }

    /**
     * matchId only. getGameList2 sends userId to its own path.
     */
    public static HttpClient.HttpResponse getGameList(Object matchId) {
        return post("getGameList", "matchId", matchId);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse getGameList2(Object userId) {
        return post("getGameList2", "userId", userId);
    }

    /**
     * keyword, language and source. getGifList adds paging and action.
     */
    public static HttpClient.HttpResponse getGifByKeyword(Object keyword, Object language, Object source) {
        return post("getGifByKeyword", "keyword", keyword, "language", language, "source", source);
    }

    /**
     * page and pageSize sit between source and action and print as digits.
     */
    public static HttpClient.HttpResponse getGifList(Object keyword, Object language, Object source, Object page, Object pageSize, Object action) {
        return post("getGifList", "keyword", keyword, "language", language, "source", source, "page", page, "pageSize", pageSize, "action", action);
    }

    /**
     * Uses uid. getGiftDetail2 sends the same values under userId.
     */
    public static HttpClient.HttpResponse getGiftDetail(Object uid, Object targetId, Object giftId) {
        return post("getGiftDetail", "uid", uid, "targetId", targetId, "giftId", giftId);
    }

    /**
     * userId instead of uid, otherwise the same three values as getGiftDetail.
     */
    public static HttpClient.HttpResponse getGiftDetail2(Object userId, Object targetId, Object giftId) {
        return post("getGiftDetail2", "userId", userId, "targetId", targetId, "giftId", giftId);
    }

    /**
     * type only. An enum goes through toString.
     */
    public static HttpClient.HttpResponse getGiftInfo(Object type) {
        return post("getGiftInfo", "type", type);
    }

    /**
     * Empty-form overload of getGiftList. All three overloads post to the same path.
     */
    public static HttpClient.HttpResponse getGiftList() {
        return post("getGiftList");
    }

    /**
     * Adds only userId.
     */
    public static HttpClient.HttpResponse getGiftList(Object userId) {
        return post("getGiftList", "userId", userId);
    }

    /**
     * Five keys, including the short keys v and c, as spelled.
     */
    public static HttpClient.HttpResponse getGiftList(Object roomId, Object cacheId, Object v, Object c, Object withFlag) {
        return post("getGiftList", "roomId", roomId, "cacheId", cacheId, "v", v, "c", c, "withFlag", withFlag);
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse getGiftSendList(Object params) {
        return post("getGiftSendList", "params", params);
    }

    /**
     * familyId only.
     */
    public static HttpClient.HttpResponse getGiftUsers(Object familyId) {
        return post("getGiftUsers", "familyId", familyId);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getGoldStore() {
        return post("getGoldStore");
    }

    /**
     * An array in strings becomes one JSON field, and flag prints as text.
     */
    public static HttpClient.HttpResponse getGroupInit(Object strings, Object flag) {
        return post("getGroupInit", "strings", strings, "flag", flag);
    }

    /**
     * pageSize comes before page here, the reverse of most paging calls.
     */
    public static HttpClient.HttpResponse getHConfigList(Object pageSize, Object page, Object anchorId) {
        return post("getHConfigList", "pageSize", pageSize, "page", page, "anchorId", anchorId);
    }

    /**
     * heartPage is the paging key. getHeartListSimple leaves it out.
     */
    public static HttpClient.HttpResponse getHeartList(Object heartUid, Object heartType, Object heartPage) {
        return post("getHeartList", "heartUid", heartUid, "heartType", heartType, "heartPage", heartPage);
    }

    /**
     * heartUid and heartType only.
     */
    public static HttpClient.HttpResponse getHeartListSimple(Object heartUid, Object heartType) {
        return post("getHeartListSimple", "heartUid", heartUid, "heartType", heartType);
    }

    /**
     * indexUserId and indexOtherId.
     */
    public static HttpClient.HttpResponse getHehunIndex(Object indexUserId, Object indexOtherId) {
        return post("getHehunIndex", "indexUserId", indexUserId, "indexOtherId", indexOtherId);
    }

    /**
     * measureLookupKey only.
     */
    public static HttpClient.HttpResponse getHehunResult(Object measureLookupKey) {
        return post("getHehunResult", "measureLookupKey", measureLookupKey);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getIntimacyConfig() {
        return post("getIntimacyConfig");
    }

    /**
     * Boolean isHis and desc print "true" or "false".
     */
    public static HttpClient.HttpResponse getIntimacyList(Object currentpage, Object isHis, Object desc) {
        return post("getIntimacyList", "currentpage", currentpage, "isHis", isHis, "desc", desc);
    }

    /**
     * inviteType first, then userId.
     */
    public static HttpClient.HttpResponse getInviteDetail(Object inviteType, Object userId) {
        return post("getInviteDetail", "inviteType", inviteType, "userId", userId);
    }

    /**
     * profitType first, then userId.
     */
    public static HttpClient.HttpResponse getInviteIncomeDetail(Object profitType, Object userId) {
        return post("getInviteIncomeDetail", "profitType", profitType, "userId", userId);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getInviteList() {
        return post("getInviteList");
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse getInviteRanklist(Object userId) {
        return post("getInviteRanklist", "userId", userId);
    }

    /**
     * param and param2, the same pair getQuitFamilyList and quitFamily send.
     */
    public static HttpClient.HttpResponse getJoinFamilyList(Object param, Object param2) {
        return post("getJoinFamilyList", "param", param, "param2", param2);
    }

    /**
     * Four ids with roomId second. checkLight leaves roomId out.
     */
    public static HttpClient.HttpResponse getLight(Object userId, Object roomId, Object sourceId, Object targetId) {
        return post("getLight", "userId", userId, "roomId", roomId, "sourceId", sourceId, "targetId", targetId);
    }

    /**
     * paramOne only. setLiveConfig uses a params key.
     */
    public static HttpClient.HttpResponse getLiveConfig(Object paramOne) {
        return post("getLiveConfig", "paramOne", paramOne);
    }

    /**
     * paramOne and paramTwo.
     */
    public static HttpClient.HttpResponse getLiveField(Object paramOne, Object paramTwo) {
        return post("getLiveField", "paramOne", paramOne, "paramTwo", paramTwo);
    }

    /**
     * roomId only.
     */
    public static HttpClient.HttpResponse getLivePkList(Object roomId) {
        return post("getLivePkList", "roomId", roomId);
    }

    /**
     * argsValue only.
     */
    public static HttpClient.HttpResponse getLiveRoomMessages(Object argsValue) {
        return post("getLiveRoomMessages", "argsValue", argsValue);
    }

    /**
     * An array in strings goes as one JSON field.
     */
    public static HttpClient.HttpResponse getLiveStatus(Object strings) {
        return post("getLiveStatus", "strings", strings);
    }

    /**
     * roomId only, the same key checkLiveStatus sends.
     */
    public static HttpClient.HttpResponse getLiveEndInfo(Object roomId) {
        return post("getLiveEndInfo", "roomId", roomId);
    }

    /**
     * tvWallType, tvWallDate and tvWallCity. Values that are not strings pass through text.
     */
    public static HttpClient.HttpResponse getLockTvData(Object tvWallType, Object tvWallDate, Object tvWallCity) {
        return post("getLockTvData", "tvWallType", tvWallType, "tvWallDate", tvWallDate, "tvWallCity", tvWallCity);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse getLotteryExchangeUsername(Object userId) {
        return post("getLotteryExchangeUsername", "userId", userId);
    }

    /**
     * requestUrl is only a form value here; no request is made to it.
     */
    public static HttpClient.HttpResponse getLoveCrystalDetail(Object requestUrl) {
        return post("getLoveCrystalDetail", "requestUrl", requestUrl);
    }

    /**
     * paramOne to paramFive.
     */
    public static HttpClient.HttpResponse getLovehutGiftList(Object paramOne, Object paramTwo, Object paramThree, Object paramFour, Object paramFive) {
        return post("getLovehutGiftList", "paramOne", paramOne, "paramTwo", paramTwo, "paramThree", paramThree, "paramFour", paramFour, "paramFive", paramFive);
    }

    /**
     * activityId and drawCode.
     */
    public static HttpClient.HttpResponse getLuckyDrawCode(Object activityId, Object drawCode) {
        return post("getLuckyDrawCode", "activityId", activityId, "drawCode", drawCode);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getLuckyDrawHome() {
        return post("getLuckyDrawHome");
    }

    /**
     * The same two keys as getLuckyDrawCode.
     */
    public static HttpClient.HttpResponse getLuckyDrawPrize(Object activityId, Object drawCode) {
        return post("getLuckyDrawPrize", "activityId", activityId, "drawCode", drawCode);
    }

    /**
     * The same two keys again, on a different path.
     */
    public static HttpClient.HttpResponse getLuckyDrawPrizeInfo(Object activityId, Object drawCode) {
        return post("getLuckyDrawPrizeInfo", "activityId", activityId, "drawCode", drawCode);
    }

    /**
     * mallType only. getMallList pages with start and count.
     */
    public static HttpClient.HttpResponse getMall(Object mallType) {
        return post("getMall", "mallType", mallType);
    }

    /**
     * start and count print as digits, such as "0" and "20".
     */
    public static HttpClient.HttpResponse getMallList(Object type, Object start, Object count) {
        return post("getMallList", "type", type, "start", start, "count", count);
    }

    /**
     * token only.
     */
    public static HttpClient.HttpResponse getMarriage(Object token) {
        return post("getMarriage", "token", token);
    }

    /**
     * token goes last, after userId and targetId.
     */
    public static HttpClient.HttpResponse getMarriageDetails(Object userId, Object targetId, Object token) {
        return post("getMarriageDetails", "userId", userId, "targetId", targetId, "token", token);
    }

    /**
     * pageNo then type.
     */
    public static HttpClient.HttpResponse getMarriageMyList(Object userId, Object pageNo, Object type) {
        return post("getMarriageMyList", "userId", userId, "pageNo", pageNo, "type", type);
    }

    /**
     * token comes first here, then pageIndex and marriageId.
     */
    public static HttpClient.HttpResponse getMarriageRecordList(Object token, Object pageIndex, Object marriageId) {
        return post("getMarriageRecordList", "token", token, "pageIndex", pageIndex, "marriageId", marriageId);
    }

    /**
     * A Map in request is flattened, while a bean is one JSON field.
     */
    public static HttpClient.HttpResponse getMarriageSquareList(Object request) {
        return post("getMarriageSquareList", "request", request);
    }

    /**
     * marriageUid only.
     */
    public static HttpClient.HttpResponse getMarriageVerify(Object marriageUid) {
        return post("getMarriageVerify", "marriageUid", marriageUid);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getMatchData() {
        return post("getMatchData");
    }

    /**
     * Overload with userId. The two-argument form posts to the same path with argsValue keys.
     */
    public static HttpClient.HttpResponse getMedalList(Object userId) {
        return post("getMedalList", "userId", userId);
    }

    /**
     * argsValue and argsValue2.
     */
    public static HttpClient.HttpResponse getMedalList(Object argsValue, Object argsValue2) {
        return post("getMedalList", "argsValue", argsValue, "argsValue2", argsValue2);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getMessageListConfig() {
        return post("getMessageListConfig");
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse getMix(Object userId) {
        return post("getMix", "userId", userId);
    }

    /**
     * userId and targetId.
     */
    public static HttpClient.HttpResponse getMsgTipsRule(Object userId, Object targetId) {
        return post("getMsgTipsRule", "userId", userId, "targetId", targetId);
    }

    /**
     * frameId only.
     */
    public static HttpClient.HttpResponse getMyAvatarFrameInfo(Object frameId) {
        return post("getMyAvatarFrameInfo", "frameId", frameId);
    }

    /**
     * frameType comes after userId.
     */
    public static HttpClient.HttpResponse getMyAvatarFrameList(Object userId, Object frameType) {
        return post("getMyAvatarFrameList", "userId", userId, "frameType", frameType);
    }

    /**
     * params rule. requestMyCarList sends userId instead.
     */
    public static HttpClient.HttpResponse getMyCarList(Object params) {
        return post("getMyCarList", "params", params);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse getMyCredit(Object userId) {
        return post("getMyCredit", "userId", userId);
    }

    /**
     * sessionKey comes last, after three params slots.
     */
    public static HttpClient.HttpResponse getMyGift(Object params, Object params2, Object params3, Object sessionKey) {
        return post("getMyGift", "params", params, "params2", params2, "params3", params3, "sessionKey", sessionKey);
    }

    /**
     * giftId then p4, after userId and targetId.
     */
    public static HttpClient.HttpResponse getMyGiftList(Object userId, Object targetId, Object giftId, Object p4) {
        return post("getMyGiftList", "userId", userId, "targetId", targetId, "giftId", giftId, "p4", p4);
    }

    /**
     * userId only. getNobility and getNobilityInfo send the same key.
     */
    public static HttpClient.HttpResponse getMyNobility(Object userId) {
        return post("getMyNobility", "userId", userId);
    }

    /**
     * pwd and uid are plain form values.
     */
    public static HttpClient.HttpResponse getMyPkList(Object pwd, Object uid) {
        return post("getMyPkList", "pwd", pwd, "uid", uid);
    }

    /**
     * token only.
     */
    public static HttpClient.HttpResponse getMyRoomRandom(Object token) {
        return post("getMyRoomRandom", "token", token);
    }

    /**
     * The key is literally named key.
     */
    public static HttpClient.HttpResponse getMySuperNum(Object userId, Object key) {
        return post("getMySuperNum", "userId", userId, "key", key);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getMyWatch() {
        return post("getMyWatch");
    }

    /**
     * A Map in request is spread into its own keys. The 24-argument overload posts to the same
     * path with explicit keys.
     */
    public static HttpClient.HttpResponse getNearList(Object request) {
        return post("getNearList", "request", request);
    }

    /**
     * Twenty-four keys in argument order. Each null is sent as an empty field, a Map in any slot
     * is replaced by its own keys, and longitude and latitude follow the Double printing rule.
     */
    public static HttpClient.HttpResponse getNearList(Object sexType, Object sort, Object longitude, Object latitude, Object keyword, Object order, Object disk, Object random, Object nokeyword, Object reg, Object isVip, Object hasVoice, Object cityCode, Object filterValue, Object filterExtra, Object extraA, Object extraB, Object extraC, Object extraD, Object extraY, Object extraE, Object authVideo, Object online, Object flower) {
        return post("getNearList", "sexType", sexType, "sort", sort, "longitude", longitude, "latitude", latitude, "keyword", keyword, "order", order, "disk", disk, "random", random, "nokeyword", nokeyword, "reg", reg, "isVip", isVip, "hasVoice", hasVoice, "cityCode", cityCode, "filterValue", filterValue, "filterExtra", filterExtra, "extraA", extraA, "extraB", extraB, "extraC", extraC, "extraD", extraD, "extraY", extraY, "extraE", extraE, "authVideo", authVideo, "online", online, "flower", flower);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse getNearListSignalData(Object userId) {
        return post("getNearListSignalData", "userId", userId);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getNewerBagPopup() {
        return post("getNewerBagPopup");
    }

    /**
     * latitude comes before longitude here, the reverse of getNearList.
     */
    public static HttpClient.HttpResponse getNewsList(Object userId, Object targetId, Object latitude, Object longitude, Object address) {
        return post("getNewsList", "userId", userId, "targetId", targetId, "latitude", latitude, "longitude", longitude, "address", address);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse getNobility(Object userId) {
        return post("getNobility", "userId", userId);
    }

    /**
     * The same single userId field as getNobility.
     */
    public static HttpClient.HttpResponse getNobilityInfo(Object userId) {
        return post("getNobilityInfo", "userId", userId);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getNobilitySetting() {
        return post("getNobilitySetting");
    }

    /**
     * A Boolean isSquare prints "true" or "false".
     */
    public static HttpClient.HttpResponse getNotAcceptUserList(Object isSquare) {
        return post("getNotAcceptUserList", "isSquare", isSquare);
    }

    /**
     * noticeType only.
     */
    public static HttpClient.HttpResponse getNoticeDialog(Object noticeType) {
        return post("getNoticeDialog", "noticeType", noticeType);
    }

    /**
     * An empty form. setOfficialServiceConfig is the call that carries params.
     */
    public static HttpClient.HttpResponse getOfficialServiceConfig() {
        return post("getOfficialServiceConfig");
    }

    /**
     * cacheKey only.
     */
    public static HttpClient.HttpResponse getOpenPackets(Object cacheKey) {
        return post("getOpenPackets", "cacheKey", cacheKey);
    }

    /**
     * argsValue to argsValue3.
     */
    public static HttpClient.HttpResponse getPacketsDetail(Object argsValue, Object argsValue2, Object argsValue3) {
        return post("getPacketsDetail", "argsValue", argsValue, "argsValue2", argsValue2, "argsValue3", argsValue3);
    }

    /**
     * argsValue only.
     */
    public static HttpClient.HttpResponse getPacketsList(Object argsValue) {
        return post("getPacketsList", "argsValue", argsValue);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getPayListBanner() {
        return post("getPayListBanner");
    }

    /**
     * The mRensavioName key only.
     */
    public static HttpClient.HttpResponse getPhotoList(Object mRensavioName) {
        return post("getPhotoList", "mRensavioName", mRensavioName);
    }

    /**
     * p1 and p2.
     */
    public static HttpClient.HttpResponse getPkGiftList(Object p1, Object p2) {
        return post("getPkGiftList", "p1", p1, "p2", p2);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getPlatformVersion() {
        return post("getPlatformVersion");
    }

    /**
     * page comes after userId.
     */
    public static HttpClient.HttpResponse getPointListDetail(Object userId, Object page) {
        return post("getPointListDetail", "userId", userId, "page", page);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse getPointLottery(Object userId) {
        return post("getPointLottery", "userId", userId);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getPointLotteryAddress() {
        return post("getPointLotteryAddress");
    }

    /**
     * ticket comes after userId.
     */
    public static HttpClient.HttpResponse getPointLotteryRecord(Object userId, Object ticket) {
        return post("getPointLotteryRecord", "userId", userId, "ticket", ticket);
    }

    /**
     * agreementType only.
     */
    public static HttpClient.HttpResponse getPrivacyPolicy(Object agreementType) {
        return post("getPrivacyPolicy", "agreementType", agreementType);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getPrivilegeInfo() {
        return post("getPrivilegeInfo");
    }

    /**
     * productKey then productSource.
     */
    public static HttpClient.HttpResponse getProductList(Object productKey, Object productSource) {
        return post("getProductList", "productKey", productKey, "productSource", productSource);
    }

    /**
     * userId only. getPropMallTab sends the same field.
     */
    public static HttpClient.HttpResponse getPropMall(Object userId) {
        return post("getPropMall", "userId", userId);
    }

    /**
     * The same single userId field as getPropMall.
     */
    public static HttpClient.HttpResponse getPropMallTab(Object userId) {
        return post("getPropMallTab", "userId", userId);
    }

    /**
     * quickKey comes last, after p1 to p3.
     */
    public static HttpClient.HttpResponse getQuickMessage(Object p1, Object p2, Object p3, Object quickKey) {
        return post("getQuickMessage", "p1", p1, "p2", p2, "p3", p3, "quickKey", quickKey);
    }

    /**
     * param and param2.
     */
    public static HttpClient.HttpResponse getQuitFamilyList(Object param, Object param2) {
        return post("getQuitFamilyList", "param", param, "param2", param2);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getRankListTop3() {
        return post("getRankListTop3");
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getRanklistConf() {
        return post("getRanklistConf");
    }

    /**
     * roomId, giftId and receiverId.
     */
    public static HttpClient.HttpResponse getReceiveGiftList(Object roomId, Object giftId, Object receiverId) {
        return post("getReceiveGiftList", "roomId", roomId, "giftId", giftId, "receiverId", receiverId);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getRechargePop() {
        return post("getRechargePop");
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getRecommendFamily() {
        return post("getRecommendFamily");
    }

    /**
     * An ageRange given as an array or List is sent as JSON such as [18,30].
     */
    public static HttpClient.HttpResponse getRecommendList(Object genderCode, Object ageRange, Object cityCode, Object regionCode) {
        return post("getRecommendList", "genderCode", genderCode, "ageRange", ageRange, "cityCode", cityCode, "regionCode", regionCode);
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse getReward(Object params) {
        return post("getReward", "params", params);
    }

    /**
     * ringPrice prints through String.valueOf, so 9.9 stays "9.9".
     */
    public static HttpClient.HttpResponse getRingInfo(Object ringId, Object ringName, Object ringType, Object ringPrice, Object ringSource, Object ringExtra) {
        return post("getRingInfo", "ringId", ringId, "ringName", ringName, "ringType", ringType, "ringPrice", ringPrice, "ringSource", ringSource, "ringExtra", ringExtra);
    }

    /**
     * Three strings slots. Arrays each become one JSON field.
     */
    public static HttpClient.HttpResponse getRoomList(Object strings, Object strings2, Object strings3) {
        return post("getRoomList", "strings", strings, "strings2", strings2, "strings3", strings3);
    }

    /**
     * stype, page and pageSize follow userId.
     */
    public static HttpClient.HttpResponse getRoomMemberList(Object userId, Object stype, Object page, Object pageSize) {
        return post("getRoomMemberList", "userId", userId, "stype", stype, "page", page, "pageSize", pageSize);
    }

    /**
     * strings sits second, between p1 and p3.
     */
    public static HttpClient.HttpResponse getRoomMessages(Object p1, Object strings, Object p3, Object p4) {
        return post("getRoomMessages", "p1", p1, "strings", strings, "p3", p3, "p4", p4);
    }

    /**
     * pageNum comes before pageSize.
     */
    public static HttpClient.HttpResponse getRoomRanklist(Object keyword, Object searchKey, Object pageNum, Object pageSize) {
        return post("getRoomRanklist", "keyword", keyword, "searchKey", searchKey, "pageNum", pageNum, "pageSize", pageSize);
    }

    /**
     * strings and flag.
     */
    public static HttpClient.HttpResponse getRoomUsers(Object strings, Object flag) {
        return post("getRoomUsers", "strings", strings, "flag", flag);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getRtpList() {
        return post("getRtpList");
    }

    /**
     * A Map in queryParams is flattened first, so pageSize, pageNum and keyword given here
     * overwrite the same keys inside it.
     */
    public static HttpClient.HttpResponse getSearchList(Object queryParams, Object pageSize, Object pageNum, Object keyword) {
        return post("getSearchList", "queryParams", queryParams, "pageSize", pageSize, "pageNum", pageNum, "keyword", keyword);
    }

    /**
     * posterId only.
     */
    public static HttpClient.HttpResponse getSharePoster(Object posterId) {
        return post("getSharePoster", "posterId", posterId);
    }

    /**
     * Unlike the no-argument getShareUrl, this sends a request to /api/getShareUrl and returns the
     * response.
     */
    public static HttpClient.HttpResponse getShareUrl(Object p1, Object params, Object params2) {
        return post("getShareUrl", "p1", p1, "params", params, "params2", params2);
    }

    /**
     * signUserId only. userSignIn uses userId.
     */
    public static HttpClient.HttpResponse getSignInInfo(Object signUserId) {
        return post("getSignInInfo", "signUserId", signUserId);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getSingsoundConf() {
        return post("getSingsoundConf");
    }

    /**
     * wishId only. getStarWishPraises sends the same key.
     */
    public static HttpClient.HttpResponse getStarWishDetails(Object wishId) {
        return post("getStarWishDetails", "wishId", wishId);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getStarWishInit() {
        return post("getStarWishInit");
    }

    /**
     * sortType and page come after keyword.
     */
    public static HttpClient.HttpResponse getStarWishList(Object userId, Object keyword, Object sortType, Object page) {
        return post("getStarWishList", "userId", userId, "keyword", keyword, "sortType", sortType, "page", page);
    }

    /**
     * keyword comes last here, after the paging pair.
     */
    public static HttpClient.HttpResponse getStarWishMy(Object userId, Object page, Object pageSize, Object keyword) {
        return post("getStarWishMy", "userId", userId, "page", page, "pageSize", pageSize, "keyword", keyword);
    }

    /**
     * type comes after page and pageSize.
     */
    public static HttpClient.HttpResponse getStarWishNotice(Object userId, Object page, Object pageSize, Object type) {
        return post("getStarWishNotice", "userId", userId, "page", page, "pageSize", pageSize, "type", type);
    }

    /**
     * wishId only.
     */
    public static HttpClient.HttpResponse getStarWishPraises(Object wishId) {
        return post("getStarWishPraises", "wishId", wishId);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getStarWishSearchData() {
        return post("getStarWishSearchData");
    }

    /**
     * certificateKey only.
     */
    public static HttpClient.HttpResponse getStoryCert(Object certificateKey) {
        return post("getStoryCert", "certificateKey", certificateKey);
    }

    /**
     * storyId then page and pageSize.
     */
    public static HttpClient.HttpResponse getStoryCommentList(Object storyId, Object page, Object pageSize) {
        return post("getStoryCommentList", "storyId", storyId, "page", page, "pageSize", pageSize);
    }

    /**
     * storyId only. getStoryPublishDetail sends the same key.
     */
    public static HttpClient.HttpResponse getStoryDetail(Object storyId) {
        return post("getStoryDetail", "storyId", storyId);
    }

    /**
     * The same shape as getStarWishMy: userId, page, pageSize, keyword.
     */
    public static HttpClient.HttpResponse getStoryList(Object userId, Object page, Object pageSize, Object keyword) {
        return post("getStoryList", "userId", userId, "page", page, "pageSize", pageSize, "keyword", keyword);
    }

    /**
     * storyId only.
     */
    public static HttpClient.HttpResponse getStoryPublishDetail(Object storyId) {
        return post("getStoryPublishDetail", "storyId", storyId);
    }

    /**
     * typeId and pageNum.
     */
    public static HttpClient.HttpResponse getStoryPublishUserList(Object typeId, Object pageNum) {
        return post("getStoryPublishUserList", "typeId", typeId, "pageNum", pageNum);
    }

    /**
     * mLiveTypeNam is sent under exactly that key, ahead of the paging values.
     */
    public static HttpClient.HttpResponse getStreamList(Object mLiveTypeNam, Object pageNum, Object pageSize, Object keyword, Object subKeyword) {
        return post("getStreamList", "mLiveTypeNam", mLiveTypeNam, "pageNum", pageNum, "pageSize", pageSize, "keyword", keyword, "subKeyword", subKeyword);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getSts() {
        return post("getSts");
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getSuperNumHotInit() {
        return post("getSuperNumHotInit");
    }

    /**
     * A Long number prints its digits, while a String keeps any leading zeros.
     */
    public static HttpClient.HttpResponse getSuperNumIndex(Object number) {
        return post("getSuperNumIndex", "number", number);
    }

    /**
     * A List in list goes as one JSON array field.
     */
    public static HttpClient.HttpResponse getSuperNumSubZone(Object params, Object phoneNum, Object date, Object index, Object list) {
        return post("getSuperNumSubZone", "params", params, "phoneNum", phoneNum, "date", date, "index", index, "list", list);
    }

    /**
     * userID with a capital D and notice_id with an underscore are kept as literal keys.
     */
    public static HttpClient.HttpResponse getSvideoList(Object isFollowedStr, Object userID, Object remarkName, Object page, Object limit, Object notice_id) {
        return post("getSvideoList", "isFollowedStr", isFollowedStr, "userID", userID, "remarkName", remarkName, "page", page, "limit", limit, "notice_id", notice_id);
    }

    /**
     * userId and talkId.
     */
    public static HttpClient.HttpResponse getTalkTime(Object userId, Object talkId) {
        return post("getTalkTime", "userId", userId, "talkId", talkId);
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse getTask(Object params) {
        return post("getTask", "params", params);
    }

    /**
     * userId only. getTaskPopupGuide and requestTaskReward send the same key.
     */
    public static HttpClient.HttpResponse getTaskList(Object userId) {
        return post("getTaskList", "userId", userId);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse getTaskPopupGuide(Object userId) {
        return post("getTaskPopupGuide", "userId", userId);
    }

    /**
     * topicType only. getTopicList adds paging and keyword.
     */
    public static HttpClient.HttpResponse getTopicInit(Object topicType) {
        return post("getTopicInit", "topicType", topicType);
    }

    /**
     * page, pageSize and keyword come after topicType.
     */
    public static HttpClient.HttpResponse getTopicList(Object topicType, Object page, Object pageSize, Object keyword) {
        return post("getTopicList", "topicType", topicType, "page", page, "pageSize", pageSize, "keyword", keyword);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse getTreePort(Object userId) {
        return post("getTreePort", "userId", userId);
    }

    /**
     * The same uri and uri2 naming as checkCall, with extra last.
     */
    public static HttpClient.HttpResponse getTruthQuestion(Object uri, Object uri2, Object extra) {
        return post("getTruthQuestion", "uri", uri, "uri2", uri2, "extra", extra);
    }

    /**
     * channelId is last, and pageNo and pageSize print as digits.
     */
    public static HttpClient.HttpResponse getTvList(Object searchType, Object searchKey, Object pageNo, Object pageSize, Object channelId) {
        return post("getTvList", "searchType", searchType, "searchKey", searchKey, "pageNo", pageNo, "pageSize", pageSize, "channelId", channelId);
    }

    /**
     * An empty form. getUserAboutMeInfo takes the two ids.
     */
    public static HttpClient.HttpResponse getUserAboutMe() {
        return post("getUserAboutMe");
    }

    /**
     * userId and targetUserId.
     */
    public static HttpClient.HttpResponse getUserAboutMeInfo(Object userId, Object targetUserId) {
        return post("getUserAboutMeInfo", "userId", userId, "targetUserId", targetUserId);
    }

    /**
     * A single lowercase userid field. The three-argument overload posts to the same path with
     * params keys.
     */
    public static HttpClient.HttpResponse getUserInfo(Object userid) {
        return post("getUserInfo", "userid", userid);
    }

    /**
     * params, params2 and extraParam, each flattened when it is a Map.
     */
    public static HttpClient.HttpResponse getUserInfo(Object params, Object params2, Object extraParam) {
        return post("getUserInfo", "params", params, "params2", params2, "extraParam", extraParam);
    }

    /**
     * One of three overloads on the same path; this one follows the params rule.
     */
    public static HttpClient.HttpResponse getUserInfoBase(Object params) {
        return post("getUserInfoBase", "params", params);
    }

    /**
     * userId and peerId.
     */
    public static HttpClient.HttpResponse getUserInfoBase(Object userId, Object peerId) {
        return post("getUserInfoBase", "userId", userId, "peerId", peerId);
    }

    /**
     * Four keys ending in viewUserId.
     */
    public static HttpClient.HttpResponse getUserInfoBase(Object userId, Object tabType, Object sex, Object viewUserId) {
        return post("getUserInfoBase", "userId", userId, "tabType", tabType, "sex", sex, "viewUserId", viewUserId);
    }

    /**
     * extraParam comes after userId.
     */
    public static HttpClient.HttpResponse getUserInfoGuard(Object userId, Object extraParam) {
        return post("getUserInfoGuard", "userId", userId, "extraParam", extraParam);
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse getUserMedalList(Object params) {
        return post("getUserMedalList", "params", params);
    }

    /**
     * p1 only.
     */
    public static HttpClient.HttpResponse getUserPermission(Object p1) {
        return post("getUserPermission", "p1", p1);
    }

    /**
     * roomId comes before userId here.
     */
    public static HttpClient.HttpResponse getUserStatus(Object roomId, Object userId) {
        return post("getUserStatus", "roomId", roomId, "userId", userId);
    }

    /**
     * cardId only. requestChatCardInfo sends the same key.
     */
    public static HttpClient.HttpResponse getUserinfoCard(Object cardId) {
        return post("getUserinfoCard", "cardId", cardId);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getVerifyAvatar() {
        return post("getVerifyAvatar");
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse getVerifyInfo() {
        return post("getVerifyInfo");
    }

    /**
     * pageIndex comes before pageSize.
     */
    public static HttpClient.HttpResponse getVisitorList(Object userId, Object pageIndex, Object pageSize) {
        return post("getVisitorList", "userId", userId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /**
     * visitorUid only.
     */
    public static HttpClient.HttpResponse getVisitorNewCount(Object visitorUid) {
        return post("getVisitorNewCount", "visitorUid", visitorUid);
    }

    /**
     * An empty form. getMyWatch is the other call with no fields on this topic.
     */
    public static HttpClient.HttpResponse getWatchMe() {
        return post("getWatchMe");
    }

    /**
     * params and params2.
     */
    public static HttpClient.HttpResponse getWeiboUserInfo(Object params, Object params2) {
        return post("getWeiboUserInfo", "params", params, "params2", params2);
    }

    /**
     * appid and secret are sent as form fields to the backend path that post builds.
     */
    public static HttpClient.HttpResponse getWeixinAccessToken(Object appid, Object secret) {
        return post("getWeixinAccessToken", "appid", appid, "secret", secret);
    }

    /**
     * accessToken then openid.
     */
    public static HttpClient.HttpResponse getWeixinUserInfo(Object accessToken, Object openid) {
        return post("getWeixinUserInfo", "accessToken", accessToken, "openid", openid);
    }

    /**
     * A bean in ringExtra goes as JSON.
     */
    public static HttpClient.HttpResponse giveRing(Object userId, Object ringId, Object ringExtra) {
        return post("giveRing", "userId", userId, "ringId", ringId, "ringExtra", ringExtra);
    }

    /**
     * bgType only.
     */
    public static HttpClient.HttpResponse initChatBackground(Object bgType) {
        return post("initChatBackground", "bgType", bgType);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse initFriend() {
        return post("initFriend");
    }

    /**
     * userId, token and sessionId. Unlike checkKarmaStone, token takes the place of tagType.
     */
    public static HttpClient.HttpResponse initKarmaStone(Object userId, Object token, Object sessionId) {
        return post("initKarmaStone", "userId", userId, "token", token, "sessionId", sessionId);
    }

    /**
     * token sits between userId and targetId.
     */
    public static HttpClient.HttpResponse initMarriage(Object userId, Object token, Object targetId) {
        return post("initMarriage", "userId", userId, "token", token, "targetId", targetId);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse initPk() {
        return post("initPk");
    }

    /**
     * comefrom only.
     */
    public static HttpClient.HttpResponse initVerify(Object comefrom) {
        return post("initVerify", "comefrom", comefrom);
    }

    /**
     * inviteId only. inviteCp2 sends cpId instead.
     */
    public static HttpClient.HttpResponse inviteCp(Object inviteId) {
        return post("inviteCp", "inviteId", inviteId);
    }

    /**
     * cpId only.
     */
    public static HttpClient.HttpResponse inviteCp2(Object cpId) {
        return post("inviteCp2", "cpId", cpId);
    }

    /**
     * inviteUid only.
     */
    public static HttpClient.HttpResponse inviteImproveUserInfo(Object inviteUid) {
        return post("inviteImproveUserInfo", "inviteUid", inviteUid);
    }

    /**
     * firstArg only.
     */
    public static HttpClient.HttpResponse invitePk(Object firstArg) {
        return post("invitePk", "firstArg", firstArg);
    }

    /**
     * userId and targetUserId.
     */
    public static HttpClient.HttpResponse inviteVerify(Object userId, Object targetUserId) {
        return post("inviteVerify", "userId", userId, "targetUserId", targetUserId);
    }

    /**
     * familyId comes first, then param and three join values.
     */
    public static HttpClient.HttpResponse joinFamily(Object familyId, Object param, Object joinType, Object joinMessage, Object joinReason) {
        return post("joinFamily", "familyId", familyId, "param", param, "joinType", joinType, "joinMessage", joinMessage, "joinReason", joinReason);
    }

    /**
     * params to params3.
     */
    public static HttpClient.HttpResponse joinLiveRoom(Object params, Object params2, Object params3) {
        return post("joinLiveRoom", "params", params, "params2", params2, "params3", params3);
    }

    /**
     * params to params3.
     */
    public static HttpClient.HttpResponse kickOut(Object params, Object params2, Object params3) {
        return post("kickOut", "params", params, "params2", params2, "params3", params3);
    }

    /**
     * userId and targetId.
     */
    public static HttpClient.HttpResponse likeCpDiary(Object userId, Object targetId) {
        return post("likeCpDiary", "userId", userId, "targetId", targetId);
    }

    /**
     * argsValue to argsValue3.
     */
    public static HttpClient.HttpResponse litUpMedalGifts(Object argsValue, Object argsValue2, Object argsValue3) {
        return post("litUpMedalGifts", "argsValue", argsValue, "argsValue2", argsValue2, "argsValue3", argsValue3);
    }

    /**
     * Boolean voiceStatus and mic print "true" or "false".
     */
    public static HttpClient.HttpResponse livePkSoundAction(Object livePkId, Object voiceStatus, Object mic, Object popupData) {
        return post("livePkSoundAction", "livePkId", livePkId, "voiceStatus", voiceStatus, "mic", mic, "popupData", popupData);
    }

    /**
     * The same three keys as sendDynamicComment, sent to its own path.
     */
    public static HttpClient.HttpResponse loadDynamicComments(Object dynamicId, Object commentContent, Object replyToId) {
        return post("loadDynamicComments", "dynamicId", dynamicId, "commentContent", commentContent, "replyToId", replyToId);
    }

    /**
     * A Boolean remember_pwd prints "true" or "false"; password is a plain field.
     */
    public static HttpClient.HttpResponse login(Object areacode, Object mobile, Object password, Object product, Object remember_pwd) {
        return post("login", "areacode", areacode, "mobile", mobile, "password", password, "product", product, "remember_pwd", remember_pwd);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse logoutRevoke() {
        return post("logoutRevoke");
    }

    /**
     * argsValue and argsValue2.
     */
    public static HttpClient.HttpResponse notifyScreenSuccess(Object argsValue, Object argsValue2) {
        return post("notifyScreenSuccess", "argsValue", argsValue, "argsValue2", argsValue2);
    }

    /**
     * params to params3.
     */
    public static HttpClient.HttpResponse oneKeyLitUpMedal(Object params, Object params2, Object params3) {
        return post("oneKeyLitUpMedal", "params", params, "params2", params2, "params3", params3);
    }

    /**
     * param only.
     */
    public static HttpClient.HttpResponse openCpUnfoldScreen(Object param) {
        return post("openCpUnfoldScreen", "param", param);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse openCupid(Object userId) {
        return post("openCupid", "userId", userId);
    }

    /**
     * bestKey only.
     */
    public static HttpClient.HttpResponse openHehunBest(Object bestKey) {
        return post("openHehunBest", "bestKey", bestKey);
    }

    /**
     * firstArg to thirdArg plus extraParam. A Map in extraParam can overwrite the firstArg-style
     * keys.
     */
    public static HttpClient.HttpResponse openPackets(Object firstArg, Object secondArg, Object thirdArg, Object extraParam) {
        return post("openPackets", "firstArg", firstArg, "secondArg", secondArg, "thirdArg", thirdArg, "extraParam", extraParam);
    }

    /**
     * params and params2.
     */
    public static HttpClient.HttpResponse openQingmeng(Object params, Object params2) {
        return post("openQingmeng", "params", params, "params2", params2);
    }

    /**
     * remark comes last.
     */
    public static HttpClient.HttpResponse payCpLoveLock(Object userId, Object targetId, Object remark) {
        return post("payCpLoveLock", "userId", userId, "targetId", targetId, "remark", remark);
    }

    /**
     * Eight fields. A Double payAmount of 6.0 prints "6.0" while an Integer 6 prints "6", and sign
     * is sent as given.
     */
    public static HttpClient.HttpResponse paySuperName(Object userId, Object token, Object payType, Object payAmount, Object orderId, Object channel, Object extraData, Object sign) {
        return post("paySuperName", "userId", userId, "token", token, "payType", payType, "payAmount", payAmount, "orderId", orderId, "channel", channel, "extraData", extraData, "sign", sign);
    }

    /**
     * payNumber only.
     */
    public static HttpClient.HttpResponse paySuperNumber(Object payNumber) {
        return post("paySuperNumber", "payNumber", payNumber);
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse playSignSound(Object params) {
        return post("playSignSound", "params", params);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse postDeviceInit() {
        return post("postDeviceInit");
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse praiseBlog(Object params) {
        return post("praiseBlog", "params", params);
    }

    /**
     * A Boolean follow prints "true" or "false".
     */
    public static HttpClient.HttpResponse praisePhoto(Object albumid, Object mRensavioName, Object follow) {
        return post("praisePhoto", "albumid", albumid, "mRensavioName", mRensavioName, "follow", follow);
    }

    /**
     * p1, then params and params2.
     */
    public static HttpClient.HttpResponse praisePhotoByType(Object p1, Object params, Object params2) {
        return post("praisePhotoByType", "p1", p1, "params", params, "params2", params2);
    }

    /**
     * param only.
     */
    public static HttpClient.HttpResponse praiseSoundSign(Object param) {
        return post("praiseSoundSign", "param", param);
    }

    /**
     * userId and targetId.
     */
    public static HttpClient.HttpResponse praiseStory(Object userId, Object targetId) {
        return post("praiseStory", "userId", userId, "targetId", targetId);
    }

    /**
     * Fifteen fields in argument order. Lists in pictures and atUsers go as JSON arrays, and
     * soundPath is sent as text with no file read.
     */
    public static HttpClient.HttpResponse publishBlog(Object width, Object height, Object soundPath, Object soundTime, Object description, Object extra, Object text, Object pictures, Object blogType, Object location, Object atUsers, Object extraData, Object topicType, Object p14, Object position) {
        return post("publishBlog", "width", width, "height", height, "soundPath", soundPath, "soundTime", soundTime, "description", description, "extra", extra, "text", text, "pictures", pictures, "blogType", blogType, "location", location, "atUsers", atUsers, "extraData", extraData, "topicType", topicType, "p14", p14, "position", position);
    }

    /**
     * A List in localIds becomes one JSON field.
     */
    public static HttpClient.HttpResponse publishComment(Object blogId, Object input, Object localIds, Object location, Object extra) {
        return post("publishComment", "blogId", blogId, "input", input, "localIds", localIds, "location", location, "extra", extra);
    }

    /**
     * A List in mediaUrlList goes as a JSON array such as ["a.jpg"].
     */
    public static HttpClient.HttpResponse publishCpBlog(Object userId, Object mediaUrlList, Object remark) {
        return post("publishCpBlog", "userId", userId, "mediaUrlList", mediaUrlList, "remark", remark);
    }

    /**
     * A List in pathList becomes JSON, and a Long videoSize prints its digits.
     */
    public static HttpClient.HttpResponse publishCpDiary(Object draftType, Object status, Object videoUrl, Object content, Object pathList, Object videoSize, Object memberId, Object sessionKey) {
        return post("publishCpDiary", "draftType", draftType, "status", status, "videoUrl", videoUrl, "content", content, "pathList", pathList, "videoSize", videoSize, "memberId", memberId, "sessionKey", sessionKey);
    }

    /**
     * Fifteen keys, with p3, p4 and p8 to p12 as literal names. A List in results goes as JSON.
     */
    public static HttpClient.HttpResponse publishDynamic(Object userId, Object sourceType, Object p3, Object p4, Object results, Object locationInfo, Object content, Object p8, Object p9, Object p10, Object p11, Object p12, Object topicType, Object bitrate, Object position) {
        return post("publishDynamic", "userId", userId, "sourceType", sourceType, "p3", p3, "p4", p4, "results", results, "locationInfo", locationInfo, "content", content, "p8", p8, "p9", p9, "p10", p10, "p11", p11, "p12", p12, "topicType", topicType, "bitrate", bitrate, "position", position);
    }

    /**
     * Six keys ending in extra.
     */
    public static HttpClient.HttpResponse publishKarmaStone(Object userId, Object token, Object content, Object title, Object category, Object extra) {
        return post("publishKarmaStone", "userId", userId, "token", token, "content", content, "title", title, "category", category, "extra", extra);
    }

    /**
     * A List in picList goes as JSON, and userId is last.
     */
    public static HttpClient.HttpResponse publishMarriage(Object params, Object picList, Object action, Object draftId, Object title, Object extraInfo, Object userId) {
        return post("publishMarriage", "params", params, "picList", picList, "action", action, "draftId", draftId, "title", title, "extraInfo", extraInfo, "userId", userId);
    }

    /**
     * imageUrl is sent as text.
     */
    public static HttpClient.HttpResponse publishStarWish(Object userId, Object content, Object imageUrl) {
        return post("publishStarWish", "userId", userId, "content", content, "imageUrl", imageUrl);
    }

    /**
     * Eleven keys. coverUrls, atUserIds, remindUserIds and tagIds each become one JSON array field
     * when given as Lists.
     */
    public static HttpClient.HttpResponse publishStory(Object userId, Object dynamicType, Object videoUrl, Object topicId, Object content, Object storyStatus, Object coverUrls, Object weddingPhotoUrl, Object atUserIds, Object remindUserIds, Object tagIds) {
        return post("publishStory", "userId", userId, "dynamicType", dynamicType, "videoUrl", videoUrl, "topicId", topicId, "content", content, "storyStatus", storyStatus, "coverUrls", coverUrls, "weddingPhotoUrl", weddingPhotoUrl, "atUserIds", atUserIds, "remindUserIds", remindUserIds, "tagIds", tagIds);
    }

    /**
     * param only.
     */
    public static HttpClient.HttpResponse publishUnfoldScreen(Object param) {
        return post("publishUnfoldScreen", "param", param);
    }

    /**
     * params and params2.
     */
    public static HttpClient.HttpResponse pushWarning(Object params, Object params2) {
        return post("pushWarning", "params", params, "params2", params2);
    }

    /**
     * argsValue to argsValue4, then extraParam.
     */
    public static HttpClient.HttpResponse putPackets(Object argsValue, Object argsValue2, Object argsValue3, Object argsValue4, Object extraParam) {
        return post("putPackets", "argsValue", argsValue, "argsValue2", argsValue2, "argsValue3", argsValue3, "argsValue4", argsValue4, "extraParam", extraParam);
    }

    /**
     * param and param2, like getQuitFamilyList.
     */
    public static HttpClient.HttpResponse quitFamily(Object param, Object param2) {
        return post("quitFamily", "param", param, "param2", param2);
    }

    /**
     * gameId only.
     */
    public static HttpClient.HttpResponse quitGame(Object gameId) {
        return post("quitGame", "gameId", gameId);
    }

    /**
     * uid only.
     */
    public static HttpClient.HttpResponse receiveCpTask(Object uid) {
        return post("receiveCpTask", "uid", uid);
    }

    /**
     * targetId only.
     */
    public static HttpClient.HttpResponse refuseCp(Object targetId) {
        return post("refuseCp", "targetId", targetId);
    }

    /**
     * firstArg to thirdArg. acceptRestartPk uses named keys instead.
     */
    public static HttpClient.HttpResponse refuseRestartPk(Object firstArg, Object secondArg, Object thirdArg) {
        return post("refuseRestartPk", "firstArg", firstArg, "secondArg", secondArg, "thirdArg", thirdArg);
    }

    /**
     * uid only. relieveCpPage sends cpId.
     */
    public static HttpClient.HttpResponse relieveCpDo(Object uid) {
        return post("relieveCpDo", "uid", uid);
    }

    /**
     * cpId only.
     */
    public static HttpClient.HttpResponse relieveCpPage(Object cpId) {
        return post("relieveCpPage", "cpId", cpId);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse removeAllUnread() {
        return post("removeAllUnread");
    }

    /**
     * params rule. requestRenewData carries no fields.
     */
    public static HttpClient.HttpResponse renewSetting(Object params) {
        return post("renewSetting", "params", params);
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse reportAdClick(Object params) {
        return post("reportAdClick", "params", params);
    }

    /**
     * pageIndex and pageSize come after adId.
     */
    public static HttpClient.HttpResponse reportAdVideoAfter(Object userId, Object adId, Object pageIndex, Object pageSize) {
        return post("reportAdVideoAfter", "userId", userId, "adId", adId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /**
     * Six keys. A List in chooseRes becomes JSON, while inputRes stays text.
     */
    public static HttpClient.HttpResponse reportBlog(Object albumid, Object chooseRes, Object inputRes, Object personid, Object personType, Object mRensavioName) {
        return post("reportBlog", "albumid", albumid, "chooseRes", chooseRes, "inputRes", inputRes, "personid", personid, "personType", personType, "mRensavioName", mRensavioName);
    }

    /**
     * userId and tagType.
     */
    public static HttpClient.HttpResponse reportCdnHost(Object userId, Object tagType) {
        return post("reportCdnHost", "userId", userId, "tagType", tagType);
    }

    /**
     * tag and tagType.
     */
    public static HttpClient.HttpResponse reportClick(Object tag, Object tagType) {
        return post("reportClick", "tag", tag, "tagType", tagType);
    }

    /**
     * The key noticeid is all lowercase.
     */
    public static HttpClient.HttpResponse reportNotice(Object noticeid) {
        return post("reportNotice", "noticeid", noticeid);
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse reportUser(Object params) {
        return post("reportUser", "params", params);
    }

    /**
     * message comes after the two ids.
     */
    public static HttpClient.HttpResponse requestActCall(Object userId, Object targetId, Object message) {
        return post("requestActCall", "userId", userId, "targetId", targetId, "message", message);
    }

    /**
     * params rule, the same shape as getAd.
     */
    public static HttpClient.HttpResponse requestAd(Object params) {
        return post("requestAd", "params", params);
    }

    /**
     * An array in strings becomes JSON, and adType prints as text.
     */
    public static HttpClient.HttpResponse requestAdLive(Object strings, Object adType) {
        return post("requestAdLive", "strings", strings, "adType", adType);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse requestAddFriendPopup(Object userId) {
        return post("requestAddFriendPopup", "userId", userId);
    }

    /**
     * airDropId only.
     */
    public static HttpClient.HttpResponse requestAirDropAction(Object airDropId) {
        return post("requestAirDropAction", "airDropId", airDropId);
    }

    /**
     * lastId comes after the paging pair.
     */
    public static HttpClient.HttpResponse requestApplyList(Object pageSize, Object pageNo, Object lastId) {
        return post("requestApplyList", "pageSize", pageSize, "pageNo", pageNo, "lastId", lastId);
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse requestBaseBean(Object params) {
        return post("requestBaseBean", "params", params);
    }

    /**
     * pageNo and pageType.
     */
    public static HttpClient.HttpResponse requestBlacklist(Object pageNo, Object pageType) {
        return post("requestBlacklist", "pageNo", pageNo, "pageType", pageType);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse requestBlacklistUsers() {
        return post("requestBlacklistUsers");
    }

    /**
     * type comes after blogId.
     */
    public static HttpClient.HttpResponse requestBlogUserList(Object userId, Object blogId, Object type) {
        return post("requestBlogUserList", "userId", userId, "blogId", blogId, "type", type);
    }

    /**
     * tagId only.
     */
    public static HttpClient.HttpResponse requestBlogViewCheck(Object tagId) {
        return post("requestBlogViewCheck", "tagId", tagId);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse requestCarShoppingList() {
        return post("requestCarShoppingList");
    }

    /**
     * action and identityType.
     */
    public static HttpClient.HttpResponse requestChangeMobileAliyun(Object action, Object identityType) {
        return post("requestChangeMobileAliyun", "action", action, "identityType", identityType);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse requestChangeMobileAliyunPage() {
        return post("requestChangeMobileAliyunPage");
    }

    /**
     * Follows the same requestParam rule as getDiscover.
     */
    public static HttpClient.HttpResponse requestChargePopup(Object requestParam) {
        return post("requestChargePopup", "requestParam", requestParam);
    }

    /**
     * cardId only.
     */
    public static HttpClient.HttpResponse requestChatCardInfo(Object cardId) {
        return post("requestChatCardInfo", "cardId", cardId);
    }

    /**
     * session_id keeps its underscore.
     */
    public static HttpClient.HttpResponse requestChatKits(Object userId, Object session_id) {
        return post("requestChatKits", "userId", userId, "session_id", session_id);
    }

    /**
     * chatId comes after userId.
     */
    public static HttpClient.HttpResponse requestChatterboxReceive(Object userId, Object chatId) {
        return post("requestChatterboxReceive", "userId", userId, "chatId", chatId);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse requestCheckCommon(Object userId) {
        return post("requestCheckCommon", "userId", userId);
    }

    /**
     * sid, uid and mfg as literal keys.
     */
    public static HttpClient.HttpResponse requestClosePkIntercation(Object sid, Object uid, Object mfg) {
        return post("requestClosePkIntercation", "sid", sid, "uid", uid, "mfg", mfg);
    }

    /**
     * One-field overload. The four-argument form posts to the same path.
     */
    public static HttpClient.HttpResponse requestCommonTag(Object userId) {
        return post("requestCommonTag", "userId", userId);
    }

    /**
     * tagValue comes last, after tagType and tagId.
     */
    public static HttpClient.HttpResponse requestCommonTag(Object userId, Object tagType, Object tagId, Object tagValue) {
        return post("requestCommonTag", "userId", userId, "tagType", tagType, "tagId", tagId, "tagValue", tagValue);
    }

    /**
     * cpId only.
     */
    public static HttpClient.HttpResponse requestCpAccept(Object cpId) {
        return post("requestCpAccept", "cpId", cpId);
    }

    /**
     * userId and targetId.
     */
    public static HttpClient.HttpResponse requestCpAlbumDelete(Object userId, Object targetId) {
        return post("requestCpAlbumDelete", "userId", userId, "targetId", targetId);
    }

    /**
     * actionId only. requestCpUnfoldScreenClose sends the same key.
     */
    public static HttpClient.HttpResponse requestCpCancel(Object actionId) {
        return post("requestCpCancel", "actionId", actionId);
    }

    /**
     * param only.
     */
    public static HttpClient.HttpResponse requestCpClockPage(Object param) {
        return post("requestCpClockPage", "param", param);
    }

    /**
     * userId only. requestCpClockReSingle takes param.
     */
    public static HttpClient.HttpResponse requestCpClockReAll(Object userId) {
        return post("requestCpClockReAll", "userId", userId);
    }

    /**
     * param only.
     */
    public static HttpClient.HttpResponse requestCpClockReSingle(Object param) {
        return post("requestCpClockReSingle", "param", param);
    }

    /**
     * param only.
     */
    public static HttpClient.HttpResponse requestCpClockRemind(Object param) {
        return post("requestCpClockRemind", "param", param);
    }

    /**
     * coverPath is sent as text; no image is uploaded from here.
     */
    public static HttpClient.HttpResponse requestCpCoverImgPublish(Object cpId, Object coverPath) {
        return post("requestCpCoverImgPublish", "cpId", cpId, "coverPath", coverPath);
    }

    /**
     * param only.
     */
    public static HttpClient.HttpResponse requestCpDiaryPage(Object param) {
        return post("requestCpDiaryPage", "param", param);
    }

    /**
     * param only.
     */
    public static HttpClient.HttpResponse requestCpEntrance(Object param) {
        return post("requestCpEntrance", "param", param);
    }

    /**
     * uid only.
     */
    public static HttpClient.HttpResponse requestCpFromInvite(Object uid) {
        return post("requestCpFromInvite", "uid", uid);
    }

    /**
     * uid only.
     */
    public static HttpClient.HttpResponse requestCpGiftPage(Object uid) {
        return post("requestCpGiftPage", "uid", uid);
    }

    /**
     * extra comes after cpId, so a Map in extra can overwrite cpId.
     */
    public static HttpClient.HttpResponse requestCpHome(Object cpId, Object extra) {
        return post("requestCpHome", "cpId", cpId, "extra", extra);
    }

    /**
     * The same trio as getCpInviteList.
     */
    public static HttpClient.HttpResponse requestCpRelieveList(Object cpId, Object uid, Object page) {
        return post("requestCpRelieveList", "cpId", cpId, "uid", uid, "page", page);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse requestCpSweetQaAnswerChange(Object userId) {
        return post("requestCpSweetQaAnswerChange", "userId", userId);
    }

    /**
     * cpId and questionId.
     */
    public static HttpClient.HttpResponse requestCpSweetQaInfo(Object cpId, Object questionId) {
        return post("requestCpSweetQaInfo", "cpId", cpId, "questionId", questionId);
    }

    /**
     * actionId only.
     */
    public static HttpClient.HttpResponse requestCpUnfoldScreenClose(Object actionId) {
        return post("requestCpUnfoldScreenClose", "actionId", actionId);
    }

    /**
     * extra comes after userId.
     */
    public static HttpClient.HttpResponse requestCredit(Object userId, Object extra) {
        return post("requestCredit", "userId", userId, "extra", extra);
    }

    /**
     * An empty form. The host still comes from getDomain.
     */
    public static HttpClient.HttpResponse requestDefaultEndpoint() {
        return post("requestDefaultEndpoint");
    }

    /**
     * userId and tagType.
     */
    public static HttpClient.HttpResponse requestDisturbSetting(Object userId, Object tagType) {
        return post("requestDisturbSetting", "userId", userId, "tagType", tagType);
    }

    /**
     * exchangeId only. requestExchangeCheck uses checkId.
     */
    public static HttpClient.HttpResponse requestExchange(Object exchangeId) {
        return post("requestExchange", "exchangeId", exchangeId);
    }

    /**
     * checkId only.
     */
    public static HttpClient.HttpResponse requestExchangeCheck(Object checkId) {
        return post("requestExchangeCheck", "checkId", checkId);
    }

    /**
     * param only.
     */
    public static HttpClient.HttpResponse requestFamilyMedalList(Object param) {
        return post("requestFamilyMedalList", "param", param);
    }

    /**
     * mobile and password. requestFlashLoginWithToken sends a single loginParam.
     */
    public static HttpClient.HttpResponse requestFlashLogin(Object mobile, Object password) {
        return post("requestFlashLogin", "mobile", mobile, "password", password);
    }

    /**
     * A Map in loginParam is flattened into its own keys.
     */
    public static HttpClient.HttpResponse requestFlashLoginWithToken(Object loginParam) {
        return post("requestFlashLoginWithToken", "loginParam", loginParam);
    }

    /**
     * sendUserId and giftId.
     */
    public static HttpClient.HttpResponse requestGiftShare(Object sendUserId, Object giftId) {
        return post("requestGiftShare", "sendUserId", sendUserId, "giftId", giftId);
    }

    /**
     * token only.
     */
    public static HttpClient.HttpResponse requestGroupMessageCheck(Object token) {
        return post("requestGroupMessageCheck", "token", token);
    }

    /**
     * A Long lastTime prints its digits.
     */
    public static HttpClient.HttpResponse requestHistoryMessages(Object p1, Object chattersUserid, Object lastTime, Object p4) {
        return post("requestHistoryMessages", "p1", p1, "chattersUserid", chattersUserid, "lastTime", lastTime, "p4", p4);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse requestInitConf() {
        return post("requestInitConf");
    }

    /**
     * inviteCode comes after param and param2.
     */
    public static HttpClient.HttpResponse requestInviteJoinFamily(Object param, Object param2, Object inviteCode) {
        return post("requestInviteJoinFamily", "param", param, "param2", param2, "inviteCode", inviteCode);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse requestJoinRoom() {
        return post("requestJoinRoom");
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse requestLiveInit() {
        return post("requestLiveInit");
    }

    /**
     * firstArg to thirdArg.
     */
    public static HttpClient.HttpResponse requestLiveNotAcceptAction(Object firstArg, Object secondArg, Object thirdArg) {
        return post("requestLiveNotAcceptAction", "firstArg", firstArg, "secondArg", secondArg, "thirdArg", thirdArg);
    }

    /** 直播间用户管理：action 如 delete，userid 为对象用户 */
    public static HttpClient.HttpResponse manageLiveUser(Object action, Object userId) {
        // The argument userId is sent under the lowercase key userid.
        return post("manageLiveUser", "action", action, "userid", userId);
    }

    /**
     * argsValue, then p2 to p4.
     */
    public static HttpClient.HttpResponse requestLiveUsers(Object argsValue, Object p2, Object p3, Object p4) {
        return post("requestLiveUsers", "argsValue", argsValue, "p2", p2, "p3", p3, "p4", p4);
    }

    /**
     * paramOne to paramThree.
     */
    public static HttpClient.HttpResponse requestLoveHut(Object paramOne, Object paramTwo, Object paramThree) {
        return post("requestLoveHut", "paramOne", paramOne, "paramTwo", paramTwo, "paramThree", paramThree);
    }

    /**
     * param only.
     */
    public static HttpClient.HttpResponse requestMemberCheckin(Object param) {
        return post("requestMemberCheckin", "param", param);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse requestMessageListDeleteCheck(Object userId) {
        return post("requestMessageListDeleteCheck", "userId", userId);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse requestMyCarList(Object userId) {
        return post("requestMyCarList", "userId", userId);
    }

    /**
     * token only.
     */
    public static HttpClient.HttpResponse requestNickname(Object token) {
        return post("requestNickname", "token", token);
    }

    /**
     * keyword comes last.
     */
    public static HttpClient.HttpResponse requestOpenFamilyList(Object userId, Object sortType, Object pageIndex, Object pageSize, Object keyword) {
        return post("requestOpenFamilyList", "userId", userId, "sortType", sortType, "pageIndex", pageIndex, "pageSize", pageSize, "keyword", keyword);
    }

    /**
     * Five keys, each starting with report.
     */
    public static HttpClient.HttpResponse requestPermissionsReport(Object reportSource, Object reportVersion, Object reportDeviceId, Object reportChannel, Object reportExtra) {
        return post("requestPermissionsReport", "reportSource", reportSource, "reportVersion", reportVersion, "reportDeviceId", reportDeviceId, "reportChannel", reportChannel, "reportExtra", reportExtra);
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse requestReceivePackets(Object params) {
        return post("requestReceivePackets", "params", params);
    }

    /**
     * recommendKey only.
     */
    public static HttpClient.HttpResponse requestRecommend(Object recommendKey) {
        return post("requestRecommend", "recommendKey", recommendKey);
    }

    /**
     * params to params3.
     */
    public static HttpClient.HttpResponse requestRecommendedHot(Object params, Object params2, Object params3) {
        return post("requestRecommendedHot", "params", params, "params2", params2, "params3", params3);
    }

    /**
     * argsValue only.
     */
    public static HttpClient.HttpResponse requestRedPacket(Object argsValue) {
        return post("requestRedPacket", "argsValue", argsValue);
    }

    /**
     * paramOne to paramThree.
     */
    public static HttpClient.HttpResponse requestRefuseInvitePk(Object paramOne, Object paramTwo, Object paramThree) {
        return post("requestRefuseInvitePk", "paramOne", paramOne, "paramTwo", paramTwo, "paramThree", paramThree);
    }

    /**
     * paramOne to paramFour.
     */
    public static HttpClient.HttpResponse requestRefusePkIntercationInvite(Object paramOne, Object paramTwo, Object paramThree, Object paramFour) {
        return post("requestRefusePkIntercationInvite", "paramOne", paramOne, "paramTwo", paramTwo, "paramThree", paramThree, "paramFour", paramFour);
    }

    /**
     * str only.
     */
    public static HttpClient.HttpResponse requestRejectWatch(Object str) {
        return post("requestRejectWatch", "str", str);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse requestRenewData() {
        return post("requestRenewData");
    }

    /**
     * reportUserId only.
     */
    public static HttpClient.HttpResponse requestReportOption(Object reportUserId) {
        return post("requestReportOption", "reportUserId", reportUserId);
    }

    public static HttpClient.HttpResponse requestReportUpload(Object uploadFilePath) {
        // Skips params and post. uploadFilePath goes through text alone, with null as empty, so a
        // Map is JSON-encoded rather than flattened, and it reaches HttpClient.upload under that
        // field name.
        return HttpClient.upload(getServerUrl("requestReportUpload"), "uploadFilePath", text(uploadFilePath));
    }

    /**
     * mode, roomid and uid. acceptRestartPk puts roomid first.
     */
    public static HttpClient.HttpResponse requestRestartInvitePk(Object mode, Object roomid, Object uid) {
        return post("requestRestartInvitePk", "mode", mode, "roomid", roomid, "uid", uid);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse requestRevertBlack(Object userId) {
        return post("requestRevertBlack", "userId", userId);
    }

    /**
     * userId and token, like buyRing.
     */
    public static HttpClient.HttpResponse requestRingBuyCheck(Object userId, Object token) {
        return post("requestRingBuyCheck", "userId", userId, "token", token);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse requestRingMall(Object userId) {
        return post("requestRingMall", "userId", userId);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse requestRingMine(Object userId) {
        return post("requestRingMine", "userId", userId);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse requestRingMineForUser(Object userId) {
        return post("requestRingMineForUser", "userId", userId);
    }

    /**
     * sameDayInitKey only.
     */
    public static HttpClient.HttpResponse requestSameDayInit(Object sameDayInitKey) {
        return post("requestSameDayInit", "sameDayInitKey", sameDayInitKey);
    }

    /**
     * sameDayOpenKey only.
     */
    public static HttpClient.HttpResponse requestSameDayOpen(Object sameDayOpenKey) {
        return post("requestSameDayOpen", "sameDayOpenKey", sameDayOpenKey);
    }

    /**
     * searchType only. requestSearchDataNew sends the same key.
     */
    public static HttpClient.HttpResponse requestSearchData(Object searchType) {
        return post("requestSearchData", "searchType", searchType);
    }

    /**
     * searchType only.
     */
    public static HttpClient.HttpResponse requestSearchDataNew(Object searchType) {
        return post("requestSearchDataNew", "searchType", searchType);
    }

    /**
     * paramOne only.
     */
    public static HttpClient.HttpResponse requestSearchPkList(Object paramOne) {
        return post("requestSearchPkList", "paramOne", paramOne);
    }

    /**
     * The same eight values as setMobile, but source and extra come before bindType, so the form
     * order differs.
     */
    public static HttpClient.HttpResponse requestSetMobile(Object countryCode, Object mobile, Object verifyCode, Object deviceId, Object channel, Object source, Object extra, Object bindType) {
        return post("requestSetMobile", "countryCode", countryCode, "mobile", mobile, "verifyCode", verifyCode, "deviceId", deviceId, "channel", channel, "source", source, "extra", extra, "bindType", bindType);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse requestShareLink() {
        return post("requestShareLink");
    }

    /**
     * blog_id keeps its underscore.
     */
    public static HttpClient.HttpResponse requestShareLog(Object type, Object blog_id) {
        return post("requestShareLog", "type", type, "blog_id", blog_id);
    }

    /**
     * text here is a field name, separate from the text helper that formats each value.
     */
    public static HttpClient.HttpResponse requestSoundTranslate(Object text, Object roomId, Object fromLang, Object toLang, Object voiceType, Object extra) {
        return post("requestSoundTranslate", "text", text, "roomId", roomId, "fromLang", fromLang, "toLang", toLang, "voiceType", voiceType, "extra", extra);
    }

    /**
     * type and keyword.
     */
    public static HttpClient.HttpResponse requestStoryInit(Object type, Object keyword) {
        return post("requestStoryInit", "type", type, "keyword", keyword);
    }

    /**
     * An int hour prints as digits.
     */
    public static HttpClient.HttpResponse requestStreamDisabled(Object toUid, Object remark, Object hour, Object tp) {
        return post("requestStreamDisabled", "toUid", toUid, "remark", remark, "hour", hour, "tp", tp);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse requestTaskReward(Object userId) {
        return post("requestTaskReward", "userId", userId);
    }

    /**
     * securityToken and secret are plain fields.
     */
    public static HttpClient.HttpResponse requestThirdPartyConnect(Object area, Object ucid, Object securityToken, Object secret) {
        return post("requestThirdPartyConnect", "area", area, "ucid", ucid, "securityToken", securityToken, "secret", secret);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse requestTopics() {
        return post("requestTopics");
    }

    /**
     * userId and tagType.
     */
    public static HttpClient.HttpResponse requestUpdateBoomLightSelect(Object userId, Object tagType) {
        return post("requestUpdateBoomLightSelect", "userId", userId, "tagType", tagType);
    }

    /**
     * imgPath is sent as text only. No file bytes are read here, unlike uploadMessageMedia.
     */
    public static HttpClient.HttpResponse requestUploadMedia(Object imgPath, Object photoType) {
        return post("requestUploadMedia", "imgPath", imgPath, "photoType", photoType);
    }

    /**
     * A Boolean voice prints "true" or "false".
     */
    public static HttpClient.HttpResponse requestVerifyCode(Object areacode, Object mobile, Object type, Object voice) {
        return post("requestVerifyCode", "areacode", areacode, "mobile", mobile, "type", type, "voice", voice);
    }

    /**
     * realNameKey only.
     */
    public static HttpClient.HttpResponse requestVerifyInfoList(Object realNameKey) {
        return post("requestVerifyInfoList", "realNameKey", realNameKey);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse requestVipInfo() {
        return post("requestVipInfo");
    }

    /**
     * userId and userid are different keys, because map keys are case-sensitive, so both are sent.
     */
    public static HttpClient.HttpResponse requestWatchList(Object userId, Object userid, Object totype) {
        return post("requestWatchList", "userId", userId, "userid", userid, "totype", totype);
    }

    /**
     * params and params2.
     */
    public static HttpClient.HttpResponse requestWatermark(Object params, Object params2) {
        return post("requestWatermark", "params", params, "params2", params2);
    }

    /**
     * extraParam comes last, after three params slots. No defaults are filled in here.
     */
    public static HttpClient.HttpResponse requestWithDefaults(Object params, Object params2, Object params3, Object extraParam) {
        return post("requestWithDefaults", "params", params, "params2", params2, "params3", params3, "extraParam", extraParam);
    }

    /**
     * certifycode is all lowercase.
     */
    public static HttpClient.HttpResponse resetPassword(Object activity, Object mobile, Object password, Object certifycode) {
        return post("resetPassword", "activity", activity, "mobile", mobile, "password", password, "certifycode", certifycode);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse resolveRealmUrl() {
        return post("resolveRealmUrl");
    }

    /**
     * Lowercase userid, as in addIntimacyBlack.
     */
    public static HttpClient.HttpResponse revertIntimacyBlack(Object userid) {
        return post("revertIntimacyBlack", "userid", userid);
    }

    /**
     * paramOne and paramTwo.
     */
    public static HttpClient.HttpResponse saveCallCharge(Object paramOne, Object paramTwo) {
        return post("saveCallCharge", "paramOne", paramOne, "paramTwo", paramTwo);
    }

    /**
     * konkan and color.
     */
    public static HttpClient.HttpResponse saveCarShopping(Object konkan, Object color) {
        return post("saveCarShopping", "konkan", konkan, "color", color);
    }

    /**
     * helpUrl is sent as text.
     */
    public static HttpClient.HttpResponse saveSdkHelpInfo(Object helpUrl) {
        return post("saveSdkHelpInfo", "helpUrl", helpUrl);
    }

    /**
     * keyword only. An empty keyword is sent as an empty field.
     */
    public static HttpClient.HttpResponse search(Object keyword) {
        return post("search", "keyword", keyword);
    }

    /**
     * A Map in params is flattened first, so sortField and sortOrder overwrite the same keys
     * inside it.
     */
    public static HttpClient.HttpResponse searchSuperNum(Object params, Object sortField, Object sortOrder) {
        return post("searchSuperNum", "params", params, "sortField", sortField, "sortOrder", sortOrder);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse sendChatterboxInfo(Object userId) {
        return post("sendChatterboxInfo", "userId", userId);
    }

    /**
     * An int giftNum prints as digits.
     */
    public static HttpClient.HttpResponse sendCpInvite(Object cpId, Object giftNum, Object remark) {
        return post("sendCpInvite", "cpId", cpId, "giftNum", giftNum, "remark", remark);
    }

    /**
     * cpId only.
     */
    public static HttpClient.HttpResponse sendCpTips(Object cpId) {
        return post("sendCpTips", "cpId", cpId);
    }

    /**
     * A null replyToId is sent as an empty field.
     */
    public static HttpClient.HttpResponse sendDynamicComment(Object dynamicId, Object commentContent, Object replyToId) {
        return post("sendDynamicComment", "dynamicId", dynamicId, "commentContent", commentContent, "replyToId", replyToId);
    }

    /**
     * inviteId only.
     */
    public static HttpClient.HttpResponse sendDynamicInvite(Object inviteId) {
        return post("sendDynamicInvite", "inviteId", inviteId);
    }

    /**
     * Eight keys. real_gift_id keeps its underscores, and comefrom is last.
     */
    public static HttpClient.HttpResponse sendGift(Object userid, Object id, Object giftNumber, Object blogId, Object roomId, Object fromScene, Object real_gift_id, Object comefrom) {
        return post("sendGift", "userid", userid, "id", id, "giftNumber", giftNumber, "blogId", blogId, "roomId", roomId, "fromScene", fromScene, "real_gift_id", real_gift_id, "comefrom", comefrom);
    }

    /**
     * A bean in message is sent as JSON, while a String goes through unchanged.
     */
    public static HttpClient.HttpResponse sendMessage(Object userId, Object message) {
        return post("sendMessage", "userId", userId, "message", message);
    }

    /**
     * orderId only. sendPayCallbackByType sends the same key.
     */
    public static HttpClient.HttpResponse sendPayCallbackByProduct(Object orderId) {
        return post("sendPayCallbackByProduct", "orderId", orderId);
    }

    /**
     * orderId only.
     */
    public static HttpClient.HttpResponse sendPayCallbackByType(Object orderId) {
        return post("sendPayCallbackByType", "orderId", orderId);
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse sendQuickMessage(Object params) {
        return post("sendQuickMessage", "params", params);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse sendUserRequest(Object userId) {
        return post("sendUserRequest", "userId", userId);
    }

    /**
     * targetId and targetTag.
     */
    public static HttpClient.HttpResponse setAddress(Object targetId, Object targetTag) {
        return post("setAddress", "targetId", targetId, "targetTag", targetTag);
    }

    /**
     * A bean in countryData goes as JSON.
     */
    public static HttpClient.HttpResponse setAuthCountryTag(Object countryData, Object tagKey, Object tagValue) {
        return post("setAuthCountryTag", "countryData", countryData, "tagKey", tagKey, "tagValue", tagValue);
    }

    /**
     * blogId and authValue.
     */
    public static HttpClient.HttpResponse setBlogAuthorization(Object blogId, Object authValue) {
        return post("setBlogAuthorization", "blogId", blogId, "authValue", authValue);
    }

    /**
     * extraParam comes after userId.
     */
    public static HttpClient.HttpResponse setCarVisibility(Object userId, Object extraParam) {
        return post("setCarVisibility", "userId", userId, "extraParam", extraParam);
    }

    /**
     * pendingPath is sent as text.
     */
    public static HttpClient.HttpResponse setChatBg(Object userId, Object bgId, Object pendingPath) {
        return post("setChatBg", "userId", userId, "bgId", bgId, "pendingPath", pendingPath);
    }

    /**
     * Twelve keys in argument order, with p5 the only unnamed one. Boolean switches print "true"
     * or "false", and ints print digits.
     */
    public static HttpClient.HttpResponse setConfig(Object msg_price_enable, Object video_switch, Object m_receive_message, Object m_receive_message_nomessage, Object p5, Object m_not_disturb_all, Object m_not_disturb_start, Object m_not_disturb_end, Object voice_video_notice, Object summon_msg_notice, Object m_system_sound, Object m_shake) {
        return post("setConfig", "msg_price_enable", msg_price_enable, "video_switch", video_switch, "m_receive_message", m_receive_message, "m_receive_message_nomessage", m_receive_message_nomessage, "p5", p5, "m_not_disturb_all", m_not_disturb_all, "m_not_disturb_start", m_not_disturb_start, "m_not_disturb_end", m_not_disturb_end, "voice_video_notice", voice_video_notice, "summon_msg_notice", summon_msg_notice, "m_system_sound", m_system_sound, "m_shake", m_shake);
    }

    /**
     * A Map here is spread into its own keys, so configParams itself is never sent. {m_shake: 1}
     * gives m_shake=1.
     */
    public static HttpClient.HttpResponse setConfigFromMap(Object configParams) {
        return post("setConfigFromMap", "configParams", configParams);
    }

    /**
     * roomId and extraParam.
     */
    public static HttpClient.HttpResponse setConsumeTips(Object roomId, Object extraParam) {
        return post("setConsumeTips", "roomId", roomId, "extraParam", extraParam);
    }

    /**
     * argsValue and p2.
     */
    public static HttpClient.HttpResponse setControl(Object argsValue, Object p2) {
        return post("setControl", "argsValue", argsValue, "p2", p2);
    }

    /**
     * A Map in params that also holds userId replaces the value given in userId, because its
     * entries are put later.
     */
    public static HttpClient.HttpResponse setCpInfo(Object userId, Object params) {
        return post("setCpInfo", "userId", userId, "params", params);
    }

    /**
     * A List is sent in its order as a JSON array, such as [3,1,2].
     */
    public static HttpClient.HttpResponse setExpressionOrder(Object expressNumbers) {
        return post("setExpressionOrder", "expressNumbers", expressNumbers);
    }

    /**
     * p1 only.
     */
    public static HttpClient.HttpResponse setExtTags(Object p1) {
        return post("setExtTags", "p1", p1);
    }

    /**
     * familyId and userId.
     */
    public static HttpClient.HttpResponse setFamilyForbiddenConf(Object familyId, Object userId) {
        return post("setFamilyForbiddenConf", "familyId", familyId, "userId", userId);
    }

    /**
     * charmLevel and tuhaoLevel come after four param slots.
     */
    public static HttpClient.HttpResponse setFamilyJoinConf(Object param, Object param2, Object param3, Object param4, Object charmLevel, Object tuhaoLevel) {
        return post("setFamilyJoinConf", "param", param, "param2", param2, "param3", param3, "param4", param4, "charmLevel", charmLevel, "tuhaoLevel", tuhaoLevel);
    }

    /**
     * Four param slots, then flag.
     */
    public static HttpClient.HttpResponse setFamilyMember(Object param, Object param2, Object param3, Object param4, Object flag) {
        return post("setFamilyMember", "param", param, "param2", param2, "param3", param3, "param4", param4, "flag", flag);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse setJobConf() {
        return post("setJobConf");
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse setLiveConfig(Object params) {
        return post("setLiveConfig", "params", params);
    }

    /**
     * Four strings slots. Arrays become JSON.
     */
    public static HttpClient.HttpResponse setMarriageConditions(Object strings, Object strings2, Object strings3, Object strings4) {
        return post("setMarriageConditions", "strings", strings, "strings2", strings2, "strings3", strings3, "strings4", strings4);
    }

    /**
     * argsValue to argsValue4.
     */
    public static HttpClient.HttpResponse setMedal(Object argsValue, Object argsValue2, Object argsValue3, Object argsValue4) {
        return post("setMedal", "argsValue", argsValue, "argsValue2", argsValue2, "argsValue3", argsValue3, "argsValue4", argsValue4);
    }

    /**
     * bindType precedes source and extra here, the opposite order from requestSetMobile.
     */
    public static HttpClient.HttpResponse setMobile(Object countryCode, Object mobile, Object verifyCode, Object deviceId, Object channel, Object bindType, Object source, Object extra) {
        return post("setMobile", "countryCode", countryCode, "mobile", mobile, "verifyCode", verifyCode, "deviceId", deviceId, "channel", channel, "bindType", bindType, "source", source, "extra", extra);
    }

    /**
     * frameId only.
     */
    public static HttpClient.HttpResponse setMyAvatarFrameAction(Object frameId) {
        return post("setMyAvatarFrameAction", "frameId", frameId);
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse setOfficialServiceConfig(Object params) {
        return post("setOfficialServiceConfig", "params", params);
    }

    /**
     * userId and token.
     */
    public static HttpClient.HttpResponse setRingWear(Object userId, Object token) {
        return post("setRingWear", "userId", userId, "token", token);
    }

    /**
     * An empty signText is sent as an empty field.
     */
    public static HttpClient.HttpResponse setSignText(Object signText) {
        return post("setSignText", "signText", signText);
    }

    /**
     * A gender passed as an enum goes through toString.
     */
    public static HttpClient.HttpResponse setUserExtConf(Object userId, Object gender, Object area) {
        return post("setUserExtConf", "userId", userId, "gender", gender, "area", area);
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse setUserInfo(Object params) {
        return post("setUserInfo", "params", params);
    }

    /**
     * userId and targetId.
     */
    public static HttpClient.HttpResponse setUserMessageTop(Object userId, Object targetId) {
        return post("setUserMessageTop", "userId", userId, "targetId", targetId);
    }

    /**
     * A bean in value goes as JSON.
     */
    public static HttpClient.HttpResponse setUserParam(Object userId, Object value) {
        return post("setUserParam", "userId", userId, "value", value);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse shareInvite(Object userId) {
        return post("shareInvite", "userId", userId);
    }

    /**
     * A List in ids keeps its order inside the JSON array.
     */
    public static HttpClient.HttpResponse sortPhotos(Object p1, Object ids) {
        return post("sortPhotos", "p1", p1, "ids", ids);
    }

    /**
     * param only.
     */
    public static HttpClient.HttpResponse starWishAction(Object param) {
        return post("starWishAction", "param", param);
    }

    /**
     * roomCode only.
     */
    public static HttpClient.HttpResponse startGame(Object roomCode) {
        return post("startGame", "roomCode", roomCode);
    }

    /**
     * Empty-form overload. The other overload adds roomId on the same path.
     */
    public static HttpClient.HttpResponse startRandomPk() {
        return post("startRandomPk");
    }

    /**
     * Adds only roomId.
     */
    public static HttpClient.HttpResponse startRandomPk(Object roomId) {
        return post("startRandomPk", "roomId", roomId);
    }

    /**
     * params rule. requestStreamDisabled uses explicit keys.
     */
    public static HttpClient.HttpResponse streamDisabled(Object params) {
        return post("streamDisabled", "params", params);
    }

    /**
     * A List in pics goes as JSON.
     */
    public static HttpClient.HttpResponse submitAboutMe(Object userId, Object pics, Object introText, Object cloudFodder) {
        return post("submitAboutMe", "userId", userId, "pics", pics, "introText", introText, "cloudFodder", cloudFodder);
    }

    /**
     * A bean in eduRequest goes as JSON, while a Map is flattened.
     */
    public static HttpClient.HttpResponse submitAuthEdu(Object eduRequest) {
        return post("submitAuthEdu", "eduRequest", eduRequest);
    }

    /**
     * Same rule for request: a bean becomes JSON and a Map is flattened.
     */
    public static HttpClient.HttpResponse submitCarVerify(Object request) {
        return post("submitCarVerify", "request", request);
    }

    /**
     * param only.
     */
    public static HttpClient.HttpResponse submitCpFirstAction(Object param) {
        return post("submitCpFirstAction", "param", param);
    }

    /**
     * params and params2.
     */
    public static HttpClient.HttpResponse submitFeedback(Object params, Object params2) {
        return post("submitFeedback", "params", params, "params2", params2);
    }

    /**
     * A bean in request goes as JSON.
     */
    public static HttpClient.HttpResponse submitHouseVerify(Object request) {
        return post("submitHouseVerify", "request", request);
    }

    /**
     * A bean in avatarRequest goes as JSON.
     */
    public static HttpClient.HttpResponse submitIdentityVerify(Object avatarRequest) {
        return post("submitIdentityVerify", "avatarRequest", avatarRequest);
    }

    /**
     * recordId, content and token.
     */
    public static HttpClient.HttpResponse submitMarriageRecord(Object recordId, Object content, Object token) {
        return post("submitMarriageRecord", "recordId", recordId, "content", content, "token", token);
    }

    /**
     * contact comes last.
     */
    public static HttpClient.HttpResponse submitStoryCertReceive(Object userId, Object reason, Object targetId, Object content, Object contact) {
        return post("submitStoryCertReceive", "userId", userId, "reason", reason, "targetId", targetId, "content", content, "contact", contact);
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse submitSweetQaAnswer(Object params) {
        return post("submitSweetQaAnswer", "params", params);
    }

    /**
     * accostId only.
     */
    public static HttpClient.HttpResponse superNameFeedback(Object accostId) {
        return post("superNameFeedback", "accostId", accostId);
    }

    /**
     * An array in strings becomes JSON.
     */
    public static HttpClient.HttpResponse unlockMessage(Object strings) {
        return post("unlockMessage", "strings", strings);
    }

    /**
     * mRensavioName and id.
     */
    public static HttpClient.HttpResponse unlockPhoto(Object mRensavioName, Object id) {
        return post("unlockPhoto", "mRensavioName", mRensavioName, "id", id);
    }

    /**
     * No arguments and an empty form.
     */
    public static HttpClient.HttpResponse unsignAgreement() {
        return post("unsignAgreement");
    }

    /**
     * A bean in userInfo goes as JSON.
     */
    public static HttpClient.HttpResponse updateBasicInfo(Object token, Object userInfo, Object loginType) {
        return post("updateBasicInfo", "token", token, "userInfo", userInfo, "loginType", loginType);
    }

    /**
     * familyId and memberId come after param and param2.
     */
    public static HttpClient.HttpResponse updateFamily(Object param, Object param2, Object familyId, Object memberId) {
        return post("updateFamily", "param", param, "param2", param2, "familyId", familyId, "memberId", memberId);
    }

    /**
     * Four param slots, then flag.
     */
    public static HttpClient.HttpResponse updateFamilyIntroduce(Object param, Object param2, Object param3, Object param4, Object flag) {
        return post("updateFamilyIntroduce", "param", param, "param2", param2, "param3", param3, "param4", param4, "flag", flag);
    }

    /**
     * A Map in userInfo is flattened into its own keys.
     */
    public static HttpClient.HttpResponse updateFullInfo(Object userInfo) {
        return post("updateFullInfo", "userInfo", userInfo);
    }

    /**
     * params and p2.
     */
    public static HttpClient.HttpResponse updatePraise(Object params, Object p2) {
        return post("updatePraise", "params", params, "p2", p2);
    }

    /**
     * Ten keys. A List in uploadedUrls goes as JSON.
     */
    public static HttpClient.HttpResponse updateStory(Object userId, Object category, Object videoUrl, Object topicId, Object subject, Object uploadedUrls, Object marryOrDivorceUrl, Object coverUrl, Object extraInfo, Object privacy) {
        return post("updateStory", "userId", userId, "category", category, "videoUrl", videoUrl, "topicId", topicId, "subject", subject, "uploadedUrls", uploadedUrls, "marryOrDivorceUrl", marryOrDivorceUrl, "coverUrl", coverUrl, "extraInfo", extraInfo, "privacy", privacy);
    }

    /**
     * authToken and authSecret are plain fields.
     */
    public static HttpClient.HttpResponse updateUserInfo(Object params, Object p2, Object authToken, Object authSecret) {
        return post("updateUserInfo", "params", params, "p2", p2, "authToken", authToken, "authSecret", authSecret);
    }

    /**
     * params, then p2 to p4.
     */
    public static HttpClient.HttpResponse updateUserLocation(Object params, Object p2, Object p3, Object p4) {
        return post("updateUserLocation", "params", params, "p2", p2, "p3", p3, "p4", p4);
    }

    /**
     * Only the file name text is sent; no file is read here.
     */
    public static HttpClient.HttpResponse uploadAlbumPhoto(Object upload_file_name) {
        return post("uploadAlbumPhoto", "upload_file_name", upload_file_name);
    }

    /**
     * An int audioTime prints as digits.
     */
    public static HttpClient.HttpResponse uploadAudioSign(Object audioUrl, Object audioTime) {
        return post("uploadAudioSign", "audioUrl", audioUrl, "audioTime", audioTime);
    }

    /**
     * The same keys as requestUploadMedia and verifyAvatar.
     */
    public static HttpClient.HttpResponse uploadAvatar(Object imgPath, Object photoType) {
        return post("uploadAvatar", "imgPath", imgPath, "photoType", photoType);
    }

    /**
     * p1 only.
     */
    public static HttpClient.HttpResponse uploadClientLog(Object p1) {
        return post("uploadClientLog", "p1", p1);
    }

    /**
     * A Boolean useCache prints "true" or "false".
     */
    public static HttpClient.HttpResponse uploadFamilyAttachment(Object param, Object param2, Object useCache) {
        return post("uploadFamilyAttachment", "param", param, "param2", param2, "useCache", useCache);
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse uploadFile(Object params) {
        return post("uploadFile", "params", params);
    }

    /**
     * pathValue and requestType.
     */
    public static HttpClient.HttpResponse uploadLiveFile(Object pathValue, Object requestType) {
        return post("uploadLiveFile", "pathValue", pathValue, "requestType", requestType);
    }

    /**
     * Double la and lo print through String.valueOf.
     */
    public static HttpClient.HttpResponse uploadLocation(Object la, Object lo, Object isNetWorkStatus) {
        return post("uploadLocation", "la", la, "lo", lo, "isNetWorkStatus", isNetWorkStatus);
    }

    /**
     * fileKey comes last.
     */
    public static HttpClient.HttpResponse uploadMessageAttachment(Object token, Object userId, Object extra, Object fileKey) {
        return post("uploadMessageAttachment", "token", token, "userId", userId, "extra", extra, "fileKey", fileKey);
    }

    /** 上传本地文件 filePath（fileType: sound、image、txt…）：文件内容为 POST 正文，其余参数在查询串中 */
    public static HttpClient.HttpResponse uploadMessageMedia(Object filePath, Object fileType, Object fileKey, Object ext) {
        // A null filePath gives new File(""), whose name is empty, so fileName is sent empty.
        // getName drops the directories, so "/a/b/c.amr" becomes "c.amr".
        java.io.File file = new java.io.File(text(filePath));
        // url encodes the query fields, so only the file travels in the body. HttpClient.upload
        // receives the File, not its path text.
        return HttpClient.upload(url("uploadMessageMedia", "fileName", file.getName(), "fileType", fileType, "fileKey", fileKey, "ext", ext), file);
    }

    /**
     * Six keys. filePath and altPath are sent as text.
     */
    public static HttpClient.HttpResponse uploadOssFile(Object filePath, Object fileType, Object fileName, Object altPath, Object pathValue, Object extraParam) {
        return post("uploadOssFile", "filePath", filePath, "fileType", fileType, "fileName", fileName, "altPath", altPath, "pathValue", pathValue, "extraParam", extraParam);
    }

    /**
     * A Boolean sendThumb prints "true" or "false".
     */
    public static HttpClient.HttpResponse uploadPhoto(Object mRensavioName, Object m_ili_pwd_again, Object sendThumb) {
        return post("uploadPhoto", "mRensavioName", mRensavioName, "m_ili_pwd_again", m_ili_pwd_again, "sendThumb", sendThumb);
    }

    /**
     * ossKey only.
     */
    public static HttpClient.HttpResponse uploadPhotoFile(Object ossKey) {
        return post("uploadPhotoFile", "ossKey", ossKey);
    }

    /**
     * tagType only.
     */
    public static HttpClient.HttpResponse uploadPushLog(Object tagType) {
        return post("uploadPushLog", "tagType", tagType);
    }

    /**
     * paramKey only.
     */
    public static HttpClient.HttpResponse uploadPushStat(Object paramKey) {
        return post("uploadPushStat", "paramKey", paramKey);
    }

    /**
     * stringExtra2 comes before stringExtra.
     */
    public static HttpClient.HttpResponse uploadVideo(Object p1, Object stringExtra2, Object stringExtra) {
        return post("uploadVideo", "p1", p1, "stringExtra2", stringExtra2, "stringExtra", stringExtra);
    }

    /**
     * frameId only.
     */
    public static HttpClient.HttpResponse useAvatarFrame(Object frameId) {
        return post("useAvatarFrame", "frameId", frameId);
    }

    /**
     * userId only.
     */
    public static HttpClient.HttpResponse userSignIn(Object userId) {
        return post("userSignIn", "userId", userId);
    }

    /**
     * imgPath and photoType.
     */
    public static HttpClient.HttpResponse verifyAvatar(Object imgPath, Object photoType) {
        return post("verifyAvatar", "imgPath", imgPath, "photoType", photoType);
    }

    /**
     * The key verifycode is all lowercase.
     */
    public static HttpClient.HttpResponse verifyCode(Object areacode, Object mobile, Object type, Object verifycode) {
        return post("verifyCode", "areacode", areacode, "mobile", mobile, "type", type, "verifycode", verifycode);
    }

    /**
     * params rule.
     */
    public static HttpClient.HttpResponse verifyInviteAvatar(Object params) {
        return post("verifyInviteAvatar", "params", params);
    }

    /**
     * params to params6.
     */
    public static HttpClient.HttpResponse verifyUser(Object params, Object params2, Object params3, Object params4, Object params5, Object params6) {
        return post("verifyUser", "params", params, "params2", params2, "params3", params3, "params4", params4, "params5", params5, "params6", params6);
    }

    /**
     * The last key is p6, not params6.
     */
    public static HttpClient.HttpResponse verifyZmrz(Object params, Object params2, Object params3, Object params4, Object params5, Object p6) {
        return post("verifyZmrz", "params", params, "params2", params2, "params3", params3, "params4", params4, "params5", params5, "p6", p6);
    }

    /**
     * requestId only.
     */
    public static HttpClient.HttpResponse watchUser(Object requestId) {
        return post("watchUser", "requestId", requestId);
    }

    /** 发起视频通话前的检查 */
    public static HttpClient.HttpResponse checkVideoCall(Object userId, Object targetId, Object callType) {
        // A callType passed as an enum goes through toString.
        return post("checkVideoCall", "userId", userId, "targetId", targetId, "callType", callType);
    }

    /** 更换靓号 */
    public static HttpClient.HttpResponse changeSuperNumber(Object id) {
        // id only.
        return post("changeSuperNumber", "id", id);
    }

    /** 快速测契合度：params 为 userid=..&type=..&quick_mode=.. */
    public static HttpClient.HttpResponse fitDegreeQuick(Object params) {
        // A String is sent whole as one params field; only a Map would be split into keys.
        return post("fitDegreeQuick", "params", params);
    }

    /** 求婚/结婚操作 */
    public static HttpClient.HttpResponse marriageAction(Object marriageId, Object type, Object day, Object status, Object scene) {
        // An int day prints as digits.
        return post("marriageAction", "marriageId", marriageId, "type", type, "day", day, "status", status, "scene", scene);
    }

    /** toast 之后的推送：params 为链接的参数 */
    public static HttpClient.HttpResponse showToastPush(Object params) {
        // A String in params is sent whole as one field.
        return post("showToastPush", "params", params);
    }

    /**
     * extra comes after userId, so a Map in extra can overwrite userId.
     */
    public static HttpClient.HttpResponse watchUserFrom(Object userId, Object extra) {
        return post("watchUserFrom", "userId", userId, "extra", extra);
    }
}
