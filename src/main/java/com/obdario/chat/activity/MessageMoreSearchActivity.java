/*
 * Shows the full result list for one kind of search (contacts, message records, or one user's chat
 * records), chosen by the searchType extra, with the query prefilled from the searchField extra.
 * Each text change goes through the watcher to runSearch, which copies the text and starts one of
 * three RxJava searches. Each search builds an Items list on the io scheduler and hands it to the
 * main thread. There the list is diffed into the shared items list behind the MultiTypeAdapter,
 * and onSearchFinished reruns the search with the current text if edits arrived meanwhile. The
 * searching and pendingSearch flags are read and written only on the main thread and keep at most
 * one search in flight.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.obdario.R;
import com.obdario.chat.model.bean.SearchEmptyBean;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.chat.model.bean.SearchMoreBean;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.chat.model.binder.SearchEmptyBinder;
import com.obdario.chat.model.binder.SearchItemInfoBinder;
import com.obdario.chat.model.binder.SearchMoreBinder;
import com.obdario.chat.model.binder.SearchMsgBinder;
import com.obdario.chat.model.binder.SearchMsgItemInfoBinder;
import com.obdario.chat.model.binder.SearchTitleBinder;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.searchcache.SearchHelper;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.MainTabActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 描述：搜索消息更多界面
 */
public class MessageMoreSearchActivity extends BaseObdaRioActivity implements View.OnClickListener {
    /**
     * Input is cut at half this value, so the search box holds at most 20 characters; see
     * onTextChanged.
     */
    private static final int MAX_INPUT_LENGTH = 40;
    /**
     * 搜索联系人
     */
    public static final int TYPE_CONTACT = 1;
    /**
     * 搜索消息记录
     */
    public static final int TYPE_MESSAGE = 2;
    /**
     * 聊天记录
     */
    public static final int TYPE_CHAT_RECORD = 3;

