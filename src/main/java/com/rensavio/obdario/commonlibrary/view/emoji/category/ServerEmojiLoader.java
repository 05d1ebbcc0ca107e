/*
 * Turns the emoji configuration stored as JSON in a per-user preference entry into RensaVioEmoji
 * objects for the server category. Each parsed RensaVioEmojiServerData item supplies an emoji: its
 * hex id becomes the code, its name and url become the name and file name, and its global url
 * becomes the server url. A missing, empty or unparseable configuration yields an empty array,
 * never null.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiServerData;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 服务端表情是基础
 */
public class ServerEmojiLoader {

    /**
     * Computed once, when the class loads, from the session's files directory; later changes to
     * that path are not reflected here.
     */
    public final static String emojiBaseUrl = UserSession.getInstance().getFilesDirPath() + "/emoji/";

    private ServerEmojiLoader() {
    }

    static RensaVioEmoji[] loadServerEmojis() {
        // The key ends with the current user id, so each user reads their own config, and "" is
        // passed as the default.
        String value = PreferenceStore.getInstance().getStringInFile("emoji_server_config",
                "common_KEY_EMOJI_CONFIG_DATA" + UserSession.getInstance().getUserId(), "");
        if (StringUtils2.isNotEmpty(value)) {
            try {
                GsonParser gson = new GsonParser();
                Type type = new TypeToken<List<RensaVioEmojiServerData>>() {
                }.getType();
                Object obj = gson.fromJson(value, type);
                if (obj instanceof List && ObjectChecks.isNotEmpty((List<?>) obj)) {
                    List<RensaVioEmojiServerData> list = (List<RensaVioEmojiServerData>) obj;
                    RensaVioEmoji[] emojis = new RensaVioEmoji[list.size()];
                    // For example, id "2f" gives "1c2f", which parses as hex to 0x1C2F = 7215. An
                    // id longer than six hex digits overflows int and throws.
                    for (int i = 0; i < list.size(); i++) {
                        // server ids are hex, mapped into a private code range via the "1c" prefix
                        int code = Integer.parseInt("1c" + list.get(i).getId(), 16);
                        String name = list.get(i).getName();
                        // Only the constructor gets the url with every ".png" removed, so
                        // "smile.png" becomes "smile". setFileName below receives the url
                        // unchanged.
                        String fileName = list.get(i).getUrl().replace(".png", "");
                        RensaVioEmoji emoji = new RensaVioEmoji(code, 0, name, fileName, false);
                        emoji.setFileName(list.get(i).getUrl());
                        emoji.setServerUrl(list.get(i).getGlobalUrl());
                        emojis[i] = emoji;
                    }
                    return emojis;
                }
            } catch (Exception e) {
                // One bad item, such as a non-hex id or a null url, aborts the whole list, so the
                // method returns the empty array and never a partial one.
                e.printStackTrace();
            }
        }
        return new RensaVioEmoji[]{};
    }
}
