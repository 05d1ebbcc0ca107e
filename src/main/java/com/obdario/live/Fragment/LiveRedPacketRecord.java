/*
 * Shows a room's red-packet record list under a header with the sender name, the remark and a
 * countdown of the packet's remaining seconds. onCreate reads the room id and creates the adapter.
 * onCreateView sends the request and sets up the pull-to-refresh list, but only when that id is
 * non-empty. The response comes back through onSuccess3 with tag 100: parseRecords fills the
 * header, starts the countdown and replaces the adapter's records, and then the list's refresh
 * state is reset. Taps inside a row come back through adapterCallback and become broadcasts that
 * show a receiver's info or open a packet's details.
 */
package com.obdario.live.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.e0.display.DateUtil2;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil2;
import com.obdario.live.adapter.LiveRedRecordAdapter;
import com.obdario.live.asynctask.LiveSingleRequestTask;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRedRecord;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播间红包记录界面
 */
public class LiveRedPacketRecord extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, ResultListener2 {

    private LinearLayout              infoLayout;
    private TextView                  titleView;
    private TextView                  introView;
    private TextView                  timeView;
    private PullToRefreshListView     pullList;
    private ListView listView;
    private FrameLayout               container;
    private LiveRedRecordAdapter recordAdapter;

    private String       roomId       = null;
    private String       packetTime   = null;//红包持续时间（秒）
    private String       remark       = null;//红包备注
    private String       packetName   = null;//红包发送者的昵称
    private int          page         = 0;
    private int          pageSize     = 20;
    /**
     * Initial empty list handed to the adapter. parseRecords replaces this field with each parsed
     * list and passes the new list on through setRecords.
     */
    private LinkedList<LiveRedRecord> records = new LinkedList<LiveRedRecord>();

    /**
     * Mode applied to the list at setup and on login; onSuccess3 sets it back to BOTH.
     */
    private PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.BOTH;

    private ViewCountDownTimer countdown;

