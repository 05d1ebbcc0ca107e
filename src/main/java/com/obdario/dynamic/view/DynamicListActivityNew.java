/*
 * Shows a feed of blog posts in one pull-to-refresh list with two tabs, "hot" and "new", and
 * switches the adapter between the static hotBlogs and newBlogs lists. Pages are requested with
 * keyword, tab, sex filter, offset and size; the responses come back through onSuccess3, where
 * action 0 fills a list, action 1 stores the publish permission and action 2 removes a deleted
 * post. On the new tab, posts still waiting to upload are read from the local task database and
 * placed in front of the server rows. Broadcasts from the upload side then mark those rows as
 * failed, remove them or replace them. Row buttons report their actions through
 * itemActionCallback, which records the selected post and its position for later gift refreshes
 * and deletion.
 */
package com.obdario.dynamic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.dialog.CustomizeDialogMenu;
import com.obdario.common.dialog.DialogMenuItem;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.bean.DynamicDetailResult;
import com.obdario.dynamic.cache.TaskBlogDb;
import com.obdario.dynamic.cache.TaskUploadDb;
import com.obdario.dynamic.entity.BlogCommonEntity;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.PermEntity;
import com.obdario.dynamic.repo.BlogRepository;
import com.obdario.dynamic.task.DynamicDetailLoadTask;
import com.obdario.dynamic.task.DynamicFetchTask;
import com.obdario.dynamic.task.DynamicRefreshTask;
import com.obdario.dynamic.task.DynamicRefreshTask2;
import com.obdario.callback.ResultListener2;
import com.obdario.view.activity.SetHelpActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 朋友圈的列表展示
 */
@Deprecated
public class DynamicListActivityNew extends BaseActivity implements ResultListener2 {

    /**
     * Only KIND_0 is used here: the publish button passes it to the editor as "tempindex".
     */
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;

    /**
     * Offset of the next page sent to the fetch task. It is reset to 0 by refresh, tab switches
     * and the filter menu. Every non-empty response adds 20 to it, so the pages go 0, 20, 40.
     */
    private int pageOffset = 0;
    private int pageSize = 20;
    /**
     * The filter menu sets "2" for its female-only entry, "1" for male-only and "0" for all.
     */
    private String sexFilter = "0";
    private String keyword = "";
    /**
     * Either "hot" or "new". It decides which list and adapter a response, broadcast or detail
     * reload updates.
     */
    private String listType = "hot";
    private String extraParam = "";
    /**
     * These lists are static, so every instance of this activity shares them and their contents
     * outlive it. loadLocalBlogs replaces the hotBlogs reference, and the other code only changes
     * the lists in place.
     */
    public static List<BlogEntity> hotBlogs = new ArrayList<>();
    public static List<BlogEntity> newBlogs = new ArrayList<>();
    /**
     * Set by the row actions for gift, comments, delete and profile. The gift broadcast, the
     * delete dialog and the delete response all read it later.
     */
    private BlogEntity selectedBlog;
    private PullToRefreshListView blogListView;
    private com.obdario.dynamic.adapter.BlogListAdapter hotAdapter = null;
    private com.obdario.dynamic.adapter.BlogListAdapter newAdapter = null;
    private PermEntity blogPerm = null;
    /**
     * Local posts that are not yet published, rebuilt by loadCachedBlogs each time the new tab is
     * loaded.
     */
    private List<BlogEntity> cachedBlogs = new ArrayList<>();

