/*
 * Shows a header of credit figures: a total with title, value and large image, an optional detail
 * link with an arrow, and two side panels fed from today's and yesterday's credit entries. The
 * constructor inflates the layout into this RelativeLayout and looks up each child once. bindData
 * then fills them from a MallBean.DataBean, treating each section of its top info on its own, so a
 * missing section leaves that part untouched, except the detail link, which is hidden. getRl_top
 * exposes the layout's root child to callers.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.me.model.bean.MallBean;

public class MallTopView extends RelativeLayout {
    private View rlTop;//最外层的view

    private TextView title,value,list;

    private ImageView topImage;
    private ImageView arrow;

    private TextView leftTips,leftValue;

    private TextView rightTips,rightValue;

    private ImageView leftIcon,leftLevel;

    private ImageView rightIcon,rightLevel;

    public MallTopView(Context context) {
        this(context,null);
    }

    public MallTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MallTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_mall_top, this);
        initViews();
    }

    private void initViews() {
        // 根布局
        rlTop = findViewById(R.id.rl_top);

        title = findViewById(R.id.tv_top_title);
        // The cast relies on the title's parent in the layout giving it margin-capable layout
        // params. The top margin is 54 dp converted to pixels plus the status bar height, so the
        // title clears the status bar area; e.g. 162 px plus a 72 px bar gives 234 px.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
        params.setMargins(0, DensityUtils.dp2px(getContext(), 54)+ StatusBarUtils.getStatusBarHeight(),0,0);
        title.setLayoutParams(params);
        value = findViewById(R.id.tv_top_value);
        list = findViewById(R.id.tv_top_list);
        topImage = findViewById(R.id.iv_mall_top_image);
        arrow = findViewById(R.id.iv_top_arrow);

        leftTips = findViewById(R.id.tv_left_tips);
        leftValue = findViewById(R.id.tv_left_value);
        rightTips = findViewById(R.id.tv_right_tips);
        rightValue = findViewById(R.id.tv_right_value);
        leftIcon = findViewById(R.id.iv_left_icon);
        leftLevel = findViewById(R.id.iv_left_level);
        rightIcon = findViewById(R.id.iv_right_icon);
        leftIcon = findViewById(R.id.iv_left_icon);
        rightLevel = findViewById(R.id.iv_right_level);
    }

    public View getRl_top() {
        return rlTop;
    }

    /**
     * Nothing happens when the bean or its top info is null. Sections with null data keep whatever
     * an earlier call set, so rebinding with partial data can leave old text and images in place.
     */
    public void bindData(MallBean.DataBean bean) {
        if (bean != null && bean.getTop_info() != null) {
            if (bean.getTop_info().getCredit_total() != null) {
                title.setText(bean.getTop_info().getCredit_total().getTitle());
                value.setText(bean.getTop_info().getCredit_total().getValue());
                ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(),(Object) bean.getTop_info().getCredit_total().getImg(),topImage, R.drawable.integral_icon_big);
            }
                if (bean.getTop_info().getCredit_detail() != null) {
                list.setText(bean.getTop_info().getCredit_detail().getTitle());
                    // The lambda reads the tag from the bean when clicked, not when bound, and
                    // hands it with the context to NavigationHelper for routing.
                    list.setOnClickListener(v ->  NavigationHelper.handleUrl(bean.getTop_info().getCredit_detail().getTag(),getContext()));
                    arrow.setImageResource(R.drawable.mall_arrow);
                    arrow.setVisibility(VISIBLE);
                    list.setVisibility(VISIBLE);
                } else {
                    // Without detail data, both the link text and its arrow are set to GONE, so
                    // they are removed from the layout and not just hidden.
                    arrow.setVisibility(GONE);
                    list.setVisibility(GONE);
                }
                if (bean.getTop_info().getCredit_today() != null) {
                leftTips.setText(bean.getTop_info().getCredit_today().getTitle());
                leftValue.setText(bean.getTop_info().getCredit_today().getValue());
                ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(),(Object) bean.getTop_info().getCredit_today().getImg(),leftIcon, R.drawable.integral_icon_small);
                    // A level badge loads only when the right-hand image URL is non-empty, with
                    // placeholder 0. Otherwise resource 0 clears the view, so a badge from an
                    // earlier binding does not linger.
                    if(StringUtils2.isNotEmpty(bean.getTop_info().getCredit_today().getImg_right())){
                        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(),(Object) bean.getTop_info().getCredit_today().getImg_right(),leftLevel,0);
                    }else{
                        leftLevel.setImageResource(0);
                    }
                }
                if (bean.getTop_info().getCredit_yesterday() != null) {
                rightTips.setText(bean.getTop_info().getCredit_yesterday().getTitle());
                rightValue.setText(bean.getTop_info().getCredit_yesterday().getValue());
                ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(),(Object) bean.getTop_info().getCredit_yesterday().getImg(),rightIcon, R.drawable.integral_icon_small);
                    // Same badge rule as the left panel, applied to yesterday's entry.
                    if(StringUtils2.isNotEmpty(bean.getTop_info().getCredit_yesterday().getImg_right())){
                        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(),(Object) bean.getTop_info().getCredit_yesterday().getImg_right(),rightLevel,0);
                    }else{
                        rightLevel.setImageResource(0);
                    }
                }
        }
    }

}
