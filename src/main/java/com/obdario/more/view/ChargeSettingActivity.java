/*
 * Shows grouped charge options in a multi-type list, sends each change the user makes through a
 * presenter, and then reloads. The presenter field is assigned only in setPresenter, and onCreate
 * calls loadChargeData right after constructing ChargePresenter, so it relies on that constructor
 * having called setPresenter. Rows come in three kinds: a ChargeListBean for each group, an empty
 * String as a spacer between groups, and non-empty Strings as bottom notes. The Linker chooses
 * between the two String binders by emptiness. Both a successful save and a failed one call
 * loadChargeData, so the list is rebuilt after every save attempt.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.more.entity.ChargeBean;
import com.obdario.more.entity.ChargeDataBean;
import com.obdario.more.entity.ChargeListBean;
import com.obdario.more.presenter.ChargeContract;
import com.obdario.more.presenter.ChargePresenter;
import com.obdario.more.view.adapter.ChargeEmptyBinder;
import com.obdario.more.view.adapter.ChargeListBinder;
import com.obdario.more.view.adapter.ChargeTipsBinder;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 收费设置（obdario://call_msg_setting）：服务端给的各组收费项（getCallChargeWeb），每组一个 ChargeListBinder，
 * 组间空一行（ChargeEmptyBinder），底部说明（ChargeTipsBinder）。有取值列表的项点开选值，开关项切换，
 * 都按项的 key 提交（saveCallCharge），用返回的数据重新显示。
 */
public class ChargeSettingActivity extends BaseActivity implements ChargeContract.ChargeDataView {

    private ChargeContract.ChargeRequester presenter;
    /**
     * Backing list shared with the adapter; showChargeData clears and refills it and then notifies
     * the adapter.
     */
    private final Items items = new Items();
    private MultiTypeAdapter adapter;
    private FaceGifHelper faceGifHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_setting);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("收费设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        ChargeListBinder listBinder = new ChargeListBinder();
        listBinder.setOnItemClickListener((BaseBinder.ItemClickListener<ChargeBean>) (v, item) -> showValues(item));
        listBinder.setCheckListener((isChecked, item) -> {
            ChargeBean bean = (ChargeBean) item;
            String value = isChecked ? "1" : "0";
            // A request is sent only when the toggled value differs from the stored switch_value,
            // so a check event that matches the current state, for example checking a switch
            // already at "1", sends nothing.
            if (!value.equals(bean.getSwitch_value())) {
                presenter.loadChargeRecord(value, bean.getKey());
            }
        });
        adapter.register(ChargeListBean.class, listBinder);
        faceGifHelper = new FaceGifHelper(this);
        // Binders are indexed in the order passed to to(...): index 0 is ChargeEmptyBinder and 1
        // is ChargeTipsBinder, so an empty string becomes a spacer row and any other string
        // becomes a note.
        adapter.register(String.class)
                .to(new ChargeEmptyBinder(), new ChargeTipsBinder(faceGifHelper))
                .withLinker((Linker<String>) (position, text) -> text.isEmpty() ? 0 : 1);
        recyclerView.setAdapter(adapter);
        // presenter must already be set by the time this constructor returns, because the next
        // line calls it.
        new ChargePresenter(this);
        presenter.loadChargeData();
    }

    @Override
    public void setPresenter(ChargeContract.ChargeRequester presenter) {
        this.presenter = presenter;
    }

    /** 选值：取值列表中的一项，提交 key 与所选的值 */
    private void showValues(ChargeBean item) {
        List<ListDialogBinder.ListDialogBean> values = new ArrayList<>();
        // Each dialog entry's id is its index in value_list, so the chosen entry's menu id maps
        // straight back to the value to submit; picking the third entry submits
        // value_list.get(2).getValue().
        for (int i = 0; i < item.getValue_list().size(); i++) {
            values.add(new ListDialogBinder.ListDialogBean(i, StringUtils2.nullToEmpty(item.getValue_list().get(i).getValue_desc())));
        }
        CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        dialog.setTitle(StringUtils2.nullToEmpty(item.getTitle()));
        dialog.setItems(values);
        dialog.setOnItemClickListener((BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>) (v, chosen) ->
                presenter.loadChargeRecord(item.getValue_list().get(chosen.getMenuId()).getValue(), item.getKey()));
        dialog.show();
    }

    @Override
    public void showChargeData(ChargeDataBean chargeData) {
        // A null response or null data leaves the current rows on screen.
        if (chargeData == null || chargeData.getData() == null) {
            return;
        }
        items.clear();
        for (List<ChargeBean> group : chargeData.getData()) {
            // A spacer goes before every group except the first, so three groups give group, "",
            // group, "", group.
            if (!items.isEmpty()) {
                items.add("");
            }
            ChargeListBean list = new ChargeListBean();
            list.setData(group);
            items.add(list);
        }
        if (chargeData.getBottom_text() != null) {
            for (String text : chargeData.getBottom_text()) {
                // Empty notes are skipped because the Linker would render an empty string as a
                // spacer.
                if (StringUtils2.isNotEmpty(text)) {
                    items.add(text);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChargeDataError(ApiError error) {
        showError(error);
    }

    /**
     * The page arguments are not used; any content is shown as a toast, and the list is reloaded
     * so the new values appear.
     */
    @Override
    public void showChargeRecord(String startPageStr, String endPageStr, ChargeDataBean chargeDataBean) {
        if (chargeDataBean != null && StringUtils2.isNotEmpty(chargeDataBean.getContent())) {
            showToast(chargeDataBean.getContent());
        }
        presenter.loadChargeData();
    }

    @Override
    public void onChargeRecordError(ApiError apiError) {
        showError(apiError);
        // Reloads even after a failure, so the rows are rebuilt from the server data instead of
        // keeping the user's unsaved change.
        presenter.loadChargeData();
    }

    @Override
    public void showError(@NonNull ApiError error) {
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
