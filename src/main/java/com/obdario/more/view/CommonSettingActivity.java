/*
 * Lists server-provided setting switches as one flat list and sends a single key/value pair
 * whenever the user flips one. The items list is shared by reference with the adapter, so
 * loadSettings refills it in place and notifies, and onSettingChecked edits the same item objects
 * the binder shows.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.asynctask.SetConfigAsyncTask;
import com.obdario.common.model.bean.CommonSettingBean;
import com.obdario.common.view.CommonTitleView;
import com.obdario.more.adapter.binder.MoreSettingBinder;
import com.obdario.more.asynctask.CommonSettingTask;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 通用设置（obdario://common_setting）：服务端给的各组开关（getCommonSetting），每行一个 MoreSettingBinder；
 * 切换开关时按行的 key 提交（setConfigFromMap），"1" 开、"0" 关。
 */
public class CommonSettingActivity extends BaseActivity {

    /**
     * Backing list of the adapter; it is cleared and refilled, never replaced.
     */
    private final Items items = new Items();
    private MultiTypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_setting);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("通用设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        MoreSettingBinder binder = new MoreSettingBinder();
        // The binder reports switch changes here; onSettingChecked filters out the ones that
        // change nothing.
        binder.setCheckedListener(this::onSettingChecked);
        adapter.register(CommonSettingBean.ConfigData.class, binder);
        recyclerView.setAdapter(adapter);
        loadSettings();
    }

    private void loadSettings() {
        new CommonSettingTask(new AsyncTaskCallback<CommonSettingBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(CommonSettingBean bean) {
                // A response arriving after the screen started finishing is dropped.
                if (isFinishing() || bean == null || bean.getConfig() == null) {
                    return;
                }
                items.clear();
                // Groups are flattened without separators: [[a("1"), b("0")], [c("1")]] becomes a
                // checked, b unchecked, c checked.
                for (List<CommonSettingBean.ConfigData> group : bean.getConfig()) {
                    for (CommonSettingBean.ConfigData data : group) {
                        // Only status "1" counts as on; any other value, null included, shows the
                        // switch off.
                        data.setChecked("1".equals(data.getStatus()));
                        items.add(data);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
            }
        }).execute();
    }

    /** The row's item is the button's tag (set before the bind checks it); only a change from the user is sent. */
    private void onSettingChecked(CompoundButton button, boolean isChecked) {
        CommonSettingBean.ConfigData data = (CommonSettingBean.ConfigData) button.getTag();
        // Comparing against the stored flag also keeps a repeated report of the same state from
        // sending twice.
        if (data == null || data.isChecked() == isChecked) {
            return;
        }
        data.setChecked(isChecked);
        // Local state changes before the request and isn't rolled back; no callback is passed, so
        // the result isn't reported to this screen.
        data.setStatus(isChecked ? "1" : "0");
        HashMap<String, String> params = new HashMap<>();
        params.put(data.getKey(), data.getStatus());
        new SetConfigAsyncTask(params, null).execute();
    }
}
