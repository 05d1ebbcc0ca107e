/*
 * Hosts one FitDegreeFragment in a FrameLayout built in code and passes it a copy of the launch
 * extras. savePoster and lockBest never touch the fragment directly. They send keyed events on the
 * event bus and reach whatever is subscribed to those keys. permissionState and rechargeDialogFlag
 * are public, so other code can read and write them directly.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.me.view.fragment.FitDegreeFragment;
import com.obdario.view.BaseActivity;

/**
 * 合婚/最佳匹配页（obdario://fit_degree?...）：承载 FitDegreeFragment，打开时的 extras
 * （KEY_CHAT_USER_ID、key_fit_degree_type、key_fit_degree_quick_mode、key_fit_degree_do_count ...）原样交给它。
 * 充值弹窗读 permissionState / rechargeDialogFlag：为 1 时关闭充值弹窗也关闭本页。
 */
public class FitDegreeActivity extends BaseActivity {

    /**
     * Public and 0 by default. This class never reads or writes it itself.
     */
    public int permissionState;
    /**
     * Public and 0 by default. This class never reads or writes it itself.
     */
    public int rechargeDialogFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A generated id is needed because replace targets the container by id.
        container.setId(View.generateViewId());
        setContentView(container);
        FitDegreeFragment fragment = new FitDegreeFragment();
        // The fragment gets a copy of the extras rather than the intent's own bundle, or an empty
        // Bundle when there are none.
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
        // Commits immediately, so the fragment is attached when onCreate returns, and doesn't
        // throw if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNowAllowingStateLoss();
    }

    /** 保存海报：交给页面里的 FitDegreeFragment（EVENT_CODE_0202）。 */
    public void savePoster() {
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0202", null));
    }

    /** 锁定最佳匹配：交给页面里的 FitDegreeFragment（EVENT_CODE_0203）。 */
    public void lockBest(String bestExtendId) {
        // The id travels as the event value, while savePoster sends null.
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0203", bestExtendId));
    }
}
