/*
 * Classifies gift id strings into fixed categories and reads a stored on/off switch for gifts. The
 * general, combo and promo id sets are static lists that are filled the first time their accessor
 * finds them empty, and all callers then share them. The other checks compare against literal ids.
 * Categories overlap: "788" and "8277" are both promo and bonus gifts.
 */
package com.obdario.gift;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.gift.constant.GiftSwitchKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物id获取分割类
 */
public class GiftIds {

    /**
     * 全局静态获取对象
     */
    private static List<String> giftIdList = new ArrayList<>();
    /**
     * Filled lazily by isPromoGift, not when the class loads.
     */
    private static List<String> specialGiftIdList = new ArrayList<>();
    /**
     * Filled lazily by isComboGift, not when the class loads.
     */
    private static List<String> comboGiftIdList = new ArrayList<>();

    /**
     * Returns the shared list itself, so a caller that empties it makes the next call refill the
     * same eighteen ids.
     */
    public static List<String> getGiftIdList() {
        if (ObjectChecks.isEmpty(giftIdList)) {
            giftIdList.add("1294");
            giftIdList.add("1295");
            giftIdList.add("788");
            giftIdList.add("312");
            giftIdList.add("1291");
            giftIdList.add("1762");
            giftIdList.add("1840");
            giftIdList.add("1865");
            giftIdList.add("2452");
            giftIdList.add("8273");
            giftIdList.add("8241");
            giftIdList.add("8277");
            giftIdList.add("8279");
            giftIdList.add("8281");
            giftIdList.add("8283");
            giftIdList.add("8285");
            giftIdList.add("8287");
            giftIdList.add("8303");
        }
        return giftIdList;
    }

    /**
     * Description: 判断礼物开关是否开启
     */
    public static boolean isGiftSwitchOpen() {
        // The default "1" makes the switch count as open when nothing is stored; any stored value
        // other than "1" closes it.
        return "1".equals(PreferenceStore.getInstance().getStringValue(GiftSwitchKeys.GIFT_SRC_SWITCH_KEY, "1"));
    }

    /**
     * Description: 判断是否为连击礼物
     */
    public static boolean isComboGift(String id) {
        if (ObjectUtils.isEmpty(comboGiftIdList)) {
            comboGiftIdList.add("2452");
            comboGiftIdList.add("8273");
        }

        // Matching uses string equality, so a null id, or one written differently such as "02452",
        // returns false.
        return comboGiftIdList.contains(id);
    }

    /**
     * Description: 是否为官方赠送礼物
     */
    public static boolean isFreeGift(String id) {
        return "8283".equals(id) ||
                "312".equals(id);
    }


    /**
     * Description: 是否为促销礼物
     */
    public static boolean isPromoGift(String id) {
        if (ObjectChecks.isEmpty(specialGiftIdList)) {
            specialGiftIdList.add("788");
            specialGiftIdList.add("1865");
            specialGiftIdList.add("8287");
            specialGiftIdList.add("8277");
        }
        return specialGiftIdList.contains(id);
    }

    /**
     * Description: 是否为收费特效礼物
     */
    public static boolean isSpecialGift(String id) {
        return "1295".equals(id) ||
                "8281".equals(id);
    }

    /**
     * Description: 是否为奖励礼物
     */
    public static boolean isBonusGift(String id) {
        return "788".equals(id) ||
                "8277".equals(id);
    }

    /**
     * Description: 是否为闪购礼物
     */
    public static boolean isFlashGift(String id) {
        return "1294".equals(id) ||
                "8279".equals(id);
    }


}