    /**
     * Row index saved together with selectedBlog. The gift broadcast reloads that row only while
     * the index is not -1.
     */
    private int pendingPosition = -1;
    private ListView listView;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Wires the header buttons, the tab images and the list. It must run after loadLocalBlogs so
     * that the first hot adapter is built over the list read from the repository.
     */
    private void init() {
        searchButton = (Button) findViewById(R.id.leftButton);
        searchButton.setOnClickListener(clickListener);
        findViewById(R.id.rightButton).setOnClickListener(clickListener);

        findViewById(R.id.img_blog_title_one).setOnClickListener(clickListener);
        findViewById(R.id.img_blog_title_two).setOnClickListener(clickListener);

        blogListView = (PullToRefreshListView) findViewById(R.id.plv_blog_list);
        listView = blogListView.getRefreshableView();
        blogListView.setShowIndicator(false);
        blogListView.setOnRefreshListener(this.refreshListener);
        // Pull-down only. The load-more listener switches to PULL_FROM_END just to show the bottom
        // indicator, and onSuccess3 switches back.
        blogListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        blogListView.setOnLastItemVisibleListener(this.loadMoreListener);

        hotAdapter = new com.obdario.dynamic.adapter.BlogListAdapter(this, hotBlogs, itemActionCallback, false);
        listView.setAdapter(hotAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row opens its details only when isUploadSuccess is 0, meaning published. Rows
                // still uploading (1) or failed (2) show the "not yet published" toast.
                BlogCommonEntity entity = (BlogEntity) parent.getItemAtPosition(position);
                if (entity != null && entity.isUploadSuccess == 0) {
                    Intent intent = new Intent(DynamicListActivityNew.this, Dynamic_Details_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("entity", entity);
                    // Passes the row index and the current tab, so the details screen knows which
                    // list the entry came from.
                    intent.putExtra("position", position);
                    intent.putExtra("type", listType);
                    startActivity(intent);
                } else {
                    ToastUtil.getInstance().showBottomToast(DynamicListActivityNew.this, "动态暂未发布成功");
                }
            }
        });

