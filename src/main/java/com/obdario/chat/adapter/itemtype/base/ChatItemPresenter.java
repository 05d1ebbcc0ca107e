/*
 * Shared state and event routing between the chat row holders and the screen that owns the list.
 * Holders read the message list, the current chat partner, the JSON parser and the face helper
 * from it. They report taps, long presses, resends and retract edits back as integer event codes
 * with a map, through the DataCallback given at construction. It keeps a single selected message,
 * compared by reference, which voice rows also treat as playing. Voice rows go through
 * sendMessage, which downloads the audio file first, persists the state changes, and selects the
 * message once the file is there. After release() every callback event is silently dropped.
 */
package com.obdario.chat.adapter.itemtype.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.MessageTipsManager;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.DownloadListener;
import com.obdario.user.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：数据管理 获取和更新UI
 */
public class ChatItemPresenter {

    /**
     * Nulled by release(). Each use is null-checked, so events after release are dropped.
     */
    private DataCallback callback;
    /**
     * Set from outside. getPreviousMessage and onItemLongClick index into it, and onItemLongClick
     * needs it non-null.
     */
    public List<ChatMessage> messages;
    public FaceGifHelper faceGifHelper;
    public GsonParser messageExtras = new GsonParser();

    /**
     * Holds one message at a time, compared by reference with ==.
     */
    private ChatMessage selectedMessage;
    /**
     * The chat partner. When null, received avatars fall back to the message's own user extension.
     */
    @Nullable
    public UserInfo currentUser;

    /** Writes message text into a row, with faces drawn by faceGifHelper once the adapter sets it. */
    public final TextHelper textHelper = new TextHelper();
    /**
     * emojiHelper is the same instance as textHelper, so both names render faces the same way.
     */
    public final TextHelper emojiHelper = textHelper;

    public class TextHelper {
        public void setText(TextView textView, String text) {
            // The face helper is read on each call, so a helper set after construction still takes
            // effect.
            if (faceGifHelper != null) {
                faceGifHelper.setFace(textView, text);
            } else {
                textView.setText(text);
            }
        }

        public void setEmojiText(TextView textView, String text) {
            setText(textView, text);
        }
    }

