/*
 * Builds a title bar by inflating common_title_view into itself and caching its child views, which
 * callers reach through getters to set text, icons and clicks. A tab strip is created only on
 * first request, added to its container, and the container is then shown. The tab-setting methods
 * all route through layoutTabs, which positions the strip, optionally beside a supplied left icon,
 * and turns a mixed list of entries into title-only tab items. styleTabItem lets callers restyle
 * one tab's title for the selected or unselected state.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.ranking.entity.RankingListType;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:默认标题
 */
public class CommonTitleView extends FrameLayout {
    /**控件*/
    private TextView             tv_title,badgeIvSub;
    private ImageView            iv_left;
    private ImageView            iv_left2;
    private ImageView            iv_right,iv_right2;
    private ImageView             iv_red_point;
    private TextView             tv_right;
    private LinearLayout         ll_title;
    private RelativeLayout       layout_right;
    /**自定义tab*/
    private RensaVioTabLayout      tab_layout;
    private RelativeLayout       tabLayoutParent;
    /**常量*/
    private static final String  TAG = "CommonTitleView";
    /**变量*/
    private Context              context;

    /**
     * Root layout of the inflated bar; layoutTabs adds the optional left icon to it.
     */
    private RelativeLayout       rel_commontitleView;


    public CommonTitleView(@NonNull Context context) {
        this(context, null);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attaching to this view makes the inflated layout its child, so the findViewById lookups
        // in initViews can resolve these ids.
        LayoutInflater.from(context).inflate(R.layout.common_title_view, this);
        initViews();
    }

    private void initViews() {
        rel_commontitleView = findViewById(R.id.rel_commontitleView);
        tabLayoutParent = findViewById(R.id.tabLayoutParent);
        ll_title = findViewById(R.id.ll_title);
        tv_title = findViewById(R.id.tv_title);
        badgeIvSub=findViewById(R.id.badge_iv_sub);
        iv_red_point = findViewById(R.id.iv_red_point);
        iv_left = findViewById(R.id.iv_left);
        iv_left2 = findViewById(R.id.iv_left2);
        iv_right = findViewById(R.id.iv_right);
        iv_right2=findViewById(R.id.iv_right2);
        tv_right = findViewById(R.id.tv_right);
        layout_right = findViewById(R.id.layout_right);

    }

    public TextView getBadgeRightIvSub() {
        return badgeIvSub;
    }

    /**
     * Second right icon, which has no other getter.
     */
    public ImageView getIvRightSub() {
        return iv_right2;
    }

    private void initTabLayout() {
        // Inflated with no parent, so the strip has no layout params until addView below gives it
        // the RelativeLayout parent's default RelativeLayout.LayoutParams, which layoutTabs then
        // casts to.
        tab_layout = (RensaVioTabLayout) inflate(context, R.layout.common_tablayout_child, null);
        tab_layout.setMinimumWidth(DensityUtils.dp2px(context, 54));// 设置最小宽度
        tabLayoutParent.addView(tab_layout);
        // The container keeps its layout-file visibility until a strip is first created; this is
        // the only visibility change made in this class.
        tabLayoutParent.setVisibility(View.VISIBLE);
    }

    public ImageView getIv_left() {
        return iv_left;
    }

    public ImageView getIv_left2() {
        return iv_left2;
    }

    public View getIv_red_point() {
        return iv_red_point;
    }

    public ImageView getIv_right() {
        return iv_right;
    }

    public LinearLayout getLl_title() {
        return ll_title;
    }

    public RelativeLayout getRel_commontitleView() {
        return rel_commontitleView;
    }

