package com.obdario.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.model.bean.SelectItem;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.view.BaseActivity;
import com.obdario.view.adapter.binder.ImproveItemBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 完善资料（obdario://new_setinfo）：打开时带来的 UserExtConfBean（extra "bean"）的 item_list，一项一行（ImproveItemBinder）。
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
        UserExtConfBean bean = (UserExtConfBean) getIntent().getSerializableExtra("bean");
        if (bean != null && bean.getData() != null && bean.getData().getItem_list() != null) {
            items.addAll(bean.getData().getItem_list());
        }
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(SelectItem.class, new ImproveItemBinder());
        ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(adapter);
    }
}
