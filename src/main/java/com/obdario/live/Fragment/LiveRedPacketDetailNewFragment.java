/*
 * Shows the details of one live-room red packet: the sender header, the amount and its unit, the
 * remark and a paged list of receivers. onCreate takes the packet from the "redPacket" argument.
 * onCreateView binds the views, then initAdapter wires the list, shows any cached first page and
 * asks the presenter for records. Each response comes back through onLiveList to showLiveList,
 * which passes it to showDetail, caches the first page and advances the offset by 20. showDetail
 * writes the sender details from the response back into redPacket, so the header and the click
 * routing use the latest values.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.presenter.LiveContract;
import com.obdario.common.presenter.LivePresenterImpl;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.RedPacketDetailsRecordAdapter;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.e_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播间红包详情界面
 */
public class LiveRedPacketDetailNewFragment extends BaseFragment implements LiveContract.LiveListView {
    private CommonRoundFrameLayout contentLayout;
    private TextView               nicknameView;
    private TextView               numsView;
    private TextView               typeView;
    private TextView               remarkView;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView       userListView;
    private ImageView          closeButton;
    private ImageView          avatarView;

    private RedPacketDetailsRecordAdapter adapter;

    /**
     * Set once in onCreate. Every path that loads or shows data either checks it for null or is
     * only reached when it is non-null. showDetail overwrites its avatar, nickname and route tags.
     */
    private LiveRedPacket redPacket = null;

    /**
     * Offset sent with the next request, not a page number. 0 means the list starts over, and
     * showLiveList adds 20 after each non-empty response, so requests go 0, 20, 40.
     */
    private int     page      = 0;

    /**
     * Assigned only by setPresenter. requestRecords uses it without a null check, so it must be
     * set before the first request.
     */
    private LiveContract.Presenter presenter;

