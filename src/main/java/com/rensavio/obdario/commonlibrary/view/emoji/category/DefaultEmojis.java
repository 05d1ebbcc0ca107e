/*
 * Builds the fixed emoji list that ships with the client, pairing each Unicode code point or
 * code-point sequence with a bundled drawable resource. The only entry point is a package-private
 * static factory. RecentEmojiCategory calls it once when its class loads and keeps the result in a
 * static field, so the array returned here becomes that category's content. No state is kept here:
 * each call allocates a fresh array and fresh RensaVioEmoji objects.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;

/**
 * 表情:
 * 客户端本地默认表情
 */
final class DefaultEmojis {
    /**
     * Private so the class is never instantiated. Being final, it also cannot be subclassed to
     * gain a usable constructor, which leaves the static factory below as its only use.
     */
    private DefaultEmojis() { }

    /**
     * Package-private, so only classes in this category package can call it. Each call returns a
     * new array, so a caller that mutates its copy does not affect later callers.
     * RecentEmojiCategory, however, stores one array for the life of the process, so a change to
     * that stored array is seen by every RecentEmojiCategory. The array order is exactly the
     * source order of the literal below.
     */
    static RensaVioEmoji[] defaultEmojis() {
        // Two constructor shapes appear here. One takes a single int code point; the other takes
        // an int[] for emoji that Unicode encodes as a sequence, such as 0x2764 followed by the
        // variation selector 0xFE0F, or four-code-point zero-width-joiner sequences using 0x200D.
        // Most drawables are named emoji_rensavio_ plus the lower-case hex of the code, for
        // example 0x1F601 with emoji_rensavio_1f601. The later entries pair code points with
        // differently named drawables such as ms_redpacket or noble_qi_icon_72, so the code alone
        // does not tell you the image. Every entry passes false as its last argument.
        return new RensaVioEmoji[]{new RensaVioEmoji(0x1F601, R.drawable.emoji_rensavio_1f601, false), new RensaVioEmoji(0x1F60A, R.drawable.emoji_rensavio_1f60a, false), new RensaVioEmoji(0x1F618, R.drawable.emoji_rensavio_1f618, false), new RensaVioEmoji(0x1F60D, R.drawable.emoji_rensavio_1f60d, false), new RensaVioEmoji(0x1F633, R.drawable.emoji_rensavio_1f633, false), new RensaVioEmoji(0x1F631, R.drawable.emoji_rensavio_1f631, false), new RensaVioEmoji(0x1F602, R.drawable.emoji_rensavio_1f602, false), new RensaVioEmoji(0x1F62D, R.drawable.emoji_rensavio_1f62d, false), new RensaVioEmoji(0x1F605, R.drawable.emoji_rensavio_1f605, false), new RensaVioEmoji(0x1F613, R.drawable.emoji_rensavio_1f613, false), new RensaVioEmoji(0x1F60E, R.drawable.emoji_rensavio_1f60e, false), new RensaVioEmoji(0x1F923, R.drawable.emoji_rensavio_1f923, false), new RensaVioEmoji(0x1F611, R.drawable.emoji_rensavio_1f611, false),
                new RensaVioEmoji(0x1F644, R.drawable.emoji_rensavio_1f644, false), new RensaVioEmoji(0x1F914, R.drawable.emoji_rensavio_1f914, false), new RensaVioEmoji(0x1F609, R.drawable.emoji_rensavio_1f609, false), new RensaVioEmoji(0x1F606, R.drawable.emoji_rensavio_1f606, false), new RensaVioEmoji(0x1F621, R.drawable.emoji_rensavio_1f621, false), new RensaVioEmoji(0x1F624, R.drawable.emoji_rensavio_1f624, false), new RensaVioEmoji(0x1F628, R.drawable.emoji_rensavio_1f628, false), new RensaVioEmoji(0x1F608, R.drawable.emoji_rensavio_1f608, false), new RensaVioEmoji(0x1F31A, R.drawable.emoji_rensavio_1f31a, false), new RensaVioEmoji(0x1F31D, R.drawable.emoji_rensavio_1f31d, false), new RensaVioEmoji(0x1F612, R.drawable.emoji_rensavio_1f612, false), new RensaVioEmoji(0x1F612, R.drawable.emoji_rensavio_1f612, false), new RensaVioEmoji(0x1F614, R.drawable.emoji_rensavio_1f614, false), new RensaVioEmoji(0x1F642, R.drawable.emoji_rensavio_1f642, false), new RensaVioEmoji(0x1F643, R.drawable.emoji_rensavio_1f643,
                false), new RensaVioEmoji(0x1F48B, R.drawable.emoji_rensavio_1f48b, false), new RensaVioEmoji(new int[]{0x2764, 0xFE0F}, R.drawable.emoji_rensavio_2764_fe0f, false), // "❤️"
                new RensaVioEmoji(0x2728, R.drawable.emoji_rensavio_2728, false), new RensaVioEmoji(0x1F44D, R.drawable.emoji_rensavio_1f44d, false), new RensaVioEmoji(0x1F389, R.drawable.emoji_rensavio_1f389, false), new RensaVioEmoji(0x1F62B, R.drawable.emoji_rensavio_1f62b, false), new RensaVioEmoji(0x1F641, R.drawable.emoji_rensavio_1f641, false), new RensaVioEmoji(0x1F610, R.drawable.emoji_rensavio_1f610, false), new RensaVioEmoji(0x1F620, R.drawable.emoji_rensavio_1f620, false),
                new RensaVioEmoji(0x1F634, R.drawable.emoji_rensavio_1f634, false), new RensaVioEmoji(0x1F60C, R.drawable.emoji_rensavio_1f60c, false), new RensaVioEmoji(0x1F618, R.drawable.emoji_rensavio_1f618, false), new RensaVioEmoji(0x1F61D, R.drawable.emoji_rensavio_1f61d, false),
                new RensaVioEmoji(0x1F44B, R.drawable.emoji_rensavio_1f44b, false), new RensaVioEmoji(0x1F34B, R.drawable.emoji_rensavio_1f34b, false), new RensaVioEmoji(0x1F4AA, R.drawable.emoji_rensavio_1f4aa, false), new RensaVioEmoji(0x1F922, R.drawable.emoji_rensavio_1f922, false), new RensaVioEmoji(0x1F61C, R.drawable.emoji_rensavio_1f61c, false), new RensaVioEmoji(0x1F618, R.drawable.emoji_rensavio_1f618, false), new RensaVioEmoji(0x1F910, R.drawable.emoji_rensavio_1f910, false),
                new RensaVioEmoji(0x1F626, R.drawable.emoji_rensavio_1f626, false), new RensaVioEmoji(0x1F457, R.drawable.emoji_rensavio_1f457, false), new RensaVioEmoji(0x1F484, R.drawable.emoji_rensavio_1f484, false),
                new RensaVioEmoji(0x1F48C, R.drawable.emoji_rensavio_1f48c, false), // 小情书
                new RensaVioEmoji(0x1F924, R.drawable.emoji_rensavio_1f924, false), // 流口水
                new RensaVioEmoji(0x1F911, R.drawable.emoji_rensavio_1f911, false), new RensaVioEmoji(0x1F917, R.drawable.emoji_rensavio_1f917, false), new RensaVioEmoji(0x1F913, R.drawable.emoji_rensavio_1f913, false), new RensaVioEmoji(0x1F607, R.drawable.emoji_rensavio_1f607, false), new RensaVioEmoji(0x1F920, R.drawable.emoji_rensavio_1f920, false), new RensaVioEmoji(0x1F636, R.drawable.emoji_rensavio_1f636, false), new RensaVioEmoji(0x1F451, R.drawable.emoji_rensavio_1f451, false), new RensaVioEmoji(0x1F62A, R.drawable.emoji_rensavio_1f62a,
                false), new RensaVioEmoji(0x1F635, R.drawable.emoji_rensavio_1f635, false), new RensaVioEmoji(0x1F912, R.drawable.emoji_rensavio_1f912, false), new RensaVioEmoji(0x1F927, R.drawable.emoji_rensavio_1f927, false), new RensaVioEmoji(0x2B55, R.drawable.emoji_rensavio_2b55, false),
                new RensaVioEmoji(0x26BD, R.drawable.emoji_rensavio_26bd, false), new RensaVioEmoji(0x1F37A, R.drawable.emoji_rensavio_1f37a, false),

                new RensaVioEmoji(0x1F446, R.drawable.emoji_rensavio_1f446, false), // 1F446 "👆" 手指向上
                new RensaVioEmoji(0x1F44C, R.drawable.emoji_rensavio_1f44c, false), // 1F44C "👌" OK手势
                new RensaVioEmoji(new int[]{0x270C, 0xFE0F}, R.drawable.emoji_rensavio_270c_fe0f, false), // 270C "✌️"
                new RensaVioEmoji(0x1F919, R.drawable.emoji_rensavio_1f919, false), new RensaVioEmoji(0x1F91D, R.drawable.emoji_rensavio_1f91d, false), new RensaVioEmoji(0x1F648, R.drawable.emoji_rensavio_1f648, false), // 1F648 "🙈"
                                                                                                         // 没看到
                // 捂眼
                new RensaVioEmoji(0x1F649, R.drawable.emoji_rensavio_1f649, false), // 1F649 "🙉" 捂耳
                new RensaVioEmoji(0x1F64A, R.drawable.emoji_rensavio_1f64a, false), // 1F64A "🙊" 捂嘴

                new RensaVioEmoji(0x1F639, R.drawable.emoji_rensavio_1f639, false), // 1F639 "😹" cat face with tears of joy
                new RensaVioEmoji(0x1F63B, R.drawable.emoji_rensavio_1f63b, false), // 1F63B "😻" smiling cat face with heart-eyes
                new RensaVioEmoji(0x1F640, R.drawable.emoji_rensavio_1f640, false), // 1F640 "🙀" weary cat face
                new RensaVioEmoji(0x1F436, R.drawable.emoji_rensavio_1f436, false), // 1F436 "🐶" dog face
                new RensaVioEmoji(0x1F437, R.drawable.emoji_rensavio_1f437, false), // 1F437 "🐷" pig face

                new RensaVioEmoji(0x1F381, R.drawable.emoji_rensavio_1f381, false),
                new RensaVioEmoji(0x1F496, R.drawable.emoji_rensavio_1f496, false), new RensaVioEmoji(0x1F494, R.drawable.emoji_rensavio_1f494, false), // 1F494 broken heart
                new RensaVioEmoji(0x1F4A9, R.drawable.emoji_rensavio_1f4a9, false), // pile of poo
                new RensaVioEmoji(0x1F4AF, R.drawable.emoji_rensavio_1f4af, false), // 1F4AF hundred points symbol
                new RensaVioEmoji(0x2757, R.drawable.emoji_rensavio_2757, false), // 2757 heavy exclamation mark

                new RensaVioEmoji(0x1F440, R.drawable.emoji_rensavio_1f440, false), new RensaVioEmoji(0x1F47B, R.drawable.emoji_rensavio_1f47b, false),
                new RensaVioEmoji(new int[]{0x1F937, 0x200D, 0x2642, 0xFE0F}, R.drawable.emoji_rensavio_1f937_boy, false), // man shrugging
                new RensaVioEmoji(new int[]{0x1F937, 0x200D, 0x2640, 0xFE0F}, R.drawable.emoji_rensavio_1f937_girl, false), new RensaVioEmoji(new int[]{0x1F926, 0x200D, 0x2642, 0xFE0F}, R.drawable.emoji_rensavio_1f926_boy, false), new RensaVioEmoji(new int[]{0x1F926, 0x200D, 0x2640, 0xFE0F}, R.drawable.emoji_rensavio_1f926_girl, false), new RensaVioEmoji(0x1F475, R.drawable.emoji_rensavio_1f475, false), // 1F475 old woman
                new RensaVioEmoji(0x1F474, R.drawable.emoji_rensavio_1f474, false), new RensaVioEmoji(0x1F476, R.drawable.emoji_rensavio_1f476, false), // baby
                new RensaVioEmoji(0x1F921, R.drawable.emoji_rensavio_1f921, false), // clown face 小丑
                new RensaVioEmoji(0x1F57A, R.drawable.emoji_rensavio_1f57a, false), new RensaVioEmoji(0x1F483, R.drawable.emoji_rensavio_1f483, false), new RensaVioEmoji(0x1F98A, R.drawable.emoji_rensavio_1f98a, false), // fox face
                                                                                      // 狐狸
                new RensaVioEmoji(0x1F42D, R.drawable.emoji_rensavio_1f42d, false), new RensaVioEmoji(0x1F46B, R.drawable.emoji_rensavio_1f46b, false), // 1F46B man and woman holding hands
                new RensaVioEmoji(0x1F338, R.drawable.emoji_rensavio_1f338, false), new RensaVioEmoji(0x1F48D, R.drawable.emoji_rensavio_1f48d, false),
                new RensaVioEmoji(0x1F31E, R.drawable.emoji_rensavio_1f31e, false), // 1F31E sun with face

                new RensaVioEmoji(0x1F615, R.drawable.emoji_rensavio_1f615, false), // 1F615 "😕" confused face
                new RensaVioEmoji(0x1F60B, R.drawable.emoji_rensavio_1f60b, false), new RensaVioEmoji(0x1F61E, R.drawable.emoji_rensavio_1f61e, false), new RensaVioEmoji(0x1F604, R.drawable.emoji_rensavio_1f604, false), new RensaVioEmoji(0x1F632, R.drawable.emoji_rensavio_1f632, false), new RensaVioEmoji(0x1F637, R.drawable.emoji_rensavio_1f637, false),

                new RensaVioEmoji(0x1F4D1, R.drawable.ms_redpacket, false), // 红包
                new RensaVioEmoji(0x1F50F, R.drawable.ms_truth, false), // 真心话开
                new RensaVioEmoji(0x1F5FF, R.drawable.ms_truth_no, false), // 真心话关
                new RensaVioEmoji(0x1F52B, R.drawable.ms_realname, false), // 实名开
                new RensaVioEmoji(0x26B1, R.drawable.ms_realname_no, false), // 实名关

                new RensaVioEmoji(0x1F4B9, R.drawable.noble_qi_icon_72, false),
                new RensaVioEmoji(0x1F4E4, R.drawable.noble_zi_icon_72, false),
                new RensaVioEmoji(0x1F4E9, R.drawable.noble_bo_icon_72, false),
                new RensaVioEmoji(0x2712, R.drawable.noble_hou_icon_72, false),
                new RensaVioEmoji(0x1F4CA, R.drawable.noble_gong_icon_72, false),
                new RensaVioEmoji(0x1F4CF, R.drawable.noble_wang_icon_72, false),

                new RensaVioEmoji(0x1F530, R.drawable.qianxian_hongbao_icon, false),
                new RensaVioEmoji(0x1F534, R.drawable.emoji_rensavio_ring, false),
                new RensaVioEmoji(0x1F535, R.drawable.emoji_icon_accost, false),
                new RensaVioEmoji(0x1F536, R.drawable.popup_red_icon, false),
                new RensaVioEmoji(0x1F537, R.drawable.tips_rensavio_cat, false),
                new RensaVioEmoji(0x1F538, R.drawable.tips_chat_kiss, false),
                new RensaVioEmoji(0x1F539, R.drawable.tips_rensavio_cat_black, false),
                new RensaVioEmoji(0x1F53A, R.drawable.tips_rensavio_cat_red, false),
                new RensaVioEmoji(0x1F540, R.drawable.xingxing_icon_1, false),
                new RensaVioEmoji(0x1F541, R.drawable.qianxian_jinbi_icon, false),
                new RensaVioEmoji(0x1F544, R.drawable.qianxian_jinbi_icon, false),
                new RensaVioEmoji(0x1F548, R.drawable.not_white_space_hongbao_icon, false),
                new RensaVioEmoji(0x1F54B, R.drawable.sds_guzhang_icon2, false),
                new RensaVioEmoji(0x1F550, R.drawable.xingxing_icon_2, false),
                new RensaVioEmoji(0x1F554, R.drawable.qianxian_jifen_icon, false)};
    }
}
