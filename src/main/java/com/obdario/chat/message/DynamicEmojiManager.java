/*
 * Decides whether a chat or room message shows an animated emoji, plays that animation once and
 * tracks which messages still need it. A list of DynamicEmojiData, loaded once from per-user
 * stored JSON, maps a message body to its entry. findDynamicEmoji and getEmojiSvga search that
 * list, and the add methods extend it and pass new entries to DynamicEmojiSyncTask. The mark
 * methods put the id of a new newest received emoji into the chat or room played map.
 * showEmojiMessage loads the WebP only for ids in that map, and the end of the animation removes
 * the id again.
 */
package com.obdario.chat.message;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.image.GlideRequestHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.asynctask.DynamicEmojiSyncTask;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.DynamicEmojiData;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.entity.EmojiPlayConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 动态表情管理器
 */
public class DynamicEmojiManager {
    /**
     * Created on the first getInstance call using double-checked locking; volatile makes the fully
     * built instance visible to other threads.
     */
    private static volatile DynamicEmojiManager mInstance;
    /**
     * Message ids that showEmojiMessage should animate in one-to-one chat. setEmojiPlayed adds an
     * id; it is removed when its animation finishes or fails, or when the chat views are cleared.
     */
    private HashMap<String, Boolean> chatEmojiPlayed = new HashMap<>();
    /**
     * Room counterpart of chatEmojiPlayed, with the same add and remove rules.
     */
    private HashMap<String, Boolean> roomEmojiPlayed = new HashMap<>();

    /**
     * ImageViews per scene that had a WebP animation started in them; clearEmojiViews blanks them
     * and empties the list.
     */
    List<ImageView> chatEmojiViews = new ArrayList<>();
    List<ImageView> roomEmojiViews = new ArrayList<>();

    /**
     * Set before the stored JSON is read, so the load runs at most once per instance, even when
     * nothing is stored.
     */
    private boolean emojiConfigLoaded = false;
    /**
     * Entries are matched by dynamic_key. The list is filled from storage once and afterwards only
     * grows through the add methods.
     */
    private List<DynamicEmojiData> dynamicEmojis = new ArrayList<>();

    /**
     * Per-scene switches read by getEmojiSvga: family is scene 1, room is scene 2, chat is scene
     * 0. They stay true until applyEmojiPlayConfig changes them.
     */
    private boolean familySvgaEnabled = true;

    private boolean roomSvgaEnabled = true;

    private boolean chatSvgaEnabled = true;

    public static DynamicEmojiManager getInstance() {
        if (mInstance == null) {
            synchronized (DynamicEmojiManager.class) {
                if (mInstance == null) {
                    mInstance = new DynamicEmojiManager();
                }
            }
        }
        return mInstance;
    }

    private DynamicEmojiManager() {
    }

    /**
     * Stores the id of a received room message under a key built from the current user id and the
     * room id. markLastRoomEmojiPlayed reads the same key. Sent messages are ignored.
     */
    public void saveRoomLastEmoji(String roomId, ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        if ("receiver".equals(chatMessage.getMsgSendType())) {
            PreferenceStore.getInstance().putStringAsync("KEY_ROOM_EMOJI_LAST_" + UserSession.getInstance().getUserId() + roomId, chatMessage.getMsgID());
        }
    }

    /**
     * Both stored values sit in the "emoji_server_config" file under keys that include the current
     * user id. A stored list that parses to nothing leaves the current entries in place; otherwise
     * it replaces them. The play switches change only when play-config JSON is present.
     */
    private void loadEmojiConfig() {
        if (emojiConfigLoaded) {
            return;
        }
        emojiConfigLoaded = true;
        GsonParser gson = new GsonParser();
        String dynamicJson = PreferenceStore.getInstance().getStringInFile(
                "emoji_server_config",
                "common_KEY_EMOJI_DYNAMIC_CONFIG_DATA" + UserSession.getInstance().getUserId(),
                ""
        );
        if (StringUtils2.isNotEmpty(dynamicJson)) {
            List<DynamicEmojiData> data = gson.fromJson(dynamicJson, new TypeToken<List<DynamicEmojiData>>() {
            }.getType());
            if (EmptyUtils.isNotEmpty(data)) {
                this.dynamicEmojis.clear();
                this.dynamicEmojis.addAll(data);
            }
        }

        String playConfigJson = PreferenceStore.getInstance().getStringInFile(
                "emoji_server_config",
                "common_KEY_EMOJI_PLAY_CONFIG_DATA" + UserSession.getInstance().getUserId(),
                ""
        );
        if (StringUtils2.isNotEmpty(playConfigJson)) {
            EmojiPlayConfig data = gson.fromJson(playConfigJson, EmojiPlayConfig.class);
            applyEmojiPlayConfig(data);
        }
    }

