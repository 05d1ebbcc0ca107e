/*
 * Lets the host search for anchors to invite to a PK, lists the results and runs a per-row
 * countdown on the invite button after an invite is sent. onCreateView builds the views, creates a
 * LivePkPresenter and registers searchReceiver. pkPresenter is filled only through setPresenter.
 * performSearch sends the typed query to the presenter, onSearchAnchorsLoaded renders results, and
 * tapping a row's invite button either opens the parent's PK time dialog or sends an invite whose
 * reply is handled in onSearchInviteResult. A positive reply time starts a countdown tracked in
 * countdownPositions and advanced through isFinished, and a refuse_invite_pk broadcast ends a
 * row's countdown early. setSearchBean only affects the hint if called before the view is created.
 */
package com.obdario.live.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.router.NavigationHelper;
import com.obdario.live.adapter.PkSearchListAdapter;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.entity.InvitePkResult;
import com.obdario.live.entity.LiveToastBean;
import com.obdario.live.entity.PkInitiateBean;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.live.entity.PkSearchAnchorResult;
import com.obdario.live.state.LivePkState;
import com.obdario.live.state.LiveTickManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * PK主播搜索
 */
public class LivePkSearchFragment extends BaseFragment implements LivePkContracts.LivePkSearchPresenter, View.OnClickListener, LiveTickManager.LiveTickListener {

    private EditText searchEditText;
    private PkSearchListAdapter searchAdapter;
    private LivePkParentFragment parentFragment;
    /**
     * Assigned only in setPresenter; every search and invite request goes through it, so it must
     * be set before the user can search or invite.
     */
    private LivePkContracts.LivePkView2 pkPresenter;
    /**
     * Adapter positions of rows whose invite button is counting down; isFinished advances and
     * prunes them, and searchReceiver removes entries early.
     */
    private List<Integer> countdownPositions = new ArrayList();
    private PkInitiateResult.SearchBean searchBean;
    private RecyclerView searchRecyclerView;
    private ImageView clearIcon;

    private void initData(View root) {
        // The created presenter is not kept here; pkPresenter is assigned only when setPresenter
        // is called.
        new LivePkPresenter(this);
        if (root == null || getContext() == null)return;
    }

