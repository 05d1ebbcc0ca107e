/*
 * Shows the current user's privacy switches, keeps the badge_invisible and guardian_invisible
 * switches consistent, and uploads every switch state when the screen closes. onCreate builds the
 * adapter and its check listener. Then removeAddedGiftViews fills the rows from
 * ApplicationBase.userInfo's invisible list and refills privacyIds. onDestroy turns the rows into
 * an id-to-"1"/"0" map and hands it to PrivacySaveTask. That task sends it in the background and,
 * on a successful reply, writes the new statuses into the cached user info and UserDao. The
 * ResultListener2 callbacks do nothing.
 */
package com.obdario.more.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.google.gson.Gson;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.SettingsListView;
import com.obdario.common.view.ViewHolderAdapter;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.cache2.dao.UserDao;
import com.obdario.more.entity.SettingsItemEntity;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.Privacy;
import com.obdario.view.BaseActivity;
import com.dorrerel.tools.SharePreferenceHelp;
import com.zq.ms.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: SetPrivacyActivity.java
 * @Description: 隐私设置列表
 */
public class SetPrivacyActivity extends BaseActivity implements ResultListener2{

    private static final String TAG = "SetPrivacyActivity";
    private SettingsListView settingsListView;
    private SettingsAdapter privacyAdapter;
    /**
     * Maps each list row position to its privacy id. It is refilled from the current user info
     * each time the list rows are built, so positions match the rows shown.
     */
    static final SparseArray<String> privacyIds = new SparseArray<>();
    private CommonTitleView titleView;
    static {
        // Runs once, when the class loads, and only if user info with a non-empty invisible list
        // already exists; removeAddedGiftViews clears and rebuilds the same map anyway.
        if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getInvisible_list() != null && ApplicationBase.userInfo.getInvisible_list().size() > 0) {
            for (int i = 0; i < ApplicationBase.userInfo.getInvisible_list().size(); i++) {
                privacyIds.append(i, ApplicationBase.userInfo.getInvisible_list().get(i).getId());
            }
        }
    }
    /**
     * 根据隐私配置生成列表数据
     *
     */
    private void removeAddedGiftViews() {
        // Builds one row per privacy entry, in list order, titled with its name and checked when
        // its status is "1". If badge_invisible is on, guardian_invisible is forced on both in the
        // cached user info and in its row.
        boolean open_badge_invisible = false;

        List<SettingsItemEntity> tmpItemEntities = new ArrayList<>();
        // Cleared first so ids from an earlier build cannot linger at positions beyond the current
        // list.
        privacyIds.clear();
        for (int i = 0; i < ApplicationBase.userInfo.getInvisible_list().size(); i++) {
            Privacy privacy = ApplicationBase.userInfo.getInvisible_list().get(i);
            privacyIds.append(i, privacy.getId());
            // Row index i and privacyIds key i refer to the same entry; the check listener and
            // onDestroy depend on this.
            tmpItemEntities.add(new SettingsItemEntity(privacy.getName(), "", true, "1".equals(privacy.getStatus())));
            if ("badge_invisible".equals(privacy.getId())) {
                open_badge_invisible = "1".equals(privacy.getStatus());
            }
        }

        // Example: entries badge_invisible "1" and guardian_invisible "0" first give rows [true,
        // false]. This branch then sets guardian's status to "1" and checks row 1.
        if (open_badge_invisible) {
            for (int i = 0; i < ApplicationBase.userInfo.getInvisible_list().size(); i++) {
                Privacy privacy = ApplicationBase.userInfo.getInvisible_list().get(i);
                if ("guardian_invisible".equals(privacy.getId())) {
                    privacy.setStatus("1");
                    if (tmpItemEntities.size() > i) {
                        SettingsItemEntity settingsItemEntity = tmpItemEntities.get(i);
                        // The title comparison confirms that row i was built from this entry
                        // before its switch is changed.
                        if (StringUtils2.nullToEmpty(settingsItemEntity.getTitle()).equals(privacy.getName())) {
                            settingsItemEntity.setChecked(true);
                        }
                    }
                    break;
                }
            }
        }
        privacyAdapter.setItems(tmpItemEntities);
        privacyAdapter.notifyDataSetChanged();
    }

    /**
     * 功能描述: 初始化标题栏
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("隐私设置");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPrivacyActivity.this.finish();
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case com.obdario.R.id.leftButton:
                finish();
                break;
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_vip_rights_settings);
        initTitle();
        settingsListView = (SettingsListView) findViewById(com.obdario.R.id.listView);
        privacyAdapter = new SettingsAdapter(this);

        privacyAdapter.setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public void onItemChecked(final int position, CompoundButton checkedView, boolean isChecked) {
                // The row model is updated first, so onDestroy later reads the state the user left
                // on screen.
                privacyAdapter.getItems().get(position).setChecked(isChecked);
                if (privacyIds.size() > position) {
                    String privacyId = privacyIds.get(position);
                    // Turning badge on also checks the guardian_invisible row and shows a toast
                    // explaining that the two are coupled.
                    if ("badge_invisible".equals(privacyId) && isChecked) {
                        for (int i = 0; i < privacyIds.size(); i++) {
                            if ("guardian_invisible".equals(privacyIds.get(i)) && privacyAdapter.getItems().size() > i) {
                                privacyAdapter.getItems().get(i).setChecked(isChecked);
                                privacyAdapter.notifyDataSetChanged();
                                ToastUtil.showToast("隐藏守护天使会同时隐藏守护者哦");
                                break;
                            }
                        }
                    } else if ("guardian_invisible".equals(privacyId) && !isChecked) {
                        for (int i = 0; i < privacyIds.size(); i++) {
                            if ("badge_invisible".equals(privacyIds.get(i)) && privacyAdapter.getItems().size() > i) {
                                if (privacyAdapter.getItems().get(i).isChecked()) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The rows may have changed during the delay, so the
                                            // position is checked again before use.
                                            if (position < 0 || privacyAdapter.getItems().size() <= position) {
                                                return;
                                            }
                                            privacyAdapter.getItems().get(position).setChecked(true);
                                            privacyAdapter.notifyDataSetChanged();
                                        }
                                    }, 100);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        });

        settingsListView.setAdapter(privacyAdapter);
        View bottomTipsView = getLayoutInflater().inflate(com.obdario.R.layout.layout_bottom_privacy_list, null);
        settingsListView.addFooterView(bottomTipsView);
        removeAddedGiftViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each row i becomes privacyIds[i] mapped to "1" or "0". Example: rows [true, false] for
        // badge_invisible and guardian_invisible give
        // {"badge_invisible":"1","guardian_invisible":"0"}. With no rows the map stays empty and
        // nothing is sent.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < privacyAdapter.getItems().size(); i++) {
            boolean isChecked = privacyAdapter.getItems().get(i).isChecked();
            params.put(privacyIds.get(i), isChecked ? "1" : "0");
        }

        if (!params.isEmpty()) {
            // PrivacySaveTask is a static nested class, so the running request holds no reference
            // to this destroyed activity.
            new PrivacySaveTask().execute(params);
        }
    }

    @Override
    public void onStart2(int taskId, Map<String, Object> parameters) {

    }

    @Override
    public void onError3(int taskId, Map<String, Object> parameters) {

    }

    @Override
    public void onProgress(int taskId, Map<String, Object> parameters) {

    }

    @Override
    public void onSuccess3(int taskId, Map<String, Object> parameters) {

    }

    /**
     * Sends the whole map in one request. Only a transport success with HTTP 200 and a parsed
     * resultCode of 0 leads to uploadPrivacy updating the local copy; any other reply is dropped.
     */
    static class PrivacySaveTask extends CallbackAsyncTask3<Map<String, String>, Void, Void> {
        @Override
        protected Void doInBackground(Map<String, String>... params) {
            Map<String, String> requestParams = params[0];
            HttpClient.ApiResponse res = ApiRequests.setConfigFromMap(requestParams);
            if (res.success && res.code == 200) {
                HttpClient.ParsedBody result = HttpClient.ParsedBody.parse(res.body, 0);
                if (result.resultCode == 0) {
                    uploadPrivacy(requestParams);
                }
            }
            return null;
        }
    }

    /**
     * 更新数据缓存
     * @param updateParams
     */
    private static void uploadPrivacy(Map<String, String> updateParams) {
        // Writes each sent status into the matching entry of the cached invisible list. It then
        // saves the whole list as JSON, together with the badge status, through UserDao for the
        // stored user id. It returns early on null params or a missing or empty list.
        if (updateParams == null) {
            return;
        }

        if (ApplicationBase.getUserInfo() == null || ApplicationBase.getUserInfo().getInvisible_list() == null || ApplicationBase.getUserInfo().getInvisible_list().size() <= 0) {
            return;
        }

        // Stays "0" when the list has no badge_invisible entry. Otherwise it ends as that entry's
        // status after all updates, e.g. "1" if the map set it to "1".
        String badge_status = "0";
        for (Map.Entry<String, String> entry : updateParams.entrySet()) {
            String id = entry.getKey();
            String status = entry.getValue();
            AppLogs.logWarningWithTag(TAG, "key==" + id + " value==" + status);
            for (int i = 0; i < ApplicationBase.getUserInfo().getInvisible_list().size(); i++) {
                Privacy privacy = ApplicationBase.getUserInfo().getInvisible_list().get(i);
                if (!TextUtils.isEmpty(privacy.getId()) && privacy.getId().equals(id)) {
                    privacy.setStatus(status);
                }
                if ("badge_invisible".equals(privacy.getId())) {
                    badge_status = privacy.getStatus();
                }
            }
        }
        UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateUserField(ApplicationBase.getUserInfo().getUserid(), new Gson().toJson(ApplicationBase.getUserInfo().getInvisible_list()), badge_status);
    }

    /**
     * Reports a row's switch change together with the row position it came from.
     */
    public interface OnItemCheckListener {
        void onItemChecked(int position, CompoundButton checkedView, boolean isChecked);
    }

    /**
     * Binds SettingsItemEntity rows; bindView switches on the view id among the five ids given to
     * the constructor.
     */
    private class SettingsAdapter extends ViewHolderAdapter<SettingsItemEntity> {

        private OnItemCheckListener listener;

        public SettingsAdapter(Context context) {
            super(context, com.obdario.R.layout.settings_switch_item, new int[]{com.obdario.R.id.titleTextView, com.obdario.R.id.descTextView, com.obdario.R.id.checkBox, com.obdario.R.id.line, com.obdario.R.id.allbox});
        }

        public void setOnItemCheckListener(OnItemCheckListener listener) {
            this.listener = listener;
        }

        @Override
        protected void bindView(final int position, View itemView, SettingsItemEntity item) {
            switch (itemView.getId()) {
                case com.obdario.R.id.titleTextView:
                    setText3((TextView) itemView, item.getTitle());
                    break;
                case com.obdario.R.id.descTextView:
                    setText3((TextView) itemView, item.getDesc());
                    break;
                case com.obdario.R.id.checkBox:
                    CheckBox checkBox = (CheckBox) itemView;
                    checkBox.setVisibility(item.isSwitch() ? View.VISIBLE : View.GONE);
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(item.isChecked());
                    checkBox.setClickable(true);
                    checkBox.setEnabled(true);
                    // A new listener is attached on every bind. The previous listener is removed
                    // before setChecked above, so rebinding does not report a change for a
                    // recycled row.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (listener != null) {
                                listener.onItemChecked(position, buttonView, isChecked);
                            }
                        }
                    });
                    break;
                case com.obdario.R.id.line:
                    // The last row gets a plain color and every other row gets the divider
                    // drawable; with 3 rows, position 2 takes the color.
                    itemView.setBackgroundResource(position == getCount() - 1 ? com.obdario.R.color.common_rectangle_bar_stroke_color : com.obdario.R.drawable.settings_item_divider);
                    break;
                case com.obdario.R.id.allbox:
                    ((LinearLayout)itemView).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
}