    public ChatItemPresenter(DataCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns -1 for a null or empty list. A message that is not found also gives -1 from indexOf.
     */
    private int indexOfMessage(ChatMessage message) {
        if (EmptyUtils.isNotEmpty(this.messages)) {
            return messages.indexOf(message);
        }
        return -1;
    }

    public boolean isSelected(ChatMessage message) {
        return selectedMessage == message;
    }

    /**
     * Tapping the selected message sends event 36, clears the selection and sends the dismiss
     * event 38. Tapping any other message sends event 37 with it under "item" and selects it,
     * which replaces the earlier selection.
     */
    public void onMessageClick(ChatMessage message) {
        if (isSelected(message)) {
            if (callback != null) {
                callback.onData(36, null);
            }
            setSelectedMessage(null);
            notifyDismiss();
        } else {
            if (callback != null) {
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("item", message);
                callback.onData(37, dataMap);
            }
            setSelectedMessage(message);
        }
    }

    public void setSelectedMessage(ChatMessage selectedMessage) {
        this.selectedMessage = selectedMessage;
    }

    public void onItemLongClick(ChatMessage message, View itemView) {
        if (callback != null) {
            // Uses equals through indexOf, unlike the reference test in isSelected. A message not
            // in the list sends no event 8.
            int position = messages.indexOf(message);
            if (position >= 0) {
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("position", position);
                dataMap.put("view", itemView);
                callback.onData(8, dataMap);
            }
        }
    }

    /**
     * 清除选中状态
     */
    void clearSelection() {
        // Unlike a repeat tap in onMessageClick, this sends event 36 but not the dismiss event 38.
        if (callback != null) {
            callback.onData(36, null);
        }
        setSelectedMessage(null);
    }

    /**
     * Used for chat cards and unread tips. Fast repeat taps are ignored, and only String tags are
     * treated as URLs for NavigationHelper.
     */
    View.OnClickListener onTagClickListener = v -> {
        if (ActivityUtils.isFastClick()) {
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof String) {
            NavigationHelper.handleUrl( (String)tag, v.getContext());
        }
    };

    /**
     * Sends event 6 only for messages still in state 4. This guards against a tap on a view whose
     * message changed since it was bound.
     */
    View.OnClickListener onResendClickListener = v -> {
        if (ActivityUtils.isFastClick()) {
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof ChatMessage) {
            ChatMessage chatMessage = (ChatMessage) tag;
            if (chatMessage.getState() == 4) {
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("chatMessage", chatMessage);
                notifyCallback(6, dataMap);
            }
        }
    };

    /**
     * The previous message by list position. Index 0, an empty list, or a message not in the list
     * gives null.
     */
    ChatMessage getPreviousMessage(ChatMessage message) {
        int index = indexOfMessage(message);
        if (index > 0) {
            return messages.get(index - 1);
        }
        return null;
    }

    /**
     * Drops the callback. Listeners and downloads that finish later then notify no one.
     */
    public void release() {
        this.callback = null;
    }

    public void notifyCallback(int arg, Map dataMap) {
        if (callback != null) {
            callback.onData(arg, dataMap);
        }
    }

    /** notifyCallback under the names the item holders use. */
    public void dispatchItemEvent(int arg, Map<String, Object> dataMap) {
        // Same as notifyCallback; the map type is narrower.
        notifyCallback(arg, dataMap);
    }

    public void onItemEvent(int arg, Map<String, Object> dataMap) {
        notifyCallback(arg, dataMap);
    }

    /** A voice row plays while it is the selected message (see onMessageClick). */
    public boolean isPlaying(ChatMessage message) {
        return isSelected(message);
    }

    /**
     * Both playing entry points share the download-then-select path of sendMessage.
     */
    public void playSound(ChatMessage message) {
        sendMessage(message);
    }

    public void playVoice(ChatMessage message) {
        sendMessage(message);
    }

    public void notifyDismiss() {
        if (callback != null) {
            callback.onData(38, null);
        }
    }

    public void sendMessage(ChatMessage message) {
        // Does nothing at all while CommonUtils reports call intercept.
        if (CommonUtils.isCallInterceptOn()) {
            return;
        }

        // True for every message except one that MessageTypeUtils marks as a send message and that
        // has no server id yet. Download and playback-state handling apply only when it is true.
        boolean underVideoPolicy = !(MessageTypeUtils.isSendMessage(message) && !StringUtils2.isNotEmpty(message.getServerId()));

        // State 11 with the flag set means a download for this id is already running, so the tap
        // is ignored.
        if (underVideoPolicy && message.getState() == 11 && MessageTipsManager.getInstance().isMessageFlagged(message.getMsgID()))
            return;

        // Because && binds tighter than ||, this reads: state 0, or state 4, or (state 11 and not
        // flagged). An unflagged 11 is a download that was left unfinished and is restarted here.
        if (underVideoPolicy && (message.getState() == 0
                    || message.getState() == 4
                    || message.getState() == 11 && !MessageTipsManager.getInstance().isMessageFlagged(message.getMsgID()))) {

            String apiStr = ApiRequests.getUrl(message.getBody(), "1");
            // State 11, the in-memory flag and the database row are all set before the download
            // starts, so a second tap during it hits the early return.
            message.setState(11);
            MessageTipsManager.getInstance().setFlag(message.getMsgID(), true);
            ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).updateState(message.getMsgID(), 11);

            // Each outcome clears the flag and persists the new state. Failure sets state 4 and
            // success sets state 5, stores the local file path, and then selects the message.
            FileDownloader downloader = new FileDownloader(apiStr, new DownloadListener() {

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFailure(int downType) {
                    MessageTipsManager.getInstance().setFlag(message.getMsgID(), false);
                    message.setState(4);
                    ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).updateState(message.getMsgID(), 4);
                    notifyDismiss();
                }

                @Override
                public void onSuccess(String filePath) {
                    MessageTipsManager.getInstance().setFlag(message.getMsgID(), false);
                    message.setState(5);
                    message.setLocalFileName(filePath);
                    ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).updateStateAndFile(message.getMsgID(), 5, filePath);
                    notifyDismiss();
                    // Selecting the message after the download is what marks a voice row as
                    // playing through isPlaying.
                    onMessageClick(message);
                }
            }, true);
            // The file goes in the audio directory, named after the message id with an .amr
            // extension.
            downloader.setFilePath(FileManager.audioDir + "/" + message.getMsgID() + ".amr");
            downloader.start();
            // Sends the dismiss event right after starting, while the download runs in the
            // background.
            notifyDismiss();
        } else {
            // Messages already downloaded, or in other states, just toggle selection.
            onMessageClick(message);
        }
    }
}
