/*
 * Shows a paged list of the guards of a user, who arrives in the "UserInfo" intent extra. onCreate
 * first fills guardList from the local UserGuardDao cache, then builds the adapter over that list,
 * then asks GuardTask for the first page. GuardTask answers through doAfterAscTask, which appends
 * rows and moves offset on. Reaching the last row requests the next page, and the loading flag
 * keeps only one request in flight. Tapping a row opens that guard's profile unless the guard is
 * anonymous to the viewer.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.R;
import com.obdario.cache2.UserGuardDao;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.GuardListAdapter;
import com.obdario.more.asynctask.GuardTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 守护列表
 */
public class GuardListActivity extends BaseActivity
        implements View.OnClickListener, AscTaskCallback {
    public static final int REQUEST_CODE_GUARD = 1;

    private Button leftButton;
    private Button rightButton = null;
    private TextView titleCenterText;/** "标题"文本控件 */
    private RelativeLayout titleLayout;/** 顶部标题栏控件 */

    private PullToRefreshListView guardListView;
    private GuardListAdapter guardAdapter;
    List<UserGuardInfo> guardList = new ArrayList<>();

    UserInfo userInfo = null;
    /**
     * Offset of the next page to request. It starts at 0 so that the first reply replaces the
     * cached rows, and it grows by pageSize after each non-empty reply.
     */
    private int offset = 0;
    private int pageSize = 20;
    private boolean loading;

    /**
     * Starts a GuardTask for the page at offset, passing user id, offset and page size as strings
     * in that order. Calls made while loading is true are dropped, so repeated last-item events
     * during one request start just one task.
     */
    private void playNextGiftAnimation() {
        if (!loading) {
            loading = true;
            if (userInfo != null)
                new GuardTask(this).startTask(new String[]{userInfo.getUserid(), String.valueOf(offset), String.valueOf(pageSize)});
        }
    }

    private void initView() {
        leftButton = (Button) findViewById(R.id.button_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        titleCenterText = (TextView) findViewById(R.id.tv_title_center);
        titleCenterText.setText("守护者");
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleLayout.setPadding(DensityUtils.dipToPx(ApplicationBase.instance,5.0F),0,DensityUtils.dipToPx(ApplicationBase.instance,12.0F),0);

        guardListView = (PullToRefreshListView) findViewById(R.id.plv_guard_user_list);
        // Pull gestures are off, so further pages load only through the last-item-visible listener
        // below.
        guardListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter wraps the guardList object that exists at this moment, so
        // removeAddedGiftViews must already have swapped in the cached list.
        guardAdapter = new GuardListAdapter(this, guardList);
        guardListView.setAdapter(guardAdapter);
        guardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserGuardInfo guardInfo = (UserGuardInfo) parent.getItemAtPosition(position);
                UserBaseInfo userBaseInfo = new UserBaseInfo();
                userBaseInfo.setUserid(guardInfo.getUserid());
                userBaseInfo.setAvatar(guardInfo.getAvatar());
                userBaseInfo.setNickname(guardInfo.getNickname());

                // The profile opens for a non-anonymous guard ("0"), or when the stored login user
                // id equals the guard's id, so viewers can still open their own entry; other taps
                // do nothing.
                if(guardInfo.getAnonymity().equals("0") || SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(guardInfo.getUserid())){
                    UserProfileNavigator.openProfile(GuardListActivity.this, userBaseInfo.getUserid());
                }
            }
        });
        guardListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                playNextGiftAnimation();
            }
        });
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof GuardBean) {
            GuardBean guardBean = (GuardBean) result;
            ArrayList<UserGuardInfo> userguardInfo = (ArrayList<UserGuardInfo>) guardBean.getData();
            if (userguardInfo != null && userguardInfo.size() > 0) {
                // The first page clears the rows loaded from the local cache so that they are not
                // shown twice.
                if (offset == 0) {
                    guardList.clear();
                }
                guardList.addAll(userguardInfo);
                // Offset moves by the page size, not by the number of rows received: a first reply
                // of 7 rows still sets offset to 20. An empty or null page leaves offset unchanged
                // and only resets loading.
                offset += pageSize;
                if (guardAdapter != null) {
                    guardAdapter.notifyDataSetChanged();
                }
            }
            loading = false;
        }
    }

    public void removeAddedGiftViews() {
        // Reads the target user from the intent and, when present, replaces guardList with the
        // rows cached for that user in the DAO scoped to the logged-in user id.
        userInfo = (UserInfo)getIntent().getSerializableExtra("UserInfo");
        if (userInfo != null){
            guardList = UserGuardDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).queryByUserId(userInfo.getUserid());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_right:
                if (!NetState.checkNetConnection()){
                    DialogToast.makeToast(GuardListActivity.this, "网络异常，请检查网络", 1);
                    return;
                }
                Intent intent = new Intent(GuardListActivity.this,SetHelpActivity.class);
                String helpUrl = ApplicationBase.getAfterBean().getWatch_help_url();
                if(StringUtils2.isNotEmpty(helpUrl)){
                    intent.putExtra("url",helpUrl);
                }
                startActivitySlideLeft(intent);
                break;
            case R.id.button_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_list);
        // Order matters: load the cached list, then build the views and adapter around it, then
        // request page one.
        removeAddedGiftViews();

        initView();
        playNextGiftAnimation();
    }
}
