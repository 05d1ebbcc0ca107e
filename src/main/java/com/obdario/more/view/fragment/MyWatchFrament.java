/*
 * Shows the user's guard relationships as an angel header plus three lists. It fills them first
 * from a per-user JSON cache in shared preferences, then from a WatchListTask request whose result
 * arrives in onSuccess3. Each loaded list replaces watchList and goes through classifyWatchList,
 * which splits entries by their is_angel code into soonList, myList and everList, calls
 * refreshAngel when there are entries, and then toggles each section's visibility; updateEmptyView
 * shows a configurable empty state when watchList is empty. initUI must bind the views first,
 * because classification writes straight into title views and adapters. Reloads also come from an
 * EventBus key and from onWatchUserChanged, and taps on rows or the header open a guard dialog
 * built by openGuardDialog.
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

import com.rensavio.android.sdk.util.StringUtil;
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
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.activity.GuardDialog2Activity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.SpringProgressView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.WatchListAdapter;
import com.obdario.more.asynctask.WatchListTask;
import com.obdario.more.entity.WatchEntity;
import com.obdario.nearby.entity.GsonObject;
import com.obdario.callback.ResultListener2;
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
 * 我的守护界面
 */
@EventRegister
public class MyWatchFrament extends BasePagerFragment implements ResultListener2,
        View.OnClickListener {
    ScrollView contentScroll;
    RelativeLayout titleLayout;
    private RelativeLayout angelHeadLayout;
    private RelativeLayout emptyLayout;
    private TextView emptyTipsText;
    private TextView emptyButtonText;
    RelativeLayout     angelBgLayout;   //天使守护背景
    FrameLayout        angelLayout;     //天使守护区域
    ImageView          angelHeadImage;  //天使头像
    ImageView          sendGiftImage;   //送礼
    TextView           descText;        //天使描述
    TextView           levelText;       //天使等级名称
    TextView           experienceText;  //天使亲密度数值
    TextView           neverWatchText;
    TextView           soonTitleText;
    TextView           everTitleText;
    TextView           myTitleText;
    SpringProgressView experienceProgress; //进程条

    RelativeLayout soonLayout;
    RelativeLayout everLayout;
    RelativeLayout myLayout;
    ListView       soonListView;
    ListView       everListView;
    ListView       myListView;

    SharePreferenceHelp prefHelper = SharePreferenceHelp.getInstance(getActivity());
    private WatchListAdapter soonAdapter;                        //我守护的
    private WatchListAdapter everAdapter;                        //守护我的
    private WatchListAdapter myAdapter;                          //天使


    /**
     * Raw list from the cache or the server; each load replaces it wholesale, so it is not the
     * list any adapter was built with.
     */
    List<WatchEntity> watchList   = new ArrayList<>();
    /**
     * soonList, everList and myList are handed to the adapters in initUI and are only cleared and
     * refilled, never reassigned, so the adapters and this fragment keep working on the same list
     * objects.
     */
    List<WatchEntity> soonList    = new ArrayList<>();
    List<WatchEntity> everList    = new ArrayList<>();
    List<WatchEntity> myList      = new ArrayList<>();
    /**
     * Angel shown in the header: the first myList entry as picked by refreshAngel, reset to null
     * by classifyWatchList; the gift button acts only while it is set.
     */
    WatchEntity       angel;

    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_details_angel_bj)    //设置图片在加载时显示的图片
            .showImageOnFail(R.drawable.ms_details_angel_bj)       //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)                                   //设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)                                     //设置下载的图片是否缓存在SD卡中
            .displayer(new CircleBitmapDisplayer())                //设置成圆角图片
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * 初始化各个模块
     *
     * @param v
     */
    private void initUI(View v) {

        // Must run before loadCachedWatch or any request result, since classifyWatchList and
        // refreshAngel write to these views and adapters.
        this.angelHeadLayout = (RelativeLayout) v.findViewById(R.id.watch_angel_head_layout);
        this.contentScroll = (ScrollView) v.findViewById(R.id.sl_content);
        this.titleLayout = (RelativeLayout) v.findViewById(R.id.watch_title);
        this.angelBgLayout = (RelativeLayout) v.findViewById(R.id.layout_Angel_BG);
        this.angelLayout = (FrameLayout) v.findViewById(R.id.layout_watch_angel);
        this.angelHeadImage = (ImageView) v.findViewById(R.id.watch_angel_head_img);
        this.sendGiftImage = (ImageView) v.findViewById(R.id.img_send_gift);
        this.descText = (TextView) v.findViewById(R.id.tv_watch_desc);
        this.levelText = (TextView) v.findViewById(R.id.tv_watch_leve);
        this.experienceText = (TextView) v.findViewById(R.id.experience_num);
        this.neverWatchText = (TextView) v.findViewById(R.id.tv_never_watch);
        this.soonTitleText = (TextView) v.findViewById(R.id.tv_watch_soon_title);
        this.everTitleText = (TextView) v.findViewById(R.id.tv_watch_ever_title);
        this.myTitleText = (TextView) v.findViewById(R.id.tv_of_my_title);
        this.experienceProgress = (SpringProgressView) v.findViewById(R.id.experience_progressBar);
        this.soonLayout = (RelativeLayout) v.findViewById(R.id.layout_watch_soon);
        this.everLayout = (RelativeLayout) v.findViewById(R.id.layout_watch_ever);
        this.myLayout = (RelativeLayout) v.findViewById(R.id.layout_watch_of_my);
        this.soonListView = (ListView) v.findViewById(R.id.lv_watch_soon);
        this.everListView = (ListView) v.findViewById(R.id.lv_watch_ever);
        this.myListView = (ListView) v.findViewById(R.id.lv_watch_of_my);

        //空状态相关
        this.emptyLayout = v.findViewById(R.id.empty_layout);
        this.emptyTipsText = v.findViewById(R.id.empty_tips_tv);
        this.emptyButtonText = v.findViewById(R.id.empty_button_tv);
        this.emptyButtonText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The button's tag, set in updateEmptyView, is the link handed to NavigationHelper when it
        // is clicked.
        this.emptyButtonText.setOnClickListener(this);

        //我守护的
        soonAdapter = new WatchListAdapter(getActivity(), soonList, true);
        soonListView.setAdapter(soonAdapter);
        soonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up through the adapter's own list so the position matches what
                // the list view shows; the other two lists do the same.
                WatchEntity entity = soonAdapter.getWatchList().get(position);
                openGuardDialog(entity);
            }
        });

        //守护我的
        everAdapter = new WatchListAdapter(getActivity(), everList, true);
        everListView.setAdapter(everAdapter);
        everListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WatchEntity entity = everAdapter.getWatchList().get(position);
                openGuardDialog(entity);
            }
        });

        //天使
        myAdapter = new WatchListAdapter(getActivity(), myList, true);
        myListView.setAdapter(myAdapter);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WatchEntity entity = myAdapter.getWatchList().get(position);
                openGuardDialog(entity);

            }
        });
        // The header and the gift icon share onClick with the empty-state button, which dispatches
        // by view id.
        this.angelHeadLayout.setOnClickListener(this);
        this.sendGiftImage.setOnClickListener(this);
    }

    /**
     * 刷新天使
     */
    private void refreshAngel() {
        // Coming from classifyWatchList, myList holds only is_angel "1" entries and the first
        // becomes the header angel. Example: two such entries put the first in the header and
        // leave one row in the angel list, so updateSectionVisibility then shows that section;
        // with one entry the header is filled and the section hidden.
        if (myList != null && myList.size() > 0) {
            this.angel = myList.get(0);
            this.descText.setText(angel.getDescription());         //天使描述
            this.levelText.setText(angel.getWatch_honor());        //等级信息
            this.experienceText.setText(angel.getFriendly());      //亲密度数值
            // Entries not marked "1" leave the header in its never-watched look and stay in
            // myList.
            if ("1".equals(angel.getIs_angel())) {
                this.neverWatchText.setVisibility(View.GONE);
                this.titleLayout.setVisibility(View.VISIBLE);
                this.angelBgLayout.setBackgroundResource(R.drawable.ms_myguard_02);
                // The header click reads this tag to open the guard dialog, so it holds the angel
                // only in this branch.
                this.angelHeadImage.setTag(angel);
                //加载天使的头像
                ImageLoader.getInstance().displayImage(angel.getAvatar(), this.angelHeadImage, imageOptions);
                myList.remove(0);//天使不能出现在"守护我的"里
                //天使的亲密度
                this.experienceProgress.setColors(new int[]{Color.parseColor("#FF6060"), Color.parseColor("#FF6060"), Color.parseColor("#FF2852")}, Color.parseColor("#CBCBCB"));
                this.experienceProgress.setCurrentCount(StringUtils2.parseInt(angel.getPercent()));
            } else {
                this.angelHeadImage.setTag(null);
                this.neverWatchText.setVisibility(View.VISIBLE);
                this.titleLayout.setVisibility(View.GONE);
                this.angelBgLayout.setBackgroundResource(R.drawable.ms_myguard_01);
            }
        } else {
            // With no entries at all, the angel header is hidden and the tag is cleared. The
            // background and texts are left as they were.
            this.angelHeadImage.setTag(null);
            this.neverWatchText.setVisibility(View.VISIBLE);
            this.titleLayout.setVisibility(View.GONE);
        }
        // The adapters share the lists refilled by classifyWatchList, so notifying them is enough
        // to redraw the rows; heights are recomputed afterwards because they depend on the new row
        // counts.
        myAdapter.notifyDataSetChanged();
        soonAdapter.notifyDataSetChanged();
        everAdapter.notifyDataSetChanged();

        setListViewHeight(this.soonListView);
        setListViewHeight(this.everListView);
        setListViewHeight(this.myListView);
    }

    /**
     * 加载缓存的监护列表
     */
    private void loadCachedWatch() {
        // The cached list is stored per user under a key ending in the user id, while the title
        // map key is the same for all users.
        String myWatchList = prefHelper.getStringValue("MyWatchList" + UserSession.getInstance().getUserId());
        String watchTitle = prefHelper.getStringValue("watchTitle");
        Gson gson = new Gson();
        if (!StringUtils2.isEmpty(watchTitle)) {
            // Titles must be loaded before classifyWatchList, which looks each section title up in
            // UserConstants.userWatchName by the entries' is_angel code.
            UserConstants.userWatchName = (Map) gson.fromJson(watchTitle, GsonObject.class).getObject();
        }
        // With no cached list, watchList keeps its current value and only the empty state is
        // updated.
        if (!StringUtils2.isEmpty(myWatchList)) {
            watchList = gson.fromJson(myWatchList, new TypeToken<ArrayList<WatchEntity>>() {
            }.getType());
            classifyWatchList();
        }
        updateEmptyView();
    }

    /**
     * 把不同分组的监护人集合进行分类
     */
    private void classifyWatchList() {
        // Clearing first makes a load replace all three sections rather than add to them, and the
        // angel is forgotten until refreshAngel picks a new one.
        everList.clear();
        soonList.clear();
        myList.clear();
        angel = null;
        if (watchList != null && watchList.size() > 0) {
            for (int i = 0; i < watchList.size(); i++) {
                // Each entry goes to exactly one list by its is_angel code; codes other than "0",
                // "1" and "2" are dropped. A section title is set from each matching entry's code,
                // so all entries of one code yield the same text.
                if (watchList.get(i).getIs_angel().equals("0")) {     //0我守护的
                    soonTitleText.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
                    soonList.add(watchList.get(i));
                } else if (watchList.get(i).getIs_angel().equals("1")) {   //1天使
                    myTitleText.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
                    myList.add(watchList.get(i));
                } else if (watchList.get(i).getIs_angel().equals("2")) {   //2守护我的
                    everTitleText.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
                    everList.add(watchList.get(i));
                }
            }
            if (myList != null) {
                // Stores the count of all "1" entries under a per-user key; it is taken before
                // refreshAngel removes the header angel from myList, so one angel plus one other
                // gives 2.
                prefHelper.setIntValue("MywatchNum" + UserSession.getInstance().getUserId(), myList.size());
            }else{
                prefHelper.setIntValue("MywatchNum" + UserSession.getInstance().getUserId(), 0);
            }
            // refreshAngel runs before updateSectionVisibility so the myList size checked there no
            // longer counts the header angel.
            refreshAngel();
        }

        updateSectionVisibility();
    }

    /**
     * 更新空页面的显示
     */
    private void updateEmptyView() {
        // The empty state is driven by configuration stored under a fixed key: a JSON object whose
        // tips, button_text and button_tag fields fill the tip, the button text and the button's
        // link. Missing config or JSON that fails to parse hides the empty state, and a missing
        // field becomes empty text through optString.
        if (EmptyUtils.isEmpty(watchList)) {
            String configData = PreferenceStore.getInstance().getString4("common_KEY_WATCH_EMPTY_DATA_1");

            if (!StringUtil.isNotEmpty(configData)) {
                emptyLayout.setVisibility(View.GONE);
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(configData);
                String buttonText = jsonObject.optString("button_text");
                String buttonTag = jsonObject.optString("button_tag");
                String tips = jsonObject.optString("tips");

                emptyLayout.setVisibility(View.VISIBLE);
                emptyTipsText.setText(tips);
                emptyButtonText.setText(buttonText);
                emptyButtonText.setTag(buttonTag);
            } catch (JSONException e) {
                emptyLayout.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新分块的显示
     */
    private void updateSectionVisibility() {
        if (myList != null && myList.size() > 0) {
            myLayout.setVisibility(View.VISIBLE);
        } else {
            myLayout.setVisibility(View.GONE);
        }
        if (soonList != null && soonList.size() > 0) {
            soonLayout.setVisibility(View.VISIBLE);
        } else {
            soonLayout.setVisibility(View.GONE);
        }
        if (everList != null && everList.size() > 0) {
            everLayout.setVisibility(View.VISIBLE);
        } else {
            everLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart2(int checkId, Map<String, Object> resultMap) {

    }

    @Override
    public void onSuccess3(int checkId, Map<String, Object> resultMap) {
        // Only checkId 1, the id requestWatchList passes to WatchListTask, is handled.
        switch (checkId) {
            case 1: {//监护人列表请求
                if (resultMap != null && resultMap.size() > 0) {
                    if (resultMap.containsKey("success")) {
                        // A response whose success value is not "1" changes no list; only the
                        // empty state is refreshed below.
                        if ("1".equals((String) resultMap.get("success"))) {
                            // The task delivers the parsed entries under "list"; a null list is
                            // treated by classifyWatchList as empty.
                            watchList = (List<WatchEntity>) resultMap.get("list");
                            classifyWatchList();
                            if (EmptyUtils.isEmpty(watchList)) {//数据为空，如果之前有天使则清除天使。
                                this.angelHeadImage.setTag(null);
                                // Calling refreshAngel after classifyWatchList resets the angel
                                // header to the "never watched" state when the list came back
                                // empty. classifyWatchList skips refreshAngel for an empty list.
                                refreshAngel();
                            }
                        }
                    }
                } else { //数据为空，如果之前有天使则清除天使。
                    // A null or empty result map clears the header tag and redraws the header from
                    // the current myList, then reclassifies the unchanged watchList, which
                    // rebuilds all three lists and the header from it.
                    this.angelHeadImage.setTag(null);
                    refreshAngel();
                    classifyWatchList();
                }

                // Runs for every response to this request, so the empty state follows whatever
                // watchList now holds.
                updateEmptyView();
                break;
            }
        }
    }

    /**
     * Request callbacks other than onSuccess3 do nothing, so a failed request leaves the cached or
     * earlier lists on screen.
     */
    @Override
    public void onError3(int checkId, Map<String, Object> resultMap) {

    }

    @Override
    public void onProgress(int checkId, Map<String, Object> resultMap) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean isViewDestroyed) {
    }

    /**
     * 监护列表数据有变化
     */
    public void onWatchUserChanged(String userid) {
        // A blank user id counts as a match and always asks for a reload; otherwise only an id
        // found in the current watchList does.
        boolean isExist = false;
        if (StringUtil.isBlank(userid)) {
            isExist = true;
        } else {
            for (WatchEntity entity : watchList) {
                if (StringUtil.nullToEmpty(userid).equals(entity.getUserid())) {
                    isExist = true;
                    break;
                }
            }
        }

        if (!isExist) {
            return;
        }

        long time = System.currentTimeMillis();
        // Calls closer than 1000 ms to the last accepted one are dropped: calls at 0 ms and 500 ms
        // give one reload, and a third at 1200 ms gives another.
        if (time - lastClickTime < 1000) {
            return;
        }
        lastClickTime = time;

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one; the request runs 1000 ms later and is skipped if the context has been
        // destroyed by then.
        Handler mHandler = new Handler();
        final Runnable mUpdateTimer = new Runnable() {
            public void run() {
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }

                requestWatchList();

            }
        };
        mHandler.postDelayed(mUpdateTimer, 1000);
    }


    /**
     * Time in milliseconds of the last accepted onWatchUserChanged call; zero lets the first call
     * through.
     */
    private long lastClickTime = 0;

    /**
     * 请求监护人列表数据
     */
    public void requestWatchList() {
        // The Integer 1 is the checkId that comes back with the result in onSuccess3.
        new WatchListTask(this).executeTask(new Integer[]{1});
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The header tag holds a WatchEntity only while refreshAngel shows a marked angel, so
            // taps in the never-watched state open no dialog.
            case R.id.watch_angel_head_layout://跳转到天使资料页面
                if(angelHeadImage.getTag() instanceof WatchEntity) {
                    openGuardDialog((WatchEntity) angelHeadImage.getTag());
                }
            case R.id.empty_button_tv://点击空状态下的按钮
                // The tag is the button_tag link set by updateEmptyView.
                if(v.getTag() instanceof String){
                    NavigationHelper.handleUrl((String) v.getTag(), v.getContext());
                }
                break;
            case R.id.img_send_gift:
                // angel is set whenever myList had an entry, and the gift shop opens for that
                // user's id.
                if (this.angel != null){
                    Intent intent = new Intent(getActivity(), GiftShopActivity.class);
                    intent.putExtra("userId",this.angel.getUserid());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration depends on the EventRegister annotation on this class and is skipped if
        // already registered, so recreating the view does not register twice; onDestroy
        // unregisters.
        View v = inflater.inflate(R.layout.activity_mywatch_list, container, false);

        //注册EventBus
        if (MyWatchFrament.class.isAnnotationPresent(EventRegister.class)
                && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Order matters: views first, then the cached list for an immediate display, then a
        // network request that replaces it through onSuccess3.
        initUI(v);
        loadCachedWatch();
        requestWatchList();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (MyWatchFrament.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> t) {
        // Delivered on the main thread; only the reload key triggers a request, and every other
        // key is ignored.
        String key = t.getKey();
        switch (key) {
            case "EVENT_CODE_0120"://要求更新监护人列表
                requestWatchList();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Null entries are ignored. The dialog depends on the app config: style "1" selects
     * ShowGuardDialogActivity with type "2" and also passes the entry's honor, while any other
     * value or no config uses GuardDialog2Activity.
     */
    public void openGuardDialog(WatchEntity watchEntity){
        if (watchEntity != null){
            Intent intent = new Intent(getActivity(), GuardDialog2Activity.class);
            if (ApplicationBase.getAppConfig() != null && "1".equals(ApplicationBase.getAppConfig().getShow_guard_dialog_style())) {
                intent = new Intent(getActivity(), ShowGuardDialogActivity.class);
                intent.putExtra("type", "2");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("tips_message", watchEntity.getTips_message());
            // The viewed user comes from the tapped entry as "userinfo", while "guardInfo"
            // describes the signed-in user from ApplicationBase.
            MsUserInfoBean userInfo = new UserInfo();
            userInfo.setUserid(watchEntity.getUserid());
            userInfo.setAvatar(watchEntity.getAvatar());
            userInfo.setNickname(watchEntity.getNickname());
            intent.putExtra("userinfo", userInfo);
            UserGuardInfo guardInfo = new UserGuardInfo();
            guardInfo.setUserid(ApplicationBase.getUserInfo().getUserid());
            guardInfo.setNickname(ApplicationBase.getUserInfo().getNickname());
            guardInfo.setAvatar(ApplicationBase.getUserInfo().getAvatar());
            if (ApplicationBase.getAppConfig() != null && "1".equals(ApplicationBase.getAppConfig().getShow_guard_dialog_style())) {
                guardInfo.setWatch_honor(watchEntity.getWatch_honor());
            }
            intent.putExtra("guardInfo", guardInfo);
            if (getActivity() != null) {
                // agoPageName carries the host activity's simple class name and is left out when
                // the fragment has no activity.
                intent.putExtra("agoPageName", getActivity().getClass().getSimpleName());
            }
            startActivity(intent);
        }
    }

    public void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Gives the list a fixed height covering all its rows so every row shows inside the outer
        // ScrollView. Each row is built fresh and measured with a 0 spec, which is MeasureSpec
        // UNSPECIFIED with no size, so rows take their natural height.
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three 100 px rows with a 2 px divider give 300 + 2 × 2 =
        // 304.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
