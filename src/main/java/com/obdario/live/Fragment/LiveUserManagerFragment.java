/*
 * Shows the live-room action panel for one viewer. From here the host can cancel, kick the viewer,
 * open that viewer's management action, or grant and revoke the controller role. The user ids and
 * the starting control flag come from the creation arguments. Most taps are passed as numbered
 * events to the EventCallback set through setListener. The role toggle instead runs a
 * LiveTypeRequestTask, whose reply comes back in onSuccess3. A successful reply updates the label
 * and broadcasts the new flag on liveSetControlStr. The receiver registered in onCreate picks up
 * that action from any sender, this panel included, and sets the same state again. It is
 * unregistered in onDestroy.
 */
package com.obdario.live.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.ResultListener2;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.asynctask.LiveTypeRequestTask;
import com.obdario.live.view.LiveTipsFragmentDialog;

import java.util.Map;

import org.json.JSONObject;

/**
 * Description 直播间 场控功能弹框
 */
public class LiveUserManagerFragment extends BaseFragment implements ResultListener2 {

    private View contentView;

    private TextView cancelText;
    private TextView kickText;
    private TextView managerText;
    private TextView setManagerText;

    /**
     * This is the target viewer's id. It is sent with the kick and management events and is the
     * second task parameter. The "" default is replaced by the argument value in onCreate, which
     * may be null.
     */
    private String liveUserId = "";
    private String livePlayerId = "";
    /**
     * Holds the flag as received. Only the exact string "1" counts as holding the controller role;
     * any other value is treated as not holding it.
     */
    private String isControl = "";
    /**
     * Mirrors the button label set by updateManagerState. When true, the role button asks for
     * confirmation and then revokes. When false, the grant request starts at once.
     */
    private boolean isManager = false;
    private EventCallback listener;

    /**
     * Reacts only to liveSetControlStr broadcasts whose "control" extra passes isNotEmptyValue, so
     * a broadcast without that extra changes nothing. For example, "1" shows the revoke label,
     * while "0" or "2" shows the grant label.
     */
    private BroadcastReceiver controlReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            String action = intent.getAction();

            if(BroadcastActions.liveSetControlStr.equals(action)){
                String control = intent.getStringExtra("control");
                if(StringUtils2.isNotEmptyValue(control)){
                    isControl=control;
                    if(StringUtils2.isNotEmptyValue(isControl) && "1".equals(isControl)){
                        updateManagerState(1);
                    }else {
                        updateManagerState(0);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle. The keys are case-sensitive: note
        // the lowercase "livePlayerid" and "iscontrol".
        Bundle args = getArguments();
        liveUserId = args.getString("liveUserId");
        livePlayerId = args.getString("livePlayerid");
        isControl = args.getString("iscontrol");
        // Registering here uses the host activity and is paired with the unregister call in
        // onDestroy.
        registerControlReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_live_usermanager, container, false);
        LinearLayout layout =  contentView.findViewById(R.id.layout_live_usermanager);

        cancelText=(TextView)contentView.findViewById(R.id.tv_info_cancel);
        kickText=(TextView)contentView.findViewById(R.id.tv_user_out);
        managerText=(TextView)contentView.findViewById(R.id.tv_user_manager);
        setManagerText=(TextView)contentView.findViewById(R.id.tv_user_set);

        // The root layout shares the listener but has no case in the switch, so a tap on it is
        // taken and does nothing.
        layout.setOnClickListener(clickListener);
        cancelText.setOnClickListener(clickListener);
        kickText.setOnClickListener(clickListener);
        managerText.setOnClickListener(clickListener);
        setManagerText.setOnClickListener(clickListener);

        // Only "1" changes the initial label. Otherwise the layout's own text stays and isManager
        // keeps its false default.
        if(StringUtils2.isNotEmptyValue(isControl) && "1".equals(isControl)){
            updateManagerState(1);
        }

        return contentView;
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
        getActivity().unregisterReceiver(controlReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_info_cancel:
                    if(listener != null) {
                        // Cancel and management taps do no work here; they only report codes 115
                        // and 114 to the listener, and nothing happens if no listener is set.
                        listener.onEventWithArgs(115, null, 0, 0);
                    }
                    break;
                case R.id.tv_user_out:
                    // Kicking goes through a confirmation dialog first; the event is only sent
                    // from its confirm callback.
                    showKickDialog();

                    break;
                case R.id.tv_user_manager:
                    if(listener != null) {
                        listener.onEventWithArgs(114, liveUserId, 0, 0);
                    }
                    break;
                case R.id.tv_user_set:
                    // Revoking needs confirmation, but granting sends request 1 with "add"
                    // straight away.
                    if(isManager){
                        showCancelManagerDialog();
                    }else{
                        startManageTask("add",1);
                    }
                    break;
            }

        }
    };

