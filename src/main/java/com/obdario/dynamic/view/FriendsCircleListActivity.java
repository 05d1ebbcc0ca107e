package com.obdario.dynamic.view;

import android.os.Bundle;

import com.rensavio.obdario.commonlibrary.event.EventRegister;

/**
 * 动态列表页（发现页的附近动态 obdario://friend_blog、不带 userid 的 obdario://blog）：与 DynamicListActivity
 * 是同一页，它读这些入口给的 goNotice、userid、userName、reportTime。这些入口不带 indexFrom：
 * 这页不是主 Tab，是发现页动态（TYPE_DISCOVER，左上角返回）。
 */
@EventRegister
public class FriendsCircleListActivity extends DynamicListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("indexFrom")) {
            getIntent().putExtra("indexFrom", TYPE_DISCOVER);
        }
        super.onCreate(savedInstanceState);
    }
}
