/*
 * Supplies emoji images for the vanniktech emoji library. getDrawable first checks a shared
 * LruCache keyed by resId and code point. On a miss it decodes the bundled drawable, or for resId
 * 0 decodes a file fetched earlier from serverUrl. A missing file starts a download that only
 * copies the result into place for a later call. Meanwhile the current call returns a bundled
 * look-alike or an empty BitmapDrawable. destroy clears the cache and recycles any bitmaps held in
 * STRIP_REFS.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.category.RensaVioEmojiCategory;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiKey;
import com.rensavio.obdario.commonlibrary.view.emoji.category.ServerEmojiLoader;
import com.vanniktech.emoji.emoji.Emoji;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * Emoji whose image comes either from a bundled drawable (resId != 0) or from a server file saved
 * under ServerEmojiLoader.emojiBaseUrl by fileName. All instances share the static bitmap cache.
 */
public class RensaVioEmoji extends Emoji {
    private static final int NUM_STRIPS = 56;
    private static final int CACHE_SIZE = 100;
    private static final Object LOCK = new Object();
    public static final SoftReference[] STRIP_REFS = new SoftReference[NUM_STRIPS];
    /**
     * No sizeOf override, so the limit of 100 counts entries, not bytes.
     */
    public static final LruCache<EmojiKey, Bitmap> BITMAP_CACHE = new LruCache(CACHE_SIZE);
    static {
        for (int i = 0; i < NUM_STRIPS; i++) {
            STRIP_REFS[i] = new SoftReference(null);
        }
    }

    private String name;
    private String resName;
    private final int resId;
    private final String codePoint;
    private String serverUrl;
    private String fileName;
    public RensaVioEmoji(
            final int unicode,
            @DrawableRes final int resId,
            boolean accurate) {
        super(unicode, null, -1, accurate);
        this.resId = resId;
        // The single-int constructors store the decimal text of the number. For example, 0x1F600
        // becomes "128512", whereas the array constructor builds the actual characters from the
        // code points.
        this.codePoint = String.valueOf(unicode);
    }
    public RensaVioEmoji(
            final int unicode,
            @DrawableRes final int resId,
            String name,
            boolean accurate) {
        super(unicode, null, -1, accurate);
        this.resId = resId;
        this.codePoint = String.valueOf(unicode);
        this.name = name;
    }

    public RensaVioEmoji(
            final int unicode,
            @DrawableRes final int resId,
            String name,
            String resName,
            boolean accurate) {
        super(unicode, null, -1, accurate);
        this.resId = resId;
        this.codePoint = String.valueOf(unicode);
        this.name = name;
        this.resName = resName;
    }

    public RensaVioEmoji(
            @NonNull final int[] unicodes,
            @DrawableRes final int resId,
            boolean accurate) {
        super(unicodes, null, -1, accurate);
        this.resId = resId;
        this.codePoint = new String(unicodes, 0, unicodes.length);
    }

    @Override
    public void destroy(){
        // destroy is the only method that takes LOCK; getDrawable reads and fills the cache
        // without it.
        synchronized (LOCK) {
            // evictAll only drops the cache entries. Only bitmaps found through STRIP_REFS are
            // recycled here.
            BITMAP_CACHE.evictAll();
            for (int i = 0; i < NUM_STRIPS; i++) {
                Bitmap bitmap = (Bitmap) STRIP_REFS[i].get();
                if (bitmap != null) {
                    bitmap.recycle();
                    STRIP_REFS[i].clear();
                }
            }
        }
    }


    public String getCodePoint() {
        return codePoint;
    }

    @NonNull
    @Override
    public Drawable getDrawable(Context context) {
        // Server emojis all have resId 0, so for them codePoint alone tells keys apart.
        EmojiKey key = new EmojiKey(resId, codePoint);
        Bitmap bitmap = BITMAP_CACHE.get(key);
        if (bitmap != null){
            return new BitmapDrawable(context.getResources(),bitmap);
        }
        Drawable drawable;
        if (resId == 0){
            try {
                // Both serverUrl and fileName must be non-empty; otherwise the result is an empty
                // drawable.
                if (StringUtils2.isNotEmpty(getServerUrl()) && StringUtils2.isNotEmpty(getFileName())) {
                    // The path is emojiBaseUrl followed directly by fileName, with no separator
                    // added.
                    File file = new File(ServerEmojiLoader.emojiBaseUrl + getFileName());
                    if (file.exists()) {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bitmap != null) {
                            BITMAP_CACHE.put(key, bitmap);
                            drawable = new BitmapDrawable(context.getResources(), bitmap);
                        } else {
                            // A file that fails to decode is deleted. The next call then finds no
                            // file and downloads it again.
                            file.delete();
                            //已删除文件
                            drawable = new BitmapDrawable();
                        }
                    } else {
                        //下载图片资源
                        ImageLoadHelper.getInstance().downloadFile(getServerUrl(), new ImageDownloadListener<File>() {
                            @Override
                            public void onLoadingComplete(String imageUri, @NonNull File loadedImage, View view) {
                                //添加到缓存
                                File file = new File(ServerEmojiLoader.emojiBaseUrl + getFileName());
                                // This runs when the download finishes, after getDrawable has
                                // already returned. Only a later call sees the copied file.
                                FileStorageUtils.copyFileByStream(loadedImage, file);
                            }

                            // A failed download leaves no file, so the next call simply tries
                            // again.
                            @Override
                            public void onLoadingFailed(String imageUri, View view) {

                            }
                        });
                        //开始读取图片或显示默认表情
                        String emojiCode = CommonUtils.toEmojiCode(codePoint);
                        if (StringUtils2.isNotEmpty(emojiCode) && emojiCode.contains("1c")){
                            //将1c替换为1e后查找本地表情
                            String codeNew = emojiCode.replace("1c","1e");
                            EmojiKey subKey = new EmojiKey(resId, codeNew);
                            Bitmap subBitmap = BITMAP_CACHE.get(subKey);
                            if (subBitmap != null) {
                                return new BitmapDrawable(context.getResources(), subBitmap);
                            }
                            // A linear scan in which the first bundled emoji with the matching
                            // code wins. When none matches, control falls through to the empty
                            // drawable.
                            for (RensaVioEmoji rensaVioEmoji : RensaVioEmojiCategory.EMOJIS) {
                                if (codeNew.equals(CommonUtils.toEmojiCode(rensaVioEmoji.codePoint)) && rensaVioEmoji.getResId() != 0) {
                                    bitmap = BitmapFactory.decodeResource(context.getResources(), rensaVioEmoji.getResId());
                                    // decodeResource can return null, and LruCache.put throws on a
                                    // null value. That case lands in the catch below and yields an
                                    // empty drawable.
                                    BITMAP_CACHE.put(subKey, bitmap);
                                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    return drawable;
                                }
                            }
                        }
                        drawable = new BitmapDrawable();
                    }
                }else {
                    drawable = new BitmapDrawable();
                }
            }catch (Exception e){
                drawable = new BitmapDrawable();
            }
        }else {
            // Bundled emojis are decoded and cached outside the try, so a failure here reaches the
            // caller.
            bitmap = BitmapFactory.decodeResource(context.getResources(), this.resId);
            BITMAP_CACHE.put(key, bitmap);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        return drawable;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public String getResName() {
        return resName;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