    /**
     * Marks a message id for animation in the chosen scene. Repeated calls with the same id keep a
     * single entry.
     */
    public void setEmojiPlayed(String msgId, boolean isRoom) {
        if (isRoom) {
            roomEmojiPlayed.put(msgId, true);
        } else {
            chatEmojiPlayed.put(msgId, true);
        }
    }

    /**
     * An id that is not in the map counts as not marked.
     */
    private boolean isEmojiPlayed(String msgId, boolean isRoom) {
        if (isRoom) {
            Boolean played = roomEmojiPlayed.get(msgId);
            return played != null && played;
        } else {
            Boolean played = chatEmojiPlayed.get(msgId);
            return played != null && played;
        }
    }

    /**
     * 移除表情View
     */
    final void removeEmojiView(ImageView iv, String msgID, boolean isRoom) {
        if (isRoom) {
            roomEmojiViews.remove(iv);
            roomEmojiPlayed.remove(msgID);
        } else {
            chatEmojiViews.remove(iv);
            chatEmojiPlayed.remove(msgID);
        }
    }

    /**
     * Records the id of a received one-to-one message in the user cache entry, creating the entry
     * when none exists; this is the chat counterpart of saveRoomLastEmoji.
     */
    public void saveSingleLastEmoji(String toUserId, ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        if ("receiver".equals(chatMessage.getMsgSendType())) {
            UserCacheExtEntity data = CacheManager.getInstance().getUserCacheExt(toUserId);
            if (data == null) {
                data = new UserCacheExtEntity();
            }
            data.setLastSingleEmoji(chatMessage.getMsgID());
            CacheManager.getInstance().saveUserCacheExt(toUserId, data);
        }
    }

    /**
     * Only the newest message counts, and only when it was received and holds nothing but an
     * emoji. Its id is compared with the stored last emoji id. For example, with "m5" stored and
     * "m7" newest, m7 is marked and stored; a second call with the same list finds "m7" equal and
     * marks nothing, so a message is queued once.
     */
    public void markLastChatEmojiPlayed(String toUserId, LinkedList<ChatMessage> chatMessages) {
        if (chatMessages == null || chatMessages.size() <= 0) {
            return;
        }
        ChatMessage lastMessage = chatMessages.getLast();
        if (lastMessage != null && "receiver".equals(lastMessage.getMsgSendType())) {
            if (MessageTypeUtils.isEmojiOnlyMessage(lastMessage)) {
                String lastMsgID = lastMessage.getMsgID();
                UserCacheExtEntity data = CacheManager.getInstance().getUserCacheExt(toUserId);
                String cacheMsgID = "";
                if (data != null) {
                    cacheMsgID = data.getLastSingleEmoji();
                }
                if (StringUtils2.isNotEmpty(lastMsgID) && !lastMsgID.equals(cacheMsgID)) {
                    setEmojiPlayed(lastMsgID, false);
                    if (data == null) {
                        data = new UserCacheExtEntity();
                    }
                    data.setLastSingleEmoji(lastMsgID);
                    CacheManager.getInstance().saveUserCacheExt(toUserId, data);
                }
            }
        }
    }

    /**
     * Room version of markLastChatEmojiPlayed. It uses the preference key written by
     * saveRoomLastEmoji instead of the user cache.
     */
    public void markLastRoomEmojiPlayed(String roomId, ArrayList<ChatMessage> messageList){
        // 动态表情播放记录更新
        if (messageList != null && messageList.size() > 0) {
            ChatMessage lastMessage = messageList.get(messageList.size() - 1);
            if (lastMessage != null && "receiver".equals(lastMessage.getMsgSendType())) {
                if (MessageTypeUtils.isEmojiOnlyMessage(lastMessage)) {
                    String lastMsgID = lastMessage.getMsgID();
                    String cacheMsgID = PreferenceStore.getInstance().getString("KEY_ROOM_EMOJI_LAST_" + UserSession.getInstance().getUserId() + roomId);
                    if (StringUtils2.isNotEmpty(lastMsgID) && !lastMsgID.equals(cacheMsgID)) {
                        setEmojiPlayed(lastMsgID, true);
                        PreferenceStore.getInstance().putStringAsync(
                                "KEY_ROOM_EMOJI_LAST_" + UserSession.getInstance().getUserId() + roomId,
                                lastMsgID
                        );
                    }
                }
            }
        }
    }

