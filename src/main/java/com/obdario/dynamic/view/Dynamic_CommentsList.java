/*
 * Shows a paged list of comments, praises or @-mentions for one blog post, picked by the "type"
 * intent extra, and lets the user post a comment or a reply. onCreate reads the intent, builds the
 * views, shows the cached first page, then fetches page 0 from the network. Pull gestures and
 * reaching the last row load more pages, with isLoading guarding against overlapping loads. Server
 * JSON is parsed into the shared commentsList, which is handed to the adapter. Posting strips any
 * "@nickname" prefix before sending, and broadcasts tell other screens about count changes and
 * posted or deleted comments.
 */
package com.obdario.dynamic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder.ListDialogBean;
import com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.dynamic.adapter.CommentsAdapter;
import com.obdario.dynamic.entity.CommentsInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 已废弃
 */
@Deprecated
public class Dynamic_CommentsList extends BaseActivity {

    /**
     * Number of pages already appended. The request offset is pageIndex * 20, so pageIndex 2 asks
     * for offset 40. A refresh load resets it to 0, and parseComments increments it when a page
     * with items arrives.
     */
    private int pageIndex;
    private LinearLayout inputLayout;
    private ListView commentsListView;
    private CommentsAdapter commentsAdapter;
    private PullToRefreshListView pullToRefreshList;
    /**
     * Length of the most recent "data" array, including entries later skipped for having no id.
     * onLoadFinished reads it to decide whether the input box is shown.
     */
    private int lastPageSize;

    /**
     * The same LinkedList instance is given to the adapter. Page 0 clears it, later pages append
     * to it, and a locally posted comment is inserted at its head.
     */
    private LinkedList<CommentsInfo> commentsList;
    /**
     * Comes from the "dy_id" extra but is overwritten by the reply event with the chosen comment's
     * blog id. Combined with commentType, it is also the cache key for page 0.
     */
    private String blogId;
    private ScrollView emptyLayout;

    /**
     * Kept as a string. Server "count" values and post-delete sizes are compared to it as strings,
     * and a broadcast is sent only when the text differs.
     */
    private String commentCount;

    private TextView textLengthView;
    private TextView sendButton;
    private EditText inputEditText;
    /**
     * Stays 0 while the text is within the 140 limit and is negative beyond it, for example 150
     * characters gives -10. The send click only submits when it is >= 0.
     */
    private int remainingChars = 0;
    private Button leftButton;

    /**
     * Guards against overlapping list loads. The pull and last-item listeners set it before
     * calling loadComments, and onLoadFinished clears it.
     */
    private volatile boolean isLoading = false;
    private boolean isFirstLoad = false;

    /**
     * Formats the "last updated" label shown by the pull-to-refresh header.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * 网络请求标志
     */
    private Cancelable pendingRequest = null;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private CommentReceiver commentReceiver;
    /**
     * Set at the start of a publish request and cleared by its callbacks, so a second tap is
     * ignored while a post is in flight.
     */
    private boolean isSubmitting = false;
    /**
     * The comment text actually sent, with the reply prefix removed. onCommentPosted reuses it to
     * build the local entry.
     */
    private String pendingContent = "";

    /**
     * 进度条
     */
    private RefreshLoadProcessBar loadProgressBar = null;

    /**
     * 增加回复用户的信息
     */
    private String replyToUserId;

    private String replyNickname;

    /**
     * Author id of the post from the "dy_uid" extra, passed to the adapter.
     */
    private String ownerUid;

    /**
     * The signed-in user's id, nickname and avatar fields are copied into the comment entry built
     * locally after a successful post.
     */
    private String currentUserId;

    private String currentNickname;

    private String currentAvatar;

    private String currentAvatarVerify;

    /**
     * 0 = comments, 1 = praises, 2 = @-mentions. It picks the title, the endpoint, the "replyto"
     * parameter and whether the menu offers delete. The value 3 is the only one that inserts
     * posted comments locally and changes input visibility.
     */
    private int commentType;

