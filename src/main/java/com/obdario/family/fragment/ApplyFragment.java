/*
 * Shows one page-loaded list of family applications (join or quit, chosen by the "type" argument)
 * and sends handling requests for them. Pages load through background tasks that report back to
 * onSuccess3, where parseMemberList fills the adapter and recounts pending items (status 0).
 * Handling requests come from the long-press dialog, adapter events, EventBus messages and a local
 * broadcast. Each handling result reloads the list from offset 0 and lowers a per-user pending
 * count kept in PrefsStore. The fields pageOffset, loading and the two pending counters are shared
 * by the load, refresh and parse paths.
 */
package com.obdario.family.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.TextUtil;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.ToastUtil2;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.adapter.FamilyMemberAdapter;
import com.obdario.family.asynctask.FamilyNoticeTask;
import com.obdario.family.asynctask.FamilyPageTask;
import com.obdario.family.asynctask.FamilyQueryTask;
import com.obdario.family.asynctask.FamilyUpdateTask2;
import com.obdario.family.entity.FamilyMember;
import com.obdario.callback.ResultListener2;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for pull-to-refresh, reaching the last item, item clicks, long clicks, task results and
 * adapter events, so the host never drives loading directly.
 */
@EventRegister
public class ApplyFragment extends BasePagerFragment implements
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ResultListener2,
        PullToRefreshBase.OnLastItemVisibleListener, EventCallback {
    /**
     * onSuccess3 branches on these values: the two list codes go to parsing and the two handle
     * codes go to handleResultMap.
     */
    public static final int RESULT_LIST_REFRESH = 100;
    public static final int RESULT_LIST_MORE = 101;
    public static final int ACTION_HANDLE_SINGLE = 102;
    public static final int ACTION_HANDLE_BATCH = 103;

    /**
     * Compared with the "type" argument; with any other value no list is ever requested.
     */
    public static final String MODE_JOIN = "join";      //家族申请
    public static final String MODE_QUIT = "quit";      //退出申请

    private String applyType;
    /**
     * Offset for the next page request. It is reset to 0 only by refreshList and moves forward by
     * pageSize only when a page holds items, so after two full pages it is 40.
     */
    private int pageOffset = 0;
    private int pageSize = 20;
    private FamilyMemberAdapter memberAdapter;
    private PullToRefreshListView listView;

    CustomObdarioListDialogs operationDialog;

    /**
     * Stops a second load from starting while one is running. It is cleared only when a list
     * result reaches onSuccess3.
     */
    private boolean loading = false;
    /**
     * These counts add up across pages and are reset only by refreshList, so they cover every
     * pending item loaded since the last refresh.
     */
    private int joinPendingCount = 0;
    private int quitPendingCount = 0;
    /**
     * Sent as the reason argument of every quit handling request made here.
     */
    private String applyReason = "";
    /**
     * Ignores all pending join applications at once, but only in join mode, when the adapter has
     * items and at least one of them is still pending.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive after the fragment is detached, and then there is no activity
            // to work with.
            if (intent == null || getActivity() == null) return;
            String action = intent.getAction();
            if (BroadcastActions.applyIgnoreAll.equals(action) && MODE_JOIN.equals(applyType) && null != memberAdapter && EmptyUtils.isNotEmpty(memberAdapter.getItems())) {
                // Stays true only when no loaded item has status 0. The first pending item sets it
                // to false and ends the scan.
                boolean allOptionEnable = true;
                for (FamilyMember member : memberAdapter.getItems()) {
                    if (null != member && 0 == member.getStatus()){
                        allOptionEnable = false;
                        break;
                    }
                }

                // 存在待处理申请时全部忽略
                if (!allOptionEnable) {
                    // Sends the literal id "all" with operation "2" through the same task used for
                    // single join requests.
                    submitJoinHandle("all","2");
                }
            }
        }
    };

    /**
     * 注册全部忽略广播
     */
    public void registerStatusReceiver() {
        // Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.applyIgnoreAll);
        // Not exported, so only broadcasts sent from inside this app's process reach the receiver.
        ContextCompat.registerReceiver(getActivity(), statusReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 家族成员列表解析
     */
    private void parseMemberList(String resultStr) throws JSONException{
        // Returns without changes when errno is missing or non-zero. The list, the counts and the
        // select-all state then stay as they were.
        boolean haveNextPage = false;
        JSONObject resObj = new JSONObject(resultStr);
        if (resObj.has("errno") && 0 == resObj.getInt("errno")){
            if (resObj.has("data")) {
                // The "data" field is read as a string and turned into a FamilyMember list by
                // Gson, so a null or empty array leads to the branch that adds nothing.
                List<FamilyMember> newItems = new Gson().fromJson(resObj.getString("data"), new TypeToken<ArrayList<FamilyMember>>(){}.getType());
                // When offset is 0 the response replaces the list instead of adding to it. The
                // adapter keeps its own list object, so it is cleared in place.
                if (0 == pageOffset && null != memberAdapter && EmptyUtils.isNotEmpty(memberAdapter.getItems())){
                    memberAdapter.getItems().clear();  //下拉刷新
                }

                // For an empty page the offset is not moved forward, so the next scroll to the end
                // asks for the same offset again.
                if (null != newItems && newItems.size() > 0){
                    if (getActivity() instanceof ApplyListActivity) {
                        for (int i = 0; i < newItems.size(); i++) {
                            FamilyMember member = newItems.get(i);
                            // 处理全选状态
                            member.setSelected(((ApplyListActivity) getActivity()).selectAll);

                            // 初始化待处理申请个数
                            if (0 == member.getStatus()) {
                                if (MODE_JOIN.equals(applyType)){
                                    joinPendingCount++;
                                } else if (MODE_QUIT.equals(applyType)) {
                                    quitPendingCount++;
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < newItems.size(); i++) {
                            FamilyMember member = newItems.get(i);
                            // 初始化待处理申请个数
                            if (0 == member.getStatus()) {
                                if (MODE_JOIN.equals(applyType)){
                                    joinPendingCount++;
                                } else if (MODE_QUIT.equals(applyType)) {
                                    quitPendingCount++;
                                }
                            }
                        }
                    }
                    // The stored count is replaced by the running pending count only when it is
                    // above zero, and a stored 0 stays 0. Example: stored 5 with 3 pending on the
                    // first page gives 3, and a second page with 2 more pending gives 5.
                    if (MODE_JOIN.equals(applyType)) {
                        int joinRoomRequestNum = PrefsStore.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_joinHandleFamilyNum", 0);
                        joinRoomRequestNum = joinRoomRequestNum>0?joinPendingCount:joinRoomRequestNum;
                        PrefsStore.commitIntValue(ApplicationBase.getUserLoginInfo().getUserid() + "_joinHandleFamilyNum", joinRoomRequestNum);
                    } else if (MODE_QUIT.equals(applyType)) {
                        int joinRoomRequestNum = PrefsStore.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_quitHandleFamilyNum", 0);
                        joinRoomRequestNum = joinRoomRequestNum>0?quitPendingCount:joinRoomRequestNum;
                        PrefsStore.commitIntValue(ApplicationBase.getUserLoginInfo().getUserid() + "_quitHandleFamilyNum", joinRoomRequestNum);
                    }

                    // The first page that holds items creates the adapter around that list. Later
                    // pages add to the adapter's items. The last argument is 1 in quit mode and 0
                    // otherwise.
                    if (null == memberAdapter){
                        memberAdapter = new FamilyMemberAdapter(getActivity(),newItems, this, MODE_QUIT.equals(applyType)?1:0);
                        memberAdapter.setApplyType(applyType);
                        listView.setAdapter(memberAdapter);
                    } else {
                        memberAdapter.getItems().addAll(newItems);
                        memberAdapter.notifyDataSetChanged();
                    }

                    pageOffset += pageSize;
                } else {
                    if (null != memberAdapter){
                        memberAdapter.notifyDataSetChanged();
                    }
                }
            }

            // 列表中是否存在待处理申请
            if (null != memberAdapter && EmptyUtils.isNotEmpty(memberAdapter.getItems())) {
                // Despite its name, the flag is true when any loaded item is still pending, and it
                // turns the host's select-all control on or off.
                haveNextPage = false;
                for (FamilyMember member : memberAdapter.getItems()) {
                    if (0 == member.getStatus()) {
                        haveNextPage = true;
                        break;
                    }
                }
            }
            // Only join mode under ApplyListActivity offers select-all.
            if (getActivity() instanceof ApplyListActivity && MODE_JOIN.equals(applyType)) {
                ((ApplyListActivity) getActivity()).setSelectAllEnabled(haveNextPage);
            }
        }
    }

    private void loadJoinList(){
        // Requests the page at the current offset, with this fragment as the result listener.
        new FamilyQueryTask(this).executeTask(new Integer[]{pageOffset, pageSize});
    }

    private void loadQuitList(){
        new FamilyPageTask(this).executeTask(new Integer[]{pageOffset, pageSize});
    }

    /**
     * A new request starts only when none is running. Otherwise the pull header is simply closed
     * after a short delay.
     */
    private void refreshList() {
        if (!loading) {
            loading = true;
            pageOffset = 0;
            // The counters are cleared before reloading because parseMemberList adds to them for
            // each page.
            joinPendingCount = 0;
            quitPendingCount = 0;
            if (MODE_JOIN.equals(applyType)){
                loadJoinList();
            } else if (MODE_QUIT.equals(applyType)) {
                loadQuitList();
            }
        } else {
            finishRefreshDelayed();
        }
    }

    //申请理由拒绝理由Dialog
    private void showApplyReasonDialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        dialog.setCanceledOnTouchOutside(true);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog_layout_giftnum, null, false);
        TextView titleTv = (TextView)inflate.findViewById(R.id.tv_num);
        final EditText reasonEt = (EditText)inflate.findViewById(R.id.et_num);
        Button submitBtn = (Button)inflate.findViewById(R.id.btn_ensure);
        ImageView cancelIv = (ImageView)inflate.findViewById(R.id.iv_delete);
        titleTv.setText("申请理由");
        reasonEt.setHint("请输入申请理由");
        reasonEt.setInputType(InputType.TYPE_CLASS_TEXT);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reasonEt.getText().toString();
            }
        });
        submitBtn.setText("提交申请");
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog!=null) {
                    dialog.cancel();
                }
            }
        });
        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * Closes the refresh header 200 ms later and puts the list back to pull-from-start. This is
     * the path used when a load is already running.
     */
    private void finishRefreshDelayed(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Call onRefreshComplete when the list has been refreshed.
                listView.onRefreshComplete();
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }, 200);
    }

    /**
     * Lowers the stored count for the current mode by one, and never below zero: 1 becomes 0 and 0
     * stays 0. Batch and "all" requests also lower it by one per response.
     */
    private void decrementHandleCount(){
        int requestNum = 0;
        if (MODE_JOIN.equals(applyType)) {
            requestNum = PrefsStore.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_joinHandleFamilyNum", 0);
            requestNum = requestNum>0?requestNum-1:requestNum;
            PrefsStore.commitIntValue(ApplicationBase.getUserLoginInfo().getUserid() + "_joinHandleFamilyNum", requestNum);
        } else if (MODE_QUIT.equals(applyType)) {
            requestNum = PrefsStore.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_quitHandleFamilyNum", 0);
            requestNum = requestNum>0?requestNum-1:requestNum;
            PrefsStore.commitIntValue(ApplicationBase.getUserLoginInfo().getUserid() + "_quitHandleFamilyNum", requestNum);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must exist and hold "type", or getArguments() returns null and this line
        // throws.
        applyType = getArguments().getString("type");
        // Registering in onCreate lets ignore-all broadcasts come in before the view exists. The
        // receiver checks for a null adapter first.
        registerStatusReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.ptr_list, container, false);
        listView = inflate.findViewById(R.id.pull_refresh_list);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnLastItemVisibleListener(this);
        // The long-click listener is set on the inner ListView, while item clicks go through the
        // pull-to-refresh wrapper.
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);

        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(statusReceiver);
    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onSuccess3(int what, Map<String,Object> resultMap) {
        // Results that arrive after the fragment is detached are dropped.
        if (getActivity() == null) return;
        if (RESULT_LIST_MORE == what) {
            String resultStr = (String) resultMap.get("resultStr");
            if (!TextUtil.isEmptyValue(resultStr)) {
                try {
                    // A JSON error is swallowed, and the refresh header and loading flag below are
                    // still reset, so the list can be pulled again.
                    parseMemberList(resultStr);
                } catch (JSONException e) {
                }
            }
            listView.onRefreshComplete();
            // Switching to BOTH and then back leaves the list in pull-from-start mode.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            loading = false;
        } else if (RESULT_LIST_REFRESH == what) {
            String resultStr = (String) resultMap.get("resultStr");
            if (!TextUtil.isEmptyValue(resultStr)) {
                try {
                    // A fresh first page clears the host's select-all check before items are added
                    // with the host's selectAll flag.
                    if ((0 == pageOffset) && getActivity() instanceof ApplyListActivity){
                        ((ApplyListActivity) getActivity()).setSelectAllChecked(false);
                    }
                    parseMemberList(resultStr);
                } catch (JSONException e) {
                }
            }
            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            loading = false;
        } else if (ACTION_HANDLE_SINGLE == what) {
            // Single and batch results are handled the same way.
            handleResultMap(resultMap);
        } else if (ACTION_HANDLE_BATCH == what) {
            handleResultMap(resultMap);
        }
    }

    /**
     * An errno of 0 shows the content, reloads and lowers the stored count. 109 reloads, shows the
     * content in AlertDialogActivity and lowers the count. Any other code only shows the content.
     */
    private void handleResultMap(Map<String, Object> resultMap) {
        if (getActivity() == null) return;
        String resultStr = (String) resultMap.get("resultStr");
        if (!TextUtil.isEmptyValue(resultStr)) {
            try {
                JSONObject resObj = new JSONObject(resultStr);
                if (resObj.has("errno")){
                    int code = resObj.getInt("errno");
                    if ( code == 0){
                        ToastUtil2.showToast(resObj.getString("content"));
                        // Reloads from offset 0. If a load is already running, this request is
                        // skipped and the list stays as it is.
                        refreshList();
                        decrementHandleCount();
                    } else if ( code == 109){
                        refreshList();
                        // 申请已失效
                        Intent intent = new Intent(getActivity(), AlertDialogActivity.class);
                        intent.putExtra("title", "申请失效");
                        intent.putExtra("content", resObj.getString("content"));
                        intent.putExtra("ok_text", "我知道了");
                        startActivity(intent);
                        decrementHandleCount();
                    } else {
                        ToastUtil2.showToast(resObj.getString("content"));
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Argument order is ids, the current family id, operation. The ids value can be one user id, a
     * comma list or "all".
     */
    private void submitJoinHandle(String ids , String operation){
        FamilyNoticeTask familyNoticeTask = new FamilyNoticeTask(this);
        familyNoticeTask.executeTask(new String[]{ids, ApplicationBase.getUserInfo().getFamily().getId(), operation});
    }

    /**
     * Same order as the join request, with the reason added fourth.
     */
    private void submitQuitHandle(String ids, String operation,String person_reason){
        new FamilyUpdateTask2(this).executeTask(new String[]{ids, ApplicationBase.getUserInfo().getFamily().getId(), operation,person_reason});
    }

    @Override
    public void onPageVisibleChanged(boolean isVisible, boolean loadData) {
        // Loads at the current offset without touching the loading flag or the counters, unlike
        // refreshList.
        if (loadData) {
            if (MODE_JOIN.equals(applyType)) {
                loadJoinList();
            } else if (MODE_QUIT.equals(applyType)) {
                loadQuitList();
            }
        }
    }

    @Override
    public void onError3(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshList();
    }

    @Override
    public void onLastItemVisible() {
        // Scrolling to the end asks for the next page at pageOffset, which parseMemberList has
        // already moved forward.
        if (!loading) {
            loading = true;
            if (MODE_JOIN.equals(applyType)){
                loadJoinList();
            } else if (MODE_QUIT.equals(applyType)) {
                loadQuitList();
            }
        } else {
            finishRefreshDelayed();
        }
    }

    @Override
    public void onEvent(final int what, final Object obj) {
        switch (what) {
            // obj is cast without a null check here, unlike code 103.
            case 101:
                final FamilyMember member = (FamilyMember)obj;
                if (MODE_JOIN.equals(applyType)){
                    // Sends operation "1" for this member, by the join or the quit task depending
                    // on mode.
                    submitJoinHandle(member.getUserid(), "1");
                } else if (MODE_QUIT.equals(applyType)) {
                    submitQuitHandle(member.getUserid(), "1", applyReason);
                }
                break;
            case 103:
                final FamilyMember member2 = (FamilyMember)obj;
                if (null != member2) {
                    showOperationDialog(member2);
                }
                break;
        }
    }

    @Override
    public void onEventWithArgs(int i, Object o, Object o1, Object o2) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Opens the profile of the clicked member, whatever their status.
        final FamilyMember member = (FamilyMember)adapterView.getItemAtPosition(position);
        UserProfileNavigator.openProfile(getActivity(), member.getUserid());
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        final FamilyMember member = (FamilyMember)adapterView.getItemAtPosition(position);
        // Only members whose status is neither 1 nor 2 get the dialog. Returning true uses up the
        // long press, so no item click follows.
        if (null != member && 1 != member.getStatus() && 2 != member.getStatus()) {
            showOperationDialog(member);
        }
        return true;
    }

    private void showOperationDialog(final FamilyMember member) {
        operationDialog = new CustomObdarioListDialogs(getActivity());
        // The list holds one entry with menu id 2, so of the listener's branches only case 2 is
        // reached from entries built here.
        List<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
        ListDialogBinder.ListDialogBean item = null;
        if (MODE_JOIN.equals(applyType)) {
            item = new ListDialogBinder.ListDialogBean(2, "忽略");
        } else if (MODE_QUIT.equals(applyType)) {
            item = new ListDialogBinder.ListDialogBean(2, "拒绝");
        }
        items.add(item);
        operationDialog.setItems(items);
        operationDialog.setTitle("操作");
        operationDialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean obj) {
                // Menu id 1 maps to operation "1" and id 2 to operation "2", sent by the join or
                // the quit task depending on mode.
                switch (obj.getMenuId()) {
                    case 1:
                        if (MODE_JOIN.equals(applyType)){
                            submitJoinHandle(member.getUserid(), "1");
                        } else if (MODE_QUIT.equals(applyType)) {
                            submitQuitHandle(member.getUserid(), "1",applyReason);
                        }
                        break;
                    case 2:
                        if (MODE_JOIN.equals(applyType)){
                            submitJoinHandle(member.getUserid(), "2");
                        } else if (MODE_QUIT.equals(applyType)) {
                            submitQuitHandle(member.getUserid(), "2",applyReason);
                        }
                        break;
                }
            }
        });
        operationDialog.show();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        switch (event.getKey()) {
            // Selects or clears only pending items. Items already handled keep their selection
            // flag.
            case "family_EVENT_CODE_0001": // 全选/取消全选待处理申请
                if (MODE_JOIN.equals(applyType) && event.getValue() instanceof Boolean){
                    boolean allOptionEnable = (boolean)event.getValue();
                    if (null != memberAdapter && EmptyUtils.isNotEmpty(memberAdapter.getItems())) {
                        for (FamilyMember member : memberAdapter.getItems()) {
                            if (0 == member.getStatus()){
                                member.setSelected(allOptionEnable);
                            }
                        }
                        memberAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case "family_EVENT_CODE_0002": // 批量处理选中的待处理申请
                if (MODE_JOIN.equals(applyType) && event.getValue() instanceof String) {
                    String code = (String) event.getValue();
                    if (null != memberAdapter && EmptyUtils.isNotEmpty(memberAdapter.getItems())) {
                        // Pending selected ids are joined with commas. For ids a and b the result
                        // is "a,b," and the trailing comma is then cut, giving "a,b".
                        String userIds = "";
                        for (FamilyMember member : memberAdapter.getItems()) {
                            if (member.isSelected() && 0 == member.getStatus()) {
                                userIds += member.getUserid() + ",";
                            }
                        }
                        if (StringUtils2.nullToEmpty(userIds).lastIndexOf(",") >= 0) {
                            userIds = userIds.substring(0,userIds.length()-1);
                        }
                        // With nothing selected the method shows a toast and returns without
                        // sending a request.
                        if (StringUtils2.isNullOrEmpty(userIds)) {
                            ToastUtil.show("您还没有选择用户哦");
                            return;
                        }
                        // Codes other than "1" and "2" send nothing.
                        if ("1".equals(code)) {
                            submitJoinHandle(userIds, "1");
                        } else if ("2".equals(code)){
                            submitJoinHandle(userIds, "2");
                        }
                    }
                }
                break;
        }
    }
}
