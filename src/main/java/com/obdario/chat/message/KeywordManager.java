/*
 * Holds a singleton keyword configuration that links words in chat text to image animations. It
 * saves that configuration as JSON in preferences, downloads any animation images that are
 * missing, and decodes them into drawables through a small bitmap cache. setKeywordConfig starts
 * the image downloads at once, then swaps in the new config on the main thread; getKeywordConfig
 * lazily restores it from preferences. handleKeywordMessage finds the keyword that appears
 * earliest in a plain-text message, checks that keyword's room, family or private-chat switch,
 * stamps message details on the matching MessageKeywordInfo and sends one of two events.
 * checkKeywordsInList and checkKeywordsInHistory scan received messages from newest to oldest and
 * stop at the first one that fires.
 */
package com.obdario.chat.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.MessageKeywordConfig;
import com.obdario.chat.model.bean.MessageKeywordInfo;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DownloadCallbacks.DownloadListener;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

public class KeywordManager {
    /**
     * Volatile so that, under double-checked locking in getInstance, a thread reading a non-null
     * reference sees a fully constructed manager.
     */
    private static volatile KeywordManager instance;
    /**
     * Null until the posted runnable in setKeywordConfig sets it or getKeywordConfig restores it
     * from preferences; handleKeywordMessage and both check methods treat null as having no
     * keywords.
     */
    private MessageKeywordConfig keywordConfig;
    /**
     * LruCache with the default sizeOf counts entries rather than bytes, so the cache keeps at
     * most 30 decoded bitmaps, whatever their size.
     */
    private static final int maxCacheSize = 30;
    public static final String roomType = "room";
    public static final String familyType = "family";
    public static final String chatType = "chat";
    private LruCache<String, Bitmap> bitmapCache = new LruCache<>(maxCacheSize);

    private KeywordManager() {
    }

