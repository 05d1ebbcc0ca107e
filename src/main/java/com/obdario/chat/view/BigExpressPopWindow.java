/*
 * Wraps a PopupWindow that shows a big-expression picker along the bottom of the screen. The
 * constructor inflates the layout, sets up a ChatingDownViewControl in BigFace2 mode and makes
 * this object its item listener. Each selection arrives in onFlowsEvent and is passed on as an
 * ExpressionImageInfo to the registered ExpressionSelectListener, if one is set. The close button,
 * dismiss and hideWindow all close the same popup.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;
import com.obdario.chat.view.viewflow.MyViewFlowsType;

/**
 * 大表情
 */
public class BigExpressPopWindow implements View.OnClickListener,FaceListControl.FlowsListener {
    private PopupWindow popupWindow;
    private Context context;
    private ExpressionSelectListener expressionListener;

    public BigExpressPopWindow(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.big_express_view, null);
        view.findViewById(R.id.closeButton).setOnClickListener(this);
        ChatingDownViewControl expressView = view.findViewById(R.id.expressView);
        expressView.initView(MyViewFlowsType.BigFace2);
        expressView.setItemListener(this);
        // Full width, content height and focusable, so the popup takes focus while it is shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.BigExpressPopupWindow);
        // A non-null background, even an empty ColorDrawable, lets outside touches and the back
        // key dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void onFlowsEvent(MyViewFlowsType flowsMessageType, Object data) {
        // The event type is ignored and data is always cast to ExpressionImageInfo; any other data
        // type throws a ClassCastException.
        if (expressionListener != null)
            expressionListener.onExpressionSelected((ExpressionImageInfo)data);
    }

    public interface ExpressionSelectListener {
        void onExpressionSelected(ExpressionImageInfo expressionImageInfo);
    }

    public boolean isShowing() {
        if (popupWindow != null)
            return popupWindow.isShowing();
        return false;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void show(View parent) {
        // The parent is used only for its window; the popup sits at the bottom with no offset.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setExpressionListener(ExpressionSelectListener expressionListener){
        this.expressionListener = expressionListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }
    /**
     * An alias for setOnDismissListener; either call replaces the single dismiss listener held by
     * the PopupWindow.
     */
    public void setDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        setOnDismissListener(onDismissListener);
    }

    public void hideWindow() {
        dismiss();
    }
}
