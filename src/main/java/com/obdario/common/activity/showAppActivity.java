/*
 * Full-screen activity that shows a global red packet. With show index 0 it parses the intent's
 * JSON message, and if errno is 0 and a data object exists, deserializes that object into a red
 * packet and adds a fragment to display it. For its lifetime it publishes itself in a static field
 * and listens for a close broadcast; a broadcast with index 9 finishes it. The receiver is
 * registered at the end of onCreate whatever the index, and onDestroy unregisters it and clears
 * the static field.
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.JsonUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.entity.LiveRedPacket;

import org.json.JSONObject;

/**
 * 全屏显示全局红包的页面
 */
public class showAppActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Set in onCreate and reset to null in onDestroy, so it points to the most recently created
     * instance.
     */
    public static showAppActivity instance = null;
    private FragmentManager fragmentManager;

    private String      sipMessage = "";
    private int showIndex;
    private RelativeLayout  redPacketRoot;
    private FrameLayout     redPacketContainer;

    private Handler handler       = new Handler();

    private LiveRedPacket redPacket = null;
    /**
     * Only the close-notice action with an index extra of 9 finishes the activity; a missing index
     * reads as 0 and is ignored.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) { return; }
            if (intent.getAction().equals(BroadcastActions.appShowCloseNotice)) {
                int index = intent.getIntExtra("index", 0);
                if (index == 9) {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These steps run before the content view is set, which requestWindowFeature needs;
        // fixOrientation runs even before super.onCreate.
        ActivityUtils2.fixOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        instance = this;
        Intent intent = getIntent();

        fragmentManager = getSupportFragmentManager();

        sipMessage = intent.getStringExtra("sipMessage");
        // A missing extra defaults to 0, the red-packet case; other values skip the layout and
        // parsing below and only register the receiver.
        showIndex = intent.getIntExtra("showindex", 0);
        if (showIndex == 0) {//红包
            setContentView(R.layout.activity_show_for_app_redpacket);
            redPacketRoot = (RelativeLayout) findViewById(R.id.activity_show_for_app_red);
            redPacketContainer = (FrameLayout) findViewById(R.id.fl_redpacket_show);
            redPacketRoot.setOnClickListener(this);

            if (StringUtils2.isNotEmptyValue(sipMessage)) {
                JSONObject jsonObject = JsonUtils.parseJsonObject(sipMessage, false);
                // optInt returns 0 when errno is absent, so a message without errno is treated as
                // success.
                if (jsonObject != null && jsonObject.optInt("errno") == 0) {
                    jsonObject = jsonObject.optJSONObject("data");
                    if (jsonObject != null) {
                        redPacket = ImageLoaderConfig.gson.fromJson(jsonObject.toString(), LiveRedPacket.class);
                        AppLogs.logError("==全局=redPacket===" + redPacket);
                        showRedPacketFragment();
                    }
                }
            }
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.appShowCloseNotice);
        registerReceiver(closeReceiver, intentFilter);
    }

    /**
     * 全局红包
     */
    private void showRedPacketFragment() {
        if (redPacket != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            LiveRedPacketShowFragment _newsFragment = new LiveRedPacketShowFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("redPacket", redPacket);
            // showindex and shareReslut go in as boxed Integers through putSerializable, while
            // apiIndex is a plain int.
            bundle.putSerializable("showindex", 1);
            bundle.putSerializable("shareReslut", 2);
            bundle.putInt("apiIndex", 2);
            _newsFragment.setArguments(bundle);
            // The fragment is added and pushed onto the back stack under the same tag, so Back
            // pops it before it finishes the activity.
            fragmentTransaction.add(R.id.fl_redpacket_show, _newsFragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
            // Committing while allowing state loss, then executing pending transactions, puts the
            // fragment in place synchronously before onCreate returns.
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }





    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When ActivityUtils2 says to block, the requested orientation change is silently dropped.
        if (ActivityUtils2.shouldBlockOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering ensures the receiver is unregistered only once,
        // since a second unregister would throw IllegalArgumentException.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        instance = null;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
    }
}
