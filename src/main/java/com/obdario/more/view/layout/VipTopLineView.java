/*
 * Shows the top row of the VIP page: icon, name, an HTML description and a buy button that shows
 * the price text. setData stores the VipInfo and fills the views. Clicking the buy button or the
 * surrounding box sends ACTION_BUY with the stored VipInfo to the DataCallback. Both setData and
 * setiLayoutCallback should run before a click, because the click handler reads vipInfo and
 * callback at that moment.
 */
package com.obdario.more.view.layout;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.more.entity.VipInfo;
import com.obdario.more.view.PrivilegeActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

public class VipTopLineView extends LinearLayout {
    private ImageView icon;
    private TextView nameText;
    private TextView limitDateText;
    private RelativeLayout allBox;
    private Button buyButton;
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading( R.drawable.ms_common_def_header).showImageOnFail( R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * This listener is attached only to the buy button and the box, and a click on either one
     * reaches the callback. vipInfo is read at click time, so it is null if setData has not run.
     */
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.buy_vip_button || allBox.getId() == R.id.all_box){
                Map<String,Object> data = new HashMap<>();
                data.put("vipInfo",vipInfo);
                // The stored VipInfo is sent under the key "vipInfo" and is null before setData.
                callback.onData(PrivilegeActivity.ACTION_BUY,data);
            }
        }
    };
    private VipInfo vipInfo ;
    private DataCallback callback;

    public VipTopLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipTopLineView(Context context) {
        super(context);
        initView();
    }

    /**
     * Null data is ignored and leaves the previous vipInfo and texts in place.
     */
    public void setData(VipInfo data){
        if(data!=null){
            vipInfo = data;
            ImageLoader.getInstance().displayImage(data.getIcon(),icon,imageOptions);
            nameText.setText(data.getName());
            // The description is shown in the limit-date view and rendered as HTML.
            limitDateText.setText(Html.fromHtml(data.getDescription()));
            buyButton.setText(data.getPrice_text());
        }
    }

    public void setiLayoutCallback(DataCallback callback){
        this.callback = callback;
    }

    /**
     * Inflating with a null root drops the layout's own params, so the row is added with full
     * width and wrap-content height.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_vip_top_line,null);
        addView(view,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        icon = (ImageView) view.findViewById(R.id.left_ico);
        nameText = (TextView) view.findViewById(R.id.name);
        limitDateText = (TextView) view.findViewById(R.id.limitDate);
        allBox = (RelativeLayout) view.findViewById(R.id.all_box);
        buyButton = (Button) view.findViewById(R.id.buy_vip_button);
        // The same listener is attached to the button and to the box, so tapping anywhere in the
        // row starts a purchase.
        buyButton.setOnClickListener(clickListener);
        allBox.setOnClickListener(clickListener);
    }

}