    /**
     * Lazily creates the strip on first call; every tab method goes through this getter, so they
     * never see a null strip.
     */
    public RensaVioTabLayout getTab_layout() {
        if (tab_layout == null) {
            initTabLayout();
        }
        return tab_layout;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    /**
     * Places the strip at the left, vertically centred, with no left icon, and selects the first
     * tab.
     */
    public void setTabs(List items) {
        setTabsWithLeftView(items, null, false);
    }

    int  selectedIndex         = 0;

    /**
     * Same placement as setTabs, but passes currentItem as the index to select.
     */
    public void setTabsSelected(List items,int currentItem){
        layoutTabs(items,null,false,currentItem);
    }

    /**
     * Centres the strip in its parent with no left icon and selects the first tab.
     */
    public void setTabsCentered(List<CustomTabItem> items, ImageView ivLeft) {
        setTabsWithLeftView(items, null, true);
    }

    /**
     * With a non-null v the icon is added to the bar and the strip goes right of it, or is centred
     * when isCentered; the first tab is selected.
     */
    public void setTabsWithLeftView(List items, ImageView v, boolean isCentered) {
        layoutTabs(items, v, isCentered,0);
    }

    /**
     * Positions the strip first, then rebuilds its tabs from titles alone. Entries of any type
     * other than the four checked below are skipped, so a list of five with one unknown entry
     * yields four tabs.
     */
    private void layoutTabs(List items, ImageView v, boolean isCentered,int currentIndex) {

        // The cast holds because initTabLayout added the strip to a RelativeLayout parent.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getTab_layout().getLayoutParams();
        if (v != null) {
            /**v不为空设置一个v在左边的tabLayout*/
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // For this verb RelativeLayout only tests the value for non-zero, so passing the
            // view's id works like TRUE.
            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, v.getId());
            params1.addRule(RelativeLayout.CENTER_VERTICAL, v.getId());
            params1.leftMargin = DensityUtils.dp2px(context, 5);
            v.setLayoutParams(params1);

            // 5 dp on the left and 10 dp on the right, on top of the 5 dp left margin, space the
            // icon from the edge and from the strip.
            v.setPadding(DensityUtils.dp2px(context, 5),0,DensityUtils.dp2px(context, 10),0);

            // addView throws if v already has a parent, so each call needs a view not yet added
            // anywhere.
            getRel_commontitleView().addView(v);
            if (isCentered) {
                // -1 is RelativeLayout.TRUE.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, v.getId());

                params.leftMargin = DensityUtils.dp2px(context, 1);
                params.topMargin = DensityUtils.dp2px(context, 2);
            }
        } else {
            /**v为空时tabLayout居中，或在父布局左侧垂直居中*/
            if (isCentered) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                params.leftMargin = DensityUtils.dp2px(context, 1);
            }
        }
        // Re-applying the params makes the layout pick up the rules and margins just set.
        getTab_layout().setLayoutParams(params);
        List<CustomTabItem> tabItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            CustomTabItem tabItem = null;
            if (items.get(i) instanceof RankingListType) {
                // 榜单界面
                Logger2.debug(TAG,"添加一个自定义item RankingListType");
                tabItem = new CustomTabItem(((RankingListType) items.get(i)).getTitle());
            } else if (items.get(i) instanceof LiveRankingListType) {
                // 榜单界面
                Logger2.debug(TAG,"添加一个自定义item LiveRankingListType");
                tabItem = new CustomTabItem(((LiveRankingListType) items.get(i)).getTitle());
            } else if (items.get(i) instanceof FriendTabBean) {
                // 好友列表页面
                Logger2.debug(TAG,"添加一个自定义item FriendTabBean");
                tabItem = new CustomTabItem(((FriendTabBean) items.get(i)).getTitle());
            } else if (items.get(i) instanceof CustomTabItem) {
                // 修改CustomTabItem数据
                tabItem = new CustomTabItem(((CustomTabItem) items.get(i)).getTitle());
            }
            if (tabItem != null) {
                tabItems.add(tabItem);
            }
        }
        // The strip takes the title list, the centring flag and the index to select; every entry
        // point except setTabsSelected passes 0.
        getTab_layout().setTabItems(tabItems, isCentered, currentIndex);
    }

    /**
     * Description 设置菜单字体
     * @param ctiv        CustomTabItemView
     * @param color
     * @param bold
     * @param layoutParam RelativeLayout.LayoutParams
     */
    public void styleTabItem(CustomTabItemView ctiv, int color, boolean bold, RelativeLayout.LayoutParams layoutParam) {
        // color is a color resource id, resolved through the application's resources rather than
        // this view's context.
        ctiv.getTv_title().setTextColor(ApplicationBase.instance.getResources().getColor(color));
        // Selected tabs get 17 dp bold titles and others 15 dp normal; both branches then pin text
        // to the bottom centre and size the title from layoutParam, so both states fill the same
        // box when given the same params.
        if(bold){
            ctiv.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);   //设置文字大小
            ctiv.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));  //设置字体样式
            // Without font padding, bottom gravity puts the text closer to the view's bottom edge.
            ctiv.getTv_title().setIncludeFontPadding(false);
            // layoutParam is dereferenced here and below, so it must not be null.
            Logger2.debug(TAG,"选中 WIDTH:"+layoutParam.width+",HEIGHT:"+layoutParam.height);
            // This cast requires the title to sit directly inside a RelativeLayout in the item's
            // layout.
            RelativeLayout.LayoutParams  tvParams = (RelativeLayout.LayoutParams) ctiv.getTv_title().getLayoutParams();
            ctiv.getTv_title().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            tvParams.width = layoutParam.width;
            tvParams.height = layoutParam.height;
            ctiv.getTv_title().setLayoutParams(tvParams);
        }else{
            ctiv.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);;  //设置文字大小
            ctiv.getTv_title().setIncludeFontPadding(false);
            ctiv.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));  //设置字体样式
            Logger2.debug(TAG,"未选中 WIDTH:"+layoutParam.width+",HEIGHT:"+layoutParam.height);
            RelativeLayout.LayoutParams  tvParams = (RelativeLayout.LayoutParams) ctiv.getTv_title().getLayoutParams();
            ctiv.getTv_title().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            tvParams.width = layoutParam.width;
            tvParams.height = layoutParam.height;
            ctiv.getTv_title().setLayoutParams(tvParams);
        }
    }
}
