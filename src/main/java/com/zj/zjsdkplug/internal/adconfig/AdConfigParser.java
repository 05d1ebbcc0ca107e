/*
 * Turns a JSON array of ad position configs into AdResponse objects. Each response holds an
 * ordered list of priority slots from "items_hb" and a list of price tiers from "items_pd", and
 * each tier carries its own slot list. parseAdConfigs calls parseAdConfig for each entry, and
 * parseAdConfig uses parseAdType, then parseAdItem and parsePlatform for every slot object. Each
 * finished list is written into several alias fields that all hold the same list instance.
 * toAdTypeCode and toPlatformCode are separate pure lookups from the internal codes to a second
 * numbering, and nothing in this class calls them.
 */
package com.zj.zjsdkplug.internal.adconfig;

import com.obdario.common.util.StringUtils2;
import com.zj.zjsdkplug.internal.model.AdParams;
import com.zj.zjsdkplug.internal.model.AdRequestItem;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every member is static.
 */
public class AdConfigParser {

    /**
     * Log tag used by the debug and warn messages written while parsing.
     */
    public static final String TAG = "CH";

    /**
     * Parses each element on its own. An element throws JSONException and is left out if it is not
     * an object, lacks zj_adID or type, or has an unknown type. The result can therefore be
     * shorter than the input, and it is empty for an empty array.
     */
    public static List<AdResponse> parseAdConfigs(JSONArray configs) {
        List<AdResponse> responseList = new ArrayList<>();
        for (int i = 0 ; i < configs.length(); i++) {
            try {
                responseList.add(parseAdConfig(configs.getJSONObject(i)));
            } catch (JSONException e) {
                // ignored
            }
        }
        return responseList;
    }

