/*
 * Hosts the diary list fragment for one CP id and adds a floating "write diary" button over it
 * that starts hidden. The fragment decides when to call setFloatButtonVisible or
 * applyAgreementSettings. When the presenter's diary config arrives, showDailyConfig picks the
 * empty-state info for the current list type, gives it to the fragment and sets configShown. From
 * then on applyAgreementSettings no longer shows the button. A cp_EVENT_CODE_023 event reloads the
 * list.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdario.common.router.NavigationHelper;
import com.obdario.cp.bean.CpEmptyInfoBean;
import com.obdario.cp.bean.result.CpDailyConfigResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.cp.fragment.CpDailyListFragment;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * CP 日记（obdario://cp_diary?cp_id=...）：日记列表，右下角“写日记”按钮由列表决定是否显示。
 * 日记设置（requestCpDiaryPage）的 empty_info 交给列表（setEmptyBntBean）：空列表的按钮与有日记时的写日记按钮；
 * 发布一篇日记后（cp_EVENT_CODE_023）列表重新加载。
 */
@EventRegister
public class CpDailyActivity extends CpFragmentHostActivity implements CpContract.DailyConfigView {

    /**
     * Stays "" when the intent has no cp_id, so requests and the edit link then carry an empty id.
     */
    private String cpId = "";
    private TextView floatButton;
    private CpDailyListFragment fragment;
    private CpContract.Presenter presenter;
    /**
     * Set once the config has reached the fragment; it stops applyAgreementSettings from showing
     * the floating button.
     */
    private boolean configShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("cp_id") != null) {
            cpId = getIntent().getStringExtra("cp_id");
        }
        setTitle("日记");
        Bundle args = new Bundle();
        args.putString("cp_id", cpId);
        // May be null; showDailyConfig reads the same extra to choose which empty info the
        // fragment gets.
        args.putString("KEY_RANK_TYPE", getIntent().getStringExtra("KEY_RANK_TYPE"));
        fragment = new CpDailyListFragment();
        // 列表请求里的 sid 即 cp_id
        fragment.setSid(cpId);
        // showFragment commits synchronously, so the fragment exists and has its sid and arguments
        // before the button and presenter below are set up.
        showFragment(fragment, args);

        floatButton = new TextView(this);
        floatButton.setText("写日记");
        floatButton.setPadding(36, 24, 36, 24);
        floatButton.setOnClickListener(v -> openEditActivity());
        // Bottom-end gravity inside the container places the button over the list's lower corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        container.addView(floatButton, params);
        floatButton.setVisibility(android.view.View.GONE);
        // The presenter field is filled through setPresenter, which the request on the next line
        // depends on.
        new CpPresenter(this);
        presenter.showDeleteTip(cpId);
    }

    @Override
    public void setPresenter(CpContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showDailyConfig(CpDailyConfigResult result) {
        if (result == null || result.getData() == null || result.getData().getEmpty_info() == null) {
            return;
        }
        CpEmptyInfoBean info = result.getData().getEmpty_info();
        String type = getIntent().getStringExtra("KEY_RANK_TYPE");
        // "my" picks the my entry and "to" the to entry; null or any other type falls back to the
        // all entry.
        fragment.setEmptyBntBean("my".equals(type) ? info.getMy() : "to".equals(type) ? info.getTo() : info.getAll());
        configShown = true;
        fragment.updateEmptyView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        super.onMessageEvent(keyedValue);
        // The super call keeps the base class's event handling; only this key also reloads the
        // list, and only once the fragment exists.
        if ("cp_EVENT_CODE_023".equals(keyedValue.getKey()) && fragment != null) {
            fragment.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the presenter may never have been set.
        if (presenter != null) {
            presenter.releaseViews();
        }
    }

    /** 打开写日记页 */
    public void openEditActivity() {
        // cpId is appended as it is, so an empty id gives a link ending in "cp_id=".
        NavigationHelper.handleUrl("obdario://cp_edit_diary?cp_id=" + cpId, this);
    }

    public void setFloatButtonVisible(boolean visible) {
        if (floatButton != null) {
            floatButton.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
            // Keeps the button above any view added to the container after it.
            floatButton.bringToFront();
        }
    }

    /** 第一页没有日记时：写日记按钮显示出来，引导去写第一篇（日记设置到了之后由空列表自己的按钮引导）。 */
    public void applyAgreementSettings() {
        if (!configShown) {
            setFloatButtonVisible(true);
        }
    }
}
