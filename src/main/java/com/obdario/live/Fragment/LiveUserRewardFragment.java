/*
 * Shows a reward notice whose amount and message come from the "money" and "reward" arguments.
 * Pressing the confirm area sends a closeNotice broadcast and leaves the actual closing to
 * whatever receives it. The item-click and lifecycle hooks add no behaviour.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;

/**
 * Description 直播间 给用户打赏弹窗
 */
public class LiveUserRewardFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private LinearLayout totalLayout;
    private LinearLayout okLayout;
    private TextView moneyText;
    private TextView rewardText;
    /**
     * Both defaults are overwritten in onCreate by the argument values, which may be null. A null
     * or empty value leaves the layout's own text in place.
     */
    private String rewardInfo = "";
    private String moneyValue = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        rewardInfo = args.getString("reward");
        moneyValue = args.getString("money");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_user_reward, container, false);
        totalLayout = view.findViewById(R.id.layout_live_userreward_total);
        // The outer layout is wired to the listener but its case does nothing, so taps on the
        // background are absorbed.
        totalLayout.setOnClickListener(clickListener);
        okLayout = view.findViewById(R.id.layout_live_userreward_ok);
        okLayout.setOnClickListener(clickListener);
        moneyText = view.findViewById(R.id.layout_live_userreward_value);
        rewardText = view.findViewById(R.id.layout_live_userreward_text);
        if(StringUtils2.isNotEmptyValue(moneyValue)){
            moneyText.setText(moneyValue);
        }
        if(StringUtils2.isNotEmptyValue(rewardInfo)){
            rewardText.setText(rewardInfo);
        }
        return view;
    }

    @Override
    public void onVisibleChanged(boolean visible) {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_live_userreward_total:
                    break;
                case R.id.layout_live_userreward_ok:
                    // Nothing is closed here directly; closing depends on a receiver registered
                    // for closeNotice.
                    sendCloseBroadcast();
                    break;
            }

        }
    };

    /**
     * 发送关闭 通知
     */
    private void sendCloseBroadcast() {
        Intent msgIntent = new Intent(BroadcastActions.closeNotice);
        // The broadcast's only extra is index 13.
        msgIntent.putExtra("index",13);
        ApplicationBase.instance.sendBroadcast(msgIntent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }
}