    /**
     * Only zj_adID and type are required, and a missing one or an unrecognised type throws before
     * anything else is read. is_service and is_pd_cache count as true only when exactly 1, while
     * reward_ver and is_request_version default to 1. An error inside either list block is caught
     * and logged. That list's fields are then not assigned, but the response is still returned.
     */
    public static AdResponse parseAdConfig(JSONObject obj) throws JSONException {
        AdResponse ad = new AdResponse();
        ad.zjAdId = obj.getString("zj_adID");
        // posId starts as the same id string as zjAdId.
        ad.posId = ad.zjAdId;
        ad.adType = parseAdType(obj.getString("type"));
        ad.isService = obj.optInt("is_service") == 1;
        ad.rewardVersion = obj.optInt("reward_ver", 1);
        ad.isPdCache = obj.optInt("is_pd_cache", 0) == 1;
        // cacheEnabled mirrors isPdCache, since both come from the one is_pd_cache flag.
        ad.cacheEnabled = ad.isPdCache;
        ad.requestVersion = obj.optInt("is_request_version", 1);
        // 解析优先级项
        try {
            // Slot order follows the JSON array, minus elements that parseAdItem rejects.
            LinkedList<AdSlot2> priorityItems = new LinkedList<>();
            JSONArray hbs = obj.optJSONArray("items_hb");
            if (hbs != null && hbs.length() > 0) {
                for (int i = 0 ; i < hbs.length(); i++) {
                    // optJSONObject gives null for a non-object element, and parseAdItem returns
                    // null for it, so that element is skipped.
                    AdSlot2 hb = parseAdItem(hbs.optJSONObject(i), true);
                    if (hb != null) {
                        priorityItems.add(hb);
                    }
                }
                ad.hbItems = priorityItems;
                // All these names point at one LinkedList, so a change through one is seen through
                // all. They are assigned whenever items_hb is a non-empty array, even if every
                // element was skipped and the list is empty.
                ad.items = ad.holdSlots = ad.pending = ad.queue = ad.sources = ad.adList = priorityItems;
            } else {
                Logger2.debug(TAG, ad.zjAdId + ".hb is empty");
            }
        } catch (Throwable e) {
            Logger2.warn(TAG, ad.zjAdId + " unknown hb error", e);
        }
        // 解析价格分层列表
        try {
            JSONArray obj_pdItems = obj.optJSONArray("items_pd");
            if (obj_pdItems != null && obj_pdItems.length() > 0) {
                LinkedList<AdRequestItem> pdItems = new LinkedList<>();
                for (int i = 0; i < obj_pdItems.length(); i++) {
                    // Unlike the hb loop, a non-object element throws here. That ends the whole pd
                    // block, so ad.pdItems is not assigned for this config.
                    JSONObject obj_item = obj_pdItems.getJSONObject(i);

                    AdRequestItem requestItem = new AdRequestItem();
                    // A missing pd_price gives NaN from optDouble, so price becomes Float.NaN.
                    // ratio copies the price.
                    requestItem.price = (float) obj_item.optDouble("pd_price");
                    requestItem.ratio = requestItem.price;
                    // show_genre defaults to 1 and mode copies it; timeout defaults to 0.
                    requestItem.showGenre = obj_item.optInt("show_genre", 1);
                    requestItem.mode = requestItem.showGenre;
                    requestItem.timeout = obj_item.optInt("timeout", 0);
                    requestItem.tiers = null;

                    // A missing tiers key throws and drops the whole pd list. An empty tiers array
                    // only logs and skips this tier.
                    JSONArray obj_tiers = obj_item.getJSONArray("tiers");
                    if (obj_tiers.length() > 0) {
                        LinkedList<AdSlot2> tiers = new LinkedList<>();
                        for (int j = 0; j < obj_tiers.length(); j++) {
                            AdSlot2 adapter = parseAdItem(obj_tiers.optJSONObject(j), false);
                            if (adapter != null) {
                                tiers.add(adapter);
                            }
                        }
                        requestItem.tiers = tiers;
                        requestItem.slots = requestItem.children = requestItem.items = tiers;
                    } else {
                        Logger2.debug(TAG, ad.zjAdId + ".t[" + i + "].size <= 0");
                    }

                    // A tier is kept only when at least one slot parsed. For example, a tier whose
                    // two slot entries are both non-objects ends with an empty list and is
                    // dropped.
                    if (requestItem.tiers != null && requestItem.tiers.size() > 0) {
                        pdItems.add(requestItem);
                    }
                }
                ad.pdItems = pdItems;
                // The same aliasing as the hb list: every one of these names holds the one pdItems
                // instance.
                ad.groups = ad.options = ad.requestList = ad.children = pdItems;
            } else {
                Logger2.debug(TAG, ad.zjAdId + ".pd is empty");
            }
        } catch (Throwable e) {
            Logger2.warn(TAG, ad.zjAdId + " unknown pd error", e);
        }

        return ad;
    }

    /**
     * Returns null only for a null object. Every field falls back to a default (empty adId, price
     * and counts 0, platform -1), so a sparse object still yields a slot.
     */
    public static AdSlot2 parseAdItem(JSONObject obj, boolean isPriority) {
        if (obj == null) {
            return null;
        }

        AdSlot2 item = new AdSlot2();
        item.isPriority = isPriority;
        item.adId = obj.optString("adId");
        // optString gives an empty string when platform is absent, and parsePlatform maps that, or
        // any unknown name, to -1.
        item.platform = parsePlatform(obj.optString("platform"));
        item.platformType = item.typeCode = item.slotType = item.channelType = item.platform;
        item.pdPrice = (float) obj.optDouble("pd_price", 0);
        item.startNum = obj.optInt("start_num", 0);
        item.loadedNum = obj.optInt("loaded_num", 0);
        item.exposedNum = obj.optInt("exposed_num", 0);
        item.limitNum = obj.optInt("limit_num", 0);

        JSONObject obj_params = obj.optJSONObject("params");
        // obj_params is null when "params" is missing or not an object, and it is passed to
        // AdParams as is.
        item.params = new AdParams(obj_params);
        // the adapters read the slot's id and params under several names
        item.extras = item.settings = item.config = item.configStore = item.sdkConfig = item.adConfig = item.downloadInfo = item.extra = item.params;
        item.id = item.slotId = item.codeId = item.posId = item.placementId = item.adUnitId = item.adPosId = item.adId;

        return item;
    }

