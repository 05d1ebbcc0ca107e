/*
 * Drives a horizontal strip of GIF suggestions in the chat screen. updateByKeyword matches typed
 * text against a configured keyword list, starts a GifKeywordTask for a match and shows the strip;
 * showGifs replaces the shown items with a result bean. One HideGifTask posted on the panel's
 * Handler hides the strip ten seconds after it is shown or after scrolling stops, and is removed
 * when scrolling starts, an item is sent or the keyword check runs again. Tapping an item sends it
 * as a webp message through the activity, first downloading the still frame when one exists.
 * Visibility changes made inside this class go through setPanelVisibility, so the listener hears
 * of them.
 */
package com.obdario.chat.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.GifKeywordTask;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.model.binder.ChatGifBinder;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ChatGifPanel implements ChatGifBinder.ItemClickListener {
    private NewChatActivity activity;
    private RecyclerView recyclerView;
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the panel, so the panel
     * should be built on the UI thread for the hide task to touch views.
     */
    private Handler handler = new Handler();
    /**
     * A single shared instance lets removeCallbacks cancel any pending hide before a new one is
     * posted.
     */
    private HideGifTask hideGifTask = new HideGifTask();
    /**
     * 当前面板展示的数据
     */
    private ChatGifBean currentGifBean;

    public ChatGifPanel(NewChatActivity activity) {
        this.activity = activity;
        initGifView();
    }

    private void initGifView(){
        // Runs from the constructor, so the activity's layout with recyclerView_gif must already
        // be set.
        recyclerView = (RecyclerView) activity.findViewById(R.id.recyclerView_gif);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(items);
        ChatGifBinder gifBinder = new ChatGifBinder();
        gifBinder.setItemClickListener(this);
        adapter.register(ChatGifBean.ChatGifDataBean.class, gifBinder);
        // Adds 4 dp of horizontal spacing between items.
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 4.0F)));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When scrolling settles, the hide is scheduled for 10 s later; any other
                        // scroll state cancels it, so the strip stays up while the user scrolls.
                        handler.postDelayed(hideGifTask, HideGifTask.HIDE_DELAY_MS);
                        break;
                    default:
                        handler.removeCallbacks(hideGifTask);
                }
            }
        });
    }

    @Override
    public void OnItemClick(ChatGifBean.ChatGifDataBean item) {
        // The keyword sent with the GIF is the one from the last shown result, or empty when none
        // was shown.
        String keyword = currentGifBean != null ? StringUtil.nullToEmpty(currentGifBean.getKeyword()) : "";
        sendGif(keyword, item);
    }

    public void hideGifPanel() {
        setPanelVisibility(View.GONE);
    }


    public void cancelAutoHide() {
        handler.removeCallbacks(hideGifTask);
    }

    private class HideGifTask implements Runnable {
        /**
         * 1000 * 10 ms, which is 10 seconds.
         */
        public static final long HIDE_DELAY_MS = 1000 * 10L;

        @Override
        public void run() {
            setPanelVisibility(View.GONE);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void showGifs(ChatGifBean gifs) {
        // A null or empty data list leaves the current items and currentGifBean as they were.
        if (gifs.getData() != null && gifs.getData().size() > 0) {
            items.clear();
            items.addAll(gifs.getData());
            adapter.notifyDataSetChanged();
            // Each new result starts at the first item.
            recyclerView.scrollToPosition(0);
            currentGifBean = gifs;
        }
    }

    public void updateByKeyword(String text) {
        // A missing config bean or a disabled chat feature hides the panel.
        if (ApplicationBase.getAfterBean() == null || !"1".equals(ApplicationBase.getAfterBean().getSm_chat_enable())) {
            setPanelVisibility(View.GONE);
            return;
        }
        boolean isGifKeyword = false;
        // The text, the open chat user id and a non-empty keyword list are all required. contains
        // compares the whole text with each entry, so "hi" matches only an entry equal to "hi".
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(NewChatActivity.chatUserId) && ApplicationBase.getAfterBean() != null
                && ApplicationBase.getAfterBean().getGif_keyword() != null && ApplicationBase.getAfterBean().getGif_keyword().size() > 0) {
            isGifKeyword = ApplicationBase.getAfterBean().getGif_keyword().contains(text);
            if (isGifKeyword) {
                GifKeywordTask task = new GifKeywordTask(activity, text, NewChatActivity.chatUserId, "");
                task.executeTask(new String[]{});
            }
        }

        // Any pending hide is cleared first, so at most one is queued after this call.
        handler.removeCallbacks(hideGifTask);
        if (isGifKeyword) {
            setPanelVisibility(View.VISIBLE);
            handler.postDelayed(hideGifTask, HideGifTask.HIDE_DELAY_MS);
        } else {
            setPanelVisibility(View.GONE);
        }
    }

    private GifPanelListener listener;

    public void setListener(GifPanelListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is optional; with none set, only the RecyclerView changes.
     */
    private void setPanelVisibility(int visibility) {
        recyclerView.setVisibility(visibility);
        if (listener != null) {
            listener.onVisibilityChanged(visibility);
        }
    }

    public interface GifPanelListener {
        void onVisibilityChanged(int visibility);
    }

    public void sendGif(final String keyword, ChatGifBean.ChatGifDataBean item) {
        if (activity != null) {
            // An item with no origin URL is ignored: nothing is sent and the panel stays open.
            if (item.getOrigin() != null && !TextUtils.isEmpty(item.getOrigin().getUrl())) {
                final MessageExt messageExt = new MessageExt();
                messageExt.setWebp(item.getOrigin().getUrl());
                messageExt.setImage_type(1);
                messageExt.setWebp_name(StringUtil.nullToEmpty(keyword));
                if (item.getStill() != null && !TextUtils.isEmpty(item.getStill().getUrl())) {
                    // The still frame is saved under the images directory with a timestamp name.
                    // The message is sent only when the download completes with a non-empty path,
                    // and a failure sends nothing.
                    FileDownloader downloader = new FileDownloader(item.getStill().getUrl(), new DownloadCallbacks.DownloadListener() {
                        @Override
                        public void onProgress(int percent) {

                        }

                        @Override
                        public void onFailed(int errorCode) {

                        }

                        @Override
                        public void onComplete(String filePath) {
                            if (!TextUtils.isEmpty(filePath)) {
                                activity.sendMessage("", 1, filePath, filePath.length(), null, messageExt);
                            }
                        }
                    }, true);
                    downloader.setFilePath(FileManager.imagesDir + System.currentTimeMillis());
                    downloader.start();
                } else {
                    // Without a still frame, the message is sent at once with an empty path.
                    activity.sendMessage("", 1, "", 0L, null, messageExt);
                }
                // The panel is hidden and the input is cleared right away, before any download
                // finishes.
                handler.removeCallbacks(hideGifTask);
                setPanelVisibility(View.GONE);
                activity.getInputEditText().setText("");
            }
        }
    }

}
