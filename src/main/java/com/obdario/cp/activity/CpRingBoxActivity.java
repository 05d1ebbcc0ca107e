/*
 * Hosts two CpRingBoxFragment pages, received and then sent, in a ViewPager with one tab text view
 * for each. The cp id is read from the key_params query string and used for one presenter request.
 * showRingBoxDetails then sets the title, tab labels and each page's bean, and moves the pager to
 * the page whose type equals default_show_page.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.cp.bean.result.CpRingBoxDetailsResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.cp.fragment.CpRingBoxFragment;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * 戒指盒（obdario://cp_ring_box?cp_id=...）：收到的与送出的戒指两页（CpRingBoxFragment），
 * 先显示 default_show_page 所指的那一页。
 */
public class CpRingBoxActivity extends CpBaseActivity implements CpContract.RingBoxView {

    private static final String RECEIVE_TYPE = "receive";
    private static final String SEND_TYPE = "send";

    private CpContract.Presenter presenter;
    /**
     * Index 0 is receive and index 1 is send; the tabs, the types array and the data fields in
     * showRingBoxDetails all use this order.
     */
    private final CpRingBoxFragment[] pages = new CpRingBoxFragment[2];
    private TextView[] tabs;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_ring_box, "戒指盒");
        String params = StringUtils2.nullToEmpty(getIntent().getStringExtra("key_params"));
        // key_params holds bare query pairs, so a "?" is put in front and cp_id is then looked up
        // as a query parameter of that string.
        String cpId = NavigationHelper.getUrlParam("?" + params, "cp_id");
        String[] types = {RECEIVE_TYPE, SEND_TYPE};
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new CpRingBoxFragment();
            pages[i].setType(types[i]);
            // Both pages get the current user's id as their source.
            pages[i].setSource(UserSession.getInstance().getUserId());
        }
        tabs = new TextView[]{findViewById(R.id.tv_receive), findViewById(R.id.tv_send)};
        viewPager = findViewById(R.id.view_pager);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(index));
        }
        // getItem returns the prebuilt fragments, so setPageBean in showRingBoxDetails acts on the
        // same objects handed to the pager. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
        // visible page is resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        new CpPresenter(this);
        presenter.showQuestionTip(cpId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.releaseViews();
    }

    @Override
    public void setPresenter(CpContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(ApiError error) {
        ToastUtil.show(error.getMessage());
    }

    @Override
    public void showRingBoxDetails(CpRingBoxDetailsResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        CpRingBoxDetailsResult.DataBean data = result.getData();
        // The title bar text is replaced only by a non-empty title.
        if (StringUtils2.isNotEmpty(data.getTitle())) {
            ((CommonTitleView) findViewById(R.id.commonTitleView)).getTv_title().setText(data.getTitle());
        }
        tabs[0].setText(StringUtils2.nullToEmpty(data.getReceive_num_text()));
        tabs[1].setText(StringUtils2.nullToEmpty(data.getSend_num_text()));
        pages[0].setPageBean(data.getReceive_page());
        pages[1].setPageBean(data.getSend_page());
        for (int i = 0; i < pages.length; i++) {
            // The two types differ, so at most one page matches; with no match the pager stays on
            // its current page.
            if (pages[i].getType().equals(data.getDefault_show_page())) {
                viewPager.setCurrentItem(i);
            }
        }
    }
}