    /**
     * Matching ignores case, so "GDT" and "gdt2" both give 2. Several names can share one code:
     * zj, dsp and ipd all give 10. Any unlisted name gives -1. name must not be null, because
     * toLowerCase is called on it directly.
     */
    public static int parsePlatform(String name) {
        switch (name.toLowerCase()) {
            case "ks":
                return 1;
            case "gdt":
            case "gdt2":
                return 2;
            case "tt":
                return 3;
            case "bd":
                return 4;
            case "sig":
                return 6;
            case "jlym":
                return 8;
            case "mtg":
                return 5;
            case "h5ad":
                return 0;
            case "zj_task":
                return 12;
            case "google":
                return 14;
            case "yw":
                return 13;
            case "jumeng":
                return 18;
            case "beizi":
                return 15;
            case "volice":
                return 7;
            case "news":
                return 9;
            case "jiaji":
                return 19;
            case "mini":
                return 11;
            case "octopus":
                return 21;
            case "wind_mill":
                return 16;
            case "pangle":
                return 20;
            case "zj":
            case "dsp":
            case "ipd":
                return 10;
        }
        return -1;
    }

    /**
     * Unlike parsePlatform, an empty or unknown type throws JSONException, which makes
     * parseAdConfig fail and parseAdConfigs drop that entry. Matching ignores case, so
     * "RewardVideo" gives 1.
     */
    public static int parseAdType(String type) throws JSONException {
        if (StringUtils2.isNotEmpty(type)) {
            switch (type.toLowerCase()) {
                case "splashad":
                    return 0;
                case "voliceredad":
                    return 9;
                case "contentad":
                    return 8;
                case "expressfullvideofeed":
                    return 6;
                case "nativeexpress":
                    return 5;
                case "interstitialad":
                    return 2;
                case "yuwanad":
                    return 13;
                case "bannerad":
                    return 4;
                case "rewardvideo":
                    return 1;
                case "nativead":
                    return 7;
                case "fullscreenvideoad":
                    return 3;
                case "news_ad":
                    return 10;
                case "h5ad":
                    return 11;
                case "wechat_mini":
                    return 12;
                case "zjtaskad":
                    return 14;
                case "novelad":
                    return 15;
                case "search_ad":
                    return 16;
            }
        }
        throw new JSONException("parse type error");
    }

    /**
     * 仅返回类型映射
     *
     * @param adCode 广告类型
     */
    public static int toAdTypeCode(int adCode) {
        // Takes the code that parseAdType returns. For example, rewardvideo parses to 1, which
        // maps here to 3, and search_ad parses to 16, which maps to 33. Any value outside 0 to 16
        // returns 0.
        switch (adCode) {
            case 0:
                return 1;
            case 1:
                return 3;
            case 2:
                return 6;
            case 3:
                return 12;
            case 4:
                return 5;
            case 5:
                return 11;
            case 6:
                return 7;
            case 7:
                return 9;
            case 8:
                return 8;
            case 9:
                return 23;
            case 10:
                return 21;
            case 11:
                return 4;
            case 12:
                return 22;
            case 13:
                return 24;
            case 14:
                return 28;
            case 15:
                return 31;
            case 16:
                return 33;
        }
        return 0x00;
    }

    /**
     * 仅返回平台映射
     */
    public static int toPlatformCode(int platformCode) {
        // Takes the code that parsePlatform returns. For example, gdt gives 2, which maps to 1.
        // Inputs -1 and 17, and anything above 21, return 0.
        switch (platformCode) {
            case 0:
                return 5;
            case 1:
                return 4;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 6;
            case 5:
                return 9;
            case 6:
                return 10;
            case 7:
                return 18;
            case 8:
                return 22;
            case 9:
                return 15;
            case 10:
                return 3;
            case 11:
                return 16;
            case 12:
                return 21;
            case 13:
                return 19;
            case 14:
                return 23;
            case 15:
                return 24;
            case 16:
                return 25;
            case 18:
                return 27;
            case 19:
                return 28;
            case 20:
                return 29;
            case 21:
                return 30;
        }
        return 0x00;
    }

}