    public void clearEmojiViews(boolean isRoom) {
        // Any exception while clearing is swallowed, so the caller continues.
        try {
            if (isRoom) {
                if (EmptyUtils.isNotEmpty(roomEmojiViews)) {
                    for (int i = 0, length = roomEmojiViews.size(); i < length; i++) {
                        ImageView iv = roomEmojiViews.get(i);
                        if (iv != null) {
                            // Removing the drawable takes any running animation off the screen.
                            iv.setImageDrawable(null);
                        }
                    }
                    roomEmojiViews.clear();
                }
                // The marks are cleared even when no view was tracked.
                roomEmojiPlayed.clear();
            } else {
                if (EmptyUtils.isNotEmpty(chatEmojiViews)) {
                    for (int i = 0, length = chatEmojiViews.size(); i < length; i++) {
                        ImageView iv = chatEmojiViews.get(i);
                        if (iv != null) {
                            iv.setImageDrawable(null);
                        }
                    }
                    chatEmojiViews.clear();
                }
                chatEmojiPlayed.clear();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Needs a non-null message and non-null views. The gif view's R.id.id_msg tag remembers which
     * message it was last bound to.
     */
    public void showEmojiMessage(ImageView iv_content_main, final ImageView iv_content_gif, ChatMessage chatMessage, boolean isRoom) {
        // Requested decode size for the animation: 35dp converted to pixels, used for both width
        // and height.
        final int emojiSize = DensityUtils.dp2px(ApplicationBase.instance, 35);

        String msgId = chatMessage.getMsgID();
        String tag = (String) iv_content_gif.getTag(R.id.id_msg);
        // When the same message is bound again, nothing is done while its WebP is still running or
        // while the main view is scaled away from 1. That covers the enlarged state and the 200ms
        // shrink back.
        if (StringUtils2.isNotEmpty(msgId) && msgId.equals(tag)) {
            if (iv_content_gif.getVisibility() == View.VISIBLE) {
                Drawable drawable = iv_content_gif.getDrawable();
                if (drawable instanceof WebpDrawable) {
                    if (((WebpDrawable) drawable).isRunning()) {
                        return;
                    }
                }
            }
            if (iv_content_main.getVisibility() == View.VISIBLE && iv_content_main.getScaleX() != 1) {
                return;
            }
        }

        iv_content_main.setVisibility(View.VISIBLE);
        // The static emoji is always set first, so the message shows something while the animation
        // loads or if loading fails.
        EmojiManager.getInstance().showEmoji(iv_content_main, chatMessage.getBody());
        if (getInstance().isEmojiPlayed(chatMessage.getMsgID(), isRoom)) {
            iv_content_gif.setVisibility(View.GONE);
            // The main view is enlarged to 1.36 while loading; this scale also makes a rebind of
            // the same message return early.
            iv_content_main.setScaleY(1.36f);
            iv_content_main.setScaleX(1.36f);
            iv_content_gif.setTag(R.id.id_msg, msgId);
            com.bumptech.glide.load.resource.bitmap.CenterCrop mw = new com.bumptech.glide.load.resource.bitmap.CenterCrop();
            // Loads the dynamic emoji URL for the body, caching on disk but not in memory, and
            // center-crops WebP frames. The result goes to EmojiImageTarget.
            GlideRequestHelper.with(iv_content_gif.getContext())
                    .load(EmojiManager.getInstance().getDynamicEmojiUrl(chatMessage.getBody()))
                    .placeholder(0)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(mw))
                    .into(new EmojiImageTarget(this, emojiSize, emojiSize, iv_content_gif, iv_content_main, msgId, isRoom));
        } else {
            // An unmarked message gets the static emoji at normal size, with the gif view hidden.
            resetEmojiViews(iv_content_main, iv_content_gif);
        }
    }

    /**
     * Receives the loaded drawable for one message and runs the swap. The gif view plays the WebP
     * once, then the main view returns and shrinks from 1.36 to 1, and finally the message is
     * unmarked.
     */
    private class EmojiImageTarget extends SimpleTarget<Drawable> {
        private final DynamicEmojiManager manager;
        final ImageView iv_content_gif;
        final ImageView iv_content_main;
        final String msgId;
        final boolean isRoom;


        /**
         * The two sizes are the requested width and height handed to SimpleTarget.
         */
        EmojiImageTarget(DynamicEmojiManager manager, int emojiSize, int emojiSize1, ImageView iv_content_gif, ImageView iv_content_main, String msgId, boolean isRoom) {
            super(emojiSize, emojiSize1);
            this.manager = manager;
            this.iv_content_gif = iv_content_gif;
            this.iv_content_main = iv_content_main;
            this.msgId = msgId;
            this.isRoom = isRoom;
        }

        /**
         * Runs when the single WebP loop ends.
         */
        class EmojiAnimationCallback extends Animatable2Compat.AnimationCallback {
            final EmojiImageTarget target;


            EmojiAnimationCallback(EmojiImageTarget target) {
                this.target = target;
            }

            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);

                // Stops when the views' context is no longer usable, leaving the gif view showing.
                if (CommonUtils.isContextInvalid(target.iv_content_gif.getContext())) {
                    return;
                }

                target.iv_content_main.setVisibility(View.VISIBLE);
                target.iv_content_gif.setVisibility(View.GONE);
                target.iv_content_main.setScaleY(1.36f);
                target.iv_content_main.setScaleX(1.36f);
                // Shrinks the static emoji back to normal size over 200ms; the listener unmarks
                // the message when the shrink ends.
                target.iv_content_main.animate().scaleX(1).scaleY(1).setDuration(200).setListener(new EmojiAnimatorListener(this)).start();
            }

            @Override
            public void onAnimationStart(Drawable drawable) {
                super.onAnimationStart(drawable);
            }

            /**
             * Only the end event acts. A cancelled shrink leaves the message marked and its view
             * tracked.
             */
            class EmojiAnimatorListener implements Animator.AnimatorListener {
                final EmojiAnimationCallback callback;


                EmojiAnimatorListener(EmojiAnimationCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Unmarks the id and untracks the view, so later binds of this message show it
                    // static.
                    target.manager.removeEmojiView(target.iv_content_gif, target.msgId, target.isRoom);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            // Only a WebP result is animated; any other drawable type falls back to the static
            // emoji.
            if (resource instanceof WebpDrawable) {
                iv_content_gif.setVisibility(View.VISIBLE);
                iv_content_main.setVisibility(View.GONE);
                WebpDrawable webpDrawable = (WebpDrawable) resource;
                // Plays a single time, so onAnimationEnd fires and the swap back runs.
                webpDrawable.setLoopCount(1);
                // Checked after the visibility switch. An invalid context therefore returns with
                // the gif view visible, without setting or starting this drawable.
                if (CommonUtils.isContextInvalid(iv_content_gif.getContext())) {
                    return;
                }
                webpDrawable.registerAnimationCallback(new EmojiAnimationCallback(this));
                iv_content_gif.setImageDrawable(webpDrawable);
                // Each view is tracked at most once per scene, so clearEmojiViews can blank it.
                if (isRoom) {
                    if (!manager.roomEmojiViews.contains(iv_content_gif)) {
                        manager.roomEmojiViews.add(iv_content_gif);
                    }
                } else {
                    if (!manager.chatEmojiViews.contains(iv_content_gif)) {
                        manager.chatEmojiViews.add(iv_content_gif);
                    }
                }
                webpDrawable.start();
            } else {
                manager.removeEmojiView(iv_content_gif, msgId, isRoom);
                manager.resetEmojiViews(iv_content_main, iv_content_gif);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            // A failed load is handled like a non-WebP result: the message is unmarked and
            // untracked, and the static emoji is shown.
            manager.removeEmojiView(iv_content_gif, msgId, isRoom);
            manager.resetEmojiViews(iv_content_main, iv_content_gif);
        }
    }

    private void resetEmojiViews(ImageView iv_content_main, ImageView iv_content_gif) {
        // Does nothing when either view is null.
        if (iv_content_main == null || iv_content_gif == null) {
            return;
        }
        iv_content_main.setVisibility(View.VISIBLE);
        iv_content_gif.setVisibility(View.GONE);
        iv_content_main.setScaleY(1.0f);
        iv_content_main.setScaleX(1.0f);
    }

    /**
     * Skips messages with no body, with a non-empty ext type, or with an image type above 0.
     * Otherwise any matching entry is attached to the message ext, which is created when missing.
     */
    public void attachDynamicEmoji(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        String body = chatMessage.getBody();
        if (StringUtils2.isEmpty(body)) {
            return;
        }
        if (chatMessage.getUserExt() != null && StringUtils2.isNotEmpty(chatMessage.getUserExt().getType())) {
            return;
        }
        if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getImage_type() > 0) {
            return;
        }
        DynamicEmojiData data = getInstance().findDynamicEmoji(chatMessage, false);
        if (data != null) {
            UserExt ext = chatMessage.getUserExt();
            if (ext == null) {
                ext = new UserExt();
            }
            ext.setDynamic_emoji(data);
            chatMessage.setUserExt(ext);
        }
    }

    /**
     * With isClick true, only messages that already carry a dynamic emoji in their ext are looked
     * up. Image messages and an empty list give null. The first entry whose key equals the body
     * wins, but it is returned only if its key and name are both non-empty. For example, body
     * "[a]" matching an entry with an empty name returns null at once, even if the ext carries
     * data. When nothing matches, the ext's own entry is added to the list and returned.
     */
    public DynamicEmojiData findDynamicEmoji(ChatMessage chatMessage, boolean isClick) {
        if (chatMessage == null) {
            return null;
        }
        if (isClick && (chatMessage.getUserExt() == null || chatMessage.getUserExt().getDynamic_emoji() == null)) {
            return null;
        }
        if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getImage_type() > 0) {
            // 带图片的消息
            return null;
        }
        loadEmojiConfig();
        if (EmptyUtils.isEmpty(this.dynamicEmojis)) {
            return null;
        }
        String body = chatMessage.getBody();
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        DynamicEmojiData tempData = null;
        if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getDynamic_emoji() != null) {
            tempData = chatMessage.getUserExt().getDynamic_emoji();
        }
        for (DynamicEmojiData data : this.dynamicEmojis) {
            if (body.equals(data.getDynamic_key())) {
                // 检查配置是否有效: name、key
                if (StringUtils2.isNotEmpty(data.getDynamic_key()) && StringUtils2.isNotEmpty(data.getName())) {
                    return data;
                } else {
                    return null;
                }
            }
        }
        if (tempData != null) {
            // ext中返回可用于动效播放
            addDynamicEmoji(tempData);
            return tempData;
        }
        return null;
    }

