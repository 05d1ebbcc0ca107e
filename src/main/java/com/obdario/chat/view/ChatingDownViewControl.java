/*
 * Adds a chat bottom panel of face, gift or menu pages to the chat screen. initView inflates
 * chat_gridview_control into this layout once, keeps the FaceListControl and CircleFlowsIndicator
 * found in it, then calls setData. setData shows a single page of flows for the chosen type, jumps
 * to the first page and resizes the control. setData reads both inflated children, so it must only
 * run after initView. The item listener may be set before or after initView: it is stored here and
 * copied into the list once the list exists.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.chat.view.viewflow.CircleFlowsIndicator;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.view.ScreenUtil;

public class ChatingDownViewControl extends LinearLayout {

    private Context context;
    private View contentView = null;
    private FaceListControl faceListControl = null;
    private CircleFlowsIndicator indicator = null;
    /**
     * Held here so that a listener set before initView can still be handed to the list when it is
     * inflated.
     */
    FaceListControl.FlowsListener itemListener = null;

    public ChatingDownViewControl(Context context) {
        super(context);
        this.context = context;
    }

    public ChatingDownViewControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setItemListener(FaceListControl.FlowsListener itemListener) {
        this.itemListener = itemListener;
        // Before initView the list is null, so only the stored field changes and initView passes
        // it on later.
        if (this.faceListControl != null) {
            this.faceListControl.flowsListener = this.itemListener;
        }
    }

    public FaceListControl getFaceListControl() {
        return faceListControl;
    }

    /**
     * Activity设定控件高度
     *
     * @param hight 默认高度
     */
    public void setControlHeight(int hight) {
        // Unqualified LayoutParams is the inherited LinearLayout.LayoutParams, so this handles a
        // LinearLayout parent. If the params are null or of any other parent type, no branch
        // matches and the size is left unchanged.
        if (getLayoutParams() instanceof LayoutParams) {
            LayoutParams param = (LayoutParams) getLayoutParams();
            param.width = LayoutParams.MATCH_PARENT;
            // The requested height is passed through ScreenUtil.scaleInt before use. Width is
            // always forced to MATCH_PARENT.
            param.height = ScreenUtil.scaleInt(hight);
            setLayoutParams(param);
        } else if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) getLayoutParams();
            param.width = LayoutParams.MATCH_PARENT;
            param.height = ScreenUtil.scaleInt(hight);
            setLayoutParams(param);
        } else if(getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) getLayoutParams();
            param.width = LayoutParams.MATCH_PARENT;
            param.height = ScreenUtil.scaleInt(hight);
            setLayoutParams(param);
        }
    }

    /**
     * Throws NullPointerException if called before initView or with a null type. Types not listed
     * in the switch leave the panel exactly as it was.
     */
    public void setData(MyViewFlowsType type) {

        switch (type) {
            case BigFace1:
                faceListControl.setCount(1);
                faceListControl.showFlows(MyViewFlowsType.BigFace1, indicator);
                faceListControl.showFirstFlow();
                // Screen height picks the base size. For example, a 1280-high screen gives
                // setControlHeight(160), while a 960-high screen fails the strict test and gets
                // 130.
                if (ScreenUtil.getScreenSize().height > 960) {
                    setControlHeight(160);
                } else {
                    setControlHeight(130);
                }
                break;
            case BigFace2:
                faceListControl.setCount(1);
                faceListControl.showFlows(MyViewFlowsType.BigFace2, indicator);
                faceListControl.showFirstFlow();
                if (ScreenUtil.getScreenSize().height > 960) {
                    setControlHeight(170);
                } else {
                    setControlHeight(130);
                }
                break;
            case DefaultFace:
            case DefaultFace2:
            case DefaultGifFace:
            case DefaultGifFace2:
                faceListControl.setCount(1);
                // These four types share one layout, so the incoming type itself is passed
                // through.
                faceListControl.showFlows(type, indicator);
                faceListControl.showFirstFlow();
                if (ScreenUtil.getScreenSize().height > 960) {
                    setControlHeight(136);
                } else {
                    setControlHeight(120);
                }
                break;
            case DefaultGift:
                faceListControl.setCount(1);
                faceListControl.showFlows(MyViewFlowsType.DefaultGift, indicator);
                faceListControl.showFirstFlow();
                if (ScreenUtil.getScreenSize().height > 960) {
                    setControlHeight(160);
                } else {
                    setControlHeight(130);
                }
                break;
            case WXFace:
                faceListControl.setCount(1);
                faceListControl.showFlows(MyViewFlowsType.WXFace, indicator);
                faceListControl.showFirstFlow();
                // The WRAP_CONTENT constant is passed as the height value rather than a fixed
                // size.
                setControlHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case ChatMenu_Base:
            case ChatMenu_CutGift:
            case ChatMenu_CutVideo_Voice:
                faceListControl.setCount(1);
                // Menu pages get no indicator, and the indicator is hidden. No branch in this
                // class makes it visible again.
                faceListControl.showFlows(type, null);
                faceListControl.showFirstFlow();
                indicator.setVisibility(View.GONE);
                if (ScreenUtil.getScreenSize().height > 960) {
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
                if (ScreenUtil.getScreenSize().height > 960) {
                    setControlHeight(200);
                } else {
                    setControlHeight(192);
                }
                break;
        }

    }

    /**
     * Returns 1 without doing anything if the view was already inflated; in that case the given
     * type is ignored and setData is not rerun. Returns 0 after the first inflation.
     */
    public int initView(MyViewFlowsType type) {
        if (contentView != null) {
            return 1;// 视图已初始化
        }

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's children are added under this view, and inflate
        // returns this view itself.
        contentView = inflate.inflate(R.layout.chat_gridview_control, this, true);

        faceListControl = (FaceListControl) contentView.findViewById(R.id.layout_list);
        // Hands over any listener registered before inflation.
        faceListControl.flowsListener = itemListener;
        indicator = (CircleFlowsIndicator) contentView.findViewById(R.id.layout_indicator);

        setData(type);

        return 0;
    }

}
