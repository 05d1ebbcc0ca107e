/*
 * Turns named SVGA animation keys into metadata beans stored as JSON in PreferenceStore under
 * "common_key_svga_json_" plus the key, downloads their files into FileManager.SVGA_DIR, and plays
 * them in the app's image views through SVGAParser or Glide. Beans are written by createSvgaBean
 * and createSvgaBeanFromUrl, read back by getSvgaBean, and marked finished by downloadSvga. The
 * preload paths share svgaCache and the bean's status string to avoid starting the same download
 * twice: "2" while pending, "1" once the file is saved, "0" after a failure. Parsing reads the
 * local file when it exists and the bean reports it downloaded, and otherwise reads the bean's
 * URL. A local file whose parse fails is deleted, so the next request loads it again.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdario.common.model.bean.SvgaListBean;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SvgaManager {

    /**
     * Volatile lets getInstance's unlocked first check see a fully built instance made by another
     * thread.
     */
    private static volatile SvgaManager instance;
    /**
     * Holds beans whose download has been requested, keyed by bean key. downloadSvga removes an
     * entry only when its download succeeds. A failed entry stays with status "0", so a later
     * preload can retry it.
     */
    public ConcurrentHashMap<String, SvgaListBean> svgaCache = new ConcurrentHashMap<>();

    /**
     * A single thread, so downloads queued through preloadSvgaAsync with sync set run one after
     * another, never in parallel.
     */
    private ExecutorService executor;

    private String[] luckyKeys = new String[]{"lucky_camera", "shouhu", "ring_get"};
    private String[] effectKeys = new String[]{"airship_comein", "airship_small_light", "airship_small_fly", "airship_small_fulfil", "yingzheng_card", "yingzheng_big", "light_medal_shines", "light_medal_burst", "light_medal_title", "ad_tv_bg", "ad_tv_top_curve", "ad_tv_top_heart", "ad_tv_top_star", "ad_tv_top_title", "batch_accost", "open_screen", "pk_self", "pk_other_side", "pk_text", "pk_lightning", "sp_star", "guard_wing_animation"};
    /**
     * Each preload group method walks one of these key arrays.
     */
    private String[] boomKeys = new String[]{"boom_light"};
    private String[] verifyKeys = new String[]{"real_verify", "voice_verify"};
    private String[] medalKeys = new String[]{"medal_light_left", "medal_light_right", "medal_title_bg_light", "medal_title_svga_circular", "medal_energy", "medal_frame_svga"};
    private String[] stoneKeys = new String[]{"stone_button", "stone_water", "stone_aurora"};
    private String[] fitKeys = new String[]{"fit_degree_heart", "fit_degree_shenglue"};
    private String[] chatKeys = new String[]{"chat_ball", "chat_intimacy", "angel_label_level", "crystal_flower"};
    private String[] cpKeys = new String[]{"cp_first_title", "cp_first_bg2", "cp_first_heart1", "cp_first_heart2", "cp_first_care", "cp_first_button", "cp_first_bg", "cp_level_2", "cp_level_3", "cp_level_4", "cp_level_5", "cp_level_6", "cp_level_7"};

    private SvgaManager() {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two threads that both saw null from each building one.
     */
    public static SvgaManager getInstance() {
        if (instance == null) {
            synchronized (SvgaManager.class) {
                if (instance == null) {
                    instance = new SvgaManager();
                }
            }
        }
        return instance;
    }

    /**
     * 礼物大动画加载
     */
    public boolean playGiftSvga(Context context, final String icon_url, final SVGAParser.ParseCompletion callback) {


            // icon_url becomes part of a folder name. For example "123" gives GIFT_ANIM_DIR +
            // "anim_gift_123/texiaoliwu.svga". Only this local file is used, with no network
            // fallback.
            final String tempDir = FileManager.GIFT_ANIM_DIR + "anim_gift_" + icon_url + "/texiaoliwu.svga";

            SVGAParser.i.b().a(context);
            try {
                final File file = new File(tempDir);
                if (file.exists()) {
                    // The caller's callback runs before the file cleanup, so it still receives the
                    // entity when the file is removed afterwards.
                    SVGAParser.i.b().a(new FileInputStream(file), file.getAbsolutePath(), new SVGAParser.ParseCompletion() {
                        @Override
                        public void a(@NotNull SVGAVideoEntity svgaVideoItem) {
                            if (callback != null) {
                                callback.a(svgaVideoItem);
                            }
                            // a cached file without frames is dropped
                            if(svgaVideoItem.e() == 0){
                                deleteFile(file);
                            }
                        }

                        @Override
                        public void onError() {
                            if (callback != null) {
                                callback.onError();
                            }
                            // The broken file is removed, so the next call returns false instead
                            // of failing on it again.
                            deleteFile(file);
                        }
                    }, true);
                } else {
                    // A missing file returns false without calling the callback, so the caller
                    // must handle that case from the return value.
                    return false;
                }
                // True means parsing was started. The result arrives later through the callback.
                return true;
            } catch (Exception e) {
                // Any exception while opening or starting the parse is reported to Bugly and
                // turned into false. The callback is not called.
                BuglyHelper.report("SVGA加载", icon_url + "礼物加载异常" + e.getLocalizedMessage());
                return false;
            }
    }

    /**
     * Result hook used by the Glide and player paths below. onSuccess and onError are each called
     * at most once per request.
     */
    public interface SvgaCallback{
        void onError();
        void onSuccess();
    }

    /**
     * Tries to show the key's downloaded file through Glide first, and falls back to parsing the
     * key with SVGAParser. An unknown key or a destroyed or finishing Activity returns at once
     * without calling the callback.
     */
    public void loadSvgaImage(Context context, final String key, final RensaVioSVGAImageView view, final SvgaCallback callback){
        File file;
        try {
            SvgaListBean svgaListBean = getSvgaBean(key);
            if(svgaListBean == null){
                return;
            }
            file = new File(FileManager.SVGA_DIR + svgaListBean.getName());
            // Glide.with refuses a destroyed Activity, so the check must come before any load
            // starts.
            if(context instanceof Activity){
                if(((Activity) context).isDestroyed() || ((Activity) context).isFinishing()){
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            playSvgaItem(context, key, view);
            return;
        }
        try {
            // Any exception from setting up the Glide request is swallowed, and neither the
            // callback nor the fallback runs.
            Glide.with(context).load(file).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    // With a callback, the fallback playSvga reports its own outcome. Without one,
                    // playSvgaItem plays silently.
                    if(callback != null){
                        playSvga(context, key, view, callback);
                    }else{
                        playSvgaItem(context, key, view);
                    }
                    // Returning false in both listeners leaves Glide's normal handling of the
                    // target in place.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    if(callback != null){
                        callback.onSuccess();
                    }
                    return false;
                }
            }).into(view);
        }catch (Exception e){
        }
    }

    /**
     * 清除子view
     */
    private void clearSvgaView(View view) {
        // Depth-first walk over the whole view tree. f() is called on every SVGAImageView found at
        // any depth.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int k = 0; k < viewGroup.getChildCount(); k++) {
                clearSvgaView(viewGroup.getChildAt(k));
            }
        } else if (view instanceof SVGAImageView) {
            ((SVGAImageView) view).f();
        }
    }

    /**
     * Unlike the public playSvga(Context, String, view), this one takes a stored key, not a URL.
     * If parseSvga returns false because the key has no bean, neither callback method fires.
     */
    private void playSvga(Context context, String key, final RensaVioSVGAImageView view, final SvgaCallback callback) {
        parseSvga(context, key, new SVGAParser.ParseCompletion() {
            @Override
            public void a(SVGAVideoEntity svgaVideoItem) {
                if(svgaVideoItem != null){
                    view.setVideoItem(svgaVideoItem);
                    view.a(0, true);
                }
                // onSuccess is called even when the parser hands back null and nothing was set on
                // the view.
                if(callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onError() {
                if(callback != null){
                    callback.onError();
                }
            }
        });
    }

    /**
     * A key with no stored bean ends the whole loop, so later keys in the group are not preloaded
     * either. The same holds for every preload group method below.
     */
    public void preloadBoomSvga() {
        for (String s : boomKeys) {
            SvgaListBean svgaListBean = getSvgaBean(s);
            if (svgaListBean == null) {
                return;
            }
            preloadSvga(s, svgaListBean);
        }
    }

    public void preloadStoneSvga() {
        for (String s : stoneKeys) {
            SvgaListBean svgaListBean = getSvgaBean(s);
            if (svgaListBean == null) {
                return;
            }
            preloadSvga(s, svgaListBean);
        }
    }

    public void preloadChatSvga() {
        for (String s : chatKeys) {
            SvgaListBean svgaListBean = getSvgaBean(s);
            if (svgaListBean == null) {
                return;
            }
            preloadSvga(s, svgaListBean);
        }
    }

    public void preloadMedalSvga() {
        for (String s : medalKeys) {
            SvgaListBean svgaListBean = getSvgaBean(s);
            if (svgaListBean == null) {
                return;
            }
            preloadSvga(s, svgaListBean);
        }
    }

    public void preloadCpSvga() {
        // For example, if "cp_first_bg2" has no bean, every key after it through "cp_level_7" is
        // skipped.
        for (String s : cpKeys) {
            SvgaListBean svgaListBean = getSvgaBean(s);
            if (svgaListBean == null) {
                return;
            }
            preloadSvga(s, svgaListBean);
        }
    }

    public void preloadVerifySvga() {
        for (String s : verifyKeys) {
            SvgaListBean svgaListBean = getSvgaBean(s);
            if (svgaListBean == null) {
                return;
            }
            preloadSvga(s, svgaListBean);
        }
    }

    /**
     * Returns false only when the key has no usable bean, and then the callback is never called.
     * Otherwise it returns true as soon as parsing starts, and the result comes through the
     * callback.
     */
    public boolean parseSvga(Context context, final String key, final SVGAParser.ParseCompletion callback) {
        SvgaListBean svgaListBean = getSvgaBean(key);
        if (svgaListBean == null) {
            return false;
        }
        SVGAParser.i.b().a(context);
        SVGAParser parser = SVGAParser.i.b();
        // Every bean's file lives directly in SVGA_DIR under its stored name.
        final File file = new File(FileManager.SVGA_DIR + svgaListBean.getName());
        SVGAParser.ParseCompletion parseCallback = new SVGAParser.ParseCompletion() {
            @Override
            public void a(@NotNull SVGAVideoEntity svgaVideoItem) {
                if (callback != null) {
                    callback.a(svgaVideoItem);
                }
                // a cached file without frames is dropped
                if (svgaVideoItem.e() == 0) {
                    deleteFile(file);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
                deleteFile(file);
            }
        };
        try {
            // The file alone is not enough: a file that exists while the bean is not marked
            // downloaded falls through to the URL.
            if (file.exists() && svgaListBean.isDownloaded()) {
                parser.a(new FileInputStream(file), file.getAbsolutePath(), parseCallback, true);
            } else {
                // An error on the URL path also runs deleteFile, which removes any local file with
                // that name.
                parser.a(new URL(svgaListBean.getUrl()), parseCallback);
            }
            return true;
        } catch (Exception e) {
            BuglyHelper.report("SVGA加载", key + "加载异常" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Local-only variant of parseSvga, and it never touches the network. Every failure path calls
     * callback.onError, including an unknown key and a file that is not ready.
     */
    public boolean parseLocalSvga(Context context, final String key, final SVGAParser.ParseCompletion callback) {
        SvgaListBean svgaListBean = getSvgaBean(key);
        if (svgaListBean == null) {
            if (callback != null) {
                callback.onError();
            }
            return false;
        }
        SVGAParser.i.b().a(context);
        SVGAParser parser = SVGAParser.i.b();
        final File file = new File(FileManager.SVGA_DIR + svgaListBean.getName());
        SVGAParser.ParseCompletion parseCallback = new SVGAParser.ParseCompletion() {
            @Override
            public void a(@NotNull SVGAVideoEntity svgaVideoItem) {
                if (callback != null) {
                    callback.a(svgaVideoItem);
                }
                // a cached file without frames is dropped
                if (svgaVideoItem.e() == 0) {
                    deleteFile(file);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
                deleteFile(file);
            }
        };
        try {
            if (file.exists() && svgaListBean.isDownloaded()) {
                parser.a(new FileInputStream(file), file.getAbsolutePath(), parseCallback, true);
            } else if (callback != null) {
                callback.onError();
            }
            return true;
        } catch (Exception e) {
            BuglyHelper.report("SVGA加载", key + "加载异常" + e.getLocalizedMessage());
            if (callback != null) {
                callback.onError();
            }
            return false;
        }
    }

    /** Plays the SVGA animation at a URL in the view, as showSvgaView; the parser keeps its own copy either way. */
    public void showSvgaImageCached(Context context, String url, final RensaVioSVGAImageView view, final SvgaCallback callback, boolean useCache){
        showSvgaView(context, url, view, callback);
    }

    public void showSvgaImage(Context context, String url, final RensaVioSVGAImageView view){
        showImageWithCallback(context, url, view, null);
    }

    /**
     * Loads any URL into the view with Glide and maps Glide's failure and success onto the
     * callback. A destroyed or finishing Activity, or an exception while building the request,
     * returns without calling the callback.
     */
    public void showImageWithCallback(Context context, String url, final RensaVioSVGAImageView view, final SvgaCallback callback){
        if(context instanceof Activity){
            if(((Activity) context).isDestroyed() || ((Activity) context).isFinishing()){
                return;
            }
        }
        try {
            Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    if(callback != null){
                        callback.onError();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    if(callback != null){
                        callback.onSuccess();
                    }
                    return false;
                }
            }).into(view);
        }catch (Exception e){
        }
    }

    /**
     * Only success is reported. A failed load calls nothing on the callback.
     */
    public void loadImage(Context context, String url, SVGAImageView view, final SvgaCallback callback){
        if(context instanceof Activity){
            if(((Activity) context).isDestroyed() || ((Activity) context).isFinishing()){
                return;
            }
        }
        try {
            Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    // Failures are not passed to the callback, so a caller waiting for either
                    // outcome hears nothing when the load fails.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    if(callback != null){
                        callback.onSuccess();
                    }
                    return false;
                }
            }).into(view);
        }catch (Exception e){
        }
    }

    public void loadImageSkipMemoryCache(Context context, String url, SVGAImageView view, final SvgaCallback callback, boolean skipMemoryCache){
        if(context instanceof Activity){
            if(((Activity) context).isDestroyed() || ((Activity) context).isFinishing()){
                return;
            }
        }
        try {
            // With skipMemoryCache true, Glide does not take this image from its memory cache or
            // put it there. Its disk cache is still used.
            Glide.with(context).load(url).skipMemoryCache(skipMemoryCache).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    if(callback != null){
                        callback.onError();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    if(callback != null){
                        callback.onSuccess();
                    }
                    return false;
                }
            }).into(view);
        }catch (Exception e){
        }
    }

    /**
     * Same flow as loadSvgaImage, except on a Glide failure it reports onError and then still
     * plays the key silently through playSvgaItem.
     */
    public void loadSvgaPreview(Context context, final String key, final RensaVioSVGAImageView view, final SvgaCallback callback){
        File file;
        try {
            SvgaListBean svgaListBean = getSvgaBean(key);
            if(svgaListBean == null){
                return;
            }
            file = new File(FileManager.SVGA_DIR + svgaListBean.getName());
            if(context instanceof Activity){
                if(((Activity) context).isDestroyed() || ((Activity) context).isFinishing()){
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            playSvgaItem(context, key, view);
            return;
        }
        try {
            Glide.with(context).load(file).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    if(callback != null){
                        callback.onError();
                    }
                    // The callback has already received onError, and the outcome of this fallback
                    // play is never reported.
                    playSvgaItem(context, key, view);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    if(callback != null){
                        callback.onSuccess();
                    }
                    return false;
                }
            }).into(view);
        }catch (Exception e){
        }
    }

    /**
     * Plays a stored key with no result reporting. Parse errors and unknown keys are silently
     * ignored.
     */
    private void playSvgaItem(Context context, String key, final RensaVioSVGAImageView view) {
        parseSvga(context, key, new SVGAParser.ParseCompletion() {
            @Override
            public void a(SVGAVideoEntity svgaVideoItem) {
                if(svgaVideoItem != null){
                    view.setVideoItem(svgaVideoItem);
                    view.a(0, true);
                }
            }
            @Override
            public void onError() {
            }
        });
    }

    /**
     * The form-encoded URL is both key and file name, so "a/b.svga" is stored and saved as
     * "a%2Fb.svga", which stays a single file directly under SVGA_DIR. An empty URL returns a
     * fresh bean that is not stored.
     */
    public SvgaListBean createSvgaBeanFromUrl(String url) {
        if (StringUtils2.isEmpty(url)) {
            return new SvgaListBean();
        }
       SvgaListBean svgaListBean = new SvgaListBean();
        svgaListBean.setKey(encodeKey(url));
        svgaListBean.setName(encodeKey(url));
        svgaListBean.setUrl(url);
        PreferenceStore.getInstance().putString("common_key_svga_json_" + svgaListBean.getKey(), new GsonParser().toJson(svgaListBean));
       return svgaListBean;
    }

    /**
     * Stores the bean under the encoded key, while getSvgaBean looks up the key exactly as given.
     * Keys made only of letters, digits and . - * _ are unchanged by encoding. Others, such as one
     * with a space, must be passed to lookups in encoded form, with the space becoming "+".
     */
    public SvgaListBean createSvgaBean(String key, String url) {
        if (StringUtils2.isEmpty(url)) {
            return new SvgaListBean();
        }
       SvgaListBean svgaListBean = new SvgaListBean();
        svgaListBean.setKey(encodeKey(key));
        svgaListBean.setName(encodeKey(key));
        svgaListBean.setUrl(url);
        PreferenceStore.getInstance().putString("common_key_svga_json_" + svgaListBean.getKey(), new GsonParser().toJson(svgaListBean));
       return svgaListBean;
    }

    /**
     * Form-encodes: a space becomes "+", '/' becomes "%2F", and letters, digits and . - * _ stay
     * as they are.
     */
    private String encodeKey(String key){
       return URLEncoder.encode(key);
    }

    /**
     * 预加载特定svga动画
     */
    public void preloadSvga(final String key, final SvgaListBean svgaListBean) {
        preloadSvgaAsync(key, svgaListBean, null, false);
    }

    /**
     * key must equal svgaListBean.getKey(). downloadSvga looks up the cache with key, and a
     * mismatch would leave the cached entry stuck at status "2".
     */
    public void preloadSvgaAsync(final String key, final SvgaListBean svgaListBean, DownloadCallbacks.DownloadListener listener, boolean sync) {
        if (svgaListBean == null) {
            return;
        }
        // Already on disk and marked downloaded, so nothing is queued.
        if(isSvgaDownloaded(svgaListBean)){
            return;
        }
        // The first bean cached for a key wins. Later calls reuse its status instead of the passed
        // bean's.
        SvgaListBean bean = svgaCache.get(StringUtils2.nullToEmpty(svgaListBean.getKey()));
        if (bean == null) {
            bean = svgaListBean;
            svgaCache.put(StringUtils2.nullToEmpty(svgaListBean.getKey()), svgaListBean);
        }
        // Status "2" marks a download as in flight, so a repeat call while it runs starts nothing
        // new.
        if (!"2".equals(bean.getStatus())) {
            bean.setStatus("2");
            // With sync, the download is queued on the single-thread executor. Otherwise each call
            // starts its own thread. Neither way blocks the caller.
            if (sync) {
                executor.execute(() -> downloadSvga(key, listener));
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downloadSvga(key, listener);
                    }
                }).start();
            }
        }
    }

    /**
     * Rereads the bean from preferences by key, then starts a FileDownloader into SVGA_DIR. True
     * means the download started or the file was already done. In the already-done case the
     * listener is never called.
     */
    public boolean downloadSvga(final String key, final DownloadCallbacks.DownloadListener listener) {
       SvgaListBean svgaListBean = getSvgaBean(key);
        if (svgaListBean == null) {
            return false;
        }
        if(isSvgaDownloaded(svgaListBean)){
            return true;
        }
        // Taken once before the download starts. Status changes go to this cached object, while
        // the success flag goes to the freshly read bean.
        final SvgaListBean cachedBean = svgaCache.get(StringUtils2.nullToEmpty(key));
       // The last argument is true exactly when downloadSvga runs on the main thread.
       FileDownloader fileDownloader = new FileDownloader(svgaListBean.getUrl(), new DownloadCallbacks.DownloadListener() {
            @Override
            public void onProgress(int i) {
                super.onProgress(i);
                // Re-asserts the pending status in case a failure had set it back to "0" during a
                // retry.
                if(cachedBean != null){
                    if(!"2".equals(cachedBean.getStatus())){
                        cachedBean.setStatus("2");
                    }
                }
            }

            @Override
            public void onDownloaded(String filePath) throws IOException {
                super.onDownloaded(filePath);
               // Status "1" is set on the freshly read bean and saved, so later getSvgaBean calls
               // see the finished state.
               svgaListBean.setStatus("1");
                PreferenceStore.getInstance().saveString("common_key_svga_json_" + key, new GsonParser().toJson(svgaListBean));
               if(cachedBean != null){
                   // The two-argument remove drops the entry only while it still maps to this same
                   // object, so a newer bean cached for the key is left alone.
                   svgaCache.remove(StringUtils2.nullToEmpty(key), cachedBean);
                }

                if (null != listener) {
                    listener.onDownloaded(filePath);
                }
            }

            @Override
            public void onFailed(int statusCode) {
                super.onFailed(statusCode);
                // "0" lets preloadSvgaAsync and preloadSvgaList start a new download later. The
                // stored JSON is not changed.
                if(cachedBean != null){
                    cachedBean.setStatus("0");
                }
                if(null != listener){
                    listener.onFailed(statusCode);
                }
            }

            @Override
            public void onError(String errMsg, int errCode) {
                super.onError(errMsg, errCode);
                if(cachedBean != null){
                    cachedBean.setStatus("0");
                }
                if(null != listener){
                    listener.onError(errMsg, errCode);
                }
            }
        }, Looper.getMainLooper() == Looper.myLooper());
        fileDownloader.setSavePath(FileManager.SVGA_DIR + svgaListBean.getName());
        fileDownloader.start();
        // Returns before the file exists. Completion arrives only through the listener.
        return true;
    }

    public boolean isSvgaDownloaded(SvgaListBean svgaListBean) {
        if(svgaListBean == null){return false;}
        File file = new File(FileManager.SVGA_DIR + svgaListBean.getName());
        // Needs both the file and the bean flag, so a leftover or partial file with an unmarked
        // bean counts as not downloaded.
        return file.exists() && svgaListBean.isDownloaded();
    }

   /**
    * Returns null when the stored JSON yields no bean, or when the bean lacks a URL or a file
    * name. Every loader treats null as an unknown key.
    */
   public SvgaListBean getSvgaBean(String key) {
        String json = PreferenceStore.getInstance().getString("common_key_svga_json_" + key);
       SvgaListBean svgaListBean = new GsonParser().fromJson(json, SvgaListBean.class);
       if (svgaListBean == null) {
           return null;
       }
       String url = svgaListBean.getUrl();
       String name = svgaListBean.getName();
        if (StringUtils2.isEmpty(url) || StringUtils2.isEmpty(name)) {
           return null;
        }
       return svgaListBean;
    }

    /**
     * Any exception is swallowed and reported as false.
     */
    private boolean deleteFile(File file) {
        try {
            if (file != null && file.exists()) {
                return file.delete();
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void clearCache() {
    }

    public void release() {
    }

    /**
     * Returns false only for a null or empty array. Otherwise it returns true whatever happens to
     * the individual keys.
     */
    public boolean preloadSvgaList(String[] keys) {
        if (keys == null) {
            return false;
        }
        if (keys.length == 0) {
            return false;
        }
        for (String key : keys) {
           SvgaListBean svgaListBean = getSvgaBean(key);
            // Unlike the preload group methods, an unknown key is skipped and the loop goes on.
            if (svgaListBean == null) {
                continue;
            }
            // The cache is keyed by the raw key here, not by the bean's key as in
            // preloadSvgaAsync. Both paths meet only when the two are equal.
            SvgaListBean bean = svgaCache.get(key);
            if (bean == null) {
                bean = svgaListBean;
                svgaCache.put(key, svgaListBean);
            }
            if (!"2".equals(bean.getStatus())) {
                if(!isSvgaDownloaded(svgaListBean)){
                    bean.setStatus("2");
                    // downloadSvga is called on the calling thread, not through the executor or a
                    // new thread.
                    downloadSvga(key, null);
                }
            }
        }
        return true;
    }

    /**
     * Parses the URL, wraps the entity in an SVGADrawable with an empty SVGADynamicEntity, sets it
     * on the view, calls e(), and then attaches playCallback. Parse errors are ignored, and an
     * empty URL does nothing.
     */
    public void loadSvgaWithCallback(Context context, SVGAImageView svgaImageView, String url, SVGACallback playCallback) {
        if(StringUtils2.isEmpty(url)){
            return;
        }
        SVGAParser.i.b().a(context);
        SVGAParser.i.b().b(url, new SVGAParser.ParseCompletion() {
            @Override
            public void a(@NonNull SVGAVideoEntity svgaVideoItem) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                SVGADrawable drawable = new SVGADrawable(svgaVideoItem, dynamicEntity);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.e();
                svgaImageView.setCallback(playCallback);
            }

            @Override
            public void onError() {
            }
        });
    }

    /** Parses the stored animation of a key (see parseSvga); the callback gets the result. */
    public void loadSvga(Context context, String key, SVGAParser.ParseCompletion callback) {
        parseSvga(context, key, callback);
    }

    /** Plays the animation at a URL in the view and reports the parse result to the callback. */
    public void showSvgaView(Context context, String url, RensaVioSVGAImageView view, SvgaCallback callback) {
        // An empty URL or a null view fails at once through the callback, and no parse starts.
        if (StringUtils2.isEmpty(url) || view == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        SVGAParser.i.b().a(context);
        SVGAParser.i.b().b(url, new SVGAParser.ParseCompletion() {
            @Override
            public void a(@NonNull SVGAVideoEntity svgaVideoItem) {
                // The view is touched only in the success path, so a failed parse leaves its
                // current content unchanged.
                view.setVideoItem(svgaVideoItem);
                view.a(0, true);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * An empty URL returns here before the context is used. Otherwise it is loadSvgaWithCallback
     * with no play callback.
     */
    public void loadSvga(Context context, SVGAImageView svgaImageView, String url) {
        if(StringUtils2.isEmpty(url)){
            return;
        }
        loadSvgaWithCallback(context, svgaImageView, url, null);
    }

    /**
     * Runs only when the preference "common_KEY_ENABLE_MEMINFO_RELEASE" is exactly "1" and the
     * context is an Activity. Any exception is swallowed.
     */
    public void releaseSvgaViews(Context context) {
        try {
            if ("1".equals(PreferenceStore.getInstance().getStringOrDefault("common_KEY_ENABLE_MEMINFO_RELEASE", ""))) {
                //（Activity）context可以代表所有的：启动界面页面、主页面、详情页面等，
                if (context instanceof Activity) {
                    Window window = ((Activity) context).getWindow();//获取当前页面的window对象
                    if (window != null) {
                        // Starting at the decor view reaches every SVGAImageView in the Activity's
                        // window, including those in dialogs' parent layouts only if they share
                        // this window.
                        clearSvgaView(window.getDecorView());//清除SvgaView
                    }
                }
            }
        }catch(Exception e){

        }
    }


    /** 在 view 里播放 assets 里的一个动画，同 showSvgaView */
    public void play(Context context, RensaVioSVGAImageView view, String assetName) {
        showSvgaView(context, assetName, view, null);
    }

    /** 播放 svga（网络地址或本地名），不回调结果 */
    public void playSvga(Context context, String url, RensaVioSVGAImageView view) {
        showSvgaView(context, url, view, null);
    }

    /**
     * Same as showSvgaView, with name passed as the URL and the callback kept.
     */
    public void play(Context context, String name, RensaVioSVGAImageView view, SvgaCallback callback) {
        showSvgaView(context, name, view, callback);
    }

    /** 同 parseSvga */
    public boolean parse(Context context, String key, SVGAParser.ParseCompletion callback) {
        return parseSvga(context, key, callback);
    }
}
