/*
 * Converts between emoji characters and bracketed text tags such as "[name]", and finds the
 * picture or URL for a tag, using the name maps in EmojiImageConstants and the emoji lists of
 * ServerEmojiCategory and RensaVioEmojiCategory. init installs the provider into the emoji library
 * and prepares EmojiImageConstants. The single shared instance keeps the recent-emoji list in
 * memory, read lazily from preferences under a key that ends with the current user id, and
 * saveRecentEmoji writes to that same key. Wherever a name is looked up in both emoji lists, the
 * server list is searched first, so its entry wins.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.emoji.category.RensaVioEmojiCategory;
import com.rensavio.obdario.commonlibrary.view.emoji.category.RensaVioEmojiRecentData;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiImageConstants;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiKey;
import com.rensavio.obdario.commonlibrary.view.emoji.category.ServerEmojiCategory;
import com.rensavio.obdario.commonlibrary.view.emoji.category.ServerEmojiLoader;
import com.vanniktech.emoji.EmojiManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情管理类
 *
 */
public class RensaVioEmojiManager {
    public static final String TAG = "RensaVioEmojiManager";

    /**
     * volatile so that a thread reading the field outside the lock in getInstance sees a fully
     * constructed instance.
     */
    private static volatile RensaVioEmojiManager sInstance = null;

    /**
     * A tag is "[" followed by one or more word characters or CJK unified ideographs, then "]";
     * for example "[abc]" matches, but "[]" and "[a b]" do not.
     */
    private static final String EMOJI_TAG_REGEX = "\\[[\\w\\u4e00-\\u9fa5]+\\]";
    /**
     * The same pattern anchored to the whole string, so "x[abc]" and "[a][b]" both fail.
     */
    private static final String EMOJI_TAG_EXACT_REGEX = "^\\[[\\w\\u4e00-\\u9fa5]+\\]$";


    /**
     * Empty until loadRecentEmojiList reads stored data; getRecentEmojiList hands out this same
     * list object.
     */
    private List<RensaVioEmojiData> recentEmojiList = new ArrayList<>();

    private int displayMode = 1;


