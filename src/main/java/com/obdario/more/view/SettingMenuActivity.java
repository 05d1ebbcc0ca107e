/*
 * Builds the title and a full-height list in code and fills it once from a JSON string in
 * preferences. menuItems turns the stored groups into one flat list of typed rows, and onItemClick
 * dispatches by row mode: the logout row logs out and closes the screen, plain rows hand their tag
 * to ParseJsonData, and spacer rows do nothing.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.more.entity.SettingConstants;
import com.obdario.more.entity.SettingMenuItem;
import com.obdario.more.view.adapter.SettingMenuAdapter;
import com.obdario.view.BaseObdaRioActivity;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置: 用户设置下发的菜单（"common_KEY_SETTING_MENU"，分组的设置项）逐组列出，组间留空，
 * 末尾为退出登录。点设置项打开它的链接，点退出登录即退出。
 */
public class SettingMenuActivity extends BaseObdaRioActivity {

    private SettingMenuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitleView titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Zero height with weight 1 lets the list fill the space under the title.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);

        adapter = new SettingMenuAdapter(menuItems());
        // The clicked row is looked up by position in the adapter's data.
        adapter.setOnItemClickListener((a, view, position) -> onItemClick(adapter.getItem(position)));
        list.setAdapter(adapter);
    }

    /** 分组的设置项，每组前一个空行；最后是退出登录和底部空行 */
    private List<SettingMenuItem> menuItems() {
        List<SettingMenuItem> items = new ArrayList<>();
        List<List<SettingMenuItem>> groups = null;
        try {
            // An empty or missing string makes Gson return null, leaving only the fixed rows.
            groups = new Gson().fromJson(PreferenceStore.getInstance().getString("common_KEY_SETTING_MENU", ""),
                    new TypeToken<List<List<SettingMenuItem>>>() {}.getType());
        } catch (RuntimeException ignored) {
        }
        if (groups != null) {
            for (List<SettingMenuItem> group : groups) {
                // Groups [[A, B], [C]] give spacer, A, B, spacer, C, then the three fixed rows:
                // eight in all.
                items.add(new SettingMenuItem(SettingMenuItem.MODE_EMPTY));
                for (SettingMenuItem item : group) {
                    // Any mode carried by the stored JSON is overwritten so each stored entry is
                    // clickable as a plain item.
                    item.setMode(SettingMenuItem.MODE_ITEM);
                    items.add(item);
                }
            }
        }
        // Appended even with no menu: spacer, logout, bottom spacer.
        items.add(new SettingMenuItem(SettingMenuItem.MODE_EMPTY));
        items.add(new SettingMenuItem(SettingConstants.SettingKeys.KEY_LOGOUT, SettingConstants.SettingLabels.LABEL_LOGOUT, "", SettingMenuItem.MODE_LOGOUT));
        items.add(new SettingMenuItem(SettingMenuItem.MODE_BOTTOM_EMPTY));
        return items;
    }

    private void onItemClick(SettingMenuItem item) {
        if (item == null) {
            return;
        }
        // Spacer rows match neither branch, so tapping them does nothing.
        if (item.getMode() == SettingMenuItem.MODE_LOGOUT) {
            CommonUtils.logout();
            finish();
        } else if (item.getMode() == SettingMenuItem.MODE_ITEM) {
            ParseJsonData.parseTag(item.getTag(), this);
        }
    }
}
