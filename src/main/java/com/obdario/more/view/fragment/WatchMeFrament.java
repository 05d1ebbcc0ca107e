/*
 * Shows the watch entries of the signed-in user, split into one highlighted angel entry and three
 * lists of "soon", "ever" and "my" entries. Data arrives by two routes: loadCache reads JSON saved
 * in preferences when the view is built, and loadWatchList starts a WatchListTask whose result
 * comes back through onSuccess3 with task id 0. Both routes replace watchList and call
 * distributeEntries, which refills the three entry lists, picks the angel entry, binds the views,
 * stores a per-user flag and toggles section visibility. Reloads also come from EventBus messages
 * and from onUserIdClicked, which is throttled and delayed. Tapping any list row or the angel head
 * opens a guard dialog activity built from that entry.
 */
package com.obdario.more.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.common.activity.GuardDialog3Activity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.view.SpringProgressView;
import com.obdario.common.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.WatchListAdapter;
import com.obdario.more.asynctask.WatchListTask;
import com.obdario.more.entity.WatchEntity;
import com.obdario.nearby.entity.GsonObject;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.pager.BasePagerFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreateView and onDestroy check for this annotation before registering and unregistering with
 * EventBus, so removing it stops the event-driven reloads in onMessageEvent.
 */
@EventRegister
public class WatchMeFrament extends BasePagerFragment implements ResultListener2, View.OnClickListener {

    /**
     * Holds the per-user cached watch list and the shared title map read in loadCache, plus the
     * per-user watchmeNum flag written in distributeEntries.
     */
    SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(getActivity());
    RelativeLayout titleLayout;
    RelativeLayout angleBgLayout;
    ScrollView     contentScroll;
    FrameLayout angelLayout;
    ImageView    angelHeadImage;
    TextView     descText;
    StrokeTextView honorText;
    TextView     experienceNumText;
    TextView     neverWatchText;
    TextView     soonTitleText;
    TextView     everTitleText;
    TextView     nameText;
    SpringProgressView experienceProgress;
    RelativeLayout soonLayout;
    RelativeLayout everLayout;
    RelativeLayout myLayout;
    ListView soonList;
    ListView everList;
    ListView myList;
    /**
     * Whole list from the cache or the latest successful task; it is replaced, never merged, and
     * onUserIdClicked searches it to decide whether to reload.
     */
    List<WatchEntity> watchList = new ArrayList<>();
    /**
     * These three list instances are handed to the adapters in initUI; distributeEntries clears
     * and refills them in place and then notifies those adapters.
     */
    List<WatchEntity> soonEntries = new ArrayList<>();
    List<WatchEntity> everEntries = new ArrayList<>();
    List<WatchEntity> myEntries   = new ArrayList<>();
    /**
     * The first entry whose is_angel is "1"; null when there is none, which hides the title block
     * and shows the never-watched text.
     */
    WatchEntity       angelEntry;