    /**
     * Scene 0 checks the chat switch, 1 the family switch and 2 the room switch; other values pass
     * no switch. Returns the svga of the first entry with this key. It returns "" when the key is
     * empty, the switch is off or nothing matches.
     */
    public String getEmojiSvga(String key, int emojiScene) {
        if (StringUtils2.isEmpty(key)) {
            return "";
        }
        // 根据具体场景确认开关
        if (emojiScene == 0 && !chatSvgaEnabled) {
            return "";
        }
        if (emojiScene == 1 && !familySvgaEnabled) {
            return "";
        }
        if (emojiScene == 2 && !roomSvgaEnabled) {
            return "";
        }
        loadEmojiConfig();
        if (EmptyUtils.isEmpty(this.dynamicEmojis)) {
            return "";
        }
        for (DynamicEmojiData data : this.dynamicEmojis) {
            if (key.equals(data.getDynamic_key())) {
                return data.getSvga();
            }
        }
        return "";
    }

    /**
     * Walks back from the newest message. Sent messages and those with a non-empty server id are
     * skipped. Returns the first remaining message that findDynamicEmoji resolves, or null.
     */
    public ChatMessage findLastChatDynamicEmojiMessage(LinkedList<ChatMessage> chatMessages) {
        if (EmptyUtils.isNotEmpty(chatMessages)) {
            for (int i = chatMessages.size() - 1; i >= 0; i--) {
                ChatMessage chatMessage = chatMessages.get(i);
                if (chatMessage == null || !"receiver".equals(chatMessage.getMsgSendType())) {
                    continue;
                }
                if (StringUtils2.isEmpty(chatMessage.getServerId())) {
                    DynamicEmojiData data = findDynamicEmoji(chatMessage, false);
                    if (data != null) {
                        return chatMessage;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Walks back from the newest message and returns the first received one that findDynamicEmoji
     * resolves, or null.
     */
    public ChatMessage findLastRoomDynamicEmojiMessage(ArrayList<ChatMessage> messageList) {
        if (EmptyUtils.isEmpty(messageList)) {
            return null;
        }
        // 找到最新一条带有动态表情的消息
        if (messageList != null && messageList.size() > 0) {
            for (int i = messageList.size() - 1; i > 0; i--) {
                ChatMessage lastItemRoom = messageList.get(i);
                if (lastItemRoom != null && "receiver".equals(lastItemRoom.getMsgSendType())) {
                    DynamicEmojiData data = findDynamicEmoji(lastItemRoom, false);
                    if (data != null) {
                        return lastItemRoom;
                    }
                }
            }
        }
        return null;
    }

    public void addDynamicEmojis(List<DynamicEmojiData> emojis) {
        // Loading first sets the loaded flag. Otherwise a later first load could clear the list
        // and drop entries added here.
        loadEmojiConfig();
        List<DynamicEmojiData> newEmojis = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(emojis)) {
            for (DynamicEmojiData emoji : emojis) {
                // Entries without a key are skipped. A key already in the list, including one
                // added earlier in this call, is not added twice.
                if (StringUtils2.isEmpty(emoji.getDynamic_key())) {
                    continue;
                }
                boolean isExist = false;
                for (DynamicEmojiData data : this.dynamicEmojis) {
                    if (emoji.getDynamic_key().equals(data.getDynamic_key())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    this.dynamicEmojis.add(emoji);
                    newEmojis.add(emoji);
                }
            }
        }
        // Only entries that were actually added go to the sync task; no task runs when nothing is
        // new.
        if (EmptyUtils.isNotEmpty(newEmojis)) {
            // 提交同步任务
            DynamicEmojiSyncTask emojiSyncTask = new DynamicEmojiSyncTask(null, newEmojis);
            emojiSyncTask.executeTask(new Void[0]);
        }
    }

    /**
     * Single-entry form of addDynamicEmojis; a null entry or empty key is ignored.
     */
    public void addDynamicEmoji(DynamicEmojiData emoji) {
        if (emoji == null || StringUtils2.isEmpty(emoji.getDynamic_key())) {
            return;
        }
        loadEmojiConfig();
        List<DynamicEmojiData> newEmojis = new ArrayList<>();
        boolean isExist = false;
        for (DynamicEmojiData data : this.dynamicEmojis) {
            if (emoji.getDynamic_key().equals(data.getDynamic_key())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            this.dynamicEmojis.add(emoji);
            newEmojis.add(emoji);
            // 提交同步任务
            DynamicEmojiSyncTask emojiSyncTask = new DynamicEmojiSyncTask(null, newEmojis);
            emojiSyncTask.executeTask(new Void[0]);
        }
    }

    public void applyEmojiPlayConfig(EmojiPlayConfig data){
        // A null config turns every switch on. Otherwise a switch is on only when its value is
        // exactly "1", so "0", other text or a missing value turns it off.
        if (data == null) {
            chatSvgaEnabled = true;
            roomSvgaEnabled = true;
            familySvgaEnabled = true;
        } else {
            chatSvgaEnabled = "1".equals(data.getChat_svga_enable());
            roomSvgaEnabled = "1".equals(data.getRoom_svga_enable());
            familySvgaEnabled = "1".equals(data.getFamily_svga_enable());
        }
    }

    // ---- the same operations under the names their callers use ----

    private boolean playEnabled = true;

    /** 关闭时不再播放动态表情。 */
    public void setEnabled(boolean enabled) {
        // Only stores the flag; isEnabled reads it back.
        this.playEnabled = enabled;
    }

    public boolean isEnabled() {
        return playEnabled;
    }

    public void reset(boolean isRoom) {
        // Delegates to clearEmojiViews for the given scene.
        clearEmojiViews(isRoom);
    }

    public void saveRoomMessages(String roomId, ArrayList<ChatMessage> messageList) {
        // Delegates to markLastRoomEmojiPlayed.
        markLastRoomEmojiPlayed(roomId, messageList);
    }
}
