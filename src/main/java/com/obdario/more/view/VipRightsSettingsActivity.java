/*
 * Shows the user's privilege switches, stored in preferences as a JSON object, and sends each
 * toggle to the server. loadSettings reads the cached JSON for the current user id, parseSettings
 * fills settingItems with the visible entries, and the adapter gets one entity per item in the
 * same order, so a row position is also an index into settingItems. A toggle goes through
 * OnSwitchChangeListener to UpdateSettingTask, and the submitting flag blocks further toggles
 * until that task reports back. A refused change comes back as "level#content", flips the box back
 * and offers a dialog leading to PrivilegeActivity. This activity is handed to SaveSettingTask on
 * create, and a successful callback with task id 1 reloads the list.
 */
package com.obdario.more.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.SettingsListView;
import com.obdario.common.view.ViewHolderAdapter;
import com.obdario.control.init.ActivityLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.more.asynctask.SaveSettingTask;
import com.obdario.more.entity.SettingsItemEntity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VipRightsSettingsActivity extends BaseActivity implements ResultListener2 {

    public static final int REQUEST_SETTINGS = 1;
    private SettingsListView listView;
    private CommonTitleView titleView;
    private SettingsAdapter adapter;
    /**
     * Holds only the entries whose is_show is "1", in the order parseSettings read them; the
     * switch listener looks up keys here by adapter position, so it must stay in step with the
     * adapter's items.
     */
    public List<SettingItem> settingItems = new ArrayList<>();
    /**
     * True while an UpdateSettingTask is running; toggles made meanwhile are not sent.
     */
    private boolean submitting = false;
    /**
     * Read from the "from" intent extra, 0 when absent.
     */
    int fromSource = 0;

    /**
     * Rebuilds the list from the preference "settingVisibleInfo" plus the user id; a missing
     * preference gives "", which parseSettings skips, so settingItems keeps its earlier contents.
     */
    private void loadSettings() {
        String setting = PrefsStore.getString("settingVisibleInfo"+ ApplicationBase.userInfo.getUserid(),"");
        parseSettings(setting);

        List<SettingsItemEntity> entities = new ArrayList<>();
        for(SettingItem si : settingItems) {
            // A status of exactly "1" shows as checked; any other value, such as "0" or "", shows
            // as unchecked.
            entities.add(new SettingsItemEntity(si.getName(),si.getMsg(), true, si.getStatus().equals("1")));
        }
        adapter.setItems(entities);
        adapter.notifyDataSetChanged();
    }

    private void showOpenVipDialog(){
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle(getString(R.string.wenxin_tip));
        dialogs.setMessageText(getString(R.string.open_vip_dialog_msg));
        dialogs.setCancelable(true);
        dialogs.setButtonTexts(getString(R.string.open_vip), getString(R.string.dialog_cancel), null);
        dialogs.setDialogType(DialogEnum.DialogType.ok_cancel,
            new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialogs, Object o, Object o1) {
                    if(DialogEnum.DialogPick.ok.equals(dialogPick)){
                        ActivityLauncher.openVipPage(VipRightsSettingsActivity.this);
                    }
                }
            });
        dialogs.show();
    }

    /**
     * Sets up the title bar with a fixed title and a back arrow that finishes the activity.
     */
    private void initTitle() {
        titleView = findViewById(com.zq.ms.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("贵族特权设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each top-level key maps to a settings object; for example
     * {"a":{"is_show":"1","msg":"m","name":"n","status":"0"}} yields one unchecked item with key
     * "a", while is_show "0" would drop it.
     */
    private void parseSettings(String settings) {
        if(!StringUtils2.isEmptyValue(settings)) {
            try {
                // The list is cleared only for non-empty input, and before parsing, so a
                // JSONException part way through leaves just the items added before the bad entry.
                settingItems.clear();
                JSONObject object = new JSONObject(settings);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    SettingItem settingItem = new SettingItem();
                    String key = keys.next();
                    // The value is read as a string and parsed again, which accepts both a nested
                    // object and a JSON-encoded string holding one.
                    JSONObject value = new JSONObject(object.getString(key));
                    settingItem.setKey(key);
                    // getString throws if any of the four fields is missing, which stops the loop
                    // at that entry.
                    settingItem.setShow(value.getString("is_show"));
                    settingItem.setMsg(value.getString("msg"));
                    settingItem.setName(value.getString("name"));
                    settingItem.setStatus(value.getString("status"));
                    if(settingItem.isShow().equals("1")) {
                        settingItems.add(settingItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess3(int taskId, Map<String, Object> callBackData) {
        // Task id 1 with "suc" true triggers a reload from the stored preference; other ids are
        // ignored.
        if (taskId == 1) {
            boolean succeeded = (Boolean)callBackData.get("suc");
            if (succeeded) {
                loadSettings();
            }
        }
    }

    @Override
    public void onError3(int taskId, Map<String, Object> callBackData) {
    }

    @Override
    public void onStart2(int taskId, Map<String, Object> resultMap) {

    }

    @Override
    public void onProgress(int taskId, Map<String, Object> progressMap) {

    }

    /**
     * Both branches open PrivilegeActivity and differ only in "toLevel": a nobility level of at
     * least 1, such as "3", is passed on as is; otherwise the stored "return_page_no" is used, "1"
     * if none is stored.
     */
    public void onClick(View v) {
        switch  (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
            case R.id.openVipButton:
                if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getNobility_info() != null && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null && StringUtils2.parseInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 1 ) {
                    Intent intent = new Intent(ApplicationBase.instance, PrivilegeActivity.class);
                    intent.putExtra("toLevel", ApplicationBase.userInfo.getNobility_info().getNobility_level());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ApplicationBase.instance, PrivilegeActivity.class);
                    intent.putExtra("toLevel", PrefsStore.getString("return_page_no", "1"));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_rights_settings);
        initTitle();
        fromSource = getIntent().getIntExtra("from", 0);
        listView = findViewById(R.id.listView);
        View footerView = LayoutInflater.from(this).inflate(R.layout.open_vip_button, listView, false);
        // Any level string other than "0" gets the upgrade label; a missing user, nobility info or
        // level gets the open label.
        if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getNobility_info() != null && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null && !ApplicationBase.userInfo.getNobility_info().getNobility_level().equals("0")) {
            ((TextView)footerView.findViewById(R.id.openVipButton)).setText("贵族升级");
        } else {
            ((TextView)footerView.findViewById(R.id.openVipButton)).setText("开通贵族");
        }

        // The footer is added before setAdapter, so it sits below the last setting row.
        listView.addFooterView(footerView);
        adapter = new SettingsAdapter(this);
        adapter.setListener(new OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(final int position, CompoundButton button, boolean isChecked) {
                // A toggle made while a request is pending is not sent, and the box keeps its new
                // state.
                if (!submitting) {
                    final CheckBox checkBox = (CheckBox)button;
                    Map<String, String> map = new HashMap<>();
                    // The request carries only the one changed key, with "1" for on and "0" for
                    // off.
                    map.put(settingItems.get(position).getKey(),isChecked?"1":"0");
                    if (!map.isEmpty()) {
                        submitting = true;
                        UpdateSettingTask task = new UpdateSettingTask();
                        task.setCallback(new CallbackAsyncTask3.TaskCallback<Void, String>() {
                            @Override
                            protected void onSuccess(String result) {
                                super.onSuccess(result);
                                // An empty result means the change went through or the reply gave
                                // no refusal, so only the flag is reset.
                                if (!StringUtils2.isEmptyValue(result)) {
                                     // For "2#Need level 2" this gives level 2 and msg "Need level
                                     // 2"; the split limit of 2 keeps any further '#' inside msg.
                                     final int level = StringUtils2.parseInt(result.split("#")[0]);
                                    String msg = result.split("#", 2)[1];
                                    final CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(VipRightsSettingsActivity.this);
                                    customObdarioDialogs.setMessageText(msg);
                                    customObdarioDialogs.setCancelable(true);
                                    customObdarioDialogs.setButtonTexts("确定", "取消", null);
                                    customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel,
                                            new CustomObdarioDialogs.DialogEventListener() {
                                                @Override
                                                public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customDialogs, Object selectItem, Object paramObject) {
                                                    // Only the OK choice opens PrivilegeActivity, with
                                                    // the level from the refusal as "toLevel".
                                                    if(DialogEnum.DialogPick.ok.equals(dialogPick)){
                                                        Intent intent = new Intent(VipRightsSettingsActivity.this, PrivilegeActivity.class);
                                                        intent.putExtra("toLevel", level+"");
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                    // The change was refused, so the switch goes back
                                    checkBox.setChecked(!checkBox.isChecked());
                                    customObdarioDialogs.show();
                                }
                                // Cleared only after the revert above, so the check-change
                                // callback fired by that revert sees submitting still true and
                                // sends nothing.
                                submitting = false;
                            }
                        });
                        task.executeTask(map);
                    }
                }
            }
        });
        // The item click listener set next does nothing; changes come only from the check boxes.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Shows the cached settings at once; SaveSettingTask, with this activity as listener, can
        // later trigger a reload through onSuccess3.
        loadSettings();
        new SaveSettingTask(this).executeTask(new String[0]);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * bindView is called once per view id given in the constructor, for each row.
     */
    private class SettingsAdapter extends ViewHolderAdapter<SettingsItemEntity> {

        private OnSwitchChangeListener listener;

        public SettingsAdapter(Context context) {
            super(context, R.layout.settings_switch_item, new int[] {R.id.titleTextView, R.id.descTextView, R.id.checkBox, R.id.line, R.id.allbox});
        }

        public void setListener(OnSwitchChangeListener listener) {
            this.listener = listener;
        }

        @Override
        protected void bindView(final int position, View view, SettingsItemEntity item) {
            switch (view.getId()) {
                case R.id.titleTextView:
                    setText3((TextView)view, item.getTitle());
                    break;
                case R.id.allbox:
                    LinearLayout layout = (LinearLayout) view;
                    layout.setVisibility(View.VISIBLE);
                    break;
                case R.id.descTextView:
                    setText3((TextView)view, item.getDesc());
                    break;
                case R.id.line:
                    // The last row's line gets the plain stroke color; every other row gets the
                    // divider drawable.
                    view.setBackgroundResource(position == getCount() - 1? R.color.common_rectangle_bar_stroke_color : R.drawable.settings_item_divider);
                    break;
                case R.id.checkBox:
                    CheckBox checkBox = (CheckBox)view;
                    checkBox.setVisibility(item.isSwitch() ? View.VISIBLE : View.GONE);
                    // Removing the old listener first stops setChecked on a reused row from firing
                    // a change meant for the row it showed before.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(item.isChecked());
                    checkBox.setClickable(true);
                    // The listener captures this bind's position, which onSwitchChanged uses to
                    // find the key in settingItems.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (listener != null) {
                                listener.onSwitchChanged(position, buttonView, isChecked);
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Receives the row position, the button and its new checked state for each user toggle.
     */
    public interface OnSwitchChangeListener {
        void onSwitchChanged(int position, CompoundButton button, boolean isChecked);
    }

    /**
     * Holds one setting as strings; every field starts as "" until parseSettings sets it.
     */
    private class SettingItem implements Serializable {

        private String key = "";
        private String isShow = "";
        private String name = "";
        private String status = "";
        private String msg = "";

        public String getKey() {
            return key;
        }

        /**
         * Returns the raw is_show string, which parseSettings compares against "1".
         */
        public String isShow() {
            return isShow;
        }

        public String getMsg() {
            return msg;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setShow(String show) {
            isShow = show;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    // Returns "level#content" when the server refuses the change (errno 403), else an empty string
    static class UpdateSettingTask extends CallbackAsyncTask3<Map<String, String>, Void, String> {

        @Override
        protected String doInBackground(Map<String, String>... params) {
            // Only the first map in params is sent.
            HttpClient.ApiResponse response = ApiRequests.setConfigFromMap(params[0]);
            // A reply counts only when the request succeeded with HTTP 200; anything else falls
            // through to "".
            if (response.success && response.statusCode == 200) {
                try {
                    if (!StringUtils2.isEmptyValue(response.body)) {
                        JSONObject json = JsonUtils.parseJsonObject(response.body, false);
                        if (json != null && json.has("errno")) {
                            int errno = json.getInt("errno");
                            // errno 0 broadcasts refreshSetConfig and still returns "", the same
                            // as other errno values besides 403.
                            if (errno == 0) {
                                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.refreshSetConfig));
                            } else if (errno == 403) {
                                // For {"errno":403,"level":3,"content":"x"} this returns "3#x",
                                // which the switch callback splits on the first '#'.
                                int errno1 = json.getInt("level");
                                return errno1 + "#" + json.getString("content");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return "";
        }
    }
}
