/*
 * Builds one tab cell by inflating common_tablayout_item_arrow into this FrameLayout, then caching
 * its children and exposing them through getters so callers can set text and visibility. The
 * select, position and customTabItem fields are plain state that only their setters change;
 * nothing here restyles the view when they change. The two margin methods adjust the cached title
 * and red-dot views in place.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.R;

public class CustomArrowTabItemView extends FrameLayout {

    private TextView       tvTitle;
    private View           llGroup;
    private ImageView      ivRedPoint;
    private boolean        select;
    private int            position;
    private TextView       tvTitleInvisible;
    private ImageView      ivTabArrow;
    private RelativeLayout layoutTitle;
    private CustomTabItem  customTabItem;

    /**
     * Must run after the inflate in the constructor. An id missing from the layout leaves its
     * field null, which the margin methods guard against.
     */
    private void initViews() {
        llGroup = findViewById(R.id.ll_group);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivRedPoint = (ImageView) findViewById(R.id.iv_red_point);
        tvTitleInvisible = (TextView) findViewById(R.id.tv_title_invisble);
        layoutTitle = (RelativeLayout) findViewById(R.id.tabLayoutItemRootView);
        ivTabArrow = (ImageView) findViewById(R.id.iv_tab_arrow);
    }

    public boolean isSelect() {
        return select;
    }

    public CustomTabItem getCustomTabItem() {
        return customTabItem;
    }

    public ImageView getIv_red_point() {
        return ivRedPoint;
    }

    public ImageView getIv_tab_arrow() {
        return ivTabArrow;
    }

    public RelativeLayout getLayoutTitle() {
        return layoutTitle;
    }

    public View getLl_group() {
        return llGroup;
    }

    public int getPosition() {
        return position;
    }

    public TextView getTv_title() {
        return tvTitle;
    }

    public TextView getTv_title_invisble() {
        return tvTitleInvisible;
    }

    public void setCustomTabItem(CustomTabItem customTabItem) {
        this.customTabItem = customTabItem;
    }

    /**
     * m, in pixels, becomes the top padding of both title views, with their other paddings kept,
     * and the top margin of the red dot. The cast needs the red dot to sit in a RelativeLayout.
     * With m = 0 these top offsets are cleared.
     */
    public void setItemBottomMargin(int m){

        if(tvTitle!=null){
            tvTitle.setPadding(tvTitle.getPaddingLeft(),m,tvTitle.getPaddingRight(),tvTitle.getPaddingBottom());
        }
        if(tvTitleInvisible!=null){
            tvTitleInvisible.setPadding(tvTitleInvisible.getPaddingLeft(),m,tvTitleInvisible.getPaddingRight(),tvTitleInvisible.getPaddingBottom());
        }

        if(ivRedPoint!=null){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivRedPoint.getLayoutParams();
            params.topMargin = m;
            ivRedPoint.setLayoutParams(params);
        }
    }



    /**
     * Only tvTitle gets the right margin; tvTitleInvisible keeps its own. The cast assumes the
     * title's parent uses margin-aware layout params.
     */
    public void setItemRightMargin(int m){

        if(tvTitle!=null){
            MarginLayoutParams params = (MarginLayoutParams) tvTitle.getLayoutParams();
            params.rightMargin = m;
            tvTitle.setLayoutParams(params);
        }


    }
    public void setLayoutTitle(RelativeLayout layoutTitle) {
        this.layoutTitle = layoutTitle;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTv_title_invisble(TextView tv_title_invisble) {
        this.tvTitleInvisible = tv_title_invisble;

    }

    public CustomArrowTabItemView(@NonNull Context context) {
        this(context, null);
    }

    public CustomArrowTabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CustomArrowTabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_tablayout_item_arrow, this);
        initViews();
    }
}