        // A cache colour hint of 0 makes the list's scroll cache transparent, so the row
        // background shows while scrolling.
        listView.setCacheColorHint(0);
        listView.setDivider(null);
    }

    /**
     * Reassigns the static hotBlogs to the repository's list. onCreate calls it before init so the
     * hot adapter wraps this new list.
     */
    private void loadLocalBlogs() {
        BlogRepository blogRepository = new BlogRepository();
        hotBlogs = blogRepository.loadBlogList();
    }

    /**
     * The argument order is keyword, tab, sex filter, offset, page size, extra parameter. The
     * response arrives in onSuccess3 as action 0 and is applied to whichever tab is current at
     * that moment.
     */
    private void fetchBlogs() {
        new DynamicFetchTask(this).execute(new String[] { keyword, listType,
                sexFilter, String.valueOf(pageOffset), String.valueOf(pageSize),
                extraParam });
    }

    /**
     * 从表里获取有显示返回记录状态的数据
     * */
    private void loadCachedBlogs() {
        // Clearing newBlogs here removes any server rows already on the new tab, so a fetch must
        // follow to refill them.
        if (cachedBlogs != null) {
            cachedBlogs.clear();
        }
        if (newBlogs != null) {
            newBlogs.clear();
        }
        TaskBlogDb taskBlogDb = TaskBlogDb.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        TaskUploadDb.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // The rows read here are kept in cachedBlogs and copied to the front of newBlogs.
        ArrayList<BlogEntity> entityList = taskBlogDb.getBlogList(3, 1);
        if (entityList != null && entityList.size() > 0) {
            if (cachedBlogs != null) {
                cachedBlogs.addAll(entityList);
                newBlogs.addAll(0, cachedBlogs);
            }
        }
    }

    /**
     * Result arrives as action 1 in onSuccess3, which saves the raw string under "blogPerm" and
     * parses it into blogPerm.
     */
    private void fetchBlogPerm() {
        DynamicRefreshTask2 task = new DynamicRefreshTask2(this);
        task.executeTask(new String[0]);
    }

    /**
     * The receiver stays registered until finish(). Back presses only send the app home, so the
     * receiver keeps working while the activity is in the background.
     */
    private void registerBlogReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.sendBlogGift);
        filter.addAction(BroadcastActions.updateBlogInfo);
        filter.addAction(BroadcastActions.sendBlog);
        filter.addAction(BroadcastActions.sendBlogSuccess);
        filter.addAction(BroadcastActions.sendBlogFail);
        registerReceiver(blogReceiver, filter);
    }

    /**
     * Turns off the helper's own tinting and sizes the placeholder view by hand: its height equals
     * the status bar height when the bar is translucent, otherwise 0.
     */
    private void setupStatusBar() {
        setRootViewFitsSystemWindows(false);
        getStatusBarHelper().setEnabled(false);
        View view = findViewById(com.zq.ms.R.id.statusBarTintView);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getStatusBarHelper().isTranslucent() ? getStatusBarHeight(this) : 0;
        view.setLayoutParams(layoutParams);
    }

    // ----------------------------------
    // Event Listeners
    // ----------------------------------

    BroadcastReceiver blogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After a gift is sent from a row, that row's post is fetched again so its counts
            // update in place.
            if (intent.getAction().equals(BroadcastActions.sendBlogGift)) {
                if (pendingPosition != -1 && selectedBlog != null) {
                    loadBlogDetail(selectedBlog.getId(), pendingPosition);
                }
            } else if (intent.getAction().equals(BroadcastActions.sendBlog)) {
                reloadNewBlogs();
            } else if (intent.getAction().equals(BroadcastActions.sendBlogFail)){
                // The failure broadcast carries the id under "blogid", and success carries it
                // under "taskId". Only the first matching row in newBlogs is changed.
                String blogId = intent.getStringExtra("blogid");
                AppLogs.logError("=====失败taskId====="+blogId);
                if (StringUtils2.isNotEmptyValue(blogId) && newBlogs != null) {
                    for (int i = 0; i < newBlogs.size(); i++) {
                        BlogEntity entity = newBlogs.get(i);
                        AppLogs.logError("=====失败 entity.getId()=====" + entity.getId());
                        if (entity != null &&  entity.getId().equals(blogId)) {
                            // 2 marks a failed upload. The retry action (105) later sets the row
                            // to 1 while it uploads again.
                            entity.setIsUploadSuccess(2);
                            newBlogs.set(i, entity);
                            newAdapter.updateItem(i, entity);
                            newAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else if (intent.getAction().equals(BroadcastActions.sendBlogSuccess)){
                String taskId = intent.getStringExtra("taskId");
                if (StringUtils2.isNotEmptyValue(taskId)) {
                    // With o_index 1 the local placeholder row is just removed. Any other value
                    // replaces it with the server entity sent as "blogEntity", keeping its
                    // position in the list.
                    int o_index =  intent.getIntExtra("o_index", 0);
                    if(o_index == 1){
                        for (int i = 0; i < newBlogs.size(); i++) {
                            BlogEntity entity = newBlogs.get(i);
                            if (entity != null && entity.getId().equals(taskId)) {
                                newBlogs.remove(i);
                                break;
                            }
                        }
                        newAdapter.notifyDataSetChanged();
                    }else{
                        BlogEntity entity = (BlogEntity) intent.getSerializableExtra("blogEntity");
                        for (int i = 0; i < newBlogs.size(); i++) {
                            if (newBlogs.get(i).getId().equals(taskId)) {
                                newBlogs.set(i, entity);
                                // This branch changes only the row through updateItem and, unlike
                                // the failure branch, does not call notifyDataSetChanged.
                                newAdapter.updateItem(i, entity);
                                break;
                            }
                        }
                    }
                }
            } else if (intent.getAction().equals(BroadcastActions.updateBlogInfo)) {
                // Only the adapter of the visible tab is told to redraw. The other tab picks up
                // the change when it gets a new adapter.
                if (listType.equals("hot")) {
                    if (hotAdapter != null) {
                        hotAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (newAdapter != null) newAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Row buttons report an event code. arg1 is the BlogEntity and arg2 is its row index, used for
     * 101, 103, 105 and 106.
     */
    EventCallback itemActionCallback = new EventCallback() {
        @Override
        public void onEvent(int eventType, Object obj) {
        }

        @Override
        public void onEventWithArgs(int eventType, Object arg1, Object arg2, Object arg3) {
            // send a gift
            if (eventType == 101) {
                selectedBlog = (BlogEntity) arg1;
                // Saved so the sendBlogGift broadcast, sent after the gift shop finishes, can
                // reload this exact row.
                pendingPosition = (Integer) arg2;
                Intent intent = new Intent(DynamicListActivityNew.this, GiftShopActivity.class);
                intent.putExtra("userId", selectedBlog.getUserid());
                intent.putExtra("blogId", selectedBlog.getId());
                startActivity(intent);
            }
            // share
            if (eventType == 102) {
                BlogEntity blogEntity = (BlogEntity) arg1;
                Intent intent = new Intent(DynamicListActivityNew.this, BlogShareView.class);
                intent.putExtra("fromView", "blog");
                // The share screen receives the entity's share payload, not the entity itself.
                intent.putExtra("blogEntity", blogEntity.getShare());
                startActivity(intent);
                overridePendingTransition(
                        com.obdario.R.anim.activity_down_to_up, 0);
            }
            // comments
            if (eventType == 103) {
                selectedBlog = (BlogEntity) arg1;
                pendingPosition = (Integer) arg2;
                Intent intent = new Intent(DynamicListActivityNew.this, Dynamic_CommentsList.class);
                intent.putExtra("dy_id", selectedBlog.getId());
                intent.putExtra("dy_comments", selectedBlog.getComments());
                startActivity(intent);
            }
            // delete
            if (eventType == 104) {
                selectedBlog = (BlogEntity) arg1;
                showDeleteDialog(selectedBlog.getId());
            }
            // retry upload
            if (eventType == 105) {
                BlogEntity entity = (BlogEntity) arg1;
                int position = (Integer) arg2;
                // Asks the background upload service, via broadcast, to run the upload task again
                // (event_tag 10) for this local id. The row is set to 1 (uploading) at once,
                // before any result. The position indexes newBlogs, so this only applies to rows
                // on the new tab.
                Intent intent = new Intent(BroadcastActions.callServiceNoFince);
                intent.putExtra("event_tag", 10);
                intent.putExtra("blogTaskId", "" + entity.getId());
                ApplicationBase.instance.sendBroadcast(intent);
                newBlogs.get(position).setIsUploadSuccess(1);
                newAdapter.notifyDataSetChanged();
            }
            // open the user's profile
            if (eventType == 106) {
                selectedBlog = (BlogEntity) arg1;
                pendingPosition = (Integer) arg2;
                UserProfileNavigator.openProfile(DynamicListActivityNew.this, selectedBlog.getUserid());
            }
        }
    };

    PullToRefreshBase.OnLastItemVisibleListener loadMoreListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            // Shows the footer indicator while the next page loads. The request uses the current
            // pageOffset, so it follows on from the last page received.
            blogListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            blogListView.setRefreshing(true);
            fetchBlogs();
        }
    };

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Restarts paging from the first page. On the hot tab the old rows stay until a
            // non-empty first page replaces them, and the new tab is emptied and reloaded from the
            // local cache first.
            pageOffset = 0;
            if (listType == "hot") {
                fetchBlogs();
            } else {
                newBlogs.clear();
                loadCachedBlogs();
                fetchBlogs();
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.leftButton:// 搜索
                    showFilterMenu();
                    break;

                case R.id.rightButton:// 写动态
                    // Without a network no permission check is made and the editor is not opened.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        DialogToast.makeToast(DynamicListActivityNew.this, "网络异常，请检查网络", Toast.LENGTH_LONG);
                    } else {
                        BlogRepository blogRepository = new BlogRepository();
                        // The choice below uses the permission saved by the last fetch.
                        // fetchBlogPerm only refreshes blogPerm for the next tap, because its
                        // result arrives later.
                        blogPerm = blogRepository.parseBlogPerm(PrefsStore.getString("blogPerm", ""));
                        fetchBlogPerm();
                        // A publish permission of "0" sends the user to a help page at the
                        // server-given url instead of the editor. A missing permission object, or
                        // a missing publish entry, lets the editor open.
                        if (blogPerm != null && blogPerm.getBlog_publish() != null && blogPerm.getBlog_publish().getPerm().equals("0")) {
                            Intent intent = new Intent(DynamicListActivityNew.this, SetHelpActivity.class);
                            intent.putExtra("url", blogPerm.getBlog_publish().getUrl());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(DynamicListActivityNew.this, Dynamic_Multipic_Activity.class);
                            intent.putExtra("tempindex", KIND_0);
                            startActivity(intent);
                        }
                    }
                    break;

                case R.id.img_blog_title_one:
                    selectHotTab();
                    break;

                case R.id.img_blog_title_two:
                    selectNewTab();
                    break;
            }
        }
    };

    private Callback.Cancelable cancelable = null;

    /**
     * Replaces the entry at position in the list of the tab current when the reply arrives, then
     * redraws. Errors and empty replies leave the row as it was.
     */
    private void loadBlogDetail(String blogId, final int position) {
        DynamicDetailLoadTask task = new DynamicDetailLoadTask(
                new AsyncTaskCallback<DynamicDetailResult>() {
                    @Override
                    public void doAfterAscTaskSuccess(DynamicDetailResult response) {
                        if (response != null && response.getBlogEntity() != null) {
                            if (listType.equals("hot")) {
                                hotBlogs.set(position, response.getBlogEntity());
                                hotAdapter.notifyDataSetChanged();
                            } else {
                                newBlogs.set(position, response.getBlogEntity());
                                newAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(ApiError ase) {
                    }

                    @Override
                    public void dobeforeAscTask() {
                    }
                }, blogId);
        task.executeTask(new Void[0]);
    }

    /**
     * The server's answer comes back as action 2 in onSuccess3, which removes selectedBlog only
     * when errno is 0.
     */
    private void deleteBlog(String blogId) {
        DynamicRefreshTask task = new DynamicRefreshTask(this);
        task.executeTask(new String[] { blogId });
    }

    private void updateRefreshTime() {
        String label = formatTime(System.currentTimeMillis());
        blogListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * blogId and selectedBlog both come from the delete action (104), which sets selectedBlog just
     * before opening this dialog.
     */
    private void showDeleteDialog(final String blogId) {
        CustomObdarioDialogs customObdarioDialog = new CustomObdarioDialogs(this);
        customObdarioDialog.setTitle("温馨提示");
        customObdarioDialog.setMessageText("确定要删除此条好友圈吗");
        customObdarioDialog.setCancelable(true);
        customObdarioDialog.setButtonTexts("确定删除", "取消", null);
        customObdarioDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

            @Override
            public void EventActivated(DialogEnum.DialogPick dialogResult,
                                       CustomObdarioDialogs dialog, Object arg1, Object arg2) {
                if (DialogEnum.DialogPick.ok.equals(dialogResult)) {
                    // A published post (0) is deleted on the server. Any other state is a local
                    // upload that the server does not have yet, so it is removed from the local
                    // task and cache tables and from both lists straight away.
                    if (selectedBlog.getIsUploadSuccess() == 0) {
                        deleteBlog(blogId);
                    } else {
                        // not published yet: drop the local upload task and cached entry
                        TaskUploadDb taskUploadDb = TaskUploadDb.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                        TaskBlogDb taskBlogDb = TaskBlogDb.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                        taskUploadDb.deleteTask(selectedBlog.getId());
                        taskBlogDb.deleteByLocalId(selectedBlog.getId());
                        if (hotBlogs.contains(selectedBlog)) {
                            hotBlogs.remove(selectedBlog);
                            hotAdapter.notifyDataSetChanged();
                        }
                        if (newBlogs.contains(selectedBlog)) {
                            newBlogs.remove(selectedBlog);
                            newAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        customObdarioDialog.show();
    }

    // ----------------------------------
    // Public methods
    // ----------------------------------

    @Override
    public void finish() {
        super.finish();
        // Unregisters the receiver added in onCreate. Because the back key sends the user home
        // instead of calling finish, this runs only when finish is called.
        unregisterReceiver(blogReceiver);
    }

    /**
     * Each switch builds a new adapter over the current hotBlogs and reloads page 0. The existing
     * rows stay until a non-empty response replaces them.
     */
    public void selectHotTab() {
        pageOffset = 0;
        findViewById(R.id.img_blog_title_one).setBackgroundResource(R.drawable.ms_dynamic_menu_bg01);
        findViewById(R.id.img_blog_title_two).setBackgroundResource(0);
        listType = "hot";
        hotAdapter = new com.obdario.dynamic.adapter.BlogListAdapter(this, hotBlogs, itemActionCallback, false);
        listView.setAdapter(hotAdapter);
        fetchBlogs();
    }

    /**
     * Puts the local unpublished posts first, via loadCachedBlogs, then fetches page 0 from the
     * server. The server rows are appended after them in onSuccess3.
     */
    public void selectNewTab() {
        listType = "new";
        pageOffset = 0;
        findViewById(R.id.img_blog_title_one).setBackgroundResource(0);
        findViewById(R.id.img_blog_title_two).setBackgroundResource(R.drawable.ms_dynamic_menu_bg02);
        newAdapter = new com.obdario.dynamic.adapter.BlogListAdapter(this, newBlogs, itemActionCallback, false);
        listView.setAdapter(newAdapter);
        loadCachedBlogs();
        fetchBlogs();
    }

    Button searchButton;

    /**
     * Called on the sendBlog broadcast. selectNewTab runs loadCachedBlogs again, so the list ends
     * up as the cached rows followed by a fresh server fetch.
     */
    public void reloadNewBlogs() {

        loadCachedBlogs();
        selectNewTab();
    }

    public void showFilterMenu() {
        ArrayList<DialogMenuItem> list = new ArrayList<>(4);
        list.add(new DialogMenuItem(0, "只看女生"));
        list.add(new DialogMenuItem(1, "只看男生"));
        list.add(new DialogMenuItem(2, "查看全部"));

        CustomizeDialogMenu cdm = new CustomizeDialogMenu(this);
        cdm.setTitle("筛选");
        cdm.setCanceledOnTouchOutside(true);
        cdm.setItems(list);
        cdm.setCanceledOnTouchOutside(true);
        cdm.setMenuListener(new CustomizeDialogMenu.MenuListener() {
            @Override
            public void onMenuItemClick(int index, CustomizeDialogMenu menu, Object v1, Object v2) {
                // On the new tab the list is emptied first, because new-tab responses are always
                // appended. On the hot tab a first-page response replaces the list instead.
                if (listType != "hot") {
                    newBlogs.clear();
                }

                switch (index) {
                    case 0:
                        // The search button label also shows the active filter.
                        sexFilter = "2";
                        pageOffset = 0;
                        fetchBlogs();
                        searchButton.setText("搜索(女)");
                        break;

                    case 1:
                        sexFilter = "1";
                        pageOffset = 0;
                        fetchBlogs();
                        searchButton.setText("搜索(男)");
                        break;

                    case 2:
                        sexFilter = "0";
                        pageOffset = 0;
                        fetchBlogs();
                        searchButton.setText("搜索");
                        break;

                    default:
                        break;
                }
            }
        });
        cdm.show();
    }

    // ----------------------------------
    // Overrides
    // ----------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the repository list is loaded before init builds the hot adapter over
        // it. The receiver is registered before the local cache is read. The hot fetch is
        // asynchronous, so clearing newBlogs in loadCachedBlogs does not touch its result.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_layout);
        setupStatusBar();
        loadLocalBlogs();
        fetchBlogPerm();
        init();
        fetchBlogs();
        registerBlogReceiver();
        loadCachedBlogs();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen instead of closing the activity. Returning true
        // consumes the key, so the activity and its receiver stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // ----------------------------------
    // Implement ResultListener2 methods
    // ----------------------------------

    @Override
    public void onStart2(int actionId, Map<String, Object> reqParam) {
    }

    @Override
    public void onSuccess3(int actionId, Map<String, Object> resultMap) {
        switch (actionId) {
            case 0: // blog list
                // Responses are applied to the tab current when they arrive, not the tab that sent
                // the request.
                String resultStr = (String) resultMap.get("resultStr");
                if (!StringUtils2.isEmptyValue(resultStr)) {
                    BlogRepository blogRepository = new BlogRepository();
                    List<BlogEntity> list = blogRepository.parseBlogList(resultStr);
                    if (listType.equals("hot")) {
                        // On the first hot page, an empty list leaves the old rows in place. A
                        // non-empty one replaces them and is saved raw under "blogList".
                        if (pageOffset == 0) {
                            if (list != null && list.size() > 0) {
                                hotBlogs.clear();
                                hotBlogs.addAll(list);
                                PrefsStore.commitString("blogList", resultStr);
                            }
                        } else {
                            if (list != null) {
                                hotBlogs.addAll(list);
                            }
                        }
                        hotAdapter.notifyDataSetChanged();
                    } else {
                        if (list != null && list.size() > 0) {
                            // The new tab always appends, which is why refresh, tab switches and
                            // the filter menu empty or rebuild newBlogs before fetching.
                            newBlogs.addAll(list);
                        }
                        newAdapter.notifyDataSetChanged();
                    }
                    // Advances by a fixed 20, whatever the number of rows. A page of 7 rows still
                    // moves the offset from 0 to 20.
                    pageOffset += 20;
                    // loadState becomes 2 for any non-empty response string, even one that parses
                    // to no rows, and 1 when the string is empty.
                    PullToRefreshListView.loadState = 2;
                } else {
                    PullToRefreshListView.loadState = 1;
                }
                updateRefreshTime();
                blogListView.onRefreshComplete();
                // Brings the mode back to pull-down after a load-more, which had switched it to
                // PULL_FROM_END.
                blogListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                break;

            case 1: // publish permission
                resultStr = (String) resultMap.get("resultStr");
                // The raw string is saved before parsing, so the publish button can read it on a
                // later tap.
                PrefsStore.commitString("blogPerm", resultStr);

                BlogRepository blogRepository = new BlogRepository();
                blogPerm = blogRepository.parseBlogPerm(resultStr);
                break;
            case 2: // delete
                String json = (String) resultMap.get("resultStr");
                if (!StringUtils2.isEmptyValue(json)) {
                    JSONObject jsonResult = JsonUtils.parseJsonObject(json, false);
                    if (jsonResult != null && jsonResult.has("errno")) {
                        try {
                            // The post is removed from whichever list holds it only when errno is
                            // 0. Any other errno, or a reply without errno, leaves both lists
                            // unchanged.
                            if (jsonResult.getInt("errno") == 0) {
                                if (hotBlogs.contains(selectedBlog)) {
                                    hotBlogs.remove(selectedBlog);
                                    hotAdapter.notifyDataSetChanged();
                                }
                                if (newBlogs.contains(selectedBlog)) {
                                    newBlogs.remove(selectedBlog);
                                    newAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

        }
    }

    @Override
    public void onProgress(final int doneCount, final Map<String, Object> updateParam) {
    }

    @Override
    public void onError3(int actionId, Map<String, Object> errorMap) {
    }

    /**
     * 动态显示上次的刷新时间
     */
    private String formatTime(long beginTime) {
        // A time of 0 gives an empty label. Any other millisecond value is shown as month-day
        // hour:minute using dateFormat.
        if (0l == beginTime) {
            return "";
        }
        return dateFormat.format(new Date(beginTime));
    }
}
