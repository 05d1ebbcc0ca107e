/*
 * Constants for carrier one-key login: a key prefix, three login type codes, a timeout, and, for
 * each of three carriers, a short code, a name, display texts and the address of its terms page.
 */
package com.obdario.login;

/**
 * 运营商一键登录配置类
 */
public class CarrierAuthConfig {

    /**
     * Same value as LoginPreferenceKeys.LOGIN_PREFIX, which every key in that class begins with.
     */
    public static final String LOGIN_PREFIX = "login_";

    public static final String LOGIN_TYPE_CODE_1 = "1";
    public static final String LOGIN_TYPE_CODE_2 = "2";
    public static final String LOGIN_TYPE_CODE_3 = "3";
    /**
     * Counted in seconds, not milliseconds.
     */
    public static final int TIMEOUT_SECONDS = 10;

    public static final String MOBILE_CARRIER_CODE = "CM";
    public static final String MOBILE_CARRIER_NAME = "CMCC";
    public static final String MOBILE_SERVICE_TEXT = "中国移动提供认证服务";
    public static final String MOBILE_TERMS_TEXT = "中国移动认证服务条款";
    public static final String MOBILE_CONTRACT_URL = "https://wap.cmpassport.com/resources/html/contract.html";

    public static final String UNICOM_CARRIER_CODE = "CU";
    public static final String UNICOM_CARRIER_NAME = "CUCC";
    public static final String UNICOM_SERVICE_TEXT = "认证服务由联通统一认证提供";
    public static final String UNICOM_TERMS_TEXT = "联通统一认证服务条款";
    public static final String UNICOM_DISCLAIMER_URL = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";

    public static final String TELECOM_CARRIER_CODE = "CT";
    public static final String TELECOM_CARRIER_NAME = "CTCC";
    /**
     * This and TELECOM_PRIVACY_TEXT hold the same string, so either gives the same label.
     */
    public static final String TELECOM_AGREEMENT_TEXT = "天翼账号服务与隐私协议";
    public static final String TELECOM_PRIVACY_TEXT = "天翼账号服务与隐私协议";
    public static final String TELECOM_AGREEMENT_URL = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";

}
