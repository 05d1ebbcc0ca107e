/*
 * Builds its screen in code: a title row with a save button and a list shown by
 * ApplyLimit4FamilyBinder. onCreate loads the current join settings, and showConf turns them into
 * exactly two beans, with the server's choice checked. The binder reports taps through
 * onApplyLimit4FamilyClick, which stores the tapped bean in selected. save sends that bean's
 * status and levels. Until the user taps an item, selected is null and save does nothing, even
 * though one item is already shown as checked.
 */
package com.obdario.family.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.callback.AscTaskCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.family.adapter.binder.ApplyLimit4FamilyBinder;
import com.obdario.family.adapter.binder.ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean;
import com.obdario.family.adapter.binder.FamilySettingBinder;
import com.obdario.family.asynctask.GetFamilyJoinConfAsyncTask;
import com.obdario.family.asynctask.SetFamilyJoinConfAsyncTask;
import com.obdario.login.LoginPreferenceKeys;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 更改加入家族条件（extras familyId）：getFamilyJoinConf 的条件用 ApplyLimit4FamilyBinder 单选列出
 * （允许任何人申请加入 status "0"，自定义 status "1"，带魅力/财富等级），保存时 setFamilyJoinConf
 * （familyId、status、allow、custom，等级随任务）。打开即看过此项：家族详情的加入条件红点不再显示。
 */
public class ApplyLimit4FamilyActivity extends BaseActivity implements ApplyLimit4FamilyBinder.OnApplyLimit4FamilyClickListener {

    private static final String STATUS_ALLOW = "0";
    private static final String STATUS_CUSTOM = "1";

    private String familyId;
    private final List<Object> items = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private ApplyLimit4FamilyBean selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = StringUtils2.nullToEmpty(getIntent().getStringExtra("familyId"));
        // Set as soon as the page opens, before any load or save succeeds.
        PreferenceStore.getInstance().putBoolean(LoginPreferenceKeys.USER_JOIN_FAMILY_LIMIT_KEY, true);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleRow = new LinearLayout(this);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        titleRow.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(FamilySettingBinder.FamilySetBean.FAMILY_APPLY_LIMIT);
        title.setTextSize(17);
        titleRow.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView save = new TextView(this);
        save.setText("保存");
        save.setTextSize(15);
        save.setOnClickListener(v -> save());
        titleRow.addView(save);
        root.addView(titleRow);

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        ApplyLimit4FamilyBinder binder = new ApplyLimit4FamilyBinder();
        binder.setOnApplyLimit4FamilyClickListener(this);
        adapter = new MultiTypeAdapter(items);
        adapter.register(ApplyLimit4FamilyBean.class, binder);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        new GetFamilyJoinConfAsyncTask(new AscTaskCallback() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTask(BaseBean result) {
                if (!isFinishing()) {
                    // A result of any other type, or null, goes to showConf as null. That shows
                    // "allow" checked with no levels.
                    showConf(result instanceof GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean
                            ? ((GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean) result).getData() : null);
                }
            }
        }).execute(familyId);
    }

    /** the two choices, the server's current one selected (the first when it gives none) */
    private void showConf(GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean.GetFamilyJoinConfDataBean conf) {
        // Any status other than "1", including null or a missing config, is treated as "0".
        String status = conf != null && STATUS_CUSTOM.equals(conf.getStatus()) ? STATUS_CUSTOM : STATUS_ALLOW;
        ApplyLimit4FamilyBean allow = new ApplyLimit4FamilyBean(STATUS_ALLOW.equals(status), false, ApplyLimit4FamilyBean.ALLOW_JOIN, STATUS_ALLOW);
        ApplyLimit4FamilyBean custom = new ApplyLimit4FamilyBean(STATUS_CUSTOM.equals(status), true, ApplyLimit4FamilyBean.CUSTOM, STATUS_CUSTOM);
        if (conf != null) {
            // Both levels go only on the custom bean. The allow bean keeps its defaults.
            custom.setCharmValue(level(conf.getCharm_level()));
            custom.setWealthValue(level(conf.getTuhao_level()));
            // The same no_check value is copied to both beans.
            allow.setNo_check(conf.getNo_check());
            custom.setNo_check(conf.getNo_check());
        }
        // Clearing first means a repeated call replaces the two items instead of adding two more.
        items.clear();
        items.add(allow);
        items.add(custom);
        adapter.notifyDataSetChanged();
    }

    private static int level(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return ApplyLimit4FamilyBean.UNSET;
        }
    }

    @Override
    public void onApplyLimit4FamilyClick(ApplyLimit4FamilyBean bean) {
        selected = bean;
    }

    private void save() {
        if (selected == null) {
            return;
        }
        // UNSET is sent as an empty string and any other level as its decimal text, so 5 becomes
        // "5".
        String charm = selected.getCharmValue() == ApplyLimit4FamilyBean.UNSET ? "" : String.valueOf(selected.getCharmValue());
        String tuhao = selected.getWealthValue() == ApplyLimit4FamilyBean.UNSET ? "" : String.valueOf(selected.getWealthValue());
        boolean custom = STATUS_CUSTOM.equals(selected.getStatus());
        new SetFamilyJoinConfAsyncTask(new AscTaskCallback() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTask(BaseBean result) {
                // A null result is ignored and the page stays open.
                if (result == null) {
                    return;
                }
                if (StringUtils2.isNotEmptyValue(result.getContent())) {
                    ToastUtil.show(result.getContent());
                }
                // Only errno 0 closes the page. On failure, the server message (shown above if
                // non-empty) is the only feedback.
                if (result.getErrno() == 0) {
                    finish();
                }
            }
        }, charm, tuhao).execute(familyId, selected.getStatus(), custom ? "0" : "1", custom ? "1" : "0");
    }
}
