/*
 * Shows one of two user lists in a RecyclerView, chosen by displayName ("fans" or "focus"), backed
 * by one Items list that the adapter and FansFocusBinder share. When the view is created, it first
 * fills the list from the local FriendDataManager cache. A FansTask or FollowListTask then fetches
 * pages, whose results come back through doAfterAscTask and appendPage; these replace or extend
 * items and advance pageOffset. Reloads are triggered by visibility, by the refresh-layout
 * callbacks, by RxBus events of REFRESH_EVENT_TYPE and by keyed EventBus events, which can also
 * patch single rows for remarks, follow state and avatar frames. An empty-state item built in
 * onCreate is shown whenever items ends up empty.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.binder.CommonEmptyBinder;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.me.asynctask.FansTask;
import com.obdario.me.asynctask.FollowListTask;
import com.obdario.me.model.bean.FansBean;
import com.obdario.me.model.bean.FocusBean;
import com.obdario.me.model.bean.FriendAvatarFrameBean;
import com.obdario.me.model.binder.FansFocusBinder;
import com.obdario.me.view.view.azList.AZTitleDecoration;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.callback.AscTaskCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.StringPair;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.e_2;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class FocusFansListFragment extends BaseFriendsFragment implements AscTaskCallback {


    /**
     * Gets the same items list as the adapter, so it works on the rows actually shown; it also
     * receives the delete flag from fans results and stop-audio calls from onDestroy and
     * onLazyLoadInvisible.
     */
    private FansFocusBinder           fansFocusBinder;
    private MultiTypeAdapter          adapter;
    /**
     * Holds UserBaseInfo rows or the single empty-state item. It is only changed in place, so the
     * adapter and the binder keep seeing the same instance.
     */
    private Items                     items      = new Items();
    FriendDataManager userRepository = new FriendDataManager();
    /**
     * Sent only with fans requests and replaced by the time value of each successful FansBean;
     * refreshList resets pageOffset but leaves this cursor as it was.
     */
    private String                   pageCursor    = "0";        //列表cursor
    /**
     * Offset of the next page to request: set to 0 before a reload and to the response offset plus
     * 20 after a non-empty page.
     */
    private int                      pageOffset    = 0;
    /**
     * Cleared again by EVENT_CODE_0193 events that do not target this list, so the next visibility
     * inside the recent chat page loads once more.
     */
    private       boolean  recentLoaded          = false;//最近聊天页中仅首次可见时加载
    private       CommonEmptyBinder.EmptyItem emptyItem;
    /**
     * RxBus event type that makes subscribeRefreshEvent reload from offset 0; events of other
     * types are ignored.
     */
    public static final  int      REFRESH_EVENT_TYPE            = 1;
    private       Observable<EventMsg> eventObservable;

    private void initView(View view) {
        adapter = new MultiTypeAdapter(items);
        fansFocusBinder = new FansFocusBinder();
        fansFocusBinder.setItems(items);
        fansFocusBinder.setName(displayName);
        adapter.register(UserBaseInfo.class, fansFocusBinder);
        adapter.register(CommonEmptyBinder.EmptyItem.class, new CommonEmptyBinder());
        recyclerView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(getActivity())));
        recyclerView.setAdapter(adapter);
        // Turning off change animations lets notifyItemChanged from remark or avatar-frame updates
        // redraw a row in place without an animated swap.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Callback b restarts the list from offset 0 through refreshList, while callback a
        // requests the next page at the current pageOffset.
        refreshLayout.a(new e_2() {
            @Override
            public void b(@NonNull j refreshLayout) {
                refreshList();
            }

            @Override
            public void a(@NonNull j refreshLayout) {
                requestList();
            }
        });
    }

    /**
     * 重置粉丝新增数量
     */
    private void resetFansAddNew() {
        // Writes 0 under a key that ends with the current user id, so each account keeps its own
        // new-fans counter.
        PreferenceStore.getInstance().putInt(
                "me_KEY_FANS_ADD_NEW" + UserSession.getInstance().getUserId(),
                0);
    }

    /**
     * Fans requests pass the offset and pageCursor, focus requests only the offset; any other
     * displayName sends nothing. Results always arrive in doAfterAscTask.
     */
    private void requestList() {
        if ("fans".equals(displayName)) {
            new FansTask(this).execute(String.valueOf(pageOffset), pageCursor);
        } else if ("focus".equals(displayName)) {
            new FollowListTask(this).execute(String.valueOf(pageOffset));
        }
    }

    /**
     * The cache is queried with "3" for fans and "2" for focus, the same values that select these
     * lists in the EVENT_CODE_0193 handler.
     */
    private void loadLocalList() {
        List<UserBaseInfo> userBaseInfos = null;
        if (displayName.equals("fans")) {
            userBaseInfos = userRepository.getUserBaseInfoList("3");
        } else if (displayName.equals("focus")) {
            userBaseInfos = userRepository.getUserBaseInfoList("2");
        }

        // A null or empty cache leaves items untouched, so the current rows stay until the network
        // result arrives.
        if (userBaseInfos != null && userBaseInfos.size() > 0) {
            for (UserBaseInfo baseInfo : userBaseInfos) {
                // Every cached entry gets nobility level "0" before it is shown.
                baseInfo.setNobility_level("0");
            }
            // removeServiceAccount may empty the list; for example, a cache holding only user
            // "8000" ends as a single empty-state row after the check below.
            removeServiceAccount(userBaseInfos);
            items.clear();
            items.addAll(userBaseInfos);
            if (EmptyUtils.isEmpty(items)) {
                if (items != null) {
                    items.add(emptyItem);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void loadInitialData() {
        loadLocalList();
    }

    /**
     * Restarts paging: when the response reports offset 0, appendPage clears items before adding
     * the first page.
     */
    private void refreshList() {
        pageOffset = 0;
        requestList();
    }

    /**
     * Any earlier observable is unregistered before a new one is obtained, because onViewCreated
     * can run more than once on the same fragment instance.
     */
    private void subscribeRefreshEvent() {
        if (eventObservable != null) {
            RxBus2.getInstance().unregister(FocusFansListFragment.class.getName(), eventObservable);
        }
        eventObservable = RxBus2.getInstance().observe(FocusFansListFragment.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                if (eventMsg.getType() == REFRESH_EVENT_TYPE) {
                    refreshList();
                }
            }
        });
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // A successful follow result also stores the following count on the current user. A
        // successful fans result stores the followers count, the new cursor and the binder's
        // delete flag. Any other result, including one with a non-zero errno, only calls c and f
        // on refreshLayout.
        if (result instanceof FocusBean && result.getErrno() == 0) {
            FocusBean focusBean = (FocusBean) result;
            ApplicationBase.getCurrentUser().setFollowing(String.valueOf(focusBean.getCount()));
            appendPage(focusBean.getOffset(), focusBean.getData());
        } else if (result instanceof FansBean && result.getErrno() == 0) {
            FansBean fansBean = (FansBean) result;
            ApplicationBase.getCurrentUser().setFollowers(String.valueOf(fansBean.getCount()));
            pageCursor = String.valueOf(fansBean.getTime());
            appendPage(fansBean.getOffset(), fansBean.getData());
            if (fansFocusBinder != null) {
                fansFocusBinder.setShow_del(fansBean.getShow_del());
            }
        } else {
            refreshLayout.c();
            refreshLayout.f();
        }
    }

    /**
     * An offset of 0 replaces the list, and any other offset appends to it. For example, a page at
     * offset 20 with users sets pageOffset to 40, while an empty page leaves pageOffset unchanged,
     * so the next request repeats the same offset. Every path ends by calling c and f on
     * refreshLayout.
     */
    private void appendPage(int offset, List<UserBaseInfo> userBaseInfos) {
        if (0 == offset) {
            items.clear();
        }
        if (userBaseInfos != null && userBaseInfos.size() > 0) {
            // Dropping user "8000" does not change the paging step, which stays 20 per page.
            removeServiceAccount(userBaseInfos);
            items.addAll(userBaseInfos);
            pageOffset = offset + 20;
        }

        if (EmptyUtils.isEmpty(items)) {
            if (items != null) {
                items.add(emptyItem);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshLayout.c();
        refreshLayout.f();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hint is chosen once here; any displayName other than "focus", null included, gets
        // the fans hint.
        String emptyHint = "focus".equals(displayName) ? "赶紧去关注感兴趣的朋友吧" : "赶快邀请朋友来关注你吧";
        emptyItem = new CommonEmptyBinder.EmptyItem(emptyHint);
        emptyItem.setIconRes(R.drawable.data_empty);
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Releases the binder's audio and the RxBus observable together with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fansFocusBinder != null) {
            fansFocusBinder.stopPlayAudio();
        }
        if (eventObservable != null) {
            RxBus2.getInstance().unregister(FocusFansListFragment.class.getName(), eventObservable);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initView creates the adapter that loadInitialData notifies without a null
        // check, and the RxBus subscription is made only once the list exists.
        initView(view);

        loadInitialData();

        subscribeRefreshEvent();
    }

    @Override
    public void onLazyLoadInvisible() {
        if(fansFocusBinder!=null){
            fansFocusBinder.sendStopPlayAudioMessage();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // Opening the fans list clears the stored new-fans counter each time it becomes visible.
        if (StringUtils2.isNotEmpty(displayName)
                && displayName.equals("fans")) {
            resetFansAddNew();
        }
        if (getActivity() instanceof RecentChatActivityNew) {
            if (!recentLoaded) {
                this.recentLoaded = true;
                pageOffset = 0;
                requestList();
            }
        } else {
            pageOffset = 0;
            requestList();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        // Base handling runs first. The index i below is shared by all cases and starts at 0 for
        // each event.
        super.onMessageEvent(event);
        boolean findFriend = false;
        int i = 0;
        switch (event.getKey()) {
            case "EVENT_CODE_0028":
                // The pair's first value is matched against user ids and its second becomes the
                // remark; only the first matching row is updated.
                if (event.getValue() instanceof StringPair) {
                    StringPair stringPair = (StringPair) event.getValue();
                    if (StringUtils2.isNotEmpty(stringPair.getFirst())) {
                        for (; i < items.size(); i++) {
                            final Object entry = items.get(i);
                            if (entry instanceof UserBaseInfo) {
                                UserBaseInfo userBaseInfo = (UserBaseInfo) entry;
                                if (stringPair.getFirst().equals(userBaseInfo.getUserid())) {
                                    userBaseInfo.setRemark(stringPair.getSecond());
                                    adapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0076":
                // Reads the stored follow state for the user id. The fans list drops the row for
                // "0" or "2" and keeps it with the new state for "1"; the focus list drops it for
                // "0" or "3" and keeps it for "1". Other values leave the row as it is.
                if (event.getValue() instanceof String) {
                    String userId = (String) event.getValue();
                    if (!StringUtils2.isNullOrEmpty(userId)) {
                        FriendDataManager chatDataManager = new FriendDataManager();
                        UserInfo mUserInfo = chatDataManager.getUserInfo(userId);
                        if (mUserInfo != null) {
                            for (; i < items.size(); i++) {
                                final Object entry = items.get(i);
                                if (entry instanceof UserBaseInfo) {
                                    UserBaseInfo userBaseInfo = (UserBaseInfo) entry;
                                    if (StringUtils2.nullToEmpty(userId).equals(userBaseInfo.getUserid())) {
                                        if ("fans".equals(displayName)) {//粉丝列表
                                            if ("0".equals(mUserInfo.getIsfollowed())) {
                                                // The row is removed by object and then notified at
                                                // i; the loop breaks right after, so no shifted
                                                // index is read.
                                                items.remove(userBaseInfo);
                                                adapter.notifyItemRemoved(i);
                                            } else if ("1".equals(mUserInfo.getIsfollowed())) {
                                                userBaseInfo.setIsfollowed(StringUtils2.nullToEmpty(mUserInfo.getIsfollowed()));
                                                adapter.notifyItemChanged(i);
                                            } else if ("2".equals(mUserInfo.getIsfollowed())) {
                                                items.remove(userBaseInfo);
                                                adapter.notifyItemRemoved(i);
                                            }
                                        } else if ("focus".equals(displayName)) {//关注列表
                                            if ("0".equals(mUserInfo.getIsfollowed())) {
                                                items.remove(userBaseInfo);
                                                adapter.notifyItemRemoved(i);
                                            } else if ("1".equals(mUserInfo.getIsfollowed())) {
                                                userBaseInfo.setIsfollowed(StringUtils2.nullToEmpty(mUserInfo.getIsfollowed()));
                                                adapter.notifyItemChanged(i);
                                            } else if ("3".equals(mUserInfo.getIsfollowed())) {
                                                items.remove(userBaseInfo);
                                                adapter.notifyItemRemoved(i);
                                            }
                                        }
                                        findFriend = true;
                                        break;
                                    }
                                }
                            }
                            // A user id with no row here triggers a full reload from offset 0,
                            // while a missing UserInfo does nothing.
                            if (!findFriend) {
                                refreshList();
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0162":
                // Frames apply only when enabled for list_fans or list_follow; any displayName
                // other than "fans" uses list_follow.
                String listkey = "fans".equals(displayName) ? "list_fans" : "list_follow";
                if (AvatarFrameManager.getInstance().isFrameEnabled(listkey)) {
                    if (event.getValue() instanceof FriendAvatarFrameBean) {
                        FriendAvatarFrameBean friendAvatarFrameBean = (FriendAvatarFrameBean) event.getValue();
                        if (StringUtils2.isNotEmpty(friendAvatarFrameBean.getUserId())) {
                            for (; i < items.size(); i++) {
                                if (items.get(i) instanceof UserBaseInfo) {
                                    final UserBaseInfo userBaseInfo = (UserBaseInfo) items.get(i);
                                    if (friendAvatarFrameBean.getUserId().equals(userBaseInfo.getUserid())) {
                                        userBaseInfo.setAvatar_frame_image(
                                                friendAvatarFrameBean.getAvatar_frame_image());
                                        userBaseInfo.setAvatar_frame_image_anim(
                                                friendAvatarFrameBean.getAvatar_frame_image_anim());
                                        if (adapter != null) {
                                            adapter.notifyItemChanged(i);
                                        }
                                        // Returning after the first match ends the whole handler,
                                        // not just the loop.
                                        return;
                                    }
                                }
                            }

                        }
                    }
                }
                break;
            case "EVENT_CODE_0193":
                if (event.getValue() instanceof Integer) {
                    // && binds tighter than ||, so this reads (fans and 3) or (focus and 2). For
                    // example, value 2 on the fans list goes to the else branch and only clears
                    // recentLoaded.
                    if ("fans".equals(displayName) && 3 == (Integer) event.getValue() //粉丝列表
                            || "focus".equals(displayName) && 2 == (Integer) event.getValue()) { //关注列表
                        pageOffset = 0;
                        requestList();
                    } else {
                        recentLoaded = false;
                    }
                }
                break;
            default:break;

        }
    }

    /**
     * Removes only the first entry whose user id is "8000" and then returns, skipping null
     * entries; the caller's list is changed in place.
     */
    private void removeServiceAccount(List<UserBaseInfo> userBaseInfos) {
        Iterator<UserBaseInfo> it = userBaseInfos.iterator();
        while (it.hasNext()) {
            UserBaseInfo info = it.next();
            if (info != null && "8000".equals(info.getUserid())) {
                it.remove();
                return;
            }
        }
    }
}
