/*
 * Builds a LinearLayout that holds the chat bottom panel. initView inflates chat_gridview_control
 * into it once, keeps the FaceListControl and CircleFlowsIndicator, then calls setData. setData
 * puts one page of flows for the type on the list, shows the first page, and sets a height chosen
 * by screen size. setData dereferences both children, so initView must come first. A listener set
 * at any time is stored and copied into the list once it exists.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdario.R;
import com.obdario.chat.view.viewflow.CircleFlowsIndicator;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.view.ScreenUtil;

public class Chating_Down_View_Control extends LinearLayout {

    private Context context;
    private View contentView = null;
    private FaceListControl faceListControl = null;
    private CircleFlowsIndicator indicator = null;
    /**
     * Kept so a listener set before initView reaches the list when it is inflated.
     */
    FaceListControl.FlowsListener itemListener = null;

    public Chating_Down_View_Control(Context context) {
        super(context);
        this.context = context;
    }

    public Chating_Down_View_Control(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setItemListener(FaceListControl.FlowsListener itemListener) {
        this.itemListener = itemListener;
        // While the list is still null, only the field is updated.
        if (this.faceListControl != null) {
            this.faceListControl.flowsListener = this.itemListener;
        }
    }

    public FaceListControl getFaceListControl() {
        return faceListControl;
    }

    /**
     * Activity设定控件高度
     */
    void setControlHeight(int hight) {
        // Only LinearLayout and FrameLayout parents are handled. With null or other params the
        // call changes nothing.
        if (getLayoutParams() instanceof LayoutParams) {
            LayoutParams param = (LayoutParams) getLayoutParams();
            param.width = LayoutParams.MATCH_PARENT;
            // Width is forced to MATCH_PARENT, and the height is scaled by ScreenUtil.scaleInt.
            param.height = ScreenUtil.scaleInt(hight);
            setLayoutParams(param);
        } else if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) getLayoutParams();
            param.width = LayoutParams.MATCH_PARENT;
            param.height = ScreenUtil.scaleInt(hight);
            setLayoutParams(param);
        }
    }

    /**
     * Fails with NullPointerException before initView or for a null type. Any type not in the
     * switch leaves the panel untouched.
     */
    public void setData(MyViewFlowsType type) {

        switch (type) {
            case DefaultFace:
            case DefaultGifFace:
                faceListControl.setCount(1);
                faceListControl.showFlows(type, indicator);
                faceListControl.showFirstFlow();
                // For example, a 1280-high screen gives 178, and a 960-high screen gives 172,
                // because the test is strictly greater than 960.
                if (ScreenUtil.getScreenSize().height > 960) {
                    setControlHeight(178);
                } else {
                    setControlHeight(172);
                }
                break;
            case DefaultGift:
                faceListControl.setCount(1);
                faceListControl.showFlows(MyViewFlowsType.DefaultGift, indicator);
                faceListControl.showFirstFlow();
                if (ScreenUtil.getScreenSize().height> 960) {
                    setControlHeight(160);
                } else {
                    setControlHeight(130);
                }
                break;
            case ChatMenu_Base:
            case ChatMenu_CutGift:
            case ChatMenu_CutVideo_Voice:
                faceListControl.setCount(1);
                // Menus pass no indicator, and the indicator is hidden; nothing in this class
                // shows it again.
                faceListControl.showFlows(type, null);
                faceListControl.showFirstFlow();
                indicator.setVisibility(View.GONE);
                if (ScreenUtil.getScreenSize().height> 960) {
                    setControlHeight(112);
                } else {
                    setControlHeight(104);
                }
                break;
            case ChatMenu_CutVideoOnly:
            case ChatMenu_Full:
                faceListControl.setCount(1);
                faceListControl.showFlows(type, null);
                faceListControl.showFirstFlow();
                indicator.setVisibility(View.GONE);
                if (ScreenUtil.getScreenSize().height> 960) {
                    setControlHeight(200);
                } else {
                    setControlHeight(192);
                }
                break;
        }

    }

    public int initView(MyViewFlowsType type) {
        // Returns 1 and skips inflating and setData if already initialised, so the type argument
        // is then ignored. Returns 0 on first use.
        if (contentView != null) {
            return 1;// 视图已初始化
        }

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the layout's children under this view and returns this view.
        contentView = inflate.inflate(R.layout.chat_gridview_control, this, true);

        faceListControl = (FaceListControl) contentView.findViewById(R.id.layout_list);
        // Copies any listener set before inflation.
        faceListControl.flowsListener = itemListener;
        indicator = (CircleFlowsIndicator) contentView.findViewById(R.id.layout_indicator);

        setData(type);

        return 0;
    }

}
