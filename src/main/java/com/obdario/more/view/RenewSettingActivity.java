/*
 * Builds a switch list plus a block of footer texts below it inside SimpleScreenActivity's
 * content, then asks the presenter for the renew settings. Each answer rebuilds both parts; each
 * switch change is sent as a one-key map through submitCommonTags, and onTagsSaved loads the
 * settings again, so after every save the screen shows the state the server returns.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.activity.SimpleScreenActivity;
import com.obdario.control.tools.DialogHelper;
import com.obdario.more.entity.ChargeBean;
import com.obdario.more.entity.RenewSettingBean;
import com.obdario.more.entity.RenewSettingResult;
import com.obdario.more.presenter.ChargeContract;
import com.obdario.more.presenter.ChargePresenter;
import com.obdario.more.view.adapter.ChargeSettingCheckBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 续费设置：one switch per auto-renewing service. Turning a switch off first shows the server's
 * confirm popup when it sends one; the new state is saved as a tag and the list loaded again.
 */
public class RenewSettingActivity extends SimpleScreenActivity implements ChargeContract.RenewView {

    /**
     * Assigned only through setPresenter; onCreate calls loadRenewSetting straight after
     * constructing ChargePresenter, so it has to be set by then.
     */
    private ChargeContract.ChargeRequester presenter;
    private final List<Object> items = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private LinearLayout bottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("续费设置");
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter(items);
        ChargeSettingCheckBinder checkBinder = new ChargeSettingCheckBinder();
        checkBinder.setCheckListener((isChecked, item) -> {
            ChargeBean bean = (ChargeBean) item;
            // Only switching off with a popup present asks first; the save is then left to
            // RenewConfirmListener, which is handed the same flag and bean. Switching on, or off
            // without a popup, saves at once.
            if (!isChecked && bean.getRenew_popup() != null) {
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.setListener(new RenewConfirmListener(this, isChecked, bean));
                dialogHelper.handleButtonClick(this, 5, "", bean.getRenew_popup());
            } else {
                onSwitchChanged(isChecked, bean);
            }
        });
        adapter.register(ChargeBean.class, checkBinder);
        recyclerView.setAdapter(adapter);
        content.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomLayout = new LinearLayout(this);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(bottomLayout);
        new ChargePresenter(this);
        presenter.loadRenewSetting();
    }

    @Override
    public void setPresenter(ChargeContract.ChargeRequester presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRenewSetting(RenewSettingBean renewSettingBean) {
        if (renewSettingBean == null || renewSettingBean.getData() == null) {
            return;
        }
        RenewSettingResult result = renewSettingBean.getData();
        items.clear();
        // A list takes precedence: with a list each entry becomes a row; without one, a result
        // holding a key becomes the only row; with neither the list ends up empty.
        if (result.getList() != null) {
            for (RenewSettingResult entry : result.getList()) {
                items.add(toChargeBean(entry));
            }
        } else if (result.getKey() != null) {
            items.add(toChargeBean(result));
        }
        adapter.notifyDataSetChanged();
        // Footer texts are rebuilt from scratch on each answer, one TextView per string.
        bottomLayout.removeAllViews();
        if (result.getBottom_text() != null) {
            for (String text : result.getBottom_text()) {
                android.widget.TextView textView = new android.widget.TextView(this);
                textView.setText(text);
                bottomLayout.addView(textView);
            }
        }
    }

    /**
     * Copies the four fields a switch row needs; the row title is the switch text.
     */
    private static ChargeBean toChargeBean(RenewSettingResult entry) {
        ChargeBean bean = new ChargeBean();
        bean.setKey(entry.getKey());
        bean.setTitle(entry.getRenew_switch_text());
        bean.setSwitch_value(entry.getRenew_switch());
        bean.setRenew_popup(entry.getRenew_popup());
        return bean;
    }

    /** Saves the switch state of one service ("1" on, "0" off). */
    void onSwitchChanged(boolean renewFlag, ChargeBean chargeBean) {
        // Turning off service key "k" sends {"k": "0"}; the bean is updated before the save, so
        // the row holds the new value even before the reload.
        chargeBean.setSwitch_value(renewFlag ? "1" : "0");
        HashMap<String, String> map = new HashMap<>();
        map.put(chargeBean.getKey(), chargeBean.getSwitch_value());
        presenter.submitCommonTags(map);
    }

    @Override
    public void onTagsSaved() {
        // Reloading after a save replaces the rows with fresh beans from the server.
        presenter.loadRenewSetting();
    }

    @Override
    protected void onDestroy() {
        // Guarded because presenter stays null if setPresenter never ran.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
