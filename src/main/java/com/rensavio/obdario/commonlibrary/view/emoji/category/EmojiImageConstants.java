/*
 * Keeps a fixed table from angle-bracket image tags to hex code points, filled once by the static
 * block, and turns a tag into its character for EmojiCategoryUtils. It also builds
 * code-point-to-name maps from the RensaVioEmojiCategory.EMOJIS and ServerEmojiCategory.emojis
 * arrays. initImageEmojiMap must run before those maps are read, and they are public mutable
 * statics shared by every caller.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class EmojiImageConstants {
    public static final String TAG = "RensaVioEmojiImageConstats";

    /**
     * Keys are whole tags including the brackets, and values are hex digits without a 0x prefix.
     * getTagToCodePoint returns this same map, so any change a caller makes is seen by
     * EmojiCategoryUtils.
     */
    private static HashMap<String, String> tagToCodePoint = new HashMap<>();

    /**
     * 初始化一些标签和编码的对应关系
     */
    static {
        // Each EmojiTags field is paired with the EmojiCodePoints field of the same name. A new
        // tag needs a field in both interfaces and a put here, or stripTags and convertTagsToEmoji
        // will ignore it.
        tagToCodePoint.put(EmojiTags.tipsTruth, EmojiCodePoints.tipsTruth);
        tagToCodePoint.put(EmojiTags.tipsTruthNo, EmojiCodePoints.tipsTruthNo);
        tagToCodePoint.put(EmojiTags.tipsReal, EmojiCodePoints.tipsReal);
        tagToCodePoint.put(EmojiTags.tipsRealNo, EmojiCodePoints.tipsRealNo);
        tagToCodePoint.put(EmojiTags.tipsRed, EmojiCodePoints.tipsRed);
        tagToCodePoint.put(EmojiTags.redPacket, EmojiCodePoints.redPacket);

        tagToCodePoint.put(EmojiTags.nobleOne, EmojiCodePoints.nobleOne);
        tagToCodePoint.put(EmojiTags.nobleTwo, EmojiCodePoints.nobleTwo);
        tagToCodePoint.put(EmojiTags.nobleThree, EmojiCodePoints.nobleThree);
        tagToCodePoint.put(EmojiTags.nobleFour, EmojiCodePoints.nobleFour);
        tagToCodePoint.put(EmojiTags.nobleFive, EmojiCodePoints.nobleFive);
        tagToCodePoint.put(EmojiTags.nobleSix, EmojiCodePoints.nobleSix);

        tagToCodePoint.put(EmojiTags.ring, EmojiCodePoints.ring);
        tagToCodePoint.put(EmojiTags.accost, EmojiCodePoints.accost);
        tagToCodePoint.put(EmojiTags.redPopupPacket, EmojiCodePoints.redPopupPacket);
        tagToCodePoint.put(EmojiTags.rensavioCat, EmojiCodePoints.rensavioCat);
        tagToCodePoint.put(EmojiTags.chatKiss, EmojiCodePoints.chatKiss);
        tagToCodePoint.put(EmojiTags.catBlack, EmojiCodePoints.catBlack);
        tagToCodePoint.put(EmojiTags.catRed, EmojiCodePoints.catRed);
        tagToCodePoint.put(EmojiTags.xingIcon, EmojiCodePoints.xingIcon);
        tagToCodePoint.put(EmojiTags.gold, EmojiCodePoints.gold);
        tagToCodePoint.put(EmojiTags.taskGold, EmojiCodePoints.taskGold);
        tagToCodePoint.put(EmojiTags.taskRedPacket, EmojiCodePoints.taskRedPacket);
        tagToCodePoint.put(EmojiTags.applauseSounded, EmojiCodePoints.applauseSounded);
        tagToCodePoint.put(EmojiTags.xingWhite, EmojiCodePoints.xingWhite);
        tagToCodePoint.put(EmojiTags.jifen, EmojiCodePoints.jifen);
    }

    /**
     * 获取对应关系
     */
    public static HashMap<String, String> getTagToCodePoint() {
        return tagToCodePoint;
    }

    /**
     * 存放编码和emoji名称的对应关系
     */
    public static HashMap<String, String> emojiNames = new LinkedHashMap<>();
    /**
     * Declared as HashMap but built as LinkedHashMap, so iteration follows insertion order, which
     * is the order of the source emoji array.
     */
    public static HashMap<String, String> secondaryEmojiNames = new LinkedHashMap<>();
    /**
     * Merged view filled at the end of initImageEmojiMap. When both sources share a hex key, the
     * server name wins because it is put last.
     */
    public static HashMap<String, String> allEmojiNames = new LinkedHashMap<>();

    /**
     * 初始化编码和表情名称的对应关系
     */
    public static void initImageEmojiMap() {
        // Only the merged map is cleared. The two source maps keep entries from earlier calls, and
        // a repeated key just overwrites its old name.
        allEmojiNames.clear();
        for (int i = 0; i < RensaVioEmojiCategory.EMOJIS.length; i++) {
            try {
                RensaVioEmoji item = RensaVioEmojiCategory.EMOJIS[i];
                String key = item.getCodePoint();
                String value = item.getName();
                // The code point string is parsed as decimal and stored as lowercase hex, so
                // "122881" becomes key "1e001". A non-numeric value throws NumberFormatException.
                emojiNames.put(Integer.toHexString(Integer.parseInt(key)), value);
            } catch (Exception e) {
                // The catch sits inside the loop, so a bad entry is reported and skipped while
                // later entries are still mapped.
                BuglyHelper.reportHint("黄脸表情", "黄脸表情 initImageEmojiMap 异常" + e.getLocalizedMessage());
            }

        }

        for (int j = 0; j < ServerEmojiCategory.emojis.length; j++) {
            try {
                RensaVioEmoji emoji = ServerEmojiCategory.emojis[j];
                String key = emoji.getCodePoint();
                String value = emoji.getName();

                if (GlobalConfig.debugEnabled) {
                    Logger2.debug("RensaVioEmojiImageConstats", "KEY 2 :" + key + ",name 2:" + value);
                }

                secondaryEmojiNames.put(Integer.toHexString(Integer.parseInt(key)), value);
            } catch (Exception e) {
                BuglyHelper.reportHint("黄脸表情", "黄脸表情 initImageEmojiMap 异常" + e.getLocalizedMessage());
            }
        }

        allEmojiNames.putAll(emojiNames);
        allEmojiNames.putAll(secondaryEmojiNames);
    }

    /**
     * 标签对应的表情编码，16进制
     */
    public interface EmojiCodePoints {
        /**
         * Interface fields are implicitly public static final, and toEmojiString parses these
         * values with radix 16.
         */
        String tipsTruth = "1f50f";
        String tipsTruthNo = "1f5ff";
        String tipsReal = "1f52b";
        String tipsRealNo = "26b1";
        String tipsRed = "1f4d1";
        String redPacket = "1f530";
        String nobleOne = "1f4b9";
        String nobleTwo = "1f4e4";
        String nobleThree = "1f4e9";
        String nobleFour = "2712";
        String nobleFive = "1f4ca";
        String nobleSix = "1f4cf";
        String ring = "1f534";
        String accost = "1f535";
        String redPopupPacket = "1f536";
        String rensavioCat = "1f537";
        String chatKiss = "1f538";
        String catBlack = "1f539";
        String catRed = "1f53a";
        String xingIcon = "1f540";
        String gold = "1f541";
        String taskGold = "1f544";
        String taskRedPacket = "1f548";
        String applauseSounded = "1f54b";
        String xingWhite = "1f550";
        String jifen = "1f554";

    }

    /**
     * 表情的标签
     */
    public interface EmojiTags {
        /**
         * Every tag starts with '<', which both EmojiCategoryUtils methods test for before
         * scanning the table.
         */
        String tipsTruth = "<tips_img_truth>";
        String tipsTruthNo = "<tips_img_truth_no>";
        String tipsReal = "<tips_img_real>";
        String tipsRealNo = "<tips_img_real_no>";
        String tipsRed = "<tips_img_red>";
        String redPacket = "<img_red_packet>";

        String nobleOne = "<tips_img_noble_1>";

        String nobleTwo = "<tips_img_noble_2>";

        String nobleThree = "<tips_img_noble_3>";

        String nobleFour = "<tips_img_noble_4>";

        String nobleFive = "<tips_img_noble_5>";

        String nobleSix = "<tips_img_noble_6>";

        String ring = "<img_ring>";
        String accost = "<img_accost>";
        String redPopupPacket = "<img_red_popup_packet>";
        String rensavioCat = "<img_tips_rensavio_cat>";
        String chatKiss = "<img_tips_chat_kiss>";
        String catBlack = "<img_cat_black>";
        String catRed = "<img_cat_red>";
        String xingIcon = "<img_xing_icon>";
        String gold = "<img_gold>";
        String taskGold = "<task_img_gold>";
        String taskRedPacket = "<task_img_red_packet>";
        String applauseSounded = "<img_applause_sounded>";
        String xingWhite = "<img_xing_white>";
        String jifen = "<img_jifen>";
    }


    /**
     * The argument is looked up as a tag key in tagToCodePoint. "<img_gold>" yields "1f541", a
     * value above 0xFFFF, so Character.toChars returns a two-char surrogate pair; "26b1" gives a
     * single char. For an unknown tag, get returns null and parseInt throws. The error is then
     * logged and "" is returned.
     */
    public static String toEmojiString(String codePoint) {
        String name = "";
        try {
            int codeTemp = Integer.parseInt(tagToCodePoint.get(codePoint), 16);
            name = String.valueOf(Character.toChars(codeTemp));
        } catch (Exception e) {
            Logger2.error(TAG, "异常数据:" + e.getMessage());
        }
        return name;
    }


}
