/*
 * Extends the Material TabLayout so each existing tab shows a CustomArrowTabItemView title, styled
 * by selection state through text color, pixel size, weight and an optional arrow icon. The
 * constructor reads sizes and colors from RensaVioTabLayout attributes. initCustomView then stores
 * the context that later methods read, and refreshIndicator and updateIndicatorForGravity pick an
 * indicator drawable from the selected text size. buildTabs decorates only tabs already present,
 * records their names for selectTabByName, and installs a selection listener that restyles tabs as
 * selection changes.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class RensaVioArrowTabLayout extends TabLayout {
    private static final String TAG = "RensaVioTabLayout";

    /**
     * Assigned only in initCustomView. refreshIndicator, updateIndicatorForGravity,
     * setBottomMargin and buildTabs dereference it.
     */
    private Context context;

    /** 选中时的字号 */
    private int selectedTextSize = 19;
    /** 未选中时的字号 16 */
    private int unselectedTextSize = 16;

    /**
     * Created on the first buildTabs call and reused afterwards, and passed to
     * addOnTabSelectedListener on every buildTabs call. It reads the color fields when events
     * arrive, so later color changes apply to the next selection change.
     */
    private OnTabSelectedListener tabSelectedListener;

    /**
     * Filled by buildTabs in tab order with one name per tab that received an item, so a list
     * index equals its tab index.
     */
    private List<String> tabNames = new ArrayList<>();
    private boolean initialized = false;

    /** 是否需要小箭头的 */
    private boolean isChatListStyle = false;

    /**
     * 是否是聊天列表的Style（带小箭头）
     *
     */
    public boolean isChatListStyle() {
        return isChatListStyle;
    }

    public void setBackgroundColorLayout(int color) {
        this.setBackgroundColor(color);
    }

    private int rightMargin;

    /**
     * Zero leaves the indicator height unchanged; any other value becomes the indicator height
     * plus 5dp. Example: 6px at density 3 gives 6 + 15 = 21px.
     */
    public void setBottomMargin(int margin){
        if (margin != 0){
            this.setSelectedTabIndicatorHeight(margin + DensityUtils.dp2px(context, 5));
        }
    }

    /**
     * Restyles neither existing tabs nor the indicator drawable, so call it before buildTabs for
     * the initial styling to use these colors. In chat style, styleTabItem reads the chat
     * dimensions directly, so the sizes stored here only affect the indicator thresholds on a
     * later refreshIndicator or updateIndicatorForGravity call.
     */
    public void setChatListStyle(boolean chatSortStyle) {
        isChatListStyle = chatSortStyle;
        this.setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.common_transparent)));
        this.selectedTextSize = (int) getResources().getDimension(R.dimen.common_tablayout_select_chat);
        this.unselectedTextSize = (int) getResources().getDimension(R.dimen.common_tablayout_unselect_font_size);
        /** 选中的颜色*/
        this.selectedTextColor =  getResources().getColor(R.color.common_c_333333);
        this.unselectedTextColor =  getResources().getColor(R.color.common_c_808080);

        // A later refreshIndicator call replaces this color with tab_purple_index.
        this.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.chat_tab_color));
        CommonUtils.setTabRippleColorTransparent(this);
    }

    /** 选中时的颜色*/
    private int selectedTextColor ;
    /** 未选中时的颜色*/
    private int unselectedTextColor ;

    public RensaVioArrowTabLayout(Context context) {
        this(context, null);
    }

    public RensaVioArrowTabLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Also run by the constructor, where refreshIndicator immediately replaces the indicator
     * drawable and color set here. The ripple is made transparent both through setTabRippleColor
     * and through CommonUtils.
     */
    public void initCustomView(Context context) {
        this.context = context;
        Logger2.log(TAG, "initCustomView");
        int indicator_color = R.drawable.common_tablayout_indicator;

        this.setSelectedTabIndicator(indicator_color);
        this.setSelectedTabIndicatorColor(this.context.getResources().getColor(R.color.common_c_333333));
        this.setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.common_transparent)));
        CommonUtils.setTabRippleColorTransparent(this);
    }

    /**
     * GRAVITY_FILL 时按选中字号设置指示器
     */
    public void updateIndicatorForGravity() {
        // Acts only under GRAVITY_FILL and overrides the drawable that refreshIndicator chose. The
        // thresholds are the same, but the middle band uses the non-scroll 17 drawable and the
        // color is left unchanged. Because selectedTextSize is truncated to int, a size read as 52
        // falls below a 52.5px threshold into the next band.
        if(this.getTabGravity() == TabLayout.GRAVITY_FILL){
            // 处理不同的字号，Indicator 底下的紫色带 变化
            if ((float) selectedTextSize >= getResources().getDimension(R.dimen.common_tablayout_select_font_size)) {
                Drawable tabPurpleIndex = context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple);
                this.setSelectedTabIndicator(tabPurpleIndex);
            } else if ((float) selectedTextSize >= getResources().getDimension(R.dimen.common_tablayout_select_font_size_17)) {
                Drawable tabPurpleIndex = context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_17);
                this.setSelectedTabIndicator(tabPurpleIndex);
            } else {
                Drawable tabPurpleIndex = context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_16);
                this.setSelectedTabIndicator(tabPurpleIndex);
            }
        }
    }

    public RensaVioArrowTabLayout(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);

        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.RensaVioTabLayout, style, 0);
        // Sizes are stored in pixels, truncated to int. Without attributes, both sizes default to
        // common_tablayout_select_font_size and both colors to common_c_333333, so tabs then
        // differ only in bold versus normal weight.
        this.selectedTextSize = (int) ta.getDimension(R.styleable.RensaVioTabLayout_selectedTextSize, getResources().getDimension(R.dimen.common_tablayout_select_font_size));
        this.unselectedTextSize = (int) ta.getDimension(R.styleable.RensaVioTabLayout_unSelectedTextSize, getResources().getDimension(R.dimen.common_tablayout_select_font_size));

        this.selectedTextColor = ta.getColor(R.styleable.RensaVioTabLayout_selectedTextColor, getResources().getColor(R.color.common_c_333333));
        this.unselectedTextColor = ta.getColor(R.styleable.RensaVioTabLayout_unSelectedTextColor, getResources().getColor(R.color.common_c_333333));
        this.rightMargin = (int) ta.getDimension(R.styleable.RensaVioTabLayout_rightMargin, 0);
        ta.recycle();

        // initCustomView must run before the two indicator methods because it sets the context
        // they use; under GRAVITY_FILL the last call's drawable is the one kept.
        initCustomView(context);
        refreshIndicator();
        updateIndicatorForGravity();
    }

    /**
     * Compares the pixel selectedTextSize with two dimensions. At or above select_font_size it
     * uses the plain purple drawable, at or above the 17 dimension the scroll 17 drawable, and
     * otherwise the 16 drawable. It then sets tab_purple_index as the color, overriding colors
     * from initCustomView or setChatListStyle.
     */
    public void refreshIndicator() {
        if ((float) selectedTextSize >= getResources().getDimension(R.dimen.common_tablayout_select_font_size)) {
            Drawable tabPurpleIndex = context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple);
            this.setSelectedTabIndicator(tabPurpleIndex);
        } else if ((float) selectedTextSize >= getResources().getDimension(R.dimen.common_tablayout_select_font_size_17)) {
            Drawable tabPurpleIndex = context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_17_scroll);
            this.setSelectedTabIndicator(tabPurpleIndex);
        } else {
            Drawable tabPurpleIndex = context.getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_16);
            this.setSelectedTabIndicator(tabPurpleIndex);

        }
        this.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.tab_purple_index));
        this.setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.common_transparent)));
        CommonUtils.setTabRippleColorTransparent(this);
    }

    /**
     * Only whether anInt is zero matters; its value is not used as a size.
     */
    public void setTabItemsWithMargin(List<CustomTabItem> tabItemViews, int anInt) {
        buildTabs(tabItemViews, false, anInt);
    }

    public void setTabItems(List<CustomTabItem> tabItemViews) {
        buildTabs(tabItemViews, false,0);
    }

    public void buildTabs(List<CustomTabItem> customTabItemList, boolean onlyFirstSelected,int bottomMargin) {
        int margin =  0;
        // A nonzero bottomMargin gives every item a 5dp bottom margin and sets the indicator
        // height to 2dp + 5dp = 7dp through setBottomMargin.
        if (bottomMargin != 0){
            margin = DensityUtils.dp2px(context,5);
            this.setBottomMargin(DensityUtils.dp2px(context,2));
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(GlobalConfig.appContext, 68)
                , DensityUtils.dp2px(GlobalConfig.appContext, 40));
        if (ObjectChecks.isNotEmpty(customTabItemList)) {
            // With a single item, the indicator is hidden by a zero height and a transparent
            // color.
            if (customTabItemList.size() == 1) {
                this.setSelectedTabIndicatorHeight(0);
                this.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.transparent));
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
        }


        if (ObjectChecks.isNotEmpty(customTabItemList)) {
            int size = customTabItemList.size();
        }
        Logger2.log(TAG, "初始化 WIDTH:" + layoutParams.width + ",HEIGHT:" + layoutParams.height+"，getTab_layout().getTabCount()：" + getTabCount());
        tabNames.clear();
        // Loops over tabs that already exist and adds none, so tabs must be created before this
        // call. The list must be non-null whenever any tab exists, since size() is read for each
        // tab; tabs beyond the list keep their current custom view.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (customTabItemList.size() > i) {
                CustomArrowTabItemView customTabItemView = new CustomArrowTabItemView(context);
                customTabItemView.setItemBottomMargin(margin);
                Logger2.log(TAG, "添加一个自定义item");
                customTabItemView.getTv_title().setText(customTabItemList.get(i).getTitle());
                customTabItemView.getTv_title_invisble().setText(customTabItemList.get(i).getTitle());
                tabNames.add(customTabItemList.get(i).getName());
                // The item is attached only when it asks for an arrow, and styleTabItem shows the
                // arrow only for an attached item that asks for one.
                if (customTabItemList.get(i).isShowArrow()){
                    customTabItemView.setCustomTabItem(customTabItemList.get(i));
                }
                tab.setCustomView(customTabItemView);
            }

            if (tab.getCustomView() instanceof CustomArrowTabItemView) {
                Logger2.log(TAG, "默认0 处理 CustomArrowTabItemView:" + i);
                CustomArrowTabItemView customTabItemView = ((CustomArrowTabItemView) tab.getCustomView());
                // Both branches style index 0 as selected and every other tab as unselected,
                // whatever onlyFirstSelected is and whichever tab TabLayout currently selects.
                if(onlyFirstSelected){
                    int color = i == 0 ? selectedTextColor : unselectedTextColor;
                    boolean isSelect = i==0;
                    styleTabItem(customTabItemView, color, isSelect);
                }else{
                    int color = i == 0 ? selectedTextColor : unselectedTextColor;
                    boolean isSelect = i==0;
                    styleTabItem(customTabItemView, color, isSelect);
                }
            }
        }

        if(tabSelectedListener == null){
            tabSelectedListener =  new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    // Only CustomArrowTabItemView tabs are restyled on selection and unselection;
                    // reselection changes nothing.
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomArrowTabItemView) {
                        CustomArrowTabItemView customTabItemView = ((CustomArrowTabItemView) tab.getCustomView());
                        int styleColor = selectedTextColor;
                        boolean showArrow = true;
                        styleTabItem(customTabItemView, styleColor, showArrow);
                    }
                }

                @Override
                public void onTabUnselected(Tab tab) {
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomArrowTabItemView) {
                        CustomArrowTabItemView customTabItemView = ((CustomArrowTabItemView) tab.getCustomView());
                        int styleColor = unselectedTextColor;
                        boolean showArrow = false;
                        styleTabItem(customTabItemView, styleColor, showArrow);
                    }
                }

                @Override
                public void onTabReselected(Tab tab) {

                }
            };
        }
        this.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * showArrow acts as the selected flag, and sizes are set in pixels to match the fields and
     * dimensions. In chat style, both states use normal weight and the chat dimensions. The arrow
     * becomes visible only for a selected tab whose item asks for it and is gone for unselected
     * tabs. Otherwise, selected tabs are bold at selectedTextSize, unselected tabs are normal at
     * unselectedTextSize, and arrow visibility is untouched.
     */
    public void styleTabItem(CustomArrowTabItemView customTabItemView, @ColorInt int styleColor, boolean showArrow){
        customTabItemView.getTv_title().setTextColor(styleColor);
        if(isChatListStyle){
            if (showArrow) {
                customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tablayout_select_chat));
                customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                customTabItemView.getTv_title().setIncludeFontPadding(false);
                if(customTabItemView.getCustomTabItem()!=null && customTabItemView.getCustomTabItem().isShowArrow()){
                    customTabItemView.getIv_tab_arrow().setVisibility(VISIBLE);
                }
            } else {
                customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tablayout_unselect_chat));
                customTabItemView.getTv_title().setIncludeFontPadding(false);
                customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                customTabItemView.getIv_tab_arrow().setVisibility(GONE);
            }
        }else{
            if (showArrow) {
                customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                customTabItemView.getTv_title().setIncludeFontPadding(false);
            } else {
                customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
                customTabItemView.getTv_title().setIncludeFontPadding(false);
                customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    /**
     * An unknown name gives index -1 and does nothing, as does a name whose tab index is at or
     * past the tab count. Duplicate names select the first match, and names come from the last
     * buildTabs call.
     */
    public void selectTabByName(String name) {
        Logger2.log(TAG, "NAME:" + name);
        int index = tabNames.indexOf(name);
        Logger2.log(TAG, "index:" + index);
        if(index >=0 && index < getTabCount() ){
            Logger2.log(TAG, "select==" + name);
            getTabAt(index).select();
        }
    }

    /**
     * Negative or out-of-range indices are ignored.
     */
    public void selectTab(int target_index) {
        if(target_index >=0 && target_index < getTabCount() ){
            getTabAt(target_index).select();
        }
    }
}
