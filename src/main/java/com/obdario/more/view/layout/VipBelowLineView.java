/*
 * Shows one VIP right as a row with an icon loaded from its image URL and its description rendered
 * as HTML. setData fills the row and ignores null data.
 */
package com.obdario.more.view.layout;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.more.entity.VipRight;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * vip权益列表下方布局
 */
public class VipBelowLineView extends LinearLayout {
    private ImageView leftIcon;
    private TextView  titleText;
    private DataCallback callback;
    /**
     * Shows the default header drawable while the icon loads or if loading fails, and caches
     * images in memory and on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading( R.drawable.ms_common_def_header).showImageOnFail( R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();


    public VipBelowLineView(Context context) {
        super(context);
        initView();
    }

    public VipBelowLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_vip_below_line,null);
        // The layout was inflated with a null root, so the width and height of the row are set
        // here.
        addView(view,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        leftIcon = (ImageView) view.findViewById(R.id.left_ico);
        titleText = (TextView) view.findViewById(R.id.tv1);
    }


    /**
     * Null data leaves the row as it was. Any HTML in the description is rendered by
     * Html.fromHtml.
     */
    public void setData(VipRight data){
        if(data!=null){
            ImageLoader.getInstance().displayImage(data.getImg_url(),leftIcon,imageOptions);
            titleText.setText(Html.fromHtml(data.getDescription()));
        }
    }

    public void setiLayoutCallback(DataCallback callback){
        this.callback = callback;
    }



}
