/*
 * Shows a form for sending a red packet of coins, where the user enters a coin total, a packet
 * count and a message. Tapping the send area validates these and starts a LiveParamRequestTask
 * with request code 100. The task reports back through onSuccess3, which clears the sending flag
 * and passes the response text to handleSendResponse. On success that method saves the coin total,
 * broadcasts a close notice, and then either hands the returned data to the current chat or posts
 * it on the event bus; on code 108 it raises a charge prompt. A keyboard watcher moves the panel
 * above the keyboard while it is shown, and onTouch records which field to re-focus. The shared
 * ContentFragment.redPacketState is 4 while this fragment lives and returns to 0 in onDestroy.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.asynctask.LiveParamRequestTask;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.callback.ResultListener2;
import com.obdario.ui.keyboard.KeyboardHeightWatcher;

import java.util.Map;

import org.json.JSONObject;

public class LiveRedPacketSendFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResultListener2, View.OnTouchListener {
    public static final String TAG = "LiveSendRedPacketFragment";

    private ViewGroup rootLayout;
    private String  roomId  = "";
    private EditText coinInput  = null;
    private EditText sendNumInput  = null;
    private EditText introInput = null;
    private LinearLayout redLayout = null;
    private LinearLayout sendButtonLayout = null;

    private LiveRoomInfo roomInfo;

    /**
     * Blocks a second request while one is in flight. sendRedPacket sets it, and onSuccess3 (for
     * code 100) and onDestroy clear it.
     */
    private boolean sending = false;
    /**
     * Coin total captured when send is tapped, kept so handleSendResponse can store it after a
     * successful send.
     */
    private String coinCount = "";
    private boolean fromNewChat = false;
    private LinearLayout placeholderLayout;//占位layout
    private LinearLayout numberLine;//数字那一行
    private TextView historyView;//红包记录
    /**
     * Given to the request task and compared with "room" and "family" to decide whether a
     * successful result is posted on the event bus.
     */
    private String source;
    /**
     * "1", the default when the argument is absent, selects the newer layout with a dimmed
     * backdrop; any other value uses the older layout.
     */
    private String sendStyle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the shared red packet state as "sending" for as long as this form exists.
        ContentFragment.redPacketState = 4;//标识正在发红包
        Bundle args = getArguments();
        // getArguments is used without a null check, so the fragment must be created with an
        // arguments bundle.
        roomId = args.getString("liveRoomId");
        fromNewChat = args.getBoolean("fromNewchat");
        roomInfo = (LiveRoomInfo) args.getSerializable("liveRoomInfo");
        source = args.getString("putpackets_comefrom","");
        sendStyle = args.getString("KEY_SEND_RED_PACKET_STYLE", "1");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if ("1".equals(sendStyle)) {
            view = inflater.inflate(R.layout.fragment_live_red_send_new, container, false);
            rootLayout  = view.findViewById(R.id.layout_live_red_send_total);
            // "#80000000" is black with alpha 0x80, giving a half-transparent backdrop behind the
            // panel.
            rootLayout.setBackgroundColor(Color.parseColor("#80000000"));
        } else {
            view = inflater.inflate(R.layout.fragment_live_red_send, container, false);
            rootLayout  = view.findViewById(R.id.layout_live_red_send_total);
        }
        placeholderLayout = (LinearLayout)view.findViewById(R.id.live_red_zhanwei);
        // A tap on the backdrop broadcasts a close notice with index 2, and when a chat screen is
        // current it also hides the keyboard and the chat's red packet panel.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notice = new Intent(BroadcastActions.closeNotice);
                notice.putExtra("index",2);
                ApplicationBase.instance.sendBroadcast(notice);
                if(NewChatBaseActivity.currentChat != null){
                    dismissToChat();
                }
            }
        });
        numberLine = (LinearLayout) view.findViewById(R.id.number_line);
        historyView = (TextView) view.findViewById(R.id.tv_live_red_history);
        coinInput   = (EditText) view.findViewById(R.id.live_red_coinnums);
        coinInput.setOnTouchListener(this);
        sendNumInput= (EditText) view.findViewById(R.id.live_red_sendnums);
        sendNumInput.setOnTouchListener(this);
        introInput  = (EditText) view.findViewById(R.id.live_red_intro);
        introInput.setOnTouchListener(this);
        redLayout  = (LinearLayout) view.findViewById(R.id.layout_live_red);
        sendButtonLayout = (LinearLayout) view.findViewById(R.id.layout_live_red_sendbtn);
        // The click listener on redLayout does nothing except make the panel clickable. Taps
        // inside the panel are therefore consumed there and never reach the backdrop listener that
        // closes the form.
        redLayout.setOnClickListener(clickListener);
        sendButtonLayout.setOnClickListener(clickListener);
        historyView.setOnClickListener(clickListener);

        // Hints show the room's minimum coin total and minimum packet count.
        if (roomInfo != null) {
            coinInput.setHint(roomInfo.getMingold());
            sendNumInput.setHint(roomInfo.getMinnum());
        }
        // Restores the coin total saved after the last successful send and places the cursor after
        // it.
        String lastGoldNum = PrefsStore.getString("goldnum_redsend","");
        if(coinInput != null && StringUtils2.isNotEmptyValue(lastGoldNum)){
            coinInput.setText(lastGoldNum);
            coinInput.setSelection(lastGoldNum.length());
        }
        bindKeyboardFocus();

        //从聊天界面进入时
        if (fromNewChat) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) placeholderLayout.getLayoutParams();
            params1.topMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 10.0F);
            placeholderLayout.setVisibility(View.INVISIBLE);//占位layout隐藏
            numberLine.setVisibility(View.GONE);//数字那行隐藏
            sendButtonLayout.getLayoutParams();
            sendNumInput.setText("1");
        }
        coinInput.requestFocus();
        // Showing the soft keyboard waits 200 ms after focus is requested and is skipped if the
        // fragment has been detached by then.
        coinInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null){
                    SoftInputUtils.showSoftInput2(getActivity(), coinInput);
                }
            }
        }, 200);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ContentFragment.redPacketState = 0;//红包状态置空
        sending = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.layout_live_red:
                    break;
                case R.id.layout_live_red_sendbtn:
                    coinCount = coinInput.getText().toString().trim();
                    String numstr = sendNumInput.getText().toString().trim();
                    String introductionStr = introInput.getText().toString().trim();
                    // Checks run in this order: in-flight request, empty coin total, empty count,
                    // then count versus total. For example, total "10" with count "12" is rejected
                    // because 12 > 10, while "10" with "10" is allowed.
                    if (sending) {
                        DialogToast.makeToast(getActivity(), "红包正在发送中,请稍候...", 3);
                        return;
                    }
                    if (StringUtils2.isEmptyValue(coinCount)) {
                        DialogToast.makeToast(getActivity(), "金币总数不能为空", 3);
                        return;
                    }
                    int coin = StringUtils2.parseIntOrNegative(coinCount);
                    if (StringUtils2.isEmptyValue(numstr)) {
                        DialogToast.makeToast(getActivity(), "红包个数不能为空", 3);
                        return;
                    }

                    if (StringUtils2.parseIntOrNegative(numstr) > coin) {
                        DialogToast.makeToast(getActivity(), "红包个数不可大于金币总数", 3);
                        return;
                    }

                    // The keyboard is hidden only after a request has passed every check.
                    sendRedPacket(coinCount, numstr, introductionStr);
                    SoftInputUtils.hideSoftInput(getActivity(),coinInput);
                    break;
                // Record link: broadcasts index 5, and the chat panel is closed only when the form
                // came from chat.
                case R.id.tv_live_red_history:
                    Intent intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index",5);
                    ApplicationBase.instance.sendBroadcast(intent);
                    if(fromNewChat){
                        if(NewChatBaseActivity.currentChat != null){
                            dismissToChat();
                        }
                    }

                    break;
            }
        }
    };
    /**
     * 关闭键盘和对话框
     */
    private void dismissToChat(){
        SoftInputUtils.hideSoftInput(ApplicationBase.instance,coinInput);
        NewChatBaseActivity.currentChat.dismissRedPacketPanel();
    }

    /**
     * Last touched field: 0 coin total, 1 packet count, 2 message. onTouch writes it and the
     * keyboard-shown callback reads it.
     */
    private int focusIndex = 0;

    ///bind keyboard listener
    private void bindKeyboardFocus() {
      if (getActivity() == null) return;
        KeyboardHeightWatcher.attach(getActivity(), new KeyboardHeightWatcher.KeyboardHeightListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                setPanelGravity(Gravity.CENTER, 0);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                setPanelGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, keyboardHeight);

                // After the panel moves, focus goes back to the field the user last touched rather
                // than staying where it was.
                switch (focusIndex) {
                    case 0:
                        coinInput.requestFocus();
                        break;
                    case 1:
                        sendNumInput.requestFocus();
                        break;
                    case 2:
                        introInput.requestFocus();
                        break;
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        switch (id) {
            case R.id.live_red_coinnums:
                focusIndex = 0;
                break;
            case R.id.live_red_sendnums:
                focusIndex = 1;
                break;
            case R.id.live_red_intro:
                focusIndex = 2;
                break;
        }
        return false;
    }

    @Override
    public void onStart2(int what, Map<String, Object> resultMap2) {

    }

    @Override
    public void onSuccess3(int what, Map<String, Object> resultMap2) {
        switch (what) {
            case 100:
                sending = false;
                String resultStr = (String) resultMap2.get("resultStr");
                if (StringUtils2.isNotEmptyValue(resultStr)) {
                    handleSendResponse(resultStr);
                }
                break;
        }
    }

    @Override
    public void onError3(int what, Map<String, Object> resultMap2) {

    }

    @Override
    public void onProgress(int what, Map<String, Object> resultMap2) {

    }

    @Override
    public void onStateChanged(boolean before) {
    }

    @Override
    public void onReset() {
    }

    /**
     * Parameters reach the task in the order roomId, coin total, packet count, message. A call
     * made while sending is true is ignored.
     */
    private void sendRedPacket(String coinnum, String sendnum, String intro) {

        if (!sending) {
            sending = true;
            new LiveParamRequestTask(this, 100, source).executeTask(new String[]{roomId, coinnum, sendnum, intro});
        }
    }

    /**
     * errno "0" is success, and "108" sends a charge-tips broadcast carrying "content". Any other
     * code shows "content" as a toast, if it is non-empty and the activity is still attached.
     */
    private void handleSendResponse(String result) {
        if (!StringUtils2.isNotEmptyValue(result)) return;
        JSONObject jsonObject = JsonUtils.parseJsonObject(result, false);

        if (jsonObject == null) return;
        String code = jsonObject.optString("errno");
        String message = jsonObject.optString("content");

        if (StringUtils2.isNotEmptyValue(code) && "0".equals(code)) {//成功

            if (StringUtils2.isNotEmptyValue(coinCount)) {
                PrefsStore.commitString("goldnum_redsend", coinCount);
            }

            Intent noticeClean = new Intent(BroadcastActions.closeNotice);
            noticeClean.putExtra("index",2);
            noticeClean.putExtra("content","");
            ApplicationBase.instance.sendBroadcast(noticeClean);

            // From chat, the raw "data" string goes to the current chat and the panel closes.
            // Otherwise, only the sources "room" and "family" parse "data" into a LiveRedPacket
            // and post it under the key "chat_EVENT_CODE_032".
            if (fromNewChat) {
                if (NewChatBaseActivity.currentChat != null) {
                    NewChatBaseActivity.currentChat.sendUnplayVoice(jsonObject.optString("data"));
                    dismissToChat();
                }
            } else if ("room".equals(source) || "family".equals(source)) {
                String jsonData = jsonObject.optString("data");
                LiveRedPacket liveRedPacket = new GsonParser().fromJson(StringUtil.nullToEmpty(jsonData), LiveRedPacket.class);
                if(liveRedPacket != null) {
                    EventBusManager.getInstance().sendEvent(
                            new KeyedValue<>("chat_EVENT_CODE_032",
                                    liveRedPacket
                            )
                    );
                }
            }
        } else if (StringUtils2.isNotEmptyValue(code) && "108".equals(code)) {
            Intent notice = new Intent(BroadcastActions.chargeTips);
            notice.putExtra("content", message);
            ApplicationBase.instance.sendBroadcast(notice);
            if (fromNewChat && NewChatBaseActivity.currentChat != null) {
                dismissToChat();
                NewChatBaseActivity.currentChat.openCommonDialog();
            }
        } else if (StringUtils2.isNotEmptyValue(message)) {
            if (getActivity() == null) return;
            DialogToast.makeToast(getActivity(), message, 3);
        }
    }

    /**
     * Supports both root layout types. A FrameLayout root takes the gravity directly, while a
     * RelativeLayout root swaps between a centre rule and bottom/centre-horizontal rules. Any
     * other root type is left unchanged.
     */
    private void setPanelGravity(int gravity, int keyboardHeight) {
        if (rootLayout instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) redLayout.getLayoutParams();
            lp.gravity = gravity;
            lp.bottomMargin = keyboardHeight;
            redLayout.setLayoutParams(lp);
        } else if (rootLayout instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) redLayout.getLayoutParams();

            // Any gravity other than exactly CENTER is treated as bottom placement. With an 800 px
            // keyboard, the panel ends up bottom-aligned with an 800 px bottom margin, just above
            // the keyboard.
            if (gravity == Gravity.CENTER) {
                lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            lp.bottomMargin = keyboardHeight;
            redLayout.setLayoutParams(lp);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
