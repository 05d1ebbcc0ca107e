/*
 * Shows the friend list as an A–Z sorted RecyclerView through AZItemAdapter, with letter title
 * decorations and an AZSideBarView that jumps to a letter. The local FriendNewDao cache is shown
 * first. FriendListTask then sends the last stored list version, and doAfterAscTask replaces the
 * adapter's list in place and stores the returned version. Both paths filter, sort, then update
 * the title decoration, the adapter and the side bar in the same order. Reloads come from
 * visibility, the refresh layout, RxBus events of REFRESH_EVENT_TYPE and keyed EventBus events,
 * which can also patch remarks and avatar frames on single rows.
 */
package com.obdario.me.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.decoration.CommonBottomDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.cache2.FriendNewDao;
import com.obdario.me.asynctask.FriendListTask;
import com.obdario.me.model.bean.FriendAvatarFrameBean;
import com.obdario.me.model.bean.FriendBean;
import com.obdario.me.view.adapter.AZItemAdapter;
import com.obdario.me.view.view.azList.AZSideBarView;
import com.obdario.me.view.view.azList.AZTitleDecoration;
import com.obdario.me.view.view.azList.AZComparator;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.callback.AscTaskCallback;
import com.obdario.view.model.bean.StringPair;
import com.scwang.smartrefresh.layout.c.d_2;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class FriendListFragment extends BaseFriendsFragment implements AscTaskCallback {
    private AZSideBarView       sideBar;
    private AZItemAdapter adapter;
    private                     AZTitleDecoration titleDecoration;
    /**
     * Cleared by EVENT_CODE_0193 events with any value other than 1, so the next visibility inside
     * RecentChatActivityNew loads again.
     */
    private       boolean        recentLoaded          = false;//最近聊天页中仅首次可见时加载
    /**
     * RxBus type that reloads the local cache and then asks the server.
     */
    public static final  int            REFRESH_EVENT_TYPE            = 1;
    private       Observable<EventMsg> eventObservable;

    private void initEvent() {
        //设置字母切换监听
        sideBar.setOnLetterChangeListener(new AZSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = adapter.indexOfLetter(letter);
                // -1 from indexOfLetter means no row for that letter, and the list does not move.
                if (position != -1) {
                    //滚动到指定位置
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    } else {
                        // With a LinearLayoutManager, offset 0 puts the letter's first row at the
                        // top; other managers only scroll it into view.
                        recyclerView.getLayoutManager().scrollToPosition(position);
                    }
                }
            }
        });
    }

    private void initView(View view) {
        sideBar = (AZSideBarView) view.findViewById(R.id.azSideBarView);
        adapter = new AZItemAdapter(new ArrayList<UserBaseInfo>());
        adapter.setFriendListFragment(this);
        AZTitleDecoration.TitleAttributes attributes = new AZTitleDecoration.TitleAttributes(mContext);
        attributes.setBackgroundColor(Color.parseColor("#F5F5F5"));
        attributes.setTextColor(Color.parseColor("#99000000"));
        attributes.setHeight(20);
        attributes.setTextSize(11);
        attributes.setPaddingLeft(20);
        // This one instance is added here and later removed or re-added by updateTitleDecoration
        // on each list load.
        titleDecoration = new AZTitleDecoration(attributes);
        recyclerView.addItemDecoration(titleDecoration);
        recyclerView.addItemDecoration(new CommonBottomDecoration());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout.o(false);
        recyclerView.setAdapter(adapter);
        // The refresh callback always asks the server with the stored version.
        refreshLayout.a((d_2) refreshLayout -> {
            requestFriendList();
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.friends_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.addSystemUserFriend();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops adapter playback and releases the RxBus observable when the fragment is destroyed.
        if (adapter != null) {
            adapter.stopPlayback();
        }
        if (eventObservable != null) {
            RxBus2.getInstance().unregister(FriendListFragment.class.getName(), eventObservable);
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // Inside RecentChatActivityNew only the first visibility requests the list; everywhere
        // else, each visibility does.
        if (getActivity() instanceof RecentChatActivityNew) {
            if (!recentLoaded) {
                this.recentLoaded = true;
                requestFriendList();
            }
        } else {
            requestFriendList();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        initData();

        subscribeRefreshEvent();
    }

    @Override
    public void onLazyLoadInvisible() {
        if (adapter != null) {
            adapter.sendStopMessage();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        // Shared index for the cases below, starting at 0 for each event.
        int i = 0;
        switch (event.getKey()) {
            case "EVENT_CODE_0193":
                if (event.getValue() instanceof Integer) {
                    // Value 1 asks the server for the friend list; any other integer clears
                    // recentLoaded.
                    if (1 == (Integer) event.getValue()) {
                        requestFriendList();
                    } else {
                        recentLoaded = false;
                    }
                }
                break;
            case "EVENT_CODE_0028":
                if (event.getValue() instanceof StringPair) {
                    StringPair stringPair = (StringPair) event.getValue();
                    // The first value is the user id and the second becomes the remark; only the
                    // first matching row in the adapter's list is updated.
                    if (StringUtils2.isNotEmpty(stringPair.getFirst())) {
                        List<UserBaseInfo> list = adapter.getUserList();
                        for (; i < list.size(); i++) {
                            UserBaseInfo userBaseInfo = list.get(i);
                            if (stringPair.getFirst().equals(userBaseInfo.getUserid())) {
                                userBaseInfo.setRemark(stringPair.getSecond());
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0162":
                // Applies only when frames are enabled for "list_friend". The return below ends
                // the handler after the first match.
                if (AvatarFrameManager.getInstance().isFrameEnabled("list_friend")) {
                    if (event.getValue() instanceof FriendAvatarFrameBean) {
                        FriendAvatarFrameBean friendAvatarFrameBean = (FriendAvatarFrameBean) event.getValue();
                        if (StringUtils2.isNotEmpty(friendAvatarFrameBean.getUserId())) {
                            List<UserBaseInfo> list = adapter.getUserList();
                            if (list != null) {
                                for (; i < list.size(); i++) {
                                    if (friendAvatarFrameBean.getUserId().equals(list.get(i).getUserid())) {
                                        list.get(i).setAvatar_frame_image(
                                                friendAvatarFrameBean.getAvatar_frame_image());
                                        list.get(i).setAvatar_frame_image_anim(
                                                friendAvatarFrameBean.getAvatar_frame_image_anim());
                                        if (adapter != null) {
                                            adapter.notifyItemChanged(i);
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //先显示本地好友列表
        refreshLocalList();

        // The side-bar listener is attached after the first local fill; indexOfLetter reads
        // whatever the adapter holds when a letter is touched.
        initEvent();
    }

    /**
     * A type-1 event redraws from the local cache at once, and the server reply then replaces that
     * list again in doAfterAscTask.
     */
    private void subscribeRefreshEvent() {
        eventObservable = RxBus2.getInstance().observe(FriendListFragment.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                if (eventMsg.getType() == REFRESH_EVENT_TYPE) {
                    refreshLocalList();

                    requestFriendList();
                }
            }
        });
    }

    /**
     * 获取本地好友列表信息
     */
    private void refreshLocalList() {
        // The cache is read for the current user id. The adapter's own list is cleared and
        // refilled rather than swapped, and the decoration is updated before notifyDataSetChanged
        // so the redraw uses it.
        List<UserBaseInfo> userList = filterVisibleFriends(
                FriendNewDao.getInstance(ApplicationBase.getCurrentUser().getUserid()).queryAll()
        );
        Collections.sort(userList, new AZComparator());
        adapter.getUserList().clear();
        adapter.getUserList().addAll(userList);
        updateTitleDecoration(userList);
        adapter.notifyDataSetChanged();
        updateSideBarLetters(userList);
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Only FriendBean results are handled. The list is replaced only when errno is 0 and data
        // is non-null, but the version from friendBean is stored for every FriendBean result
        // before c is called on refreshLayout.
        if (result instanceof FriendBean) {
            FriendBean friendBean = (FriendBean) result;
            if (result.getErrno() == 0) {
                PrefsStore.getInt("friendListVersion_" + ApplicationBase.getCurrentUser().getUserid(), 0);
                if (friendBean.getErrno() == 0 && friendBean.getData() != null) {
                    List<UserBaseInfo> dataList = filterVisibleFriends(friendBean.getData());
                    Collections.sort(dataList, new AZComparator());
                    adapter.getUserList().clear();
                    adapter.getUserList().addAll(dataList);
                    updateTitleDecoration(dataList);
                    adapter.notifyDataSetChanged();
                    updateSideBarLetters(dataList);
                }
            }
            PrefsStore.commitIntValue("friendListVersion_" + ApplicationBase.getCurrentUser().getUserid(), friendBean.getVersion());
            refreshLayout.c();
        }
    }

    private void requestFriendList() {
        // The version is stored per user id and defaults to 0 when nothing has been saved yet; the
        // task receives it as its only argument.
        int versionLocal = PrefsStore.getInt("friendListVersion_" + ApplicationBase.getCurrentUser().getUserid(), 0);
        FriendListTask rt = new FriendListTask(this);
        rt.execute(versionLocal);
    }

    private boolean hasTitleDecoration() {
        // Matches by type, so any AZTitleDecoration counts, not only titleDecoration.
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            if (recyclerView.getItemDecorationAt(i) instanceof AZTitleDecoration) {
                return true;
            }
        }
        return false;
    }

    private void updateTitleDecoration(List<UserBaseInfo> data) {
        // With a maximum of 30, for example, 29 friends remove the titles and 30 or more keep or
        // add them; the presence check stops the same decoration being added twice.
        if (data.size() < getTitleMaxCount()) {
            if (hasTitleDecoration()) {
                recyclerView.removeItemDecoration(titleDecoration);
            }
        } else {
            if (!hasTitleDecoration()) {
                recyclerView.addItemDecoration(titleDecoration);
            }
        }
    }

    private int getTitleMaxCount() {
        return StringUtil.parseInt(ApplicationBase.getConfig().getFriend_title_max());
    }

    public void updateSideBarLetters(List<UserBaseInfo> list) {
        // Collects distinct non-empty first letters in list order, so sorted input gives sorted
        // letters; for example, first letters A, A, B give [A, B].
        ArrayList<String> letters = new ArrayList<>();
        boolean notShowHeader = false;
        for (int i = 0; i < list.size(); i++) {
            UserBaseInfo userBaseInfo = list.get(i);
            if (!TextUtils.isEmpty(userBaseInfo.getRealFirstLetter()) && !letters.contains(userBaseInfo.getRealFirstLetter())) {
                letters.add(userBaseInfo.getRealFirstLetter());
            }
        }
        // Strictly above the maximum: with 30 as the maximum, 30 friends give false here, even
        // though updateTitleDecoration shows titles from 30 up.
        if (list.size() > getTitleMaxCount()) {
            notShowHeader = true;
        }
        sideBar.setLetters(letters, notShowHeader);
    }

    /**
     * 过滤显示的好友
     */
    private List<UserBaseInfo> filterVisibleFriends(List<UserBaseInfo> userInfoList) {
        // Builds a new list and leaves the input unchanged, keeping only users for whom
        // CommonUtils.isAboveTenThousand returns true for their user id.
        List<UserBaseInfo> visibleFriends = new ArrayList<>();
        for (UserBaseInfo userInfo : userInfoList) {
            if (CommonUtils.isAboveTenThousand(userInfo.getUserid())) {
                visibleFriends.add(userInfo);
            }
        }
        return visibleFriends;
    }

}
