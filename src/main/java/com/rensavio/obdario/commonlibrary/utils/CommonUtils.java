/*
 * Static helpers with no shared state of their own: string checks and parsing, reading flags from
 * CommonPreferences, probing image caches, copying text and detecting device traits. Several
 * helpers read GlobalConfig.appContext directly, so that context must be set before they run. The
 * tag helpers work on markup of the form <tag ... url="...">text</tag>. parseTagUrlList and
 * parseTagUrlModel pull the url and inner text out of it, while stripTagMarkup, used by
 * copyToClipboard, replaces each tag with its inner text. isFoldableDevice picks one
 * manufacturer-specific probe and otherwise falls back to a system property and a posture-sensor
 * feature check.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.EditText;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.tools.CollectionUtil;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.TagUrlModel;
import com.rensavio.obdario.commonlibrary.config.CommonPreferences;
import com.rensavio.obdario.commonlibrary.config.FoldScreenConfig;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>功能描述：</p>
 * <p>  通用工具类</p>
 * <p>包名：com.rensavio.obdario.commonlibrary.utils</p>
 */
public class CommonUtils {

    /**
     * A fontHeight of zero or below is replaced by the paint's descent minus ascent, the full line
     * height of the current font; a null EditText does nothing. The context, current text and
     * height are then passed on unchanged.
     */
    public static void setEmojiTextSize(EditText editText, float fontHeight) {
        if (editText != null) {
            Paint.FontMetrics fontMetrics = editText.getPaint().getFontMetrics();
            float height = fontMetrics.descent - fontMetrics.ascent;
            if (fontHeight <= 0) {
                fontHeight = height;
            }

            com.vanniktech.emoji.h_2.e().a(editText.getContext(), editText.getText(), fontHeight);
        }
    }
    /**
     * Concatenates the char-string form of every signing signature of this package in order. On
     * any failure it returns whatever was appended before the exception, which may be an empty
     * string.
     */
    public static String getSignature(Context context) {
        PackageManager manager = context.getPackageManager();
        StringBuilder builder = new StringBuilder();
        try {
            // 使用包管理器获取包信息
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // 获取签名
            for (Signature signature : info.signatures) {
                String s = signature.toCharsString();
                builder.append(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * 是否为 http地址
     *
     * @param url
     * @return
     */
    public static boolean isHttpUrl(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }

        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Converts a decimal integer string to lower-case hex, for example "255" to "ff" and "-1" to
     * "ffffffff". Input that Integer.parseInt rejects, including null, is returned unchanged.
     */
    public static String toHex(String decimal) {
        String xx = decimal;
        try {
            xx = Integer.toHexString(Integer.parseInt(decimal));
        } catch (Exception e) {

        }
        return xx;
    }

    /**
     * Lines are appended without separators, so an asset with the lines a and b comes back as ab.
     * An IOException returns the text read before it.
     */
    public static String readAssetFile(String fileName) {
        String resultString = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = GlobalConfig.appContext.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        resultString = stringBuilder.toString();
        return resultString;
    }

    /**
     * 获取用户名长度限制，传入值为空时读取配置，默认 5
     *
     * @return
     */
    public static int getUsernameLength(String isVip) {
        String usernameLength = "";
        // A non-empty argument takes precedence over the stored preference and is parsed directly;
        // "abc" or "null" gives 5, as does a missing preference.
        if (StringUtil.isNotEmpty(isVip)) {
            return parseIntOrDefault(isVip, 5);
        }
        usernameLength = CommonPreferences.getInstance().getString("common_KEY_USERNAME_LENGTH", "5");
        return parseIntOrDefault(usernameLength, 5);
    }

    /**
     * 判断对应的单聊，群聊表情显示是否关闭过
     *
     * @param keytime
     * @return
     */
    public static boolean isChatEmojiEnabled(String keytime){
        // The key joins the fixed prefix, the current user id and keytime, so the flag is kept
        // separately per user and per key. It reads false until saveChatEmojiFlag stores true.
        return CommonPreferences.getInstance().getBoolean("common_key_chat_emoji_" + UserSession.getInstance().getUserId() + keytime,false);
    }
    /**
     * Checks the memory cache first, by any key derived from the url, and only then the disk
     * cache. A disk file only counts when it exists with a length above zero.
     */
    public static boolean isImageCached(String url) {
        // 检查内存缓存
        MemoryCache memCache = ImageLoader.getInstance().getMemoryCache();
        boolean inMemCache = CollectionUtil.isNotEmpty(
                MemoryCacheUtils.findCacheKeysForImageUri(url, memCache));

        if (inMemCache) {
            return true;
        }

        // 检查磁盘缓存
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        File file = DiskCacheUtils.findInCache(url, diskCache);

        return file != null && file.length() > 0;
    }
    /**
     * Each match of the tag pattern yields one model: group 2 is the quoted url and group 4 the
     * inner text, while the constructor receives the whole input. For <tag a url="u">hi</tag> the
     * model gets url u and content hi. Empty input or any exception gives an empty list.
     */
    public static ArrayList<TagUrlModel> parseTagUrlList (String content){
        ArrayList<TagUrlModel> list = new ArrayList<>();
        if (StringUtil.isEmpty(content)){
            return list;
        }
        try {
            Pattern compile = Pattern.compile("<tag(.*?)url=\"(.*?)\"(.*?)>(.*?)</tag>");
            Matcher m = compile.matcher(content);
            while (m.find()){
                TagUrlModel tagUrlModel =new TagUrlModel(content,"");
                tagUrlModel.setUrl(m.group(2));
                tagUrlModel.setContent(m.group(4));
                list.add(tagUrlModel);
            }
            return list;
        } catch (Exception e){
            return new ArrayList<>();
        }
    }
    /**
     * Empty input gives a model built from two empty strings.
     */
    public static TagUrlModel parseTagUrlModel(String content) {
        //<tag(.*?)url="(.*?)"(.*?)>(.*?)</tag>
        if (StringUtil.isEmpty(content)){
            return new TagUrlModel("","");
        }
        TagUrlModel tagUrlModel;
        // Only input that both starts with <tag and ends with </tag> is parsed. Anything else, or
        // a string where the pattern finds no match, falls through to a model built from the raw
        // content and an empty second argument.
        if (content.startsWith("<tag") && content.endsWith("</tag>")){
            try {
                Pattern compile = Pattern.compile("<tag(.*?)url=\"(.*?)\"(.*?)>(.*?)</tag>");
                Matcher m = compile.matcher(content);
                if (m.find()){
                    tagUrlModel = new TagUrlModel(content,"");
                    tagUrlModel.setUrl(m.group(2));
                    tagUrlModel.setContent(m.group(4));
                    return tagUrlModel;
                }
            } catch (Exception e){
                return new TagUrlModel(content,"");
            }
        }
        return new TagUrlModel(content,"");
    }


    /**
     * 发送消息已读回执
     */
    public static boolean isSendReadMessageEnabled() {
        String configmessage = CommonPreferences.getInstance().getString("common_key_send_read_message");
        // Only the exact stored string "1" enables this; a missing value or any other text means
        // disabled.
        return "1".equals(configmessage);
    }

    /**
     * 是否打开消息已读显示
     *
     * @return
     */
    public static boolean isMessageReadEnabled() {
        String message_read = CommonPreferences.getInstance().getString("common_key_message_read");
        // Same rule as isSendReadMessageEnabled: only "1" counts as on.
        return "1".equals(message_read);
    }

    /**
     * Description(判断当前字符串是否是空：空对象是NULL，NUll，空字符串，空白字符串)
     *
     * @param s
     * @return
     */
    public static boolean isBlank(String s) {
        // Trims before comparing, so "  null " is blank, but only the spellings NULL and null
        // match: "Null" is not blank.
        if (s == null
                || "".equals(s.trim())
                || "NULL".equals(s.trim())
                || "null".equals(s.trim())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isVivoDevice() {
        // Walks Build's public fields to find MANUFACTURER and compares its lower-cased value with
        // the literal below. Other fields are skipped, and if no field matches the result is
        // false.
        Field[] fields = Build.class.getFields();
        for (Field field : fields) {
            try {
                String name = field.getName();
                Object value = field.get(name);
                if (name.equals("MANUFACTURER") && value != null) {
                    String manuFacturer = value.toString().toLowerCase();
                    return manuFacturer.equals("vivo");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * 荣耀设备是否带有姿态传感器特性（折叠屏）
     */
    public static boolean isHonorPostureDevice(){
        // True only when the manufacturer matches ignoring case and the package manager reports
        // the posture-sensor system feature.
        if (Build.MANUFACTURER.equalsIgnoreCase("HONOR") &&
                GlobalConfig.appContext.getPackageManager() != null) {
                return GlobalConfig.appContext.getPackageManager().hasSystemFeature("com.hihonor.hardware.sensor.posture");
        } else {
            return false;
        }
    }
    /**
     * 荣耀设备且型号为 HNMGI
     * @return true:当前设备为荣耀 HNMGI，false:不是
     *   */
    public static boolean isHonorHnmgiDevice(){
       // Both the manufacturer and the Build.DEVICE codename are compared ignoring case.
       if(!Build.MANUFACTURER.equalsIgnoreCase("HONOR")){
            return false;
       }
       if (Build.DEVICE.equalsIgnoreCase("HNMGI")) {
           return true;
       } else {
           return false;
       }
    }
    public static boolean containsChinese(String text) {
        if (text==null){
            return false;
        }
        if (text.isEmpty()){
            return false;
        }
        // The range U+4E00 to U+9FA5 covers the common CJK unified ideographs. find() stops at the
        // first such character anywhere, so one among Latin text is enough.
        String regex = "[\u4E00-\u9FA5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * 是否为自定义链接（非 http/https 地址，网页无法打开，交给应用处理）
     */
    public static boolean isCustomScheme(String url) {
        return !StringUtil.isEmpty(url) && !isHttpUrl(url);
    }

    /**
     * 是否为应用内跳转协议地址
     *
     * @param url
     * @return
     */
    public static boolean isAppSchemeUrl(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        // The prefix match is case-sensitive and covers exactly three schemes.
        return url.startsWith("obdario://") || url.startsWith("goto://") || url.startsWith("webview://");
    }

    /**
     * Replaces one tag per call with its inner text, then recurses. For see <tag
     * url="u">link</tag> now, the text link replaces the first whole tag, giving see link now, and
     * the next call finds no tag and returns it. Recursion ends when no opening tag matches or no
     * inner text is found, so a tag without a closing </tag> is left as is.
     */
    private static String stripTagMarkup(String text) {
        String regex = "<tag.*?\">";
        Pattern compile = Pattern.compile(regex);
        Matcher m = compile.matcher(text);
        boolean isTag = m.find();
        if (isTag){//包含带标签的文本
            String targetText = null;
            Pattern p = Pattern.compile("(?<=\">).*?(?=</tag>)");
            Matcher matcher = p.matcher(text);
            boolean isRep = matcher.find();
            if (isRep){
                targetText = matcher.group(0);
            }
            Pattern tagPatter = Pattern.compile("<tag.*?</tag>");
            Matcher tagMatcher = tagPatter.matcher(text);
            if (targetText!=null){
                // quoteReplacement keeps $ and backslashes in the inner text from being read as
                // group references.
                String replace = tagMatcher.replaceFirst(Matcher.quoteReplacement(targetText));
                text = stripTagMarkup(replace);
            }
        }
        return text;
    }
    /**
     *第一次点击后对应的单聊，群聊页面上的emoji时记录下标识
    * */
    public static void saveChatEmojiFlag(String keytime){
        // Empty keys are ignored, and the flag is only written when not already true, so repeated
        // calls cause no extra writes.
        if (StringUtil.isEmpty(keytime)){
            return;
        }
        if (!isChatEmojiEnabled(keytime)){
            CommonPreferences.getInstance().putBoolean("common_key_chat_emoji_" + UserSession.getInstance().getUserId() + keytime, true);
        }
    }
    public static String getWebsiteUrl() {
        // A stored empty string would win over the getString default, so it is replaced by the
        // same default here.
        String website_url= CommonPreferences.getInstance().getString("website_url","site.example");
        if(TextUtils.isEmpty(website_url)){
            website_url="site.example";
        }
        return website_url;
    }

    /**
     * 荣耀手机
     *
     */
    public static boolean isHonorDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }

    /**
     * 是否为可折叠手机
     * @return
     */
    public static boolean isFoldableDevice() {
        // OPPO、OnePlus、realme
        if (Build.BRAND.equalsIgnoreCase("OPPO") ||
                Build.BRAND.equalsIgnoreCase("OnePlus") ||
                Build.BRAND.equalsIgnoreCase("realme")) {

            // The brand branches are exclusive: once a brand matches, only its own probe decides.
            // A reflection failure there returns false without trying the later checks.
            try {
                // The feature manager is reached by reflection, and its singleton is fetched
                // through a static getInstance call before hasFeature is asked about the fold
                // feature.
                Class<?> supportDisplayUtilClass = Class.forName("com.oplus.content.OplusFeatureConfigManager");
                Method getInstance = supportDisplayUtilClass.getMethod("getInstance");
                Object configureManger = getInstance.invoke(null);
                //反射调用OplusFeatureConfigManager的hasFeature()方法
                Method getSupportDisplay = supportDisplayUtilClass.getDeclaredMethod("hasFeature", new Class[]{String.class});
                Object object = getSupportDisplay.invoke(configureManger, "oplus.hardware.type.fold");
                // A result that is not a Boolean falls through to false.
                if (object instanceof Boolean) {
                    return (Boolean) object;
                }

            } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        } else if (isHonorDevice()) {
            //荣耀
            if(isHonorPostureDevice()){
                return true;
            }
            if(isHonorHnmgiDevice()){
                return true;
            }

        } else if (isVivoDevice()) {//vivo折叠屏，需要先根据判断是否为vivo
                // 判断是否为vivo的折叠屏手机
            try {
                Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
                Method method = clazz.getMethod("getDeviceType");
                // getDeviceType is static, so the object passed to invoke is ignored. The device
                // counts only if the result equals the string foldable.
                Object deviceType = method.invoke(clazz);
                if("foldable".equals(deviceType)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isSecondaryDisplayEnabled() || isHuaweiPostureDevice()) { // 华为副屏
            // 其他手机
            return true;
        }
        return false;
    }
    /**
     * Only non-empty text is copied. Tag markup is stripped first so the clipboard gets display
     * text, and the toast appears only when the clipboard service exists.
     */
    public static void copyToClipboard(Context context, String content) {
        if (content != null && !TextUtils.isEmpty(content)) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboardManager != null) {
                content=stripTagMarkup(content);
                clipboardManager.setText(content);
                ToastUtil.show("已复制到剪贴板");
            }
        }
    }
    /**
     * Returns the default display height in pixels, or 0 if the lookup throws.
     */
    public static int getScreenHeight(){
        int screenHeight = 0;
        try{
            DisplayMetrics dm = new DisplayMetrics();
            //取得窗口属性
            WindowManager windowManager = (WindowManager)GlobalConfig.appContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            // 窗口的高度
            screenHeight = dm.heightPixels;
        } catch (Exception e){
            e.printStackTrace();
        }
        return  screenHeight;
    }

    /**
     * Same shape as isHonorPostureDevice, with another manufacturer and its own posture-sensor
     * feature name.
     */
    private static boolean isHuaweiPostureDevice() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) &&
                GlobalConfig.appContext.getPackageManager() != null &&
                GlobalConfig.appContext.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
    }

    /**
     * 是否为副屏
     * @return
     */
    private static boolean isSecondaryDisplayEnabled() {
        // SystemProperties is read through reflection; the property defaults to 0 when unset, and
        // any reflection failure returns false.
        boolean isEnabled = false;
        try {
            Class<?> SPClass = Class.forName("android.os.SystemProperties");
            Method getInt = SPClass.getMethod("getInt", String.class, int.class);
            int value = (int) getInt.invoke(SPClass, "persist.sys.muiltdisplay_type", 0);
            // 2表示副屏开启
            isEnabled = value == 2;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return isEnabled;
    }
    /**
     * The code points of the text in lower-case hex, comma separated, e.g. "1f61c" for one emoji;
     * the same form the server uses for emoji content. Null or empty text gives "".
     */
    public static String toEmojiCode(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Advances by Character.charCount, so a surrogate pair is read as one code point. A single
        // emoji outside the basic plane gives one hex value, not two.
        for (int i = 0; i < text.length(); ) {
            int point = text.codePointAt(i);
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(Integer.toHexString(point));
            i += Character.charCount(point);
        }
        return sb.toString();
    }

    public static int getScreenWidth(int defWidth){
        // Returns the live window width only when the fold-screen config is enabled and reports a
        // fold screen. Otherwise, or if the display lookup throws, the caller's defWidth comes
        // back unchanged.
        if (!FoldScreenConfig.getInstance().isEnabled()){
            return defWidth;
        }
        if (!FoldScreenConfig.getInstance().isFoldScreen()){//非折叠屏时
            return defWidth;
        }
        int screenWidth;
        try{
            DisplayMetrics dm = new DisplayMetrics();
            //取得窗口属性
            WindowManager windowManager = (WindowManager)GlobalConfig.appContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            // 窗口的宽度
            screenWidth = dm.widthPixels;
        } catch (Exception e){
            e.printStackTrace();
            return defWidth;
        }
        return  screenWidth;
    }
    /**
     * isBlank runs first, so "null" or whitespace gives the default without an exception. " 7" is
     * not trimmed before parseInt and also gives the default, while "7" gives 7.
     */
    public static int parseIntOrDefault(String value,int defaultValue){
        if (isBlank(value)){
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e){
            return defaultValue;
        }
    }
    private final static String certificateHex = "3082033b30820223a00302010202043a4f7e2d300d06092a864886f70d01010b0500304e310b3009060355040613023836310b300906035504081302686e310b300906035504071302686e310b3009060355040a13026d73310b3009060355040b13026d73310b3009060355040313026d73301e170d3234303831393038353834355a170d3439303831333038353834355a304e310b3009060355040613023836310b300906035504081302686e310b300906035504071302686e310b3009060355040a13026d73310b3009060355040b13026d73310b3009060355040313026d7330820122300d06092a864886f70d01010105000382010f003082010a028201010084c08db0db8cdb8b00f9725cf4e479ada4aba5f9213cd4a860f04c12d3d106076dfe19eafb3522d6dd901e6d683900e68fb6899d90cb0e83edef9ea8370295c05c7c8ab77ca0ac4483e175f4ae1af8d0fa744750ea72fc4a1eac304488e7e61578e5565b6d53daeef2537e2b93a8b408e44ec1a7e6d6e7c92b88d811e455ffbd9f65020315c951be2e6dddbf72ce57e1568997067c0bd9ed7aba3b42a7b36976ba65e4c43ec82ef0bc84ae4a69a25df09ad45353b56968501a9c25ee0bc6d1d7ced1ace6bcdcb6952a0a914dc22178416806548ca20865be46fe4d4ea3d23d0d6f9bd5905c3a6aace0b4ac87be227b687c02dcf14fecb71d7e716fe2780db54d0203010001a321301f301d0603551d0e0416041481cdc58012a9cf43933705562f19a40eb088e4c0300d06092a864886f70d01010b0500038201010035e40504bed79d1b1633b64b1fddd4268cc8a3f3b7629639b47e603e2ca8b7597367760067752a22e2518bce08d3fe3427430d21ed13affce09e1e08779d4951f6036ceaac3e3833575a7312f3c75bac6eb308a159443892d68f4a89bed99ad54fda9b933cc88d0eb4a5b0d6c69cafc7359beebf869bb1c68436c4c5cc6d63274b4f10e1cac7314adb16a64d4552bfd1f06f66b288ebef4334a6d0ea1c89c946583457a3f9edc957db7d04fde76e527329d94e46a1b432e2fdfe2166d55d5a3d5ca91468c976cba6e969ddea81f09ff7650be12f0c51600152f21e4674bf043b85274f277386ba41c7f5f3949415688b9b87425d6f646b50dc5885eca493a7e4";

    public static String getCertificateHex() {
        return certificateHex;
    }
    /** isContextDestroyed under the name the chat emoji player uses. */
    public static boolean isContextInvalid(Context context) {
        return isContextDestroyed(context);
    }

    /**
     * Null counts as destroyed, and an Activity counts when it is finishing or destroyed. Any
     * other Context, such as the application context, is treated as alive.
     */
    public static boolean isContextDestroyed(Context context){
        if (context ==null){
            return true;
        }
        if (context instanceof Activity){
            Activity curActivity = (Activity) context;
            return curActivity.isFinishing() || curActivity.isDestroyed();
        }
        return false;
    }

    /**
     * 清除TabLayout Item 选中的动画
     * @param tabLayout
     */
    public static void setTabRippleColorTransparent(TabLayout tabLayout) {
        if (tabLayout == null) {
            return;
        }
        try {
            // From API 33 a null ripple color removes the ripple. Below that the ripple is set to
            // the transparent color resource instead, and a missing resource is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13
                tabLayout.setTabRippleColor(null);
            } else {
                tabLayout.setTabRippleColor(ColorStateList.valueOf(
                        tabLayout.getContext().getResources().getColor(R.color.common_transparent))
                );
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /** 页面为空、正在关闭或已销毁 */
    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** The web site domain, as getWebsiteUrl. */
    public static String getDomain() {
        return getWebsiteUrl();
    }
}
