/*
 * Builds a title bar and a scrolling body with two stacked sections, fills them from
 * ServerInfoParser, then starts VipInfoAsyncTask with the refresh action. The task reports back
 * through onSuccess3, which rebuilds both sections from the parser once the refresh succeeded.
 * Each row view gets this activity as its layout callback, and onData turns a buy event carrying a
 * VipInfo into an intent for ChooseRechargeWayActivity.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.data.ServerInfoParser;
import com.obdario.dynamic.view.BaseActivity;
import com.obdario.more.asynctask.VipInfoAsyncTask;
import com.obdario.more.entity.VipInfo;
import com.obdario.more.entity.VipRight;
import com.obdario.more.view.layout.VipBelowLineView;
import com.obdario.more.view.layout.VipTopLineView;

import java.util.List;
import java.util.Map;

/**
 * VIP开通列表 (obdario://viplist): one row per VIP level of the cached VIP_INFOS "info" list, each
 * with its buy button, then the VIP rights of its "rights" list. Buying goes to
 * ChooseRechargeWayActivity, like the noble levels of PrivilegeActivity.
 */
public class VipActivity extends BaseActivity implements ResultListener2, DataCallback {

    /**
     * Upper section holds the level rows, lower section the rights rows; initData empties and
     * refills both.
     */
    private LinearLayout vipListLayout;
    private LinearLayout rightListLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitleView titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        vipListLayout = new LinearLayout(this);
        vipListLayout.setOrientation(LinearLayout.VERTICAL);
        rightListLayout = new LinearLayout(this);
        rightListLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(vipListLayout);
        content.addView(rightListLayout);
        // The content column is as tall as its rows, so the ScrollView scrolls once they exceed
        // the space under the title.
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);

        String title = getIntent().getStringExtra("title");
        titleView.getTv_title().setVisibility(View.VISIBLE);
        // A title extra that StringUtil.isEmptyValue rejects falls back to "开通VIP".
        titleView.getTv_title().setText(StringUtil.isEmptyValue(title) ? "开通VIP" : title);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The cached list shows first; the refreshed one replaces it when the request succeeds.
        initData();
        new VipInfoAsyncTask(this, PrivilegeActivity.ACTION_REFRESH).execute();
    }

    private void initData() {
        // Reads both lists through a new parser on each call, so each rebuild uses what it returns
        // at that time.
        ServerInfoParser parser = new ServerInfoParser();
        List<VipInfo> vipInfos = parser.getVipInfos();
        List<VipRight> vipRights = parser.getVipRights();
        // Removing old rows first lets initData run again on refresh without duplicating them.
        vipListLayout.removeAllViews();
        for (VipInfo info : vipInfos) {
            VipTopLineView line = new VipTopLineView(this);
            line.setData(info);
            line.setiLayoutCallback(this);
            vipListLayout.addView(line);
        }
        rightListLayout.removeAllViews();
        for (VipRight right : vipRights) {
            VipBelowLineView line = new VipBelowLineView(this);
            line.setData(right);
            line.setiLayoutCallback(this);
            rightListLayout.addView(line);
        }
    }

    @Override
    public void onData(int eventCode, Map map) {
        // Other event codes are ignored, as is a buy event without a vipInfo entry.
        if (eventCode == PrivilegeActivity.ACTION_BUY) {
            VipInfo vipInfo = (VipInfo) map.get("vipInfo");
            if (vipInfo == null) {
                return;
            }
            Intent intent = new Intent(this, ChooseRechargeWayActivity.class);
            // The level name travels in the goldcoin extra and the price text in money, alongside
            // the product id, pay modes and the whole VipInfo.
            intent.putExtra("goldcoin", vipInfo.getName());
            intent.putExtra("money", vipInfo.getPrice_text());
            intent.putExtra("id", vipInfo.getProduct_id());
            intent.putExtra("pay_type", vipInfo.getPay_modes());
            intent.putExtra("vipInfo", vipInfo);
            startActivityWithAnimation(intent);
        }
    }

    @Override
    public void onSuccess3(int actionCode, Map<String, Object> result) {
        // Only a Boolean true under "suc" counts; a missing value or the string "true" leaves the
        // current rows in place.
        if (actionCode == PrivilegeActivity.ACTION_REFRESH && Boolean.TRUE.equals(result.get("suc"))) {
            initData();
        }
    }

    /**
     * Start, error and progress reports need no action here; on error the rows already shown stay.
     */
    @Override
    public void onStart2(int actionCode, Map<String, Object> result) {
    }

    @Override
    public void onError3(int actionCode, Map<String, Object> result) {
    }

    @Override
    public void onProgress(int actionCode, Map<String, Object> result) {
    }
}
