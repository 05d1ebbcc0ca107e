/*
 * Gathers fixed strings in public static final fields: package labels for channels, keys for
 * automatic SMS parsing, and app ids and secrets for third-party login. Code elsewhere reads them
 * directly, with no instance needed.
 */
package com.obdario.user.model;

public class ThirdPartyKeys {

    //渠道标签
    public static final String weilingPackageName = "msa.weiling";
    public static final String channelPackageName = "com.zq.ms";
    public static final String iicallPackageName = "com.obdario.iicall"; //iicall

    //短信自动解析配置
    public static final String shortKey = "YOUR_SMS_SHORT_KEY";
    public static final String shortSecret = "YOUR_SMS_SHORT_SECRET";
    public static final String hashKey = "YOUR_SMS_HASH_KEY";

    //微信第三方登录APPID和KEY
    public static final String wxAppId = loadWxAppId();
    public static final String wxAppSecret = loadWxAppSecret();

    public static String loadWxAppId() {
            return "YOUR_WX_APP_ID";
    }

    public static String loadWxAppSecret() {
            return "YOUR_WX_APP_SECRET";
    }

    //第三方appid
    public static final String thirdPartyAppId = "YOUR_THIRD_PARTY_APP_ID";


    //QQ AppId和AppKey 以下两个成对出现
    public static final String qqAppId = "YOUR_QQ_APP_ID";
    public static final String qqAppKey = "YOUR_QQ_APP_KEY";
}