    public static RensaVioEmojiManager getInstance() {
        // 双重验证
        if (sInstance == null) {
            synchronized (RensaVioEmojiManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (sInstance == null) {
                    sInstance = new RensaVioEmojiManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化 表情
     */
    public static void initCategoryData() {
        EmojiImageConstants.initImageEmojiMap();
    }

    public static void init() {
        EmojiManager.install(new RensaVioEmojiProvider());
        initCategoryData();
    }

    /**
     * Walks the chars and steps over both halves of a surrogate pair; e.g. "a😀" has 3 chars but 2
     * code points: i=0 gives 'a', and i=1 gives U+1F600, whose charCount of 2 moves i to 2 before
     * the loop step makes it 3.
     */
    private int[] toCodePoints(String str) {
        char[] chs = str.toCharArray();
        int[] cps = new int[Character.codePointCount(chs, 0, chs.length)];
        for (int i = 0, j = 0; i < chs.length; i++, j++) {
            int point = Character.codePointAt(chs, i);
            cps[j] = point;
            i += Character.charCount(point) - 1;
        }
        return cps;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public List<RensaVioEmojiData> getRecentEmojiList() {
        return recentEmojiList;
    }

    public List<RensaVioEmojiData> loadRecentEmojiList() {
        // Storage is read only while the in-memory list is empty, so after one non-empty load
        // later calls return the cached list even if the stored value changes; a missing value
        // leaves the list as it is.
        if (ObjectChecks.isEmpty(recentEmojiList)) {
            String recentStr = PreferenceStore.getInstance().getStringValue("common_key_emoji_recent_list" + UserSession.getInstance().getUserId(), "");
            if (StringUtils2.isNotEmpty(recentStr)) {
                recentEmojiList = new GsonParser().fromJson(recentStr, RensaVioEmojiRecentData.class).data;
            }
        }
        return recentEmojiList;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Returns the drawable id for a tag such as "[name]", or 0 for blank text, for a name that is
     * not among the allEmojiNames values, or when that map lookup throws.
     */
    public int getSingleEmojiResId(String text) {
        if (StringUtils2.isBlank(text)) {
            return 0;
        }
        boolean containsValue;
        try {
            containsValue = EmojiImageConstants.allEmojiNames.containsValue(text);
        } catch (Exception e) {
            BuglyHelper.reportHint("黄脸表情", "黄脸表情 getSingleEmojiRes 异常" + e.getLocalizedMessage());
            return 0;
        }
        if (!containsValue) {
            return 0;
        }

        // Server emojis are searched before the bundled ones, so a name present in both yields the
        // server id.
        for (RensaVioEmoji emoji : ServerEmojiCategory.emojis) {
            if (text.equals(emoji.getName())) {
                return emoji.getResId();
            }
        }
        for (RensaVioEmoji emoji : RensaVioEmojiCategory.EMOJIS) {
            if (text.equals(emoji.getName())) {
                return emoji.getResId();
            }
        }
        return 0;
    }

    public boolean isSingleEmoji(String text) {

        if (StringUtils2.isBlank(text)) {
            return false;
        }
        boolean flag = false;
        // The cheap bracket check skips the regex for most text; because the pattern is anchored,
        // find can succeed at most once, so the result is true only when the whole text is one
        // known tag.
        if (text.startsWith("[") && text.endsWith("]")) {
            if (GlobalConfig.debugEnabled) {
                Logger2.info(TAG, "正则开始处理");
            }
            Pattern pattern = Pattern.compile(EMOJI_TAG_EXACT_REGEX);
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                try {
                    String itemFaceText = matcher.group();
                    if (GlobalConfig.debugEnabled) {
                        Logger2.debug(TAG, "itemFaceText:" + itemFaceText);
                        Logger2.info(TAG, "正则find成功");
                    }
                    if (EmojiImageConstants.allEmojiNames.containsValue(itemFaceText)) {
                        flag = true;
                        break;
                    }
                    if (GlobalConfig.debugEnabled) {
                        Logger2.info(TAG, "map判断结束");
                    }
                } catch (Exception e) {
                    BuglyHelper.reportHint("黄脸表情", "黄脸表情 isSingleEmoji 异常" + e.getLocalizedMessage());
                }
            }
        }
        return flag;
    }


    /**
     * Serialises the given recent list and hands it to an asynchronous write under the same
     * user-scoped key that loadRecentEmojiList reads; exceptions thrown here are printed and
     * ignored.
     */
    public void saveRecentEmoji(RensaVioEmojiRecentData data) {
        try {
            String recentStr = new GsonParser().toJson(data);
            PreferenceStore.getInstance().putStringAsync("common_key_emoji_recent_list" + UserSession.getInstance().getUserId(), recentStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * 转换emoji表情 可以转换多个表情
     *
     * @param emojiStr
     * @return java.lang.String
     */
    public String parseEmoji(String emojiStr) {
        // Null or empty input gives "", and each code point that is not an emoji key is copied
        // unchanged.
        if (emojiStr == null || emojiStr.length() <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        try {
            int[] cps = toCodePoints(emojiStr);
            for (int i = 0; i < cps.length; i++) {
                // The key is the lowercase hex form without leading zeros, e.g. U+1F600 becomes
                // "1f600", and a hit is replaced by the mapped tag text.
                String unicode = Integer.toHexString(Integer.parseInt(String.valueOf(cps[i])));
                if (EmojiImageConstants.allEmojiNames.containsKey(unicode)) {
                    builder.append(EmojiImageConstants.allEmojiNames.get(unicode));
                } else {
                    builder.append(new String(Character.toChars(cps[i])));
                }
            }

        } catch (Exception e) {
            // An exception stops the loop, and the text built up to that point is returned.
            e.printStackTrace();
            Logger2.info(TAG, e.getMessage());
            BuglyHelper.reportHint("黄脸表情", "黄脸表情 parseEmoji 异常" + e.getLocalizedMessage());
        }
        return builder.toString();
    }

    /**
     * <p>
     * 获取emoji表情
     *
     * @param emojiStr
     * @return java.lang.String
     */
    public String convertToEmoji(String emojiStr) {
        // Text without any known tag is returned untouched, which skips the map scans below.
        if (!isImageEmoji(emojiStr)) {
            return emojiStr;
        }
        Pattern pattern = Pattern.compile(EMOJI_TAG_REGEX);
        Matcher matcher = pattern.matcher(emojiStr);
        // The matcher keeps scanning the original string, so replacing into emojiStr does not
        // shift later matches; replace swaps every copy of a tag at once, so later matches of the
        // same tag find nothing left to change.
        while (matcher.find()) {
            try {
                String itemFaceText = matcher.group();
                if (GlobalConfig.debugEnabled) {
                    Logger2.debug(TAG, "itemFaceText:" + itemFaceText);
                }
                if (EmojiImageConstants.allEmojiNames.containsValue(itemFaceText)) {
                    String unicode = "";
                    // secondaryEmojiNames is tried first and emojiNames only if that finds
                    // nothing; neither loop stops early, so the last entry holding this tag wins.
                    for (Map.Entry<String, String> entry : EmojiImageConstants.secondaryEmojiNames.entrySet()) {
                        if (itemFaceText.equals(entry.getValue())) unicode = entry.getKey();
                    }

                    if (StringUtils2.isBlank(unicode)) {
                        for (Map.Entry<String, String> entry : EmojiImageConstants.emojiNames.entrySet()) {
                            if (itemFaceText.equals(entry.getValue())) unicode = entry.getKey();
                        }
                    }

                    // A key such as "1f600" parses to 0x1F600 and becomes its two-char surrogate
                    // pair; if neither map held the tag, unicode is still "", parseInt throws, and
                    // the catch reports it and leaves the tag as text.
                    String string = String.valueOf(Character.toChars(Integer.parseInt(unicode, 16)));
                    emojiStr = emojiStr.replace(matcher.group(), string);
                }
            } catch (Exception e) {
                BuglyHelper.reportHint("黄脸表情", "黄脸表情 converToEmoji 异常" + e.getLocalizedMessage());
            }
        }
        if (GlobalConfig.debugEnabled) {
            Logger2.debug(TAG, "INPUT:" + emojiStr);
        }
        return emojiStr;
    }

    /**
     * Builds the stored URL prefix plus the emoji's resource name plus ".webp", searching the
     * server list before the bundled one; a blank title or no match gives "". The prefix is read
     * again on each hit.
     */
    public String getEmojiUrl(String title) {
        if (StringUtils2.isBlank(title)) {
            return "";
        }


        for (RensaVioEmoji emoji : ServerEmojiCategory.emojis) {
            if (title.equals(emoji.getName())) {
                return PreferenceStore.getInstance().getString4("common_key_emoji_url_prefix") + emoji.getResName() + ".webp";
            }
        }
        for (RensaVioEmoji emoji : RensaVioEmojiCategory.EMOJIS) {
            if (title.equals(emoji.getName())) {
                return PreferenceStore.getInstance().getString4("common_key_emoji_url_prefix") + emoji.getResName() + ".webp";
            }
        }
        return "";
    }

    /** The still picture of a single emoji tag in the view (nothing for unknown tags). */
    public void showEmoji(android.widget.ImageView view, String text) {
        int resId = getSingleEmojiResId(text);
        // A null view or an unknown tag leaves whatever image the view already shows.
        if (view != null && resId != 0) {
            view.setImageResource(resId);
        }
    }

    /** The animated (webp) picture of a single emoji tag, see getEmojiUrl. */
    public String getDynamicEmojiUrl(String text) {
        return getEmojiUrl(text);
    }

    /**
     * Returns true as soon as any tag in the text is a known name; e.g. for "[abc] [known]" the
     * scan passes over "[abc]" and stops at "[known]". An exception on one match is reported and
     * the scan moves on.
     */
    public boolean isImageEmoji(String emojiStr) {
        if (StringUtils2.isBlank(emojiStr)) {
            return false;
        }
        boolean flag = false;
        Pattern pattern = Pattern.compile(EMOJI_TAG_REGEX);
        Matcher matcher = pattern.matcher(emojiStr);
        while (matcher.find()) {
            try {
                String itemFaceText = matcher.group();
                if (GlobalConfig.debugEnabled) {
                    Logger2.debug(TAG, "itemFaceText:" + itemFaceText);
                }
                if (EmojiImageConstants.allEmojiNames.containsValue(itemFaceText)) {
                    flag = true;
                    break;
                }
            } catch (Exception e) {
                BuglyHelper.reportHint("黄脸表情", "黄脸表情 isImageEmoji 异常" + e.getLocalizedMessage());
            }
        }
        return flag;
    }

    /**
     * Tries, in order, a cached bitmap for a server emoji, then that emoji's local file, then an
     * asynchronous load from its server URL; names not found among server emojis fall back to the
     * bundled drawable. No match, or any exception, ends with resource 0, which clears the image.
     */
    public void loadEmojiImage(ImageView imageView, String title) {
        try{
            if (StringUtils2.isNotEmpty(title)) {
                if (EmojiImageConstants.allEmojiNames.containsValue(title)) {

                    for (RensaVioEmoji emoji : ServerEmojiCategory.emojis) {
                        if (title.equals(emoji.getName())) {
                            // The cache key needs both the resource id and the code point to find
                            // a bitmap.
                            EmojiKey emojiKey = new EmojiKey(emoji.getResId(), emoji.getCodePoint());
                            Bitmap bitmap = RensaVioEmoji.BITMAP_CACHE.get(emojiKey);
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                                return;
                            }

                            // 本地文件存在时直接解码，否则从服务器加载
                            File file = new File(ServerEmojiLoader.emojiBaseUrl + emoji.getFileName());
                            // A file that exists but fails to decode falls through to the server
                            // load.
                            if (file.exists()) {
                                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                    return;
                                }

                            }
                            ImageLoadHelper.getInstance().loadImage(imageView.getContext(), (Object) emoji.getServerUrl(), imageView, 0);
                            return;
                        }

                    }

                }
                // Reached for known names missing from the server list and also for titles not
                // among the allEmojiNames values at all.
                for (RensaVioEmoji emoji : RensaVioEmojiCategory.EMOJIS) {
                    if (title.equals(emoji.getName())) {
                        imageView.setImageResource(emoji.getResId());
                        return;
                    }
                }
            }
        } catch (Exception e) {}
        imageView.setImageResource(0);
    }

}
