/*
 * Shows a list of setting items for one CP and opens the tapped item's val through
 * ParseJsonData.parseTag. onCreate registers the binder, attaches the adapter and builds a
 * CpActivityPresenter with the cp_id extra. The presenter reaches this class only through
 * setPresenter, so that must have run before onResume uses it. Each resume asks for the settings
 * again, and refreshSettingInfo swaps in the whole list.
 */
package com.obdario.cp.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.cp.adapter.binder.CpSettingBinder;
import com.obdario.cp.bean.CPSettingBean;
import com.obdario.cp.bean.CpRankBean;
import com.obdario.cp.contract.CpActivityPresenter;
import com.obdario.cp.contract.CpHomeContract;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * CP设置：设置项列表（getCpConfig），点一项打开它的链接；回到页面时重新加载。
 */
public class CpSettingActivity extends CpBaseActivity implements CpHomeContract.SettingView {

    private CpHomeContract.HomeView presenter;
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_setting_list, "CP设置");
        RecyclerView listView = findViewById(R.id.recycler_view);
        CpSettingBinder binder = new CpSettingBinder();
        // Items reach the listener untyped, so the cast relies on SetListBean being the class
        // registered on the next line.
        binder.setOnItemClickListener((v, bean) -> ParseJsonData.parseTag(((CpRankBean.DataBean.SetListBean) bean).getVal(), this));
        adapter.register(CpRankBean.DataBean.SetListBean.class, binder);
        listView.setAdapter(adapter);
        new CpActivityPresenter(this, getIntent().getStringExtra("cp_id"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on resume loads the list when the screen first shows and again each time the
        // user comes back from a page an item opened.
        presenter.requestSetting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void setPresenter(CpHomeContract.HomeView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(ApiError error) {
        ToastUtil.show(error.getMessage());
    }

    @Override
    public void refreshSettingInfo(CPSettingBean cpSettingBean) {
        CPSettingBean.DataBean data = cpSettingBean.getData();
        // A reply without data or set_list shows an empty list instead of keeping the older items.
        adapter.setItems(data == null || data.getSet_list() == null ? new ArrayList<>() : data.getSet_list());
        adapter.notifyDataSetChanged();
    }
}
