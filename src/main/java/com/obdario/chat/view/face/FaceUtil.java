/*
 * Turns face tags of the form "[/key]" in message text into HTML img elements, and then into
 * spanned text whose images come from FaceImageGetter. It also turns img elements in edited text
 * back into tags. Static LinkedHashMaps hold a key-to-resource-id table for each FaceType; the GIF
 * table holds indexes that gifIdMap translates into resource ids. resolveFaceResource is the one
 * lookup that tag conversion, image loading and tag deletion all go through, and it returns 0 for
 * an unknown key. collectGifSpans and deleteFaceTag work on raw tag text: the first records where
 * GIF tags sit, the second removes a whole tag at the cursor on backspace.
 */
package com.obdario.chat.view.face;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;
import com.obdario.chat.view.gif.GifDecoder2;
import com.obdario.chat.view.gif.GifFrame;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.TextViewContextListener;
import com.obdario.control.settings.FaceSettings;
import com.obdario.control.util.AndroidUtils;
import com.obdario.control.util.CompressOptions;
import com.obdario.control.util.ImageUtils;
import com.obdario.view.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情工具类
 */
public class FaceUtil {

    /**
     * Unscaled edge length of a default face. ScreenUtil.scaleInt converts it before it becomes
     * drawable bounds.
     */
    static final int FACE_SIZE = 20;

    static final int FACE_GRID_COLUMNS = 7;

    /**
     * Maps a default face key to its drawable resource id. Lookups check this table before any GIF
     * table, and DefaultFace2 hands out a copy without the keys DE1 to DE5.
     */
    static LinkedHashMap<String, Integer> defaultFaces = new LinkedHashMap<String, Integer>(82);
    static LinkedHashMap<String, Integer> wxFaces = new LinkedHashMap<String, Integer>();
    /**
     * Values here are not resource ids: each one is a key into gifIdMap, which gives the resource
     * id.
     */
    static LinkedHashMap<String, Integer> defaultGifFaces = new LinkedHashMap<String, Integer>(82);
    static LinkedHashMap<Integer, Integer> gifIdMap = new LinkedHashMap<Integer, Integer>();
    /**
     * For either big-face type the lookup tries bigFaces1 first and then bigFaces2, so a key
     * present in both resolves to bigFaces1's id.
     */
    public static LinkedHashMap<String, Integer> bigFaces1 = new LinkedHashMap<String, Integer>(60);
    static LinkedHashMap<String,Integer> bigFaces2 = new LinkedHashMap<String,Integer>(60);
    public static LinkedHashMap<String,Integer> expressionFaces= new LinkedHashMap<String,Integer>(60);

    /**
     * Hands out the shared static map itself, so any change a caller makes is seen by every other
     * user.
     */
    public static LinkedHashMap<String,Integer> getExpressionFaces(){
        int i = expressionFaces.size();
        return expressionFaces;
    }

    public static LinkedHashMap<String ,Integer> getBigFaces1 (){
        if (bigFaces1==null||bigFaces1.size()<=0){

            return bigFaces1;
        }
        return bigFaces1;
    }

    /**
     * Like the other map getters here, this returns the shared map on every path, whether or not
     * it has entries.
     */
    private static LinkedHashMap<String, Integer> getDefaultGifFaces() {
        if (defaultGifFaces==null||defaultGifFaces.size()<=0){

            return defaultGifFaces;
        }
        return defaultGifFaces;
    }

    private static LinkedHashMap<String, Integer> getDefaultFaces() {
        if (defaultFaces==null||defaultFaces.size()<=0){

            return defaultFaces;
        }
        return defaultFaces;
    }

    private static LinkedHashMap<String, Integer> getWxFaces() {
        if (wxFaces.size()<=0){
            return wxFaces;
        }
        return wxFaces;
    }

    /**
     * 获取表情图片资源。
     *
     * @param key
     * @param type
     * @return 表情图片资源id，0表示未找到对应的图片
     */
    public static int getFaceResource(String key, FaceType type) {
        // Plain lookup with no GIF fallback and not in HTML mode, so a DefaultFace key is looked
        // up only in defaultFaces.
        return getFaceResource(key, type, false);
    }

    /**
     * 获取表情图片资源。
     *
     * @param key
     * @param type
     * @param loadGif 是否需要加载动画
     * @return 表情图片资源id，0表示未找到对应的图片
     */
    static int getFaceResource(String key, FaceType type, boolean loadGif) {
        // loadGif lets a DefaultFace key that is missing from defaultFaces resolve through
        // defaultGifFaces and gifIdMap.
        return resolveFaceResource(key, type, loadGif, false);
    }

