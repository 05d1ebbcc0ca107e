/*
 * Reads channel data written into an APK's signing block as a JSON object of string pairs, then
 * separates the channel entry from the remaining extras. Null is returned when the block is absent
 * or its text is not valid JSON.
 */
package com.meituan.android.walle;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelInfoReader {
    public static final String CHANNEL_KEY = "channel";

    private ChannelInfoReader() {

    }

    /**
     * 获取ApkChannel的相关信息：channel-渠道号，extras-渠道扩展参数
     *
     * @param file 已添加渠道信息的APK
     * @return 渠道信息ChannelInfo对象
     */
    public static ChannelInfo getChannelInfo(File file) {
        Map<String, String> kvPairsMap = readCommentMap(file);
        if (kvPairsMap == null) {
            return null;
        }
        String channel = kvPairsMap.get(CHANNEL_KEY);
        // Removed so the extras map holds only the other keys; for example,
        // {"channel":"a","k":"v"} gives channel a and extras {k=v}, and a missing key gives a null
        // channel.
        kvPairsMap.remove(CHANNEL_KEY);
        return new ChannelInfo(channel, kvPairsMap);
    }

    /**
     * 读取APK文件中渠道信息的注释字符串，识别成map
     *
     * @param file 已添加渠道信息的APK
     * @return map形式的渠道键值信息
     */
    public static Map<String, String> readCommentMap(File file) {
        try {
            String commentString = readCommentString(file);
            if (commentString == null) {
                return null;
            }
            // Throws JSONException for text that is not a JSON object, which the catch turns into
            // null.
            JSONObject jsonObject = new JSONObject(commentString);
            Iterator keys = jsonObject.keys();
            Map<String, String> kvPairsMap = new HashMap<String, String>();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                String value = jsonObject.getString(key);
                kvPairsMap.put(key, value);
            }
            return kvPairsMap;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取APK文件中渠道信息的注释字符串
     *
     * @param file 已添加渠道信息的APK
     * @return 注释字符串
     */
    public static String readCommentString(File file) {
        // 渠道信息块在APK签名块中的ID
        return ApkSigningBlockReader.getSignatureBlockString(file, 1903654775);
    }
}