    private void initView(View root) {
        searchEditText = root.findViewById(R.id.search_et);
        // The click listener makes the content area clickable, so taps on it are consumed instead
        // of reaching views behind; onClick does nothing for this id.
        root.findViewById(R.id.content_layout).setOnClickListener(this);
        root.findViewById(R.id.search_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                if (parentFragment != null){
                    parentFragment.popBackStack();
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action starts a search, but true is returned for every
                // action, so other editor actions are consumed as well.
                if (i == EditorInfo.IME_ACTION_SEARCH) {//搜索按键action
                    performSearch();
                }
                return true;
            }
        });
        root.findViewById(R.id.go_search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch();
            }
        });
        clearIcon = root.findViewById(com.zq.ms.R.id.iv_clear);
        clearIcon.setOnClickListener(this);

        searchRecyclerView = root.findViewById(R.id.search_rv);
        // The adapter starts empty and is bound to the RecyclerView so getViewByPosition in
        // updateCountdownButton can find row views later.
        searchAdapter = new PkSearchListAdapter(R.layout.adapter_pk_search_user, new ArrayList<>());
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        searchAdapter.bindToRecyclerView(searchRecyclerView);
        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (view.getId() == R.id.initiate_tv) {
                    PkInitiateBean data = (PkInitiateBean) baseQuickAdapter.getData().get(position);
                    // Only buttons whose tag starts with the invite_pk scheme react; a null tag
                    // becomes empty and is ignored.
                    if (StringUtils2.nullToEmpty(data.getButton_tag()).startsWith("obdario://invite_pk")) {
                        // With PK time selection enabled, the tap opens the parent's duration
                        // dialog with the stored options and session instead of inviting; with no
                        // parent set the tap does nothing.
                        if (LivePkState.getInstance().isPkTimeEnabled()) {
                            if (parentFragment != null) {
                                parentFragment.showPkTimeDialog(LivePkState.getInstance().getPkSettingValues(), LivePkState.getInstance().getPkSessionId());
                            }
                        }else {
                            // The query part of the tag becomes the invite parameters, and the row
                            // position is passed along with it.
                            String query = NavigationHelper.extractQuery(data.getButton_tag());
                            pkPresenter.onPkProgress(query, position);
                        }
                    }
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {//文本变化监听 输入框内容为空时隐藏清除图标
                if(StringUtils2.isBlank(editable.toString())) {
                    clearIcon.setVisibility(View.GONE);
                }else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        // The hint comes from searchBean only if setSearchBean ran before onCreateView.
        if (searchBean != null){
            searchEditText.setHint(searchBean.getDefault_text());
        }

        //自动弹出输入框
        searchEditText.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the EditText so focus and the keyboard request run after the view is
                // attached to a window.
                showSoftInput();
            }
        });
    }

    /**
     * 搜索
     */
    private void performSearch() {
        String query = searchEditText.getText().toString();
        // A blank query shows a toast and nothing is sent to the presenter.
        if (StringUtils2.isBlank(query)) {//输入框为空搜索则弹窗提示
            ToastUtil.showToast("\u4f60\u8fd8\u6ca1\u6709\u8f93\u5165\u8981\u641c\u7d22\u7684\u5185\u5bb9");
            return;
        }
        // Non-blank text is passed on exactly as typed, without trimming.
        pkPresenter.onPkRejected(query);
    }

    public void registerReceiver2() {
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastActions.liveToastBean);
            // Registered as not exported, so outside apps cannot deliver to searchReceiver; it is
            // registered from onCreateView and unregistered in onDestroy.
            ContextCompat.registerReceiver(getActivity(), searchReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    //隐藏输入法
    private void hideSoftInput() {
        // Any Exception from the input method service is caught and ignored.
        try {
            if (getContext() != null && searchEditText != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }catch (Exception e){

        }
    }

    public void showSoftInput(){
        try {
            if (getContext() != null && searchEditText != null) {
                searchEditText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // The flag 1 is InputMethodManager.SHOW_IMPLICIT; focus is requested first
                    // because the keyboard attaches to the focused view.
                    inputMethodManager.showSoftInput(searchEditText, 1);
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.zq.ms.R.id.iv_clear) {//清空搜索内容
            // Emptying the text fires afterTextChanged, which hides the clear icon, then the
            // keyboard is reopened for new input.
            searchEditText.setText("");
            showSoftInput();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_pk_search, container, false);
        // initView runs before initData, so the views exist before the presenter is created.
        initView(root);
        initData(root);
        registerReceiver2();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pkPresenter != null){
            pkPresenter.detach();
        }

        // Unregistering happens only while the activity is reachable; the field is then nulled so
        // this branch cannot run twice.
        if (searchReceiver != null){
            if (getActivity() != null){
                getActivity().unregisterReceiver(searchReceiver);
                searchReceiver = null;
            }
        }
    }

    @Override
    public boolean isFinished() {
        // Each call moves every tracked countdown down by one and returns true once no position is
        // left to count.
        if (countdownPositions.size() == 0) {
            return true;
        }

        // An explicit Iterator lets stale positions be removed during the loop without a
        // ConcurrentModificationException.
        Iterator iterator = this.countdownPositions.iterator();
        while (iterator.hasNext()) {
            int position = (Integer) iterator.next();
            // Positions past the end of the current data, for example after a new search shortened
            // the list, are dropped.
            if (this.searchAdapter.getData().size() <= position) {
                iterator.remove();
            } else {
                PkInitiateBean data = this.searchAdapter.getItem(position);
                if (data == null) {
                    iterator.remove();
                } else {
                    //如果倒计时大于-1
                    if (data.getCountdown_time() > -1) {
                        // Example: a countdown set to 3 shows 3s; ticks give 2s, 1s, 0s, then -1
                        // restores the button text, and the fifth tick removes the position.
                        data.setCountdown_time(data.getCountdown_time() - 1);
                    } else {
                        // A position already at -1 is removed, but its button is still refreshed
                        // afterwards to show the normal text.
                        iterator.remove();
                    }

                    //更新按钮倒计时时间
                    this.updateCountdownButton(position, data);
                }
            }
        }

        // True only when every position has been pruned in this or an earlier call.
        return this.countdownPositions.size() == 0;
    }

    public void setParentFragment(LivePkParentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setSearchBean(PkInitiateResult.SearchBean searchBean){
        this.searchBean = searchBean;
    }

    // ---------------------搜索回调----------------------
    @Override
    public void setPresenter(LivePkContracts.LivePkView2 presenter) {
        this.pkPresenter = presenter;
    }

    @Override
    public void onError(ApiError apiError) {
        if (apiError != null && StringUtils2.isNotEmpty(apiError.getErrorMsg())){
            ToastUtil.showToast(apiError.getErrorMsg());
        }
    }

    @Override
    public void onLoadingChanged(boolean enable) {

    }

    @Override
    public void onSearchAnchorsLoaded(PkSearchAnchorResult pkSearchAnchorResult) {
        hideSoftInput();
        // The keyboard is hidden before the null check, so even an empty response closes it.
        if (pkSearchAnchorResult == null || pkSearchAnchorResult.getData() == null){
            return;
        }

        PkSearchAnchorResult.DataBean data = pkSearchAnchorResult.getData();
        // The new anchor list replaces whatever rows were shown before.
        searchAdapter.setNewData(data.getList());


        View emptyItemView = null;
        // The empty view is inflated only once; later results reuse it through the first child,
        // because getEmptyView returns the FrameLayout that holds it.
        if (searchAdapter.getEmptyViewCount() == 0) {
            emptyItemView = View.inflate(getContext(), R.layout.layout_live_search_anchor, null);
            searchAdapter.setEmptyView(emptyItemView);
        }else {
            FrameLayout emptyView = (FrameLayout) searchAdapter.getEmptyView();
            emptyItemView = emptyView.getChildAt(0);
        }

        if (emptyItemView != null){
            TextView emptyTitleTV = emptyItemView.findViewById(R.id.empty_title_tv);
            // Both tip texts are rewritten on every result so the empty state matches the latest
            // search.
            emptyTitleTV.setText(data.getEmpty_tips());
            TextView subTitleTV = emptyItemView.findViewById(R.id.empty_sub_title_tv);
            subTitleTV.setText(data.getEmpty_tips_desc());
        }
    }

    @Override
    public void onDataCleared() {

    }

    @Override
    public void onSearchInviteResult(InvitePkResult invitePkResult, int clickedPosition) {
        // A null reply changes nothing, not even the PK state reset below.
        if (invitePkResult == null) return;
        // The parsed time_text is the countdown start; a result that is not positive skips the
        // countdown branch.
        int countdownTime = com.obdario.common.util.StringUtils2.parseInt(invitePkResult.getTime_text());
        PkInitiateBean data = searchAdapter.getItem(clickedPosition);
        if (data != null){
            // Example: time_text "10" stores 10, tracks the row, registers this fragment for ticks
            // and shows 10s on the button.
            if (countdownTime > 0) {
                data.setCountdown_time(countdownTime);
                countdownPositions.add(clickedPosition);
                LiveTickManager.getInstance().register(this);
                updateCountdownButton(clickedPosition, data);
                // The new button text is stored after the first refresh, so it is what the row
                // shows once the countdown reaches -1.
                data.setButton_text(invitePkResult.getText());
            } else if (!StringUtils2.nullToEmpty(invitePkResult.getText()).equals(data.getButton_text())) {
                // Without a countdown, the row is updated and the list redrawn only when the reply
                // text differs from the current button text.
                data.setButton_text(invitePkResult.getText());
                searchAdapter.notifyDataSetChanged();
            }
        }

        // The reply content, if any, is shown as a toast whichever branch ran.
        if (StringUtils2.isNotEmpty(invitePkResult.getContent())){
            ToastUtil.showToast(invitePkResult.getContent());
        }

        // The shared PK state is reset after every non-null reply, whether or not a countdown
        // started.
        LivePkState.getInstance().resetPkState();
    }

    // 更新按钮文案倒计时
    private void updateCountdownButton(int position, PkInitiateBean data) {
        if (data == null) return;

        TextView initiateTV = (TextView) this.searchAdapter.getViewByPosition(position, R.id.initiate_tv);
        // The row is changed only if its view is on screen and its tag holds this same position,
        // so a recycled view showing another row is left alone.
        if (initiateTV != null && initiateTV.getTag() instanceof Integer && (Integer) initiateTV.getTag() == position) {
            // A value of 0 still shows 0s and keeps the button disabled; only -1 or below restores
            // the text and enables it.
            if (data.getCountdown_time() > -1) {
                initiateTV.setText(data.getCountdown_time() + "s");
                initiateTV.setEnabled(false);
            } else {
                initiateTV.setText(data.getButton_text());
                initiateTV.setEnabled(true);
            }
        }
    }

    /**
     * Ends an anchor's countdown early when a refuse_invite_pk broadcast names that anchor as the
     * sender.
     */
    private BroadcastReceiver searchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || getActivity() == null) {
                return;
            }
            if (BroadcastActions.liveToastBean.equals(intent.getAction())) {
                LiveToastBean liveToastBean = (LiveToastBean) intent.getSerializableExtra("LiveToastBean");
                // Nothing happens when the list is empty or the LiveToastBean extra is missing.
                if (!EmptyUtils.isNotEmpty(searchAdapter.getData()) || liveToastBean == null) {
                    return;
                }

                if ("refuse_invite_pk".equals(liveToastBean.getAction())) {
                    int clickedPosition = -1;
                    String fromUserId = liveToastBean.getFrom_userid();
                    // 马上刷新主播切换PK按钮状态
                    for (int i = 0; i < searchAdapter.getData().size(); i++) {
                        PkInitiateBean data = searchAdapter.getItem(i);
                        // Only the first row whose userid equals the sender id is matched; a null
                        // sender id becomes empty before comparing.
                        if (data != null && StringUtils2.nullToEmpty(fromUserId).equals(data.getUserid())) {
                            // The countdown is set to -1 even for an untracked row, so any later
                            // refresh shows its normal button text.
                            data.setCountdown_time(-1);
                            clickedPosition = i;
                            break;
                        }
                    }

                    // The row is untracked and redrawn only if it was counting down;
                    // Integer.valueOf makes remove drop the value rather than the element at that
                    // index.
                    if (clickedPosition != -1 && countdownPositions.contains(clickedPosition)) {
                        countdownPositions.remove(Integer.valueOf(clickedPosition));
                        updateCountdownButton(clickedPosition, searchAdapter.getItem(clickedPosition));
                    }
                }
            }
        }
    };
}
