/*
 * Builds the built-in emoji table in the order its entries are listed. Each RensaVioEmoji gets a
 * code point, a drawable resource, a bracketed text name, a key string and false as its last
 * argument. The array is not in numeric order, since 0x1E084 and 0x1E090 follow 0x1E075. Code that
 * walks it by index sees the listed order, while EmojiImageConstants.initImageEmojiMap keys its
 * name map by code point. RensaVioEmojiCategory.EMOJIS holds the array made at class load.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;

/**
 * Has only a private constructor and a package-private static factory. It cannot be instantiated,
 * and only classes in this package can build the table.
 */
public class RensaVioDefaultEmojis {
    /**
     * Private, so code outside this class cannot create an instance.
     */
    private RensaVioDefaultEmojis() {
    }

    /**
     * Each call allocates a new array and new RensaVioEmoji objects, so code that needs the shared
     * set should read RensaVioEmojiCategory.EMOJIS instead of calling again. The 91 entries have
     * distinct code points whose hex digits are all 0 to 9, and the last two digits run through 01
     * to 91 once each. In decimal, 0x1E009 is 122889 and 0x1E010 is 122896. A new entry needs an
     * unused code point, a drawable in this library's resources, and a place in the list where it
     * should appear.
     */
    static RensaVioEmoji[] createDefaultEmojis() {
        // Code points are hex literals, so 0x1E009 is followed by 0x1E010 and 0x1E00A to 0x1E00F
        // are never used. The value 0x1E001 is 122881 in decimal. The bracketed names are the
        // "[...]" text forms that RensaVioEmojiManager turns into emoji. 0x1E082 "[抱抱]" reuses the
        // drawable and key of 0x1E078.
        return new RensaVioEmoji[]{
                new RensaVioEmoji(0x1E001, R.drawable.emoji_rensavio_1, "[微笑]", "emoji_rensavio_1", false),
                new RensaVioEmoji(0x1E002, R.drawable.emoji_rensavio_2, "[撇嘴]", "emoji_rensavio_2", false),
                new RensaVioEmoji(0x1E003, R.drawable.emoji_rensavio_3, "[色]", "emoji_rensavio_3", false),
                new RensaVioEmoji(0x1E004, R.drawable.emoji_rensavio_4, "[发呆]", "emoji_rensavio_4", false),
                new RensaVioEmoji(0x1E005, R.drawable.emoji_rensavio_5, "[酷]", "emoji_rensavio_5", false),
                new RensaVioEmoji(0x1E006, R.drawable.emoji_rensavio_6, "[流泪]", "emoji_rensavio_6", false),
                new RensaVioEmoji(0x1E007, R.drawable.emoji_rensavio_7, "[害羞]", "emoji_rensavio_7", false),
                new RensaVioEmoji(0x1E008, R.drawable.emoji_rensavio_8, "[闭嘴]", "emoji_rensavio_8", false),
                new RensaVioEmoji(0x1E009, R.drawable.emoji_rensavio_9, "[睡觉]", "emoji_rensavio_9", false),
                new RensaVioEmoji(0x1E010, R.drawable.emoji_rensavio_10, "[大哭]", "emoji_rensavio_10", false),
                new RensaVioEmoji(0x1E011, R.drawable.emoji_rensavio_11, "[尴尬]", "emoji_rensavio_11", false),
                new RensaVioEmoji(0x1E012, R.drawable.emoji_rensavio_12, "[怒]", "emoji_rensavio_12", false),
                new RensaVioEmoji(0x1E013, R.drawable.emoji_rensavio_13, "[调皮]", "emoji_rensavio_13", false),
                new RensaVioEmoji(0x1E014, R.drawable.emoji_rensavio_14, "[呲牙]", "emoji_rensavio_14", false),
                new RensaVioEmoji(0x1E015, R.drawable.emoji_rensavio_15, "[惊讶]", "emoji_rensavio_15", false),
                new RensaVioEmoji(0x1E016, R.drawable.emoji_rensavio_16, "[难过]", "emoji_rensavio_16", false),
                new RensaVioEmoji(0x1E017, R.drawable.emoji_rensavio_17, "[囧]", "emoji_rensavio_17", false),
                new RensaVioEmoji(0x1E018, R.drawable.emoji_rensavio_18, "[抓狂]", "emoji_rensavio_18", false),
                new RensaVioEmoji(0x1E019, R.drawable.emoji_rensavio_19, "[呕吐]", "emoji_rensavio_19", false),
                new RensaVioEmoji(0x1E020, R.drawable.emoji_rensavio_20, "[偷笑]", "emoji_rensavio_20", false),
                new RensaVioEmoji(0x1E021, R.drawable.emoji_rensavio_21, "[可爱]", "emoji_rensavio_21", false),
                new RensaVioEmoji(0x1E022, R.drawable.emoji_rensavio_22, "[白眼]", "emoji_rensavio_22", false),
                new RensaVioEmoji(0x1E023, R.drawable.emoji_rensavio_23, "[傲慢]", "emoji_rensavio_23", false),
                new RensaVioEmoji(0x1E024, R.drawable.emoji_rensavio_24, "[困]", "emoji_rensavio_24", false),
                new RensaVioEmoji(0x1E025, R.drawable.emoji_rensavio_25, "[惊恐]", "emoji_rensavio_25", false),
                new RensaVioEmoji(0x1E026, R.drawable.emoji_rensavio_26, "[憨笑]", "emoji_rensavio_26", false),
                new RensaVioEmoji(0x1E027, R.drawable.emoji_rensavio_27, "[得意]", "emoji_rensavio_27", false),
                new RensaVioEmoji(0x1E028, R.drawable.emoji_rensavio_28, "[咒骂]", "emoji_rensavio_28", false),
                new RensaVioEmoji(0x1E029, R.drawable.emoji_rensavio_29, "[疑问]", "emoji_rensavio_29", false),
                new RensaVioEmoji(0x1E030, R.drawable.emoji_rensavio_30, "[嘘]", "emoji_rensavio_30", false),
                new RensaVioEmoji(0x1E031, R.drawable.emoji_rensavio_31, "[晕]", "emoji_rensavio_31", false),
                new RensaVioEmoji(0x1E032, R.drawable.emoji_rensavio_32, "[衰]", "emoji_rensavio_32", false),
                new RensaVioEmoji(0x1E033, R.drawable.emoji_rensavio_33, "[骷髅]", "emoji_rensavio_33", false),
                new RensaVioEmoji(0x1E034, R.drawable.emoji_rensavio_34, "[敲打]", "emoji_rensavio_34", false),
                new RensaVioEmoji(0x1E035, R.drawable.emoji_rensavio_35, "[再见]", "emoji_rensavio_35", false),
                new RensaVioEmoji(0x1E036, R.drawable.emoji_rensavio_36, "[擦汗]", "emoji_rensavio_36", false),
                new RensaVioEmoji(0x1E037, R.drawable.emoji_rensavio_37, "[抠鼻]", "emoji_rensavio_37", false),
                new RensaVioEmoji(0x1E038, R.drawable.emoji_rensavio_38, "[鼓掌]", "emoji_rensavio_38", false),
                new RensaVioEmoji(0x1E039, R.drawable.emoji_rensavio_39, "[坏笑]", "emoji_rensavio_39", false),
                new RensaVioEmoji(0x1E040, R.drawable.emoji_rensavio_40, "[左哼哼]", "emoji_rensavio_40", false),
                new RensaVioEmoji(0x1E041, R.drawable.emoji_rensavio_41, "[右哼哼]", "emoji_rensavio_41", false),
                new RensaVioEmoji(0x1E042, R.drawable.emoji_rensavio_42, "[鄙视]", "emoji_rensavio_42", false),
                new RensaVioEmoji(0x1E043, R.drawable.emoji_rensavio_43, "[委屈]", "emoji_rensavio_43", false),
                new RensaVioEmoji(0x1E044, R.drawable.emoji_rensavio_44, "[快哭了]", "emoji_rensavio_44", false),
                new RensaVioEmoji(0x1E045, R.drawable.emoji_rensavio_45, "[阴险]", "emoji_rensavio_45", false),
                new RensaVioEmoji(0x1E046, R.drawable.emoji_rensavio_46, "[亲亲]", "emoji_rensavio_46", false),
                new RensaVioEmoji(0x1E047, R.drawable.emoji_rensavio_47, "[可怜]", "emoji_rensavio_47", false),
                new RensaVioEmoji(0x1E048, R.drawable.emoji_rensavio_48, "[生病]", "emoji_rensavio_48", false),
                new RensaVioEmoji(0x1E049, R.drawable.emoji_rensavio_49, "[红脸]", "emoji_rensavio_49", false),
                new RensaVioEmoji(0x1E050, R.drawable.emoji_rensavio_50, "[破涕为笑]", "emoji_rensavio_50", false),
                new RensaVioEmoji(0x1E051, R.drawable.emoji_rensavio_51, "[恐惧]", "emoji_rensavio_51", false),
                new RensaVioEmoji(0x1E052, R.drawable.emoji_rensavio_52, "[失望]", "emoji_rensavio_52", false),
                new RensaVioEmoji(0x1E053, R.drawable.emoji_rensavio_53, "[无语]", "emoji_rensavio_53", false),
                new RensaVioEmoji(0x1E054, R.drawable.emoji_rensavio_54, "[哈嘿]", "emoji_rensavio_54", false),
                new RensaVioEmoji(0x1E055, R.drawable.emoji_rensavio_55, "[捂脸]", "emoji_rensavio_55", false),
                new RensaVioEmoji(0x1E056, R.drawable.emoji_rensavio_56, "[奸笑]", "emoji_rensavio_56", false),
                new RensaVioEmoji(0x1E057, R.drawable.emoji_rensavio_57, "[机智]", "emoji_rensavio_57", false),
                new RensaVioEmoji(0x1E058, R.drawable.emoji_rensavio_58, "[皱眉]", "emoji_rensavio_58", false),
                new RensaVioEmoji(0x1E059, R.drawable.emoji_rensavio_59, "[耶]", "emoji_rensavio_59", false),
                new RensaVioEmoji(0x1E060, R.drawable.emoji_rensavio_60, "[吃瓜]", "emoji_rensavio_60", false),
                new RensaVioEmoji(0x1E061, R.drawable.emoji_rensavio_61, "[加油]", "emoji_rensavio_61", false),
                new RensaVioEmoji(0x1E062, R.drawable.emoji_rensavio_62, "[汗]", "emoji_rensavio_62", false),
                new RensaVioEmoji(0x1E063, R.drawable.emoji_rensavio_63, "[天啊]", "emoji_rensavio_63", false),
                new RensaVioEmoji(0x1E064, R.drawable.emoji_rensavio_64, "[EMM]", "emoji_rensavio_64", false),
                new RensaVioEmoji(0x1E065, R.drawable.emoji_rensavio_65, "[社会]", "emoji_rensavio_65", false),
                new RensaVioEmoji(0x1E066, R.drawable.emoji_rensavio_66, "[旺柴]", "emoji_rensavio_66", false),
                new RensaVioEmoji(0x1E067, R.drawable.emoji_rensavio_67, "[好的]", "emoji_rensavio_67", false),
                new RensaVioEmoji(0x1E068, R.drawable.emoji_rensavio_68, "[打脸]", "emoji_rensavio_68", false),
                new RensaVioEmoji(0x1E069, R.drawable.emoji_rensavio_69, "[哇]", "emoji_rensavio_69", false),
                new RensaVioEmoji(0x1E070, R.drawable.emoji_rensavio_70, "[翻白眼]", "emoji_rensavio_70", false),
                new RensaVioEmoji(0x1E071, R.drawable.emoji_rensavio_71, "[666]", "emoji_rensavio_71", false),
                new RensaVioEmoji(0x1E072, R.drawable.emoji_rensavio_72, "[让我看看]", "emoji_rensavio_72", false),
                new RensaVioEmoji(0x1E073, R.drawable.emoji_rensavio_73, "[叹气]", "emoji_rensavio_73", false),
                new RensaVioEmoji(0x1E074, R.drawable.emoji_rensavio_74, "[苦涩]", "emoji_rensavio_74", false),
                new RensaVioEmoji(0x1E075, R.drawable.emoji_rensavio_75, "[裂开]", "emoji_rensavio_75", false),
                new RensaVioEmoji(0x1E084, R.drawable.emoji_rensavio_84_1, "[比心]", "emoji_rensavio_84_1", false),
                new RensaVioEmoji(0x1E090, R.drawable.emoji_rensavio_90_1, "[捂嘴哭]", "emoji_rensavio_90_1", false),
                new RensaVioEmoji(0x1E076, R.drawable.emoji_rensavio_76, "[点赞]", "emoji_rensavio_76", false),
                new RensaVioEmoji(0x1E080, R.drawable.emoji_rensavio_80_1, "[猪头]", "emoji_rensavio_80_1", false),
                new RensaVioEmoji(0x1E079, R.drawable.emoji_rensavio_79_1, "[礼物盒]", "emoji_rensavio_79_1", false),
                new RensaVioEmoji(0x1E077, R.drawable.emoji_rensavio_77, "[女抱抱]", "emoji_rensavio_77", false),
                new RensaVioEmoji(0x1E078, R.drawable.emoji_rensavio_78, "[男抱抱]", "emoji_rensavio_78", false),
                new RensaVioEmoji(0x1E082, R.drawable.emoji_rensavio_78, "[抱抱]", "emoji_rensavio_78", false),
                new RensaVioEmoji(0x1E081, R.drawable.emoji_rensavio_81, "[勾勾手]", "emoji_rensavio_81", false),
                new RensaVioEmoji(0x1E088, R.drawable.emoji_rensavio_88_1, "[亲吻]", "emoji_rensavio_88_1", false),
                new RensaVioEmoji(0x1E083, R.drawable.emoji_rensavio_83, "[爱心]", "emoji_rensavio_83", false),
                new RensaVioEmoji(0x1E091, R.drawable.emoji_rensavio_91, "[心碎]", "emoji_rensavio_91", false),
                new RensaVioEmoji(0x1E085, R.drawable.emoji_rensavio_85_1, "[蛋糕]", "emoji_rensavio_85_1", false),
                new RensaVioEmoji(0x1E087, R.drawable.emoji_rensavio_87_1, "[玫瑰]", "emoji_rensavio_87_1", false),
                new RensaVioEmoji(0x1E086, R.drawable.emoji_rensavio_86, "[凋谢]", "emoji_rensavio_86", false),
                new RensaVioEmoji(0x1E089, R.drawable.emoji_rensavio_89_1, "[庆祝]", "emoji_rensavio_89_1", false),
        };
    }
}
