/*
 * Lists each entry of the shared ApplicationBase.privacyList as a row with a switch, and saves the
 * choices when the screen is destroyed. Row positions, selectedKeys entries and privacyList
 * indices line up, so a toggle at position i updates both the adapter item and privacyList entry
 * i. onDestroy then pairs item i with the id stored at key i. All settings go out in one
 * PrivacySaveTask call as a map from privacy id to "1" or "0".
 */
package com.obdario.more.view;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.SettingsListView;
import com.obdario.common.view.ViewHolderAdapter;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.SettingsItemEntity;
import com.obdario.user.model.Privacy;
import com.zq.ms.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多设置页面
 */
public class InsideMoreSetActivity extends FragmentActivity{

    private CommonTitleView titleView;
    private SettingsListView settingsListView;
    private SettingsSwitchAdapter settingsAdapter;
    /**
     * Maps row position to privacy id, filled in list order by loadPrivacySettings.
     */
    private SparseArray<String> selectedKeys = new SparseArray<>();

    private void loadPrivacySettings() {
        // With no privacy entries, nothing is added to the adapter or to selectedKeys.
        if (ApplicationBase.privacyList == null || ApplicationBase.privacyList.size() <= 0) {
            return;
        }
        List<SettingsItemEntity> settingsItems = new ArrayList<>();
        for (int i = 0; i < ApplicationBase.privacyList.size(); i++) {
            Privacy privacy = ApplicationBase.privacyList.get(i);
            selectedKeys.append(i, privacy.getId());
            boolean isSwitch = true;
            // Status "1" means on, and any other value shows the switch off. Every row gets a
            // switch and an empty description.
            boolean isChecked = privacy.getStatus().equals("1");
            settingsItems.add(new SettingsItemEntity(privacy.getName(), "", isSwitch, isChecked));
        }
        settingsAdapter.setItems(settingsItems);
        settingsAdapter.notifyDataSetChanged();
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("更多设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onClick(final View v) {
        switch (v.getId()) {
            case com.obdario.R.id.leftButton: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils2.prepareOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_more_set);
        initTitle();
        settingsListView = (SettingsListView) findViewById(com.obdario.R.id.listView);
        settingsAdapter  = new SettingsSwitchAdapter((Context) this);
        // Keeps the adapter item and the shared privacy entry in step; the size check skips the
        // shared list when it has fewer entries than the position.
        settingsAdapter.setListener(new SetPrivacyActivity.OnItemCheckListener() {
            @Override
            public void onItemChecked(final int position, final CompoundButton buttonView, final boolean isChecked) {
                settingsAdapter.getItems().get(position).setChecked(isChecked);
                if (ApplicationBase.privacyList != null && ApplicationBase.privacyList.size() > position) {
                    ApplicationBase.privacyList.get(position).setStatus(isChecked ? "1" : "0");
                }
            }
        });
        settingsListView.setAdapter(settingsAdapter);
        // Runs after the adapter is attached, so notifyDataSetChanged redraws the visible list.
        loadPrivacySettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Example: ids "a" and "b" with only the first switched on give {a=1, b=0}. A repeated id
        // keeps the later row's value, and an empty map sends no request.
        Map<String, String> privacyMap = new HashMap<>();
        for (int i = 0; i < settingsAdapter.getItems().size(); i++) {
            boolean isChecked = settingsAdapter.getItems().get(i).isChecked();
            privacyMap.put(selectedKeys.get(i), isChecked ? "1" : "0");
        }
        if (!privacyMap.isEmpty()) {
            new SetPrivacyActivity.PrivacySaveTask().execute(new Map[]{privacyMap});
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (ActivityUtils2.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }


    /**
     * Binds one settings row: the ids passed to the constructor name the row's child views, and
     * bindView's switch acts on whichever child it is given.
     */
    private class SettingsSwitchAdapter extends ViewHolderAdapter<SettingsItemEntity>
    {
        private SetPrivacyActivity.OnItemCheckListener listener;

        public SettingsSwitchAdapter(final Context context) {
            super(context, com.obdario.R.layout.settings_switch_item, new int[] { com.obdario.R.id.titleTextView, com.obdario.R.id.descTextView, com.obdario.R.id.checkBox, com.obdario.R.id.line, com.obdario.R.id.allbox });
        }

        public void setListener(final SetPrivacyActivity.OnItemCheckListener listener) {
            this.listener = listener;
        }

        @Override
        protected void bindView(final int position, final View view, final SettingsItemEntity object) {
            switch (view.getId()) {
                case com.obdario.R.id.allbox: {
                    ((LinearLayout) view).setVisibility(View.VISIBLE);
                    break;
                }
                case com.obdario.R.id.line: {
                    // The last row gets the stroke color as its divider, and every other row gets
                    // the divider drawable.
                    view.setBackgroundResource((position == this.getCount() - 1) ? com.obdario.R.color.common_rectangle_bar_stroke_color : com.obdario.R.drawable.settings_item_divider);
                    break;
                }
                case com.obdario.R.id.titleTextView: {
                    this.setText3((TextView) view, object.getTitle());
                    break;
                }
                case com.obdario.R.id.descTextView: {
                    this.setText3((TextView) view, object.getDesc());
                    break;
                }
                // Shown only for switch rows. The old listener is removed before setChecked, so
                // restoring a reused view's state does not report a change. The new listener
                // captures this row's position and forwards real toggles to the activity's
                // listener, if one is set.
                case com.obdario.R.id.checkBox: {
                    ((CheckBox) view).setVisibility(object.isSwitch() ? View.VISIBLE : View.GONE);
                    ((CheckBox) view).setOnCheckedChangeListener(null);
                    ((CheckBox) view).setChecked(object.isChecked());
                    ((CheckBox) view).setClickable(true);
                    ((CheckBox) view).setEnabled(true);
                    ((CheckBox) view).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                            if (SettingsSwitchAdapter.this.listener != null) {
                                SettingsSwitchAdapter.this.listener.onItemChecked(position, buttonView, isChecked);
                            }
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    }
}
