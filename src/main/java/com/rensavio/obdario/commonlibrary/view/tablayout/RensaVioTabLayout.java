/*
 * Styles the tabs of a Material TabLayout with custom title views, changing font size, weight and
 * color as the selection moves. Tabs must already exist before a setTabItems variant runs, because
 * each variant walks getTabCount() and attaches views only to existing tabs, never adding any.
 * Each variant records item names in tabNames so selectTab(String) can map a name to an index. It
 * styles tab 0 as selected and the rest as unselected, and registers one shared listener that
 * restyles tabs on selection changes. Style settings take effect only on views styled after they
 * are set.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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

public class RensaVioTabLayout extends TabLayout {
    private static final String TAG = "RensaVioTabLayout";
    private Context               context;
    /**
     * Item names in tab order. Position k holds the name of tab k, because names are appended only
     * while i counts up from 0 and the list still has an entry for i.
     */
    private List<String> tabNames = new ArrayList<String>();
    /**
     * Created once by the first setTabItems variant and then reused, so later calls register the
     * same instance, which TabLayout does not add twice.
     */
    private OnTabSelectedListener tabSelectedListener;
    /**
     * Sizes are in pixels, applied with COMPLEX_UNIT_PX. Every constructor chains to the
     * three-argument one, which replaces these starting values from attributes.
     */
    private int selectedFontSize = 19;
    private int unSelectedFontSize = 16;

    public RensaVioTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Same as setTabItemsWithBottomMargin with no arrow style and no extra top offset.
     */
    public void setTabItems(List<CustomTabItem> mTabDatas) {
        setTabItemsWithBottomMargin(mTabDatas, false,0);
    }

    /**
     * 设置tab项：isCentered 时 tab 居中排列，并选中 currentIndex 项
     */
    public void setTabItems(List<CustomTabItem> mTabDatas, boolean isCentered, int currentIndex) {
        setTabGravity(isCentered ? GRAVITY_CENTER : GRAVITY_FILL);
        setTabItems(mTabDatas);
        // getTabAt returns null for an out-of-range index, so a bad currentIndex skips both
        // blocks. select() fires the listener only when the selection actually changes.
        TabLayout.Tab tab = getTabAt(currentIndex);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
        // The setup loop always styles tab 0 as selected, so when another tab is current, both
        // tabs are corrected here. This also covers a tab that was already selected, where
        // select() fired no selection callback. Example: currentIndex 2 with tab 2 already
        // selected would leave tab 0 bold until these two calls swap the styles.
        if (tab != null && currentIndex != 0) {
            restyleTab(getTabAt(0), false);
            restyleTab(tab, true);
        }
    }

    /**
     * Skips null tabs and tabs whose custom view is not a CustomTabItemView, and picks the
     * configured color that matches the selected flag.
     */
    private void restyleTab(TabLayout.Tab tab, boolean selected) {
        if (tab != null && tab.getCustomView() instanceof CustomTabItemView) {
            applyTabStyle((CustomTabItemView) tab.getCustomView(), selected ? selectedTextColor : unSelectedTextColor, selected);
        }
    }

    public void setBackgroundColorLayout(int color){
        setBackgroundColor(color);
    }
    /**
     * Zero means no change. Otherwise the indicator height becomes m plus 5dp; for example, m
     * equal to 2dp gives a 7dp indicator.
     */
    public void setBottomMargin(int m){
        if(m!=0) {
            setSelectedTabIndicatorHeight(m + DensityUtils.dp2px(context, 5));
        }
    }

    /**
     * Applies a transparent background and ripple, the chat font sizes, the chat text colors and
     * the chat_tab_color indicator whatever value is passed; only the flag follows the argument.
     * Call it before a setTabItems variant, because tab views take their styling from these fields
     * when they are built and on later selection changes.
     */
    public void setChatListStyle(boolean isChatListStyle) {
        this.chatListStyle = isChatListStyle;
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.common_transparent)));
        // applyTabStyle reads the chat dimensions directly while chatListStyle is true, so these
        // two values shape the text only after a call with false.
        selectedFontSize = (int) getResources().getDimension(R.dimen.common_tablayout_select_chat);
        unSelectedFontSize = (int) getResources().getDimension(R.dimen.common_tablayout_unselect_font_size);
        selectedTextColor = getResources().getColor(R.color.common_c_333333);
        unSelectedTextColor = getResources().getColor(R.color.common_c_808080);
        setSelectedTabIndicatorColor(context.getResources().getColor(R.color.chat_tab_color));
    }

    /**
     * Takes a pixel value, read by applyTabStyle outside chat style. Tabs already styled keep
     * their size until their next selection change.
     */
    public void setSelectFontSize(int selectedTextSize){
        this.selectedFontSize = selectedTextSize;
    }
    /**
     * Truncated to whole pixels: 15.7f becomes 15.
     */
    public void setUnSelectFontSize(float unSelectedTextSize){
        this.unSelectedFontSize = (int) unSelectedTextSize;
    }


    private int selectedTextColor;
    private int unSelectedTextColor;

    private int rightMargin;

    /**
     * Instantiates a new Ai liao tab layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public RensaVioTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Ai liao tab layout.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public RensaVioTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Absent attributes fall back to resources. Both sizes default to the same
        // common_tablayout_select_font_size dimension and both colors to common_black, so by
        // default tabs differ only by bold versus normal weight.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RensaVioTabLayout, defStyleAttr, 0);
        selectedFontSize = (int) array.getDimension(R.styleable.RensaVioTabLayout_selectedTextSize,getResources().getDimension(R.dimen.common_tablayout_select_font_size));
        unSelectedFontSize = (int) array.getDimension(R.styleable.RensaVioTabLayout_unSelectedTextSize,getResources().getDimension(R.dimen.common_tablayout_select_font_size));
        selectedTextColor = array.getColor(R.styleable.RensaVioTabLayout_selectedTextColor, getResources().getColor(R.color.common_black));
        unSelectedTextColor = array.getColor(R.styleable.RensaVioTabLayout_unSelectedTextColor, getResources().getColor(R.color.common_black));
        // Right margin in pixels for each title view; zero leaves the title views' own margin in
        // place.
        rightMargin = (int) array.getDimension(R.styleable.RensaVioTabLayout_rightMargin, 0);

        array.recycle();
        // Must run here because initCustomView stores the context that the setTabItems variants
        // and setBottomMargin use for resources and dp conversion.
        initCustomView(context);
    }


    private boolean initialized = false;

    /**
     * This method is public and can be called again. Each call resets the white background, the
     * indicator drawable, the common_c_333333 indicator color and the transparent ripple,
     * overriding an earlier setChatListStyle.
     */
    public void initCustomView(Context context) {
        this.context = context;
        Logger2.log(TAG, "initCustomView");
        setBackgroundColor(this.context.getResources().getColor(R.color.common_white));
        setSelectedTabIndicator(R.drawable.common_tablayout_indicator);
        setSelectedTabIndicatorColor(this.context.getResources().getColor(R.color.common_c_333333));
        CommonUtils.setTabRippleColorTransparent(this);


    }
    private boolean chatListStyle = false;
    public boolean isChatListStyle() {
        return chatListStyle;
    }


    /**
     * 设置tab项，margin非0时增加底部间距
     *
     * @param mTabDatas
     * @param margin
     */
    public void setTabItemsWithMargin(List<CustomTabItem> mTabDatas,int margin) {
        setTabItemsWithBottomMargin(mTabDatas,false,margin);
    }
    /**
     * showArrow matters only when the list has exactly one item; then every custom tab gets the
     * single-tab style instead of selection styling. margin acts only as a flag: any nonzero value
     * gives each title a 5dp top offset and a 7dp indicator (2dp passed to setBottomMargin plus
     * 5dp), so 1 and 20 behave alike.
     */
    public void setTabItemsWithBottomMargin(List<CustomTabItem> mTabDatas,boolean showArrow,int margin) {

        int m =0;
        if(margin!=0) {
            m=DensityUtils.dp2px(context, 5);
            setBottomMargin(DensityUtils.dp2px(context, 2));
        }
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(GlobalConfig.appContext, 68), DensityUtils.dp2px(GlobalConfig.appContext, 40));
        // A single item gets a zero-height, transparent indicator. Of the variants here, only
        // setTabItemsWithWidth(List) sets a visible indicator again.
        if (ObjectChecks.isNotEmpty(mTabDatas) && mTabDatas.size()==1){
            setSelectedTabIndicatorHeight(0);
            setSelectedTabIndicatorColor(context.getResources().getColor(R.color.transparent));
            params.width = LayoutParams.MATCH_PARENT;
        }

        int size = 0;
        if (ObjectChecks.isNotEmpty(mTabDatas)){
            size = mTabDatas.size();
        }

        Logger2.log(TAG,  "\u521d\u59cb\u5316 WIDTH:"+params.width+",HEIGHT:"+params.height+"\uff0cgetTab_layout().getTabCount()\uff1a"+getTabCount());
        tabNames.clear();
        // Walks the existing tabs, not the list. Extra list entries beyond the tab count are
        // ignored. Tabs beyond the list keep their current custom view, which is still restyled
        // below if it is a CustomTabItemView. mTabDatas must be non-null whenever a tab exists,
        // since its size is read inside the loop.
        for (int i = 0; i < getTabCount(); i++) {

            TabLayout.Tab item = getTabAt(i);
            // Each call builds a fresh view, replacing the one an earlier call attached to this
            // tab.
            if(mTabDatas.size()>i) {
                CustomTabItemView tabItemView = new CustomTabItemView(context);
                if(rightMargin!=0){
                    tabItemView.setItemRightMargin(rightMargin);
                }
                tabItemView.setItemBottomMargin(m);
                Logger2.log(TAG, "\u6dfb\u52a0\u4e00\u4e2a\u81ea\u5b9a\u4e49item");
                tabItemView.getTv_title().setText(mTabDatas.get(i).getTitle());
                tabItemView.getTv_title_invisble().setText(mTabDatas.get(i).getTitle());
                tabNames.add(mTabDatas.get(i).getName());
                item.setCustomView(tabItemView);
            }
            View customView = item.getCustomView();
            // Tab 0 gets the selected style at setup regardless of which tab TabLayout reports as
            // selected; setTabItems with a currentIndex corrects that afterwards.
            if (customView instanceof CustomTabItemView) {
                Logger2.log(TAG, "\u9ed8\u8ba40 \u5904\u7406 CustomTabItemView:" + i);
                CustomTabItemView vTabView = (CustomTabItemView) item.getCustomView();
                if (i == 0) {
                    // With one item and showArrow, size is 1, so every custom tab in the loop
                    // takes this branch on either side of the i == 0 test.
                    if (size==1&&showArrow){
                        applySingleTabStyle(vTabView);
                    }else {
                        applyTabStyle(vTabView, selectedTextColor, true);
                    }
                } else {
                    if (size==1&&showArrow){
                        applySingleTabStyle(vTabView);
                    }else {
                        applyTabStyle(vTabView, unSelectedTextColor, false);
                    }
                }
            }
        }
        // A selection change restyles the newly selected and unselected tabs. Tabs without a
        // CustomTabItemView are left alone, and reselection does nothing.
        if (tabSelectedListener == null) {
            tabSelectedListener = new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    View customView = tab.getCustomView();
                    if (customView instanceof CustomTabItemView) {
                        applyTabStyle((CustomTabItemView) tab.getCustomView(), selectedTextColor, true);
                    }
                }

                @Override
                public void onTabUnselected(Tab tab) {
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    View customView = tab.getCustomView();
                    if (customView instanceof CustomTabItemView) {
                        applyTabStyle((CustomTabItemView) tab.getCustomView(), unSelectedTextColor, false);
                    }
                }

                @Override
                public void onTabReselected(Tab tab) {

                }
            };
        }
        addOnTabSelectedListener(tabSelectedListener);

    }
    /**
     * Works like setTabItemsWithBottomMargin without the top offset, but every new title view gets
     * the fixed width in pixels with wrap-content height. The tab layout itself gets that width as
     * its minimum width.
     */
    public void setTabItemsWithWidth(List<CustomTabItem> mTabDatas,boolean showArrow,final int width) {

        if (ObjectChecks.isNotEmpty(mTabDatas) && mTabDatas.size()==1){
            setSelectedTabIndicatorHeight(0);
            setSelectedTabIndicatorColor(context.getResources().getColor(R.color.transparent));
        }
        int size = 0;
        if (ObjectChecks.isNotEmpty(mTabDatas)){
            size = mTabDatas.size();
        }

        tabNames.clear();
        for (int i = 0; i < getTabCount(); i++) {

            TabLayout.Tab item = getTabAt(i);
            if(mTabDatas.size()>i) {
                CustomTabItemView tabItemView = new CustomTabItemView(context);
                if(rightMargin!=0){
                    tabItemView.setItemRightMargin(rightMargin);
                }
                ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
                // Called on this tab layout, not on the tab view, and repeated for each item with
                // the same value.
                setMinimumWidth(width);
                tabItemView.setLayoutParams(params2);
                tabItemView.setItemBottomPadding(0);
                Logger2.log(TAG, "\u6dfb\u52a0\u4e00\u4e2a\u81ea\u5b9a\u4e49item");
                tabItemView.getTv_title().setText(mTabDatas.get(i).getTitle());
                tabItemView.getTv_title_invisble().setText(mTabDatas.get(i).getTitle());
                tabNames.add(mTabDatas.get(i).getName());
                item.setCustomView(tabItemView);
            }
            View customView = item.getCustomView();
            if (customView instanceof CustomTabItemView) {
                Logger2.log(TAG, "\u9ed8\u8ba40 \u5904\u7406 CustomTabItemView:" + i);
                CustomTabItemView vTabView = (CustomTabItemView) item.getCustomView();
                if (i == 0) {
                    if (size==1&&showArrow){
                        applySingleTabStyle(vTabView);
                    }else {
                        applyTabStyle(vTabView, selectedTextColor, true);
                    }
                } else {
                    if (size==1&&showArrow){
                        applySingleTabStyle(vTabView);
                    }else {
                        applyTabStyle(vTabView, unSelectedTextColor, false);
                    }
                }
            }
        }
        if (tabSelectedListener == null) {
            tabSelectedListener = new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    View customView = tab.getCustomView();
                    if (customView instanceof CustomTabItemView) {
                        applyTabStyle((CustomTabItemView) tab.getCustomView(), selectedTextColor, true);
                    }
                }

                @Override
                public void onTabUnselected(Tab tab) {
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    View customView = tab.getCustomView();
                    if (customView instanceof CustomTabItemView) {
                        applyTabStyle((CustomTabItemView) tab.getCustomView(), unSelectedTextColor, false);
                    }
                }

                @Override
                public void onTabReselected(Tab tab) {

                }
            };
        }
        addOnTabSelectedListener(tabSelectedListener);

    }
    /**
     * Unlike the other variants, this one always sets the indicator: hidden for a single item,
     * otherwise 5dp tall in common_c_333333, so it restores the indicator after an earlier
     * single-item setup. It adds no title offset, sets no text through getTv_title_invisble(), and
     * has no single-tab arrow style.
     */
    public void setTabItemsWithWidth(List<CustomTabItem> mTabDatas) {

        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(GlobalConfig.appContext, 68), DensityUtils.dp2px(GlobalConfig.appContext, 40));
        if (ObjectChecks.isNotEmpty(mTabDatas) && mTabDatas.size()==1){
            setSelectedTabIndicatorHeight(0);
            setSelectedTabIndicatorColor(context.getResources().getColor(R.color.transparent));
            params.width = LayoutParams.MATCH_PARENT;
        }else {
            setSelectedTabIndicatorHeight(DensityUtils.dp2px(GlobalConfig.appContext, 5));
            setSelectedTabIndicatorColor(context.getResources().getColor(R.color.common_c_333333));
            params.width = DensityUtils.dp2px(GlobalConfig.appContext, 68);
        }


        Logger2.log(TAG,  "\u521d\u59cb\u5316 WIDTH:"+params.width+",HEIGHT:"+params.height+"\uff0cgetTab_layout().getTabCount()\uff1a"+getTabCount());
        tabNames.clear();
        for (int i = 0; i < getTabCount(); i++) {

            TabLayout.Tab item = getTabAt(i);
            if(mTabDatas.size()>i) {
                CustomTabItemView tabItemView = new CustomTabItemView(context);
                if(rightMargin!=0){
                    tabItemView.setItemRightMargin(rightMargin);
                }
                Logger2.log(TAG, "\u6dfb\u52a0\u4e00\u4e2a\u81ea\u5b9a\u4e49item");
                tabItemView.getTv_title().setText(mTabDatas.get(i).getTitle());
                tabNames.add(mTabDatas.get(i).getName());
                item.setCustomView(tabItemView);
            }
            View customView = item.getCustomView();
            if (customView instanceof CustomTabItemView) {
                Logger2.log(TAG, "\u9ed8\u8ba40 \u5904\u7406 CustomTabItemView:" + i);
                CustomTabItemView vTabView = (CustomTabItemView) item.getCustomView();
                if (i == 0) {
                    applyTabStyle(vTabView, selectedTextColor, true);
                } else {
                    applyTabStyle(vTabView, unSelectedTextColor, false);
                }
            }
        }
        if (tabSelectedListener == null) {
            tabSelectedListener = new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    View customView = tab.getCustomView();
                    if (customView instanceof CustomTabItemView) {
                        applyTabStyle((CustomTabItemView) tab.getCustomView(), selectedTextColor, true);
                    }
                }

                @Override
                public void onTabUnselected(Tab tab) {
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    View customView = tab.getCustomView();
                    if (customView instanceof CustomTabItemView) {
                        applyTabStyle((CustomTabItemView) tab.getCustomView(), unSelectedTextColor, false);
                    }
                }

                @Override
                public void onTabReselected(Tab tab) {

                }
            };
        }
        addOnTabSelectedListener(tabSelectedListener);

    }

    /**
     * Used only for the one-item arrow case. It centers the title in its parent, drops its padding
     * and sets 17dp normal-weight text in a fixed color, ignoring the configured colors and sizes.
     * The cast requires the title's parent to be a RelativeLayout.
     */
    private void applySingleTabStyle(CustomTabItemView vTabView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vTabView.getTv_title().getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        vTabView.getTv_title().setPadding(0, 0, 0, 0);
        vTabView.getTv_title().setLayoutParams(params);
        vTabView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        vTabView.getTv_title().setIncludeFontPadding(false);
        vTabView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        vTabView.getTv_title().setTextColor(Color.parseColor("#333333"));
    }

    /**
     * The color argument is always applied as given; only size and weight depend on the mode. In
     * chat style, both states use normal weight and differ only by the two chat dimensions.
     * Otherwise the selected tab is bold at selectedFontSize and the rest are normal at
     * unSelectedFontSize, all in pixels. Font padding is turned off in every case.
     */
    public void applyTabStyle(CustomTabItemView vTabView, @ColorInt int selectedColor, boolean selected) {
        vTabView.getTv_title().setTextColor(selectedColor);
        if (chatListStyle){
            if (selected) {
                vTabView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.common_tablayout_select_chat));
                vTabView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                vTabView.getTv_title().setIncludeFontPadding(false);
            } else {
                vTabView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.common_tablayout_unselect_chat));
                vTabView.getTv_title().setIncludeFontPadding(false);
                vTabView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }else {
            if (selected) {
                vTabView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedFontSize);
                vTabView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                vTabView.getTv_title().setIncludeFontPadding(false);
            } else {
                vTabView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelectedFontSize);
                vTabView.getTv_title().setIncludeFontPadding(false);
                vTabView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    /**
     * Maps a name to the tab index recorded by the last setTabItems variant. An unknown name gives
     * -1 and nothing happens, a repeated name picks its first tab, and null matches an item whose
     * name is null. Example: with names ["a", "b"], selectTab("b") selects tab 1, which fires the
     * restyling listener.
     */
    public void selectTab(String name){
        Logger2.log(TAG, "NAME:"+name);
        int index = tabNames.indexOf(name);
        Logger2.log(TAG, "index:"+index);
        // Needed because tabNames is rebuilt only by the setTabItems variants, so it can outlast
        // changes to the current tabs.
        if (index>=0&&index<getTabCount()){
            Logger2.log(TAG, "select=="+name);

            getTabAt(index).select();
        }
    }
    /**
     * Out-of-range indexes are ignored. Selecting the already-selected tab changes nothing
     * visible, since onTabReselected is empty.
     */
    public void selectTab(int index){

        if (index>=0&&index<getTabCount()){

            getTabAt(index).select();
        }
    }

    public void setCurrentTab(int index) {
        selectTab(index);
    }




    /**
     * The simplest variant: no indicator changes, a zero top offset and no arrow style. Both title
     * views get the text, and names are recorded as in the other variants.
     */
    public void setTabItemsBasic(List<CustomTabItem> mTabDatas) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(GlobalConfig.appContext, 40));
        tabNames.clear();
        for (int i = 0; i < getTabCount(); i++) {

            TabLayout.Tab item = getTabAt(i);
            if(mTabDatas.size()>i) {
                CustomTabItemView tabItemView = new CustomTabItemView(context);
                if(rightMargin!=0){
                    tabItemView.setItemRightMargin(rightMargin);
                }
                tabItemView.setItemBottomMargin(0);
                tabItemView.getTv_title().setText(mTabDatas.get(i).getTitle());
                tabItemView.getTv_title_invisble().setText(mTabDatas.get(i).getTitle());
                tabItemView.setItemBottomPadding(0);
                tabNames.add(mTabDatas.get(i).getName());
                item.setCustomView(tabItemView);
            }
            View customView = item.getCustomView();
            if (customView instanceof CustomTabItemView) {
                CustomTabItemView vTabView = (CustomTabItemView) item.getCustomView();
                if (i == 0) {
                    applyTabStyle(vTabView, selectedTextColor, true);
                } else {
                    applyTabStyle(vTabView, unSelectedTextColor, false);
                }
            }
        }
        if (tabSelectedListener == null) {
            tabSelectedListener = new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    View customView = tab.getCustomView();
                    if (customView instanceof CustomTabItemView) {
                        applyTabStyle((CustomTabItemView) tab.getCustomView(), selectedTextColor, true);
                    }
                }

                @Override
                public void onTabUnselected(Tab tab) {
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    View customView = tab.getCustomView();
                    if (customView instanceof CustomTabItemView) {
                        applyTabStyle((CustomTabItemView) tab.getCustomView(), unSelectedTextColor, false);
                    }
                }

                @Override
                public void onTabReselected(Tab tab) {

                }
            };
        }
        addOnTabSelectedListener(tabSelectedListener);

    }

}
