/*
 * Builds a search box over a 4-column grid of GIF emojis. It first shows the hot list from the
 * presenter, and a search replaces that list with GifSearchTask results. The chat that opened the
 * page is chosen at creation from which chat screen is current. Selecting an item sends it to that
 * chat's listener at selection time and closes the page. On destroy the EmojiConfig label is set
 * back to that chat.
 */
package com.obdario.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.adapter.SearchEmoAdapter;
import com.obdario.chat.asynctask.GifSearchTask;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.presenter.EmojiContract;
import com.obdario.chat.presenter.EmojiPresenterImpl;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.EmojiConfig;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索表情：先列出热门表情（search_fuction_emoji），输入关键词搜索 GIF 表情，点选一个后交给打开本页的聊天页（单聊或聊天室）发送，然后关闭。
 */
public class SearchEmoActivity extends BaseActivity implements EmojiContract.EmojiView {
    private static final int PAGE_SIZE = 20;

    private SearchEmoAdapter adapter;
    private String sourceActivity;
    private EmojiContract.EmojiPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 打开前聊天页把自己的类名写进了 label，之后 label 被改成本页
        sourceActivity = NewChatBaseActivity.currentChat != null && ChatRoomChatActivity.instance == null
                ? NewChatActivity.class.getName() : ChatRoomChatActivity.class.getName();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText searchInput = new EditText(this);
        searchInput.setSingleLine(true);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        root.addView(searchInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new SearchEmoAdapter(R.layout.common_shanmeng_binder, new ArrayList<ChatGifBean.ChatGifDataBean>());
        // getItem can return null, and onEmojiSelected ignores that case.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onEmojiSelected(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action searches with the trimmed text. Returning true consumes it, so
                // the keyboard action does nothing else.
                search(v.getText().toString().trim());
                return true;
            }
        });
        new EmojiPresenterImpl(this);
        // Requests the first page of hot emojis with an empty keyword; the result arrives in
        // showHotEmojis.
        presenter.loadHotEmojis(0, 1, "");
    }

    @Override
    public void setPresenter(EmojiContract.EmojiPresenter presenter) {
        this.presenter = presenter;
    }

    /** 热门表情：第一页替换列表 */
    @Override
    public void showHotEmojis(int curPage, int prePage, List<ChatGifBean.ChatGifDataBean> items) {
        // The items are copied into a new list so the adapter does not share the presenter's list.
        adapter.setNewData(new ArrayList<>(items));
    }

    /** 热门表情的后续页：接在列表后 */
    @Override
    public void showEmojiPage(int curPage, int prePage, List<ChatGifBean.ChatGifDataBean> items) {
        adapter.addData(items);
    }

    private void search(String keyword) {
        // An empty query after trimming does nothing, and the current grid stays as it is.
        if (keyword.isEmpty()) {
            return;
        }
        // Fetches the first page of at most PAGE_SIZE (20) GIFs for the keyword. Errors are
        // ignored and leave the grid unchanged.
        new GifSearchTask(new AsyncTaskCallback<ChatGifBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(ChatGifBean bean) {
                // The list is cleared before the null check, so a response without data empties
                // the grid instead of leaving the old results.
                adapter.getData().clear();
                if (bean != null && bean.getData() != null) {
                    adapter.getData().addAll(bean.getData());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
            }
        }, keyword, "", "", 1, PAGE_SIZE, GifSearchTask.SEARCH_ACTION).executeTask();
    }

    private void onEmojiSelected(ChatGifBean.ChatGifDataBean item) {
        if (item == null) {
            return;
        }
        // The target is looked up when the item is picked, not when the page opened. If that
        // screen is gone or is not a listener, the emoji is dropped, but the page still closes.
        Activity target = NewChatActivity.class.getName().equals(sourceActivity)
                ? NewChatBaseActivity.currentChat : ChatRoomChatActivity.instance;
        if (target instanceof EmojiFragment.OnEventDataListener) {
            ((EmojiFragment.OnEventDataListener) target).onEventData(item);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // presenter is set by the EmojiPresenterImpl constructor during onCreate. Resetting the
        // label returns it from this page to the source chat.
        presenter.detachView();
        EmojiConfig.getInstance().setLabel(sourceActivity);
        super.onDestroy();
    }
}
