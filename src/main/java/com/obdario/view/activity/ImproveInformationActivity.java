/*
 * Builds a titled list from the passed-in config bean's item list, with one binder for SelectItem
 * rows. Every tap opens the same profile editor, because the click handler ignores which view and
 * item were tapped.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.SelectItem;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.view.BaseActivity;
import com.obdario.view.adapter.binder.ImproveItemBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 完善资料（obdario://new_setinfo）：打开时带来的 UserExtConfBean（extra "bean"）的 item_list，一项一行（ImproveItemBinder）；
 * 点一行打开资料编辑的完善模式（UserBaseInfoActivity，同 new_setinfo 的 model=1）。
 */
public class ImproveInformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_information);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("完善资料");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        Items items = new Items();
        // The extra is cast directly, so a bean extra of another Serializable type would throw
        // ClassCastException.
        UserExtConfBean bean = (UserExtConfBean) getIntent().getSerializableExtra("bean");
        // A missing bean, data or item list leaves the list empty rather than failing.
        if (bean != null && bean.getData() != null && bean.getData().getItem_list() != null) {
            items.addAll(bean.getData().getItem_list());
        }
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        ImproveItemBinder binder = new ImproveItemBinder();
        binder.setItemClickListener((view, item) -> {
            Intent intent = new Intent(this, UserBaseInfoActivity.class);
            // The in-memory profile is read at tap time, not when the screen was created.
            intent.putExtra("UserInfo", ApplicationBase.getUserInfo());
            intent.putExtra("formTag", true);
            intent.putExtra("me_KEY_USERINFO_COMPLETE_MODEL", true);
            startActivity(intent);
        });
        // The binder is registered before the adapter is attached; MultiTypeAdapter fails when it
        // binds a row class that has no registered binder.
        adapter.register(SelectItem.class, binder);
        ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(adapter);
    }
}