    /**
     * A state of 1 selects controller, with the revoke label "撤销场控". Any other number selects
     * non-controller, with the grant label "设为场控".
     */
    private void updateManagerState(int state){
        if (state == 1) {
            isManager=true;
            setManagerText.setText("撤销场控");
        } else {
            isManager=false;
            setManagerText.setText("设为场控");
        }
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> callbackDataMap) {
        // Request code 1 is the "add" task and 2 is the "delete" task, matching the second
        // argument given to startManageTask.
        if (1 == requestCode) {
            String resultStr = (String) callbackDataMap.get("resultStr");
            JSONObject jsonObject;
            String content = "";
            // errno starts at -1, so a reply without an "errno" key, or with a negative one,
            // returns before any state change or toast. For example, {"errno":3,"content":"x"}
            // only toasts "x", while {"errno":0} sets controller and broadcasts "1". Parse
            // exceptions are swallowed, leaving the state as it was.
            int errno = -1;
            try {
                jsonObject = JsonUtils.parseJsonObject(resultStr, true);

                if (jsonObject.has("errno")) {
                    errno = jsonObject.optInt("errno");
                }
                if (errno < 0) return;

                content=jsonObject.optString("content");
                if (errno == 0) {
                    updateManagerState(1);
                    sendControlBroadcast("1",content);
                }

                if(StringUtils2.isNotEmptyValue(content)){
                    ToastUtil.show(content);
                }

            } catch (Exception e) {
            }
        }else if (2 == requestCode) {
            String resultStr = (String) callbackDataMap.get("resultStr");
            JSONObject jsonObject;
            String content = "";
            int errno = -1;
            try {
                jsonObject = JsonUtils.parseJsonObject(resultStr, true);

                if (jsonObject.has("errno")) {
                    errno = jsonObject.optInt("errno");
                }
                if (errno < 0) return;

                content=jsonObject.optString("content");
                // The same handling as the grant branch, except that success clears the role and
                // broadcasts "0".
                if (errno == 0) {
                    updateManagerState(0);
                    sendControlBroadcast("0",content);
                }

                if(StringUtils2.isNotEmptyValue(content)){
                    ToastUtil.show(content);
                }

            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> callbackDataMap) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> callbackDataMap) {

    }

    @Override
    public void onError3(int requestCode, Map<String, Object> callbackDataMap) {

    }

    /**
     * Must be called before the user taps anything; while the listener is null, the cancel,
     * management and kick events are dropped.
     */
    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    /**
     * @param controlType 撤销场控还是设为场控 撤销场控 -delete 设为场控 -add
     */
    private void startManageTask(String controlType,int TaskType){
        // The task receives this fragment as its ResultListener2 and is handed the action string
        // and the target id. Callers pair "add" with 1 and "delete" with 2.
        new LiveTypeRequestTask(this,TaskType).executeTask(new String[]{controlType,liveUserId});
    }

    private void showKickDialog(){
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setSwitchText("亲，你确定要踢人吗？");
        dialog.setCancelText("取消");
        dialog.setOkText("确定");
        dialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String content) {
                if(listener != null){
                    // Confirming does not remove the user here; it only reports code 111 with the
                    // target id to the listener.
                    listener.onEventWithArgs(111, liveUserId, 0, 0);
                }
            }

            @Override
            public void cancel() {

            }
        });
        // Shown through a transaction on the host activity's support fragment manager, so the host
        // must provide getSupportFragmentManager.
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(),"LiveTipsFragmentDialog");
    }

    private void showCancelManagerDialog(){
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setSwitchText("亲，你确定要撤销该场控吗？");
        dialog.setCancelText("取消");
        dialog.setOkText("确定");
        dialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String content) {
                // Runs only after confirmation, sending the revoke request whose reply goes to the
                // request-code-2 branch.
                startManageTask("delete",2);
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(),"LiveTipsFragmentDialog");
    }

    private void showSetManagerDialog(){
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setSwitchText("亲，你确定要设置该用户为场控吗？");
        dialog.setCancelText("取消");
        dialog.setOkText("确定");
        dialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String content) {
                startManageTask("add",1);
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(),"LiveTipsFragmentDialog");
    }

    /**
     * 设置场控广播接口
     */
    private void sendControlBroadcast(String state,String content) {
        // Carries the new flag, the server's content text and index 1. It is sent app-wide through
        // ApplicationBase.instance, so this panel's own receiver also gets it.
        Intent msgIntent = new Intent(BroadcastActions.liveSetControlStr);
        msgIntent.putExtra("control",state);
        msgIntent.putExtra("content",content);
        msgIntent.putExtra("index",1);
        ApplicationBase.instance.sendBroadcast(msgIntent);
    }

    public void registerControlReceiver() {
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction(BroadcastActions.liveSetControlStr);
        getActivity().registerReceiver(controlReceiver, intFilter);
    }

}
