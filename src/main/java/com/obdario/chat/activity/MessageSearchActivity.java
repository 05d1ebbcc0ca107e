/*
 * Runs a combined search page: each edit to the input searches contacts and local chat messages on
 * the io scheduler and shows a short preview of each, with a more row when a section has more than
 * three hits. The watcher set up in applyAgreementSettings drives the flow and starts one RxJava
 * search at a time. The main-thread subscriber diffs the new rows into the items list behind the
 * MultiTypeAdapter, then searches again if the input text has changed since the query was taken.
 * The fromRecent and fromFriend extras turn off the enter and exit transitions, and fromFriend
 * also allows a configured hint.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.obdario.chat.model.bean.SearchEmptyBean;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.chat.model.bean.SearchMoreBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.chat.model.binder.SearchEmptyBinder;
import com.obdario.chat.model.binder.SearchItemInfoBinder;
import com.obdario.chat.model.binder.SearchMoreBinder;
import com.obdario.chat.model.binder.SearchMsgItemInfoBinder;
import com.obdario.chat.model.binder.SearchTitleBinder;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.searchcache.SearchHelper;
import com.obdario.view.BaseObdaRioActivity;
import com.zq.ms.R;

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
 * 描述：搜索界面
 */
public class MessageSearchActivity extends BaseObdaRioActivity implements View.OnClickListener {
    /**
     * Input is cut at half this value, 20 characters, in onTextChanged.
     */
    private static final int SEARCH_LIMIT = 40;