    /**
     * Returns the shared map for DefaultFace, WXFace, DefaultGifFace and both big types, so
     * changes to those are seen by every user. DefaultFace2 and DefaultGifFace2 get a fresh copy
     * that can be changed freely. NONE matches no case and yields null.
     */
    static LinkedHashMap<String, Integer> getFaceMap(FaceType type) {
        LinkedHashMap<String, Integer> map = null;

        switch (type) {
            case DefaultFace:
                return getDefaultFaces();

            case WXFace:
                return getWxFaces();

            case DefaultFace2:
                map = new LinkedHashMap<String, Integer>();
                // 添加默认表情
                getDefaultFaces();
                // The removals below act on this copy and leave defaultFaces itself whole.
                map.putAll(defaultFaces);
                // 移除动画表情
                map.remove("DE1");
                map.remove("DE2");
                map.remove("DE3");
                map.remove("DE4");
                map.remove("DE5");
                break;

            case BigFace_1:
                if (bigFaces1==null||bigFaces1.size()<=0){

                    getBigFaces1();
                }
                map = bigFaces1;
                break;

            case BigFace_2:
                if (bigFaces2==null||bigFaces2.size()<=0){

                }
                map = bigFaces2;
                break;

            case DefaultGifFace:
                return getDefaultGifFaces();

            // Six GIF keys, DE1_GIF to DE6_GIF, are dropped here, against five keys for
            // DefaultFace2.
            case DefaultGifFace2:
                map = new LinkedHashMap<String, Integer>();
                // 移除动画表情
                getDefaultGifFaces();
                map.putAll(defaultGifFaces);
                map.remove("DE1_GIF");
                map.remove("DE2_GIF");
                map.remove("DE3_GIF");
                map.remove("DE4_GIF");
                map.remove("DE5_GIF");
                map.remove("DE6_GIF");
                break;

        }

        return map;
    }

    /**
     * Inverse of the parsing in convertFaceTags and deleteFaceTag: "smile" becomes "[/smile]".
     */
    public static String toFaceTag(String key) {
        return "[/" + key + "]";
    }

    /** toFaceTag under the name the old chat screen uses. */
    public static String getFaceText(String key) {
        return toFaceTag(key);
    }

    /** htmlToFaceText under the name the old chat screen uses. */
    public static String toMessageText(Editable source) {
        return htmlToFaceText(source);
    }

    /**
     * Gives the resource id for a key under a type, or 0. For DefaultFace, forHtml switches the
     * first table from defaultFaces to wxFaces, and a hit there returns at once; only on a miss
     * does loadGif try the GIF table. NONE, DefaultFace2 and DefaultGifFace2 always give 0.
     */
    static int resolveFaceResource(String key, FaceType type, boolean loadGif, boolean forHtml) {
        int resId = 0;
        HashMap<String, Integer> map = getFaceMap(type);
        switch (type) {
            case DefaultFace:
                if (!forHtml) {
                    if (defaultFaces.containsKey(key)) {
                        return defaultFaces.get(key);
                    }
                } else {
                    if (wxFaces.containsKey(key)) {
                        return wxFaces.get(key);
                    }
                }

                // 查找动画表情
                if (loadGif && defaultGifFaces.containsKey(key)) {
                    // gifIdMap.get returns an Integer. When there is no entry, unboxing it throws
                    // NullPointerException, which the callers in this class catch.
                    resId = gifIdMap.get(defaultGifFaces.get(key));
                }
                break;

            case WXFace:
                if (wxFaces.containsKey(key)) {
                    resId = wxFaces.get(key);
                }
                break;

            case BigFace_1:
            case BigFace_2:
                if (bigFaces1.containsKey(key)) {
                    resId = bigFaces1.get(key);
                }else if (bigFaces2.containsKey(key)) {
                    resId = bigFaces2.get(key);
                }
                break;


            case DefaultGifFace:
                if (defaultGifFaces.containsKey(key)) {
                    resId = gifIdMap.get(defaultGifFaces.get(key));
                }
                break;

            default:
                break;
        }

        return resId;
    }

    /**
     * 获取表情图片id
     *
     * @param type
     * @return
     */
    public static HashMap<String, Integer> getFacesByType(FaceType type) {
        // May be the shared map or a private copy, depending on the type; see getFaceMap.
        return getFaceMap(type);
    }

