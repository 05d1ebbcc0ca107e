/*
 * Drives a horizontal list of GIF suggestions inside the chat room activity. The constructor finds
 * the list view and wires an adapter whose item binder reports clicks back to this class.
 * refreshVisibility shows the list when the typed keyword is in the app config's keyword list, and
 * also starts a GifKeywordTask for it. updateGifs swaps in new items. One Handler and one
 * HideRunnable hide the list 10 seconds after it is shown or after scrolling stops, and scrolling
 * cancels that timer. Picking a GIF sends it through the activity, hides the list and clears the
 * input box.
 */
package com.obdario.chat.gif;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.asynctask.GifKeywordTask;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.model.binder.ChatGifBinder;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.room.callback.ChatCallbackHolder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 描述：聊天室GIF表情推荐列表presenter
 */

public class ChatGifPresenter implements ChatGifBinder.ItemClickListener, ChatCallbackHolder {

    /**
     * Set once in initViews; every other method assumes the constructor has already run.
     */
    private RecyclerView gifList;
    /** 数据集合 */
    private Items items = new Items();
    /** 适配器 */
    private MultiTypeAdapter adapter;

    private ChatRoomChatActivity activity;
    /**
     * Last bean passed to updateGifs with non-empty data; its keyword labels clicked GIFs, and it
     * stays null until the first such update.
     */
    private ChatGifBean gifBean;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the presenter must be
     * built on a thread that has one, such as the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * A single shared instance, so any removeCallbacks(hideTask) call cancels whichever hide is
     * pending.
     */
    private HideRunnable hideTask = new HideRunnable();
    private class HideRunnable implements Runnable {
        /** 列表显示10秒后自动隐藏 */
        public static final long HIDE_DELAY_MS = 10 * 1000;
        @Override
        public void run() {
            gifList.setVisibility(View.GONE);
        }
    }

    public ChatGifPresenter(ChatRoomChatActivity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        // The activity layout must contain this view, or the calls below fail on null.
        gifList = (RecyclerView) activity.findViewById(R.id.recyclerView_gif);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gifList.setLayoutManager(mLayoutManager);
        adapter = new MultiTypeAdapter(items);
        ChatGifBinder delegate = new ChatGifBinder();
        delegate.setItemClickListener(this);
        adapter.register(ChatGifBean.ChatGifDataBean.class, delegate);
        gifList.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance,
                0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 4)));
        gifList.setAdapter(adapter);

        gifList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops the hide timer restarts; while dragging or settling it is
                // cancelled so the list stays up during use.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handler.postDelayed(hideTask, HideRunnable.HIDE_DELAY_MS);
                } else {
                    handler.removeCallbacks(hideTask);
                }
            }
        });
    }

    public void updateGifs(ChatGifBean chatGifBean) {
        // Null or empty data is ignored, leaving the old items and gifBean in place.
        if (chatGifBean.getData() != null && chatGifBean.getData().size() > 0) {
            items.clear();
            items.addAll(chatGifBean.getData());
            adapter.notifyDataSetChanged();
            // Jumps back to the first item so a new result set starts at its beginning.
            gifList.scrollToPosition(0);
            gifBean = chatGifBean;
        }
    }

    public void cancelAutoHide() {
        handler.removeCallbacks(hideTask);
    }

    /** 查看关键字 是否显示 */
    public void refreshVisibility(String keyword) {
        // A missing config or a disabled room switch hides the list.
        if (ApplicationBase.getAppConfig() == null || !"1".equals(ApplicationBase.getAppConfig().getSm_room_enable())) {
            gifList.setVisibility(View.GONE);
            return;
        }
        // The keyword must equal a configured entry exactly, since contains matches whole list
        // elements, not substrings.
        boolean show = false;
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(activity.roomId) && ApplicationBase.getAppConfig() != null &&
                ApplicationBase.getAppConfig().getGif_keyword() != null &&
                ApplicationBase.getAppConfig().getGif_keyword().size() > 0) {
            show = ApplicationBase.getAppConfig().getGif_keyword().contains(keyword);
            if (show) {
                new GifKeywordTask(activity, keyword, "", activity.roomId).executeTask(new String[0]);
            }
        }

        // Clearing first leaves only one hide queued; shown at 0 s and again at 6 s, the list
        // hides at 16 s, not 10 s.
        handler.removeCallbacks(hideTask);
        if (show) {
            gifList.setVisibility(View.VISIBLE);
            handler.postDelayed(hideTask, HideRunnable.HIDE_DELAY_MS);
        } else {
            gifList.setVisibility(View.GONE);
        }

    }

    @Override
    public void OnItemClick(ChatGifBean.ChatGifDataBean gifDataBean) {
        // Uses the keyword of the last loaded bean, or an empty string when none has loaded yet.
        sendGif(gifBean != null ? StringUtils2.nullToEmpty(gifBean.getKeyword()) : "", gifDataBean);
    }

    /** 发送表情，keyword 表情含义*/
    public void sendGif(String keyword, ChatGifBean.ChatGifDataBean gifDataBean) {
        // With no activity or no origin URL nothing is sent and the list stays as it is.
        if (activity == null || gifDataBean.getOrigin() == null || TextUtils.isEmpty(gifDataBean.getOrigin().getUrl())) {
            return;
        }
        // The keyword is wrapped in brackets: "hi" becomes "[hi]", and a null keyword becomes
        // "[]".
        activity.sendWebpEmoji("[" + StringUtils2.nullToEmpty(keyword) + "]", gifDataBean.getOrigin().getUrl());
        handler.removeCallbacks(hideTask);
        gifList.setVisibility(View.GONE);
        //清空输入框
        activity.inputEditText.setText("");
    }

    /**
     * Leaves any pending hide queued; that only sets GONE again.
     */
    public void hide() {
        gifList.setVisibility(View.GONE);
    }
}