    /**
     * Milliseconds counted by countdown ticks, subtracted from the packet time in updateCountdown.
     * Only onDestroy resets it to 0.
     */
    private long timeOffset;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared static state, set to 5 while this screen exists and back to 0 in onDestroy.
        ContentFragment.redPacketState = 5;
        // The fragment must have an arguments bundle; the room id is read as a String stored as a
        // Serializable under "roomid".
        roomId = (String) getArguments().getSerializable("roomid");
        recordAdapter = new LiveRedRecordAdapter(getActivity(), records, adapterCallback);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live_red_record, container, false);
        this.container = (FrameLayout) view.findViewById(R.id.layout_live_red_record);
        // A tap outside the info panel broadcasts closeNotice with index 8. The panel's empty
        // listener below consumes taps inside it, so they do not reach this one.
        this.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BroadcastActions.closeNotice);
                intent.putExtra("index", 8);
                ApplicationBase.instance.sendBroadcast(intent);
            }
        });
        this.infoLayout = (LinearLayout) view.findViewById(R.id.layout_live_info);
        this.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        timeView = (TextView) view.findViewById(R.id.tv_red_time);
        titleView = (TextView) view.findViewById(R.id.live_red_title);
        introView = (TextView) view.findViewById(R.id.tv_red_intro);

        // With an empty room id nothing is requested and the list is never set up, so pullList
        // stays null; the later null checks on pullList cover this case.
        if (StringUtil.isNotEmptyValue(roomId)) {
            // Sent before pullList is bound; onSuccess3 runs later and checks pullList for null.
            requestRecords();
            pullList = (PullToRefreshListView) view.findViewById(R.id.pull_live_red_record_list);
            pullList.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));
            pullList.setOnRefreshListener(this);
            pullList.setOnItemClickListener(this);
            if (null != pullList) {
                if (mode == PullToRefreshBase.Mode.BOTH) {
                    pullList.onRefreshComplete();
                }
                pullList.setMode(mode);
            }
            listView = pullList.getRefreshableView();
            listView.setAdapter(recordAdapter);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timeOffset = 0;
        ContentFragment.redPacketState = 0;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Row events from the adapter are turned into app-wide broadcasts. Nothing is sent once the
     * fragment has no activity; onEvent and any other state do nothing.
     */
    private EventCallback adapterCallback = new EventCallback() {
        @Override
        public void onEvent(int state, Object data) {
        }

        @Override
        public void onEventWithArgs(int state, Object data, Object data2, Object data3) {
            if (getActivity() == null) return;

            if (state == 100) {//查看领取者信息
                LiveRedRecord record = (LiveRedRecord) data;
                if (record != null) {
                    Intent intent = new Intent(BroadcastActions.liveShowUserInfoSmall);
                    intent.putExtra("index", 1);
                    intent.putExtra("RedRecord", record);
                    ApplicationBase.instance.sendBroadcast(intent);
                }
            } else if (state == 101) {//打开红包详情
                LiveRedRecord record = (LiveRedRecord) data;
                if (record != null) {
                    // The packet carries only packetsid, under the same "redPacket" key and type
                    // that LiveRedPacketDetailNewFragment reads. That screen needs only the id to
                    // load and fills the name and avatar from its response.
                    Intent intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index", 6);
                    LiveRedPacket liveRedPacket = new LiveRedPacket();
                    liveRedPacket.setPacketsid(record.getPacketsid());
                    intent.putExtra("redPacket", liveRedPacket);
                    ApplicationBase.instance.sendBroadcast(intent);
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int flag = msg.what;
        }
    };

    @Override
    public void refreshView() {

    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        // After login, ends any refresh in progress and restores the stored mode.
        if (isLogin && null != pullList) {
            if (mode == PullToRefreshBase.Mode.BOTH) {
                pullList.onRefreshComplete();
            }
            pullList.setMode(mode);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both pull directions send the same request. It carries only roomId, so resetting page
        // does not change what is fetched.
        page = 0;
        requestRecords();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestRecords();
    }

    private void requestRecords() {
        // Tag 100 comes back as the data argument of onSuccess3 and selects the record branch
        // there.
        new LiveSingleRequestTask(this, 100).executeRequest(new String[]{roomId});
    }

    @Override
    public void onError3(int data, Map<String, Object> prames) {
    }

    @Override
    public void onProgress(int data, Map<String, Object> prames) {
    }

    @Override
    public void onStart2(int data, Map<String, Object> prames) {
    }

    @Override
    public void onSuccess3(int data, Map<String, Object> prames) {
        switch (data) {
            case 100://红包记录请求
                // The result arrives in the parameter map under "resultStr". An empty value skips
                // parsing, but the list's refresh state is still reset below.
                if (StringUtil.isNotEmptyValue((String) prames.get("resultStr"))) {
                    String resultStr = (String) prames.get("resultStr");
                    parseRecords(resultStr);
                }

                if (pullList != null) {
                    // The refresh is ended one second later through a Handler on the current
                    // thread, while the mode is set at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullList.onRefreshComplete();
                        }
                    }, 1000);
                    pullList.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mode = PullToRefreshBase.Mode.BOTH;
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Only an errno of "0" is accepted; otherwise content is shown as a toast. The syspackets
     * object fills the header and decides the countdown: packetstime "30" starts a 30-second
     * countdown, while an empty value or "0" hides the time view.
     */
    private void parseRecords(String resultStr) {
        if (StringUtil.isNotEmptyValue(resultStr)) {
            JSONObject jsonObject = JsonUtils.parseJson(resultStr, false);
            if (jsonObject == null) {
                return;
            }
            String errno = jsonObject.optString("errno");
            String content = jsonObject.optString("content");
            if (StringUtil.isNotEmptyValue(errno) && "0".equals(errno)) {
                JSONObject syspackets = jsonObject.optJSONObject("syspackets");
                if (syspackets != null) {

                    packetTime = syspackets.optString("packetstime");
                    remark = syspackets.optString("remark");
                    packetName = syspackets.optString("packetsname");

                    if (StringUtil.isNotEmptyValue(remark)) {
                        introView.setText(remark);
                    }
                    if (StringUtil.isNotEmptyValue(packetName)) {
                        titleView.setText(packetName);
                    }
                    if (StringUtil.isNotEmptyValue(packetTime) && !"0".equals(packetTime)) {
                        startCountdown();
                    } else {
                        timeView.setVisibility(View.INVISIBLE);
                    }
                }

                JSONArray dataJson = jsonObject.optJSONArray("data");
                if (dataJson != null && dataJson.length() > 0) {
                    // The parsed list replaces the earlier records instead of being added to them.
                    // A missing or empty data array keeps what is already shown.
                    records = (LinkedList<LiveRedRecord>) ImageLoaderConfig.gson.fromJson(dataJson.toString(), new TypeToken<LinkedList<LiveRedRecord>>() {
                    }.getType());

                    if (records != null && records.size() > 0) {
                        recordAdapter.setRecords(records);
                        recordAdapter.notifyDataSetChanged();

                    }

                }
            } else {
                ToastUtil2.showToast(content);
            }

        }
    }

    private void startCountdown() {

        // StringUtil.parseInt turns packetTime into seconds. Only a positive result starts a
        // timer; otherwise this method changes nothing.
        int time = StringUtil.parseInt(packetTime);

        if (time > 0) {
            // Any running timer is cancelled first, so this method never leaves two timers
            // updating the same view.
            if (countdown != null) {
                countdown.cancel();
                countdown = null;
            }
            // The seconds are multiplied by 1000, with 1000 ms ticks: "30" gives 30000 ms and
            // about 30 ticks.
            countdown = new ViewCountDownTimer(time * 1000, 1000);
            countdown.setListener(new ViewCountDownTimer.TickListener() {
                @Override
                public void onTick2(long millisUntilFinished) {
                    // The display is worked out from the original packetTime minus the ticks
                    // already counted. The offset grows only after the update, so the first tick
                    // shows the full time: for "30" the ticks show 30, 29, 28 seconds and so on.
                    updateCountdown(packetTime);
                    timeOffset += 1000;
                }

                @Override
                public void onFinish() {
                    // "0" gives 0 minus the offset, which is never above 0, so the finish always
                    // shows formatClock(0).
                    updateCountdown("0");
                }
            });
            countdown.start();
        }
    }

    private void updateCountdown(String timeString) {
        // Long.parseLong throws NumberFormatException on a non-numeric string. packetTime "30"
        // with timeOffset 5000 gives 30000 - 5000 = 25000 ms, shown as formatClock(25).
        long finalTime = Long.parseLong(timeString) * 1000;

        finalTime -= timeOffset;

        if (finalTime <= 0) {
            timeView.setText(DateUtil2.formatClock(0));
        } else {
            timeView.setText(DateUtil2.formatClock(finalTime / 1000));
        }

        // Making the view visible on every update undoes any earlier INVISIBLE set by
        // parseRecords.
        timeView.setVisibility(View.VISIBLE);
    }
}
