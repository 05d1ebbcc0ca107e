/*
 * Hosts the expression panel and passes each tapped expression to the hosting activity. The panel
 * reports taps to this fragment, wired in onCreateView. They are forwarded only when the activity
 * implements the nested OnExpressImageListener; otherwise, or while detached, taps are ignored.
 */
package com.obdario.chat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;
import com.obdario.common.view.ExpressPanel;
import com.obdario.view.BaseFragment;

/**
 * 表情面板fragment
 *
 */
public class ExpressPanelFragment extends BaseFragment implements ExpressPanel.ExpressItemClickListener {


    @Override
    public void onExpressItemClick(int position, ExpressionImageInfo expressionImageInfo) {
        FragmentActivity activity = getActivity();
        // getActivity returns null while detached; instanceof is already false for null, so the
        // null check only makes that case explicit.
        if (activity != null && activity instanceof OnExpressImageListener) {
            ((OnExpressImageListener) activity).onExpressImageClick(position, expressionImageInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation inflates a fresh panel and registers this fragment as its click
        // listener.
        View v = inflater.inflate(R.layout.fragment_express_panel, container, false);
        ExpressPanel expressPanel = (ExpressPanel) v.findViewById(R.id.expressPanel);
        expressPanel.setOnExpressItemClickListener(this);
        return v;
    }

    public interface OnExpressImageListener {
        void onExpressImageClick(int index, ExpressionImageInfo expressionImageInfo);
    }
}