    private RelativeLayout angelHeadLayout;//头像
    private RelativeLayout emptyLayout;
    private TextView emptyTipsText;
    private TextView emptyButtonText;
    /**
     * 即将轮到的守护
     */
    private WatchListAdapter soonAdapter;
    /**
     * 曾经守护的守护
     */
    private WatchListAdapter everAdapter;
    /**
     * 我守护的
     */
    private WatchListAdapter myAdapter;
    /**
     * Avatars are cropped round by CircleBitmapDisplayer, and the same background drawable stands
     * in while loading and after a failure.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_details_angel_bj)
            .showImageOnFail(R.drawable.ms_details_angel_bj)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .displayer(new CircleBitmapDisplayer())
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * 界面初始化
     *
     * @param view
     */
    private void initUI(View view) {
        // Must run before loadCache and distributeEntries, since those write into these views and
        // notify the adapters created below.
        angelHeadLayout = view.findViewById(R.id.watch_angel_head_layout);
        contentScroll = view.findViewById(R.id.sl_content);
        titleLayout = view.findViewById(R.id.watch_title);
        angleBgLayout = view.findViewById(R.id.layout_watch_angle_bg);
        angelLayout = view.findViewById(R.id.layout_watch_angel);
        angelHeadImage = view.findViewById(R.id.watch_angel_head_img);
        descText = view.findViewById(R.id.tv_watch_desc);
        honorText = view.findViewById(R.id.tv_watch_leve);
        // A fully transparent stroke leaves only the red fill visible on the honor text.
        honorText.setStrokColor(Color.parseColor("#00000000"));
        honorText.setTextColor(Color.parseColor("#E01941"));
        experienceNumText = view.findViewById(R.id.experience_num);
        neverWatchText = view.findViewById(R.id.tv_never_watch);
        nameText = view.findViewById(R.id.tv_watch_name);
        soonTitleText = view.findViewById(R.id.tv_watch_soon_title);
        everTitleText = view.findViewById(R.id.tv_watch_ever_title);
        experienceProgress = view.findViewById(R.id.experience_progressBar);
        soonLayout = view.findViewById(R.id.layout_watch_soon);
        everLayout = view.findViewById(R.id.layout_watch_ever);
        myLayout = view.findViewById(R.id.layout_watch_of_my);
        soonList = view.findViewById(R.id.lv_watch_soon);
        everList = view.findViewById(R.id.lv_watch_ever);
        myList = view.findViewById(R.id.lv_watch_of_my);
        emptyLayout = view.findViewById(R.id.empty_layout);
        emptyTipsText = view.findViewById(R.id.empty_tips_tv);
        emptyButtonText = view.findViewById(R.id.empty_button_tv);
        emptyButtonText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        emptyButtonText.setOnClickListener(this);

        soonAdapter = new WatchListAdapter(getActivity(), soonEntries, false);
        soonList.setAdapter(soonAdapter);
        soonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are resolved by position in the adapter's own list; all three lists open
                // the same guard dialog for the tapped entry.
                WatchEntity entry = soonAdapter.getWatchList().get(position);
                openGuardDialog(entry);
            }
        });

        everAdapter = new WatchListAdapter(getActivity(), everEntries, false);
        everList.setAdapter(everAdapter);
        everList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WatchEntity entry = everAdapter.getWatchList().get(position);
                openGuardDialog(entry);
            }
        });
        myAdapter = new WatchListAdapter(getActivity(), myEntries, false);
        myList.setAdapter(myAdapter);

        // The head's click is handled in onClick, which reads the entry from angelHeadImage's tag
        // as set in bindAngelViews.
        angelHeadLayout.setOnClickListener(this);
        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WatchEntity entry = myAdapter.getWatchList().get(position);
                openGuardDialog(entry);
            }
        });
    }

    /**
     * 数据绑定，把内容在view上显示出来
     */
    private void bindAngelViews() {
        if (angelEntry != null) {
            descText.setText(angelEntry.getDescription());
            honorText.setText(angelEntry.getWatch_honor());
            experienceNumText.setText(angelEntry.getFriendly());
            nameText.setText(angelEntry.getWatch_name());
            experienceProgress.setColors(new int[]{Color.parseColor("#FF6060"),Color.parseColor("#FF6060"),Color.parseColor("#FF2852") },Color.parseColor("#CBCBCB"));
            // Percent arrives as a string and is parsed to an int to drive the progress bar.
            experienceProgress.setCurrentCount(com.obdario.common.util.StringUtils2.parseInt(angelEntry.getPercent()));
            // The tag carries the entry to onClick; when there is no angel it is set to null, and
            // openGuardDialog ignores null, so tapping the head does nothing.
            angelHeadImage.setTag(angelEntry);
            ImageLoader.getInstance().displayImage(angelEntry.getAvatar(), angelHeadImage, imageOptions);
            // Watch type must not be null here; any value other than "2" or "3" leaves the
            // background as it already is.
            if(angelEntry.getWatch_type().equals("2")){
                //紫蓝
                angleBgLayout.setBackgroundResource(R.drawable.ms_guard_my_heads_purple);
            }else if(angelEntry.getWatch_type().equals("3")){//橙色
                angleBgLayout.setBackgroundResource(R.drawable.ms_guard_my_heads_orange);
            }
        } else {
            angelHeadImage.setTag(null);
        }
        // The lists are refreshed even without an angel entry, because the other partitions can
        // still hold rows.
        soonAdapter.notifyDataSetChanged();
        everAdapter.notifyDataSetChanged();
        myAdapter.notifyDataSetChanged();

        // Runs after the notifications so each ListView is sized to the new row count and shows
        // every row at full height instead of scrolling on its own.
        fitListHeight(soonList);
        fitListHeight(everList);
        fitListHeight(myList);
    }

    /**
     * The list key is per user ("WatchMeList" + user id) while the title key is shared.
     */
    private void loadCache() {
        String watchListJson = prefs.getStringValue("WatchMeList"+UserSession.getInstance().getUserId());
        String titleStr = prefs.getStringValue("watchTitle");
        Gson gson = new Gson();
        // The title map is loaded before the list because distributeEntries reads
        // UserConstants.userWatchName for the section titles.
        if (!com.obdario.common.util.StringUtils2.isEmptyValue(titleStr)) {
            GsonObject guardTitle = gson.fromJson(titleStr, GsonObject.class);
            // Unchecked cast: the parsed object is used as a string-to-string map keyed by
            // is_angel values.
            UserConstants.userWatchName = (Map<String, String>) guardTitle.getObject();
        }
        if (!com.obdario.common.util.StringUtils2.isEmptyValue(watchListJson)) {
            // The TypeToken keeps the generic element type so Gson builds WatchEntity objects
            // rather than plain maps.
            watchList = gson.fromJson(watchListJson, new TypeToken<ArrayList<WatchEntity>>() {}.getType());
            distributeEntries();
        }
    }

    private void distributeEntries() {
        // Reset first so entries from an earlier call never linger when the new list is shorter or
        // empty.
        everEntries.clear();
        soonEntries.clear();
        myEntries.clear();
        angelEntry = null;
        // With a null or empty list, binding is skipped but visibility is still updated, so every
        // section hides and the never-watched text shows.
        if (watchList != null && watchList.size() > 0) {
            for (int i = 0; i < watchList.size(); i++) {
                // Is_angel must not be null. "0" goes to soon, "2" to ever, and "1" to the angel
                // slot first and to my after that; other values are dropped. For example
                // ["1","0","1"] gives angel = item 0, soon = [item 1], my = [item 2].
                if (watchList.get(i).getIs_angel().equals("0")) {
                    // The section title is looked up in the cached title map by is_angel and
                    // rewritten with the same value for every matching entry.
                    soonTitleText.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
                    soonEntries.add(watchList.get(i));
                } else if (watchList.get(i).getIs_angel().equals("1")) {
                    if (angelEntry == null) {
                        angelEntry = watchList.get(i);
                    } else {
                        myEntries.add(watchList.get(i));
                    }
                } else if (watchList.get(i).getIs_angel().equals("2")) {
                    everTitleText.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
                    everEntries.add(watchList.get(i));
                }
            }
            if (angelEntry != null) {
                // Stores 1 when an angel entry exists and 0 otherwise, under a key per user; it is
                // only written when the list is non-empty.
                prefs.setIntValue("watchmeNum"+UserSession.getInstance().getUserId(), 1);
            } else {
                prefs.setIntValue("watchmeNum"+UserSession.getInstance().getUserId(), 0);
            }
            bindAngelViews();
        }
        updateSectionVisibility();
    }

    private void showEmptyTips() {
        // Only an empty or null list shows the configured empty state; anything else hides it.
        if (EmptyUtils.isEmpty(watchList)) {
            String emptyDataJson = PreferenceStore.getInstance().getString4("common_KEY_WATCH_EMPTY_DATA_0");
            if (StringUtils2.isNotEmpty(emptyDataJson)) {
                try {
                    JSONObject json = new JSONObject(emptyDataJson);
                    // optString returns an empty string for a missing field, so partial config
                    // still shows the layout with blank parts.
                    String buttonText = json.optString("button_text");
                    String buttonTag = json.optString("button_tag");
                    String tips = json.optString("tips");
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyTipsText.setText(tips);
                    emptyButtonText.setText(buttonText);
                    // The tag becomes the navigation target that onClick passes to
                    // NavigationHelper when the empty button is tapped.
                    emptyButtonText.setTag(buttonTag);
                    // Hides the never-watched text so the configured empty layout replaces it.
                    neverWatchText.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // Malformed config JSON hides the empty state rather than showing stale text.
                    emptyLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void updateSectionVisibility() {
        if (angelEntry != null) {
            titleLayout.setVisibility(View.VISIBLE);
            neverWatchText.setVisibility(View.GONE);
        } else {
            neverWatchText.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
        }
        if (myEntries != null && myEntries.size() > 0) {
            myLayout.setVisibility(View.VISIBLE);
        } else {
            myLayout.setVisibility(View.GONE);
        }
        if (soonEntries != null && soonEntries.size() > 0) {
            soonLayout.setVisibility(View.VISIBLE);
        } else {
            soonLayout.setVisibility(View.GONE);
        }
        if (everEntries != null && everEntries.size() > 0) {
            everLayout.setVisibility(View.VISIBLE);
        } else {
            everLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart2(int taskId, Map<String, Object> resultMap) {

    }

    @Override
    public void onSuccess3(int taskId, Map<String, Object> resultMap) {
        // Task id 0 is the one loadWatchList passes. A null or empty result redistributes the
        // existing list; a non-empty result replaces the list only when "success" is "1", and
        // otherwise leaves the screen untouched. The empty-state check runs in every task-0 case.
        if (taskId == 0) {
            if (resultMap != null && resultMap.size() > 0) {
                if (resultMap.containsKey("success") && "1".equals((String) resultMap.get("success"))) {
                    // Unchecked cast: the "list" value is taken as a list of WatchEntity.
                    watchList = (List<WatchEntity>) resultMap.get("list");
                    distributeEntries();
                }
            } else {
                distributeEntries();
            }
            showEmptyTips();
        }
    }

    @Override
    public void onError3(int taskId, Map<String, Object> errorMsgMap) {

    }

    @Override
    public void onProgress(int taskId, Map<String, Object> progressMap) {

    }

    @Override
    public void onVisibilityChanged(boolean isNowVisible, boolean isNowSelected) {
    }

    /**
     * Time of the last accepted onUserIdClicked call, used to throttle reloads.
     */
    private long lastClickTime = 0l;

    public void onUserIdClicked(String userId) {
        boolean flag = false;
        // A blank user id always qualifies for a reload; otherwise the id must match an entry's
        // user id in watchList.
        if (StringUtils2.isBlank(userId)) {
            flag = true;
        } else {
            for (WatchEntity entity : watchList) {
                if (StringUtils2.nullToEmpty(userId).equals(entity.getUserid())) {
                    flag = true;
                    break;
                }
            }
        }
        if (!flag) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        // Calls within 1000 ms of the last accepted one are dropped: accepted at 5000, a call at
        // 5800 is ignored, one at 6000 is accepted.
        if (nowTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = nowTime;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the reload fires one second later and is skipped if the context is gone by
        // then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                loadWatchList();
            }
        }, 1000L);
    }

    public void loadWatchList() {
        // The 0 passed here is the task id that onSuccess3 checks.
        new WatchListTask(this).execute(new Integer[]{0});
    }

    @Override
    public void onClick(View v) {
        // The back button and unknown views return at once; the angel head opens its dialog and
        // then falls through to the tag check below, as does the empty button.
        switch (v.getId()) {
            case R.id.navbar_leftButton:
                return;

            case R.id.watch_angel_head_layout:
                openGuardDialog((WatchEntity) angelHeadImage.getTag());
                break;
            case R.id.empty_button_tv:
                break;
            default:
                return;
        }
        if (v.getTag() instanceof String) {
            // Only String tags are routed, such as the button tag stored in showEmptyTips.
            NavigationHelper.handleUrl((String) v.getTag(), v.getContext());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_watch_me_list, container, false);
        if (WatchMeFrament.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: views and adapters exist first, cached data then shows at once, and the
        // network load refreshes it afterwards.
        initUI(view);
        loadCache();
        loadWatchList();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (WatchMeFrament.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(KeyedValue<Object> wrap) {
        switch (wrap.getKey()) {
            case "EVENT_CODE_0031":
                // EVENT_CODE_0031 reloads only when its value is the Integer 0; EVENT_CODE_0121
                // always reloads.
                if (wrap.getValue() instanceof Integer && (int) wrap.getValue() == 0) {
                    loadWatchList();
                }
                break;
            case "EVENT_CODE_0121":
                loadWatchList();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void openGuardDialog(WatchEntity entry) {
        // A null entry, such as a head tap with no angel, opens nothing.
        if (entry != null) {
            Intent guardDialogIntent = new Intent(getActivity(), GuardDialog3Activity.class);
            // The app config flag "1" selects the other dialog activity, adds type "3" and,
            // further down, also copies the watch honor.
            if (ApplicationBase.getAppConfig() != null && "1".equals(ApplicationBase.getAppConfig().getShow_guard_dialog_style())) {
                guardDialogIntent = new Intent(getActivity(), ShowGuardDialogActivity.class);
                guardDialogIntent.putExtra("type", "3");
            }
            // NEW_TASK lets the activity start even when the context is not an activity task.
            guardDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            guardDialogIntent.putExtra("tips_message", entry.getTips_message());
            // The user info mixes the logged-in user's id and avatar with the entry's nickname.
            MsUserInfoBean onlineUserInfo =new UserInfo();
            onlineUserInfo.setUserid(ApplicationBase.getLoginUser().getUserid());
            onlineUserInfo.setAvatar(ApplicationBase.getLoginUser().getAvatar());
            onlineUserInfo.setNickname(entry.getNickname());
            guardDialogIntent.putExtra("userinfo", onlineUserInfo);
                    UserGuardInfo guardInfo = new UserGuardInfo();
            guardInfo.setUserid(entry.getUserid());
            guardInfo.setNickname(entry.getNickname());
            guardInfo.setAvatar(entry.getAvatar());
            if (ApplicationBase.getAppConfig() != null && "1".equals(ApplicationBase.getAppConfig().getShow_guard_dialog_style())) {
                guardInfo.setWatch_honor(entry.getWatch_honor());
            }
            guardDialogIntent.putExtra("guardInfo", guardInfo);
            // The source page name is only added while the fragment is attached to an activity.
            if (getActivity() != null) {
                guardDialogIntent.putExtra("agoPageName", getActivity().getClass().getSimpleName());
            }
            startActivity(guardDialogIntent);
        }
    }
    /**
     * Every row is built and measured with an unspecified size (measure(0, 0)); the list's height
     * becomes the sum of row heights plus one divider between each pair. For example, 3 rows of
     * 100 px with 2 px dividers give 300 + 2 × 2 = 304 px. With no adapter, the height is left
     * unchanged.
     */
    public void fitListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        /** 遍历所有子item，获得总和的高度 */
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
