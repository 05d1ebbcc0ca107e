/*
 * Screen listing the user's quick reply messages. It first fills the list, title and add-page
 * texts from per-user JSON cached in PreferenceStore, then asks the presenter for fresh data on
 * every resume and after each save. Server results replace the list, and only the title fields are
 * cached again. Tapping an entry, or choosing send from the long-press menu, finishes the screen
 * and hands the entry's content to NewChatBaseActivity.currentChat. The right button opens
 * SetNewQuickMessageActivity with the add-page title and tips.
 */
package com.obdario.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.listener.ItemClickCallback;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.data.QuickMessageResult;
import com.obdario.chat.entity.QuickMessage;
import com.obdario.chat.presenter.ChatPresenter2;
import com.obdario.chat.presenter.QuickMessageContract;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetNewQuickMessageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷聊天
 */
public class QuickMessageListActivity extends BaseActivity implements QuickMessageContract.QuickMessageView {

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen exists.
     */
    public static QuickMessageListActivity instance;
    private ListView listView;
    private QuickMessageAdapter adapter;
    /**
     * Matches any run from '<' to the next '>', for example "<b>Hi</b>" becomes "Hi" once replaced
     * with "".
     */
    public static final String HTML_TAG_PATTERN = "<[^>]+>";
    private Button rightButton;
    private TextView titleTextView;
    /**
     * Stays empty until the cached config or a server result fills it; it is passed to the add
     * screen as an intent extra.
     */
    private String addPageTitle = "";
    private String addPageTips = "";
    private QuickMessageContract.Presenter presenter;
    private boolean loaded = false;