    /**
     * Makes one ExpressionImageInfo per entry, in the map's iteration order. For the
     * LinkedHashMaps from getFaceMap that is insertion order.
     */
    public static List<ExpressionImageInfo> toImageInfoList(HashMap<String, Integer> res) {
        List<ExpressionImageInfo> infos = new ArrayList<ExpressionImageInfo>(res.size());
        for (Map.Entry<String, Integer> item : res.entrySet()) {
            ExpressionImageInfo obj = new ExpressionImageInfo(item.getKey(), item.getValue());
            infos.add(obj);
        }
        return infos;
    }

    /** 表情图片获取器（家族置顶消息等使用的名字），同 FaceImageGetter */
    public static class FaceConfig extends FaceImageGetter {
        public FaceConfig() {
            super();
        }

        public FaceConfig(boolean useGif) {
            super(useGif);
        }

        public FaceConfig(boolean useGif, boolean wxMode) {
            super(useGif, wxMode);
        }
    }

    /** 表情图片获取器（放大查看消息页使用的名字），同 FaceImageGetter */
    public static class MyFaceImageGetter extends FaceImageGetter {
        public MyFaceImageGetter(boolean useGif) {
            super(useGif);
        }

        public MyFaceImageGetter(boolean useGif, boolean wxMode) {
            super(useGif, wxMode);
        }
    }

    /**
     * Html.ImageGetter that Html.fromHtml calls with each img src, which here is a face key.
     * faceType picks the table and faceSize the bounds. wxMode is passed as forHtml, so
     * DefaultFace keys come from wxFaces. A GIF decoder is created on first use and reused by
     * later calls on the same getter.
     */
    public static class FaceImageGetter implements android.text.Html.ImageGetter {
        GifDecoder2 gifPlayer = null;
        public boolean useGif = false;
        /**
         * Starts at the scaled 20 by 20 default. setFaceType(type, true) replaces this object,
         * while setFaceSize edits it in place.
         */
        CompressOptions faceSize = new CompressOptions(ScreenUtil.scaleInt(FACE_SIZE), ScreenUtil.scaleInt(FACE_SIZE));
        public FaceType faceType = FaceType.DefaultFace;
        private boolean wxMode;

        public FaceImageGetter(){
        }

        public FaceImageGetter(boolean useGif) {
            this.useGif = useGif;
        }

        public FaceImageGetter(boolean useGif, boolean wxMode) {
            this.useGif = useGif;
            this.wxMode = wxMode;
        }

        /**
         * Takes pixels as they are, unlike the two-argument form, which scales its values through
         * ScreenUtil.
         */
        public void setFaceSize(int size) {
            faceSize.width = size;
            faceSize.height = size;
        }

        public void setFaceSize(int width, int height) {
            faceSize.width = ScreenUtil.scaleInt(width);
            faceSize.height = ScreenUtil.scaleInt(height);
        }

        public void setFaceType(FaceType type) {
            faceType = type;
        }

        /**
         * With isSetTypeSize, resets the size to scaled 20 for DefaultFace or scaled 100 for the
         * big types, which drops any earlier setFaceSize. Other types keep the current size.
         */
        public void setFaceType(FaceType type, boolean isSetTypeSize) {
            faceType = type;
            switch (type) {
                case DefaultFace:
                    if (isSetTypeSize) {
                        faceSize = new CompressOptions(ScreenUtil.scaleInt(FACE_SIZE), ScreenUtil.scaleInt(FACE_SIZE));
                    }
                    break;
                case BigFace_1:
                case BigFace_2:
                    if (isSetTypeSize) {
                        faceSize = new CompressOptions(ScreenUtil.scaleInt(100), ScreenUtil.scaleInt(100));
                    }
                    break;
            }
        }

        /**
         * Tries the static face first, with faceSize bounds. On a miss with useGif it looks again
         * with the GIF fallback. It uses the first decoded frame when the GIF decode level is
         * above 0 and the resource itself otherwise, with bounds 2 pixels larger. A miss, a null
         * drawable or any exception ends in the transparent drawable.
         */
        @Override
        public Drawable getDrawable(String key) {
            try {
                int resId = resolveFaceResource(key, faceType, false, this.wxMode);
                Drawable drawable = null;
                if (resId > 0) {
                    drawable = AndroidUtils.getDrawable3(resId);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, this.faceSize.width, this.faceSize.height);
                        return drawable;
                    }
                }

