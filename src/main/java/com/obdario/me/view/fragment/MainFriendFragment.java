/*
 * Shows the current user's friends as an A–Z list with a letter side bar. The list is filled first
 * from the local friend cache, then from a server request sent on first visibility or after
 * certain bus events. Both sources go through appendSystemEntries, which adds two entries, and
 * then showFriendList, which sorts them, refills the adapter, adds or removes the letter headers
 * against a configured threshold and refreshes the side bar. The server reply also stores a
 * delete-confirmation dialog config and a per-user list version, which the next request sends. A
 * delete goes from the adapter listener through an optional confirmation to a task whose success
 * posts an event that makes this fragment reload.
 */
package com.obdario.me.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.R;
import com.obdario.callback.AscTaskCallback;
import com.obdario.chat.activity.MessageSearchActivity;
import com.obdario.chat.asynctask.UserTagTask;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.view.decoration.CommonBottomColorDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.tools.DialogHelper;
import com.obdario.cache2.FriendNewDao;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.me.asynctask.FriendListTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.model.bean.FriendBean;
import com.obdario.me.view.adapter.AZFriendAdapter;
import com.obdario.me.view.view.azList.AZComparator;
import com.obdario.me.view.view.azList.AZSideBarView;
import com.obdario.me.view.view.azList.AZTitleDecoration;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Description:好友列表fragment
 */
@EventRegister
public class MainFriendFragment extends BaseLazyFragment implements AscTaskCallback {

    /**
     * Kept across onCreateView calls so the hierarchy is inflated and initialized only once per
     * fragment instance.
     */
    private View rootView;
    private ImageView searchIcon;
    private RecyclerView recyclerView;
    private AZSideBarView sideBarView;
    protected String TAG;
    /**
     * Makes only the first visibility send a request; later refreshes come from bus events.
     */
    private boolean lazyLoaded = false;
    private AZFriendAdapter friendAdapter;

    /**
     * Held as a field so showFriendList can remove and re-add this same instance as the list size
     * changes.
     */
    private AZTitleDecoration titleDecoration;

    /**
     * When null, friends are deleted without confirmation; initData restores it from preferences
     * and each successful server reply replaces it.
     */
    private DialogButton deleteDialogButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonUtils.addSystemUserFriend();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so the reused root must be detached from its old
        // container before it is returned for a new one.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_main_friend, container, false);

