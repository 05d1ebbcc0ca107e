/*
 * Groups the nearby module's string and integer keys into nested interfaces, whose fields are
 * implicitly public, static and final. NEARBY_PREFIX is used by EventCodes and PreferenceKeys,
 * while the search preference keys use their own KEY_NEARBY_ prefix.
 */
package com.obdario.nearbycore.constants;

/**
 * desc   : This is Nearby Keys
 */
public class NearbyKeys {

    public static final String NEARBY_PREFIX = "nearby_";

    public interface ItemType {
        String TYPE_1 = "1";
        String TYPE_2 = "2";
        String TYPE_3 = "3";
    }

    public interface SearchPrefKeys {
        String KEY_NEARBY_PREFIX = "KEY_NEARBY_";
        /**
         * Resolves to "KEY_NEARBY_KEY_SEARCH_SHOW_TYPE"; the shared prefix goes in front of the
         * name's own KEY_.
         */
        String SHOW_TYPE = KEY_NEARBY_PREFIX +"KEY_SEARCH_SHOW_TYPE";
        String LOCATION_REFRESH_LAST =  KEY_NEARBY_PREFIX +"KEY_LOCATION_VALUE_REFRESH_LAST";
        String AGE = KEY_NEARBY_PREFIX + "AGE";
        String SEARCH_CHANGE_DATA = KEY_NEARBY_PREFIX + "SEARCH_CHANGE_DATA_KEY";

    }

    public interface ExtraKeys {
        String DATA = "KEY_DATA";
        String USERID = "KEY_USERID";
        String BOOLEAN = "KEY_BOOLEAN";
        /**
         * These three are bare lowercase names. ExtraKeys.AGE ("age") and SearchPrefKeys.AGE
         * ("KEY_NEARBY_AGE") are different keys.
         */
        String SEX = "sex";
        String AVATAR_STATUS = "avatarstatus";
        String AGE = "age";
        String MARRIAGE_CONFIG_DATA = "KEY_MARRIAGE_CONFIG_DATA";

        String SEARCH_ICON_LOCATION = "KEY_NEARBY_SEARCH_ICON_LOCATION";
        String SEARCH_DATA_IS_CHANGE = "KEY_SEARCH_DATA_IS_CHANGE";
        //进入搜索时是否重置搜索条件
        String SEARCH_IS_RESET = "KEY_SEARCH_IS_RESET";
        //进入搜索时距离是否当前定位
        String SEARCH_LOCATION_IS_USER = "KEY_SEARCH_LOCATION_IS_USER";

        String SEARCH_IS_FROM_DIALOG = "KEY_SEARCH_IS_FROM_DIALOG";


    }

    public interface RequestCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;

    }
}