                // 使用GIF动画表情
                if (useGif) {
                    // This call passes forHtml false, so in wxMode a DefaultFace key is looked up
                    // in defaultFaces here, not in wxFaces.
                    resId = getFaceResource(key, faceType, useGif);
                    if (resId > 0) {
                        if (FaceSettings.getGifDecodeLevel() > 0) {
                            if (gifPlayer == null) {
                                gifPlayer = new GifDecoder2();
                                // Only frame 0 is ever read from this decoder.
                                gifPlayer.singleFrame = true;
                            }
                            gifPlayer.setResourceId(resId);
                            gifPlayer.decode();
                            GifFrame frame = gifPlayer.getFrame(0);
                            if (frame != null && !ImageUtils.isNullOrRecycled(frame.image)) {
                                drawable = ImageUtils.toDrawable(frame.image);
                            }
                        }

                        // Also reached when decoding is off, or when frame 0 is missing or
                        // recycled.
                        if (drawable == null) {
                            drawable = AndroidUtils.getDrawable3(resId);
                        }
                        if (drawable != null) {
                            drawable.setBounds(0, 0, this.faceSize.width + 2, this.faceSize.height + 2);
                            return drawable;
                        }
                    }
                }
            } catch (Exception e) {
            }
            return AndroidUtils.getDrawable3(R.drawable.transparent);
        }
    }

    /**
     * Each type carries an int code. valueOfDefault maps a code back: 6 gives WXFace, and an
     * unknown code such as 7 gives NONE.
     */
    public static enum FaceType {
        NONE(-1),
        DefaultFace(0),// 原有默认表情
        BigFace_1(1),// 大表情 类型1
        BigFace_2(2),// 大表情 类型2
        DefaultGifFace(3),// GIF表情

        DefaultFace2(4),// 精简默认表情（去掉GIF表情）
        DefaultGifFace2(5),// 精简GIF表情

        WXFace(6);// 微信表情

        private int code = -1;

        private FaceType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        public static FaceType valueOfDefault(int type) {
            for (FaceType f : FaceType.values()) {
                if (f.getCode() == type) {
                    return f;
                }
            }
            return FaceType.NONE;
        }
    }

    /**
     * Turns edited text back into message text. Html.toHtml runs first, then each img element is
     * swapped for the face tag of its quoted src, and Html.fromHtml then gives plain text. "hi"
     * followed by the smile image becomes "hi[/smile]". Text with no image skips the HTML round
     * trip and is returned as it is.
     */
    public static String htmlToFaceText(Editable source) {
        String strFaceText = Html.toHtml(source);
        int imgStartPos = strFaceText.indexOf("<img");
        if (imgStartPos >= 0) {
            StringBuilder strBuilder = new StringBuilder();
            do {
                strBuilder.append(strFaceText.substring(0, imgStartPos));
                strFaceText = strFaceText.substring(imgStartPos);

                // Ends the element at its first ">", inclusive, which relies on src holding no
                // ">".
                int imgEndPos = strFaceText.indexOf(">") + 1;
                String strFaceImgTag = strFaceText.substring(0, imgEndPos);
                strBuilder.append(faceTagFromImg(strFaceImgTag));
                strFaceText = strFaceText.substring(imgEndPos);
            } while ((imgStartPos = strFaceText.indexOf("<img")) >= 0);
            strBuilder.append(strFaceText);
            String resultText = Html.fromHtml(strBuilder.toString()).toString();
            // Drops the last two characters, the paragraph break that Html.fromHtml leaves for the
            // paragraph Html.toHtml wrapped the text in.
            resultText = resultText.substring(0, resultText.length() - 2);
            return resultText;
        } else {
            return source.toString();
        }
    }

    /**
     * Takes the text between the first two double quotes as the key: <img src="smile"> gives
     * "[/smile]". A tag with no double quote makes the second substring throw.
     */
    public static String faceTagFromImg(String imgTag) {
        String key = imgTag.substring(imgTag.indexOf("\"") + 1);
        key = key.substring(0, key.indexOf("\""));
        imgTag = "[/" + key;
        return imgTag + "]";
    }

    /**
     * Shorthand with no GIF span count and no custom tag handler.
     */
    public static Spanned toSpanned(String text, FaceImageGetter imageGetter, boolean toHtml) {
        return toSpanned(text, imageGetter, toHtml, null, null);
    }

    public static Spanned toSpanned(String text, FaceImageGetter imageGetter, boolean toHtml,
                                    FaceGifHelper.FaceEntry faceEntry, TextViewContextListener.MyAppTextTag textTagHandler) {
        // Text whose trimmed form starts with "<tag" is wrapped in a body element before parsing.
        // Null or empty text skips this check.
        if (!TextUtils.isEmpty(text)) {
            if (text.trim().startsWith("<tag")) {
                text = "<body>" + text + "</body>";
            }
        }

        // Face tags become img elements first, so Html.fromHtml asks imageGetter for each key and
        // passes other unknown tags to textTagHandler.
        return Html.fromHtml(convertFaceTags(text, imageGetter, toHtml, faceEntry), imageGetter, textTagHandler);
    }

    /**
     * Builds one image span for a single key, resolved under the getter's faceType.
     */
    public static Spanned toImageSpan(String key, FaceImageGetter imageGetter) {
        String htmlSource = "<img src='" + key + "'/>";
        return Html.fromHtml(htmlSource, imageGetter, null);
    }

    /**
     * Uses a new getter on each call: DefaultFace, no GIF, scaled 20 by 20.
     */
    public static Spanned toSpanned(String text, boolean toHtml) {
        return toSpanned(text, new FaceImageGetter(), toHtml);
    }

    static String buildImgTag(String key) {
        return "<img src=\"" + key + "\" >";
    }

    /**
     * Returns "" for null text. Each img element it emits has the matched key as src, or for the
     * big types the whole text, and FaceImageGetter.getDrawable then resolves it. Only
     * DefaultFace, WXFace and the big types are rewritten; with any other type, or with a null
     * getter, only the line-break step applies.
     */
    static String convertFaceTags(String text, FaceImageGetter imageGetter, boolean toHtml, FaceGifHelper.FaceEntry faceEntry) {
        if (text == null) {
            return "";
        }
        if (toHtml) {
            // replace swaps every newline in one pass, and "<br/>" holds none, so the loop body
            // runs at most once.
            while (text.indexOf("\n") >= 0) {
                text = text.replace("\n", "<br/>");
            }
        }
        if (imageGetter == null) {
            return text;
        }

        if (imageGetter.faceType == FaceType.DefaultFace) {
            try {
                // Matches "[/", then one or more word characters or CJK ideographs, then "]".
                // "[/微笑]" and "[/smile_1]" match; "[/a-b]" does not.
                String regexStr = "\\[/[\\w\\u4e00-\\u9fa5]+\\]";
                Pattern faceTagPattern = Pattern.compile(regexStr);
                Matcher matcher = faceTagPattern.matcher(text);
                while (matcher.find()) {
                    try {
                        // Strips the brackets: "[/smile]" yields "smile".
                        String tagName = matcher.group().substring(2, matcher.group().length() - 1);
                        // GIF keys are checked first. spanCount grows for each GIF tag the matcher
                        // finds, whether or not useGif converts it.
                        if (getFaceResource(tagName, FaceType.DefaultGifFace) > 0) {// 标记GIF图片
                            if (faceEntry != null) {
                                faceEntry.spanCount++;
                            }

                            if (imageGetter.useGif) {
                                // replace swaps every copy of this tag in text, while the matcher
                                // keeps scanning the original text. Later duplicates therefore
                                // find nothing left to replace.
                                text = text.replace(matcher.group(), "<img src=\"" + tagName + "\" />");
                            }
                            // Skipping the static checks means a GIF key stays as literal tag text
                            // when useGif is off.
                            continue;
                        }

                        if (getFaceResource(tagName, FaceType.DefaultFace) > 0) {
                            text = text.replace(matcher.group(), "<img src=\"" + tagName + "\" />");
                        }
                        // When a key is in both tables, this second replace finds no tag left and
                        // changes nothing.
                        if (getFaceResource(tagName, FaceType.WXFace) > 0) {
                            text = text.replace(matcher.group(), "<img src=\"" + tagName + "\" />");
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
            } catch (Exception e) {
            }
        } else if (imageGetter.faceType == FaceType.WXFace) {
            // Same as the DefaultFace branch, except that defaultFaces is never consulted.
            try {
                String regexStr = "\\[/[\\w\\u4e00-\\u9fa5]+\\]";
                Pattern faceTagPattern = Pattern.compile(regexStr);
                Matcher matcher = faceTagPattern.matcher(text);
                while (matcher.find()) {
                    try {
                        String tagName = matcher.group().substring(2, matcher.group().length() - 1);
                        if (getFaceResource(tagName, FaceType.DefaultGifFace) > 0) {// 标记GIF图片
                            if (faceEntry != null) {
                                faceEntry.spanCount++;
                            }

                            if (imageGetter.useGif) {
                                text = text.replace(matcher.group(), "<img src=\"" + tagName + "\" />");
                            }
                            continue;
                        }
                        if (getFaceResource(tagName, FaceType.WXFace) > 0) {
                            text = text.replace(matcher.group(), "<img src=\"" + tagName + "\" />");
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
            } catch (Exception e) {
            }
        } else if (imageGetter.faceType == FaceType.BigFace_1 || imageGetter.faceType == FaceType.BigFace_2) {
            // The whole text is taken as one big-face key and wrapped as a single img element.
            text = "<img src=\"" + text + "\" />";
        }
        return text;
    }

    /**
     * Records each GIF face tag in the plain text of content as a frame. Each frame holds the key,
     * its resource id in frameOffset, and the tag's start and end offsets; "a[/k]" gives 1 to 5.
     * faceEntry.frames is created on the first hit. With a null faceEntry, each match throws and
     * is skipped. The result is true in every case.
     */
    public static boolean collectGifSpans(Spanned content, FaceGifHelper.FaceEntry faceEntry) {
        try {
            String rawText = content.toString();
            String regexStr = "\\[/[\\w\\u4e00-\\u9fa5]+\\]";
            Pattern faceTagPattern = Pattern.compile(regexStr);
            Matcher matcher = faceTagPattern.matcher(rawText);
            while (matcher.find()) {
                try {
                    String tagName = matcher.group().substring(2, matcher.group().length() - 1);
                    int resId = getFaceResource(tagName, FaceType.DefaultGifFace);
                    if (resId > 0) {// 标记GIF图片
                        if (faceEntry.frames == null) {
                            faceEntry.frames = new ArrayList<FaceGifHelper.FaceFrame>(3);
                        }

                        FaceGifHelper.FaceFrame frame = new FaceGifHelper.FaceFrame();
                        frame.tagContent = tagName;
                        frame.frameOffset = resId;
                        frame.start = matcher.start() + 0;
                        frame.end = matcher.end() + 0;

                        faceEntry.frames.add(frame);
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    public static boolean deleteFaceTag(EditText et, boolean gif) {
        return deleteFaceTag(et, gif, null);
    }

    /**
     * Handles backspace in an input box. Returns false when the cursor is at 0 or on an exception.
     * Only the selection start is used.
     */
    public static boolean deleteFaceTag(EditText et, boolean gif, EventCallback cb) {
        if (et.getSelectionStart() <= 0) {
            return false;
        }
        try {
            int location = et.getSelectionStart();
            // Four characters is the shortest possible tag, "[/x]".
            if (location >= 4 && "]".equals(et.getText().subSequence(location - 1, location).toString())) {
                String input = et.getText().subSequence(0, location).toString();
                // The last "[/" before the cursor starts the candidate tag, and the key is the
                // text between it and the "]". "hi[/smile]" with the cursor at 10 gives tagStart 2
                // and key "smile".
                int tagStart = input.lastIndexOf("[/");
                if (tagStart > -1) {
                    // Known default and WX keys are removed whole. GIF keys are removed only when
                    // gif is true, and only those report to cb, with the DefaultGifFace code 3 and
                    // true.
                    if (getFaceResource(et.getText().subSequence(tagStart + 2, location - 1).toString(), FaceType.DefaultFace) > 0) {
                        et.getText().delete(tagStart, location);
                        return true;
                    }
                    if (getFaceResource(et.getText().subSequence(tagStart + 2, location - 1).toString(), FaceType.WXFace) > 0) {
                        et.getText().delete(tagStart, location);
                        return true;
                    }
                    if (gif && getFaceResource(et.getText().subSequence(tagStart + 2, location - 1).toString(), FaceType.DefaultGifFace) > 0) {
                        et.getText().delete(tagStart, location);
                        if (cb != null) {
                            cb.onEvent(FaceType.DefaultGifFace.getCode(), true);
                        }
                        return true;
                    }
                }
            }
            // Not a known tag, or no "]" before the cursor: removes just the one character before
            // it.
            et.getText().delete(location - 1, location);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
