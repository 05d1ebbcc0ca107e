/*
 * Extends the Material TabLayout so that tabs created from a ViewPager each get a custom layout
 * with a title and an icon. The constructor reads the selected and unselected text sizes from XML
 * attributes and makes the indicator and ripple transparent. bindTabs fills each tab's custom view
 * from the matching CustomTabItem. It then registers a listener that, on each selection change,
 * resizes and bolds the chosen title and shows its icon, while reverting the tab that lost
 * selection.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class MsTabLayout extends TabLayout {
    /**
     * Text sizes are whole dp values that default to 16; selectedScale holds the ratio of the
     * selected size to that 16 baseline.
     */
    private int selectedTextSize = 16;
    private int unSelectedTextSize = 16;
    private float selectedScale = 1F;

    public MsTabLayout(Context context) {
        this(context, null);
    }

    public MsTabLayout(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MsTabLayout, defStyleAttr, 0);
        selectedTextSize = a.getInteger(R.styleable.MsTabLayout_ms_selectedTextSize, 16);
        unSelectedTextSize = a.getInteger(R.styleable.MsTabLayout_ms_unSelectedTextSize, 16);
        // Recycling returns the TypedArray to the system, so both attributes are read before this
        // call.
        a.recycle();
        setSelectedTabIndicatorColor(getResources().getColor(R.color.common_transparent));//不显示下划线
        // For example, a selected size of 20 gives 20 / 16 = 1.25, and the default 16 gives 1.0;
        // the result scales the tab icons.
        selectedScale = selectedTextSize / 16F;
        setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.common_transparent)));
        CommonUtils.setTabRippleColorTransparent(this);
    }


    /**
     * The pager should already have an adapter, since the tabs come from it; list needs at least
     * as many entries as there are tabs because list.get(i) runs for each one, and selectIndex
     * only sets the initial look.
     */
    public void bindTabs(List<CustomTabItem> list, int selectIndex, ViewPager viewPager) {
        //关联ViewPager
        setupWithViewPager(viewPager, false);
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            CustomTabItem item = list.get(i);
            if (tab != null) {
                //修改Tab为自定义布局
                tab.setCustomView(R.layout.layout_common_tab_item);
                //找到自定义布局里面的TextView
                if (tab.getCustomView() != null) {
                    TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tabTv);
                    ImageView iv = (ImageView) tab.getCustomView().findViewById(R.id.tabIv);
                    // The item's name is stored as the view's tag, separate from the visible title
                    // text.
                    tv.setTag(item.getName());
                    tv.setText(item.getTitle());
                    // Only the typeface and icon visibility are set here; the listener below
                    // changes each title's text size when a tab is selected or unselected.
                    if (i == selectIndex) {
                        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        if (iv != null)
                            iv.setVisibility(View.VISIBLE);
                    } else {
                        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        if (iv != null)
                            iv.setVisibility(View.GONE);
                    }
                    if (iv != null) {
                        // The scale is applied to every tab's icon, selected or not, so an icon
                        // the listener shows later already has the scaled size.
                        iv.setScaleY(selectedScale);
                        iv.setScaleX(selectedScale);
                    }

                }

            }

        }
        //Tab的监听，大小变化设置
        addOnTabSelectedListener(new BaseOnTabSelectedListener<Tab>() {
            @Override
            public void onTabSelected(Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tabTv);
                    ImageView iv = (ImageView) tab.getCustomView().findViewById(R.id.tabIv);
                    if (tv != null) {
                        // COMPLEX_UNIT_DIP treats the stored integer as dp, the same unit as the
                        // 16 baseline behind selectedScale.
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize);
                        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    if (iv != null) {
                        iv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tab != null && tab.getCustomView() != null) {

                    TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tabTv);
                    ImageView iv = (ImageView) tab.getCustomView().findViewById(R.id.tabIv);
                    if (tv != null) {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unSelectedTextSize);
                        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    if (iv != null) {
                        iv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }
}
