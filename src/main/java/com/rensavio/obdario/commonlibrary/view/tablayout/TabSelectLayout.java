/*
 * Lays out a row of equal-width tabs made from CustomTabItemView cells separated by thin divider
 * views, and tracks which tab is highlighted. setTabItems clears the row and waits for a global
 * layout pass before building, because each cell's width is the row width divided by the item
 * count, and the width is zero before layout. Clicking a cell restyles every cell through
 * selectTab, then reports the click to the registered TabSelectListener. Highlighting and dimming
 * change only the cell root's background colour and the title's text colour.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.R;

import java.util.List;

public class TabSelectLayout extends LinearLayout {
    private static final String TAG ="TabSelectLayout";
    private List<CustomTabItem> tabItems;
    /**
     * Updated only by selectTab; the initial index passed to setTabItems styles the cells but is
     * not stored here.
     */
    private int selectedIndex;
    private CustomTabItem selectTabView;
    private TabSelectListener tabSelectedListener;
    private Context context;
    /**
     * The LinearLayout from the inflated layout that holds all cells and dividers, rather than
     * this view itself.
     */
    private LinearLayout container;
    private Drawable drawable;
    private Drawable lineDrawable;
    private View contentView;
    /**
     * Zero means the row still has to be built; the global layout listeners fill it from getWidth.
     */
    private int viewWidth;
    private int viewHeight;
    private ViewTreeObserver viewTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public TabSelectLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TabSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public TabSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void addSubView(View view) {
        container.addView(view);
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public CustomTabItem getSelectTabView() {
        return selectTabView;
    }

    public TabSelectListener getTabSelectedListener() {
        return tabSelectedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDrawable(@DrawableRes int drawable) {

    }

    public void setLineDrawable(@DrawableRes int drawable) {
        lineDrawable = context.getResources().getDrawable(drawable);
    }

    public void setSelectTabView(int selectIndex) {

    }

    /**
     * Each call clears the container and rebuilds the tabs on the next layout pass, once the width
     * is known.
     */
    public void setTabItems(List<CustomTabItem> items, int selectIndex) {
        this.tabItems = items;
        container.removeAllViews();
        viewWidth = 0;
        if (ObjectChecks.isNotEmpty(this.tabItems) && viewWidth==0) {
            // An observer can stop being alive, for instance when the view joins a new window, and
            // adding a listener to a dead one throws, so a fresh observer is fetched first.
            if(viewTreeObserver==null || !viewTreeObserver.isAlive())
                viewTreeObserver = getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // The listener removes itself on its first pass; this guard stops other
                            // pending listeners rebuilding the tabs.
                            if (viewWidth == 0) {
                                viewWidth = getWidth();
                                viewHeight = getHeight();
                                int width = viewWidth;
                                int height = getHeight();

                                Logger2.debug(TAG, "width:" + width + ",height:" + height);
                                // Integer division drops the remainder: a 1000 px row with 3 items
                                // gives 333 px per cell.
                                int itemWidth = width / tabItems.size();
                                for (int i = 0; i < tabItems.size(); i++) {
                                    final CustomTabItem tabItem = tabItems.get(i);
                                    // A divider follows every cell except the last, so 3 items
                                    // give cell, divider, cell, divider, cell.
                                    boolean isNeedLine = i < tabItems.size() - 1;
                                    // selectIndex is the value from the setTabItems call that
                                    // scheduled this listener, so the first build highlights that
                                    // cell.
                                    addTabItem(tabItem, itemWidth, height, i, selectIndex);
                                    if (isNeedLine) {//添加竖线
                                        TextView view = new TextView(context);
                                        if (lineDrawable != null) {
                                            view.setBackground(lineDrawable);
                                        }
                                        // Each divider is 2 px wide, spans the row height, and has
                                        // 1 px margins above and below.
                                        LayoutParams layoutParams = new LayoutParams(2, height);
                                        layoutParams.setMargins(0, 1, 0, 1);
                                        view.setLayoutParams(layoutParams);
                                        addSubView(view);
                                    }
                                }
                                Logger2.debug(TAG, String.format("getViewTreeObserver width = %d,height=%d", getWidth(), getHeight()));
                            }
                        }
                    });
        }

    }

    /**
     * 添加一个选项
     */
    public void addTabItem(final CustomTabItem tabItem, int width, int height, final int position, int selectIndex) {
        // Each cell inflates its own layout; its title then gets 14 sp text, no padding and no
        // font padding, and is centred in the cell at the full row height.
        final CustomTabItemView tabView = new CustomTabItemView(context);
        tabView.getTv_title().setText(tabItem.getTitle());
        tabView.getTv_title().setTextSize(14);
        tabView.getTv_title().setGravity(Gravity.CENTER);
        tabView.getTv_title().setIncludeFontPadding(false);
        tabView.getTv_title().setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        tvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tabView.getTv_title().setLayoutParams(tvLayoutParams);
        // LayoutParams here is LinearLayout's, fixing the cell to the computed width and the row
        // height.
        tabView.setLayoutParams(new LayoutParams(width, height));
        tabView.setPosition(position);
        // This chooses only the initial look; later changes go through selectTab.
        if (position == selectIndex) {
            highlightTab(tabView);
        } else {
            dimTab(tabView);
        }
        addSubView(tabView);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug(TAG, "点击:" + position);
                // The cells are restyled before the listener runs, so the listener already sees
                // the new highlight.
                selectTab(position);
                if (tabSelectedListener != null) {
                    tabSelectedListener.onTabClick(tabView, position);
                }
            }
        });
    }

    private void initViews() {
        // Inflating with this as the parent places the layout inside this LinearLayout, and its
        // rootView becomes the container.
        contentView = View.inflate(context, R.layout.common_tab_select_view, this);
        container = (LinearLayout) contentView.findViewById(R.id.rootView);
        viewTreeObserver = getViewTreeObserver();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once registered on the observer, this records the current size on the next
                // layout pass and then removes itself.
                viewWidth = getWidth();
                viewHeight = getHeight();
                viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
            }
        };

    }

    private void dimTab(CustomTabItemView tabView) {
        tabView.getLayoutTitle().setBackgroundColor(context.getResources().getColor(R.color.common_transparent));
        tabView.getTv_title().setTextColor(context.getResources().getColor(R.color.common_white_60));
    }

//    回调
    public interface TabSelectListener {
        void onTabSelected(CustomTabItemView tabItemView);

        void onTabClick(CustomTabItemView tabItemView, int position);

        void onTabUnselected(CustomTabItemView tabItemView);


    }

    /**
     * Stores the index, then highlights the cell whose position matches and dims the others; the
     * type check skips divider views, and an index that matches no cell dims every cell.
     */
    public void selectTab(int selectIndex) {
        selectedIndex = selectIndex;
        if (container.getChildCount() <= 0)
            return;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof CustomTabItemView) {
                CustomTabItemView tabItemView = (CustomTabItemView) container.getChildAt(i);
                if (selectIndex == tabItemView.getPosition()) {
                    highlightTab(tabItemView);
                } else {
                    dimTab(tabItemView);
                }
            }

        }
    }

    /**
     * 设置tab选中状态
     */
    private void highlightTab(CustomTabItemView tabItemView) {
        // The background goes on the cell's root layout, so a layout swapped in through
        // setLayoutTitle is the one coloured.
        tabItemView.getLayoutTitle().setBackgroundColor(context.getResources().getColor(R.color.common_white_40));
        tabItemView.getTv_title().setTextColor(context.getResources().getColor(R.color.common_white));
    }

    public void setTabSelectedListener(TabSelectListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }
}
