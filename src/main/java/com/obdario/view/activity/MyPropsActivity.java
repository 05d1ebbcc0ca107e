/*
 * Shows the user's props as a tab strip over a ViewPager, with one adapter page per tab entry.
 * onCreate reads the intent extras, builds the title bar and pager, then draws the tabs from the
 * JSON cached under KEY_PROPS_MY before asking the presenter for fresh data. Both paths end in
 * initData, which rebuilds the tabs only when the serialized PropsTabBean differs from the last
 * one drawn. showPropsTabs writes each presenter result back to the cache, so the next launch
 * starts from it. The title bar's right button appears only when the screen was opened from user
 * info and the data supplies a right_button.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.SvgaManager;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.adapter.PropsPagerAdapter;
import com.obdario.view.contract.MineContract;
import com.obdario.view.contract.MinePresenterImpl;
import com.obdario.view.model.bean.PropsTabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的道具
 */
public class MyPropsActivity extends BaseObdaRioActivity implements MineContract.PropsView {

    private MineContract.Presenter presenter;
    private String tabName;
    private ViewPager viewPager;
    private PropsPagerAdapter pagerAdapter;
    private RensaVioTabLayout tabLayout;
    private String data;
    private String title;
    private CommonTitleView titleView;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private boolean comeFromUserInfo;
    private PropsTabBean propsTab;
    /**
     * JSON of the last PropsTabBean that initData drew; an equal string makes initData return
     * early, so a network reply that matches the cache does not rebuild the pager.
     */
    private String lastJson = "";
    /**
     * Shared by the adapter, the page listener and the tab loops, so its indexes line up with
     * pager positions and tab indexes.
     */
    private List<ChatSquareListBean.TabListBean> tabList = new ArrayList<>();
    /**
     * Both colours are the same value, so selected and unselected tabs differ only in the size and
     * weight that setTabTextStyle applies.
     */
    private int selectedColor = Color.parseColor("#333333");
    private int unselectedColor = Color.parseColor("#333333");
    private GsonParser gson = new GsonParser();
    public String giveUserId = ""; // 赠送对象用户ID


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_props);
        // The presenter field is filled only through setPresenter, so presenter.loadPropsTabs
        // below depends on that callback having run by then.
        new MinePresenterImpl(this);
        if (getIntent().hasExtra("KEY_TAB_NAME")) {
            tabName = getIntent().getStringExtra("KEY_TAB_NAME");
        }

        if (getIntent().hasExtra("KEY_DATA")) {
            data = getIntent().getStringExtra("KEY_DATA");
        }

        if (getIntent().hasExtra("KEY_TITLE_COMMON")) {
            title = getIntent().getStringExtra("KEY_TITLE_COMMON");
        }

        // Falls back to the second extra only when the first is blank and the second has text, so
        // the first extra wins when both are present.
        giveUserId = getIntent().getStringExtra("key_give_user_id");
        String intentSuperNumberGiveUserId = getIntent().getStringExtra("KEY_INTENT_SUPER_NUMBER_GIVE_USERID");
        if (StringUtils2.isBlank(giveUserId) && StringUtils2.isNotEmpty(intentSuperNumberGiveUserId)) {
            giveUserId = intentSuperNumberGiveUserId;
        }

        comeFromUserInfo = getIntent().getBooleanExtra("KEY_MY_PROPS_COME_FROM", false);
        if (comeFromUserInfo) {
            // Appends a query parameter: blank data becomes "comefrom=userinfo", while "a=1"
            // becomes "a=1&comefrom=userinfo".
            if (StringUtils2.isBlank(data)) {
                data = "comefrom=userinfo";
            } else {
                data = data + "&comefrom=userinfo";
            }
        }
        initView();

        // The cached tabs are drawn first so the screen is filled before the presenter replies;
        // that reply then goes through the same initData path.
        loadCachedProps();

        presenter.loadPropsTabs(data);

    }

    private void loadCachedProps() {
        String tabStr = CacheManager.getInstance().getString("KEY_PROPS_MY");
        if (StringUtils2.isNotEmpty(tabStr)) {
            propsTab = gson.fromJson(tabStr, PropsTabBean.class);
            if (propsTab != null) {
                initData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // SVGA views are released before super.onDestroy, and the presenter is detached after it.
        SvgaManager.getInstance().releaseSvgaViews(this);
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only the come-from flag is refreshed here; the tabs are not reloaded, and the button
            // is hidden when the flag is false but not shown again when it is true.
            comeFromUserInfo = intent.getBooleanExtra("KEY_MY_PROPS_COME_FROM", false);
            if(!comeFromUserInfo){
                titleView.getTv_right().setVisibility(View.GONE);
            }
        }
    }

    private void initView() {

        initTitle();

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(com.zq.ms.R.id.viewpager);

        CommonUtils.setTabRippleColorTransparent(tabLayout);
        // Up to 10 pages on each side of the current one are kept alive rather than destroyed as
        // the user swipes.
        viewPager.setOffscreenPageLimit(10);
    }

    private void initData() {
        if (propsTab == null) {
            return;
        }

        // The right button's text and its tag, which is the link the click handler opens, come
        // from the data only in the user-info case; otherwise it stays as initTitle left it.
        if (comeFromUserInfo) {
            if (propsTab.getRight_button() == null) {
                titleView.getTv_right().setVisibility(View.GONE);
            } else {
                titleView.getTv_right().setVisibility(View.VISIBLE);
                titleView.getTv_right().setText(propsTab.getRight_button().getText());
                titleView.getTv_right().setTag(propsTab.getRight_button().getTag());
            }
        }

        if (propsTab.getData() == null) {
            return;
        }

        // The serialized bean is recorded before the empty-list check, so an empty result still
        // counts as drawn and an identical empty reply is skipped next time.
        String tabStr = gson.toJson(propsTab);
        if (StringUtils2.isNotEmpty(lastJson) && lastJson.equals(tabStr)) {
            return;
        }
        lastJson = tabStr;

        if (EmptyUtils.isEmpty(propsTab.getData())) {
            return;
        }

        // Removes the previous adapter's fragments before the adapter is replaced; on the first
        // build pagerAdapter is null and nothing happens.
        applyAgreementSettings();
        tabList.clear();
        tabList.addAll(propsTab.getData());
        pagerAdapter = new PropsPagerAdapter(this);
        pagerAdapter.setTypeList(tabList);
        // The tab layout is linked to the pager before the new adapter is set, so the tabs are
        // taken from this adapter's pages.
        tabLayout.setupWithViewPager(viewPager, false);
        viewPager.setAdapter(pagerAdapter);

        //监听显示道具类型
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A two-character tab name gets the short indicator and any other length gets the
                // longer one; the same rule is in updateTabIndicator.
                if (tabList.get(position).getName().length() == 2) {
                    tabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_19_props));
                } else {
                    tabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.common_tablayout_indicator_props_length_4));
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Any scroll-state change clears the requested tab, so later rebuilds no longer
                // jump back to the tab named by the intent.
                tabName = "";
            }
        });


        // Minimum width of each scrolling tab is 2/13 of the screen width, using integer division:
        // a 1080 px screen gives 2160 / 13 = 166 px.
        int itemWidth = DensityUtils.getScreenWidth(this) * 2 / 13;
        // Five or more tabs scroll and use custom views styled here. Fewer tabs use fixed mode
        // with the basic items from RensaVioTabLayout.
        if (tabList.size() >= 5) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.props_tab_view);
                    if (tab.getCustomView() != null) {
                        RelativeLayout itemLayout = tab.getCustomView().findViewById(R.id.itemLayout);
                        ViewGroup.LayoutParams itemLayoutParams = itemLayout.getLayoutParams();
                        itemLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        itemLayout.setMinimumWidth(itemWidth);
                        itemLayout.setLayoutParams(itemLayoutParams);
                        TextView tvText = tab.getCustomView().findViewById(com.zq.ms.R.id.tv_text);
                        tvText.setText(tabList.get(i).getName());
                        // The first tab starts in the selected style; after that, the listener
                        // below restyles tabs as the selection moves, including a move made by
                        // setCurrentItem further down.
                        if (i == 0) {
                            setTabTextStyle(tab.getCustomView(), selectedColor, true);
                        } else {
                            setTabTextStyle(tab.getCustomView(), unselectedColor, false);
                        }
                    }
                }
            }
            // The listener object is created once and kept in a field, so later rebuilds pass the
            // same instance to addOnTabSelectedListener.
            if (tabSelectedListener == null) {
                tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        if (tab.getCustomView() != null) {
                            setTabTextStyle(tab.getCustomView(), unselectedColor, false);
                        }
                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        if (tab.getCustomView() != null) {
                            setTabTextStyle(tab.getCustomView(), selectedColor, true);
                        }
                    }
                };
            }
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
        } else {
            // With fewer than five entries, the tabs fill the width and setTabItemsBasic gets one
            // CustomTabItem per entry name instead of the custom views.
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            List<CustomTabItem> mTabEntities = new ArrayList<>();
            for (ChatSquareListBean.TabListBean item : propsTab.getData()) {
                mTabEntities.add(new CustomTabItem(item.getName()));
            }
            tabLayout.setTabItemsBasic(mTabEntities);
        }
        tabLayout.setBackgroundColor(getResources().getColor(R.color.translucent_background));
        pagerAdapter.notifyDataSetChanged();

        // Selects the first entry whose tab key equals the requested name, without a smooth
        // scroll; if nothing matches, the pager stays where it is.
        if (StringUtils2.isNotEmpty(tabName)) {
            for (ChatSquareListBean.TabListBean item : tabList) {
                if (tabName.equals(item.getTab())) {
                    viewPager.setCurrentItem(tabList.indexOf(item), false);
                    break;
                }
            }
        }
        // Sets the indicator for the page showing now, since onPageSelected is not called for the
        // starting page.
        if (EmptyUtils.isNotEmpty(tabList)) {
            updateTabIndicator(tabList.get(viewPager.getCurrentItem()).getName().length());
        }
    }

    private void updateTabIndicator(int length) {
        if (length == 2) {
            tabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_19_props));
        } else {
            tabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.common_tablayout_indicator_props_length_4));
        }
    }

    private void initTitle() {
        titleView = findViewById(com.zq.ms.R.id.commonTitleView);
        titleView.getRel_commontitleView().setBackgroundResource(R.drawable.transparent);

        LinearLayout ll_title = titleView.getLl_title();
        // Swaps the RIGHT_OF rule for CENTER_IN_PARENT so the title sits in the middle of the bar
        // rather than beside the back icon.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_title.getLayoutParams();
        params.removeRule(RelativeLayout.RIGHT_OF);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll_title.setLayoutParams(params);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setTextColor(getResources().getColor(R.color.common_c_333333));
        // With no title extra, a fixed default title is shown.
        if (StringUtils2.isNotEmpty(title)) {
            titleView.getTv_title().setText(title);
        } else {
            titleView.getTv_title().setText("我的背包");
        }
        titleView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.common_selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only a String tag is handled; initData stores the right_button tag on this view, and the
        // handler passes it to NavigationHelper.handleUrl.
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转链接
                if (v.getTag() instanceof String) {
                    NavigationHelper.handleUrl((String) v.getTag(), MyPropsActivity.this);
                }
            }
        });
        // Hidden until initData finds a right_button in the user-info case.
        titleView.getTv_right().setVisibility(View.GONE);
    }
    /**
     设置每个Tab显示的样式
     @param customView     Tab的自定义视图
     @param selectedColor  字体颜色
     @param selected       选中or非选中
     */
    public void setTabTextStyle(View customView, @ColorInt int selectedColor, boolean selected){
        // Returns silently when the view or its tv_text child is missing, so layouts without that
        // id are left unstyled.
        if (customView == null)
            return;

        TextView tabText = customView.findViewById(com.zq.ms.R.id.tv_text);
        if (tabText == null)
            return;
        tabText.setTextColor(selectedColor);

        if(selected){
            // getDimension returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid scaling
            // it a second time.
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tablayout_select_font_size));
            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabText.setIncludeFontPadding(false);
        }else {
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tablayout_unselect_font_size));
            tabText.setIncludeFontPadding(false);
            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

    }


    /**
     * Removes the fragment that getItem returns for each adapter position in one transaction,
     * committed at once and allowing state loss; any exception is printed and otherwise ignored.
     */
    public void applyAgreementSettings() {
        if (pagerAdapter != null) {
            if (pagerAdapter.getCount() <= 0) {
                return;
            }
            try {
                if (pagerAdapter.getCount() > 0) {
                    FragmentTransaction mCurTransaction = getSupportFragmentManager().beginTransaction();
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        mCurTransaction.remove(pagerAdapter.getItem(i));
                    }
                    mCurTransaction.commitNowAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setPresenter(MineContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(ApiError error) {

    }

    @Override
    public void showPropsTabs(PropsTabBean propsTab) {
        this.propsTab = propsTab;
        // The reply is cached before drawing, so loadCachedProps finds it on the next launch.
        CacheManager.getInstance().putString("KEY_PROPS_MY", gson.toJson(this.propsTab));
        initData();
    }
}
