/*
 * Shows an income header (credit value, title, icon, detail link) above a tab strip and pager,
 * built from a MallBean taken first from the "KEY_MALL_DATA" cache and then from
 * presenter.loadMall. Each render refreshes the header, but tabs are built only while firstLoad is
 * true. That flag stays true through the cached render and the first server result, so later
 * results update only the header. An "EVENT_CODE_0208" event, which the exchange page sends after
 * an exchange, requests the data again.
 */
package com.obdario.more.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.MsTabLayout;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.me.contract.IncomeContract;
import com.obdario.me.contract.PointsMallPresenterImpl;
import com.obdario.me.model.bean.MallBean;
import com.obdario.more.view.adapter.IncomePagerAdapter;
import com.obdario.nearby.view.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收益
 *
 */
@EventRegister
public class IncomeFragment extends BaseLazyFragment implements IncomeContract.MallView {

    private IncomeContract.Presenter presenter;

    private TextView tipsView;
    private ImageView iconView;
    private TextView coinNumberView;
    private TextView detailView;
    private LinearLayout detailLayout;
    private ViewPager viewPager;
    private MsTabLayout tabLayout;
    private IncomePagerAdapter adapter;

    private MallBean mallBean;

    /**
     * Always empty here and passed unchanged to loadMall.
     */
    private String type = "";

    private List<CustomTabItem> tabItems = new ArrayList<>();

    /**
     * Reset in onCreateView and cleared after the first server result, so both the cached render
     * and that result build tabs.
     */
    private boolean firstLoad = true;

    /**
     * A blank cache or unparsable JSON leaves mallBean unchanged and skips rendering.
     */
    private void loadCachedData() {
        String cache = CacheManager.getInstance().get( "KEY_MALL_DATA" );
        if (StringUtil.isBlank( cache )) return;
        MallBean data = new GsonParser().fromJson( cache, MallBean.class );
        if (data == null) return;
        mallBean = data;
        renderData();
    }

    private void loadData() {
        loadCachedData();
        requestData();
    }

    private void initViews() {
        tipsView = mRootView.findViewById( R.id.tv_income_tips );
        iconView = mRootView.findViewById( R.id.iv_income_icon );
        coinNumberView = mRootView.findViewById( R.id.tv_coin_number );
        detailView = mRootView.findViewById( R.id.tv_income_detail );
        detailLayout = mRootView.findViewById( R.id.ll_detail );
        viewPager = mRootView.findViewById( R.id.view_pager_income );
        tabLayout = mRootView.findViewById( R.id.tab_layout_income );
        // Walks the nested data with null checks so a tap before any data arrives does nothing.
        detailLayout.setOnClickListener( view -> {
            if (mallBean == null) return;
            if (mallBean.getData() == null) return;
            if (mallBean.getData().getTop_info() == null) return;
            if (mallBean.getData().getTop_info().getCredit_detail() == null) return;
            NavigationHelper.handleUrl( mallBean.getData().getTop_info().getCredit_detail().getTag(), getContext() );
        } );
    }

    private void requestData() {
        // With no presenter set, no request is made.
        if (presenter != null) presenter.loadMall( type );
    }

    private void renderData() {
        if (mallBean == null) return;
        showTopInfo();
        if (firstLoad) {
            setupTabs();
            onTabsLoaded();
        }
    }

    private void onTabsLoaded(){

    }

    /**
     * The default index is the last tag flagged "1", or 0 when none is; flags "0", "1", "1" give
     * index 2. A new pager adapter is created on every call.
     */
    private void setupTabs() {
        if (mallBean == null || mallBean.getData() == null || mallBean.getData().getTag_list() == null) return;
        tabItems.clear();
        int defaultIndex = 0;
        for (int i = 0; i < mallBean.getData().getTag_list().size(); i++) {
            MallBean.DataBean.TagListBean tag = mallBean.getData().getTag_list().get( i );
            if ("1".equals( tag.getDefaultX() )) defaultIndex = i;
            CustomTabItem item = new CustomTabItem( tag.getTitle(), tag.getType() );
            tabItems.add( item );
        }
        adapter = new IncomePagerAdapter( getActivity() );
        adapter.setTypeList( tabItems );
        tabLayout.setTabMode( 1 );
        viewPager.setAdapter( adapter );
        tabLayout.bindTabs( tabItems, defaultIndex, viewPager );
        // Selected after binding so the pager and tab strip start on the same page.
        viewPager.setCurrentItem( defaultIndex );
    }

    private void showTopInfo() {
        if (mallBean.getData() == null) return;
        if (mallBean.getData().getTop_info() == null) return;
        if (mallBean.getData().getTop_info().getCredit_detail() != null) {
            detailView.setText( mallBean.getData().getTop_info().getCredit_detail().getTitle() );
        }
        if (mallBean.getData().getTop_info().getCredit_info() != null) {
            coinNumberView.setText( mallBean.getData().getTop_info().getCredit_info().getValue() );
            tipsView.setText( mallBean.getData().getTop_info().getCredit_info().getTitle() );
            ImageLoadHelper.getInstance().displayWithPlaceholder( iconView.getContext(),
                    (Object) mallBean.getData().getTop_info().getCredit_info().getImg(),
                    iconView, 0 );
        }

    }


    /**
     * Loading does not wait for these visibility hooks; onCreateView starts it directly.
     */
    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        new PointsMallPresenterImpl( this );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view is inflated every time, so firstLoad is reset to rebuild the tabs on it.
        mRootView = inflater.inflate( R.layout.fragment_income, container, false );
        firstLoad = true;
        initViews();
        loadData();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent( event );
        // Any other event key only goes to the superclass handler.
        if ("EVENT_CODE_0208".equals( event.getKey() )) {
            requestData();
        }
    }

    @Override
    public void setPresenter(IncomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMallLoaded(MallBean data) {
        if (data == null) return;
        mallBean = data;
        // The whole bean is cached before rendering so the next launch can paint it immediately.
        CacheManager.getInstance().put( "KEY_MALL_DATA", new GsonParser().toJson( mallBean ) );
        renderData();
        if (firstLoad) firstLoad = false;
    }

    /**
     * Failures are ignored, and whatever cached or earlier data is shown stays on screen.
     */
    @Override
    public void onRequestFailed( ApiError error) {

    }
}