    public static KeywordManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building an instance.
            synchronized (KeywordManager.class) {
                if (instance == null) {
                    instance = new KeywordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Gathers the image names of every keyword entry and starts a download for each name whose
     * file is not yet in the animation directory. Entries with no images are skipped. Nothing
     * waits for the downloads, so the caller returns before any file arrives.
     */
    private void preloadKeywordImages(MessageKeywordConfig config) {
        if (config == null) return;
        ArrayList<String> images = new ArrayList<>();
        if (ObjectChecks.isNotEmpty(config.getList())) {
            for (MessageKeywordInfo item : config.getList()) {
                // 添加空值检查，避免空指针异常
                if (ObjectChecks.isNotEmpty(item.getImages())) {
                    images.addAll(item.getImages());
                }
            }
        }
        if (ObjectChecks.isNotEmpty(images)) {
            for (String imageName : images) {
                File imageFile = new File(FileManager.messageAnimDir + imageName);
                if (!imageFile.exists()) {
                    // The download is written to a .temp file under tempDir and copied to the
                    // final path only in onDownloadFinished, so an interrupted download never
                    // leaves a file at the path that exists() checks.
                    String tempPath = FileManager.tempDir + "/" + imageName + ".temp";
                    FileDownloader downloader = new FileDownloader(imageName, new DownloadListener() {
                        @Override
                        public void onProgressChanged(int i) {
                            super.onProgressChanged(i);
                        }

                        @Override
                        public void onStateChanged(int i) {
                            super.onStateChanged(i);
                        }

                        @Override
                        public void onDownloadError(String str, int i) {
                            super.onDownloadError(str, i);
                        }

                        @Override
                        public void onDownloadFinished(String str) throws IOException {
                            super.onDownloadFinished(str);
                            File file = new File(tempPath);
                            // The copy runs only if the temp file is present; the temp file itself
                            // is left in place afterwards.
                            if (file.exists()) {
                                FileStorageUtils.copyFile(file, imageFile);
                            }
                        }
                    }, false);
                    downloader.setFilePath(tempPath);
                    downloader.download();
                }
            }
        }
    }

    /**
     * Parses the JSON saved by setKeywordConfig on first use. A missing or empty string leaves the
     * field null, so the preference is read again on each call until a config is found.
     */
    public MessageKeywordConfig getKeywordConfig() {
        if (keywordConfig == null) {
            String config = PreferenceStore.getInstance().getStringValue("common_KEY_MESSAGE_KEYWORD_CONFIG", "");
            if (StringUtils2.isNotEmpty(config)) {
                keywordConfig = new GsonParser().fromJson(config, MessageKeywordConfig.class);
            }
        }
        return keywordConfig;
    }

    /**
     * Downloads start on the calling thread right away, but the field and the saved JSON change
     * only when the posted runnable runs on the main thread. A getKeywordConfig or
     * handleKeywordMessage call made before then still sees the old config. A null config saves an
     * empty string, which getKeywordConfig reads back as no config.
     */
    public void setKeywordConfig(MessageKeywordConfig config) {
        preloadKeywordImages(config);
        new Handler(Looper.getMainLooper()).post(() -> {
            this.keywordConfig = config;
            PreferenceStore.getInstance().putStringAsync("common_KEY_MESSAGE_KEYWORD_CONFIG", keywordConfig == null ? "" : new GsonParser().toJson(keywordConfig));
        });
    }

    /**
     * 处理关键词消息
     *
     * @param isRoom  true 房间消息，false 家族消息
     */
    public boolean handleKeywordMessage(boolean isSelf, boolean isRoom, ChatMessage message) {
        // Reads the field directly, so every message returns false until getKeywordConfig or
        // setKeywordConfig has filled it. Only plain-text messages with a non-blank body can
        // match.
        if (message == null || keywordConfig == null) return false;

        // 处理文本消息
        if (MessageTypeUtils.isPlainTextMessage(message)) {
            String messageBody = message.getBody();
            if (StringUtils2.isBlank(messageBody)) return false;

            if (ObjectChecks.isEmpty(keywordConfig.getList())) {
                return false;
            }

            // 查找第一个匹配的关键词 初始化为int最大值便于比较
            int firstIndex = Integer.MAX_VALUE;
            // Because firstIndex starts at Integer.MAX_VALUE, the first match always wins at
            // first. A later entry replaces it only with a strictly smaller index, so on a tie the
            // entry earlier in the list is kept. An empty key matches at index 0. E.g. body "hi
            // cake party" with keys "party" (index 8) then "cake" (index 3) selects "cake".
            MessageKeywordInfo tmpInfo = null;
            for (MessageKeywordInfo info : keywordConfig.getList()) {
                int idx = messageBody.indexOf(info.getKey());
                // 只记录最前面的关键词，不再处理后面的
                if (idx > -1 && idx < firstIndex) {
                    firstIndex = idx;
                    tmpInfo = info;
                }
            }
            if (tmpInfo != null) {
                // A non-empty room id sends the message down the room/family branch, where isRoom
                // decides whether room_enable or family_enable must equal "1". Messages without a
                // room id are private chats and are gated by chat_enable.
                if (StringUtils2.isNotEmpty(message.getRoomID())) {
                    // 房间/家族消息
                    if (isRoom) {
                        if (!"1".equals(tmpInfo.getRoom_enable())) {
                            return false;
                        }
                    } else {
                        if (!"1".equals(tmpInfo.getFamily_enable())) {
                            return false;
                        }
                    }
                    // tmpInfo is the config's own list entry, so these setters overwrite fields on
                    // the same object that every later match of this keyword reuses.
                    tmpInfo.setRoomId(message.getRoomID());
                    tmpInfo.setMsgId(message.getMsgID());
                    tmpInfo.setSelf(isSelf);
                    EventBusManager.getInstance().sendEvent(new KeyedValue<MessageKeywordInfo>("EVENT_CODE_0187", tmpInfo));
                    return true;
                } else {

                    // 判断是否可以播放
                    if (!"1".equals(tmpInfo.getChat_enable())) {
                        return false;
                    }

                    String userId;
                    // The peer is whichever side is not the logged-in user: the recipient when
                    // this user sent the message, otherwise the sender.
                    if (UserSession.getInstance().getUserId().equals(message.getFromUserid())) {
                        userId = message.getToUserid();
                    } else {
                        userId = message.getFromUserid();
                    }

                    // 私聊消息
                    if (StringUtils2.isBlank(userId)) return false;

                    if (!CommonUtils.isAboveTenThousand(userId)) {
                        return false;
                    }
                    tmpInfo.setUserId(userId);
                    tmpInfo.setMsgId(message.getMsgID());
                    tmpInfo.setSelf(isSelf);
                    // Private-chat matches use a different event code from room/family matches and
                    // carry the peer's user id instead of a room id.
                    EventBusManager.getInstance().sendEvent(new KeyedValue<MessageKeywordInfo>("EVENT_CODE_0186", tmpInfo));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Stops at the first received message that fires an event, so at most one animation starts per
     * call. The loop ends at i > 0, so index 0 is never checked and a one-element list checks
     * nothing.
     */
    public void checkKeywordsInList(boolean isRoom, ArrayList<ChatMessage> chatMessages) {
        if (keywordConfig == null || ObjectChecks.isEmpty(keywordConfig.getList()))
            return;
        if (chatMessages == null || chatMessages.size() <= 0) {
            return;
        }
        // 从后向前扫描，不检查第一条
        for (int i = chatMessages.size() - 1; i > 0; i--) {
            ChatMessage message = chatMessages.get(i);
            // 处理接收的文本消息
            if (message != null && "receiver".equals(message.getMsgSendType()) && handleKeywordMessage(false, isRoom, message)) {
                break;
            }
        }
    }

    /**
     * Differs from checkKeywordsInList in two ways: it also checks index 0, and it always passes
     * isRoom false, so a message that has a room id is judged by family_enable.
     */
    public void checkKeywordsInHistory(LinkedList<ChatMessage> messages) {
        if (keywordConfig == null || ObjectChecks.isEmpty(keywordConfig.getList()))
            return;
        if (ObjectChecks.isNotEmpty(messages)) {
            // 从后向前扫描，最多播放一条
            for (int i = messages.size() - 1; i >= 0; i--) {
                // 处理接收的文本消息
                ChatMessage msg = messages.get(i);
                if (msg != null && "receiver".equals(msg.getMsgSendType()) && handleKeywordMessage(false, false, msg)) {
                    return;
                }
            }
        }
    }

    /**
     * Returns a new BitmapDrawable over either a cached bitmap or one decoded on the calling
     * thread. Returns null when the file is missing or cannot be decoded.
     */
    public BitmapDrawable loadBitmapDrawable(Context context, String imageName) {
        // 先从内存缓存获取
        Bitmap cacheBitmap = bitmapCache.get(imageName);
        if (cacheBitmap != null) {
            return new BitmapDrawable(context.getResources(), cacheBitmap);
        }

        // 尝试从文件加载
        String animFilePath = FileManager.messageAnimDir + "/" + imageName;
        File imageFile = new File(animFilePath);
        if (imageFile.exists()) {
            Bitmap fileBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            if (fileBitmap != null) {
                // Cached under the bare image name, which is the same key looked up at the top of
                // the method.
                bitmapCache.put(imageName, fileBitmap);
                return new BitmapDrawable(context.getResources(), fileBitmap);
            } else {
                // 图片损坏，删除
                imageFile.delete();
            }
        }
        return null;
    }
}
