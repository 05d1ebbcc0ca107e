/*
 * Shows one red packet's details: the sender's nickname and avatar, amount, remark and a paged
 * list of receivers. onCreate reads the LiveRedPacket argument and builds the adapter.
 * onCreateView binds the header, parses any cached response for the packet id, then starts a
 * LiveInfoRequestTask with request code 100. Responses arrive in onSuccess3, which parses them
 * through parseDetail, advances pageOffset and caches the raw string; pull-down reloads the first
 * page, while pull-up or reaching the last item loads the next. The static
 * ContentFragment.redPacketState is set in onCreate and reset to 0 in onDestroy, and tag links and
 * close taps go through clickListener.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.data.db.cache.CacheManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.ResultListener2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil2;
import com.obdario.live.adapter.LiveUsersAdapter;
import com.obdario.live.asynctask.LiveInfoRequestTask;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红包详情的信息
 *
 */
public class LiveRedPacketDetail extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, ResultListener2 {

    /**
     * Shown through usersAdapter; parseDetail clears it for the first page and appends later
     * pages.
     */
    private LinkedList<LiveUsersEntity> usersList = new LinkedList<>();
    /**
     * Read from the "redPacket" argument; parseDetail updates its avatar, nickname and tag fields
     * so bindPacketInfo can redraw from it.
     */
    private LiveRedPacket redPacket = null;
    /**
     * Round avatar options cached in memory and on disk, built once in onCreate.
     */
    private DisplayImageOptions imageOptions = null;
    private FrameLayout detailLayout;
    private LinearLayout closeLayout;
    private PullToRefreshListView pullRefreshList;//显示列表
    private ListView listView;//显示列表
    private LiveUsersAdapter usersAdapter;
    /**
     * Offset sent with the next request. onSuccess3 adds pageSize after each non-empty response,
     * giving 0, then 20, then 40, and onPullDown resets it to 0.
     */
    private int pageOffset = 0;
    private int pageSize = 20;
    /**
     * Mode restored after each load; onLastItemVisible switches the list to PULL_FROM_END while a
     * page loads.
     */
    private PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.BOTH;

    private TextView remarkView;
    private TextView nicknameView;
    private TextView numsView;
    private TextView typeView;
    private ImageView avatarView;
    private ImageView closeButton;