    /**
     * Both cache keys are the current user id followed by a fixed suffix. The list is replaced
     * only when the cached JSON parses to a non-empty list, and the title only when page_title is
     * non-empty. The add-page title and tips are overwritten whenever the config parses, even if
     * they are null.
     */
    private void removeAddedGiftViews() {
        String quickMessageListStr = PreferenceStore.getInstance().getStringValue(ApplicationBase.getUserInfo().getUserid()+"common_KEY_QUICK_MESSAGE", "");
        if (!StringUtils2.isBlankOrNull(quickMessageListStr)) {
            List<QuickMessage> items = ImageLoaderConfig.gson.fromJson(quickMessageListStr, new TypeToken<List<QuickMessage>>() {
            }.getType());
            if (null != items && items.size() > 0) {
                adapter.setItems(items);
            }
        }

        String quickMessageConfigStr = PreferenceStore.getInstance().getStringValue(ApplicationBase.getUserInfo().getUserid()+"common_KEY_SHOW_HALF_MESSAGE_TITLE", "");
        if (StringUtil.isNotEmpty(quickMessageConfigStr)) {
            QuickMessageResult quickMessageResult = new GsonParser().fromJson(quickMessageConfigStr, QuickMessageResult.class);
            if (null != quickMessageResult) {
                if (StringUtil.isNotEmpty(quickMessageResult.getPage_title())) {
                    titleTextView.setText(quickMessageResult.getPage_title());
                }
                addPageTitle = quickMessageResult.getAdd_page_title();
                addPageTips = quickMessageResult.getAdd_page_tips();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickmessage_list);
        instance = this;
        listView = (ListView) findViewById(R.id.messagelist);
        rightButton = (Button) findViewById(R.id.rightButton);
        adapter = new QuickMessageAdapter(this);
        listView.setAdapter(adapter);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        // Must come after adapter and titleTextView are assigned, because both are used inside.
        removeAddedGiftViews();

        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(QuickMessageListActivity.this, SetNewQuickMessageActivity.class);
                i.putExtra("KEY_ADD_QUICK_MESSAGE_TITLE", addPageTitle);
                i.putExtra("KEY_ADD_QUICK_MESSAGE_TIPS", addPageTips);
                startActivity(i);

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The screen finishes first. If no chat screen is registered in currentChat, the
                // chosen text is dropped.
                finish();
                if (null != NewChatBaseActivity.currentChat) {
                    NewChatBaseActivity.currentChat.setReplyText(adapter.getItems().get(position).getContent());
                }
            }

        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
                ListDialogBinder.ListDialogBean item1 = new ListDialogBinder.ListDialogBean(MENU_SEND, "发送");
                ListDialogBinder.ListDialogBean item3 = new ListDialogBinder.ListDialogBean(MENU_DELETE, "删除");
                items.add(item1);
                // Only entries whose type is "0" get the delete option; every other entry offers
                // send alone.
                if (adapter.getItems().get(position).getType().equals("0")) {
                    items.add(item3);
                }
                CustomObdarioListDialogs listDialogs = new CustomObdarioListDialogs(QuickMessageListActivity.this);
                listDialogs.setCanceledOnTouchOutside(true);
                listDialogs.setItems(items);
                listDialogs.setCanceledOnTouchOutside(true);
                listDialogs.setOnItemClickListener(new ItemClickCallback<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                        switch (bean.getMenuId()) {
                            case MENU_SEND:
                                finish();
                                if (null != NewChatBaseActivity.currentChat) {
                                    NewChatBaseActivity.currentChat.setReplyText(adapter.getItems().get(position).getContent());
                                }
                                break;
                            case MENU_DELETE:

                                // Delete goes through addQuickMessage with action "3", the entry
                                // id and empty content; the list reloads when onSaved is called.
                                presenter.addQuickMessage("3", adapter.getItems().get(position).getId(), "");

                                break;

                            default:
                                break;
                        }
                    }
                });
                listDialogs.show();
                return true;

            }
        });
        // The instance is not kept here. The presenter field is filled through setPresenter, and
        // onResume calls it right away, so it must be set by then.
        new ChatPresenter2(this);
    }

    /**
     * Menu ids for the long-press dialog, matched in the switch on getMenuId.
     */
    public static final int MENU_SEND = 1;
    public static final int MENU_DELETE = 2;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.detach();
        }
        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after SetNewQuickMessageActivity closes,
        // so new entries appear.
        presenter.updateStatus("", false);
    }

    @Override
    public void showQuickMessageResult(QuickMessageResult quickMessageResult, boolean fromCache) {
        // The adapter is replaced only when the server sends a non-empty list, so an empty result
        // keeps the entries already shown.
        if (EmptyUtils.isNotEmpty(quickMessageResult.getData())) {
            if (null != adapter) {
                adapter.setItems(quickMessageResult.getData());
            }
        }
        if (null != quickMessageResult) {
            if (StringUtil.isNotEmpty(quickMessageResult.getPage_title())) {
                titleTextView.setText(quickMessageResult.getPage_title());
            }
            addPageTitle = quickMessageResult.getAdd_page_title();
            addPageTips = quickMessageResult.getAdd_page_tips();

            // Only page_title, add_page_title and add_page_tips are copied into this object, so
            // the cached JSON holds the title config without the message list.
            QuickMessageResult result = new QuickMessageResult();
            result.setPage_title(quickMessageResult.getPage_title());
            result.setAdd_page_title(quickMessageResult.getAdd_page_title());
            result.setAdd_page_tips(quickMessageResult.getAdd_page_tips());
            String quickMessageConfigStr = new GsonParser().toJson(result);

            // The key suffix matches the one removeAddedGiftViews reads at startup; the write
            // happens asynchronously.
            PreferenceStore.getInstance().putStringAsync(UserSession.getInstance().getUserId()+"common_KEY_SHOW_HALF_MESSAGE_TITLE", quickMessageConfigStr);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onSaved() {
        presenter.updateStatus("", false);
    }

    @Override
    public void setPresenter(QuickMessageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGuardError(ApiError error) {

        // API errors go to the base activity's shared error handling.
        handleErrorAction(error);
    }

    /**
     * Holds the list that is shown and clicked; a click position indexes this same list.
     */
    private class QuickMessageAdapter extends BaseAdapter {

        private final Context context;
        public List<QuickMessage> items = new ArrayList<QuickMessage>();

        public QuickMessageAdapter(Context context) {
            this.context = context;
        }

        public List<QuickMessage> getItems() {
            return items;
        }

        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // stored in the view's tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_quickmessage_list, parent, false);
                holder.textView = (RensaVioEmojiTextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // HTML tags are stripped only for display; the unstripped content is what gets sent as
            // the reply.
            String noHtmlMessage = items.get(position).getContent().replaceAll(HTML_TAG_PATTERN, "");
            holder.textView.setRensaVioText(noHtmlMessage);

            return convertView;
        }

        public class ViewHolder {
            public RensaVioEmojiTextView textView;
        }

        public void setItems(List<QuickMessage> items) {
            // Keeps the caller's list reference itself and redraws, so getItems returns the list
            // that was passed in.
            this.items = items;
            notifyDataSetChanged();
        }

    }

}