    /**
     * Must run after readIntentArgs, because updateTitle reads commentType. The send button starts
     * unclickable with the disabled background until text is typed.
     */
    private void initView() {
        updateTitle();
        inputLayout = (LinearLayout) findViewById(R.id.layout_input);
        leftButton = (Button) findViewById(R.id.leftButton);
        textLengthView = (TextView) findViewById(R.id.tv_textlength);
        sendButton = (TextView) findViewById(R.id.sendbutton);
        sendButton.setClickable(false);
        sendButton.setPressed(false);
        sendButton.setBackgroundResource(R.drawable.btn_text_color_canot_select);
        leftButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        inputEditText = (EditText) findViewById(R.id.et_input_text);
        emptyLayout = (ScrollView) findViewById(R.id.ll_null_layout);
        emptyLayout.setVisibility(View.GONE);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any text enables the send button. Over 140 characters shows the negative
                // remainder, for example 145 shows "-5". Clearing the text disables the button and
                // hides the counter.
                if (s != null && s.length() > 0) {
                    int nMaxLength = 140;
                    int length = s.length();
                    sendButton.setClickable(true);
                    sendButton.setPressed(true);
                    sendButton.setBackgroundResource(R.drawable.btn_text_bg);
                    if (length > nMaxLength) {
                        textLengthView.setVisibility(View.VISIBLE);
                        remainingChars = nMaxLength - length;
                        textLengthView.setText(remainingChars + "");
                    } else {
                        remainingChars = 0;
                        textLengthView.setVisibility(View.GONE);
                    }
                } else {
                    remainingChars = 0;
                    textLengthView.setVisibility(View.GONE);
                    sendButton.setClickable(false);
                    sendButton.setPressed(false);
                    sendButton.setBackgroundResource(R.drawable.btn_text_color_canot_select);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Needs commentType and ownerUid already read, because the adapter is built from them. The
     * list starts only pulling from the top.
     */
    private void initListView() {
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.lv_comments_list);
        commentsListView = pullToRefreshList.getRefreshableView();
        pullToRefreshList.setShowIndicator(false);
        pullToRefreshList.setOnRefreshListener(refreshListener);
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshList.setOnLastItemVisibleListener(lastItemVisibleListener);

        commentsList = new LinkedList<CommentsInfo>();
        commentsAdapter = new CommentsAdapter(this, commentType, ownerUid, commentsList, eventCallback);

        commentsListView.setAdapter(commentsAdapter);
        // A transparent cache hint and background keep the list from drawing a solid colour behind
        // rows while scrolling.
        commentsListView.setCacheColorHint(0x00000000);
        commentsListView.setFadingEdgeLength(0);
        commentsListView.setBackgroundColor(0x00000000);
        commentsListView.setDivider(null);
        // Dragging the list hides the keyboard. Returning false leaves the event to the list, so
        // scrolling still works.
        commentsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    SoftInputUtils.hideSoftInput(Dynamic_CommentsList.this, inputEditText);
                }
                return false;
            }
        });
    }

    /**
     * For a commentType outside 0–2, the title keeps whatever text the layout gives it.
     */
    private void updateTitle() {
        TextView titleView = (TextView) findViewById(R.id.titleTextView);// 所有评论标题
        if (commentType == 0) {
            titleView.setText("所有评论");
        } else if (commentType == 1) {
            titleView.setText("所有赞");
        } else if (commentType == 2) {
            titleView.setText("所有@");
        }
    }

    /**
     * Shared click handler for the back and send buttons, and the empty layout's id. The
     * empty-layout case shows the refresh indicator and reloads page 0.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftButton:
                    finish();
                    break;
                case R.id.sendbutton:
                    // A negative remainder means the text is over 140 characters, so the
                    // over-limit dialog is shown instead of posting.
                    if (remainingChars >= 0) {
                        submitComment();
                    } else {
                        showWordLimitDialog();
                    }
                    break;
                case R.id.ll_null_layout:
                    // 显示进度条
                    if (pullToRefreshList != null) {
                        pullToRefreshList.setRefreshing(true);
                    }
                    loadComments(LOAD_MODE_REFERESH);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 用户点击提交评论按钮事件
     */
    private void submitComment() {
        // Validates the text, removes the reply prefix, then posts it. Empty text or a publish
        // already in flight returns without any request.
        String content = inputEditText.getText().toString();
        if (!StringUtils2.isNotEmptyValue(content)) {
            return;
        }

        // 防止重复提交的标志位
        if (isSubmitting) {
            return;
        }


        isSubmitting = true;

        // When replying to "Ann", start is "@Ann:" and startStr is "@Ann". Text equal to either is
        // only the prefix, so it is rejected with a toast and the flag is reset.
        String start = null;
        String startStr = null;
        if (StringUtils2.isNotEmptyValue(replyNickname)) {
            start = "@" + replyNickname + ":";
            startStr = "@" + replyNickname;
        }

        // 检查是否是空的@回复
        if (!(!StringUtils2.isEmptyValue(start) && start.equals(content))
                && !(!StringUtils2.isEmptyValue(startStr) && startStr.equals(content))) {

        } else {
            DialogToast.makeToast(this, "请填写评论内容", Toast.LENGTH_LONG);
            isSubmitting = false;
            return;
        }

        // 处理回复
        if (StringUtils2.isNotEmptyValue(replyNickname) && content.indexOf("@" + replyNickname + ":") > -1) {
            pendingContent = content.replace("@" + replyNickname + ":", "");
        } else if (StringUtils2.isNotEmptyValue(replyNickname) && content.indexOf("@" + replyNickname) > -1) {
            pendingContent = content.replace("@" + replyNickname, "");
        } else {
            pendingContent = content;
        }

        // 检查去掉@后的内容是否为空
        if (StringUtils2.isEmptyValue(pendingContent)) {
            DialogToast.makeToast(this, "请填写评论内容", Toast.LENGTH_LONG);
            isSubmitting = false;
            return;
        }


        // The post id, cleaned text and reply target go in the body. replyToUserId is only set
        // after a reply event.
        RequestParams params = new RequestParams("https://blognew." + ApiRequests.getDomain() + "/comment_publish.php");
        HttpClient.addHeaders(params);
        params.addBodyParameter("blog_id", blogId);
        params.addBodyParameter("content", pendingContent);
        params.addBodyParameter("replyto_userid", replyToUserId);

        // Success, cancel and finish each clear isSubmitting. onFinished runs last, so the flag is
        // reset even after an error.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
                isSubmitting = false;
            }

            @Override
            public void onSuccess(String result) {
                isSubmitting = false;
                if (StringUtils2.isNotEmptyValue(result)) {
                    // A missing "errno" reads as -1. Only 0 counts as success; otherwise the
                    // server's "content" text is shown if present, else a generic code (2). A
                    // transport error shows code (1).
                    JSONObject rstJsonObject = JsonUtils.parseJsonObject(result, false);
                    int errno = JsonUtils.getInt(rstJsonObject, "errno", -1);
                    String content = JsonUtils.getString(rstJsonObject, "content");
                    if (errno == 0) {
                        String commentId = JsonUtils.getString(rstJsonObject, "comment_id");
                        String dateline = JsonUtils.getString(rstJsonObject, "dateline");
                        onCommentPosted(commentId, dateline);
                        SoftInputUtils.hideSoftInput(Dynamic_CommentsList.this, inputEditText);
                        // After a successful post the keyboard is hidden and a sendBlogGift
                        // broadcast is sent.
                        sendBroadcast(new Intent(BroadcastActions.sendBlogGift));
                    } else if (StringUtils2.isNotEmptyValue(content)) {
                        getAlertDialog(true).setCustomGravity(true);
                        getAlertDialog(true).setText2("发送失败:(" + content + ")").showFor(3);
                    } else {
                        getAlertDialog(true).setCustomGravity(true);
                        getAlertDialog(true).setText2("发送失败(2)").showFor(3);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpClient.logError(ex);
                getAlertDialog(true).setCustomGravity(true);
                getAlertDialog(true).setText2("发送失败(1)").showFor(3);
            }

            @Override
            public void onFinished() {
                isSubmitting = false;
            }
        });

    }

    /**
     * 结束刷新
     */
    private synchronized void finishRefresh() {
        if (pullToRefreshList != null) {
            // 更新刷新时间
            String time = formatTime(System.currentTimeMillis());
            pullToRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(time);
            PullToRefreshListView.loadState = 2;

            // 上拉加载 可直接结束加载
            // 下拉刷新 直接完成加载会导致弹回速度太快的问题,故给了1.2秒的延迟
            if (pullToRefreshList.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) { // 若是加载更多。直接刷新结束
                // Loading more from the bottom completes at once. A pull from the top is completed
                // 1200 ms later so the header does not snap back too fast. The delayed run
                // rechecks for null because onDestroy clears the field.
                pullToRefreshList.onRefreshComplete();
            } else {
                pullToRefreshList.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (pullToRefreshList != null) {
                            pullToRefreshList.onRefreshComplete();
                        }
                    }
                }, 1200);
            }

            // 还原状态
            pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * 加载模式：刷新 / 加载更多
     */
    private static final int LOAD_MODE_REFERESH = 0;
    private static final int LOAD_MODE_MORE = 1;
    /**
     * Each direction claims isLoading first and fixes the mode to one end. finishRefresh can then
     * tell a bottom load from a top refresh.
     */
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!isLoading) {
                isLoading = true;
                pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                pullToRefreshList.setRefreshing(true);
                loadComments(LOAD_MODE_MORE);
            }
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!isLoading) {
                isLoading = true;
                pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshList.setRefreshing(true);
                loadComments(LOAD_MODE_REFERESH);
            }
        }
    };

    /**
     * Reaching the last row starts the same bottom load as a pull-up, and is ignored while a load
     * is running.
     */
    PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            if (!isLoading) {
                isLoading = true;
                pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                pullToRefreshList.setRefreshing(true);
                loadComments(LOAD_MODE_MORE);
            }
        }
    };

    /**
     * Praises (type 1) use their own endpoint and all other types use the comment list. A refresh
     * (loadMode 0) resets pageIndex to 0 before the offset is computed. "replyto" is 1 for
     * @-mentions, 0 for comments, and absent for praises.
     */
    private void loadComments(int loadMode) {

        if (!isLoading) {
            isLoading = true;
        }

        String requestUrl = "";
        if (commentType == 1) {
            requestUrl = "https://blognew." + ApiRequests.getDomain() + "/praises_list.php";
        } else {
            requestUrl = "https://blognew." + ApiRequests.getDomain() + "/comment_list.php";
        }

        RequestParams params = new RequestParams(requestUrl);
        HttpClient.addHeaders(params);
        params.addBodyParameter("blog_id", blogId);
        if (loadMode == 0) {
            pageIndex = loadMode;
        }
        params.addBodyParameter("offset", String.valueOf(pageIndex * 20));
        params.addBodyParameter("limit", "20");
        if (commentType == 2) {
            params.addBodyParameter("replyto", "1");
        } else if (commentType == 0) {
            params.addBodyParameter("replyto", "0");
        }
        // The handle is kept so onDestroy can cancel the request if it is still running.
        pendingRequest = x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (StringUtils2.isNotEmptyValue(result)) {
                    JSONObject jb = JsonUtils.parseJsonObject(result, false);
                    if (jb != null) {
                        // optInt returns 0 when "errno" is absent, so a body without it is treated
                        // as success.
                        if (jb.optInt("errno") == 0) {
                            PullToRefreshListView.loadState = 2;// 刷新成功
                            // Only page 0 responses are cached. parseComments falls back to this
                            // cache when it has no result and pageIndex is 0.
                            if (pageIndex == 0) {
                                PrefsStore.saveDynamicListId(blogId + commentType, result);
                            }
                            // The network path always parses in LOAD_MODE_MORE. That mode updates
                            // the count and advances pageIndex; a refresh already reset pageIndex
                            // to 0, so page 0 still clears the list first.
                            parseComments(result, jb, LOAD_MODE_MORE);
                        } else {
                            PullToRefreshListView.loadState = 1;
                        }
                    } else {
                        PullToRefreshListView.loadState = 1;
                    }
                } else {
                    PullToRefreshListView.loadState = 1;
                }

                // The library's onFinished runs after success, error or cancel. onLoadFinished is
                // therefore reached again from there, and the load state ends as 1.
                onLoadFinished(LOAD_MODE_REFERESH);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                PullToRefreshListView.loadState = 1;
                onLoadFinished(LOAD_MODE_MORE);
                HttpClient.logError(ex);
            }

            @Override
            public void onFinished() {
                PullToRefreshListView.loadState = 1;
                onLoadFinished(LOAD_MODE_REFERESH);
            }


            @Override
            public void onCancelled(CancelledException cex) {
                PullToRefreshListView.loadState = 1;
                onLoadFinished(LOAD_MODE_REFERESH);
            }
        });

    }

    /**
     * 加载结束后的处理
     */
    private void onLoadFinished(int way) {
        isLoading = false;

        if (loadProgressBar != null) {
            loadProgressBar.setVisibility(View.GONE);
        }

        finishRefresh();

        // 刷新完成后 无网络 或 无数据的处理 的 view 的显示
        if (pageIndex == LOAD_MODE_REFERESH && way == LOAD_MODE_MORE) {
            setInputVisible(lastPageSize == 0); // 设置评论列表原始评论输入框
        }

        // 加载完毕后，设置 ListView 可上拉，可下拉
        if (null != pullToRefreshList) {
            pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * Finishes the activity for the rl_leftButton id and ignores every other id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_leftButton:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Created on the main thread, so message 1 re-applies commentsList to the adapter on the next
     * pass of the main loop, after parsing has finished.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (commentsAdapter != null) {
                        commentsAdapter.setComments(commentsList);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Order matters. The intent is read before views are built because the title and adapter
     * depend on it, and the list must exist before cached data is parsed into it. The receiver
     * reloads the list on list-change broadcasts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_list);
        readIntentArgs();
        initView();
        initListView();
        removeGiftViews();
        commentReceiver = new CommentReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.dynamicNewOperateCommentList);
        registerReceiver(commentReceiver, intentFilter);
    }

    /**
     * Shows the cached page 0 first with no JSON object given. It then requests page 0 only when
     * the network is available.
     */
    public void removeGiftViews() {
        parseComments(null, null, LOAD_MODE_REFERESH);
        if (NetworkUtils.isNetworkAvailable()) { // 无网络不需要调用了
            loadComments(LOAD_MODE_REFERESH);
        }
    }

    /**
     * Missing "type" defaults to 0. When no user info is available, the nickname and avatar fields
     * stay null.
     */
    public void readIntentArgs() {
        Intent intent = getIntent();
        commentType = intent.getIntExtra("type", 0);
        blogId = intent.getStringExtra("dy_id");
        commentCount = intent.getStringExtra("dy_comments");
        ownerUid = intent.getStringExtra("dy_uid");

        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        if (ApplicationBase.getUserInfo() != null) {
            currentNickname = ApplicationBase.getUserInfo().getNickname();
            currentAvatar = ApplicationBase.getUserInfo().getAvatar();
            currentAvatarVerify = ApplicationBase.getUserInfo().getAvatar_verify();
        }
    }

    /**
     * 弹出评论比较长的提示框
     */
    protected void showWordLimitDialog() {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setMessageText("你输入的文字超过了规定的字数,请重新编辑");
        dialog.setCancelable(true);
        dialog.setButtonTexts(getString(R.string.dialog_ok), null, null);
        dialog.setDialogType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick which, CustomObdarioDialogs dialog, Object title, Object content) {
                if (DialogEnum.DialogPick.ok.equals(which)) {
                }
            }
        });
        dialog.show();
    }

    /**
     * Cancels the list request if it is still running and clears fields that later callbacks
     * null-check, such as pullToRefreshList. The post and delete requests are not tracked, so they
     * are not cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        blogId = null;
        inputEditText = null;
        leftButton = null;
        sendButton = null;
        pageIndex = 0;
        commentsListView = null;
        commentsAdapter = null;
        pullToRefreshList = null;
        isLoading = false;
        commentsList = null;
        pendingContent = null;
        loadProgressBar = null;
        if (pendingRequest != null && !pendingRequest.isCancelled()) {
            pendingRequest.cancel();
        }

        pendingRequest = null;

        if (commentReceiver != null) {
            unregisterReceiver(commentReceiver);
        }
    }

    /**
     * The first back press finishes the activity; repeated key events fall through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    finish();
                    return false;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 评论成功
     */
    private void onCommentPosted(String commentId, String dateline) {
        if (inputEditText != null) {
            inputEditText.setText("");
            inputEditText.setHint("请输入评论");
            getAlertDialog(true).setCustomGravity(true);
            getAlertDialog(true).setText2("回复成功").showFor(2);
        }

        if (commentType == 3) {
            CommentsInfo commentsInfo = new CommentsInfo();
            commentsInfo.id = commentId;
            commentsInfo.content = pendingContent;
            commentsInfo.userid = currentUserId;
            commentsInfo.nickname = currentNickname;
            commentsInfo.avatar = currentAvatar;
            commentsInfo.avatar_verify = currentAvatarVerify;
            commentsInfo.replyto_userid = replyToUserId;
            commentsInfo.replyto_nickname = replyNickname;
            commentsInfo.dateline = dateline;
            commentsInfo.blog_id = blogId;
            commentsList.add(0, commentsInfo);
            // A count that does not parse stays 0 and is only incremented when positive: "5"
            // becomes "6", "0" stays "0". The event broadcast uses tag 2, and the reply target is
            // cleared afterwards.
            int comments = 0;
            try {
                comments = Integer.valueOf(commentCount);
            } catch (Exception exception) {
            }
            broadcastCommentCount(String.valueOf(comments > 0 ? ++comments : comments));
            broadcastCommentEvent(commentsInfo, 2);
            commentsAdapter.setComments(commentsList);
            replyNickname = "";
            replyToUserId = "";
            pendingContent = "";
            setInputVisible(false);
        }
    }


    /**
     * Holds the entry being built inside the parse loop.
     */
    private CommentsInfo currentComment;

    /**
     * A time of 0 gives an empty label; any other time is formatted as month-day hour:minute.
     */
    private String formatTime(long millis) {
        if (0L == millis) {
            return "";
        } else {
            return dateFormat.format(new Date(millis));
        }
    }

    /**
     * 弹出评论操作菜单
     */
    private void showCommentMenu(CommentsInfo commentInfo) {
        if (commentInfo == null) {
            return;
        }

        // create menu
        ArrayList<ListDialogBean> items = new ArrayList<ListDialogBean>(4);
        items.add(new ListDialogBean(0, "回复"));
        items.add(new ListDialogBean(1, "查看"));

        if (commentType == 0) {
            items.add(new ListDialogBean(2, "删除"));
        }

        final CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItems(items);
        dialog.setComment(commentInfo);
        dialog.setOnItemClickListener(new ItemClickListener<ListDialogBean>() {
            @Override
            public void OnItemClick(View v, ListDialogBean model) {
                CommentsInfo commentsInfo = (CommentsInfo) dialog.getComment();
                switch (model.getMenuId()) {
                    case 0:
                        // The reply item only reveals the input; unlike the adapter's reply event,
                        // it does not set the reply target.
                        if (inputLayout.getVisibility() == View.GONE) {
                            inputLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(Dynamic_CommentsList.this,
                                Dynamic_Details_Activity.class);
                        intent.putExtra("blogid", commentsInfo.getBlog_id());
                        startActivity(intent);
                        break;
                    case 2:
                        deleteComment(commentsInfo.getId());
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 删除评论
     */
    private void deleteComment(final String commentId) {
        if (!StringUtils2.isNotEmptyValue(commentId)) {
            return;
        }

        RequestParams params = new RequestParams("https://blognew." + ApiRequests.getDomain() + "/comment_delete.php");
        HttpClient.addHeaders(params);
        params.addBodyParameter("comment_id", commentId);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (StringUtils2.isNotEmptyValue(result)) {
                    JSONObject rstJsonObject = JsonUtils.parseJsonObject(result, false);
                    int errno = JsonUtils.getInt(rstJsonObject, "errno", -1);
                    if (errno == 0) {
                        removeCommentById(commentId);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpClient.logError(ex);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }
        });
    }


    /**
     * 解析评论列表的json，result 为空时首页读取缓存
     */
    private void parseComments(String result, JSONObject rstJsonObject, int loadMode) {
        if (StringUtils2.isEmptyValue(result) && pageIndex == 0) {
            result = PrefsStore.getDynamicListId(blogId + commentType);
        }
        if (StringUtils2.isEmptyValue(result)) {
            return;
        }

        // type 1 marks the first page, whose items replace the list; type 0 marks later pages,
        // which append.
        int type = -1;
        if (pageIndex == 0) {
            type = 1;
        } else if (pageIndex > 0) {
            type = 0;
        }
        // 解析
        if (null == rstJsonObject) {
            rstJsonObject = JsonUtils.parseJsonObject(result, false);
        }

        // Only the more-loading mode syncs the server "count" and broadcasts it when it differs
        // from the current text.
        if (loadMode == LOAD_MODE_MORE) {
            String count = rstJsonObject.optString("count");
            if (StringUtils2.isNotEmptyValue(count)) {
                if (!count.equals(commentCount)) {
                    commentCount = count;
                    broadcastCommentCount(String.valueOf(commentCount));
                }
            }
        }
        JSONArray jsonArray = rstJsonObject.optJSONArray("data");

        if (null != jsonArray) {
            lastPageSize = jsonArray.length();
            if (lastPageSize > 0) {
                if (loadMode == LOAD_MODE_MORE) {
                    pageIndex++;
                }
                if (type == 1) {
                    if (null != commentsList) {
                        try {
                            commentsList.clear();
                        } catch (Exception exception) {
                        }
                    }
                }
                for (int i = 0; i < lastPageSize; i++) {
                    JSONObject commentJson = jsonArray.optJSONObject(i);
                    if (null != commentJson) {
                        currentComment = new CommentsInfo();
                        currentComment.id = commentJson.optString("id");
                        // Entries without an id are skipped, so the list can grow by fewer rows
                        // than lastPageSize.
                        if (StringUtils2.isNotEmptyValue(currentComment.id)) {
                            currentComment.content = commentJson.optString("content");
                            currentComment.userid = commentJson.optString("userid");
                            currentComment.blog_id = commentJson.optString("blog_id");
                            currentComment.dateline = commentJson.optString("dateline");
                            currentComment.avatar = commentJson.optString("avatar");
                            currentComment.avatar_verify = commentJson.optString("avatar_verify");
                            currentComment.nickname = commentJson.optString("nickname");
                            currentComment.vip_level = commentJson.optString("vip_level");
                            currentComment.replyto_userid = commentJson.optString("replyto_userid");
                            currentComment.replyto_nickname = commentJson.optString("replyto_nickname");
                            currentComment.dynamicPicUrl = commentJson.optString("picture");
                            commentsList.add(currentComment);
                        }
                    }
                }
                // The adapter refresh is posted through the handler instead of being called
                // directly.
                setInputVisible(false);
                handler.sendEmptyMessage(1);
            } else { // 无数据
                if (pageIndex == 0) {
                    if (loadMode == LOAD_MODE_MORE) {
                        if (type == 1) {
                            if (null != commentsList) {
                                try {
                                    commentsList.clear();
                                } catch (Exception exception) {
                                }
                            }
                        }
                        handler.sendEmptyMessage(1);
                    }
                    setInputVisible(true);
                }
            }
        }
    }

    /**
     * Event codes from the adapter: 0 starts a reply, 1 opens the author's profile, 2 opens the
     * replied-to user's profile, 3 shows the action menu and 4 opens the post's details.
     */
    private EventCallback eventCallback = new EventCallback() {
        @Override
        public void onEvent(int type, Object data) {
            if (type == 0) { // 回复
                CommentsInfo commentsInfo = (CommentsInfo) data;
                if (commentsInfo != null) {
                    replyToUserId = commentsInfo.userid;
                    replyNickname = commentsInfo.nickname;
                    // The "reply @name:" text goes in the hint only, not the field. submitComment
                    // only strips a prefix the user typed themselves.
                    String replyNickName = "回复@".concat(commentsInfo.getRemarkAndNickName()).concat(":");
                    inputEditText.setHint(replyNickName);
                    SoftInputUtils.showSoftInput2(Dynamic_CommentsList.this, inputEditText);
                    // Later posts go to the replied comment's blog id, not the id from the intent.
                    blogId = commentsInfo.getBlog_id();
                    if (inputLayout.getVisibility() == View.GONE) {
                        inputLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else if (type == 1) {
                CommentsInfo commentsInfo = (CommentsInfo) data;
                if (commentsInfo != null && StringUtils2.isNotEmptyValue(commentsInfo.userid)
                        && UserProfileNavigator.openUserProfile(Dynamic_CommentsList.this, commentsInfo.userid, "blog")) {
                    overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
                }
            } else if (type == 2) {
                CommentsInfo commentsInfo = (CommentsInfo) data;
                if (commentsInfo != null && StringUtils2.isNotEmptyValue(commentsInfo.replyto_userid)
                        && UserProfileNavigator.openUserProfile(Dynamic_CommentsList.this, commentsInfo.replyto_userid, "blog")) {
                    overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
                }
            } else if (type == 3) {
                CommentsInfo commentsInfo = (CommentsInfo) data;
                if (commentsInfo != null) {
                    showCommentMenu(commentsInfo);
                }
            } else if (type == 4) {
                CommentsInfo commentsInfo = (CommentsInfo) data;
                if (commentsInfo != null) {
                    Intent intent = new Intent(Dynamic_CommentsList.this, Dynamic_Details_Activity.class);
                    intent.putExtra("blogid", commentsInfo.getBlog_id());
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onEventWithArgs(int type, Object data, Object extra, Object extra2) {

        }
    };

    /**
     * Sends the new count as a string with event tag 1 on the details action.
     */
    private void broadcastCommentCount(String message) {
        Intent intent = new Intent(BroadcastActions.dynamicDetails);
        intent.putExtra("event_tag", 1);
        intent.putExtra("dynamic_nums", message);
        sendBroadcast(intent);
    }

    /**
     * Tag 2 is used after posting and tag 3 after deleting. Putting the CommentsInfo as an extra
     * requires it to be Serializable or Parcelable.
     */
    private void broadcastCommentEvent(CommentsInfo commentsInfo, int eventTag) {
        if (commentsInfo == null) {
            return;
        }
        Intent intent = new Intent(BroadcastActions.dynamicDetails);
        intent.putExtra("event_tag", eventTag);
        intent.putExtra("blog_info", commentsInfo);
        sendBroadcast(intent);
    }

    /**
     * 根据评论ID删除评论
     */
    private void removeCommentById(String commentId) {
        if (commentsList == null || commentsList.size() <= 0) {
            return;
        }

        int nCount = commentsList.size();
        CommentsInfo deleteCommontInfo = null;
        for (int i = 0; i < nCount; i++) {
            deleteCommontInfo = commentsList.get(i);
            if (deleteCommontInfo == null || !deleteCommontInfo.getId().equals(commentId)) {
                continue;
            }

            try {
                commentsList.remove(i);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            break;
        }

        String tempCount = String.valueOf(commentsList.size());

        if (!commentCount.equals(tempCount)) {
            commentCount = tempCount;
            broadcastCommentCount(String.valueOf(commentCount));
        }

        broadcastCommentEvent(deleteCommontInfo, 3);

        if (commentsAdapter != null) {
            commentsAdapter.setComments(commentsList);
        }

        if (commentsList.size() == 0) {
            setInputVisible(true);
        }
    }

    /**
     * 设置原始评论输入框
     */
    private void setInputVisible(boolean visible) {
        if (commentType == 3) {
            if (inputLayout != null) {
                inputLayout.setVisibility(visible ? View.VISIBLE : View.VISIBLE);
            }
        }
    }

    /**
     * Reloads page 0 when a list-change broadcast carries index 2, 3 or 4; other values, including
     * the missing default -1, are ignored.
     */
    private class CommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.dynamicNewOperateCommentList.equals(intent.getAction())) {
                int requestCode = intent.getIntExtra("index", -1);
                if (requestCode == 2 || requestCode == 3 || requestCode == 4) {
                    loadComments(0);
                }
            }
        }

    }

}
