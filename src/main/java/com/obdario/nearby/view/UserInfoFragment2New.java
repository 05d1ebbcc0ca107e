/*
 * Shows one user's profile as a vertical list of section cards, and also fills the header, title
 * and bottom views of the paired detailFragment. setParams and setDetailFragment must be called
 * before the view is created, because the first onCreateView immediately reads userId and
 * detailFragment. The view is built once: the cached profile is shown first, then network tasks
 * are started, and their results come back through onSuccess3 (keyed by request code) or
 * doAfterAscTask (keyed by result type). Each apply* method fills one long-lived section bean and
 * sets its filled flag, and rebuildItems copies only the filled beans into the adapter. The
 * current UserInfo is shared by reference with the host UserInfoDetailActivity.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.cache.AvatarAlbumDao;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.cache.AlbumCache;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.asynctask.GetMyGiftAsyncTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.ItemTypeInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.more.asynctask.AvatarListAsyncTask;
import com.obdario.more.asynctask.GetMedalListUserAsyncTask;
import com.obdario.more.asynctask.GuardTask;
import com.obdario.nearby.asynctask.UserActionTask;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;
import com.obdario.nearby.model.binder.userinfo.UserinfoGiftBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoGuardBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoHeaderBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoInformationBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoLabelBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoMedalBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoMiddleBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoSignTextBinder;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragment;
import com.obdario.view.asynctask.SetUserInfoTask2;
import com.obdario.view.model.bean.StringPair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserInfoFragment2New extends BaseFragment implements ResultListener2, AscTaskCallback, View.OnClickListener {

    /**
     * Starts as an empty object, but reloadFromCache replaces it with the cache lookup result,
     * which may be null. Code that reads it later has to allow for null.
     */
    public UserInfo userInfo = new UserInfo();
    private static final String TAG = "UserInfoDetailFragment";
    /**
     * Request code passed to UserInfoTask; its result is handled in the REQUEST_USER_INFO branch
     * of onSuccess3.
     */
    public static final int REQUEST_USER_INFO = 2;
    /**
     * Request code passed to UserActionTask by loadUserExtras; when it succeeds, onSuccess3
     * rebuilds the album section.
     */
    public static final int REQUEST_ALBUM_REFRESH = 10;
    /**
     * Request code given to GetMyGiftAsyncTask; onSuccess3 reads the gift list from the "result"
     * key of the result map.
     */
    public static final int REQUEST_GIFTS = 12;
    public static final int REQUEST_USER_INFO_UPDATE = 1000; // 个人资料编辑
    public static final int REQUEST_EDIT_SIGN = 1001; // 设置签名（个人资料编辑）
    public static final int REQUEST_REFRESH_EXTRAS = 1002;
    public static final int REQUEST_TYPE_101 = 101;
    public static final int REQUEST_TYPE_103 = 103;
    public static final int REQUEST_TYPE_13 = 13;

    private Gson gson = new Gson();
    private String userId = "";
    private String avatarUrl;
    public String source = "";
    public int sourceType = -1;
    /**
     * Static, so its value is shared by every instance of this fragment; initData resets it to
     * "0".
     */
    public static String tabIndex = "0";

    private View rootView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Items items = new Items();
    /**
     * All section beans in display order, built once by buildItemList. The adapter never reads
     * this list directly; rebuildItems copies the filled entries into items.
     */
    private List<UserinfoBase> sectionBinders = new ArrayList<>();
    private FriendDataManager userInfoCache = new FriendDataManager();
    /**
     * Supplies headerView, titleView, bottomView and viewPager; nearly every method dereferences
     * it, so it must be set before onCreateView.
     */
    private UserInfoDetailFragment2 detailFragment;

    /**
     * Each section bean below is created once and then mutated in place by its apply* method.
     * Because sectionBinders holds these same instances, rebuildItems only needs to check
     * isDataFilled on each one.
     */
    UserinfoInformationBinder.UserinfoInformationBean informationBean = new UserinfoInformationBinder.UserinfoInformationBean();
    UserinfoMiddleBinder.LiveBean liveBean = new UserinfoMiddleBinder.LiveBean();
    UserinfoMiddleBinder.NobleBean nobilityBean = new UserinfoMiddleBinder.NobleBean();
    UserinfoMiddleBinder.FamilyBean familyBean = new UserinfoMiddleBinder.FamilyBean();
    UserinfoSignTextBinder.SignTextBean signTextBean = new UserinfoSignTextBinder.SignTextBean();
    UserinfoLabelBinder.UserinfoLabelBean myTagBean = new UserinfoLabelBinder.UserinfoLabelBean();
    UserinfoLabelBinder.UserinfoLabelBean hobbyBean = new UserinfoLabelBinder.UserinfoLabelBean();
    UserinfoGuardBinder.UserinfoGuardBean guardSectionBean = new UserinfoGuardBinder.UserinfoGuardBean();
    UserinfoMedalBinder.UserinfoMedalBean medalSectionBean = new UserinfoMedalBinder.UserinfoMedalBean();
    UserinfoGiftBinder.UserinfoGiftBean giftSectionBean = new UserinfoGiftBinder.UserinfoGiftBean();
    /**
     * Spacer 60dp high with a white colour. rebuildItems appends it after the sections only when
     * the viewed profile is not the current user's.
     */
    SpaceBean spaceBean = new SpaceBean(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 60f), R.color.white);
    /**
     * Latest medal, gift and guard results, kept so applyUserInfo can re-apply those sections when
     * a profile arrives after them.
     */
    private GetMedalListUserAsyncTask.MedalListBean medalListBean;
    private List<MyGift> gifts;
    private GuardBean guardBean;

    public UserInfoFragment2New() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached across view re-creation. A view that still has a parent cannot
        // be added to a new container, so it is detached from its old parent first.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Runs only on the first call, so buildItemList never adds duplicate entries to
            // sectionBinders. initRecyclerView must come before initData, because initData ends in
            // rebuildItems, which calls notifyDataSetChanged on the adapter.
            rootView = inflater.inflate(R.layout.fragment_userinfo2, container, false);
            initRecyclerView();
            initData();
        }
        return rootView;
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(com.zq.ms.R.id.recyclerView);

        setupListeners();

        adapter = new MultiTypeAdapter(items);

        // MultiTypeAdapter picks a binder by each item's class, and all section items are the
        // beans themselves.
        adapter.register(UserinfoHeaderBean.class, new UserinfoHeaderBinder());
        adapter.register(UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.class, new UserinfoAlbumBlogBinder());
        // Registered against Object.class, so this binder catches item classes that have no
        // registration of their own. The live, noble and family beans have no separate
        // registration and reach this binder that way.
        adapter.register(Object.class, new UserinfoMiddleBinder());
        adapter.register(UserinfoSignTextBinder.SignTextBean.class, new UserinfoSignTextBinder());
        adapter.register(UserinfoLabelBinder.UserinfoLabelBean.class, new UserinfoLabelBinder());
        adapter.register(UserinfoGuardBinder.UserinfoGuardBean.class, new UserinfoGuardBinder());
        adapter.register(UserinfoMedalBinder.UserinfoMedalBean.class, new UserinfoMedalBinder());
        adapter.register(UserinfoGiftBinder.UserinfoGiftBean.class, new UserinfoGiftBinder());

        adapter.register(UserinfoInformationBinder.UserinfoInformationBean.class, new UserinfoInformationBinder());

        adapter.register(SpaceBean.class, new CommonSpaceBinder());

        recyclerView.setAdapter(adapter);

    }

    private void setupListeners() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    private void initData() {
        // Shows the avatar URL passed to setParams right away, before any profile data exists. A
        // null URL becomes an empty string.
        detailFragment.headerView.getUserinfoHeaderBean().setAvatar(StringUtils2.nullToEmpty(avatarUrl));
        tabIndex = "0";
        detailFragment.updateAccostView();
        // Has to run before reloadFromCache, because the rebuildItems call inside it reads
        // sectionBinders.
        buildItemList();

        // Cached data is applied first so the page has content at once. The four network requests
        // that follow overwrite it as their results arrive.
        reloadFromCache();
        loadLocationInfo();

        loadUserExtras();
        loadBlogs();
        loadAvatars();// 相册
    }

    private void buildItemList() {
        // Only fills sections when hosted by UserInfoDetailActivity; under any other host,
        // sectionBinders stays empty and the list shows at most the spacer.
        if (getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();

            // The position of the live section depends on whose profile this is. On the current
            // user's own profile, the order starts album, information, sign, live. On another
            // user's profile, it starts live, information, sign, and there is no album section.
            if (UserSession.getInstance().getUserId().equals(userId)) {
                sectionBinders.add(activity.albumBlogBean);
            }

            if (!UserSession.getInstance().getUserId().equals(userId)) {
                sectionBinders.add(liveBean);
            }

            sectionBinders.add(informationBean);
            sectionBinders.add(signTextBean);

            if (UserSession.getInstance().getUserId().equals(userId)) {
                sectionBinders.add(liveBean);
            }

            sectionBinders.add(nobilityBean);
            sectionBinders.add(familyBean);
            sectionBinders.add(myTagBean);
            sectionBinders.add(hobbyBean);

            sectionBinders.add(guardSectionBean);
            sectionBinders.add(medalSectionBean);
            sectionBinders.add(giftSectionBean);
        }
    }

    private void loadUserExtras() {
        // The response arrives in onSuccess3 as REQUEST_ALBUM_REFRESH and leads to
        // refreshAlbums(true).
        new UserActionTask(this, REQUEST_ALBUM_REFRESH)
                .executeTask(userId);
    }

    private void loadLocationInfo() {
        // The array must have at least two elements; element 1 is passed to the task before
        // element 0.
        Double[] location = ApplicationBase.getLocation();
        new UserInfoTask(this, REQUEST_USER_INFO)
                .executeTask(String.valueOf(userId), String.valueOf(location[1]), String.valueOf(location[0]), StringUtils2.nullToEmpty(source));
    }

    private void loadAvatars() {
        new AvatarListAsyncTask(userId, new AsyncTaskCallback<AvatarListAsyncTask.AvatarListBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(AvatarListAsyncTask.AvatarListBean result) {
                // Only errno 0 replaces the header photos. Error responses and task failures leave
                // the current photos in place.
                if (result.getErrno() == 0) {
                    detailFragment.headerView.getUserinfoHeaderBean().setPhotos(result.getAlbums());
                    detailFragment.headerView.refresh();
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }
        }).executeTask();
    }

    private void loadCachedPhotos() {
        // Reads the album list stored as JSON for this user. A TypeToken is used because the
        // generic element type would otherwise be lost at runtime. Only a non-empty parsed list
        // replaces the header photos, and the header is redrawn later by applyUserInfo.
        if (!StringUtils2.isEmptyValue(userId)) {
            String jsonStr = AvatarAlbumDao.getInstance().getAvatarAlbum(userId);
            if (!StringUtils2.isEmptyValue(jsonStr)) {
                java.lang.reflect.Type type = new TypeToken<ArrayList<UserAlbumInfo>>() {
                }.getType();
                ArrayList<UserAlbumInfo> list = (ArrayList<UserAlbumInfo>) new GsonParser().fromJson(jsonStr, type);
                if (EmptyUtils.isNotEmpty(list)) {
                    detailFragment.headerView.getUserinfoHeaderBean().setPhotos(list);
                }
            }
        }
    }

    private void loadBlogs() {
        // Requests with userId, "0" and "5"; the result comes back to doAfterAscTask as a
        // GuardBean.
        new GuardTask(this)
                .executeTask(userId, "0", "5");
    }

    private void loadMedals() {
        // Result comes back to doAfterAscTask as a MedalListBean.
        new GetMedalListUserAsyncTask(this)
                .executeTask(StringUtils2.nullToEmpty(userId));
    }

    private void loadFeed(String offset, String limit) {
        // Uses request code REQUEST_GIFTS, so the page of gifts (offset and limit as strings)
        // lands in onSuccess3.
        new GetMyGiftAsyncTask(this, REQUEST_GIFTS, "userinfo")
                .execute(userId, offset, limit);
    }

    private void rebuildItems() {
        // Every filled section first gets a bottom line, then the last one has it removed.
        // Example: with information, sign and family filled, only information and sign draw the
        // line.
        items.clear();
        for (UserinfoBase binder : sectionBinders) {
            if (binder.isDataFilled()) {
                binder.setShowBottomLine(true);
                items.add(binder);
            }
        }

        // The cast holds because only sections have been added at this point; the spacer is
        // appended after.
        if (items.size() > 0) {
            ((UserinfoBase) items.get(items.size() - 1)).setShowBottomLine(false);
        }

        if (!CommonUtils.isCurrentUser(userId)) {
            items.add(spaceBean);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Gives the activity and its fragment2 the same UserInfo reference, not a copy, so later
     * in-place edits to userInfo are visible to both. A null userInfo is passed on as null.
     */
    private void syncUserInfoToActivity() {
        if (getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
            activity.userInfo = userInfo;
            activity.fragment2.userInfo = userInfo;
        }
    }

    private void refreshInfoTab() {
        if (getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
            ViewPager viewPager = activity.fragment2.viewPager;
            // The car view is refreshed only while the pager shows page 0.
            if (viewPager != null && viewPager.getCurrentItem() == 0) {
                activity.fragment2.updateCarView();
            }
        }
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Results are told apart by their runtime type. Guard and medal results are stored before
        // being applied so that applyUserInfo can apply them again. SetUserInfoBean is the reply
        // to the signature update sent from handleActivityResult.
        if (result instanceof GuardBean) {
            guardBean = (GuardBean) result;
            onGuardLoaded(guardBean);
        } else if (result instanceof GetMedalListUserAsyncTask.MedalListBean) {
            medalListBean = (GetMedalListUserAsyncTask.MedalListBean) result;
            onMedalsLoaded(medalListBean);
        } else if (result instanceof SetUserInfoBean) {
            // On errno 0, the locally edited userInfo is saved to the friend cache, made the
            // application-wide userInfo and shared with the activity. The server message is shown
            // as a toast whether or not the call succeeded.
            if (result.getErrno() == 0) {
                FriendDataManager friendDataManager = new FriendDataManager();
                friendDataManager.saveUser(userInfo);

                ApplicationBase.userInfo = userInfo;

                syncUserInfoToActivity();
            }
            if (!TextUtils.isEmpty(result.getContent())) {
                ToastUtil.show(result.getContent());
            }
        }
    }

    private void onGuardLoaded(GuardBean result) {
        applyGuardSection(result);
        rebuildItems();
    }

    private void onMedalsLoaded(GetMedalListUserAsyncTask.MedalListBean result) {
        applyMedalSection(result);
        rebuildItems();
    }

    private void onGiftsLoaded(List<MyGift> result) {
        applyGiftSection(result);
        rebuildItems();
    }


    @Override
    public void onStart3(int type, Map<String, Object> params) {

    }

    /**
     * Posts the bare "EVENT_CODE_0008" event and refreshes the bottom view. The second event,
     * which carries userInfo, is sent only when userInfo is not null.
     */
    public void publishRefreshEvents() {
        KeyedValue keyedValue = new KeyedValue();
        keyedValue.setKey("EVENT_CODE_0008");
        EventBusManager.getInstance().sendEvent(keyedValue);

        detailFragment.bottomView.refresh();

        if (userInfo != null) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0040", userInfo));
        }
    }

    public void reloadFromCache() {
        // The cache lookup may return null. A cached profile is marked fromCache and has its
        // distance cleared, so the header shows an empty distance until the network profile
        // supplies one.
        userInfo = userInfoCache.getUserInfo(userId + "");
        if (userInfo != null) {
            userInfo.setFromCache(true);
            userInfo.setDistance("");
        }

        syncUserInfoToActivity();

        loadCachedPhotos();

        // Passes false because applyUserInfo, two lines down, already calls rebuildItems.
        refreshAlbums(false);

        applyUserInfo(userInfo);
    }

    /**
     * The header is marked filled even when info is null, and the list is rebuilt in both
     * branches. A null info keeps the previous userInfo and only switches the header to its empty
     * view.
     */
    private void applyUserInfo(UserInfo info) {
        detailFragment.headerView.getUserinfoHeaderBean().setDataFilled(true);
        if (info != null) {
            userInfo = info;

            syncUserInfoToActivity();

            fillHeader(info);
            applyInformationSection(info);
            applyLiveSection(info);
            applyNobilitySection(info);
            applyFamilySection(info);
            applySignSection(info);
            applyTagSection(info);
            applyHobbySection(info);

            // Guard, medal and gift results may have arrived before the profile. They are applied
            // again here because medals and gifts also depend on the privacy settings in the new
            // userInfo.
            applyGuardSection(guardBean);
            applyMedalSection(medalListBean);
            applyGiftSection(gifts);

            refreshInfoTab();

            detailFragment.headerView.refresh();
            detailFragment.refreshBlogTab();

            // 获取个人资料 接口中返回  ，动态或资料               用户的标签在那个TAB在默认:即0为资料，1为动态）
            if ("blog".equals(userInfo.getTab_type())) {
                detailFragment.viewPager.setCurrentItem(1, false);
            } else if ("info".equals(userInfo.getTab_type())) {
                detailFragment.viewPager.setCurrentItem(0, false);
            } else {
                // With no tab_type from the server, the stored preference decides the page, and
                // its default "1" selects page 1. So a profile with no tab_type and no stored
                // value opens on page 1, and any stored value other than "1" opens page 0. The
                // false argument switches page without scrolling.
                if ("1".equals(PreferenceStore.getInstance().getStringValue("common_key_userinfo_deault_tab", "1"))) {
                    detailFragment.viewPager.setCurrentItem(1, false);
                } else {
                    detailFragment.viewPager.setCurrentItem(0, false);
                }
            }
        } else {
            detailFragment.headerView.showEmptyView();
        }
        rebuildItems();
    }

    private void fillHeader(UserInfo info) {
        detailFragment.headerView.getUserinfoHeaderBean().setUserid(userId);
        detailFragment.headerView.getUserinfoHeaderBean().setGender(info.getGender());
        detailFragment.headerView.getUserinfoHeaderBean().setRemark(info.getRemark());
        detailFragment.headerView.getUserinfoHeaderBean().setDistance(StringUtils2.nullToEmpty(info.getDistance()));
        detailFragment.headerView.getUserinfoHeaderBean().setNickname(StringUtils2.nullToEmpty(info.getNickname()));
        detailFragment.headerView.getUserinfoHeaderBean().setAvatar(StringUtils2.nullToEmpty(info.getAvatar()));
        detailFragment.headerView.getUserinfoHeaderBean().setAvatar_large(StringUtils2.nullToEmpty(info.getAvatar_large()));
        detailFragment.headerView.getUserinfoHeaderBean().setZhouxing(info.getZhouxing());
        UserinfoHeaderBean.SignSoundBean signSoundBean = new UserinfoHeaderBean.SignSoundBean();
        signSoundBean.setUserid(info.getUserid());
        signSoundBean.setSignsound(info.getSignsound());
        signSoundBean.setSignsoundtime(info.getSignsoundtime());
        signSoundBean.setSoundsign_praised(info.getSoundsign_praised());
        signSoundBean.setSoundsignpraise(info.getSoundsignpraise());
        detailFragment.headerView.getUserinfoHeaderBean().setSignSoundBean(signSoundBean);
        detailFragment.headerView.getUserinfoHeaderBean().setFromCache(info.isFromCache());
        detailFragment.headerView.getUserinfoHeaderBean().setWatch_angle(info.getWatch_angle());
        // The honors list is cleared and rebuilt on each call, so repeated profile loads do not
        // add duplicates. It ends up with up to three entries in a fixed order: wealth, charm,
        // then praise count. The first two are the UserHonor objects owned by info, whose title
        // and value are overwritten here.
        detailFragment.headerView.getUserinfoHeaderBean().getUserHonors().clear();
        if (info.getTuhao_honor() != null) {
            info.getTuhao_honor().setTitle("土豪值");
            info.getTuhao_honor().setValue(StringUtils2.nullToEmpty(info.getTuhao_value()));
            detailFragment.headerView.getUserinfoHeaderBean().getUserHonors().add(info.getTuhao_honor());
        }
        if (info.getCharm_honor() != null) {
            info.getCharm_honor().setTitle("魅力值");
            info.getCharm_honor().setValue(StringUtils2.nullToEmpty(info.getCharm()));
            detailFragment.headerView.getUserinfoHeaderBean().getUserHonors().add(info.getCharm_honor());
        }
        if (!TextUtils.isEmpty(info.getPraise_sum())) {
            UserHonor userHonor = new UserHonor();
            userHonor.setTitle("获赞数");
            userHonor.setValue(StringUtils2.nullToEmpty(info.getPraise_sum()));
            detailFragment.headerView.getUserinfoHeaderBean().getUserHonors().add(userHonor);
        }

        detailFragment.titleView.setData(info);
        detailFragment.bottomView.setData(info);
    }

    private void refreshAlbums(boolean rebuild) {
        if (getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
            // The shared album bean lives on the activity and is cleared on each call, then filled
            // from AlbumCache for this userId.
            activity.albumBlogBean.getUserinfoImageBeans().clear();

            ArrayList<UserAlbumInfo> list = AlbumCache.query(UserAlbumInfo.class, userId);
            detailFragment.headerView.getUserinfoHeaderBean().setUserAlbumInfos(list);
            if (list != null && list.size() > 0) {
                activity.albumBlogBean.setTitle("个人相册");
                // The count is set before the own-profile placeholder is inserted. For example, 3
                // cached photos give the value "3", even though the current user's list then
                // starts with an extra blank UserAlbumInfo at index 0.
                activity.albumBlogBean.setValue(String.valueOf(list.size()));
                activity.albumBlogBean.setUserinfoImageBeans(list);
                activity.albumBlogBean.setDataFilled(true);
            } else {
                activity.albumBlogBean.setDataFilled(false);
            }

            // On the user's own profile, the album section is always filled, even with no cached
            // photos, and its first entry is the blank item.
            if (CommonUtils.isCurrentUser(userId)) {
                activity.albumBlogBean.setTitle("个人相册");
                UserAlbumInfo addAlbum = new UserAlbumInfo();
                activity.albumBlogBean.getUserinfoImageBeans().add(0, addAlbum);
                activity.albumBlogBean.setDataFilled(true);
            }

            if (rebuild)
                rebuildItems();
        }
    }

    private void applySignSection(UserInfo info) {
        if (!TextUtils.isEmpty(info.getSigntext())) {
            signTextBean.setUserid(info.getUserid());
            signTextBean.setTitle("个性签名");
            signTextBean.setSigntext(info.getSigntext());
            signTextBean.setDataFilled(true);
        } else {
            // On the user's own profile, the sign section is still shown with empty text. On other
            // profiles, it is hidden when the sign is empty.
            if (CommonUtils.isCurrentUser(userId)) {
                signTextBean.setUserid(info.getUserid());
                signTextBean.setTitle("个性签名");
                signTextBean.setSigntext("");
                signTextBean.setDataFilled(true);
            } else {
                signTextBean.setDataFilled(false);
            }
        }
    }

    private void applyLiveSection(UserInfo info) {
        // 有星光且是直播时才显示
        if (info.getXingguang() != null && "1".equals(info.getIsliver())) {
            liveBean.setTitle("直播");

            liveBean.setXingguang(info.getXingguang());
            liveBean.setIsliveing(info.getIsliveing());
            liveBean.setIsliver(info.getIsliver());

            liveBean.setDataFilled(true);
        } else {
            liveBean.setDataFilled(false);
        }
    }

    private void applyNobilitySection(UserInfo info) {
        // Shown when a nobility level exists and is not "0". On the user's own profile, it is also
        // shown without a level, with only the title and user id set.
        if (info.getNobility_info() != null && !TextUtils.isEmpty(info.getNobility_info().getNobility_level()) && !"0".equals(StringUtils2.nullToEmpty(info.getNobility_info().getNobility_level()))) {
            nobilityBean.setTitle("贵族");
            nobilityBean.setUserid(info.getUserid());
            nobilityBean.setNobility_info(info.getNobility_info());
            nobilityBean.setDataFilled(true);
        } else {
            if (CommonUtils.isCurrentUser(userId)) {
                nobilityBean.setTitle("贵族");
                nobilityBean.setUserid(info.getUserid());
                nobilityBean.setDataFilled(true);
            } else {
                nobilityBean.setDataFilled(false);
            }
        }
    }

    private void applyFamilySection(UserInfo info) {
        // A family counts as present only when it has a non-empty id. On the user's own profile
        // without a family, the id is reset to "" and the section still shows with just its title.
        if (info.getFamily() != null && !TextUtils.isEmpty(info.getFamily().getId())) {
            familyBean.setTitle("家族");
            familyBean.setId(info.getFamily().getId());
            familyBean.setLogo(info.getFamily().getLogo());
            familyBean.setLevel(info.getFamily().getLevel());
            familyBean.setName(info.getFamily().getName());
            familyBean.setLevel_icon(info.getFamily().getLevel_icon());
            familyBean.setLevel_bg(info.getFamily().getLevel_bg());

            familyBean.setDataFilled(true);
        } else {
            if (CommonUtils.isCurrentUser(userId)) {
                familyBean.setId("");
                familyBean.setTitle("家族");
                familyBean.setDataFilled(true);
            } else {
                familyBean.setDataFilled(false);
            }
        }
    }

    private void applyInformationSection(UserInfo info) {
        // Unlike most sections, there is no own-profile fallback: an empty information list hides
        // the section for every user.
        if (EmptyUtils.isNotEmpty(info.getInformation())) {
            informationBean.setUserid(info.getUserid());
            informationBean.setGender(info.getGender());
            informationBean.setInformationList(info.getInformation());
            informationBean.setBasic_title(info.getBasic_title());
            informationBean.setDataFilled(true);
        } else {
            informationBean.setDataFilled(false);
        }
    }

    private void applyTagSection(UserInfo info) {
        myTagBean.setTitle("我的标签");

        myTagBean.getClazzTagBeans().clear();

        if (EmptyUtils.isNotEmpty(info.getExt_tags())) {
            int lines = 2;

            // The line count comes from tag_line_num, and any value of 0 or below falls back to 2.
            // For example, "3" shows three lines and "0" shows two.
            int tagLineNum = StringUtils2.parseInt(info.getTag_line_num());
            if (tagLineNum <= 0) {
                tagLineNum = lines;
            }
            myTagBean.setShowLines(tagLineNum);

            ArrayList<ClazzTagBean> tagBeans = new ArrayList<>();
            // Only String elements of ext_tags become tags, each typed "ext_tag"; elements of any
            // other type are skipped.
            for (int i = 0; i < info.getExt_tags().size(); i++) {
                Object value = info.getExt_tags().get(i);
                if (value instanceof String) {
                    ClazzTagBean tag = new ClazzTagBean();
                    tag.setName((String) value);
                    tag.setType("ext_tag");
                    tagBeans.add(tag);
                }
            }
            myTagBean.setClazzTagBeans(tagBeans);

            myTagBean.setDataFilled(true);
        } else {
            if (CommonUtils.isCurrentUser(userId)) {
                myTagBean.setDataFilled(true);
            } else {
                myTagBean.setDataFilled(false);
            }
        }
    }

    private void applyHobbySection(UserInfo info) {
        hobbyBean.setTitle("兴趣爱好");
        hobbyBean.getClazzTagBeans().clear();

        if (EmptyUtils.isNotEmpty(info.getExt_hobbys())) {
            // Hobbies always use two lines, and the list from info is passed on as is.
            hobbyBean.setShowLines(2);
            hobbyBean.setClazzTagBeans(info.getExt_hobbys());
            hobbyBean.setDataFilled(true);
        } else {
            if (CommonUtils.isCurrentUser(userId)) {
                hobbyBean.setDataFilled(true);
            } else {
                hobbyBean.setDataFilled(false);
            }
        }
    }

    private void applyGuardSection(GuardBean bean) {
        // Hidden when no guard result has arrived or its data is empty.
        if (bean != null && ObjectUtils.isNotEmpty(bean.getData())) {
            guardSectionBean.setTitle("守护者");
            guardSectionBean.setGuardBean(bean);
            guardSectionBean.setDataFilled(true);
        } else {
            guardSectionBean.setDataFilled(false);
        }
    }

    private void applyMedalSection(GetMedalListUserAsyncTask.MedalListBean bean) {
        // When the privacy check on userInfo reports the key hidden, the section is hidden however
        // much medal data was loaded.
        if (CommonUtils.isPrivacyHidden(userInfo, "user_gift_invisible")) {
            medalSectionBean.setDataFilled(false);
        } else {
            if (bean != null && ObjectUtils.isNotEmpty(bean.getData())) {
                medalSectionBean.setTitle("勋章");
                medalSectionBean.setCount(bean.getCount());
                medalSectionBean.setMedalEntities(bean.getData());
                medalSectionBean.setDataFilled(true);
            } else {
                medalSectionBean.setDataFilled(false);
            }
        }
    }

    private void applyGiftSection(List<MyGift> gifts) {
        // Uses the same privacy check and key as the medal section, so both sections hide
        // together.
        if (CommonUtils.isPrivacyHidden(userInfo, "user_gift_invisible")) {
            giftSectionBean.setDataFilled(false);
        } else {
            if (ObjectUtils.isNotEmpty(gifts)) {
                giftSectionBean.setTitle("收到礼物");
                giftSectionBean.setMyGifts(gifts);
                giftSectionBean.setDataFilled(true);
            } else {
                giftSectionBean.setDataFilled(false);
            }
        }
    }

    /**
     * Must be called before the view is created; code is stored as sourceType.
     */
    public void setParams(String avatarUrl, String userId, String source, int code) {
        this.avatarUrl = avatarUrl;
        this.userId = userId;
        this.source = source;
        this.sourceType = code;
    }

    public void setDetailFragment(UserInfoDetailFragment2 detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        detailFragment.bottomView.reset();
        detailFragment.titleView.release();

        // The header bean is marked destroyed and item 0 is notified only if the adapter was ever
        // created. The watch_angle animation state is set to -1 when that object exists.
        if (adapter != null) {
            detailFragment.headerView.getUserinfoHeaderBean().setDestroy(true);
            adapter.notifyItemChanged(0, true);
        }
        if (detailFragment.headerView.getUserinfoHeaderBean().getWatch_angle() != null) {
            detailFragment.headerView.getUserinfoHeaderBean().getWatch_angle().setAnimPlay(-1);
        }

        Logger2.log(TAG, "onDestroy");
    }

    /**
     * Events are handled only while hosted by UserInfoDetailActivity. EVENT_CODE_0009 reloads the
     * first 20 gifts, and EVENT_CODE_0011 reloads the profile.
     */
    public void onFragmentMessageEvent(KeyedValue<Object> keyedValue) {
        if (getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
            switch (keyedValue.getKey()) {
                case "EVENT_CODE_0009":
                    loadFeed("0", "20");
                    break;
                case "EVENT_CODE_0011":
                    loadLocationInfo();
                    break;
                case "EVENT_CODE_0021":
                    if (keyedValue.getValue() instanceof ItemTypeInfo) {
                        ItemTypeInfo info = (ItemTypeInfo) keyedValue.getValue();
                        int position = 0;
                        // Index 0 only increments the profile's picture count, which is parsed as
                        // a long with empty treated as "0"; "5" becomes "6" and empty becomes "1".
                        // Any other index is shifted down by one before indexing the album
                        // entries, so index 3 looks up entry 2. The shift is written back into the
                        // event object.
                        if (info.getIndex() == position) {
                            if (userInfo != null) {
                                userInfo.setPictrues(String.valueOf(Long.parseLong(!TextUtils.isEmpty(userInfo.getPictrues()) ? userInfo.getPictrues() : "0") + 1));
                            }
                        } else {
                            position = info.getIndex() - 1;
                            info.setIndex(position);
                            if (ObjectUtils.isNotEmpty(activity.albumBlogBean.getUserinfoImageBeans())
                                    && activity.albumBlogBean.getUserinfoImageBeans().size() > position) {
                                Object o = activity.albumBlogBean.getUserinfoImageBeans().get(position);
                                if (o instanceof DragUserAlbumInfo) {
                                    DragUserAlbumInfo userAlbumInfo = (DragUserAlbumInfo) o;
                                    switch (info.getType()) {
                                        case 1://分享
                                            // Type 1 increments the share count, stored as a
                                            // string where empty counts as 0. Type 2 increments
                                            // the praise count. Entries that are not
                                            // DragUserAlbumInfo are left unchanged.
                                            userAlbumInfo.share = String.valueOf(Integer.parseInt(!TextUtils.isEmpty(userAlbumInfo.share) ? userAlbumInfo.share : "0") + 1);
                                            break;
                                        case 2://赞
                                            userAlbumInfo.m_praiseCount++;
                                            break;
                                    }
                                }
                            }
                        }
                    }

                    break;
                case "EVENT_CODE_0028":
                    if (keyedValue.getValue() instanceof StringPair) {
                        StringPair stringPair = (StringPair) keyedValue.getValue();
                        // The pair is read as user id, then remark. The remark is applied only
                        // when the id matches the shown profile.
                        if (userInfo != null
                                && StringUtils2.nullToEmpty(stringPair.getFirst()).equals(userInfo.getUserid())) {
                            userInfo.setRemark(StringUtils2.nullToEmpty(stringPair.getSecond()));
                            detailFragment.titleView.setData(userInfo);
                        }
                    }
                    break;
                case "EVENT_CODE_0041": //修改头像后刷新
                    if (keyedValue.getValue() instanceof UserInfo) {
                        UserInfo userInfo1 = (UserInfo) keyedValue.getValue();
                        // New avatar URLs are copied into userInfo and the header bean, and they
                        // also overwrite the URLs of the first header photo. The follow-up event
                        // is posted even when none of this ran.
                        if (detailFragment.headerView.getUserinfoHeaderBean() != null && adapter != null && userInfo != null) {
                            userInfo.setAvatar_large(StringUtils2.nullToEmpty(userInfo1.getAvatar_large()));
                            userInfo.setAvatar(StringUtils2.nullToEmpty(userInfo1.getAvatar()));
                            detailFragment.headerView.getUserinfoHeaderBean().setAvatar_large(StringUtils2.nullToEmpty(userInfo1.getAvatar_large()));
                            detailFragment.headerView.getUserinfoHeaderBean().setAvatar(StringUtils2.nullToEmpty(userInfo1.getAvatar()));
                            if (EmptyUtils.isNotEmpty(detailFragment.headerView.getUserinfoHeaderBean().getPhotos())) {
                                UserAlbumInfo albumInfo = detailFragment.headerView.getUserinfoHeaderBean().getPhotos().get(0);
                                albumInfo.m_icoNetWorkUrl = StringUtils2.nullToEmpty(userInfo1.getAvatar());
                                albumInfo.m_imageNetWorkUrl = StringUtils2.nullToEmpty(userInfo1.getAvatar_large());
                            }
                            detailFragment.headerView.loadImages();
                            detailFragment.headerView.refresh();
                        }
                        EventBusManager.getInstance().sendEvent(new KeyedValue<Object>("me_EVENT_CODE_002"));
                    }

                    break;
                case "EVENT_CODE_0049":
                    // The value is cast without a type check, so senders must pass a LiveRedPacket
                    // or null.
                    LiveRedPacket redPacket = (LiveRedPacket) keyedValue.getValue();
                    activity.fragment2.showRedPacket(redPacket);
                    break;
                case "EVENT_CODE_0069":
                    // Reloads only when the shown profile is the current user's own.
                    if (StringUtils2.nullToEmpty(UserSession.getInstance().getUserId()).equals(userId)) {
                        loadLocationInfo();
                    }
                    break;
                case "EVENT_CODE_0010":
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> result) {
        switch (requestCode) {
            case REQUEST_USER_INFO: { // 获取个人信息
                // A missing profile is passed on as null, so applyUserInfo shows the empty header.
                // Medal and gift requests are sent only after the profile has been applied,
                // because the privacy check reads the just-updated userInfo.
                UserInfo info = ((UserInfo) result.get("userInfo"));
                if (info != null) {
                    info.setFromCache(false);
                }
                applyUserInfo(info);
                if (!CommonUtils.isPrivacyHidden(userInfo, "user_gift_invisible")) {
                    loadMedals();
                    loadFeed("0", "20");
                }
                break;
            }
            case REQUEST_ALBUM_REFRESH:
                refreshAlbums(true);
                break;
            case REQUEST_GIFTS:
                // Stored so that applyUserInfo can reapply the gift section after a later profile
                // reload.
                gifts = (List<MyGift>) result.get("result");
                onGiftsLoaded(gifts);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError3(int requestCode, Map<String, Object> errorInfo) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> progress) {

    }

    /**
     * Called by the host with activity results; request codes not listed here are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_USER_INFO_UPDATE:
                // The profile is reloaded only when the editor returns the isUpdateUserInfo flag
                // set to true.
                if (data != null && data.getBooleanExtra("isUpdateUserInfo", false)) {
                    loadLocationInfo();
                }
                break;
            case REQUEST_EDIT_SIGN:
                // The new sign is shown locally right away, then sent to the server with "1" or
                // "0" for the blog-sync flag. The reply reaches doAfterAscTask as a
                // SetUserInfoBean.
                if (data != null && userInfo != null && signTextBean != null) {
                    String signText = data.getStringExtra("interest");
                    boolean isSyncBlog = data.getBooleanExtra("interest_sync_to_blog", false);
                    userInfo.setSigntext(signText);
                    signTextBean.setSigntext(signText);
                    adapter.notifyDataSetChanged();

                    new SetUserInfoTask2(this)
                            .executeTask(signText, isSyncBlog ? "1" : "0");
                }
                break;
            case REQUEST_REFRESH_EXTRAS:
                // Leads through UserActionTask to REQUEST_ALBUM_REFRESH, which rebuilds the album
                // section.
                loadUserExtras();
                break;
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

}