    /**
     * Cleared whenever a click starts navigating to a route; nothing in this class sets it back to
     * true.
     */
    private boolean clickable = true;

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared static state, set to 5 while this screen exists; onDestroy puts it back to 0.
        ContentFragment.redPacketState = 5;
        // The fragment must have an arguments bundle or this line throws. A bundle without a
        // "redPacket" entry leaves redPacket null, and the screen then loads no data.
        redPacket = (LiveRedPacket) getArguments().getSerializable("redPacket");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live_red_detail_new, container, false);
        // Views must be bound before initAdapter, which uses userListView and refreshLayout and
        // may fill the header from the cache at once.
        initView(view);

        initAdapter();
        return view;
    }

    /**
     * The order of the cases matters. A tap on the avatar tries avatar_tag, then packetsname_tag,
     * then closes, so every tap on the avatar or nickname either navigates or closes the screen.
     * Closing broadcasts closeNotice with index 7; this class does not remove the fragment itself.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.live_info_header://打开红包主人主页
                    if (redPacket != null && StringUtils2.isNotEmpty(redPacket.getAvatar_tag())) {
                        setClickable(false);
                        NavigationHelper.handleUrl(redPacket.getAvatar_tag(), v.getContext());
                        return;
                    }
                    // 头像没有路由时按昵称的路由处理
                case R.id.live_red_nickname://打开红包主人主页
                    if (redPacket != null && StringUtils2.isNotEmpty(redPacket.getPacketsname_tag())) {
                        setClickable(false);
                        NavigationHelper.handleUrl(redPacket.getPacketsname_tag(), v.getContext());
                        return;
                    }
                    // 没有路由时关闭详情界面
                case R.id.layout_live_red_detail://关闭详情界面
                case R.id.live_red_close://关闭详情界面
                    intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index", 7);
                    ApplicationBase.instance.sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared state set in onCreate and detaches the presenter if one was set.
        ContentFragment.redPacketState = 0;
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initAdapter() {
        // The new instance is not stored here; this class holds the presenter only through
        // setPresenter.
        new LivePresenterImpl(this);
        adapter = new RedPacketDetailsRecordAdapter(R.layout.adapter_live_red_detail_list_item, new ArrayList<>());
        // The list starts empty and is filled by showDetail.
        adapter.bindToRecyclerView(userListView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the receiver's route only when the row has a nickname_tag and the fragment
                // still has an activity; rows without a tag do nothing.
                LiveUsersEntity liveUsersEntity = (LiveUsersEntity) adapter.getData().get(position);
                if (StringUtils2.isNotEmpty(liveUsersEntity.getNickname_tag()) && getActivity() != null) {
                    setClickable(false);
                    NavigationHelper.handleUrl(liveUsersEntity.getNickname_tag(), getActivity());
                }
            }
        });

        // Callback a requests at the current offset, so it continues after the rows already shown.
        // Callback b resets the offset to 0 first, so its response clears and refills the list.
        refreshLayout.a(new e_2() {
            @Override
            public void a(@NonNull j refreshLayout) {
                requestRecords();
            }

            @Override
            public void b(@NonNull j refreshLayout) {
                page = 0;
                requestRecords();
            }
        });

        // Order matters. The header is filled from the argument, then the cached first page is
        // shown at offset 0, which clears and fills the list. The network response at offset 0
        // clears and fills it again when it arrives.
        if (null != redPacket) {

            refreshHeader();
            //读取缓存
            loadCachedDetail();
            //刷新列表
            requestRecords();
        }


    }

    /**
     * Only non-empty values overwrite the views, so an empty nickname or avatar keeps what is
     * already shown. Called at start and again after showDetail updates redPacket.
     */
    private void refreshHeader(){
        if (StringUtil.isNotEmptyValue(redPacket.getNickname())) {
            nicknameView.setText(redPacket.getNickname());
        }
        if (StringUtil.isNotEmptyValue(redPacket.getAvatar())) {
            ImageLoadHelper.getInstance().loadImage(avatarView.getContext(), (Object) redPacket.getAvatar(), avatarView, 0);
        }

    }

    private void loadCachedDetail() {
        // The key is the prefix plus the packet id, the same key showLiveList writes, so only this
        // packet's first page is cached. For packet id "abc" the key is
        // "KEY_REDPACKET_DETAIL_abc".
        String cachedDetail = CacheManager.getInstance().getString("KEY_REDPACKET_DETAIL_" + StringUtils2.nullToEmpty(redPacket != null ? redPacket.getPacketsid() : ""));
        if (!StringUtils2.isNullOrEmpty(cachedDetail)) {
            showDetail(cachedDetail);
        }
    }

    private void requestRecords() {
        if (redPacket == null) {
            return;
        }
        String packetsid = redPacket.getPacketsid();
        // Sends the packet id, or an empty string if it is null, with the current offset; the
        // answer returns through onLiveList.
        presenter.loadRedPacketDetail(StringUtils2.nullToEmpty(packetsid), page);
    }

    private void initView(View view) {
        view.findViewById(R.id.layout_live_red_detail).setOnClickListener(clickListener);
        contentLayout = (CommonRoundFrameLayout) view.findViewById(R.id.content_layout);
        // 35 dp converted to pixels, used to round only the two top corners of the card.
        int round = DensityUtils.dp2px(contentLayout.getContext(), 35);
        contentLayout.setTopRightRadius(round);
        contentLayout.setTopLeftRadius(round);
        // The card's id has no case in clickListener, so this listener only consumes taps inside
        // the card. Without it, those taps would reach the outer layout, whose click closes the
        // screen.
        contentLayout.setOnClickListener(clickListener);
        nicknameView = (TextView) view.findViewById(R.id.live_red_nickname);
        numsView = (TextView) view.findViewById(R.id.tv_red_nums);
        typeView = (TextView) view.findViewById(R.id.tv_red_type);
        remarkView = (TextView) view.findViewById(R.id.tv_red_remark);
        refreshLayout = view.findViewById(com.zq.ms.R.id.smartRefreshLayout);
        userListView = view.findViewById(R.id.user_list_rv);
        closeButton = (ImageView) view.findViewById(R.id.live_red_close);
        avatarView = (ImageView) view.findViewById(R.id.live_info_header);

        closeButton.setOnClickListener(clickListener);
        nicknameView.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
    }

    @Override
    public void showLiveList(String resultStr) {
        // f and c are called before the empty check, so they run for every response, including an
        // empty one.
        refreshLayout.f();
        refreshLayout.c();
        if (StringUtil.isNotEmptyValue(resultStr)) {
            showDetail(resultStr);
            //缓存第一页内容
            if (page == 0) {
                CacheManager.getInstance().putString("KEY_REDPACKET_DETAIL_" +
                        StringUtils2.nullToEmpty(redPacket != null ? redPacket.getPacketsid() : ""), StringUtils2.nullToEmpty(resultStr));
            }
            // The offset grows by 20 for every non-empty response, whatever its errno. After the
            // first page it is 20, so the next call of callback a asks for offset 20.
            page += 20;
        }
    }

    /**
     * Used for both cached and network responses. Only an errno equal to the string "0" updates
     * the screen; any other errno shows the content text as a toast. page is read before
     * showLiveList advances it, so page 0 here means this response starts the list.
     */
    private void showDetail(String resultStr) {
        if (StringUtil.isNotEmptyValue(resultStr)) {
            JSONObject jsonObject = JsonUtils.parseJson(resultStr, false);
            if (jsonObject == null) {
                return;
            }
            String errno = jsonObject.optString("errno");
            String content = jsonObject.optString("content");
            if (StringUtil.isNotEmptyValue(errno) && "0".equals(errno)) {
                String packetType = jsonObject.optString("packetstp");
                String packetsName = jsonObject.optString("packetsname");
                String avatar = jsonObject.optString("avatar");
                String remark = jsonObject.optString("remark");
                String goldnum = jsonObject.optString("goldnum");
                String  avatar_tag = jsonObject.optString("avatar_tag");
                String  packetsname_tag = jsonObject.optString("packetsname_tag");

                // Only packetstp "1" changes the unit text and the adapter's currency type; other
                // values leave the previous text.
                if ("1".equals(packetType)) {
                    typeView.setText("元");
                    adapter.setCurrencyType(1);
                }
                // The amount and its unit are shown together only for a goldnum above 0. "12.5"
                // shows both, while "0" or a negative amount hides both.
                if (StringUtil.parseFloat(goldnum) > 0){
                    numsView.setText(goldnum);
                    numsView.setVisibility(View.VISIBLE);
                    typeView.setVisibility(View.VISIBLE);
                }else {
                    numsView.setVisibility(View.GONE);
                    typeView.setVisibility(View.GONE);
                }
                if (StringUtil.isNotEmptyValue(remark)) {
                    remarkView.setText(remark);
                }
                if (StringUtil.isNotEmptyValue(avatar)) {
                    redPacket.setAvatar(avatar);
                }
                if (StringUtil.isNotEmptyValue(packetsName)) {
                    redPacket.setNickname(packetsName);
                }
                // The tags are stored even when empty. A response without tags therefore stops
                // header navigation, and taps on the avatar or nickname fall through to closing.
                redPacket.setAvatar_tag(avatar_tag);
                redPacket.setPacketsname_tag(packetsname_tag);

                refreshHeader();

                JSONArray dataJson = jsonObject.optJSONArray("data");

                if (page == 0) {
                    // Offset 0 clears the list before adding, so a reload or the network copy of
                    // the cached page does not duplicate rows.
                    adapter.setNewData(new ArrayList<>());
                }

                // A missing or empty data array, or one that Gson turns into an empty list, calls
                // o(false); o(true) is called only when rows were added.
                if (dataJson != null && dataJson.length() > 0) {
                    Gson gson = new Gson();
                    List<LiveUsersEntity> data = gson.fromJson(dataJson.toString(), new TypeToken<List<LiveUsersEntity>>() {
                    }.getType());

                    if (data != null && data.size() > 0) {
                        adapter.addData(data);
                        refreshLayout.o(true);
                    } else {
                        refreshLayout.o(false);
                    }
                }else {
                    refreshLayout.o(false);
                }
            } else {
                ToastUtil.showToast(content);
            }

        }
    }

    @Override
    public void onError(ApiError apiError) {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void setPresenter(LiveContract.Presenter presenter) {
        // The only place presenter is assigned; requestRecords depends on it.
        this.presenter = presenter;
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {

    }
    /** 返回键是否可关闭本页；抢红包进行中时为 false */
    private boolean dismissible = true;

    public boolean isDismissible() {
        return dismissible;
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    @Override
    public void onLiveList(String result) {
        // Presenter results arrive here and go through showLiveList, which also handles caching
        // and the offset.
        showLiveList(result);
    }
}
