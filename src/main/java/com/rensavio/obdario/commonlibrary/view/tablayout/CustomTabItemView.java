/*
 * Builds one tab cell by inflating the common_tablayout_item layout into itself and keeping
 * references to its title, hidden title copy, red-dot image and root RelativeLayout. Callers such
 * as TabSelectLayout style the cell through these getters and a few spacing setters. Position, the
 * selected flag and the attached CustomTabItem are plain state that the caller reads back; setting
 * them does not change how the view looks.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.R;

public class CustomTabItemView extends FrameLayout {
    private TextView titleView;
    /**
     * Index of this cell among its siblings; TabSelectLayout compares it with the selected index
     * to choose highlight or dim.
     */
    private int position;
    private ImageView redPointView;
    private TextView invisibleTitleView;
    private RelativeLayout rootLayout;

    /**
     * Only recorded by setSelect and read by isTabSelected; the owning layout does the actual
     * highlighting.
     */
    private boolean selected = false;
    private CustomTabItem customTabItem;


    public CustomTabItemView(@NonNull Context context) {
        this(context, null);
    }

    public CustomTabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the parent attaches the layout as a child of this FrameLayout, so
        // bindViews must run afterwards or its lookups would return null.
        LayoutInflater.from(context).inflate(R.layout.common_tablayout_item, this);
        bindViews();
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        // A lookup yields null if the layout lacks that id, which is why the spacing setters below
        // check each view before touching it.
        titleView = (TextView) findViewById(R.id.tv_title);
        redPointView = (ImageView) findViewById(R.id.iv_red_point);
        invisibleTitleView = (TextView) findViewById(R.id.tv_title_invisble);
        rootLayout = (RelativeLayout) findViewById(R.id.tabLayoutItemRootView);
    }


    public boolean isTabSelected() {
        return selected;
    }

    public CustomTabItem getCustomTabItem() {
        return customTabItem;
    }

    public ImageView getIv_red_point() {
        return redPointView;
    }

    public RelativeLayout getLayoutTitle() {
        return rootLayout;
    }

    public int getPosition() {
        return position;
    }

    public TextView getTv_title() {
        return titleView;
    }

    public TextView getTv_title_invisble() {
        return invisibleTitleView;
    }

    /**
     * 设置文字的数据
     */
    public void setCustomTabItem(CustomTabItem tabItem) {
        this.customTabItem = tabItem;
    }

    /**
     * 设置顶部间距，实际设置了titleView、invisibleTitleView的顶部padding和redPoint的顶部margin
     */
    public void setItemBottomMargin(int margin) {
        if (titleView != null)
            titleView.setPadding(titleView.getPaddingLeft(), margin, titleView.getPaddingRight(), titleView.getPaddingBottom());
        if (invisibleTitleView != null)
            invisibleTitleView.setPadding(invisibleTitleView.getPaddingLeft(), margin, invisibleTitleView.getPaddingRight(), invisibleTitleView.getPaddingBottom());
        if (redPointView != null) {
            // The cast requires the red point's parent to be a RelativeLayout; assigning the
            // params back makes the view request a new layout with the changed margin.
            RelativeLayout.LayoutParams ivLayoutParams = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
            ivLayoutParams.topMargin = margin;
            redPointView.setLayoutParams(ivLayoutParams);
        }
    }

    /**
     * 设置titleView四周的padding
     */
    public void setItemBottomPadding(int padding){
        if(titleView != null)
            titleView.setPadding(padding,padding,padding,padding);
    }

    /**
     * 设置titleView的右边距
     */
    public void setItemRightMargin(int margin) {
        if (titleView != null) {
            // As with the red point, this cast only succeeds while the title's parent is a
            // RelativeLayout.
            RelativeLayout.LayoutParams stLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            stLayoutParams.rightMargin = margin;
            titleView.setLayoutParams(stLayoutParams);
        }
    }

    public void setLayoutTitle(RelativeLayout layoutTitle) {
        // Swaps only the stored reference and leaves the view hierarchy as it is, but later
        // getLayoutTitle calls, and so TabSelectLayout's background colouring, use the new layout.
        this.rootLayout = layoutTitle;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
    }

    public void setTv_title_invisble(TextView tv_title_invisble) {
        this.invisibleTitleView = tv_title_invisble;
    }
}
