/*
 * Shows two tabbed lists of coin tasks, daily and newbie, and lets the user claim coins for a
 * task. On create it fills the lists from a task string cached in default preferences, then asks
 * CoinListTask for fresh lists; both paths end in removeAddedGiftViews, which splits the parsed
 * groups between the two adapters. Claim buttons in list rows reach taskCallback, which records
 * the task and claimType, shows a loading dialog and starts ClaimTask. onSuccess3 then routes each
 * result by its request code and claimType, updating the task's status, its place in the list, the
 * red dots and the stored new-task flags.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.SoundManager;
import com.obdario.control.util.StringUtils2;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.more.adapter.DailyTaskAdapter;
import com.obdario.more.adapter.TaskAdapter;
import com.obdario.more.asynctask.ClaimTask;
import com.obdario.more.asynctask.CoinListTask;
import com.obdario.more.entity.Task;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.share.NewFlagStore;
import com.obdario.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FreeEarnCoinActivity extends BaseActivity implements View.OnClickListener, ResultListener2 {

    private ListView newbieListView, dailyListView;
    private Button leftButton;
    private RelativeLayout dailyLayout, newbieLayout;
    private TextView dailyBottomLine, newbieBottomLine, dailyTabText, newbieTabText;
    /**
     * Parsed task groups; removeAddedGiftViews reads index 0 as the daily list and index 1 as the
     * newbie list.
     */
    private List taskGroups;
    /**
     * Reassigned to the parsed group list when groups arrive, and handed to the adapter through
     * setTasks.
     */
    private ArrayList<Task> dailyTasks = new ArrayList<>();
    private ArrayList<Task> newbieTasks = new ArrayList<>();
    private DailyTaskAdapter dailyAdapter;
    private TaskAdapter newbieAdapter;
    private ImageView dailyRedDot, newbieRedDot;
    /**
     * Task whose claim is in flight; onSuccess3 updates its status and position once ClaimTask
     * answers.
     */
    private Task claimingDailyTask, claimingNewbieTask;
    /**
     * Set just before each ClaimTask starts and read when its result arrives, so a result is
     * applied to whichever list was claimed most recently.
     */
    private int claimType = 1;         // claimType = 1 -> 领取每日任务金币 , claimType = 2 -> 领取新手任务金币

    /**
     * Null when no dialog is showing; dismissLoadingDialog resets it.
     */
    private CustomizecLoadingProgress loadingProgress;
    SoundManager soundManager = SoundManager.getInstance();

    /**
     * 读取本地缓存的任务列表
     */
    private void playNextGiftAnimation() {
        // An empty string is the default, so with no cache the parse is skipped and the lists stay
        // as initView set them up.
        String taskStr = ApplicationBase.defaultPreferences.getString("TaskInfo", "");
        if (!StringUtils2.isBlankOrNull(taskStr)) {
            ServerInfoParser localDataParser = new ServerInfoParser();
            taskGroups = localDataParser.parseTaskList(taskStr);
            // Pushes the cached groups into the adapters so the screen has content before the
            // network result arrives.
            removeAddedGiftViews();
        }
    }

    private void requestTasks() {
        // Request code 4 comes back as the first argument of onSuccess3, where it selects the
        // list-refresh branch; the single argument names both task kinds in one string.
        new CoinListTask(this, 4).execute(new String[]{"newbie,daily"});
    }

    private void initView() {
        leftButton = (Button) findViewById(R.id.leftButton);
        newbieListView = (ListView) findViewById(R.id.lv_newbie_task);
        dailyListView = (ListView) findViewById(R.id.lv_daily_task);
        // The daily tab is shown first; onClick swaps visibility between the two lists.
        dailyListView.setVisibility(View.VISIBLE);
        newbieListView.setVisibility(View.GONE);
        dailyTabText = (TextView) findViewById(R.id.tv_daily);
        newbieTabText = (TextView) findViewById(R.id.tv_newbie);
        dailyLayout = (RelativeLayout) findViewById(R.id.rl_daily);
        newbieLayout = (RelativeLayout) findViewById(R.id.rl_newbie);
        dailyBottomLine = (TextView) findViewById(R.id.bottom_line1);
        newbieBottomLine = (TextView) findViewById(R.id.bottom_line2);
        // Both adapters report to the same taskCallback, which branches on the event type it
        // receives.
        dailyAdapter = new DailyTaskAdapter(this, dailyTasks, taskCallback);
        newbieAdapter = new TaskAdapter(this, newbieTasks, taskCallback);
        newbieListView.setAdapter(newbieAdapter);
        dailyListView.setAdapter(dailyAdapter);

        dailyRedDot = (ImageView) findViewById(R.id.iv_daily_red);
        // Red dots start from the stored new-task flags; onSuccess3 clears a flag once no
        // claimable task is left in that list.
        if (new NewFlagStore().isDailyTaskNew()) {
            dailyRedDot.setVisibility(View.VISIBLE);
        } else {
            dailyRedDot.setVisibility(View.GONE);
        }
        newbieRedDot = (ImageView) findViewById(R.id.iv_newbie_red);
        if (new NewFlagStore().isNewbieTaskNew()) {
            newbieRedDot.setVisibility(View.VISIBLE);
        } else {
            newbieRedDot.setVisibility(View.GONE);
        }

        dailyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Object object = adapterView.getItemAtPosition(position);
                if (null != object) {
                    Task item = (Task) object;
                    // Rows without a go_to target do nothing; only the value share opens another
                    // screen.
                    if (StringUtils2.isBlankOrNull(item.getGo_to())) {
                        return;
                    }
                    if (item.getGo_to().equals("share")) {
                        Intent intent = new Intent(FreeEarnCoinActivity.this, ShareUsActivity.class);
                        AppLogs.logWarningWithTag("ShareLog", "freeearn");
                        FreeEarnCoinActivity.this.startActivitySlideLeft(intent);
                    }
                }
            }
        });
    }

    private void dismissLoadingDialog() {
        // Clearing the field makes a second call a no-op.
        if (null != loadingProgress) {
            loadingProgress.dismiss();
            loadingProgress = null;
        }
    }

    private void showLoadingDialog() {
        // A new dialog is made for each claim and replaces whatever the field held.
        loadingProgress = new CustomizecLoadingProgress(this);
        loadingProgress.showCompact();
        loadingProgress.restartAndShow();
    }

    EventCallback taskCallback = new EventCallback() {
        @Override
        public void onEvent(int type, Object obj) {
            if (type == 100) { // 监听 每日任务item 按钮领取金币
                // Casting null yields null, so a null payload starts no claim and sets no
                // claimType.
                claimingDailyTask = (Task) obj;
                if (claimingDailyTask != null) {
                    claimType = 1;
                    showLoadingDialog();
                    AppLogs.logWarningWithTag("TaskLog", "id=" + claimingDailyTask.getTid());
                    // Request code 7 routes the answer to the claim branch of onSuccess3; the task
                    // id is the only argument.
                    new ClaimTask(FreeEarnCoinActivity.this, 7).execute(new String[]{claimingDailyTask.getTid()});
                }
            } else if (type == 101) { // 监听 新手任务item 按钮领取金币
                claimingNewbieTask = (Task) obj;
                if (claimingNewbieTask != null) {
                    claimType = 2;
                    showLoadingDialog();
                    new ClaimTask(FreeEarnCoinActivity.this, 7).execute(new String[]{claimingNewbieTask.getTid()});
                }
            }
        }

        @Override
        public void onEventWithArgs(int i, Object o, Object o1, Object o2) {

        }
    };

    @Override
    public void onStart2(int i, Map<String, Object> map) {

    }

    @Override
    public void onProgress(int i, Map<String, Object> map) {

    }

    @Override
    public void onSuccess3(int i, Map<String, Object> map) {
        // i is the request code given to the task: 4 for the list load, 7 for a claim.
        if (i == 4) {
            // The result replaces taskGroups, then removeAddedGiftViews rebuilds both lists from
            // it.
            taskGroups = (List) map.get("result");
            AppLogs.logWarningWithTag("TaskLog", "列表为=" + taskGroups);
            removeAddedGiftViews();
        } else if (i == 7) {
            // A null result is treated like false and takes the failure branch.
            Boolean b = (Boolean) map.get("result");
            if (claimType == 1) {
                if (b != null && b) {
                    dismissLoadingDialog();
                    // 将状态设为已完成，并移到列表末尾
                    claimingDailyTask.setStatus("3");
                    // Moves the claimed task to the end: with tasks [A, B, C] and A claimed,
                    // remove then add gives [B, C, A]. Matching relies on Task equality, and a
                    // task not found in the list is not moved.
                    if (dailyTasks.contains(claimingDailyTask)) {
                        if (dailyTasks.remove(claimingDailyTask)) {
                            dailyTasks.add(claimingDailyTask);
                        }
                    }
                    dailyAdapter.setTasks(dailyTasks);
                    dailyAdapter.notifyDataSetChanged();
                    // 还有可领取的任务时显示红点
                    for (Task task : dailyTasks) {
                        // Each non-claimable task hides the dot until a status "1" shows it and
                        // ends the loop; for statuses ["3", "1"] the dot ends visible, for ["3",
                        // "3"] hidden. An empty list leaves the dot as it was.
                        if ("1".equals(task.getStatus())) {
                            dailyRedDot.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            dailyRedDot.setVisibility(View.GONE);
                        }
                    }
                    // Only a hidden dot clears the stored daily flag and sends the red-point
                    // broadcast, so other screens can refresh their own dots.
                    if (dailyRedDot.getVisibility() == View.GONE) {
                        new NewFlagStore().setDailyTaskNew(false);
                        BroadcastSender.notifyRedPointChanged();
                    }
                    // Stops any sound still playing before the claim sound starts.
                    soundManager.stopAll();
                    soundManager.play(35);
                    DialogToast.makeToast(FreeEarnCoinActivity.this, "成功领取金币", 1);
                } else {
                    // On failure the task is put back to status "1" so the refreshed row shows it
                    // as claimable again.
                    if (claimingDailyTask != null) {
                        // 领取金币失败
                        claimingDailyTask.setStatus("1");
                    }
                    dismissLoadingDialog();
                    DialogToast.makeToast(FreeEarnCoinActivity.this, "领取失败", 1);
                    dailyAdapter.setTasks(dailyTasks);
                    dailyAdapter.notifyDataSetChanged();
                }
            } else if (claimType == 2) {
                // Same steps as the daily branch, applied to the newbie list, its red dot and its
                // stored flag.
                if (b != null && b) {
                    dismissLoadingDialog();
                    claimingNewbieTask.setStatus("3");
                    if (newbieTasks.contains(claimingNewbieTask)) {
                        if (newbieTasks.remove(claimingNewbieTask)) {
                            newbieTasks.add(claimingNewbieTask);
                        }
                    }
                    newbieAdapter.setTasks(newbieTasks);
                    newbieAdapter.notifyDataSetChanged();
                    // 还有可领取的任务时显示红点
                    for (Task task : newbieTasks) {
                        if ("1".equals(task.getStatus())) {
                            newbieRedDot.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            newbieRedDot.setVisibility(View.GONE);
                        }
                    }
                    if (newbieRedDot.getVisibility() == View.GONE) {
                        new NewFlagStore().setNewbieTaskNew(false);
                        BroadcastSender.notifyRedPointChanged();
                    }
                    soundManager.stopAll();
                    soundManager.play(35);
                    DialogToast.makeToast(FreeEarnCoinActivity.this, "成功领取金币", 1);
                } else {
                    if (claimingNewbieTask != null) {
                        // 领取金币失败
                        claimingNewbieTask.setStatus("1");
                    }
                    dismissLoadingDialog();
                    DialogToast.makeToast(FreeEarnCoinActivity.this, "领取失败", 1);
                    newbieAdapter.setTasks(newbieTasks);
                    newbieAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onError3(int i, Map<String, Object> map) {
    }

    public void removeAddedGiftViews() {
        // Null or empty groups change nothing, so the lists already on screen stay.
        if (this.taskGroups != null && this.taskGroups.size() > 0) {
            dailyTasks = (ArrayList<Task>) this.taskGroups.get(0);
            newbieTasks = (ArrayList<Task>) this.taskGroups.get(1);
            // A null or empty group is not pushed to its adapter.
            if (dailyTasks != null && dailyTasks.size() > 0) {
                dailyAdapter.setTasks(dailyTasks);
                dailyAdapter.notifyDataSetChanged();
            }
            if (newbieTasks != null && newbieTasks.size() > 0) {
                newbieAdapter.setTasks(newbieTasks);
                newbieAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Tab switching: the chosen tab gets the highlight color and underline, and its list is
        // the only one visible.
        switch (view.getId()) {
            case R.id.leftButton:
                finish();
                break;
            case R.id.rl_newbie:
                newbieTabText.setTextColor(Color.parseColor("#ff6418"));
                dailyTabText.setTextColor(Color.parseColor("#000000"));
                dailyBottomLine.setVisibility(View.GONE);
                newbieBottomLine.setVisibility(View.VISIBLE);
                newbieListView.setVisibility(View.VISIBLE);
                dailyListView.setVisibility(View.GONE);
                break;
            case R.id.rl_daily:
                dailyTabText.setTextColor(Color.parseColor("#ff6418"));
                newbieTabText.setTextColor(Color.parseColor("#000000"));
                newbieBottomLine.setVisibility(View.GONE);
                dailyBottomLine.setVisibility(View.VISIBLE);
                dailyListView.setVisibility(View.VISIBLE);
                newbieListView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_earn_coin_layout);
        // initView must run first because it creates the adapters that playNextGiftAnimation
        // fills; cached lists then show while requestTasks fetches new ones.
        initView();
        playNextGiftAnimation();
        requestTasks();
    }

    @Override
    protected void onDestroy() {
        // Stops the claim sound so it does not keep playing after the screen closes.
        soundManager.stopAll();
        super.onDestroy();
    }


}