    private View leftLayout;
    private EditText searchInput;
    private TextView cancelView;
    private ImageView clearButton;
    private RecyclerView recyclerView;
    /**
     * Rows shown by the adapter: String titles mixed with bean rows, each drawn by the binder
     * registered for its class in initView. Its contents are replaced as a whole after each
     * search.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    /**
     * Set when a search starts and cleared only in a subscriber's accept. Text typed while a
     * search is in flight starts no new search at once, but is searched when the result arrives.
     */
    private boolean searching;
    /**
     * Set when the text changes while a search is in flight.
     */
    private boolean pendingSearch;
    /**
     * 用户信息对象，暂时无用
     */
    private UserInfo userInfo;
    /**
     * Used only to look up userInfo from the userid extra.
     */
    private FriendDataManager userStore = new FriendDataManager();
    /**
     * 聊天记录搜索对应的用户id
     */
    private String userId;
    /**
     * 搜索的内容
     */
    private String searchField;
    /**
     * 1 联系人更多。
     * 2 消息记录更多
     * 3 聊天记录更多
     */
    private int searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_more_search);
        StatusBarHelper.setStatusBarColor(this, R.color.statusbar_bg, true);
        // Must run before initView, which reads searchField when it prefills the input.
        applyAgreementSettings();

        initView();
    }

    @Override
    public void onClick(View v) {
        // Cancel leaves by starting MainTabActivity, while the back layout only finishes. Clearing
        // the text fires the watcher, and a search on empty text builds no rows, so the list is
        // emptied.
        switch (v.getId()) {
            case R.id.tv_cancel:
                startActivity(new Intent(this, MainTabActivity.class));
                finish();
                break;
            case com.zq.ms.R.id.iv_clear:
                searchInput.setText("");
                break;
            case R.id.left_ll:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard on every touch-down anywhere in the window, then dispatches as usual
        // so the touch still reaches its view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            SoftInputUtils.hideSoftInput(this, searchInput);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void applyAgreementSettings() {
        searchField = getIntent().getStringExtra("searchField");
        // Defaults to -1 when the extra is absent; runSearch matches none of the TYPE_ constants
        // for -1, so no search starts.
        searchType = getIntent().getIntExtra("searchType", -1);
        // The chat-record search needs this userid; when it is empty, searchChatRecords returns
        // without searching.
        userId = getIntent().getStringExtra("userid");
        if (!TextUtils.isEmpty(userId)) userInfo = userStore.getUserInfo(userId);
    }


    private void initView() {
        leftLayout = findViewById(R.id.left_ll);
        leftLayout.setVisibility(View.VISIBLE);
        leftLayout.setOnClickListener(this);

        // The MultiTypeAdapter draws each element of items with the binder registered for its
        // runtime class, so every row type the searches can emit must be registered here; String
        // entries are drawn by SearchTitleBinder.
        recyclerView = (RecyclerView) findViewById(com.zq.ms.R.id.recyclerView_search);
        adapter = new MultiTypeAdapter(items);
        adapter.register(String.class, new SearchTitleBinder());
        adapter.register(SearchItemInfoBean.class, new SearchItemInfoBinder());
        adapter.register(SearchMsgItemInfoBean.class, new SearchMsgItemInfoBinder());
        adapter.register(SearchMsgBean.class, new SearchMsgBinder());
        adapter.register(SearchMoreBean.class, new SearchMoreBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        adapter.register(SearchEmptyBean.class, new SearchEmptyBinder());
        recyclerView.setAdapter(adapter);

        clearButton = (ImageView) findViewById(com.zq.ms.R.id.iv_clear);
        clearButton.setOnClickListener(this);

        searchInput = (EditText) findViewById(com.zq.ms.R.id.et_search);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);

        // The watcher is attached before the prefill so that setText below fires it and runs the
        // first search for searchField; setSelection then puts the cursor after the prefilled
        // text.
        bindSearchWatcher();
        if (!TextUtils.isEmpty(searchField)) {
            searchInput.setText(searchField);
            searchInput.setSelection(searchField.length());
        }
        searchInput.setHint("搜索消息或联系人");
        searchInput.requestFocus();
    }

    private void bindSearchWatcher() {
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Edits made while a search is running are searched once that search finishes.
                if (!searching) {
                    searching = true;
                    runSearch(editable);
                } else {
                    // Only a flag is kept, not the text: onSearchFinished reads the input's
                    // current text, so several edits during one search lead to a single follow-up
                    // search.
                    pendingSearch = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps input at MAX_INPUT_LENGTH / 2 = 20 characters. Pasting 25 characters keeps
                // the first 20 and puts the cursor at 20. The nested setText fires this watcher
                // again with 20 characters, which takes the else branch and updates the clear
                // button. Exceptions from setText or setSelection are swallowed.
                if (s.length() > MAX_INPUT_LENGTH / 2) {
                    try {
                        searchInput.setText(s.toString().substring(0, MAX_INPUT_LENGTH / 2));
                        searchInput.setSelection(MAX_INPUT_LENGTH / 2);
                    } catch (Exception ignored) {
                    }
                } else {
                    // The clear button shows only while the input holds text.
                    if (TextUtils.isEmpty(searchInput.getText())) {
                        clearButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void runSearch(Editable text) {
        // The search reads a copy on the io thread, so typing meanwhile cannot change it.
        Editable editable = Editable.Factory.getInstance().newEditable(text);
        // At most one branch runs, and each branch starts an async search whose subscriber calls
        // onSearchFinished.
        if (searchType == TYPE_CONTACT) {
            searchContacts(editable);
        } else if (searchType == TYPE_MESSAGE) {
            searchMessages(editable);
        } else if (searchType == TYPE_CHAT_RECORD) {
            searchChatRecords(editable);
        }
    }

    private void onSearchFinished() {
        // Runs on the main thread from each subscriber after the new rows are in place. If edits
        // came during the search, it sets searching again and searches the input's current text at
        // once, so the flag still matches exactly one running search.
        searching = false;
        if (pendingSearch) {
            pendingSearch = false;
            searching = true;
            runSearch(searchInput.getText());
        }
    }

    private void searchMessages(final Editable editable) {
        Observable.create(
                new ObservableOnSubscribe<Items>() {
                    @Override
                    public void subscribe(ObservableEmitter<Items> e) {
                        Items adds = new Items();
                        // Empty text searches nothing: adds stays empty, and the length check
                        // below also fails, so the list ends up empty with no empty-result row.
                        if (!TextUtils.isEmpty(editable.toString())) {
                            List<SearchMsgItemInfoBean> messageList = new ArrayList<>();

                            // The source depends on the clear_msg_mode setting. With "1", local
                            // messages are taken as found. Otherwise each found item is kept only
                            // when SearchHelper.insertMessage returns a value above zero for it
                            // and the query.
                            if ("1".equals(ApplicationBase.getAfterBean().getClear_msg_mode())) {
                                List<SearchMsgItemInfoBean> searchLocalMessages = SearchHelper.searchLocalMessages(editable.toString());
                                for (int i = 0; i < searchLocalMessages.size(); i++) {
                                    messageList.add(searchLocalMessages.get(i));
                                }
                            } else {
                                List<SearchMsgItemInfoBean> searchMessageItems = SearchHelper.searchMessageItems(editable.toString());
                                for (int i = 0; i < searchMessageItems.size(); i++) {
                                    SearchMsgItemInfoBean searchMessageItemInfoBean = searchMessageItems.get(i);
                                    if (SearchHelper.insertMessage(searchMessageItemInfoBean, searchMessageItemInfoBean.getUserid(), editable.toString()) > 0) {
                                        messageList.add(searchMessageItemInfoBean);
                                    }
                                }
                            }
                            // The String title row goes first, and only when at least one message
                            // was found, so no empty section appears.
                            if (messageList.size() > 0) {
                                adds.add("聊天记录");
                                adds.addAll(messageList);
                            }
                        }
                        // Adds the empty-result row when a non-empty query found nothing, so a
                        // no-results state shows instead of a blank list.
                        if (adds.size() <= 0 && editable.length() > 0) {
                            adds.add(new SearchEmptyBean());
                        }
                        e.onNext(adds);
                    }
                }

        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Items>() {
                    @Override
                    public void accept(Items adds) {
                        // The diff from the old items to the new list is dispatched before items
                        // is overwritten. If items were refilled first, the diff would compare the
                        // new list with itself.
                        DiffCallback.dispatchDiff(items, adds, adapter);
                        items.clear();
                        items.addAll(adds);
                        onSearchFinished();
                    }
                });
    }

    /**
     * 搜索聊天消息内容
     */
    private void searchChatRecords(final Editable editable) {
        // Without a userid there is nothing to search, so it returns before any observable is
        // created.
        if (TextUtils.isEmpty(userId)) return;
        Observable.create(
                new ObservableOnSubscribe<Items>() {
                    @Override
                    public void subscribe(ObservableEmitter<Items> e) {
                        Items adds = new Items();
                        if (!TextUtils.isEmpty(editable.toString())) {
                            // Results for this one user are added directly, with no title row.
                            List<SearchMsgBean> messageList = SearchHelper.searchChatMessages(userId, editable.toString());
                            adds.addAll(messageList);
                        }
                        if (adds.size() <= 0 && editable.length() > 0) {
                            adds.add(new SearchEmptyBean());
                        }
                        e.onNext(adds);
                    }
                }

        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Items>() {
                    @Override
                    public void accept(Items adds) {
                        DiffCallback.dispatchDiff(items, adds, adapter);
                        items.clear();
                        items.addAll(adds);
                        onSearchFinished();
                    }
                });
    }

    private void searchContacts(final Editable editable) {
        Observable.create(
                new ObservableOnSubscribe<Items>() {
                    @Override
                    public void subscribe(ObservableEmitter<Items> e) {
                        Items adds = new Items();
                        if (!TextUtils.isEmpty(editable.toString())) {
                            // Contact results always start with the "联系人" title, so a non-empty
                            // query always yields at least one row here.
                            addContactResults(adds, editable);
                        }
                        if (adds.size() <= 0 && editable.length() > 0) {
                            adds.add(new SearchEmptyBean());
                        }
                        e.onNext(adds);
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Items>() {
                    @Override
                    public void accept(Items adds) {
                        // Drops a SpaceBean left as the last row so the list does not end in a
                        // spacer; this happens before the diff, so the adapter never shows it.
                        if (adds != null && adds.size() > 0) {
                            if (adds.get(adds.size() - 1) instanceof SpaceBean) {
                                adds.remove(adds.size() - 1);
                            }
                        }
                        DiffCallback.dispatchDiff(items, adds, adapter);
                        items.clear();
                        items.addAll(adds);
                        onSearchFinished();
                    }
                });
    }

    /**
     * 添加联系人相关结果
     *
     * @param adds 结果集
     * @param editable    条件
     */
    private void addContactResults(Items adds, Editable editable) {
        // The title is added before the lookups, so it appears even when neither search finds
        // anyone. Friends come before other users, both searched with -1 as the second argument.
        // Entries found by both searches are both added.
        adds.add("联系人");
        List<SearchItemInfoBean> searchFriends = SearchHelper.searchFriends(editable.toString(), -1);
        if (searchFriends.size() > 0) adds.addAll(searchFriends);

        List<SearchItemInfoBean> searchUsers = SearchHelper.searchUsers(editable.toString(), -1);
        if (searchUsers.size() > 0) adds.addAll(searchUsers);
    }
}