    private View backView;
    private EditText searchInput;
    private TextView cancelView;
    private ImageView clearButton;
    private RecyclerView recyclerView;
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    /**
     * Main-thread flag, true from the start of a search until its subscriber has put the new rows
     * in place.
     */
    private boolean searching;
    private boolean fromRecent, fromFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_message_search);
        StatusBarHelper.setStatusBarColor(this, com.obdario.R.color.statusbar_bg, true);
        fromRecent = getIntent().getBooleanExtra("SEARCH_FROM_RECENT", false);
        fromFriend = getIntent().getBooleanExtra("SEARCH_FROM_FRIEND", false);
        // Opening from either source skips the enter animation; finish does the same for the exit.
        if (fromRecent || fromFriend) overridePendingTransition(0, 0);
        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            SoftInputUtils.hideSoftInput(this, searchInput);
        }
        return super.dispatchTouchEvent(ev);
    }


    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_search);
        adapter = new MultiTypeAdapter(items);
        adapter.register(String.class, new SearchTitleBinder());
        adapter.register(SearchItemInfoBean.class, new SearchItemInfoBinder());
        adapter.register(SearchMoreBean.class, new SearchMoreBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        adapter.register(SearchEmptyBean.class, new SearchEmptyBinder());
        adapter.register(SearchMsgItemInfoBean.class, new SearchMsgItemInfoBinder());
        recyclerView.setAdapter(adapter);

        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);

        searchInput = (EditText) findViewById(R.id.et_search);
        cancelView = (TextView) findViewById(com.obdario.R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        searchInput.setHint("搜索消息或联系人");
        // The friend entry may replace the default hint with a configured one; an empty configured
        // hint keeps the default.
        if (fromFriend) {
            String sh = ApplicationBase.getAfterBean().getFriend_search_hint();
            if (StringUtils2.isNotEmpty(sh)) searchInput.setHint(sh);
        }
        searchInput.requestFocus();

        // The watcher is attached last and no text is set here, so no search runs until the user
        // types.
        applyAgreementSettings();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing sets empty text, which fires the watcher; an empty query builds no rows and
            // empties the list.
            case com.obdario.R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_clear:
                searchInput.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Called right after super.finish so the exit animation is turned off for the same entries
        // that turned off the enter one.
        super.finish();
        if (fromRecent || fromFriend) {
            overridePendingTransition(0, 0);
        }
    }

    private void applyAgreementSettings() {
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Edits made while a search is running start no new search at once. When it ends,
                // a new search runs if the text no longer matches the text that was searched.
                if (!searching) {
                    searching = true;
                    // A copy, so the io thread reads a fixed text and the subscriber can compare
                    // it with the live input.
                    final Editable query = Editable.Factory.getInstance().newEditable(editable);
                    Observable.create(
                            new ObservableOnSubscribe<Items>() {
                                @Override
                                public void subscribe(ObservableEmitter<Items> e) {
                                    Items adds = new Items();
                                    if (!TextUtils.isEmpty(query.toString())) {
                                        // Contacts go in first; addMessageResults checks whether
                                        // adds already holds rows to decide on spacers, so this
                                        // order matters.
                                        addContactResults(adds, query);
                                        addMessageResults(adds, query);
                                    }
                                    if (adds.size() <= 0 && query.length() > 0) {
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
                                    // searching is cleared before the recheck so the direct
                                    // afterTextChanged call can start the next search; if the text
                                    // is unchanged, nothing more runs. For example, quickly typing
                                    // "ab" searches "a", and when that result arrives the input
                                    // "ab" differs, so "ab" is searched.
                                    searching = false;
                                    if (!TextUtils.equals(query, searchInput.getText())) {
                                        afterTextChanged(searchInput.getText());
                                    }
                                }
                            });
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same 20-character cap as the more-search page: over-long text is cut, the cursor
                // moves to 20, and the nested setText refreshes the clear button.
                if (s.length() > SEARCH_LIMIT / 2) {
                    try {
                        searchInput.setText(s.toString().substring(0, SEARCH_LIMIT / 2));
                        searchInput.setSelection(SEARCH_LIMIT / 2);
                    } catch (Exception e) {
                    }
                } else {
                    if (TextUtils.isEmpty(searchInput.getText())) {
                        clearButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void addMessageResults(Items adds, Editable editable) {
        // Collects at most 4 matches, where the fourth only marks that more exist. With 7 matches
        // the loop stops at 4, one is removed, 3 are shown and a more row with type 2 follows;
        // with 2 matches both are shown and no more row is added.
        List<SearchMsgItemInfoBean> mList = SearchHelper.searchLocalMessages(editable.toString());
        List<SearchMsgItemInfoBean> messageList = new ArrayList<>();
        // 最多取4条，用于判断是否显示“查看更多”
        for (int i = 0; i < mList.size(); i++) {
            messageList.add(mList.get(i));
            if (messageList.size() > 3) {
                break;
            }
        }
        if (messageList.size() > 0) {
            // Two spacer rows, 8dp then 11dp, separate this section from contact rows already in
            // the list; they are left out when messages are the first section.
            if (adds.size() > 0) {
                adds.add(new SpaceBean(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 8.0F), com.obdario.R.color.common_c_f5f5f5));
                adds.add(new SpaceBean(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 11.0F), com.obdario.R.color.white));
            }
            adds.add("聊天记录");
            if (messageList.size() > 3) {
                messageList.remove(messageList.size() - 1);
                adds.addAll(messageList);
                adds.add(new SearchMoreBean(editable.toString(), "查看更多聊天记录", 2));
            } else {
                adds.addAll(messageList);
            }
        }

    }

    private void addContactResults(Items adds, Editable editable) {
        // The user search is called with 4. More than 3 users means the section is the first 3
        // users plus a more row with type 1, and friends are not searched.
        List<SearchItemInfoBean> uList = SearchHelper.searchUsers(editable.toString(), 4);
        List<SearchItemInfoBean> usList = new ArrayList<>(uList);
        if (usList.size() > 0 && usList.size() > 3) {
            adds.add("联系人");
            adds.addAll(usList.subList(0, 3));
            adds.add(new SearchMoreBean(editable.toString(), "查看更多联系人", 1));
        } else {
            usList = new ArrayList<>(uList);
            // Friends, searched with 8, are appended after the users unless a user row already has
            // the same userid. For example, 2 users and 5 friends with one shared userid give 6
            // rows, so 3 are shown plus a more row; 2 users and 1 new friend give 3 rows, all
            // shown.
            List<SearchItemInfoBean> mList = SearchHelper.searchFriends(editable.toString(), 8);
            List<SearchItemInfoBean> allDatas = new ArrayList<>(mList);

            // 跳过已在用户结果中的好友
            boolean isContains = false;
            for (SearchItemInfoBean friendInfoBean : allDatas) {
                isContains = false;
                for (SearchItemInfoBean allData : uList) {
                    if (TextUtils.equals(friendInfoBean.getUserid(), allData.getUserid())) {
                        isContains = true;
                        break;
                    }
                }
                if (isContains) continue;
                usList.add(friendInfoBean);
            }
            if (usList.size() > 0) {
                adds.add("联系人");
                if (usList.size() > 3) {
                    adds.addAll(usList.subList(0, 3));
                    adds.add(new SearchMoreBean(editable.toString(), "联系人", 1));
                } else {
                    adds.addAll(usList);
                }
            }
        }
    }
}
