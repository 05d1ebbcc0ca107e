/*
 * Switches pages inside one container from a row of tabs built from MixTitleMenu entries. Default
 * menus parsed from MixDataBean.DEFAULT_DATA create the tabs at once, and a non-empty server menu
 * delivered to showMix later updates only the entries whose type already exists. menus, tabViews
 * and fragments are index-aligned. selectType creates each page on first use, caches it, and
 * records the previously selected type so restorePreviousTab can go back to it.
 */
package com.obdario.me.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.fragment.WebViewFragment;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.contract.MixContract;
import com.obdario.me.contract.MixPresenterImpl;
import com.obdario.me.model.bean.MixBean;
import com.obdario.me.model.bean.MixDataBean;
import com.obdario.me.model.bean.MixTitleMenu;
import com.obdario.me.view.fragment.BaseMixFragment;
import com.obdario.me.view.fragment.FitDegreeFragment;
import com.obdario.me.view.fragment.SameDayFragment;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合页：最佳匹配、夫妻相、同生缘几页放在一起，标题栏的菜单（MixTitleMenu）切换。
 * KEY_TYPE 为先显示的页类型，KEY_DATA 为打开它的链接。菜单从服务端取（MixBean），
 * 取到前用 MixDataBean.DEFAULT_DATA。
 */
public class MixActivity extends BaseActivity implements MixContract.MixView {

    /**
     * Three parallel lists: index i in each refers to the same tab, and fragments holds null until
     * that tab is first selected.
     */
    private final List<MixTitleMenu> menus = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private final List<BaseMixFragment> fragments = new ArrayList<>();
    private LinearLayout tabLayout;
    private FrameLayout container;
    /**
     * Starts as the KEY_TYPE extra and may name no menu, in which case bindMenus falls back to the
     * first menu.
     */
    private String selectedType = "";
    /**
     * The type selected before the last change; empty until a switch happens.
     */
    private String previousType = "";
    private MixContract.MixPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedType = StringUtils2.nullToEmpty(getIntent().getStringExtra("KEY_TYPE"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitleView titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        tabLayout = new LinearLayout(this);
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);

        // The defaults are bound first, so the tabs exist before any server response arrives.
        List<MixTitleMenu> defaults = new GsonParser().fromJson(MixDataBean.DEFAULT_DATA, new TypeToken<List<MixTitleMenu>>() {
        }.getType());
        bindMenus(defaults);
        // The presenter fills the field through setPresenter, and the next line depends on that.
        new MixPresenterImpl(this);
        presenter.loadMix(UserSession.getInstance().getUserId());
    }

    @Override
    public void setPresenter(MixContract.MixPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMix(MixBean result) {
        // A null result or a missing or empty menu is ignored, which keeps the current tabs.
        if (result != null && result.getData() != null && result.getData().getTitle_menu() != null && !result.getData().getTitle_menu().isEmpty()) {
            bindMenus(result.getData().getTitle_menu());
        }
    }

    private void bindMenus(List<MixTitleMenu> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Tabs are built only from the first non-empty list, and its size fixes the tab count from
        // then on.
        if (menus.isEmpty()) {
            menus.addAll(list);
            for (int i = 0; i < menus.size(); i++) {
                TextView tab = new TextView(this);
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(0, 24, 0, 24);
                final int index = i;
                tab.setOnClickListener(v -> selectType(menus.get(index).getType()));
                tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                tabViews.add(tab);
                // Placeholder so fragments.get(i) is valid; selectType creates the page on first
                // use.
                fragments.add(null);
            }
        } else {
            // 服务端的菜单只更新同类型页的标题与地址
            for (MixTitleMenu menu : list) {
                // A type not already present is skipped, so the server cannot add tabs; a page
                // that already exists gets the new menu through applyTitleMenu instead of being
                // rebuilt.
                int index = indexOf(menu.getType());
                if (index >= 0) {
                    menus.set(index, menu);
                    if (fragments.get(index) != null) {
                        fragments.get(index).applyTitleMenu(menu);
                    }
                }
            }
        }
        for (int i = 0; i < menus.size(); i++) {
            tabViews.get(i).setText(menus.get(i).getTitle());
        }
        // If KEY_TYPE names no menu, menus.get(0) is selected; every call runs selectType, which
        // replaces the container even when the type has not changed.
        selectType(indexOf(selectedType) >= 0 ? selectedType : menus.get(0).getType());
    }

    private int indexOf(String type) {
        for (int i = 0; i < menus.size(); i++) {
            // nullToEmpty lets a null argument compare without throwing, and a menu whose type is
            // null never matches.
            if (StringUtils2.nullToEmpty(type).equals(menus.get(i).getType())) {
                return i;
            }
        }
        return -1;
    }

    private void selectType(String type) {
        int index = indexOf(type);
        if (index < 0) {
            return;
        }
        // Selecting the current type again leaves previousType unchanged, so restorePreviousTab
        // never points back to the page already shown.
        if (!StringUtils2.nullToEmpty(type).equals(selectedType)) {
            previousType = selectedType;
            selectedType = type;
        }
        BaseMixFragment fragment = fragments.get(index);
        if (fragment == null) {
            fragment = createPage(menus.get(index));
            fragments.set(index, fragment);
        }
        // commitAllowingStateLoss lets a switch that comes after the state is saved, such as one
        // from a late showMix, go through instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), (Fragment) fragment).commitAllowingStateLoss();
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == index ? Color.BLACK : Color.GRAY);
        }
    }

    private BaseMixFragment createPage(MixTitleMenu menu) {
        Bundle args = new Bundle();
        String tag = StringUtils2.nullToEmpty(menu.getTag());
        BaseMixFragment fragment;
        if (tag.startsWith("webview://")) {
            fragment = new WebViewFragment();
            args.putString("url", tag.replace("webview://", ""));
        } else if (MixBean.TYPE_SAME_DAY.equals(menu.getType())) {
            fragment = new SameDayFragment();
            // The scene argument is read from the tag by getUrlParam.
            args.putString("scene", NavigationHelper.getUrlParam(tag, "scene"));
        } else {
            // Any other menu becomes a FitDegreeFragment, with type and do_count read from the tag
            // by getUrlParam.
            fragment = new FitDegreeFragment();
            args.putString("key_fit_degree_type", NavigationHelper.getUrlParam(tag, "type"));
            args.putString("key_fit_degree_do_count", NavigationHelper.getUrlParam(tag, "do_count"));
        }
        fragment.setArguments(args);
        return fragment;
    }

    /** 当前选中的是否为这一类页 */
    public boolean isSelectedType(String type) {
        return StringUtils2.nullToEmpty(type).equals(selectedType);
    }

    /** 网页页结束后回到之前的页 */
    public void restorePreviousTab() {
        // Does nothing until a switch has happened; afterwards selectType sets previousType to the
        // page just left, so a second call goes back again.
        if (StringUtils2.isNotEmpty(previousType)) {
            selectType(previousType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because the field is set only if the presenter called setPresenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