            // Must run before initData: loadLocalFriends reaches showFriendList, which needs the
            // adapter and RecyclerView built here, and initEvent needs the side bar.
            initRootView();
            initData();
        }

        return rootView;
    }

    /**
     * 懒加载仅当fragment可见时才加载
     */
    @Override
    public void onLazyLoadVisible() {
        if (!lazyLoaded) {
            lazyLoaded = true;
            requestFriendList();
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        // The first group reloads the cache and asks the server again; "friend_EVENT_CODE_003" is
        // also posted by deleteFriend below. The second group only redraws rows from the data
        // already held.
        switch (event.getKey()) {
            case "EVENT_CODE_0028":
            case "friend_EVENT_CODE_002":
            case "friend_EVENT_CODE_003"://删除好友
            case "friend_EVENT_CODE_004":
            case "EVENT_CODE_0025":
                loadLocalFriends();
                requestFriendList();
                break;
            case "friend_EVENT_CODE_001":
            case "EVENT_CODE_0015":
            case "EVENT_CODE_0214":
                friendAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    /**
     * Collects each distinct non-empty first letter in list order, which is sorted order because
     * showFriendList sorts first; the system entries have an empty letter and are skipped.
     */
    private void updateSideBarLetters(List<UserBaseInfo> list) {
        ArrayList<String> letters = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            UserBaseInfo userBean = list.get(i);
            if (!TextUtils.isEmpty(userBean.getRealFirstLetter()) && !letters.contains(userBean.getRealFirstLetter())) {
                letters.add(userBean.getRealFirstLetter());

            }
        }
        // Uses the same size-versus-threshold test as showFriendList, so the side bar's mode
        // matches whether the list shows letter headers.
        sideBarView.setLetters(letters, list.size() > getTitleThreshold());

    }
    private void initRecyclerView() {
        sideBarView = rootView.findViewById(R.id.azSideBarView);
        recyclerView = rootView.findViewById(com.zq.ms.R.id.recyclerView);
        // Starts empty; showFriendList later clears and refills this same list in place.
        friendAdapter = new AZFriendAdapter(new ArrayList<UserBaseInfo>());
        friendAdapter.setListener(new ProgressListener() {
            @Override
            public void onProgress(int type, Object value) {
                // Only type 0 with a String value is taken as a delete request for that user id;
                // any other callback is ignored.
                if (type == 0) {
                    if (value instanceof String) {
                        String userId = (String) value;
                        confirmDeleteFriend(userId);
                    }
                }
            }
        });

        AZTitleDecoration.TitleAttributes attributes = new AZTitleDecoration.TitleAttributes(mContext);
        attributes.setBackgroundColor(Color.parseColor("#F5F5F5"));
        attributes.setTextColor(Color.parseColor("#99000000"));
        attributes.setHeight(20);
        attributes.setTextSize(11);
        attributes.setPaddingLeft(20);
        titleDecoration = new AZTitleDecoration(attributes);
        // Added by default; showFriendList removes it when the list is at or under the threshold.
        recyclerView.addItemDecoration(titleDecoration);
        recyclerView.addItemDecoration(new CommonBottomColorDecoration());

        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(friendAdapter);
    }

    private void initData() {
        // Restores the dialog config saved from an earlier reply, so confirmation works before the
        // network reply arrives.
        String dialogJson = PreferenceStore.getInstance().getString("friend_KEY_DELETE_FRIEND_DIALOG");
        if (StringUtils2.isNotEmpty(dialogJson)) {
            deleteDialogButton = new GsonParser().fromJson(dialogJson, DialogButton.class);
        }

        loadLocalFriends();
        initEvent();
    }


    private void initEvent() {
        sideBarView.setOnLetterChangeListener((String letter) -> {
            // indexOfLetter returns -1 when no friend has that letter, and then nothing scrolls.
            // Offset 0 puts the first matching row at the top, whereas plain scrollToPosition only
            // brings it into view.
            int position = friendAdapter.indexOfLetter(letter);
            if (position != -1) {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                } else if (recyclerView.getLayoutManager() != null) {
                    recyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });

    }

    /**
     * recyclerView是否存在Decoration
     *
     * @return true则存在，否则反之
     */
    private boolean hasTitleDecoration() {
        // Matches by type rather than by instance; callers use it so the header decoration is
        // never added twice or removed when it is absent.
        boolean has = false;
        for (int i = 0, count = recyclerView.getItemDecorationCount(); i < count; i++) {
            if (recyclerView.getItemDecorationAt(i) instanceof AZTitleDecoration) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * 请求好友列表
     */
    private void requestFriendList() {
        // The version is kept per user id and defaults to 0 when none has been stored yet.
        int friendListVersion = PrefsStore.getInt("friendListVersion_" + ApplicationBase.getCurrentUser().getUserid(), 0);
        new FriendListTask(this).executeTask(friendListVersion);
    }

    private void initRootView() {
        View statusBar = rootView.findViewById(com.zq.ms.R.id.statusBarTintView);
        StatusBarHelper.INSTANCE.setBarHeight(statusBar);
        // On API 23 and up, content is laid out under the status bar and dark status icons are
        // requested; both branches set the same background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBar.setBackgroundResource(R.color.translucent_background);
            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            statusBar.setBackgroundResource(R.color.translucent_background);
        }

        TextView tabTitle = rootView.findViewById(R.id.tv_tab_title);

        searchIcon = rootView.findViewById(R.id.iv_top_search);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });

        initRecyclerView();
        tabTitle.setBackgroundColor(getResources().getColor(R.color.translucent_background));
    }
    private void openSearch() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MessageSearchActivity.class);
            // Extra that marks the search as opened from this screen.
            intent.putExtra("SEARCH_FROM_FRIEND", true);
            startActivity(intent);
        }
    }
    /**
     * 加载本地数据库缓存数据
     */
    private void loadLocalFriends() {
        // Reads the cache belonging to the current user id; appendSystemEntries then adds to this
        // returned list in place.
        List<UserBaseInfo> localList = FriendNewDao.getInstance(ApplicationBase.getCurrentUser().getUserid()).queryAll();
        showFriendList(appendSystemEntries(localList));
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // The version is saved for any FriendBean reply, even one with a non-zero errno; the
        // dialog and the list change only when errno is 0. A reply without a dialog sets the field
        // to null but leaves the stored copy unchanged.
        if (result instanceof FriendBean) {
            FriendBean friendBean = (FriendBean) result;
            if (result.getErrno() == 0) {
                deleteDialogButton = friendBean.getDelete_friend_popup();
                if (deleteDialogButton != null) {
                    PreferenceStore.getInstance().putString("friend_KEY_DELETE_FRIEND_DIALOG", new GsonParser().toJson(deleteDialogButton));
                }
                // A null data payload keeps the list currently shown.
                if (friendBean.getErrno() == 0 && friendBean.getData() != null) {
                    showFriendList(appendSystemEntries(friendBean.getData()));
                }
            }

            PrefsStore.putInt("friendListVersion_" + ApplicationBase.getCurrentUser().getUserid(), friendBean.getVersion());
        }
    }

    /**
     * Adds two entries with ids "-2" and "-3" and an empty first letter to the given list itself
     * and returns it. They count toward list size, which is why getTitleThreshold adds 2.
     */
    private List<UserBaseInfo> appendSystemEntries(List<UserBaseInfo> data) {
        UserBaseInfo systemBean = new UserBaseInfo();
        systemBean.setUserid("-2");
        systemBean.setFirstLetter("");
        data.add(systemBean);

        systemBean = new UserBaseInfo();
        systemBean.setUserid("-3");
        systemBean.setFirstLetter("");
        data.add(systemBean);
        return data;
    }

    @Override
    public void dobeforeAscTask() {
    }

    /**
     * 更新列表
     */
    private void showFriendList(List<UserBaseInfo> list) {
        // Sorts before copying so that adapter order, indexOfLetter and the side-bar letters all
        // follow AZComparator.
        Collections.sort(list, new AZComparator());
        friendAdapter.getUserList().clear();
        friendAdapter.getUserList().addAll(list);
        // Example: friend_title_max "10" gives a threshold of 12. Ten friends plus the two system
        // entries make 12, so headers are removed and the space view is shown; eleven friends make
        // 13, so headers are added.
        if (list.size() <= getTitleThreshold()) {
            if (hasTitleDecoration()) {
                recyclerView.removeItemDecoration(titleDecoration);
            }
            friendAdapter.setShowSpaceView(true);
        } else {
            if (!hasTitleDecoration()) {
                recyclerView.addItemDecoration(titleDecoration);
            }
            friendAdapter.setShowSpaceView(false);
        }
        friendAdapter.notifyDataSetChanged();
        updateSideBarLetters(list);
    }

    private int getTitleThreshold() {
        // Adds 2 for the two entries appendSystemEntries puts into every list.
        return StringUtil.parseInt(ApplicationBase.getConfigBean().getFriend_title_max()) + 2;
    }

    /**
     * 删除好友的确认对话框
     */
    private void confirmDeleteFriend(String userId) {
        // With no dialog config, the delete goes ahead immediately.
        if (deleteDialogButton == null) {
            deleteFriend(userId);
            return;
        }
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.setListener(new EventCallback() {
            @Override
            public void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
                if (arg3 instanceof DialogButton && "obdario://tag_confirm".equals(((DialogButton) arg3).getTag())) {
                    deleteFriend(userId);
                }
            }

            @Override
            public void onEvent(int eventCode, Object arg) {

            }
        });
        dialogHelper.handleButtonClick(getContext(), 5, "", deleteDialogButton);
    }

    /**
     * 删除好友
     */
    private void deleteFriend(final String userId) {
        UserTagTask userTagTask = new UserTagTask(userId, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean message) {
                if (message != null) {
                    ToastUtil.show(message.getContent());
                }
                // This event returns to onMessageEvent, which reloads the cache and requests the
                // list again.
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("friend_EVENT_CODE_003", userId));
                FriendDataManager friendDataManager = new FriendDataManager();
                UserInfo userInfo = friendDataManager.getUserInfo(userId);
                if (userInfo != null) {
                    // Sets the search cache's copy of the user to friend status "0" and passes it
                    // to hasUser; an unknown user is left alone.
                    userInfo.setFriend_status("0");
                    friendDataManager.hasUser(userInfo);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                // A null error shows no toast.
                if (error != null) {
                    ToastUtil.show(error.getErrorMessage());
                }
            }
        });
        userTagTask.executeTask(new Void[0]);
    }
}
