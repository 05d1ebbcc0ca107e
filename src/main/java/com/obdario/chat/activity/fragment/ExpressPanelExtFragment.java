/*
 * Hosts the expression panel and passes each tapped expression to one listener installed through
 * setListener, not to the activity. The panel's click callback is this fragment, wired in
 * onCreateView; if no listener is set, taps are dropped.
 */
package com.obdario.chat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;
import com.obdario.common.view.ExpressPanel;
import com.obdario.view.BaseFragment;

/**
 * 表情面板fragment
 *
 */
public class ExpressPanelExtFragment extends BaseFragment implements ExpressPanel.ExpressItemClickListener {
    /**
     * Package-private and may be null; setListener replaces it outright.
     */
    OnExpressImageListener listener;

    @Override
    public void onExpressItemClick(int index, ExpressionImageInfo info) {
        if (listener != null) {
            // The panel's index and info are passed through unchanged.
            listener.onExpressImageClick(index,info);
        }
    }

    public OnExpressImageListener getListener() {
        return listener;
    }

    public void setListener(OnExpressImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on each call, so the panel is wired to this fragment again every
        // time the view is recreated.
        View v = inflater.inflate(R.layout.fragment_express_panel, container, false);
        ExpressPanel expressPanel = (ExpressPanel) v.findViewById(R.id.expressPanel);
        expressPanel.setOnExpressItemClickListener(this);
        return v;
    }

    public interface OnExpressImageListener {
        void onExpressImageClick(int index, ExpressionImageInfo expressionImageInfo);
    }
}
