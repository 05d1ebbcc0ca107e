/*
 * Shows a row of remote icons. setData clears the inner LinearLayout and adds one ImageView per
 * IconEntity, sized from the entity's dp width and height and loaded from its URL. addSubView
 * detaches a view from any old parent before adding it.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.nearby.entity.IconEntity;

import java.util.List;

public class IconListView extends FrameLayout {

    public static final String TAG = "IconListView";

    private LinearLayout listLayout;

    private Context context;

    private float iconWidth;

    public IconListView(@NonNull Context context) {
        this(context, null);
    }

    public IconListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.nearby_view_icon_list, this);
        listLayout = view.findViewById(R.id.mRootView);
        // Starts from a dimension resource. setData overwrites it for each icon, so after a bind
        // it holds the last icon's width in pixels.
        iconWidth = context.getResources().getDimension(R.dimen.margin_left_icon);
    }

    public void addSubView(View subView) {
        if (subView.getParent() != null) {
            ((ViewGroup) subView.getParent()).removeView(subView);//必须保证ImageView没有父控件后才能添加成功。
        }
        listLayout.addView(subView);
        Logger2.info(TAG, "add .");
    }

    public void setData(List<IconEntity> list) {
        // Existing icons are removed first, so each call replaces the row instead of appending to
        // it. A null or empty list leaves the row empty.
        listLayout.removeAllViews();
        if (ObjectChecks.isNotEmpty(list)) {
            Logger2.info(TAG, "iconEntity,size:" + list.size());
            for (int i = 0; i < list.size(); i++) {
                IconEntity iconEntity = list.get(i);
                Logger2.info(TAG, "iconEntity,url:" + iconEntity.getUrl());
                // Width and height are taken in dp and converted to pixels for the layout params.
                iconWidth = DensityUtils.dpToPx(context, iconEntity.getWidth());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) iconWidth, DensityUtils.dpToPx(context, iconEntity.getHeight()));
                ImageView icon = new ImageView(context);
                icon.setLayoutParams(params);
                // CENTER_CROP fills the fixed-size box and crops the overflow instead of
                // stretching the image.
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoadHelper.getInstance().display(context, iconEntity.getUrl(), icon);
                addSubView(icon);
            }
        }
    }
}