    /**
     * Cleared whenever a tag link is opened from a row, the avatar or the nickname; nothing in
     * this class sets it back to true.
     */
    private boolean blocked = true;

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isBlocked() {
        return blocked;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared static state; onDestroy sets it back to 0.
        ContentFragment.redPacketState = 5;
        Bundle bundle = getArguments();
        // The fragment expects arguments carrying "redPacket"; if the key is absent, redPacket
        // stays null and onCreateView skips loading and list setup.
        redPacket = (LiveRedPacket) bundle.getSerializable("redPacket");

        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new CircleBitmapDisplayer())
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }

        usersAdapter = new LiveUsersAdapter(getActivity(), usersList);
        // Only rows with a non-empty nickname tag navigate; the tag is handed to NavigationHelper
        // as a URL together with this fragment's activity.
        usersAdapter.setEntityItemClick(entity -> {
            if (entity != null && getActivity() != null) {
                if (com.obdario.common.util.StringUtils2.isNotEmpty(entity.getNickname_tag())) {
                    setBlocked(false);
                    NavigationHelper.handleUrl(entity.getNickname_tag(), getActivity());
                }
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_red_detail, container, false);

        detailLayout = (FrameLayout) view.findViewById(R.id.layout_live_red_detail);
        detailLayout.setOnClickListener(clickListener);
        // The header is inflated separately and added to the ListView below, so remarkView,
        // numsView and typeView live in it rather than in the fragment layout.
        View headerView = View.inflate(getActivity(), R.layout.live_red_detail_header, null);
        remarkView = (TextView) headerView.findViewById(R.id.tv_red_remark);
        numsView = (TextView) headerView.findViewById(R.id.tv_red_nums);
        typeView = (TextView) headerView.findViewById(R.id.tv_red_type);
        nicknameView = (TextView) view.findViewById(R.id.live_red_nickname);
        closeLayout = (LinearLayout) view.findViewById(R.id.layout_live_red_close);
        closeButton = (ImageView) view.findViewById(R.id.live_red_close);
        avatarView = (ImageView) view.findViewById(R.id.live_info_header);

        closeButton.setOnClickListener(clickListener);
        nicknameView.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        closeLayout.setOnClickListener(clickListener);

        // Without a packet, only the views and click listeners are set up; no data is loaded and
        // the list gets no adapter.
        if (redPacket != null) {
            bindPacketInfo();

            //加载红包详情本地数据
            loadCachedDetail();

            //请求最新详情数据
            requestDetail();
            pullRefreshList = (PullToRefreshListView) view.findViewById(R.id.pull_live_reddetail_list);
            pullRefreshList.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));
            pullRefreshList.setOnRefreshListener(this);
            pullRefreshList.setOnItemClickListener(this);
            if (pullRefreshList != null) {
                // With the initial BOTH mode, this ends any refresh indicator before the mode is
                // applied.
                if (refreshMode == PullToRefreshBase.Mode.BOTH) {
                    pullRefreshList.onRefreshComplete();
                }
                pullRefreshList.setMode(refreshMode);
            }
            // Reaching the bottom fetches the page at the current pageOffset; onSuccess3 restores
            // BOTH afterwards.
            pullRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                @Override
                public void onLastItemVisible() {
                    pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    requestDetail();
                }
            });
            listView = pullRefreshList.getRefreshableView();
            // The header is added before setAdapter, which older ListView versions require.
            listView.addHeaderView(headerView);
            listView.setAdapter(usersAdapter);
        }

        return view;
    }

    /**
     * 加载红包缓存数据
     */
    private void loadCachedDetail() {

        // The key is "KEY_REDPACKET_DETAIL_" plus the packet id, or the bare prefix if the id is
        // null; onSuccess3 writes under the same key.
        String cacheStr = CacheManager.getInstance().getString("KEY_REDPACKET_DETAIL_"
                + com.obdario.common.util.StringUtils2.nullToEmpty(redPacket != null ? redPacket.getPacketsid() : ""));
        if (!com.obdario.common.util.StringUtils2.isEmpty(cacheStr)) {

            // Called from onCreateView while pageOffset is still 0, so cached rows replace the
            // list before the network reply arrives.
            parseDetail(cacheStr);
        }
    }

    /**
     * 请求红包详情
     */
    private void requestDetail() {

        // Request code 100 is the one onSuccess3 handles. The arguments are packet id, offset and
        // page size as strings, with an empty id when the packet or its id is empty.
        AsyncTask<String, Integer, String> mInfoRequestTask = new LiveInfoRequestTask(this, 100);
        String packetsid = (redPacket != null && StringUtils2.isNotEmptyValue(redPacket.getPacketsid())) ? redPacket.getPacketsid() : "";
        mInfoRequestTask.execute(packetsid, String.valueOf(pageOffset), String.valueOf(pageSize));
    }

    /**
     * 显示发放者昵称和头像
     */
    private void bindPacketInfo() {
        // Empty values leave the current text and image in place.
        if (StringUtils2.isNotEmptyValue(redPacket.getNickname())) {
            nicknameView.setText(redPacket.getNickname());
        }
        if (StringUtils2.isNotEmptyValue(redPacket.getAvatar())) {
            // 显示发放者头像
            ImageLoader.getInstance().displayImage(
                    redPacket.getAvatar(), avatarView,
                    imageOptions);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared state set in onCreate.
        ContentFragment.redPacketState = 0;
    }

    @Override
    public void onStart2(int flag, Map<String, Object> map) {
    }

    @Override
    public void onError3(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> map) {

    }

    /**
     * 请求红包详情成功
     */
    @Override
    public void onSuccess3(int requestCode, Map<String, Object> map) {
        // Only request code 100 is handled; other codes are ignored.
        switch (requestCode) {
            case 100:
                String info = (String) map.get("resultStr");
                if (StringUtils2.isNotEmptyValue(info)) {
                    // parseDetail runs before pageOffset advances, so for the first page it still
                    // sees 0 and clears the list. pageOffset advances for any non-empty string,
                    // even one whose errno is not "0".
                    parseDetail(info);
                    pageOffset += pageSize;

                    //缓存结果
                    CacheManager cacheManager = CacheManager.getInstance();
                    // Each response overwrites the cached string, so the cache holds the last page
                    // fetched for this packet.
                    cacheManager.putString("KEY_REDPACKET_DETAIL_" + com.obdario.common.util.StringUtils2.nullToEmpty(redPacket != null ? redPacket.getPacketsid() : ""),
                            com.obdario.common.util.StringUtils2.nullToEmpty(info));
                }

                if (pullRefreshList != null) {
                    // The refresh indicator closes one second later. The mode is reset to BOTH at
                    // once, undoing the PULL_FROM_END set on reaching the last item.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullRefreshList.onRefreshComplete();
                        }
                    }, 1000);
                    pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                }
                refreshMode = PullToRefreshBase.Mode.BOTH;
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDown(PullToRefreshBase<ListView> refreshView) {
        // Restarting at offset 0 makes parseDetail replace the rows instead of appending.
        pageOffset = 0;
        requestDetail();
    }

    @Override
    public void onPullUp(PullToRefreshBase<ListView> refreshView) {
        // Loads the page at the current pageOffset, which onSuccess3 has already advanced.
        requestDetail();
    }

    @Override
    public void onTaskIdle() {

    }

    @Override
    public void setRefreshComplete(boolean isRefresh) {
        // Only a true flag ends the indicator and reapplies refreshMode; false leaves the list as
        // it is.
        if (isRefresh) {
            if (pullRefreshList != null) {
                if (refreshMode == PullToRefreshBase.Mode.BOTH) {
                    pullRefreshList.onRefreshComplete();
                }
                pullRefreshList.setMode(refreshMode);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

    }

    /**
     * 解析红包详情
     */
    private void parseDetail(String info) {
        if (StringUtils2.isNotEmptyValue(info)) {


            JSONObject jb = JsonUtils.parseJsonObject(info, false);
            if (null != jb) {
                // Only errno "0" counts as success; any other errno, including a missing one,
                // shows the content message as a toast.
                String errno = jb.optString("errno");
                String content = jb.optString("content");
                if (StringUtils2.isNotEmptyValue(errno) && "0".equals(errno)) {
                    String packetsType = jb.optString("packetstp");
                    String packetsName = jb.optString("packetsname");
                    String avatar = jb.optString("avatar");
                    String remark = jb.optString("remark");
                    String goldNum = jb.optString("goldnum");
                    String avatar_tag = jb.optString("avatar_tag");
                    String packetsname_tag = jb.optString("packetsname_tag");

                    // packetstp "1" changes the unit label and the adapter's currency type; other
                    // values keep the layout's default unit.
                    if ("1".equals(packetsType)) {
                        typeView.setText("元");
                        usersAdapter.setCurrencyType(1);
                    }
                    // An empty amount, "0" or "0.00" hides both the amount and the unit but keeps
                    // their space, since INVISIBLE is used, while a value such as "12.50" is shown
                    // as is. Nothing in this class makes them visible again.
                    if (StringUtils2.isNotEmptyValue(goldNum) && !"0".equals(goldNum) && !"0.00".equals(goldNum)) {
                        numsView.setText(goldNum);
                    } else {
                        numsView.setVisibility(View.INVISIBLE);
                        typeView.setVisibility(View.INVISIBLE);
                    }
                    if (StringUtils2.isNotEmptyValue(remark)) {
                        remarkView.setText(remark);
                    }
                    if (StringUtils2.isNotEmptyValue(avatar)) {
                        redPacket.setAvatar(avatar);
                    }

                    if (StringUtils2.isNotEmptyValue(packetsName)) {
                        redPacket.setNickname(packetsName);
                    }

                    // Tags are copied even when empty, so a response without tags clears earlier
                    // ones, and avatar and nickname taps then fall through to closing.
                    redPacket.setAvatar_tag(avatar_tag);
                    redPacket.setPacketsname_tag(packetsname_tag);
                    //设置头像昵称
                    bindPacketInfo();
                    // 填充列表
                    JSONArray jsonArray = jb.optJSONArray("data");
                    // A missing or empty data array leaves the list unchanged.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        Gson gson = new Gson();
                        // The first page replaces the list and later pages are appended to it.
                        // An empty page keeps the previous rows.
                        LinkedList<LiveUsersEntity> pageList = (LinkedList<LiveUsersEntity>) gson.fromJson(jsonArray.toString(),
                                new TypeToken<LinkedList<LiveUsersEntity>>() {
                                }.getType());

                        // setUsers receives the same usersList instance, and notifyDataSetChanged
                        // then redraws it.
                        if (pageList != null && pageList.size() > 0) {
                            if (pageOffset == 0) {
                                usersList.clear();
                            }
                            usersList.addAll(pageList);
                            usersAdapter.setUsers(usersList);
                            usersAdapter.notifyDataSetChanged();
                        }

                    }
                } else {
                    ToastUtil2.showToast(content);
                }
            }
        }
    }

    /**
     * Shared by the close button, both close layouts, the avatar and the nickname.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                // without a tag the avatar and the nickname fall through to the next case
                case R.id.live_info_header:
                    if (redPacket != null && com.obdario.common.util.StringUtils2.isNotEmpty(redPacket.getAvatar_tag())) {
                        setBlocked(false);
                        NavigationHelper.handleUrl(redPacket.getAvatar_tag(), v.getContext());
                        break;
                    }
                case R.id.live_red_nickname:
                    if (redPacket != null && com.obdario.common.util.StringUtils2.isNotEmpty(redPacket.getPacketsname_tag())) {
                        setBlocked(false);
                        NavigationHelper.handleUrl(redPacket.getPacketsname_tag(), v.getContext());
                        break;
                    }
                case R.id.live_red_close:
                case R.id.layout_live_red_detail:
                case R.id.layout_live_red_close:
                    // Closing is requested by broadcasting closeNotice with "index" 7 through the
                    // application instance; this listener does not remove the fragment itself.
                    intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index", 7);
                    ApplicationBase.instance.sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /** 返回键是否可关闭本页；抢红包进行中时为 false */
    private boolean dismissible = true;

    public boolean isDismissible() {
        return dismissible;
    }

    /**
     * Callers set this flag; the fragment's own code leaves it at its initial true.
     */
    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }
}
