/*
 * Builds a bare container, puts one fragment in it chosen by KEY_COINS_TYPE, then starts a credit
 * request for the current user id. A successful answer with data is serialised to JSON under one
 * cache key and an event is sent; applyAgreementSettings parses that same key back into a
 * CreditBean. The back key is routed through an event when the type is 0 and handled normally
 * otherwise.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.common.asynctask.CreditTask;
import com.obdario.common.entity.CreditBean;
import com.obdario.common.util.StringUtils2;
import com.obdario.me.view.fragment.MallFragment;
import com.obdario.more.view.fragment.CoinFragment;
import com.obdario.view.BaseActivity;

/**
 * 金币页（obdario://mycredit、CommonUtils.openCoinPage）：KEY_COINS_TYPE 为 0 时是充值金币（CoinFragment），
 * 为 1 时是商城（MallFragment，obdario://mall_list）。KEY_DATA 为来源，充值下单时一并提交。
 * 打开时刷新金币余额，缓存到 KEY_CREDIT_CACHE_ 后通知 CoinFragment（me_EVENT_CODE_023）重新显示。
 */
public class CoinActivity extends BaseActivity {

    /**
     * Single cache key shared by the write in requestCredit and the read in
     * applyAgreementSettings.
     */
    private static final String KEY_CREDIT_CACHE = "KEY_CREDIT_CACHE_";

    /** 来源，CoinFragment 请求商品列表时带上 */
    public String action = "";
    private int coinsType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = StringUtils2.nullToEmpty(getIntent().getStringExtra("KEY_DATA"));
        coinsType = getIntent().getIntExtra("KEY_COINS_TYPE", 0);
        FrameLayout container = new FrameLayout(this);
        // The container needs an id for the fragment transaction to target.
        container.setId(android.R.id.widget_frame);
        setContentView(container);
        // After recreation the fragment manager restores the fragment itself; adding again here
        // would stack a second one.
        if (savedInstanceState == null) {
            // Any type other than 1, including a missing extra that defaults to 0, gets the charge
            // fragment.
            Fragment fragment = coinsType == 1 ? new MallFragment() : new CoinFragment();
            if (coinsType == 1) {
                Bundle args = new Bundle();
                args.putString("KEY_TYPE", StringUtils2.nullToEmpty(getIntent().getStringExtra("KEY_TYPE")));
                args.putString("to_username", StringUtils2.nullToEmpty(getIntent().getStringExtra("to_username")));
                fragment.setArguments(args);
            }
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
        // Runs on every creation, recreation included.
        requestCredit();
    }

    private void requestCredit() {
        new CreditTask(UserSession.getInstance().getUserId(), new AsyncTaskCallback<CreditBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(CreditBean bean) {
                // With no data nothing is cached and no event is sent, so the previous cache stays
                // as it was.
                if (bean == null || bean.getData() == null) {
                    return;
                }
                String json = new GsonParser().toJson(bean);
                if (StringUtils2.isNotEmpty(json)) {
                    CacheManager.getInstance().put(KEY_CREDIT_CACHE, json);
                }
                // Sent after the cache write so a listener reading applyAgreementSettings sees the
                // new balance.
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_023"));
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
            }
        }).executeTask(new String[0]);
    }

    /** 缓存的金币余额，没有缓存时为 null */
    public CreditBean applyAgreementSettings() {
        String json = CacheManager.getInstance().getString(KEY_CREDIT_CACHE);
        if (StringUtils2.isEmpty(json)) {
            return null;
        }
        return new GsonParser().fromJson(json, CreditBean.class);
    }

    /** 充值页的返回交给 CoinFragment：有挽留弹窗时先弹出，否则直接关闭 */
    @Override
    public void onBackPressed() {
        // Type 0 doesn't call super, so the screen stays open unless the fragment closes it.
        if (coinsType == 0) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_025"));
        } else {
            super.onBackPressed();
        }
    }
}
